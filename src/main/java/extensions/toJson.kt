package extensions

import com.google.gson.Gson

/**
 * This object as JSON.
 */
fun Any.toJson(): String? = Gson().toJson(this)
