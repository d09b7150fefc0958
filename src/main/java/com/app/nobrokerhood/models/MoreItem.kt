/*
 * Describes one menu entry: its title, icon, link and action, plus flags for whether it needs an
 * admin and whether it is disabled.
 */
package com.app.nobrokerhood.models

class MoreItem(
    var title: String,
    var iconUrl: String,
    var url: String,
    val action: String,
    var isAdminRequired: Boolean,
    var isDisabled: Boolean
) {

    /**
     * Named actions an entry can stand for; the action field is a plain String, so nothing ties it
     * to these values.
     */
    enum class Action {
        SUPPORT,
        FEEDBACK,
        TRAINING_FEEDBACK,
        ADMIN,
        SHARE,
        P2P_CALLING,
        HOW_IT_WORKS,
        SETTINGS,
        LOGOUT,
        VERSION,
        WHATS_NEW,
        FOOTER,
        TROUBLESHOOT_APP,
        BEACON,
        NOTIFICATION,
        SWITCH_PROFILE
    }
}
