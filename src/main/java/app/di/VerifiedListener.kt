/*
 * Callback pair for a verification outcome: onVerified with a possibly null Verified, or
 * onRejected.
 */
package app.di

import com.app.nobrokerhood.models.Verified

interface VerifiedListener {
    fun onVerified(verified: Verified?)
    fun onRejected()
}
