/*
 * Parses the given text once, when the object is built, and keeps the result in items.
 */
package com.app.nobrokerhood.models

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * The bottom navigation tabs, read from the JSON list of the "bottom_nav_config" setting; null
 * when the text is missing or not such a list.
 */
class BottomNavConfig(json: String?) {
    /**
     * runCatching turns any parse exception into null. The TypeToken keeps the element type at run
     * time, so items holds BottomNavConfigItem objects rather than untyped maps.
     */
    val items: List<BottomNavConfigItem>? = runCatching {
        Gson().fromJson<List<BottomNavConfigItem>>(json, object : TypeToken<List<BottomNavConfigItem>>() {}.type)
    }.getOrNull()
}
