/*
 * Holds a page URL and an on/off flag, defaulting to disabled.
 */
package com.app.nobrokerhood.models

class PetManagementFirebaseConfig(
    var url: String = "https://www.society-portal.example/webview-pet-management",
    var enable: Boolean = false
)
