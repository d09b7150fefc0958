/*
 * Implements PreferenceStore on top of an Android SharedPreferences that may be null. When it is
 * null, every write is skipped and the non-string getters return the given default. Each write
 * opens its own editor and uses apply, so the change is visible in memory at once and saved to
 * disk asynchronously.
 */
package app.preferences

import android.content.SharedPreferences

class SharedPreferencesStore(
    private val preferences: SharedPreferences?
) : PreferenceStore {

    /**
     * If preferences is null, this returns null rather than defaultValue.
     */
    override fun getString(key: String, defaultValue: String?): String? {
        return preferences?.getString(key, defaultValue)
    }

    override fun putString(key: String, value: String) {
        preferences?.edit()?.putString(key, value)?.apply()
    }

    override fun getInt(key: String, defaultValue: Int): Int {
        return preferences?.getInt(key, defaultValue) ?: defaultValue
    }

    override fun putInt(key: String, value: Int) {
        preferences?.edit()?.putInt(key, value)?.apply()
    }

    override fun getLong(key: String, defaultValue: Long): Long {
        return preferences?.getLong(key, defaultValue) ?: defaultValue
    }

    override fun putLong(key: String, value: Long) {
        preferences?.edit()?.putLong(key, value)?.apply()
    }

    override fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return preferences?.getBoolean(key, defaultValue) ?: defaultValue
    }

    override fun putBoolean(key: String, value: Boolean) {
        preferences?.edit()?.putBoolean(key, value)?.apply()
    }

    override fun getStringSet(key: String, defaultValue: Set<String>): Set<String> {
        // The set comes straight from SharedPreferences, and Android requires callers not to
        // modify it.
        return preferences?.getStringSet(key, defaultValue) ?: defaultValue
    }

    override fun putStringSet(key: String, stringSet: Set<String>) {
        preferences?.edit()?.putStringSet(key, stringSet)?.apply()
    }

    override fun remove(key: String) {
        // Removal is also applied asynchronously, and a missing key leaves the store unchanged.
        preferences?.edit()?.remove(key)?.apply()
    }
}
