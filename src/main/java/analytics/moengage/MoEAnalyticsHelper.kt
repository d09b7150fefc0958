/*
 * Forwards analytics calls for install status, unique ID, user attributes and events to the
 * repository that RepositoryProvider gives for an SdkInstance. Each public method first finds an
 * instance and returns silently if there is none. Most use the default instance, while
 * setUserAttribute and trackEvent look one up by appId. The private senders build a UserAttribute
 * whose type comes from AttributeTypeResolver. The map form sends its entries one at a time.
 */
package analytics.moengage

import android.content.Context
import compliance.InstanceManager
import compliance.RepositoryProvider
import events.Properties
import appstatus.InstallType
import model.SdkInstance
import model.UserAttribute
import utils.AttributeTypeResolver

object MoEAnalyticsHelper {

    fun trackStatus(context: Context, status: InstallType) {
        val sdkInstance = InstanceManager.getDefaultInstance() ?: return
        sendStatus(context, status, sdkInstance)
    }

    private fun sendStatus(context: Context, status: InstallType, sdkInstance: SdkInstance) {
        RepositoryProvider.getRepository(sdkInstance).trackStatus(context, status)
    }

    fun setUniqueId(context: Context, uniqueId: Any) {
        val sdkInstance = InstanceManager.getDefaultInstance() ?: return
        sendUniqueId(context, uniqueId, sdkInstance)
    }

    /**
     * Uses the instance for appId, not the default one, so attributes set here can go to a
     * different SDK instance than setUserAttributes.
     */
    fun setUserAttribute(context: Context, name: String, value: Any, appId: String) {
        val sdkInstance = InstanceManager.getInstance(appId) ?: return
        val attribute = UserAttribute(name, value, AttributeTypeResolver.resolve(value))
        sendUserAttribute(context, attribute, sdkInstance)
    }

    fun setUserAttributes(context: Context, attributes: Map<String, Any>) {
        val sdkInstance = InstanceManager.getDefaultInstance() ?: return
        sendUserAttributes(context, attributes, sdkInstance)
    }

    fun trackEvent(context: Context, eventName: String, properties: Properties, appId: String) {
        val sdkInstance = InstanceManager.getInstance(appId) ?: return
        sendEvent(context, eventName, properties, sdkInstance)
    }

    /**
     * The unique ID is sent as a UserAttribute under a fixed name. It goes through the
     * repository's setUniqueId, not setUserAttribute.
     */
    private fun sendUniqueId(context: Context, value: Any, sdkInstance: SdkInstance) {
        RepositoryProvider.getRepository(sdkInstance).setUniqueId(
            context,
            UserAttribute("USER_ATTRIBUTE_UNIQUE_ID", value,
                AttributeTypeResolver.resolve(value))
        )
    }

    /**
     * Sends a single user attribute to SDK
     */
    private fun sendUserAttribute(context: Context, attribute: UserAttribute, sdkInstance: SdkInstance) {
        RepositoryProvider.getRepository(sdkInstance).setUserAttribute(context, attribute)
    }

    private fun sendUserAttributes(context: Context, attrMap: Map<String, Any>,
                                   sdkInstance: SdkInstance) {
        // An empty map is logged at level 2 and nothing is sent.
        if (attrMap.isNullOrEmpty()) {
            sdkInstance.logger.log(2) { "Core_MoEAnalyticsHelper setUserAttribute() : User attribute map cannot be null or empty" }
            return
        }
        // Each entry gets its own try, so an entry that throws is logged at level 1 and the rest
        // are still sent.
        for (key in attrMap.keys) {
            try {
                if (key.isBlank()) {
                    // blank keys cannot be processed, skip them
                    continue
                }

                // Map.get returns a nullable value, so a key without a value is skipped rather
                // than sent.
                val value = attrMap[key] ?: continue
                // The key is trimmed only after the blank check, so " city " is sent as "city".
                val attribute =
                    UserAttribute(key.trim(), value, AttributeTypeResolver.resolve(value))
                sendUserAttribute(context, attribute, sdkInstance)

            } catch (e: Exception) {
                sdkInstance.logger.log(1, e) { "Core_MoEAnalyticsHelper setUserAttribute() : " }
            }
        }
    }

    /**
     * Tracks an event with the SDKs
     */
    private fun sendEvent(
        context: Context,
        name: String,
        properties: Properties,
        sdkInstance: SdkInstance
    ) {
        RepositoryProvider.getRepository(sdkInstance).trackEvent(context, name, properties)
    }
}
