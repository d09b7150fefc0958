/*
 * Backs a chat detail screen by reading the receiver id, local room id, username and room type
 * from the saved state. In init it either posts an error or loads the header name and image from
 * the DAO, choosing the user or the group lookup by room type. Name, image and message pages are
 * exposed as read-only LiveData over private mutable holders, and the messages list comes straight
 * from the DAO. Message pages only start flowing once the UI calls getRoomMessages. The
 * seen-status functions run their DAO work on Dispatchers.Default.
 */
package com.selrezo.chatSdk.ui.chat_detail_screen

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.selrezo.chatSdk.base.BaseViewModel
import database.CampaignCacheDao
import app.message.db.ChatMessageDbHelper
import app.message.db.ChatMessageEntity
import chat.detail.MessageViewData
import helper.ChatHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.chat.model.DeliveryStatus
import app.message.model.MessageType
import app.chat.model.RoomType
import app.chat.messages.MessageUseCase
import message.ChatMessage

class ChatDetailViewModel(
    private val chatDetailMainRepository: CampaignCacheDao,
    private val messageUseCase: MessageUseCase,
    private val chatMessageDbHelper: ChatMessageDbHelper,
    state: SavedStateHandle
) : BaseViewModel() {
    private var chatUser: ChatMessage? = null
    private val receiverId: String = state["receiverId"] ?: ""
    private val localRoomId: String = state["localRoomId"] ?: ""
    private val username: String = state["username"] ?: ""
    /**
     * A missing roomType falls back to GROUP, but an unknown name makes valueOf throw
     * IllegalArgumentException during construction.
     */
    private val roomType: RoomType = RoomType.valueOf(state["roomType"] ?: RoomType.GROUP.name)
    private val mutableName = MutableLiveData<String>()
    val name: LiveData<String> = mutableName
    private val mutableImage = MutableLiveData<String>()
    val image: LiveData<String> = mutableImage
    private val mutablePages = MutableLiveData<List<MessageViewData>>()
    val pages: LiveData<List<MessageViewData>> = mutablePages
    /**
     * Property initializers run before init, so this query is built even when init then posts an
     * error; only this call lowercases the user id.
     */
    val messages: LiveData<List<ChatMessageEntity>>  = chatDetailMainRepository.getLiveCampaignsByType(localRoomId, ChatHelper.getInstance().getUserId().lowercase(),
        DeliveryStatus.SEEN)

    init {
        // The checks are ordered, so only the first missing value is reported: with both ids
        // missing, only "receiver id not found" is posted.
        when {
            receiverId.isEmpty() ->
                mutableError.postValue("receiver id not found")

            localRoomId.isEmpty() ->
                mutableError.postValue("room id not found")

            else -> {
                // This update runs synchronously on the constructing thread, before either lookup
                // coroutine is launched.
                updateCampaignState()
                if (roomType == RoomType.INDIVIDUAL) {
                    fetchUser(receiverId)
                } else {
                    fetchGroup(receiverId)
                }
            }
        }
    }

    private fun updateCampaignState() {
        chatDetailMainRepository.updateCampaignState(receiverId, roomType)
    }

    private fun fetchGroup(groupId: String) {
        // The work runs off the main thread, so results go through postValue; setValue would throw
        // here.
        viewModelScope.launch(Dispatchers.Default) {
            chatDetailMainRepository.getCampaignsAsync(groupId)?.let {
                mutableName.postValue(it.name)
                if (it.imageUrl.isNotEmpty()) {
                    mutableImage.postValue(it.imageUrl)
                }
            } ?: run {
                mutableError.postValue("No user found")
            }
        }
    }

    private fun fetchUser(userId: String) {
        viewModelScope.launch(Dispatchers.Default) {
            // Unlike fetchGroup, the looked-up record is kept in chatUser rather than only posted.
            chatUser = chatDetailMainRepository.getCampaignById(userId)
            chatUser?.let {
                mutableName.postValue(it.name)
                if (it.imageUrl.isNotEmpty()) {
                    mutableImage.postValue(it.imageUrl)
                }
            } ?: run {
                mutableError.postValue("No user found")
            }
        }
    }

    /**
     * The messages parameter shadows the messages LiveData property, so the caller decides which
     * entities are written.
     */
    suspend fun markAllSeen(messages: List<ChatMessageEntity>) {
        withContext(Dispatchers.Default) {
            chatDetailMainRepository.insertCampaignBatch(messages, ChatHelper.getInstance().getUserId(), localRoomId)
        }
    }

    /**
     * This is not a suspend function and does not switch dispatchers, so the insert runs on the
     * caller's thread.
     */
    fun saveMessage(data: String, messageType: MessageType) {
        chatDetailMainRepository.insertCampaign(
            receiverId, localRoomId,
            data, messageType
        )
    }

    suspend fun updateMessageStatusToSeen() {
        withContext(Dispatchers.Default) {
            val userId = ChatHelper.getInstance().getUserId()
            // If there is no last message, nothing is inserted.
            chatMessageDbHelper.getLastMessage(userId)?.let {
                chatDetailMainRepository.insertEvent(userId, it.sentTimestamp, it.localRoomId)
            }
        }
    }

    fun getRoomMessages() {
        viewModelScope.launch(Dispatchers.Default) {
            // Group rooms pass receiverId as the second argument and individual rooms pass null.
            // The stateIn call keeps collecting in viewModelScope until the ViewModel is cleared,
            // and each further call starts another collector.
            messageUseCase.getMessages(
                localRoomId,
                if (roomType == RoomType.GROUP) receiverId else null
            )
                .onEach {
                    mutablePages.postValue(it)
                }.stateIn(viewModelScope)
        }
    }

    companion object
}
