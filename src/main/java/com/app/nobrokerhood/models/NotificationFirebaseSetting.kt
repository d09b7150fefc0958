/*
 * Holds a mutable list of string keys for notification settings.
 */
package com.app.nobrokerhood.models

class NotificationFirebaseSetting(
    var keys: MutableList<String>
)
