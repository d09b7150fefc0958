/*
 * Declares six abstract DAO accessors on a Room database, one for each store.
 */
package com.selrezo.chatSdk.data.local

import androidx.room.RoomDatabase
import app.chat.store.ChatRoomDao
import app.chat.store.ChatRoomsWithUsersSource
import contacts.ContactDao
import attachments.AttachmentDao
import app.message.db.ChatMessageDao
import sync.SyncDao

abstract class AppDatabase : RoomDatabase() {

    /**
     * Choose an accessor by its return type, not its name; this one returns
     * ChatRoomsWithUsersSource.
     */
    abstract fun getMessageDao(): ChatRoomsWithUsersSource
    abstract fun getConversationDao(): ChatRoomDao
    abstract fun getContactDao(): ContactDao
    abstract fun getAttachmentDao(): AttachmentDao
    abstract fun getGroupDao(): ChatMessageDao
    abstract fun getSyncDao(): SyncDao

}
