/*
 * Result callback for the endCall in checkForOngoingCallStatus when an SDK call has no running
 * OngoingCallService; both outcomes are only logged.
 */
package com.taltefen.utils

import com.cometchat.pro.core.Call
import com.cometchat.pro.core.CometChat
import com.cometchat.pro.exceptions.CometChatException

import app.util2.AppLogger

class EndOrphanCallListener : CometChat.CallbackListener<Call>() {
    override fun onSuccess(call: Call?) {
        AppLogger.log("DoorAppController",
            "SUCCESS: Call ended due to no service running.")

    }

    override fun onError(e: CometChatException?) {
        AppLogger.log("DoorAppController",
            "ERROR: Call ending." + e?.message)
    }
}
