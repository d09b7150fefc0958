/*
 * Reads the selected apartment from AppState on every access, so it always reflects the latest
 * selection.
 */
package com.app.nobrokerhood.app

import com.app.nobrokerhood.models.Apartment

object CommonUtilties {

    /** The apartment the user has selected, or null before one is chosen. */
    val apartment: Apartment?
        get() = AppState.getCurrentApartment()
}
