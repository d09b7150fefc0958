/*
 * Contract for local chat storage, with suspend reads and inserts for rooms, participants and
 * messages, a receipt update, and a paged source of rooms joined with users and last messages.
 */
package app.chat.store

import message.ChatMessage
import app.chat.participant.ParticipantEntity
import app.chat.receipt.ReceiptEntity

import androidx.paging.PagingSource

interface ChatLocalDataSource {

    suspend fun getAllRooms(): List<ChatRoomsTable>

    suspend fun getRoom(roomId: String): ChatRoomsTable?

    suspend fun updateReceipt(receiptEntity: ReceiptEntity)

    suspend fun insertRoom(room: ChatRoomsTable): Long

    suspend fun insertParticipant(entity: ParticipantEntity): Long

    suspend fun insertMessage(message: ChatMessage): Long

    /**
     * Not suspending: it only builds a PagingSource, and the paging library runs the loads later.
     */
    fun observeRoomsWithUsers(): PagingSource<Int, ChatRoomsWithUsersAndLastMessage>
}
