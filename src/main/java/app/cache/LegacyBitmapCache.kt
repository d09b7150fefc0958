/*
 * Declares get, put without a generation, and trimMemory for a bitmap cache.
 */
package app.cache

import android.graphics.Bitmap

interface LegacyBitmapCache {
    fun get(key: CacheTypes.Key): CacheTypes.Hit?
    fun put(key: CacheTypes.Key, bitmap: Bitmap, extras: Map<String, Any?>)
    fun trimMemory(level: Int)
}
