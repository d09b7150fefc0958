/*
 * Result callback for ending a stale CometChat call in checkIfActiveHoodCall; success and failure
 * are both only logged under the same tag, and nothing is retried.
 */
package com.taltefen.utils

import com.cometchat.pro.core.Call
import com.cometchat.pro.core.CometChat
import com.cometchat.pro.exceptions.CometChatException

import app.util2.AppLogger

class CheckOldCallListener : CometChat.CallbackListener<Call>() {
    override fun onSuccess(call: Call) {
        AppLogger.log("checkIfActiveHoodCall",
            "old call ended with $call")
    }

    override fun onError(e: CometChatException) {
        AppLogger.log("checkIfActiveHoodCall",
            "error while ending old call ${e.message}")
    }
}
