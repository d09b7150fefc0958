/*
 * Keeps the app's name, package name and contact item type as private constants, which callers
 * read through companion getters without creating an instance.
 */
package app.info

class AppInfo {
    companion object {
        private const val packageName: String = "com.app.nobrokerhood"
        private const val appName: String = "Residentia"
        private const val contactItemType: String = "vnd.android.cursor.item/com.app.nobrokerhood.contact_item"
        fun getAppName(): String {
            return appName
        }

        fun getPackageName(): String {
            return packageName
        }

        fun getContactItemType(): String {
            return contactItemType
        }
    }
}
