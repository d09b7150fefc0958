/*
 * Tells whether data came from the API or from local storage.
 */
package app.util2

enum class SourceType {
    API, LOCAL
}
