/*
 * Exposes a paged user list and turns a chosen user into a chat room. users is cached in
 * viewModelScope, so the paged data is shared across collectors for the life of the view model.
 * startChat asks the repository for a room in a coroutine and publishes that room, paired with the
 * user, on chatRoom.
 */
package com.selrezo.chatSdk.ui.user_list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.chat.store.ChatRoomsTable
import com.cometchat.pro.models.User
import com.selrezo.chatSdk.base.BaseViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import userlist.UserListRepository

class UserListViewModel(private val repository: UserListRepository) : BaseViewModel() {

    val users: Flow<PagingData<User>> = repository.users().cachedIn(viewModelScope)

    private val mutableChatRoom = MutableLiveData<Pair<ChatRoomsTable, User>>()
    val chatRoom: LiveData<Pair<ChatRoomsTable, User>> = mutableChatRoom

    fun startChat(user: User) {
        viewModelScope.launch {
            mutableChatRoom.value = repository.startChat(user) to user
        }
    }
}
