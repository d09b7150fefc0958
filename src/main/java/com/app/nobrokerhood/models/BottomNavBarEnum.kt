/*
 * Constants naming bottom navigation bar entries.
 */
package com.app.nobrokerhood.models

enum class BottomNavBarEnum {
    /**
     * Reordering these changes each constant's ordinal value.
     */
    HOME, FORUM, PROFILE, MORE, SERVICES, HOMES, STORE, SETTINGS, EMPTY, REMOVE, MY_HOMES
}
