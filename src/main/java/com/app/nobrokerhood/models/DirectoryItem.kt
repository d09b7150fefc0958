/*
 * Describes one directory entry with a title, icon, link, action name and disabled flag.
 */
package com.app.nobrokerhood.models

class DirectoryItem(
    var title: String, var iconUrl: String, var url: String, val action: String, var isDisabled: Boolean
) {
    /**
     * action is stored as a plain String, so callers match it against these names.
     */
    enum class Action {
        RESIDENT_DIRECTORY, SERVICE_DIRECTORY, SOCIETY_COMMITTEE, EMERGENCY_DIRECTORY, GUARDS_DIRECTORY
    }
}
