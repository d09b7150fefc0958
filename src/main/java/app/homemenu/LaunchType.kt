/*
 * Declares three fixed launch kinds; none of the constants carries data or behaviour.
 */
package app.homemenu

enum class LaunchType {
    NATIVE, WEB_VIEW, IMAGE
}
