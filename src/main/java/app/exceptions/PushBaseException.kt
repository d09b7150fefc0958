/*
 * Exception subclass with no message, so catch blocks can tell it apart by type alone.
 */
package app.exceptions

class PushBaseException : Exception()
