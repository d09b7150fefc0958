/*
 * Message text with a title that may be absent.
 */
package app.logging

class RemoteMessage(val message: String, val title: String?)
