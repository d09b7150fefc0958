/*
 * Serializable record of one emoji reaction. Every parameter has a default, so it can be built
 * with no arguments.
 */
package com.app.nobrokerhood.models

import androidx.annotation.DrawableRes as ImageResource
import java.io.Serializable

data class Reaction(var profile:String = "", var emojiUnicode: String ="",
                    val senderName: String = "", @get:ImageResource var imageRes: Int = 0, var userId : String = ""): Serializable {

    /**
     * Matches the generated data-class format, except that the string values are quoted.
     */
    override fun toString(): String {
        return "Reaction(profile='$profile', emojiUnicode='$emojiUnicode', senderName='$senderName', imageRes=$imageRes, userId='$userId')"
    }
}
