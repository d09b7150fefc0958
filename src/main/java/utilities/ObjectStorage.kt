/*
 * Static read and save helpers for Java callers, passing the context, key and class or value
 * unchanged to ObjectStore.getObject and putObject.
 */
package utilities

import android.content.Context
import app.util2.ObjectStore

/**
 * Objects kept as JSON under a key (the same store as [ObjectStore]).
 */
object ObjectStorage {
    @JvmStatic
    fun <T> read(context: Context?, key: String, clazz: Class<T>): T? = ObjectStore.getObject(context, key, clazz)

    @JvmStatic
    fun <T> save(context: Context?, key: String, value: T?) {
        ObjectStore.putObject(context, key, value)
    }
}
