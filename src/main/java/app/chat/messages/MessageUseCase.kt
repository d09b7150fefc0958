/*
 * Turns stored chat message rows into the item list a chat screen renders. getMessages reads a
 * flow of rows for podId and, when buildingId is given, combines it with a flow of ChatMessage
 * users. Each emission is rebuilt by buildItems, which walks the rows in list order. It inserts a
 * date divider wherever the day changes, and it sets the sender name and notch by comparing each
 * sender with the previous one. Without buildingId the user list is empty, so every looked-up name
 * is null.
 */
package app.chat.messages

import android.content.Context
import helper.ChatHelper
import app.chat.utils.DateFormatter
import app.message.db.ChatMessageEntity
import message.ChatMessage
import app.message.model.MessageType
import chat.detail.MessageViewData
import database.CampaignCacheDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

class MessageUseCase(
    private val defaultChatDetailPageSource: CampaignCacheDao,
    private val context: Context,
) {

    /**
     * Given the current offset index, returns a DateDivider item if one should
     * appear at this position, i.e. the sentDate crosses (or starts) a new day.
     *
     * The divider is "inserted before" the message whose date first appears.
     */
    private fun createDateDivider(
        i: Int,
        messageTables: List<ChatMessageEntity>
    ): MessageViewData? {
        // The first row always gets a divider, so the first day always has a header.
        return if (i == 0) {
            MessageViewData(
                model = messageTables[i],
                messageType = MessageType.DIVIDER,
                isSelfMessage = false,
                dividerText = DateFormatter.formatDividerDate(context, messageTables[i].sentTimestamp),
                shouldShowNotch = false
            )
        } else {
            // Only the directly preceding row is compared, so the result depends on list order.
            // For example, rows sent at 23:50 and at 00:10 the next day put a divider before the
            // second row.
            val currentDate = messageTables[i].sentTimestamp
            val previousDate = messageTables[i - 1].sentTimestamp
            if (!DateFormatter.isSameDay(currentDate, previousDate)) {
                MessageViewData(
                    model = messageTables[i],
                    messageType = MessageType.DIVIDER,
                    isSelfMessage = false,
                    dividerText = DateFormatter.formatDividerDate(context, messageTables[i].sentTimestamp),
                    shouldShowNotch = false
                )
            } else {
                // A row on the same day as the previous one gets no divider.
                null
            }
        }
    }

    /**
     * Helper function to find user by ID
     */
    private fun findByUid(
        id: String,
        messages: List<ChatMessage>,
    ): ChatMessage? = messages.find { id == it.uid }

    /**
     * Transforms raw database messages and remote user data into chat UI models
     */
    private fun buildItems(
        offlineMessage: List<ChatMessageEntity>,
        usersFromRemote: List<ChatMessage>
    ): List<MessageViewData> {
        val data = mutableListOf<MessageViewData>()

        // Holds the sender of the previous row, so a run of messages from one sender can be
        // grouped.
        var prevMessageFromUser: String? = null
        for (i in offlineMessage.indices) {

            var senderName: String? = null
            val senderId = offlineMessage[i].senderId
            // The comparison ignores case, and a null current user means no row counts as the
            // user's own.
            val isMyMessage = senderId.equals(ChatHelper.getCurrentUser()?.uid, ignoreCase = true)

            var shouldShowNotch: Boolean
            if (i == 0) {
                if (!isMyMessage) senderName = findByUid(offlineMessage[i].senderId, usersFromRemote)?.name
                shouldShowNotch = true
            } else if (senderId == prevMessageFromUser) {
                shouldShowNotch = false
            } else {
                // A new sender starts a group. Only messages from other people get a name, found
                // by uid in the remote users and left null if absent.
                if (!isMyMessage) senderName = findByUid(offlineMessage[i].senderId, usersFromRemote)?.name
                shouldShowNotch = true
            }

            // The divider is added before the message item, so it appears above the first message
            // of the new day.
            createDateDivider(i, offlineMessage)?.let {
                data.add(it)
                // A message right after a date divider always shows its notch
                shouldShowNotch = true
            }

            // This is updated on every row, including rows that follow a divider.
            prevMessageFromUser = senderId

            data.add(
                MessageViewData(
                    model = offlineMessage[i],
                    userName = senderName,
                    displayDate = DateFormatter.formatTime(context, offlineMessage[i].sentTimestamp),
                    isSelfMessage = isMyMessage,
                    shouldShowNotch = shouldShowNotch,
                    messageType = offlineMessage[i].messageType,
                )
            )
        }

        return data
    }

    /**
     * Fetches the messages of podId; when buildingId is set, combines them with the users fetched for it
     */
    suspend fun getMessages(
        podId: String,
        buildingId: String?,
    ): Flow<List<MessageViewData>> {
        // withContext covers only building the flow. flowOn moves the DAO flows and the map or
        // combine work onto Dispatchers.Default when the flow is collected.
        return withContext(Dispatchers.IO) {
            if (buildingId == null) {
                defaultChatDetailPageSource.getCampaignsFlow(podId)
                    .map { offlineMessage ->
                        buildItems(offlineMessage, emptyList())
                    }
            } else {
                // combine emits only after both flows have produced a value. After that, it
                // rebuilds the whole list whenever either flow emits.
                combine(
                    defaultChatDetailPageSource.getCampaignsFlow(podId),
                    defaultChatDetailPageSource.getEventsById(buildingId)
                ) { offlineMessage, usersFromRemote ->
                    buildItems(offlineMessage, usersFromRemote)
                }
            }.flowOn(Dispatchers.Default)
        }
    }
}
