/*
 * Turns a JSONArray into a HashSet of non-blank strings, optionally upper-cased with Locale.ROOT;
 * duplicates collapse into one entry.
 */
@file:JvmName("JsonUtils")

package json

import logging.Logger
import org.json.JSONArray
import java.util.Locale

private val SdkLogger = Logger("JsonUtils")

fun jsonArrayToStringSet(jsonArray: JSONArray?, toUpperCase: Boolean = false): Set<String> {
    val set = HashSet<String>()

    if (jsonArray == null) return set

    try {
        val len = jsonArray.length()
        for (i in 0 until len) {
            val value = jsonArray.getString(i).let {
                if (toUpperCase) it.uppercase(Locale.ROOT) else it
            }

            if (value != null && !value.isBlank()) {
                set.add(value)
            }
        }
    } catch (e: Exception) {
        // Any exception stops the loop, but values already added are kept, so callers get a
        // partial set rather than an error.
        SdkLogger.log(1, e) { "Core_ApiUtils jsonArrayToStringSet() : " }
    }

    return set
}
