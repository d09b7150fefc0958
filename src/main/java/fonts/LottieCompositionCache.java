/*
 * Process-wide LRU cache of Lottie compositions keyed by string, reached through the single
 * instance from getInstance; a null key makes get return null and put do nothing.
 */
package fonts;

import androidx.collection.LruCache;

public class LottieCompositionCache {
    private static final LottieCompositionCache INSTANCE = new LottieCompositionCache();
    private final LruCache<String, com.airbnb.lottie.LottieComposition> cache;

    LottieCompositionCache() {
        // Holds at most 20 compositions; the least recently used is evicted first.
        this.cache = new LruCache<>(20);
    }

    public static LottieCompositionCache getInstance() {
        return INSTANCE;
    }

    public void clear() {
        this.cache.evictAll();
    }

    public com.airbnb.lottie.LottieComposition get(String cacheKey) {
        // The check is needed because androidx LruCache throws on a null key, so a null key is
        // treated like a cache miss.
        if (cacheKey == null) {
            return null;
        }
        return this.cache.get(cacheKey);
    }

    public void put(String cacheKey, com.airbnb.lottie.LottieComposition data) {
        if (cacheKey == null) {
            return;
        }
        this.cache.put(cacheKey, data);
    }
}
