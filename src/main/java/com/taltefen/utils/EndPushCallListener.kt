/*
 * Result callback for the endCall made on a missed-call push: success disconnects the CometChat
 * connection, while failure only logs and stays connected.
 */
package com.taltefen.utils

import com.cometchat.pro.core.Call
import com.cometchat.pro.core.CometChat
import com.cometchat.pro.exceptions.CometChatException

import app.util2.AppLogger

class EndPushCallListener : CometChat.CallbackListener<Call>() {
    override fun onSuccess(call: Call?) {
        CometChat.disconnect()
        AppLogger.log("showNotification", "endcall from pushnotification")

    }

    override fun onError(e: CometChatException) {
        AppLogger.log("showNotification", "endcall from pushnotification failed")
    }
}
