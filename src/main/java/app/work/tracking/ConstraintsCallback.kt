package app.work.tracking

import x1.u_2

interface ConstraintsCallback {
    /**
     * Called with the packages whose constraints are currently satisfied.
     */
    fun onConstraintsMet(requiredPackages: List<u_2>)
    fun onConstraintsNotMet(notRequiredPackages: List<u_2>)
}
