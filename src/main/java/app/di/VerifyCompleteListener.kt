/*
 * Callback with one no-argument method, onComplete, that passes no data to its implementer.
 */
package app.di

interface VerifyCompleteListener {
    fun onComplete()
}
