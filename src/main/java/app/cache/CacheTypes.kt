/*
 * Groups the two value types used by the bitmap caches.
 */
package app.cache

import android.graphics.Bitmap

/**
 * Key and hit of the bitmap caches: a key names an image request, a hit is the bitmap found with
 * its extras.
 */
object CacheTypes {
    /**
     * As a data class, Key compares both the string and the extras.
     */
    data class Key(val key: String, val extras: Map<String, String> = emptyMap())

    class Hit(val bitmap: Bitmap, val extras: Map<String, Any?>)
}
