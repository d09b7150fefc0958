/*
 * Lazily created singleton for settings in the file named after the package plus "_preferences".
 * String reads, string writes and boolean reads go through SharedPrefsHelper, which opens that
 * same file. Boolean writes, ints, longs and removals go straight to the file. Objects are stored
 * as Gson JSON strings through the string path, so getObject can read back anything putObject
 * wrote. Every other read or write method is an alias of one of these few core methods, chosen by
 * name and by the type of the value or default passed in.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * The app's key-value settings. Strings and the boolean getter are handed on to SharedPrefsHelper;
 * the other types are kept in the same preferences file. The many names for one read or write are
 * the names the callers use.
 */
public class PreferenceStore {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static PreferenceStore instance;

    /**
     * Because this helper reads and writes the same file, a value written by either class is
     * visible to the other.
     */
    private final SharedPrefsHelper helper = SharedPrefsHelper.getInstance();
    /**
     * Serialises objects to JSON for putObject and parses them back in getObject.
     */
    private final Gson gson = new Gson();

    /**
     * synchronized so that two threads calling this first cannot create two instances.
     */
    public static synchronized PreferenceStore getInstance() {
        if (instance == null) {
            instance = new PreferenceStore();
        }
        return instance;
    }

    public static PreferenceStore get() {
        return getInstance();
    }

    // Same file as SharedPrefsHelper.
    private SharedPreferences prefs(Context context) {
        // Any context works, because the application context and package name alone pick the file;
        // a package named a.b gives the file a.b_preferences.
        Context app = context.getApplicationContext();
        return app.getSharedPreferences(app.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public String getString(Context context, String key, String defaultValue) {
        // Delegates to SharedPrefsHelper, which reads the same file.
        return helper.getString(context, key, defaultValue);
    }

    public void putString(Context context, String key, String value) {
        helper.putString(context, key, value);
    }

    public boolean getBoolean(Context context, String key, boolean defaultValue) {
        return helper.getBoolean(context, key, defaultValue);
    }

    public void putBoolean(Context context, String key, boolean value) {
        // Written directly because the helper has no boolean writer. apply updates memory at once
        // and writes to disk asynchronously, so a read right after sees the new value.
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public int getInt(Context context, String key, int defaultValue) {
        // Read directly because the helper has no int getter. A key holding a non-int value throws
        // ClassCastException.
        return prefs(context).getInt(key, defaultValue);
    }

    public void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public void remove(Context context, String key) {
        // Removes a key of any type, so later reads return the caller's default.
        prefs(context).edit().remove(key).apply();
    }

    /** The stored JSON, or defaultJson when absent, read as the given class. */
    public <T> T getObject(Context context, String key, String defaultJson, Class<T> clazz) {
        // If the key is absent and defaultJson is null, Gson returns null instead of throwing.
        // Malformed stored JSON throws JsonSyntaxException.
        return gson.fromJson(getString(context, key, defaultJson), clazz);
    }

    public void putObject(Context context, String key, Object value) {
        // Stored as a JSON string under the key, so a later putString on that key replaces it.
        putString(context, key, gson.toJson(value));
    }

    // Reads under the callers' other names.

    public boolean readPreference(Context context, String key, boolean defaultValue) {
        // The readPreference overloads are chosen by the default's type: false picks this boolean
        // one, "" the String one, 0 the int one and 0L the long one.
        return getBoolean(context, key, defaultValue);
    }

    public String readPreference(Context context, String key, String defaultValue) {
        return getString(context, key, defaultValue);
    }

    public int readPreference(Context context, String key, int defaultValue) {
        return getInt(context, key, defaultValue);
    }

    public long readPreference(Context context, String key, long defaultValue) {
        // Read straight from the file, like getInt, because the helper has no long getter.
        return prefs(context).getLong(key, defaultValue);
    }

    public <T> T readPreference(Context context, String key, String defaultJson, Class<T> clazz) {
        // Same as getObject; the extra Class argument is what separates this overload from the
        // String one.
        return getObject(context, key, defaultJson, clazz);
    }

    public boolean readPreferences(Context context, String key, boolean defaultValue) {
        // Each reader from here on is a plain alias of getBoolean, getString, getInt or getObject,
        // so a change to those four methods changes them all.
        return getBoolean(context, key, defaultValue);
    }

    public boolean readBoolean(Context context, String key, boolean defaultValue) {
        return getBoolean(context, key, defaultValue);
    }

    public boolean readBooleanPreference(Context context, String key, boolean defaultValue) {
        return getBoolean(context, key, defaultValue);
    }

    public boolean readPreferenceBoolean(Context context, String key, boolean defaultValue) {
        return getBoolean(context, key, defaultValue);
    }

    public String readString(Context context, String key, String defaultValue) {
        return getString(context, key, defaultValue);
    }

    public String readStringPreference(Context context, String key, String defaultValue) {
        return getString(context, key, defaultValue);
    }

    public String readPreferenceString(Context context, String key, String defaultValue) {
        return getString(context, key, defaultValue);
    }

    public int readIntPreference(Context context, String key, int defaultValue) {
        return getInt(context, key, defaultValue);
    }

    public <T> T readPreferenceObject(Context context, String key, String defaultJson, Class<T> clazz) {
        return getObject(context, key, defaultJson, clazz);
    }

    // Writes under the callers' other names.

    public void put(Context context, String key, String value) {
        // put and save are overloaded like readPreference: a String value goes to putString and a
        // boolean value to putBoolean.
        putString(context, key, value);
    }

    public void put(Context context, String key, boolean value) {
        putBoolean(context, key, value);
    }

    public void save(Context context, String key, String value) {
        putString(context, key, value);
    }

    public void save(Context context, String key, boolean value) {
        putBoolean(context, key, value);
    }

    public void savePreference(Context context, String key, String value) {
        putString(context, key, value);
    }

    public void savePreference(Context context, String key, boolean value) {
        putBoolean(context, key, value);
    }

    public void savePreferences(Context context, String key, String value) {
        putString(context, key, value);
    }

    public void saveString(Context context, String key, String value) {
        putString(context, key, value);
    }

    public void savePreferenceBoolean(Context context, String key, boolean value) {
        putBoolean(context, key, value);
    }

    public void putValue(Context context, String key, boolean value) {
        // putValue, saveValue and setBoolean all end in putBoolean.
        putBoolean(context, key, value);
    }

    public void saveValue(Context context, String key, boolean value) {
        putBoolean(context, key, value);
    }

    public void setBoolean(Context context, String key, boolean value) {
        putBoolean(context, key, value);
    }

    public void setInt(Context context, String key, int value) {
        // Forwards to putInt, the only int writer.
        putInt(context, key, value);
    }
}
