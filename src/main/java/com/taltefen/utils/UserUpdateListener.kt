/*
 * Reports the outcome of the CometChat user update that updateUser sends after tagging the society
 * id; it holds that user so a failure can be tied to its uid.
 */
package com.taltefen.utils

import android.util.Log

import com.cometchat.pro.core.CometChat
import com.cometchat.pro.exceptions.CometChatException
import com.cometchat.pro.models.User

import java.util.HashMap

import app.util2.DoorUtilities

class UserUpdateListener(private val user: User) : CometChat.CallbackListener<User>() {
    override fun onSuccess(updatedUser: User?) {
        Log.e("CometUtils", "onSuccess: UserUpdatedSuccessfully")
    }

    override fun onError(e: CometChatException?) {
        Log.e("CometUtils", "onError: UserUpdate failed")
        // A failure becomes a CometChatUserUpdateFailed event keyed by cometUserId; success only
        // writes a log line.
        val eventParams = HashMap<String, String>()
        eventParams["cometUserId"] = user.uid
        DoorUtilities.getInstance().logEventWithExtras("CometChatUserUpdateFailed", eventParams)
        e?.printStackTrace()
    }
}
