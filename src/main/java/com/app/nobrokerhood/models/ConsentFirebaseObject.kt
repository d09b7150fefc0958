/*
 * Holds one consent entry's display data, and every field defaults to an empty string when it is
 * not given.
 */
package com.app.nobrokerhood.models

class ConsentFirebaseObject(
    var terms_condition_url: String = "",
    var iconUrl: String = "",
    var description: String = "",
    var app_name: String = "",
    var consent_icon_url: String = ""
)
