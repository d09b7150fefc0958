package fonts;

import androidx.collection.LruCache;

public class FontCache {
    /**
     * One shared instance; the constructor is package-private.
     */
    private static final FontCache INSTANCE = new FontCache();
    private final LruCache<String, b2.h_2> cache;

    FontCache() {
        // Holds at most 20 families; the least recently used is evicted first.
        this.cache = new LruCache<>(20);
    }

    public static FontCache getInstance() {
        return INSTANCE;
    }

    public void clear() {
        this.cache.evictAll();
    }

    public b2.h_2 get(String fontFamily) {
        // LruCache rejects null keys, so a null family is a miss here and ignored in put.
        if (fontFamily == null) {
            return null;
        }
        return this.cache.get(fontFamily);
    }

    public void put(String fontFamily, b2.h_2 data) {
        if (fontFamily == null) {
            return;
        }
        this.cache.put(fontFamily, data);
    }
}
