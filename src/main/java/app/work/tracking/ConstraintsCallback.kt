/*
 * Receives work specs split by whether their constraints are met.
 */
package app.work.tracking

import androidx.work.impl.model.WorkSpec

interface ConstraintsCallback {
    fun onConstraintsMet(requiredPackages: List<WorkSpec>)
    fun onConstraintsNotMet(notRequiredPackages: List<WorkSpec>)
}
