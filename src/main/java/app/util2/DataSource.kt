/*
 * Where data comes from, or what action to take next.
 */
package app.util2

enum class DataSource {
    CALL_API,
    SHARED_PREF,
    OPEN_CUSTOM,
    CHANGE_LEVEL
}
