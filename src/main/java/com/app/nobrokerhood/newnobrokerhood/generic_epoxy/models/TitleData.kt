/*
 * Describes one styled text: value, colours, font, icons, action and an HTML flag, read by Gson
 * from short JSON keys.
 */
package com.app.nobrokerhood.newnobrokerhood.generic_epoxy.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Missing keys keep these defaults, so hide starts true, fontType -1, action an empty Action and
 * strings empty.
 */
@Keep
data class TitleData(
	@SerializedName("bgc")
	val backgroundColor: String? = "",
	@SerializedName("fs")
	val fontSize: String? = "",
	@SerializedName("tc")
	val textColor: String? = "",
	@SerializedName("ty")
	val type: String? = "",
	@SerializedName("v")
	val value: String? = "",
	@SerializedName("act")
	val action: Action? = Action(),
	@SerializedName("li")
	val leftIcon: String? = "",
	@SerializedName("ri")
	val rightIcon: String? = "",
	@SerializedName("isHtml")
	val isHtml: Boolean = false,
	@SerializedName("ft")
	val fontType: Int = -1,
	@SerializedName("hide")
	val hide: Boolean = true,
	@SerializedName("btc")
	val buttonTextColor: String? = ""

)
