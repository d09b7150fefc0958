/*
 * Gathers call metadata key names; all but USER_TYPE reuse CallConstants values, so they follow
 * those constants if they change.
 */
package app.calls

import call.CallConstants

/**
 * The keys of a call's metadata that the call log shows for the caller and for the receiver.
 */
object CallMetadataKeys {
    const val USER_TYPE = "userType"
    const val CALLER_INFO = CallConstants.SOURCE_APARTMENT
    const val CALLER_AVATAR = CallConstants.SOURCE_AVATAR
    const val RECEIVER_INFO = CallConstants.DESTINATION_APARTMENT
    const val RECEIVER_AVATAR = CallConstants.DESTINATION_AVATAR
}
