/*
 * Room DAO for the messages table, which the other message files read and write as MessageTable
 * rows. Flow and LiveData queries re-emit whenever the table changes, and inserts are suspend
 * calls that replace a row on a key conflict. The UPDATE, DELETE and scalar queries are plain
 * blocking functions, so they run on the caller's thread. Rows are matched by room id (the
 * localGroupId column), server messageId, local rowId, or sender and receiver ids.
 */
package app.message.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.chat.model.DeliveryStatus
import kotlinx.coroutines.flow.Flow

@Dao
interface ChatMessageDao {
    /**
     * Oldest first. localRoomId binds to the localGroupId column, which is where the entity stores
     * its localRoomId property.
     */
    @Query("SELECT * FROM messages WHERE localGroupId = :localRoomId  ORDER BY sentTimestamp ASC")
    fun observeMessagesFlow(localRoomId: String): Flow<List<MessageTable>>

    /**
     * A row qualifies when its senderId equals localRoomId or its receiverId equals receiverId,
     * and its status matches. Results are newest first.
     */
    @Query(
        "SELECT * FROM messages WHERE (senderId = :localRoomId OR receiverId = :receiverId) AND (deliveryStatus = :status) ORDER BY sentTimestamp DESC"
    )
    fun observeMessages(localRoomId: String, receiverId: String , status: DeliveryStatus): LiveData<List<MessageTable>>

    /**
     * Conflicts are judged on the primary key rowId. A new entity has rowId 0, which Room treats
     * as unset, so it gets a fresh row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertMessage(message: MessageTable)


    @Query("SELECT * FROM messages")
    fun observeAllMessages(): LiveData<List<MessageTable>>

    /**
     * Matches on the server messageId, not rowId, so every row carrying that id is updated.
     */
    @Query("UPDATE messages SET deliveryStatus = :status WHERE messageId= :messageId")
    fun updateStatus(messageId: Int , status: DeliveryStatus)

    @Query("UPDATE messages SET deliveryStatus = :status, localGroupId = :localGroupId WHERE messageId= :messageId")
    fun updateStatusById(messageId: Int , status: DeliveryStatus, localGroupId: String)

    @Query("UPDATE messages SET deliveryStatus = :status WHERE rowId IN (:ids)")
    fun updateStatusForIds(ids: List<Long> , status: DeliveryStatus)


    @Query("SELECT COUNT(*) from messages WHERE localGroupId= :localGroupId")
    fun getMessageCount(localGroupId: String): Int

    @Query("DELETE FROM messages")
    fun deleteAll()

    /**
     * "Last" means the highest messageId, not the latest sentTimestamp. SQLite sorts NULL ids
     * lowest, so rows without a server id come last in DESC order.
     */
    @Query("SELECT * FROM MESSAGES WHERE localGroupId= :localGroupId ORDER BY messageId DESC LIMIT 1")
    fun getLastMessage(localGroupId: String): MessageTable?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertMessageList(group: List<MessageTable>)

    /**
     * Sets the delivered time and the status in one statement, so the two stay consistent.
     */
    @Query("UPDATE messages set deliveredTimestamp = :deliveredTimestamp, deliveryStatus = :status where messageId = :messageId")
    suspend fun updateDeliveredTimestamp(deliveredTimestamp: Long, status: DeliveryStatus, messageId: Int)




    /**
     * Both conditions must hold, so a row qualifies only if receiverId equals ownerId and either
     * party equals userId.
     */
    @Query(
        """
            UPDATE messages
            SET deliveryStatus = :newStatus
            WHERE deliveryStatus = :oldStatus
              AND (senderId = :userId OR receiverId = :userId)
              AND receiverId = :ownerId
        """
    )
    /**
     * For example, with userId "a" and ownerId "b", only rows sent from a to b, or from b to b,
     * change.
     */
    fun updateStatusBulk(
        oldStatus: DeliveryStatus,
        newStatus: DeliveryStatus,
        userId: String,
        ownerId: String
    )

    /**
     * Only rows whose deliveredTimestamp is SQL NULL qualify. The entity default is 0L, not NULL,
     * so only rows saved with an explicit null match. The rowId argument is what gets written into
     * deliveredTimestamp.
     */
    @Query(
        """
            UPDATE messages
            SET deliveryStatus = :newStatus,
                deliveredTimestamp = :rowId
            WHERE deliveryStatus = :oldStatus
              AND deliveredTimestamp IS NULL
              AND (senderId = :userId OR receiverId = :userId)
              AND receiverId = :ownerId
        """
    )
    fun updateStatusTransition(
        oldStatus: DeliveryStatus,
        newStatus: DeliveryStatus,
        userId: String,
        ownerId: String,
        rowId: Long
    )

    /**
     * Matches the id as either sender or receiver, newest first.
     */
    @Query("SELECT * FROM messages WHERE (senderId = :localRoomId OR receiverId = :localRoomId) AND (deliveryStatus = :status) ORDER BY sentTimestamp DESC")
    fun observeMessagesByStatus(localRoomId: String, status: DeliveryStatus): LiveData<List<MessageTable>>

}
