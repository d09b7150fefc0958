/*
 * Declares an empty singleton object named Delegates, with no members.
 */
package properties

object Delegates
