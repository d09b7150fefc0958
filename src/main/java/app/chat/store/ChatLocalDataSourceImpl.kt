/*
 * Fulfils the local chat storage contract by handing every call straight to a DAO fetched from the
 * database at call time. The room list, single room and room insert go to the conversation DAO.
 * Receipt updates go to the attachment DAO, participants to the contact DAO and messages to the
 * sync DAO. The paged room list is built from the message DAO.
 */
package app.chat.store

import message.ChatMessage
import app.chat.participant.ParticipantEntity
import app.chat.receipt.ReceiptEntity

import androidx.paging.PagingSource

import com.cometchat.pro.core.CometChat
import com.selrezo.chatSdk.data.local.AppDatabase

/**
 * Holds no state apart from the database, so it adds no caching or ordering between calls.
 */
class ChatLocalDataSourceImpl(private val database: AppDatabase) : ChatLocalDataSource {

    override suspend fun getAllRooms(): List<ChatRoomsTable> {
        return database.getConversationDao().getAllRooms()
    }

    override suspend fun getRoom(roomId: String): ChatRoomsTable? {
        return database.getConversationDao().getRoom(roomId)
    }

    override suspend fun updateReceipt(receiptEntity: ReceiptEntity) {
        database.getAttachmentDao().updateReceipt(receiptEntity)
    }

    override suspend fun insertRoom(room: ChatRoomsTable): Long {
        return database.getConversationDao().insertRoom(room)
    }

    override suspend fun insertParticipant(entity: ParticipantEntity): Long {
        return database.getContactDao().insertParticipant(entity)
    }

    override suspend fun insertMessage(message: ChatMessage): Long {
        return database.getSyncDao().insertMessage(message)
    }

    override fun observeRoomsWithUsers(): PagingSource<Int, ChatRoomsWithUsersAndLastMessage> {
        // The paged rooms are scoped to the uid of the user CometChat reports as logged in when
        // this is called, so a later login or logout does not change an already-created source.
        return database.getMessageDao().observeRoomsWithUsers(CometChat.getLoggedInUser().uid)
    }
}
