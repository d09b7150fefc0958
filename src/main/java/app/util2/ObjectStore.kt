/*
 * Delegates reads and writes of keyed objects to PreferenceStore's cached load and save. The
 * context is passed on as given, even when null.
 */
package app.util2

import android.content.Context

/**
 * Objects kept as JSON under a key; hands on to PreferenceStore's cache.
 */
object ObjectStore {
    fun <T> getObject(context: Context?, key: String, clazz: Class<T>): T? =
        PreferenceStore.loadCached(context, key, clazz)

    fun <T> putObject(context: Context?, key: String, value: T?) =
        PreferenceStore.saveCached(context, key, value)
}
