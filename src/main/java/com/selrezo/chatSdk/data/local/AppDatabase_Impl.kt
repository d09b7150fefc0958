/*
 * Implements the chat database by hand on top of Room. createOpenHelper creates four tables:
 * messages, rooms, users and group members. The DAO getters return lazily built inner objects that
 * run raw SQL through the shared read and write helpers. Suspend DAO methods run on Room's
 * executor through inBackground. observeByGroupId and the rooms paging source rely on the
 * invalidation tracker to query again after those tables change. One UserDaoImpl instance serves
 * three interfaces.
 */
package com.selrezo.chatSdk.data.local

import android.database.Cursor
import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.room.CoroutinesRoom
import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import app.chat.contact.ChatContact
import app.chat.model.DeliveryStatus
import app.chat.model.RoomType
import app.chat.participant.ParticipantEntity
import app.chat.receipt.ReceiptEntity
import app.chat.store.ChatRoomDao
import app.chat.store.ChatRoomsTable
import app.chat.store.ChatRoomsWithUsersAndLastMessage
import app.chat.store.ChatRoomsWithUsersSource
import app.chat.util.ClockUtils
import app.message.db.ChatMessageDao
import app.message.db.MessageDaoImpl
import app.message.model.MessageType
import attachments.AttachmentDao
import contacts.ContactDao
import kotlinx.coroutines.flow.Flow
import message.ChatMessage
import sync.SyncDao
import java.util.concurrent.Callable

/**
 * The Room implementation of [AppDatabase]: its tables and its DAOs (what Room's code generator writes; the message
 * DAO is [MessageDaoImpl]).
 */
class AppDatabase_Impl : AppDatabase() {

    /**
     * Lazy, so each DAO object is built on first use and then reused for the life of the database.
     */
    private val messageDao by lazy { MessageDaoImpl(this) }
    private val roomDao by lazy { RoomDaoImpl() }
    private val roomsSource by lazy { RoomsSourceImpl() }
    private val userDao by lazy { UserDaoImpl() }

    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        // Schema version 1. RoomOpenHelper calls createAllTables on a new file, and calls
        // dropAllTables when the schema is rebuilt from scratch.
        val delegate = object : RoomOpenHelper.Delegate(1) {
            override fun createAllTables(db: SupportSQLiteDatabase) {
                // messageId is nullable and localMessageId is the AUTOINCREMENT key. The unique
                // index on messageId rejects duplicate non-null ids but allows many rows with
                // null, since SQLite treats nulls as distinct in unique indexes.
                db.execSQL("CREATE TABLE IF NOT EXISTS `MessageTable` (`messageId` INTEGER, `localRoomId` TEXT, `senderId` TEXT, `receiverId` TEXT, `messageData` TEXT, `messageType` TEXT, `sentTimestamp` INTEGER NOT NULL, `deliveredTimestamp` INTEGER, `deliveryStatus` TEXT, `mediaLocalUrl` TEXT, `mediaRemoteUrl` TEXT, `thumbUrl` TEXT, `isSync` INTEGER NOT NULL, `localMessageId` INTEGER PRIMARY KEY AUTOINCREMENT)")
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_MessageTable_messageId` ON `MessageTable` (`messageId`)")
                db.execSQL("CREATE TABLE IF NOT EXISTS `chat_rooms` (`roomId` TEXT NOT NULL, `userOrGroupId` TEXT NOT NULL, `lastMessageId` INTEGER NOT NULL, `type` TEXT NOT NULL, `updatedTimestamp` INTEGER NOT NULL, PRIMARY KEY(`roomId`))")
                db.execSQL("CREATE TABLE IF NOT EXISTS `chat_users` (`uid` TEXT NOT NULL, `name` TEXT NOT NULL, `imageUrl` TEXT NOT NULL, PRIMARY KEY(`uid`))")
                // The key is (groupId, uid), so each member has one row per group, holding that
                // member's delivered and read message ids.
                db.execSQL("CREATE TABLE IF NOT EXISTS `chat_members` (`groupId` TEXT NOT NULL, `uid` TEXT NOT NULL, `deliveredMessageId` INTEGER NOT NULL, `readMessageId` INTEGER NOT NULL, PRIMARY KEY(`groupId`, `uid`))")
            }

            override fun dropAllTables(db: SupportSQLiteDatabase) {
                // Drops the same four tables that TABLES lists for tracking and clearing.
                for (table in TABLES) {
                    db.execSQL("DROP TABLE IF EXISTS `$table`")
                }
            }

            override fun onCreate(db: SupportSQLiteDatabase) {
            }

            override fun onOpen(db: SupportSQLiteDatabase) {
                // Keeps the opened connection and starts invalidation tracking on it; the flow and
                // the paging source learn of changes only through that tracking.
                mDatabase = db
                internalInitInvalidationTracker(db)
            }
        }
        // The open helper factory from the config gets the file name and a RoomOpenHelper callback
        // that runs the delegate above.
        val helperConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
            .name(config.name)
            .callback(RoomOpenHelper(config, delegate, "chat-1", "chat-1"))
            .build()
        return config.sqliteOpenHelperFactory.create(helperConfig)
    }

    /**
     * Every table is tracked, so a write to any of them can notify the observers of the paging
     * source and of observeByGroupId.
     */
    override fun createInvalidationTracker(): InvalidationTracker = InvalidationTracker(this, *TABLES)

    override fun clearAllTables() {
        val db = openHelper.writableDatabase
        for (table in TABLES) {
            // DELETE keeps the tables and indexes. sqlite_sequence is untouched, so new
            // localMessageId values continue after the old highest one.
            db.execSQL("DELETE FROM `$table`")
        }
    }

    override fun getMessageDao(): ChatRoomsWithUsersSource = roomsSource

    override fun getConversationDao(): ChatRoomDao = roomDao

    override fun getContactDao(): ContactDao = userDao

    override fun getAttachmentDao(): AttachmentDao = userDao

    override fun getGroupDao(): ChatMessageDao = messageDao

    override fun getSyncDao(): SyncDao = userDao

    /**
     * Runs the query through Room's query(), sizes the list to the cursor count, and maps each row
     * with row; use closes the cursor even if row throws.
     */
    private fun <T> read(sql: String, args: Array<Any?>, row: (Cursor) -> T): List<T> {
        query(SimpleSQLiteQuery(sql, args)).use { cursor ->
            val rows = ArrayList<T>(cursor.count)
            while (cursor.moveToNext()) {
                rows.add(row(cursor))
            }
            return rows
        }
    }

    private fun write(sql: String, args: Array<Any?>) {
        // Each write runs in its own transaction on the writable connection, and the invalidation
        // tracker learns of the change when that transaction ends.
        runInTransaction(Runnable { openHelper.writableDatabase.execSQL(sql, args) })
    }

    /**
     * Suspends while Room runs block on its query executor outside a transaction, then returns the
     * block's result.
     */
    private suspend fun <T> inBackground(block: () -> T): T = CoroutinesRoom.execute(this, false, Callable { block() })

    /**
     * Looks the column up by name and throws if the result lacks it; SQL NULL becomes Kotlin null.
     */
    private fun Cursor.string(column: String): String? = getColumnIndexOrThrow(column).let { if (isNull(it)) null else getString(it) }

    /**
     * Throws if the column is absent. Callers use it only on columns declared NOT NULL or given a
     * fallback in the query.
     */
    private fun Cursor.long(column: String): Long = getLong(getColumnIndexOrThrow(column))

    /**
     * Maps a chat_rooms row; valueOf throws IllegalArgumentException when type is not the name of
     * a RoomType constant.
     */
    private fun toRoom(cursor: Cursor) = ChatRoomsTable(
        cursor.string("roomId")!!,
        cursor.string("userOrGroupId")!!,
        cursor.long("lastMessageId").toInt(),
        RoomType.valueOf(cursor.string("type")!!),
        cursor.long("updatedTimestamp")
    )

    /**
     * Builds a ChatMessage from a chat_users row in uid, name, imageUrl order; all three columns
     * are NOT NULL in the schema.
     */
    private fun toUser(cursor: Cursor) =
        ChatMessage(cursor.string("uid")!!, cursor.string("name")!!, cursor.string("imageUrl")!!)

    private inner class RoomDaoImpl : ChatRoomDao {
        // The room keeps the id of the newest message fetched for it.
        override fun getUnreadCount(roomId: String): Int =
            read("SELECT lastMessageId FROM chat_rooms WHERE roomId = ?", arrayOf(roomId)) { it.getInt(0) }
                .firstOrNull() ?: 0

        // A room with no row reads as INDIVIDUAL instead of null.
        override fun getRoomType(roomId: String): RoomType =
            read("SELECT type FROM chat_rooms WHERE roomId = ?", arrayOf(roomId)) { RoomType.valueOf(it.getString(0)) }
                .firstOrNull() ?: RoomType.INDIVIDUAL

        // A blocking call with no ORDER BY. Room's query() rejects it on the main thread unless
        // the database allows main-thread queries.
        override fun getAllRooms(): List<ChatRoomsTable> = read("SELECT * FROM chat_rooms", arrayOf(), ::toRoom)

        override suspend fun getRoom(roomId: String): ChatRoomsTable? = inBackground {
            read("SELECT * FROM chat_rooms WHERE roomId = ?", arrayOf(roomId), ::toRoom).firstOrNull()
        }

        // Only raises the stored id, because rows with an equal or higher lastMessageId are left
        // alone. For example, stored 40 with 35 stays 40, and stored 40 with 52 becomes 52.
        override suspend fun updateUnreadCount(roomId: String, messageId: Int) = inBackground {
            write("UPDATE chat_rooms SET lastMessageId = ? WHERE roomId = ? AND lastMessageId < ?", arrayOf(messageId, roomId, messageId))
        }

        // Sets updatedTimestamp to the newest sentTimestamp among the room's messages. With no
        // messages, MAX gives NULL and COALESCE picks the value of ClockUtils.now().
        override suspend fun updateRoomLastMessage(roomId: String, lastMessageId: String) = inBackground {
            write(
                "UPDATE chat_rooms SET updatedTimestamp = (SELECT COALESCE(MAX(sentTimestamp), ?) FROM MessageTable WHERE localRoomId = ?) WHERE roomId = ?",
                arrayOf(ClockUtils.now(), roomId, roomId)
            )
        }

        // INSERT OR REPLACE rewrites the whole row, but the bound lastMessageId is the larger of
        // the new value and the stored one, so a reinsert never lowers it. For example, stored 40
        // with new 12 keeps 40, and with no existing row MAX(12, 0) gives 12.
        override suspend fun insertRoom(room: ChatRoomsTable): Long = inBackground {
            // The subquery and the replace run in one transaction, and executeInsert's rowid
            // becomes the result of insertRoom.
            runInTransaction(Callable {
                openHelper.writableDatabase.compileStatement(
                    "INSERT OR REPLACE INTO chat_rooms (roomId, userOrGroupId, lastMessageId, type, updatedTimestamp) VALUES (?, ?, MAX(?, COALESCE((SELECT lastMessageId FROM chat_rooms WHERE roomId = ?), 0)), ?, ?)"
                ).run {
                    bindString(1, room.roomId)
                    bindString(2, room.userOrGroupId)
                    bindLong(3, room.lastMessageId.toLong())
                    // The room id is bound twice: once as the inserted value, and once for the
                    // subquery that reads the old lastMessageId.
                    bindString(4, room.roomId)
                    bindString(5, room.type.name)
                    bindLong(6, room.updatedTimestamp)
                    executeInsert()
                }
            })
        }
    }

    /**
     * One object serves the contact, attachment and sync interfaces over chat_users and
     * chat_members.
     */
    private inner class UserDaoImpl : ContactDao, AttachmentDao, SyncDao {
        override suspend fun insertParticipant(entity: ParticipantEntity): Long = inBackground {
            // INSERT OR IGNORE leaves an existing membership row and its receipt ids unchanged.
            // Reading the row back returns the same rowid whether it was just inserted or already
            // there; the two steps run in separate transactions.
            write("INSERT OR IGNORE INTO chat_members (groupId, uid, deliveredMessageId, readMessageId) VALUES (?, ?, 0, 0)", arrayOf(entity.groupId, entity.uid))
            read("SELECT rowid FROM chat_members WHERE groupId = ? AND uid = ?", arrayOf(entity.groupId, entity.uid)) { it.getLong(0) }.first()
        }

        override suspend fun getById(id: String): ChatContact? = findById(id)

        override suspend fun updateReceipt(receiptEntity: ReceiptEntity) = inBackground {
            // Replaces the member's whole row, so both receipt ids take the new values even when
            // they are lower; there is no MAX guard as in insertRoom.
            write(
                "INSERT OR REPLACE INTO chat_members (groupId, uid, deliveredMessageId, readMessageId) VALUES (?, ?, ?, ?)",
                arrayOf(receiptEntity.groupId, receiptEntity.uid, receiptEntity.deliveredMessageId, receiptEntity.readMessageId)
            )
        }

        override suspend fun insertMessage(user: ChatMessage): Long = inBackground {
            // On a uid conflict, REPLACE deletes the old row and inserts a new one, so the rowid
            // read back may differ from the user's earlier rowid.
            write("INSERT OR REPLACE INTO chat_users (uid, name, imageUrl) VALUES (?, ?, ?)", arrayOf(user.uid, user.name, user.imageUrl))
            read("SELECT rowid FROM chat_users WHERE uid = ?", arrayOf(user.uid)) { it.getLong(0) }.first()
        }

        override suspend fun insert(user: ChatMessage) {
            // Discards the rowid that insertMessage returns.
            insertMessage(user)
        }

        override suspend fun findById(uid: String): ChatMessage? = inBackground {
            read("SELECT * FROM chat_users WHERE uid = ?", arrayOf(uid), ::toUser).firstOrNull()
        }

        /**
         * Emits a new list whenever chat_users or chat_members change. The inner join leaves out
         * members who have no chat_users row.
         */
        override fun observeByGroupId(groupId: String): Flow<List<ChatMessage>> =
            CoroutinesRoom.createFlow(this@AppDatabase_Impl, false, arrayOf("chat_users", "chat_members"), Callable {
                read(
                    "SELECT u.* FROM chat_users u JOIN chat_members m ON m.uid = u.uid WHERE m.groupId = ?",
                    arrayOf(groupId), ::toUser
                )
            })
    }

    private inner class RoomsSourceImpl : ChatRoomsWithUsersSource {
        /**
         * Each call returns a new source; once a source is invalidated, Paging asks for another
         * one.
         */
        override fun observeRoomsWithUsers(uid: String): PagingSource<Int, ChatRoomsWithUsersAndLastMessage> =
            RoomsPagingSource(uid)
    }

    /**
     * Pages of the rooms, newest activity first, each with its last message, its user or group and the number of
     * messages from others not yet seen. A change to the tables invalidates it.
     */
    private inner class RoomsPagingSource(private val uid: String) : PagingSource<Int, ChatRoomsWithUsersAndLastMessage>() {
        /**
         * Watches the three tables that ROOMS_QUERY reads; chat_members is not in the query and is
         * not watched.
         */
        private val observer = object : InvalidationTracker.Observer(arrayOf("chat_rooms", "MessageTable", "chat_users")) {
            override fun onInvalidated(tables: Set<String>) {
                invalidate()
            }
        }

        init {
            // A weak observer lets the source be collected when Paging drops it. The callback also
            // removes the observer from the tracker once the source is invalidated.
            invalidationTracker.addWeakObserver(observer)
            registerInvalidatedCallback { invalidationTracker.removeObserver(observer) }
        }

        /**
         * Returning null makes every refresh start again at offset 0.
         */
        override fun getRefreshKey(state: PagingState<Int, ChatRoomsWithUsersAndLastMessage>): Int? = null

        override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ChatRoomsWithUsersAndLastMessage> {
            // Keys are row offsets, and the first load has no key.
            val offset = params.key ?: 0
            val rows = inBackground {
                // The array fills ROOMS_QUERY's numbered parameters: ?1 is uid, ?2 the page size
                // and ?3 the offset.
                read(ROOMS_QUERY, arrayOf(uid, params.loadSize, offset)) { c ->
                    ChatRoomsWithUsersAndLastMessage(
                        localRoomId = c.string("localRoomId")!!,
                        userOrGroupId = c.string("userOrGroupId")!!,
                        lastMessageId = c.long("lastMessageId").toInt(),
                        type = RoomType.valueOf(c.string("type")!!),
                        updatedTimestamp = c.long("updatedTimestamp"),
                        senderId = c.string("senderId"),
                        messageData = c.string("messageData"),
                        messageType = MessageType.valueOf(c.string("messageType")!!),
                        deliveryStatus = DeliveryStatus.valueOf(c.string("deliveryStatus")!!),
                        sentTimestamp = c.long("sentTimestamp"),
                        userId = c.string("userId"),
                        userName = c.string("userName"),
                        profilePic = c.string("profilePic"),
                        groupId = c.string("groupId"),
                        groupName = c.string("groupName"),
                        groupIcon = c.string("groupIcon"),
                        status = false,
                        unreadCount = c.long("unreadCount").toInt()
                    )
                }
            }
            // With loadSize 20 and offset 40, a full page of 20 rows gives prevKey 20 and nextKey
            // 60. A page of 7 rows gives nextKey null, which ends paging. Offset 10 gives prevKey
            // 0 through maxOf.
            return LoadResult.Page(
                data = rows,
                prevKey = if (offset == 0) null else maxOf(0, offset - params.loadSize),
                nextKey = if (rows.size < params.loadSize) null else offset + rows.size
            )
        }
    }

    companion object {
        /**
         * Used for create, drop, clear and invalidation tracking, so a new table must be listed
         * here to be covered by all four.
         */
        private val TABLES = arrayOf("MessageTable", "chat_rooms", "chat_users", "chat_members")

        /**
         * For each room it takes the latest message by sentTimestamp, with ties going to the
         * higher localMessageId. It joins the user or group row keyed by userOrGroupId, and counts
         * messages in the room that were not sent by ?1 and are not SEEN. Rooms without messages
         * fall back to TEXT, WAITING and the room's updatedTimestamp, which also sorts them. A
         * message with NULL deliveryStatus or NULL senderId is not counted, since != against NULL
         * is not true in SQL.
         */
        private const val ROOMS_QUERY = """
            SELECT r.roomId AS localRoomId, r.userOrGroupId, r.lastMessageId, r.type, r.updatedTimestamp,
                m.senderId, m.messageData, COALESCE(m.messageType, 'TEXT') AS messageType,
                COALESCE(m.deliveryStatus, 'WAITING') AS deliveryStatus,
                COALESCE(m.sentTimestamp, r.updatedTimestamp) AS sentTimestamp,
                CASE WHEN r.type = 'INDIVIDUAL' THEN r.userOrGroupId END AS userId,
                CASE WHEN r.type = 'INDIVIDUAL' THEN COALESCE(u.name, r.userOrGroupId) END AS userName,
                CASE WHEN r.type = 'INDIVIDUAL' THEN u.imageUrl END AS profilePic,
                CASE WHEN r.type = 'GROUP' THEN r.userOrGroupId END AS groupId,
                CASE WHEN r.type = 'GROUP' THEN COALESCE(u.name, r.userOrGroupId) END AS groupName,
                CASE WHEN r.type = 'GROUP' THEN u.imageUrl END AS groupIcon,
                (SELECT COUNT(*) FROM MessageTable x WHERE x.localRoomId = r.roomId AND x.senderId != ?1
                    AND x.deliveryStatus != 'SEEN') AS unreadCount
            FROM chat_rooms r
            LEFT JOIN MessageTable m ON m.localMessageId = (SELECT y.localMessageId FROM MessageTable y
                WHERE y.localRoomId = r.roomId ORDER BY y.sentTimestamp DESC, y.localMessageId DESC LIMIT 1)
            LEFT JOIN chat_users u ON u.uid = r.userOrGroupId
            ORDER BY COALESCE(m.sentTimestamp, r.updatedTimestamp) DESC
            LIMIT ?2 OFFSET ?3"""
    }
}
