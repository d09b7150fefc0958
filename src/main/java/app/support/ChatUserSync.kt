package app.support

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * Tells the chat and forum screens that the chat user now belongs to the selected society, so they
 * reload their settings.
 */
object ChatUserSync {
    private val chatUserState = MutableLiveData<Boolean>()

    @JvmStatic
    fun getChatUserState(): LiveData<Boolean> = chatUserState

    @JvmStatic
    fun syncChatUser() {
        chatUserState.postValue(true)
    }
}
