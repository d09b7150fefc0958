package com.app.nobrokerhood.fragments

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

// Starts observing the beacons ranged in the fragment's region, if a beacon manager is available.
fun NearByAmenitiesScanDialogueFragment.observeRanging() {
    // Runs in the fragment's lifecycle scope, so the launch is cancelled with the fragment; a null
    // beacon manager skips observing.
    lifecycleScope.launch {
        beaconManager?.getRegionViewModel(region)?.rangedBeacons?.observe(this@observeRanging, rangingObserver)
    }
}
