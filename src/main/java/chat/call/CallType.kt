/*
 * Distinguishes audio calls from video calls.
 */
package chat.call

enum class CallType {
    AUDIO,
    VIDEO
}
