/*
 * Lazily created singleton that reads strings and booleans and writes strings. Every call opens
 * the file named after the package plus "_preferences" through the application context. putString
 * uses apply, so the value is visible in memory at once and reaches disk asynchronously.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's key-value settings, in the app's default SharedPreferences file.
 */
public class SharedPrefsHelper {
    private static SharedPrefsHelper instance;

    /**
     * synchronized so that concurrent first calls share one instance.
     */
    public static synchronized SharedPrefsHelper getInstance() {
        if (instance == null) {
            instance = new SharedPrefsHelper();
        }
        return instance;
    }

    private SharedPreferences prefs(Context context) {
        Context app = context.getApplicationContext();
        return app.getSharedPreferences(app.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public String getString(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    public void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public boolean getBoolean(Context context, String key, boolean defaultValue) {
        return prefs(context).getBoolean(key, defaultValue);
    }
}
