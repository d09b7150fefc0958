/*
 * Holds bitmaps through weak references, grouped per key in lists ordered by generation, highest
 * first. get returns the first still-live bitmap with its extras, and put inserts or replaces an
 * entry at its generation's position. Each get and put counts toward periodic trimming, and
 * trimMemory also trims under memory pressure. Trimming drops collected entries and keys left with
 * no entries.
 */
package app.cache

import android.content.ComponentCallbacks2
import android.graphics.Bitmap
import java.lang.ref.WeakReference

class MemoryBitmapCache : BitmapCache {

    class Entry(
        val identityHash: Int,
        val bitmapRef: WeakReference<Bitmap>,
        val extras: Map<String, Any?>,
        val level: Int
    )

    private val bitmapsByKey = mutableMapOf<CacheTypes.Key, MutableList<Entry>>()
    private var operations = 0

    private fun maybeTrim() {
        // Post-increment compares the old count, so after a reset calls seeing 0 to 9 pass and the
        // eleventh call trims.
        if (operations++ >= 10) trim()
    }

    @Synchronized
    override fun get(key: CacheTypes.Key): CacheTypes.Hit? {
        val entries = bitmapsByKey[key] ?: return null
        // Because the list is ordered highest generation first, the first live entry is the
        // newest, and collected entries are skipped here rather than removed.
        for (entry in entries) {
            val bmp = entry.bitmapRef.get()
            if (bmp != null) {
                maybeTrim()
                return CacheTypes.Hit(bmp, entry.extras)
            }
        }
        maybeTrim()
        return null
    }

    @Synchronized
    override fun put(key: CacheTypes.Key, bitmap: Bitmap, extras: Map<String, Any?>, generation: Int) {
        val list = bitmapsByKey.getOrPut(key) { mutableListOf() }
        val identity = System.identityHashCode(bitmap)
        val entry = Entry(identity, WeakReference(bitmap), extras, generation)

        // Keep list sorted by generation, highest first
        var index = 0
        while (index < list.size) {
            val current = list[index]
            // The new entry lands before the first entry with an equal or lower level, so an equal
            // generation put later comes first.
            if (generation < current.level) {
                index++
                continue
            }
            // Replacement needs the same object at that exact slot; the identity hash is a quick
            // filter and === confirms it. For levels [5,3], putting the level-3 bitmap again at 3
            // replaces index 1.
            if (current.identityHash == identity && current.bitmapRef.get() === bitmap) {
                list[index] = entry
            } else {
                list.add(index, entry)
            }
            maybeTrim()
            return
        }
        // Reached when the list is empty or every entry has a higher generation, so the entry is
        // appended.
        list.add(index, entry)
        maybeTrim()
    }

    // ---- trimming helpers ----

    @Synchronized
    override fun trimMemory(level: Int) {
        if (level >= ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW &&
            level != ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            trim()
        }
    }

    fun trim() {
        operations = 0
        val iterator = bitmapsByKey.entries.iterator()
        while (iterator.hasNext()) {
            val (_, list) = iterator.next()
            // Lists of zero or one entry are kept only when that single bitmap is still alive.
            if (list.size <= 1) {
                val onlyBmp = list.firstOrNull()?.bitmapRef?.get()
                if (onlyBmp == null) iterator.remove()
                continue
            }
            // Remove dead weak refs
            val size = list.size
            var removed = 0
            var idx = 0
            while (idx < size) {
                // Removals shift later items left, so subtracting the removed count finds the same
                // element; after removing index 0, original index 1 sits at 0.
                val effective = idx - removed
                if (list[effective].bitmapRef.get() == null) {
                    list.removeAt(effective)
                    removed++
                }
                idx++
            }
            if (list.isEmpty()) iterator.remove()
        }
    }
}
