package app.cache

import android.graphics.Bitmap

/**
 * In-memory bitmap cache:
 * - Get returns cached bitmap with extras, if still alive (weak ref).
 * - Put stores bitmap under [key] at [generation] (higher generations are returned first).
 * - Auto-trims every ~10 ops and on memory pressure.
 *
 */
interface BitmapCache {
    /**
     * Returns null when the key is unknown or every bitmap stored under it has been
     * garbage-collected.
     */
    fun get(key: CacheTypes.Key): CacheTypes.Hit?
    fun put(key: CacheTypes.Key, bitmap: Bitmap, extras: Map<String, Any?>, generation: Int)
    fun trimMemory(level: Int)
}
