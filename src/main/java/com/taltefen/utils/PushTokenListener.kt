/*
 * Receives the outcome of registering the stored FCM token with CometChat in pushFcmToCometchat;
 * both success and failure are only logged, with no retry.
 */
package com.taltefen.utils

import com.cometchat.pro.core.CometChat
import com.cometchat.pro.exceptions.CometChatException

import app.util2.AppLogger

class PushTokenListener : CometChat.CallbackListener<String>() {
    override fun onSuccess(s: String?) {
        AppLogger.log("DoorFirebaseMessagingService", "pushtoken update success for cometchat")
    }

    override fun onError(e: CometChatException) {
        AppLogger.log("DoorFirebaseMessagingService", "pushtoken update failed for cometchat")
    }
}
