/*
 * Two exception types nested in a Kotlin object; only ServerError carries a numeric code.
 */
package api

/**
 * The failures of a request to the chat's backend: one the server answered with an error code, and one that never
 * got an answer.
 */
object ApiConstants {

    class ServerError(val code: Int, message: String) : Exception(message)

    class ClientError(message: String) : Exception(message)
}
