/*
 * Key-value store contract with one getter and one setter per value type, plus remove. Each getter
 * takes a fallback for a missing key. Only the string getter accepts and returns null.
 */
package app.preferences

interface PreferenceStore {
    fun getString(key: String, defaultValue: String?): String?
    fun putString(key: String, value: String)

    fun getInt(key: String, defaultValue: Int): Int
    fun putInt(key: String, value: Int)

    fun getLong(key: String, defaultValue: Long): Long
    fun putLong(key: String, value: Long)

    fun getBoolean(key: String, defaultValue: Boolean): Boolean
    fun putBoolean(key: String, value: Boolean)

    fun getStringSet(key: String, defaultValue: Set<String>): Set<String>
    fun putStringSet(key: String, stringSet: Set<String>)

    fun remove(key: String)
}
