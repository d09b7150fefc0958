package app.support

import com.google.gson.Gson

/**
 * Objects to JSON with Gson.
 */
object JsonUtils {
    private val gson = Gson()

    @JvmStatic
    fun toJson(value: Any?): String = gson.toJson(value)

    /** A realtime-database value (maps and lists) as JSON. */
    @JvmStatic
    fun toJson2(value: Any?): String = gson.toJson(value)
}
