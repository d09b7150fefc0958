/*
 * Callback with one no-argument method, onError, which carries no error details.
 */
package app.di

interface VerifyErrorListener {
    fun onError()
}
