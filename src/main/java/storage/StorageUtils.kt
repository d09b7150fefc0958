/*
 * Names, deletes, encrypts and decrypts an SDK instance's local storage. Database and preference
 * names use a fixed base name, plus "_" and the instance name when the instance is not the default
 * one. The clear methods log and swallow every Throwable, so callers never see a failure. The
 * *IfEnabled helpers apply AES_256_GCM only when the instance's encryption flag is set.
 */
package storage

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import java.io.File
import config.InitConfig
import model.InstanceMeta
import model.SdkInstance
import cipher.EncryptionAlgorithm
import crypto.CryptoManager
import security.StorageEncryptionConfig
import security.StorageSecurityConfig

object StorageUtils {

    /**
     * Any failure is logged and swallowed, so clearEncryptedStorage goes on to delete the database
     * even if this step fails.
     */
    private fun clearEncryptedSharedPreferences(context: Context, sdkInstance: SdkInstance) {
        try {
            sdkInstance.logger.log { "$tag clearEncryptedSharedPreferences(): clearing shared preferences" }
            val prefsName = getEncryptedPrefsName(sdkInstance.instanceMeta)
            sdkInstance.logger.log { "$tag clearEncryptedSharedPreferences(): deleting shared preferences : $prefsName" }
            deleteSharedPreferences(context, prefsName)
        } catch (error: Throwable) {
            sdkInstance.logger.log(1, error) { "$tag clearEncryptedSharedPreferences(): " }
        }
    }

    /**
     * Preferences are cleared first and the database second. Each step catches its own errors, so
     * a failure in one does not skip the other.
     */
    fun clearEncryptedStorage(context: Context, sdkInstance: SdkInstance) {
        try {
            sdkInstance.logger.log { "$tag clearEncryptedStorage(): will clear storage" }
            clearEncryptedSharedPreferences(context, sdkInstance)
            deleteEncryptedDatabase(context, sdkInstance)
            sdkInstance.logger.log { "$tag clearEncryptedStorage(): completed" }
        } catch (error: Throwable) {
            sdkInstance.logger.log(1, error) { "$tag clearEncryptedStorage(): " }
        }
    }

    fun deleteEncryptedDatabase(context: Context, sdkInstance: SdkInstance) {
        try {
            sdkInstance.logger.log { "$tag deleteEncryptedDatabase(): deleting encrypted storage" }
            // An instance with encryption enabled resolves the encrypted database name.
            val initConfig = InitConfig(sdkInstance.instanceMeta.instanceName)
            initConfig.storageSecurity = StorageSecurityConfig(StorageEncryptionConfig(true))
            // For the default instance this deletes "MOEInteractions_Encrypted"; for an instance
            // named "eu" it deletes "MOEInteractions_Encrypted_eu".
            deleteDatabase(
                context,
                StorageUtils.getEncryptedInteractionsName(
                    SdkInstance(
                        sdkInstance.instanceMeta,
                        initConfig,
                        sdkInstance.remoteConfig
                    ).instanceMeta
                )
            )
            sdkInstance.logger.log { "$tag deleteEncryptedDatabase(): completed" }
        } catch (error: Throwable) {
            sdkInstance.logger.log(1, error) { "$tag deleteEncryptedDatabase(): " }
        }
    }

    /**
     * Encrypts the given data using the AES_256_GCM algorithm.
     *
     * @param context The context of the application.
     * @param sdkInstance The SdkInstance object.
     * @param data The data to be encrypted.
     * @return The encrypted data as a string.
     */
    fun encryptData(context: Context, sdkInstance: SdkInstance, data: String): String {
        val encryptionAlgorithm = EncryptionAlgorithm.AES_256_GCM // Specify the AES algorithm
        // A new EncryptionKeyProvider is created and the key fetched again on every call. Nothing
        // is cached between encryptions.
        val encryptionKey = EncryptionKeyProvider().getKey(context, sdkInstance)
        return CryptoManager.encrypt(encryptionAlgorithm, encryptionKey.toByteArray(), data)
    }

    fun encryptIfEnabled(context: Context, sdkInstance: SdkInstance, data: String): String {
        // When the flag is false the input is returned unchanged, so "abc" stays "abc". The same
        // flag must be in effect when reading back through decryptIfEnabled, or plaintext and
        // ciphertext get mixed up.
        return if (sdkInstance.initConfig.storageSecurity.encryptionConfig.isEncryptionEnabled) {
            encryptData(context, sdkInstance, data)
        } else {
            data
        }
    }

    fun deleteDatabase(context: Context, databaseName: String) {
        context.deleteDatabase(databaseName)
    }

    fun deleteSharedPreferences(context: Context, name: String) {
        // API 24 and above use the platform delete. Older versions first empty the preferences
        // through the editor, so an instance already loaded in this process is cleared, and then
        // remove the XML file.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            context.deleteSharedPreferences(name)
        } else {
            val sharedPrefs = context.getSharedPreferences(name, Context.MODE_PRIVATE)
            sharedPrefs.edit().clear().apply()

            val sharedPrefsDir = File(context.applicationInfo.dataDir, "shared_prefs")
            // The file path is "<dataDir>/shared_prefs/<name>.xml"; the boolean result of delete()
            // is not checked.
            val file = File(sharedPrefsDir, "$name.xml")
            file.delete()
        }
    }

    /**
     * This mirrors encryptData with the same algorithm and key source. Data can be decrypted only
     * while the key provider still returns the key used to encrypt it.
     */
    fun decryptData(context: Context, sdkInstance: SdkInstance, data: String): String {
        val encryptionAlgorithm = EncryptionAlgorithm.AES_256_GCM // Specify the AES algorithm
        val encryptionKey = EncryptionKeyProvider().getKey(context, sdkInstance)
        return CryptoManager.decrypt(
            encryptionAlgorithm,
            encryptionKey.toByteArray(),
            data
        )
    }

    fun decryptIfEnabled(context: Context, sdkInstance: SdkInstance, data: String): String {
        return if (sdkInstance.initConfig.storageSecurity.encryptionConfig.isEncryptionEnabled) {
            decryptData(context, sdkInstance, data)
        } else {
            data
        }
    }

    fun getCommonSharedPreferences(context: Context): SharedPreferences {
        // This name has no instance suffix, so every SDK instance shares this one file.
        return context.getSharedPreferences("pref_moe_common", Context.MODE_PRIVATE)
    }

    fun getStorageName(sdkInstance: SdkInstance): String {
        // For example, for an instance "eu" this returns "MOEInteractions_Encrypted_eu" with
        // encryption on and "MOEInteractions_eu" with it off.
        return if (sdkInstance.initConfig.storageSecurity.encryptionConfig.isEncryptionEnabled) {
            getEncryptedInteractionsName(sdkInstance.instanceMeta)
        } else {
            getInteractionsName(sdkInstance.instanceMeta)
        }
    }

    /**
     * The if expression is the right operand of "+", so the default instance gets the bare base
     * name "MOEInteractions".
     */
    fun getInteractionsName(meta: InstanceMeta) = "MOEInteractions" + if (meta.isDefaultInstance) {
        ""
    } else {
        "_${meta.instanceName}"
    }

    /**
     * StorageProvider uses this name for unencrypted per-instance preferences; the default
     * instance gets plain "pref_moe".
     */
    fun getPrefsName(meta: InstanceMeta) = "pref_moe" + if (meta.isDefaultInstance) {
        ""
    } else {
        "_${meta.instanceName}"
    }

    fun getSharedPreferences(context: Context, name: String): SharedPreferences {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE)
    }

    fun getEncryptedInteractionsName(meta: InstanceMeta) = "MOEInteractions_Encrypted" +
        if (
            meta
                .isDefaultInstance
        ) {
            ""
        } else {
            "_${
                meta.instanceName
            }"
        }

    /**
     * clearEncryptedSharedPreferences deletes preferences by this name; for example,
     * "pref_moe_encrypted_eu" for an instance "eu".
     */
    fun getEncryptedPrefsName(meta: InstanceMeta) = "pref_moe_encrypted" +
        if (meta.isDefaultInstance) {
            ""
        } else {
            "_${meta.instanceName}"
        }

    /**
     * This is the prefix written at the start of every log message in this object.
     */
    private val tag = "Core_StorageUtils"
}
