package app.module

import Nc.A_2
import android.content.Context
import hd.c_2

/**
 * Lifecycle callbacks implemented by feature modules.
 */
interface FeatureModule {
    /**
     * Called when the application is created.
     *
     * @param context The application context.
     */
    fun onAppCreate(context: Context, hMSCTABTrayConfig: A_2)

    /**
     * Called when the application is opened.
     *
     * @param context The application context.
     */
    fun onAppOpen(context: Context, hMSCTABTrayConfig: A_2)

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
    fun onLogout(context: Context, hMSCTABTrayConfig: A_2)

    /**
     * Called when the local database is migrated.
     *
     * @param context The application context.
     */
    fun onDatabaseMigration(
        context: Context?,
        oldVersion: A_2,
        newVersion: A_2,
        oldOverlays: c_2,
        newOverlays: c_2
    )
}
