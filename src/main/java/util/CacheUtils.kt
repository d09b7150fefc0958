/*
 * Static entry point that passes cached-object reads straight to PreferenceStore.loadCached with
 * the same context, key and class.
 */
package util

import android.content.Context
import app.util2.PreferenceStore

/**
 * Reads an object the app cached as JSON under a key (null when absent or unreadable).
 */
object CacheUtils {

    @JvmStatic
    fun <T> get(context: Context?, key: String, clazz: Class<T>): T? =
        PreferenceStore.loadCached(context, key, clazz)
}
