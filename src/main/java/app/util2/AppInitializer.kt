/*
 * Sets up the engagement SDK's default instance, reports whether this is an install or an update,
 * registers the push token and sets the analytics unique id. The SDK setup builds its config from
 * an app id read from preferences on every call, and reports install status only after
 * initialising the instance. Token registration and unique-id setting are separate, independent
 * single calls.
 */
package app.util2

import android.app.Application
import android.content.Context
import analytics.AnalyticsHelper
import analytics.moengage.InstallStatusTracker
import appstatus.InstallType
import com.app.nobrokerhood.R
import com.app.nobrokerhood.activities.HomeActivity
import com.app.nobrokerhood.app.DoorAppController
import com.moengage.core.MoEngage
import engagement.MoEngageConfigBuilder
import pushsetup.NotificationIconConfig
import pushsetup.PushConfig
import pushtoken.FcmTokenRegistry
import prefs.PreferenceStore
import java.util.ArrayList

class AppInitializer {
    /**
     * Reads the stored key through the controller singleton's application context, not a caller's
     * context, and falls back to the literal default when nothing is saved.
     */
    fun getMoEngageAppId(): String {
        val app = DoorAppController.getInstance()
        return PreferenceStore.getInstance().readPreference(app.applicationContext, "moengage_key", "YOUR_MOENGAGE_APP_ID")
    }

    fun initMoEngage(context: Application) {
        val disabledActivity = ArrayList<Class<*>>()
        disabledActivity.add(HomeActivity::class.java)

        val moEngageAppId = getMoEngageAppId()
        MoEngage.initialiseDefaultInstance(
                MoEngageConfigBuilder(
                        context,
                        moEngageAppId,
                        NotificationIconConfig(R.drawable.ic_stat_nb, R.drawable.no_broker_good_night),
                        PushConfig(false)
                ).build()
        )

        // Each call reports exactly one status: INSTALL when DoorUtilities reports a new install,
        // otherwise UPDATE.
        if (DoorUtilities.isNewInstall()) {
            InstallStatusTracker.trackStatus(context, InstallType.INSTALL)
        } else {
            InstallStatusTracker.trackStatus(context, InstallType.UPDATE)
        }
    }

    fun registerFcmToken(context: Context) {
        val token = DoorUtilities.getFcmToken()
        // An empty token is never registered, so the call does nothing in that case.
        if (token.isNotEmpty()) {
            FcmTokenRegistry.getInstance().registerToken(context, token)
        }
    }

    /**
     * Sets uniqueId as the analytics unique id on the helper created or fetched for this context.
     */
    fun unregisterUniqueId(context: Context, uniqueId: String) {
        AnalyticsHelper.getOrCreate(context).setUniqueId(uniqueId)
    }
}
