/*
 * Callback with one no-argument method, onDismiss, that passes no data to its implementer.
 */
package app.di

interface VerifyDismissListener {
    fun onDismiss()
}
