/*
 * LruCache measures each entry with sizeOf, here in bytes, so the limit from getCacheSize is bytes
 * too; past it the least recently used bitmaps are dropped.
 */
package app.util2;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;

import androidx.collection.LruCache;

/**
 * In-memory image cache of the Volley image loader, sized to three screens of pixels.
 */
public class BitmapCache extends LruCache<String, Bitmap> {

    public BitmapCache(Context context) {
        super(getCacheSize(context));
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return value.getByteCount();
    }

    private static int getCacheSize(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Four bytes per pixel: a 1080 × 2400 screen gives about 31 MB.
        return displayMetrics.widthPixels * displayMetrics.heightPixels * 4 * 3;
    }
}
