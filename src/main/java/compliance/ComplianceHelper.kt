/*
 * Wipes or disables stored SDK data for one SdkInstance, pushing work onto that instance's task
 * manager. clearData queues clearing primary storage, secondary storage and ad-manager data, while
 * disableSdkAsync queues turning storage off when compliance is enabled. updateInstanceConfig runs
 * on the caller's thread, refreshing ad config and dispatching a config update before queueing the
 * disable.
 */
package compliance

import ads.AppOpenAdsManager
import logging.Logger
import model.ComplianceType
import model.SdkInstance
import task.ConfigUpdateTask

import android.content.Context

internal class ComplianceHelper(private val sdkInstance: SdkInstance) {

    private val tag = "Core_ComplianceHelper"
    /**
     * Starts an async operation to clear the stored sdk data.
     */
    fun clearData(context: Context, complianceType: ComplianceType) {
        sdkInstance.taskManager.post { clearDataInternal(context, complianceType) }
    }

    private fun clearDataInternal(context: Context, complianceType: ComplianceType) {
        try {
            sdkInstance.logger.log {
                "$tag clearData() : "
            }

            ComplianceRepository.getStorage(context, sdkInstance).clearAll()

            // Every compliance type except GDPR also clears secondary storage; GDPR leaves it
            // untouched.
            if (complianceType != ComplianceType.GDPR)
                ComplianceRepository.getSecondaryStorage(context, sdkInstance).clear()

            AppOpenAdsManager.clearData(context, sdkInstance)

        } catch (t: Throwable) {
            // Any Throwable stops the remaining steps and is only logged; e.g. a clearAll failure
            // skips secondary storage and ad data.
            sdkInstance.logger.log(1, t) {
                "$tag clearData() : "
            }
        }
    }

    /**
     * Starts an async operation to disable sdk
     */
    fun disableSdkAsync(context: Context) {
        sdkInstance.taskManager.post { disableSdk(context) }
    }

    private fun disableSdk(context: Context) {
        if (!ComplianceRules.isComplianceEnabled(context, sdkInstance)) {
            return
        }
        ComplianceRepository.getStorage(context, sdkInstance).setEnabled(false)
    }


    /**
     * Updates the sdk config and then starts an async operation to disable sdk.
     */
    fun updateInstanceConfig(context: Context) {
        sdkInstance.logger.log {
            "$tag updateInstanceConfig() : "
        }
        AppOpenAdsManager.updateConfig(context, sdkInstance)

        // The task is built from the current instance config's appId and accessKey.
        sdkInstance.core.dispatch(
            ConfigUpdateTask(
                sdkInstance.core.instanceConfig.appId,
                false,
                sdkInstance.core.instanceConfig.accessKey
            )
        )

        disableSdkAsync(context)

    }
}
