/*
 * Mutable empty-view texts with defaults; message holds a %s placeholder that needs one format
 * argument.
 */
package com.app.nobrokerhood.models

class ForumEmptyVIewConfig(
    var title:String="Get Alerts on WhatsApp",
    var message:String="Get instant reminders for home bills and dues on %s",
    var button_text:String="Turn on app alerts",
    var imageUrl:String="",
)
