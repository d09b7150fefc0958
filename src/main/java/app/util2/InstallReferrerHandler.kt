/*
 * Queries the Play Install Referrer service as soon as an instance is built, with the instance as
 * its own listener. On an OK response it reads the referrer string and stores it in AppState. It
 * then passes the string to NBAppInstallReferrerReceiver.handleReferrer and saves
 * "is_referrer_called" as false. Unavailable and unsupported responses are only logged.
 */
package app.util2

import android.content.Context
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerClient.InstallReferrerResponse
import com.android.installreferrer.api.InstallReferrerStateListener
import com.app.nobrokerhood.app.AppState
import com.app.nobrokerhood.receivers.NBAppInstallReferrerReceiver
import prefs.PreferenceStore

class InstallReferrerHandler(private val context: Context, mReferrerClient: InstallReferrerClient) : InstallReferrerStateListener {
    private val tag = "InstallReferrer"
    private val client: InstallReferrerClient? = mReferrerClient


    init {
        // The connection begins inside the constructor, so the result arrives later through
        // onInstallReferrerSetupFinished.
        mReferrerClient.startConnection(this)
    }
    override fun onInstallReferrerSetupFinished(responseCode: Int) {
        when (responseCode) {
            // Reading the referrer details can throw RemoteException; any exception is logged and
            // the remaining steps are skipped.
            InstallReferrerResponse.OK -> try {

                AppLogger.log(tag, "response OK -- > Connection established")
                if (client != null) {
                    AppLogger.logDebug(tag, "inside if")
                    // Null details end the callback early, so nothing is saved, handled or
                    // flagged.
                    val response = client.installReferrer ?: return
                    val referrer = response.installReferrer
                    AppLogger.logDebug(tag, referrer)
                    saveReferrer(referrer)
                    NBAppInstallReferrerReceiver.handleReferrer(referrer)
                    // This flag is written only after the referrer has been stored and handled.
                    PreferenceStore.getInstance().savePreference(context, "is_referrer_called", false)
                }
            } catch (e: Exception) {
                AppLogger.logException(e)
            }
            InstallReferrerResponse.SERVICE_UNAVAILABLE -> {
                AppLogger.log(tag, "response SERVICE_UNAVAILABLE -- > Connection couldn't be established.")
            }
            InstallReferrerResponse.FEATURE_NOT_SUPPORTED -> {
                AppLogger.log(tag, "response FEATURE_NOT_SUPPORTED -- > API not available on the current Play Store app.")
            }
            else -> {}
        }
    }

    fun saveReferrer(referrer: String) {
        AppState.setInstallReferrer(referrer)
    }

    override fun onInstallReferrerServiceDisconnected() {
        // Only logs; no reconnection is attempted.
        AppLogger.log(tag, "onInstallReferrerServiceDisconnected")
    }


}
