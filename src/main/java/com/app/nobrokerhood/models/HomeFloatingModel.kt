/*
 * Describes one configurable home-screen floating button: its label, icon, colors given as
 * strings, typeface style, sizes and paddings, optional animation timing, and the screen and event
 * name tied to it. Every property is mutable and has a default.
 */
package com.app.nobrokerhood.models

import android.graphics.Typeface
import androidx.annotation.Keep

@Keep
data class HomeFloatingModel(
    var title: String = "",
    var iconUrl: String = "",
    var backgroundColor: String = "#ffffff",
    var textColor: String? = "#ffffff",
    var screenToOpen: String = "",
    var isAdminCheckRequest: Boolean = true,
    var enabled: Boolean = false,
    var textTypeFace: Int = Typeface.BOLD,
    var iconColor: String? = "#ffffff",
    var cornerRadius: Int = 10,
    var paddingInsideButton: Int = 0,
    var minDimensionOfIcon: Int = 0,
    var textSize: Int = 0,
    var shouldAnimate: Boolean = false,
    var animDuration: Int = 500,
    var paddingForTextIcon: Int = 0,
    var eventName: String = ""
) {
    /**
     * These accessors return the flags unchanged under get-prefixed names, alongside the getters
     * Kotlin already generates.
     */
    fun getAnimated() = shouldAnimate
    fun getIsEnabled() = enabled
    fun getIsAdminCheckRequest() = isAdminCheckRequest
}
