/*
 * Exposes the paged list of chat rooms, each with its users and last message, for the UI to
 * collect.
 */
package com.selrezo.chatSdk.ui.chat_room

import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.chat.store.ChatRoomWithUsersAndLastMessage
import app.chatroom.ChatRoomPager
import com.selrezo.chatSdk.base.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

internal class ChatRoomViewModel(private val chatRoomDataManager: ChatRoomPager) : BaseViewModel() {

    /**
     * Upstream paging work runs on the IO dispatcher, and cachedIn keeps loaded pages for the view
     * model's lifetime, so a screen that collects again reuses them.
     */
    val roomState: Flow<PagingData<ChatRoomWithUsersAndLastMessage>> =
        chatRoomDataManager.createPagingFlow()
            .flowOn(Dispatchers.IO)
            .cachedIn(viewModelScope)

}
