/*
 * The three states a Resource reports: success, error, loading.
 */
package app.support

enum class ResourceStatus {

    SUCCESS,
    ERROR,
    LOADING
}
