package app.support

import com.google.gson.Gson

/**
 * Objects to JSON with Gson.
 */
object JsonUtils {
    private val gson = Gson()

    @JvmStatic
    fun toJson(value: Any?): String = gson.toJson(value)
}
