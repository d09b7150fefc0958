/*
 * Builds Storage objects for SDK instances and caches them by instance name in a map guarded by
 * the class lock. Each Storage wraps a preference store, a StorageKeyProvider and a
 * StorageDataSource. getStorage picks encrypted or plain shared preferences from the instance's
 * encryption flag. Preferences that do not depend on an instance come from getCommonStorage, and
 * one CommonStorageHelper is created lazily.
 */
package storage

import android.content.Context
import app.preferences.PreferenceStore
import app.preferences.SharedPreferencesStore
import local.StorageKeyProvider
import model.SdkInstance
import repository.Storage
import common.CommonStorageHelper
import datasource.StorageDataSource
import storage2.EncryptedStorageManager

object StorageProvider {

    // Storages are cached per instance name.
    private val cachedStorages: MutableMap<String, Storage> = mutableMapOf()

    private lateinit var commonStorageHelper: CommonStorageHelper

    /**
     * The same StorageKeyProvider instance is given to both Storage and its StorageDataSource, so
     * both resolve keys the same way.
     */
    private fun createStorage(context: Context, sdkInstance: SdkInstance): Storage {
        val keyProvider = StorageKeyProvider(context, sdkInstance)
        return Storage(
            getStorage(context, sdkInstance),
            keyProvider,
            StorageDataSource(context, keyProvider, sdkInstance)
        )
    }

    private fun createSharedPrefsStorage(
        context: Context,
        sdkInstance: SdkInstance
    ): PreferenceStore {
        // The file name comes from getPrefsName: "pref_moe" for the default instance, or
        // "pref_moe_" plus the instance name otherwise.
        return SharedPreferencesStore(
            StorageUtils.getSharedPreferences(
                context,
                StorageUtils.getPrefsName(
                    sdkInstance.instanceMeta
                )
            )
        )
    }

    /**
     * Each call returns a new wrapper over the fixed "pref_moe_common" file, which is the same for
     * every instance.
     */
    fun getCommonStorage(context: Context): PreferenceStore {
        return SharedPreferencesStore(StorageUtils.getCommonSharedPreferences(context))
    }

    fun getCommonStorageHelper(): CommonStorageHelper {
        // The helper is created on the first call, and later calls return that same object.
        if (StorageProvider::commonStorageHelper.isInitialized.not()) {
            commonStorageHelper = CommonStorageHelper()
        }
        return commonStorageHelper
    }

    /**
     * The lookup and the getOrPut both run under the class lock, which keeps two racing callers
     * from both creating a Storage for the same name.
     */
    fun getOrCreateStorage(context: Context, sdkInstance: SdkInstance): Storage {
        return synchronized(StorageProvider::class.java) {
            cachedStorages.getOrPut(sdkInstance.instanceMeta.instanceName) {
                createStorage(context, sdkInstance)
            }
        }
    }

    fun createEncryptedStorage(context: Context, sdkInstance: SdkInstance): PreferenceStore {
        return SharedPreferencesStore(
            EncryptedStorageManager.getEncryptedSharedPreferences(
                context,
                sdkInstance.instanceMeta
            )
        )
    }

    /**
     * For example, with isEncryptionEnabled true the store comes from EncryptedStorageManager;
     * with it false it comes from createSharedPrefsStorage. The flag is read on every call and is
     * not cached.
     */
    fun getStorage(context: Context, sdkInstance: SdkInstance): PreferenceStore {
        return with(sdkInstance) {
            if (initConfig.storageSecurity.encryptionConfig.isEncryptionEnabled) createEncryptedStorage(
                context,
                sdkInstance
            ) else createSharedPrefsStorage(context, sdkInstance)
        }
    }

    /**
     * This only drops the cached entry; stored data is left alone. The next getOrCreateStorage for
     * the same name builds a fresh Storage.
     */
    fun removeStorage(context: Context, sdkInstance: SdkInstance) {
        synchronized(StorageProvider::class.java) {
            cachedStorages.remove(sdkInstance.instanceMeta.instanceName)
        }
    }
}
