/*
 * Declares a one-method callback interface that hands an AppUtils value to its implementer.
 */
package app.listeners

import app.util2.AppUtils

interface DataCallback {
    fun onDataReady(data: AppUtils)
}
