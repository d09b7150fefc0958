/*
 * Handles the result of the CometChat logout started by logoutFromCometChatSDK. Success clears the
 * chat data through NbChatUtility using the application context; failure only logs the message, so
 * local chat data stays.
 */
package com.taltefen.utils

import com.app.nobrokerhood.app.DoorAppController
import com.cometchat.pro.core.CometChat
import com.cometchat.pro.exceptions.CometChatException
import com.selrezo.chatSdk.util.NbChatUtility

import app.util2.AppLogger

class LogoutListener : CometChat.CallbackListener<String>() {
    override fun onSuccess(s: String?) {
        val context = DoorAppController.getInstance().applicationContext
        NbChatUtility.clearChatData(context)
        AppLogger.log("cometchat", "User logged out from cometchatsdk")
    }

    override fun onError(e: CometChatException) {
        AppLogger.log("cometchat",
            "Error while User logged out from cometchatsdk ${e.message}")
    }
}
