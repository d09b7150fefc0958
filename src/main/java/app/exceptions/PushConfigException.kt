/*
 * Exception subclass that passes its message straight to Exception, separable by type in catch
 * blocks.
 */
package app.exceptions

class PushConfigException(detailMessage: String) : Exception(detailMessage)
