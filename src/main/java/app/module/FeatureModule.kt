package app.module

import model.SdkInstance
import android.content.Context
import app.dbadapter.DbAdapter

/**
 * Lifecycle callbacks implemented by feature modules.
 */
interface FeatureModule {
    /**
     * Called when the application is created.
     *
     * @param context The application context.
     */
    fun onAppCreate(context: Context, hMSCTABTrayConfig: SdkInstance)

    /**
     * Called when the application is opened.
     *
     * @param context The application context.
     */
    fun onAppOpen(context: Context, hMSCTABTrayConfig: SdkInstance)

    /**
     * Initialises the feature module, performing any required setup.
     *
     * @param context The application context.
     */
    fun initialiseModule(context: Context)

    /**
     * Called when the user logs out.
     *
     * @param context The application context.
     */
    fun onLogout(context: Context, hMSCTABTrayConfig: SdkInstance)

    /**
     * Called when the local database is migrated.
     *
     * @param context The application context.
     */
    fun onDatabaseMigration(
        context: Context?,
        oldVersion: SdkInstance,
        newVersion: SdkInstance,
        oldOverlays: DbAdapter,
        newOverlays: DbAdapter
    )
}
