/*
 * Describes one profile option with mutable strings for action, title, icon, link and count, plus
 * a disabled flag.
 */
package com.app.nobrokerhood.models

class ProfileOptionItem (
    var action: String,
    var title: String,
    var iconUrl: String,
    var url: String,
    var count: String,
    var isDisabled: Boolean)
{
    /**
     * The constants carry no values, and action above is a plain String, so nothing here ties it
     * to these names.
     */
    enum class Action(){
        BEACON,
        MY_FLATS,
        MY_VEHICLE,
        MY_FAMILY,
        PET_MANAGEMENT,
        MY_DETAILS,
        DOCUMENTS,
        MOBILE_INTERCOM,
        SETTINGS,
        MY_ORDER,
        PAY_RENT,
        MY_ATTENDANCE,
        SWITCH_VIEW,
        MORE,
        NOTIFICATION
    }
}
