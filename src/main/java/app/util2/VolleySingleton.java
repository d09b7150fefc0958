/*
 * Holds one process-wide Volley request queue and image loader, created on the first getInstance
 * call and tied to the application context. The image loader checks an LRU cache keyed by URL
 * before fetching.
 */
package app.util2;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.collection.LruCache;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

public class VolleySingleton {
    private static VolleySingleton instance;
    private RequestQueue requestQueue;
    private ImageLoader imageLoader;
    /**
     * Kept static so the image cache's field initializer can read it through getContext while the
     * constructor is still running.
     */
    private static Context context;

    private VolleySingleton(Context context) {
        VolleySingleton.context = context.getApplicationContext();
        // The context must be assigned first, because getRequestQueue builds the queue from it.
        requestQueue = getRequestQueue();

        imageLoader = new ImageLoader(requestQueue,
                new ImageLoader.ImageCache() {
                    private final LruCache<String, Bitmap>
                            cache = new BitmapCache(VolleySingleton.getContext());

                    @Override
                    public Bitmap getBitmap(String url) {
                        return cache.get(url);
                    }

                    @Override
                    public void putBitmap(String url, Bitmap bitmap) {
                        cache.put(url, bitmap);
                    }
                });
    }

    static Context getContext() {
        return context;
    }

    /**
     * Synchronized so that concurrent first calls create a single instance; once the instance
     * exists, the context argument is ignored.
     */
    public static synchronized VolleySingleton getInstance(Context context) {
        if (instance == null) {
            instance = new VolleySingleton(context);
        }
        return instance;
    }

    public  <T> void addToRequestQueue(Request<T> req) {
        getRequestQueue().add(req);
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            // getApplicationContext() is key, it keeps you from leaking the
            // Activity or BroadcastReceiver if someone passes one in.
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }
}
