/*
 * Stores objects as JSON strings in shared preferences and keeps four of them in memory after
 * their first load or save: user_data, society_feature, notification_settings_list and
 * remote_config_notify_gate. loadCached returns the cached object for those keys or parses the
 * stored string with Gson. saveCached updates the cache and writes the JSON, and clearCache drops
 * the in-memory copies so the next load reparses from preferences. Any other key is read from
 * preferences on every load.
 */
package app.util2

import android.content.Context
import com.app.nobrokerhood.app.DoorAppController
import com.app.nobrokerhood.models.RemoteConfigTileWrapper
import com.app.nobrokerhood.models.SocietyFeatureWrapper
import com.app.nobrokerhood.models.UserDataWrapper
import com.app.nobrokerhood.newnobrokerhood.notificationsettings.data.model.NotificationSettings
import com.google.gson.Gson
import prefs.SharedPrefsHelper
import java.io.File

object PreferenceStore {
    /**
     * Each cache field belongs to one key and stays null until that key is loaded or saved with a
     * non-null value.
     */
    private var cachedUserData: UserDataWrapper? = null
    private var cachedSocietyFeature: SocietyFeatureWrapper? = null
    private var cachedNotificationSettings: NotificationSettings? = null
    private var cachedRemoteConfigTile: RemoteConfigTileWrapper? = null
    /**
     * Clears only the in-memory copies and the direct entries of filesDir/db/custom. Stored
     * preference strings stay, so loadCached later rebuilds the cache from them.
     */
    fun clearCache(context: Context) {
        cachedUserData = null
        cachedSocietyFeature= null
        cachedNotificationSettings = null
        cachedRemoteConfigTile = null
        try {
            val path =
                DoorAppController.getInstance().filesDir.toString() + "/db/custom"
            val dir = File(path)
            if (dir.isDirectory) {
                val children = dir.list()
                for (i in children.indices) {
                    File(dir, children[i]).delete()
                }
            }
        } catch (e: Exception) {
            AppLogger.e(e)
        }

    }
    private val gson = Gson()
    /**
     * The result is cast unchecked to T, so clazz has to match the type cached for a known key. A
     * mismatch surfaces as a ClassCastException where the caller uses the value.
     */
    fun <T> loadCached(context: Context?, dbFileName: String, clazz: Class<T>): T? {
        // These checks run without the lock and are repeated inside synchronized, so a thread that
        // waited on the lock reuses a value another thread just stored instead of parsing again.
        if (dbFileName == "user_data" && cachedUserData != null) {
            return cachedUserData as T
        }
        if (dbFileName == "society_feature" && cachedSocietyFeature != null) {
            return cachedSocietyFeature as T
        }
        if (dbFileName == "notification_settings_list" && cachedNotificationSettings != null) {
            return cachedNotificationSettings as T
        }
        if (dbFileName == "remote_config_notify_gate" && cachedRemoteConfigTile != null) {
            return cachedRemoteConfigTile as T
        }

        synchronized(this) {
            if (dbFileName == "user_data" && cachedUserData != null) {
                return cachedUserData as T
            }
            if (dbFileName == "society_feature" && cachedSocietyFeature != null) {
                return cachedSocietyFeature as T
            }
            if (dbFileName == "notification_settings_list" && cachedNotificationSettings != null) {
                return cachedNotificationSettings as T
            }
            if (dbFileName == "remote_config_notify_gate" && cachedRemoteConfigTile != null) {
                return cachedRemoteConfigTile as T
            }
            var rs: T? = null
            try {
                val downloadedData: String =
                    SharedPrefsHelper.getInstance().getString(
                        DoorAppController.getInstance(),
                        dbFileName,
                        ""
                    )
                // A missing key gives the empty default string, for which Gson returns null, so
                // nothing is cached and null is returned. Malformed JSON throws and also ends in
                // null.
                val newData = gson.fromJson(downloadedData, clazz)
                if (newData != null) {
                    rs = newData
                    if (dbFileName == "user_data") {
                        cachedUserData = rs as UserDataWrapper?
                    } else if (dbFileName == "society_feature") {
                        cachedSocietyFeature = rs as SocietyFeatureWrapper?
                    } else if (dbFileName == "notification_settings_list") {
                        cachedNotificationSettings = rs as NotificationSettings?
                    } else if (dbFileName == "remote_config_notify_gate") {
                        cachedRemoteConfigTile = rs as RemoteConfigTileWrapper?
                    }
                }
            } catch (e: Exception) {
                rs = null
            }
            return rs
        }
    }

    /**
     * A null object is ignored, leaving both the cache and the stored string unchanged. For a
     * known key the value is cast to that key's type, so another type throws before anything is
     * written.
     */
    fun <T> saveCached(context: Context?, dbFileName: String, o: T?) {
        if (o != null) {
            when (dbFileName) {
                "society_feature" -> {
                    cachedSocietyFeature = o as SocietyFeatureWrapper
                }

                "notification_settings_list" -> {
                    cachedNotificationSettings = o as NotificationSettings
                }

                "remote_config_notify_gate" -> {
                    cachedRemoteConfigTile = o as RemoteConfigTileWrapper
                }

                "user_data" -> {
                    cachedUserData = o as UserDataWrapper
                }

            }
            val objectAsString = gson.toJson(o)
            SharedPrefsHelper.getInstance().putString(
                DoorAppController.getInstance(),
                dbFileName,
                objectAsString
            )
        }
    }

}
