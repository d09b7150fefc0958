/*
 * read hands the key and class to PreferenceStore.loadCached and returns its object, or null.
 */
package app.util2

import android.content.Context

/**
 * Reads an object the app cached as JSON under a key (e.g. "user_data").
 */
object CacheManager {
    fun <T> read(context: Context?, key: String, clazz: Class<T>): T? = PreferenceStore.loadCached(context, key, clazz)
}
