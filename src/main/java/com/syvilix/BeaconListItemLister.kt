/*
 * Callback for taps in the pinless entry list, with one method per row kind.
 */
package com.syvilix

/**
 * Told which amenity row, or which class of an amenity, the resident tapped to enter.
 */
interface BeaconListItemLister {
    fun onItemClickAllowMe(item: PinlessAmenityModel)
    fun onItemClassClickListener(item: PinlessClassListItem)
}
