/*
 * Gives the main screen two live message lists from a local store and runs one remote sync at a
 * time. The sync fetches conversations, then syncs group users for them, then syncs messages. The
 * other public methods each pass a message list, or nothing, to one store call.
 */
package com.selrezo.chatSdk.ui.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import app.chat.model.DeliveryStatus
import app.message.db.ChatMessageEntity
import chat.sync.ConversationSyncWorkManager
import chat.sync.GroupUserSyncWorkManager
import chat.sync.MessagesSyncWorkManager
import com.selrezo.chatSdk.base.BaseViewModel
import database.CampaignCacheDao
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import helper.ChatHelper
import java.util.Locale

internal class MainViewModel(
    private val defaultChatDetailPageSource: CampaignCacheDao,
    private val conversationSyncWorkManager: ConversationSyncWorkManager,
    private val groupUserSyncWorkManager: GroupUserSyncWorkManager,
    private val messagesSyncWorkManager: MessagesSyncWorkManager
) : BaseViewModel() {


    private var fetchJob: Job? = null

    private val conversations: LiveData<List<ChatMessageEntity>> =
        defaultChatDetailPageSource.getLiveAllCampaigns()

    val messages: LiveData<List<ChatMessageEntity>> = conversations

    /**
     * Holds messages with RECEIVED status for the signed-in user. The id is lowercased with
     * Locale.ROOT so the key does not change with the device language.
     */
    private val receivedMessages: LiveData<List<ChatMessageEntity>> = defaultChatDetailPageSource.getLiveCampaignsByEvent(
        ChatHelper.getCurrentUser().userId.lowercase(Locale.ROOT), DeliveryStatus.RECEIVED
    )


    val receivedMessagesLive: LiveData<List<ChatMessageEntity>> = receivedMessages

    // Function to fetch data from remote
    fun fetchDataFromRemote() {
        // Both connectivity changes and reconnects ask for a sync, so a call made while a sync is
        // still running does nothing.
        if (fetchJob?.isActive == true) return
        fetchJob = viewModelScope.launch {
            delay(1)
            // getOrNull gives null when the conversation fetch fails, and let still runs, so the
            // group user sync receives null in that case.
            conversationSyncWorkManager.fetchConversations().getOrNull().let {conversations ->
                groupUserSyncWorkManager.execute(conversations)
            }
            messagesSyncWorkManager.execute()
            // Cancels the job's own scope once the message sync returns, which leaves fetchJob
            // inactive for the next call.
            cancel()
        }
    }

    // Function to start sync
    fun startSync() = defaultChatDetailPageSource.clearCampaigns()

    // Function to mark messages as delivered
    fun markDelivered(messages: List<ChatMessageEntity>) = defaultChatDetailPageSource.updateCampaigns(messages)

    // Function to stop sync
    fun stopSync() = defaultChatDetailPageSource.deleteAllCampaigns()

    // Function to save messages
    fun saveMessages(messages: List<ChatMessageEntity>) = defaultChatDetailPageSource.deleteCampaigns(messages)
}
