/*
 * Holds a reaction type and its image resource id, with constants naming the reaction types and a
 * count key.
 */
package com.app.nobrokerhood.features.forum.models

import androidx.annotation.Keep

@Keep
data class Emoji(var emojiType: String, val resImage: Int) {

    override fun toString(): String {
        return "Emoji(emojiType='$emojiType', resImage=$resImage)"
    }

    companion object {

        const val LIKE = "LIKE"
        const val LOVE = "LOVE"
        const val LOL = "LOL"
        const val THANKS = "THANKS"
        const val ANGRY = "ANGRY"
        const val SAD = "SAD"
        /**
         * Unlike the reaction type names, this value is lowercase.
         */
        const val COUNT = "count"
    }
}
