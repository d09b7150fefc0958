package app.support

import android.content.Context
import android.content.SharedPreferences
import com.app.nobrokerhood.app.DoorAppController
import com.google.gson.Gson

/**
 * JSON values in their own preferences file, at most [maxSize] keys: putting one more drops the
 * oldest.
 */
class LimitedSizeCacheHelper(
    name: String = "epoxy_carousel_limited_prefs",
    private val maxSize: Int = 5
) {
    val prefs: SharedPreferences =
        DoorAppController.getInstance().getSharedPreferences(name, Context.MODE_PRIVATE)

    fun put(key: String, value: Any) {
        val keys = (prefs.getString(KEYS, "") ?: "").split(',').filter { it.isNotEmpty() && it != key }.toMutableList()
        keys.add(key)
        val editor = prefs.edit()
        while (keys.size > maxSize) {
            editor.remove(keys.removeAt(0))
        }
        editor.putString(key, Gson().toJson(value))
        editor.putString(KEYS, keys.joinToString(","))
        editor.apply()
    }

    private companion object {
        const val KEYS = "__keys"
    }
}
