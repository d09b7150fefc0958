/*
 * Stores chat messages in MessageTable of a Room database and reads them back as ChatMessageEntity
 * objects. On the way in, entity fields become bound SQL parameters; on the way out, cursor rows
 * become entities. Writes use one insertion adapter and a set of reusable UPDATE statements, each
 * acquired, bound, run inside a transaction and then released. The suspending writes go through
 * CoroutinesRoom, and the other writes block the calling thread. Reads either run once, or sit
 * inside LiveData or a Flow that reruns the same bound query whenever the watched tables change.
 * One MessageConverters instance turns message types and delivery statuses into stored text and
 * back, so the 'SEEN', 'DELIVERED' and 'TEXT' literals in the SQL match only if the converter
 * writes those exact spellings.
 */
package app.message.db;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import app.message.db.converter.MessageConverters;
import app.chat.model.DeliveryStatus;
import app.message.model.MessageType;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

public final class MessageDaoImpl implements ChatMessageDao {
   /**
    * Every query, statement and transaction in this class runs against this database, and its
    * invalidation tracker drives the observable reads.
    */
   private final RoomDatabase __db;
   /**
    * Writes whole ChatMessageEntity rows with INSERT OR REPLACE; its bind method fixes which
    * entity field fills each of the fourteen placeholders.
    */
   private final EntityInsertionAdapter<ChatMessageEntity> __insertionAdapterOfChatMessageEntity;
   /**
    * Shared by every bind and every read to map MessageType and DeliveryStatus to stored text and
    * back; whenever it returns null, that column is bound as SQL NULL.
    */
   private final MessageConverters converters = new MessageConverters();
   /**
    * Each of these fields wraps one reusable UPDATE. acquire hands out the compiled statement, and
    * release must follow in finally. A caller that finds the statement still held gets a
    * separately compiled copy instead of the shared one.
    */
   private final SharedSQLiteStatement updateMessageIdStatement;
   private final SharedSQLiteStatement markAllSyncedStatement;
   private final SharedSQLiteStatement updateStatusAndSyncStatement;
   private final SharedSQLiteStatement unsyncStatement;
   private final SharedSQLiteStatement updateStatusUpToStatement;
   private final SharedSQLiteStatement updateStatusForOtherSendersStatement;
   private final SharedSQLiteStatement updateStatusBeforeTimeStatement;
   private final SharedSQLiteStatement updateStatusBySenderStatement;

   /**
    * Builds the insertion adapter and all shared updates up front. Their SQL strings are only
    * compiled when a statement is first acquired, so building the DAO does no database work.
    */
   public MessageDaoImpl(final RoomDatabase __db) {
      this.__db = __db;
      this.__insertionAdapterOfChatMessageEntity = new EntityInsertionAdapter<ChatMessageEntity>(__db) {
         @Override
         public String createQuery() {
            // The fourteenth placeholder goes through nullif, so a row id of 0 is written as NULL
            // and any other id is written as given. Under OR REPLACE, a new row that clashes with
            // an existing one on a unique or primary key column deletes that row before the new
            // one goes in.
            return "INSERT OR REPLACE INTO `MessageTable` (`messageId`,`localRoomId`,`senderId`,`receiverId`,`messageData`,`messageType`,`sentTimestamp`,`deliveredTimestamp`,`deliveryStatus`,`mediaLocalUrl`,`mediaRemoteUrl`,`thumbUrl`,`isSync`,`localMessageId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0))";
         }

         @Override
         public void bind(SupportSQLiteStatement stmt, ChatMessageEntity value) {
            // Placeholders count from 1 in the column order of the INSERT above. Every one of the
            // fourteen is bound on each call, with NULL standing in for an absent field, so a
            // reused statement carries nothing over from the previous entity.
            if (value.getMessageId() == null) {
               stmt.bindNull(1);
            } else {
               // messageId is a nullable Integer; the cast unboxes it, then widens it to long for
               // bindLong.
               stmt.bindLong(1, (long)(Integer)value.getMessageId());
            }

            if (value.getLocalRoomId() == null) {
               stmt.bindNull(2);
            } else {
               stmt.bindString(2, value.getLocalRoomId());
            }

            if (value.getSenderId() == null) {
               stmt.bindNull(3);
            } else {
               stmt.bindString(3, value.getSenderId());
            }

            if (value.getReceiverId() == null) {
               stmt.bindNull(4);
            } else {
               stmt.bindString(4, value.getReceiverId());
            }

            if (value.getMessageData() == null) {
               stmt.bindNull(5);
            } else {
               stmt.bindString(5, value.getMessageData());
            }

            // The converter's text, not the enum itself, lands in the column, and the status and
            // type literals in the queries below are compared against that text.
            String _tmp = MessageDaoImpl.this.converters.fromMessageType(value.getMessageType());
            if (_tmp == null) {
               stmt.bindNull(6);
            } else {
               stmt.bindString(6, _tmp);
            }

            // sentTimestamp is a primitive and is bound on every call, while deliveredTimestamp
            // may be absent and then becomes NULL.
            stmt.bindLong(7, value.getSentTimestamp());
            if (value.getDeliveredTimestamp() == null) {
               stmt.bindNull(8);
            } else {
               stmt.bindLong(8, (long)value.getDeliveredTimestamp());
            }

            String _tmp_1 = MessageDaoImpl.this.converters.fromDeliveryStatus(value.getDeliveryStatus());
            if (_tmp_1 == null) {
               stmt.bindNull(9);
            } else {
               stmt.bindString(9, _tmp_1);
            }

            if (value.getMediaLocalUrl() == null) {
               stmt.bindNull(10);
            } else {
               stmt.bindString(10, value.getMediaLocalUrl());
            }

            if (value.getMediaRemoteUrl() == null) {
               stmt.bindNull(11);
            } else {
               stmt.bindString(11, value.getMediaRemoteUrl());
            }

            if (value.getThumbUrl() == null) {
               stmt.bindNull(12);
            } else {
               stmt.bindString(12, value.getThumbUrl());
            }

            // SQLite has no boolean type, so isSync is stored as 1 or 0; every reader below treats
            // any nonzero value as true.
            stmt.bindLong(13, value.isSync() ? 1L : 0L);
            // getRowId fills localMessageId through the nullif above, so an entity whose row id is
            // still 0 does not store 0 as its local id.
            stmt.bindLong(14, value.getRowId());
         }
      };
      this.updateMessageIdStatement = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            // Only rows whose status is neither 'SEEN' nor 'DELIVERED' change, so this update
            // never moves a message out of either state. A row whose status is NULL fails both
            // comparisons and is also left alone.
            String _query = "UPDATE messagetable SET deliveryStatus = ?, isSync = 1, messageId = ? WHERE localMessageId = ? AND deliveryStatus != 'SEEN' AND deliveryStatus != 'DELIVERED'";
            return _query;
         }
      };
      this.markAllSyncedStatement = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            // Only rows still at 0 are touched, so a second call right after the first changes
            // nothing.
            String _query = "UPDATE  messagetable SET isSync = 1 WHERE isSync = 0";
            return _query;
         }
      };
      this.updateStatusAndSyncStatement = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            // Matches on messageId, not localMessageId, so a row whose messageId is still NULL is
            // never reached.
            String _query = "UPDATE messagetable SET deliveryStatus = ?, isSync = 1 WHERE messageId = ?";
            return _query;
         }
      };
      this.unsyncStatement = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            String _query = "UPDATE  messagetable SET isSync = 0 WHERE localMessageId = ?";
            return _query;
         }
      };
      this.updateStatusUpToStatement = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            // A range update: every message with messageId at or below the bound takes the new
            // status unless it is already 'SEEN'. For example, a bound of 5 reaches ids 1 to 5,
            // while rows with a NULL messageId compare as unknown and are skipped.
            String _query = "UPDATE MessageTable SET deliveryStatus = ? WHERE messageId <= ? AND deliveryStatus != 'SEEN'";
            return _query;
         }
      };
      this.updateStatusForOtherSendersStatement = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            // The four placeholders, in order, are the new status, the current status, the
            // excluded sender and the room. Rows from the given sender are left alone, and so are
            // rows whose senderId is NULL, because != NULL is never true.
            String _query = "UPDATE MessageTable SET deliveryStatus = ? WHERE deliveryStatus = ? and senderId != ? and localRoomId  =?";
            return _query;
         }
      };
      this.updateStatusBeforeTimeStatement = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            // Like the query above, but it keeps only the given sender instead of excluding it,
            // and adds an inclusive upper bound on sentTimestamp.
            String _query = "UPDATE MessageTable SET deliveryStatus = ? WHERE deliveryStatus = ? and senderId = ? and localRoomId  =? and sentTimestamp <=? ";
            return _query;
         }
      };
      this.updateStatusBySenderStatement = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            // messageId and senderId must both match, so an id alone cannot change a message that
            // came from another sender.
            String _query = "UPDATE  messagetable SET deliveryStatus = ? WHERE messageId = ?  AND senderId = ?";
            return _query;
         }
      };
   }

   /**
    * Reports that no converter instances have to be supplied to this DAO from outside; the
    * converters field is built in place.
    */
   public static List<Class<?>> getRequiredConverters() {
      return Collections.emptyList();
   }

   @Override
   public Object insertMessage(final ChatMessageEntity message, Continuation<? super Unit> $completion) {
      // The true flag makes CoroutinesRoom run the callable on Room's transaction dispatcher, so
      // the caller suspends instead of blocking. The explicit begin, success and end calls still
      // decide whether the insert commits.
      return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
         @Override
         public Unit call() throws Exception {
            // setTransactionSuccessful is reached only if insert returns. An exception skips it,
            // and endTransaction in finally then rolls the insert back.
            MessageDaoImpl.this.__db.beginTransaction();

            try {
               MessageDaoImpl.this.__insertionAdapterOfChatMessageEntity.insert(message);
               MessageDaoImpl.this.__db.setTransactionSuccessful();
               // The finally block ends the transaction before this value reaches the suspended
               // caller, so resuming means the row is committed.
               return Unit.INSTANCE;
            } finally {
               MessageDaoImpl.this.__db.endTransaction();
            }
         }
      }, $completion);
   }

   @Override
   public Object insertMessageList(final List<ChatMessageEntity> messages, Continuation<? super Unit> $completion) {
      // Same flow as insertMessage, but the whole list goes in one transaction: if any row's
      // insert throws, none of the rows are kept. An empty list commits an empty transaction.
      return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
         @Override
         public Unit call() throws Exception {
            MessageDaoImpl.this.__db.beginTransaction();

            try {
               MessageDaoImpl.this.__insertionAdapterOfChatMessageEntity.insert(messages);
               MessageDaoImpl.this.__db.setTransactionSuccessful();
               return Unit.INSTANCE;
            } finally {
               MessageDaoImpl.this.__db.endTransaction();
            }
         }
      }, $completion);
   }

   @Override
   public LiveData<List<ChatMessageEntity>> observeMessages(String localRoomId, String senderId, DeliveryStatus deliveryStatus) {
      // Bound once here and reused by every rerun of the callable below. It selects the room's
      // rows whose status differs from the given one and whose sender is not the given sender.
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM MessageTable WHERE deliveryStatus != ? and localRoomId=? and senderId <> ?", 3);
      String _tmp = this.converters.fromDeliveryStatus(deliveryStatus);
      // A null status, room or sender binds NULL, and any comparison with NULL is unknown in SQL.
      // The query then returns no rows at all; it does not ignore that filter.
      if (_tmp == null) {
         _statement.bindNull(1);
      } else {
         _statement.bindString(1, _tmp);
      }

      if (localRoomId == null) {
         _statement.bindNull(2);
      } else {
         _statement.bindString(2, localRoomId);
      }

      if (senderId == null) {
         _statement.bindNull(3);
      } else {
         _statement.bindString(3, senderId);
      }

      // The callable reruns whenever MessageTable is reported changed while the LiveData has
      // active observers. The false flag means each run is a plain read, not one wrapped in a
      // transaction.
      return this.__db.getInvalidationTracker().createLiveData(new String[]{"MessageTable"}, false, new Callable<List<ChatMessageEntity>>() {
         @Override
         public List<ChatMessageEntity> call() throws Exception {
            // The cursor is closed in finally, even when a column lookup throws partway through.
            Cursor _cursor = DBUtil.query(MessageDaoImpl.this.__db, _statement, false, null);

            List<ChatMessageEntity> _result;
            try {
               // Column positions are looked up by name on every run, and getColumnIndexOrThrow
               // fails the whole read if any expected column is missing.
               int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "messageId");
               int _cursorIndexOfLocalRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "localRoomId");
               int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "senderId");
               int _cursorIndexOfReceiverId = CursorUtil.getColumnIndexOrThrow(_cursor, "receiverId");
               int _cursorIndexOfMessageData = CursorUtil.getColumnIndexOrThrow(_cursor, "messageData");
               int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
               int _cursorIndexOfSentTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "sentTimestamp");
               int _cursorIndexOfDeliveredTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "deliveredTimestamp");
               int _cursorIndexOfDeliveryStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "deliveryStatus");
               int _cursorIndexOfMediaLocalUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaLocalUrl");
               int _cursorIndexOfMediaRemoteUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaRemoteUrl");
               int _cursorIndexOfThumbUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbUrl");
               int _cursorIndexOfIsSync = CursorUtil.getColumnIndexOrThrow(_cursor, "isSync");
               int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "localMessageId");
               // Presized to the cursor's row count, so the list does not regrow while it fills.
               _result = new ArrayList<ChatMessageEntity>(_cursor.getCount());

               while(_cursor.moveToNext()) {
                  Integer _tmpMessageId;
                  // Nullable columns are checked with isNull first, so a NULL becomes a Java null
                  // and not a primitive default such as 0.
                  if (_cursor.isNull(_cursorIndexOfMessageId)) {
                     _tmpMessageId = null;
                  } else {
                     _tmpMessageId = _cursor.getInt(_cursorIndexOfMessageId);
                  }

                  String _tmpLocalRoomId;
                  if (_cursor.isNull(_cursorIndexOfLocalRoomId)) {
                     _tmpLocalRoomId = null;
                  } else {
                     _tmpLocalRoomId = _cursor.getString(_cursorIndexOfLocalRoomId);
                  }

                  String _tmpSenderId;
                  if (_cursor.isNull(_cursorIndexOfSenderId)) {
                     _tmpSenderId = null;
                  } else {
                     _tmpSenderId = _cursor.getString(_cursorIndexOfSenderId);
                  }

                  String _tmpReceiverId;
                  if (_cursor.isNull(_cursorIndexOfReceiverId)) {
                     _tmpReceiverId = null;
                  } else {
                     _tmpReceiverId = _cursor.getString(_cursorIndexOfReceiverId);
                  }

                  String _tmpMessageData;
                  if (_cursor.isNull(_cursorIndexOfMessageData)) {
                     _tmpMessageData = null;
                  } else {
                     _tmpMessageData = _cursor.getString(_cursorIndexOfMessageData);
                  }

                  String _tmp_1;
                  if (_cursor.isNull(_cursorIndexOfMessageType)) {
                     _tmp_1 = null;
                  } else {
                     _tmp_1 = _cursor.getString(_cursorIndexOfMessageType);
                  }

                  // Stored text goes back through the same converter that wrote it on insert.
                  MessageType _tmpMessageType = MessageDaoImpl.this.converters.toMessageType(_tmp_1);
                  // Read without a null check, because the entity takes sentTimestamp as a
                  // primitive long.
                  long _tmpSentTimestamp = _cursor.getLong(_cursorIndexOfSentTimestamp);
                  Long _tmpDeliveredTimestamp;
                  if (_cursor.isNull(_cursorIndexOfDeliveredTimestamp)) {
                     _tmpDeliveredTimestamp = null;
                  } else {
                     _tmpDeliveredTimestamp = _cursor.getLong(_cursorIndexOfDeliveredTimestamp);
                  }

                  String _tmp_2;
                  if (_cursor.isNull(_cursorIndexOfDeliveryStatus)) {
                     _tmp_2 = null;
                  } else {
                     _tmp_2 = _cursor.getString(_cursorIndexOfDeliveryStatus);
                  }

                  DeliveryStatus _tmpDeliveryStatus = MessageDaoImpl.this.converters.toDeliveryStatus(_tmp_2);
                  String _tmpMediaLocalUrl;
                  if (_cursor.isNull(_cursorIndexOfMediaLocalUrl)) {
                     _tmpMediaLocalUrl = null;
                  } else {
                     _tmpMediaLocalUrl = _cursor.getString(_cursorIndexOfMediaLocalUrl);
                  }

                  String _tmpMediaRemoteUrl;
                  if (_cursor.isNull(_cursorIndexOfMediaRemoteUrl)) {
                     _tmpMediaRemoteUrl = null;
                  } else {
                     _tmpMediaRemoteUrl = _cursor.getString(_cursorIndexOfMediaRemoteUrl);
                  }

                  String _tmpThumbUrl;
                  if (_cursor.isNull(_cursorIndexOfThumbUrl)) {
                     _tmpThumbUrl = null;
                  } else {
                     _tmpThumbUrl = _cursor.getString(_cursorIndexOfThumbUrl);
                  }

                  boolean _tmpIsSync = _cursor.getInt(_cursorIndexOfIsSync) != 0;
                  ChatMessageEntity _item;
                  // localMessageId is not a constructor argument, so it is applied afterwards
                  // through setRowId.
                  _item = new ChatMessageEntity(_tmpMessageId, _tmpLocalRoomId, _tmpSenderId, _tmpReceiverId, _tmpMessageData, _tmpMessageType, _tmpSentTimestamp, _tmpDeliveredTimestamp, _tmpDeliveryStatus, _tmpMediaLocalUrl, _tmpMediaRemoteUrl, _tmpThumbUrl, _tmpIsSync);
                  long _tmpRowId = _cursor.getLong(_cursorIndexOfRowId);
                  _item.setRowId(_tmpRowId);
                  _result.add(_item);
               }
            } finally {
               // Closing the cursor ends only this run; the bound query is kept for the next
               // rerun.
               _cursor.close();
            }

            return _result;
         }

         @Override
         protected void finalize() {
            // The query object is shared by all reruns, so it goes back to the pool only when the
            // garbage collector finalizes the callable itself.
            _statement.release();
         }
      });
   }

   @Override
   public LiveData<List<ChatMessageEntity>> observeMessagesByStatus(String receiverId, DeliveryStatus deliveryStatus) {
      // Selects messages addressed to receiverId that are in exactly the given status. A null for
      // either argument binds NULL and matches nothing, since = NULL is never true.
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM messagetable WHERE deliveryStatus = ? and receiverId=?", 2);
      String _tmp = this.converters.fromDeliveryStatus(deliveryStatus);
      if (_tmp == null) {
         _statement.bindNull(1);
      } else {
         _statement.bindString(1, _tmp);
      }

      if (receiverId == null) {
         _statement.bindNull(2);
      } else {
         _statement.bindString(2, receiverId);
      }

      // Reruns the read whenever messagetable changes while the LiveData is observed. As in
      // observeMessages, no transaction wraps each run.
      return this.__db.getInvalidationTracker().createLiveData(new String[]{"messagetable"}, false, new Callable<List<ChatMessageEntity>>() {
         @Override
         public List<ChatMessageEntity> call() throws Exception {
            Cursor _cursor = DBUtil.query(MessageDaoImpl.this.__db, _statement, false, null);

            List<ChatMessageEntity> _result;
            try {
               int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "messageId");
               int _cursorIndexOfLocalRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "localRoomId");
               int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "senderId");
               int _cursorIndexOfReceiverId = CursorUtil.getColumnIndexOrThrow(_cursor, "receiverId");
               int _cursorIndexOfMessageData = CursorUtil.getColumnIndexOrThrow(_cursor, "messageData");
               int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
               int _cursorIndexOfSentTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "sentTimestamp");
               int _cursorIndexOfDeliveredTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "deliveredTimestamp");
               int _cursorIndexOfDeliveryStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "deliveryStatus");
               int _cursorIndexOfMediaLocalUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaLocalUrl");
               int _cursorIndexOfMediaRemoteUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaRemoteUrl");
               int _cursorIndexOfThumbUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbUrl");
               int _cursorIndexOfIsSync = CursorUtil.getColumnIndexOrThrow(_cursor, "isSync");
               int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "localMessageId");
               _result = new ArrayList<ChatMessageEntity>(_cursor.getCount());

               // One entity per row, added in cursor order. The query has no ORDER BY, so that
               // order is whatever SQLite yields.
               while(_cursor.moveToNext()) {
                  Integer _tmpMessageId;
                  if (_cursor.isNull(_cursorIndexOfMessageId)) {
                     _tmpMessageId = null;
                  } else {
                     _tmpMessageId = _cursor.getInt(_cursorIndexOfMessageId);
                  }

                  String _tmpLocalRoomId;
                  if (_cursor.isNull(_cursorIndexOfLocalRoomId)) {
                     _tmpLocalRoomId = null;
                  } else {
                     _tmpLocalRoomId = _cursor.getString(_cursorIndexOfLocalRoomId);
                  }

                  String _tmpSenderId;
                  if (_cursor.isNull(_cursorIndexOfSenderId)) {
                     _tmpSenderId = null;
                  } else {
                     _tmpSenderId = _cursor.getString(_cursorIndexOfSenderId);
                  }

                  String _tmpReceiverId;
                  if (_cursor.isNull(_cursorIndexOfReceiverId)) {
                     _tmpReceiverId = null;
                  } else {
                     _tmpReceiverId = _cursor.getString(_cursorIndexOfReceiverId);
                  }

                  String _tmpMessageData;
                  if (_cursor.isNull(_cursorIndexOfMessageData)) {
                     _tmpMessageData = null;
                  } else {
                     _tmpMessageData = _cursor.getString(_cursorIndexOfMessageData);
                  }

                  String _tmp_1;
                  if (_cursor.isNull(_cursorIndexOfMessageType)) {
                     _tmp_1 = null;
                  } else {
                     _tmp_1 = _cursor.getString(_cursorIndexOfMessageType);
                  }

                  // Both enums come back through the converter, mirroring the bind step in the
                  // insertion adapter.
                  MessageType _tmpMessageType = MessageDaoImpl.this.converters.toMessageType(_tmp_1);
                  long _tmpSentTimestamp = _cursor.getLong(_cursorIndexOfSentTimestamp);
                  Long _tmpDeliveredTimestamp;
                  if (_cursor.isNull(_cursorIndexOfDeliveredTimestamp)) {
                     _tmpDeliveredTimestamp = null;
                  } else {
                     _tmpDeliveredTimestamp = _cursor.getLong(_cursorIndexOfDeliveredTimestamp);
                  }

                  String _tmp_2;
                  if (_cursor.isNull(_cursorIndexOfDeliveryStatus)) {
                     _tmp_2 = null;
                  } else {
                     _tmp_2 = _cursor.getString(_cursorIndexOfDeliveryStatus);
                  }

                  DeliveryStatus _tmpDeliveryStatus = MessageDaoImpl.this.converters.toDeliveryStatus(_tmp_2);
                  String _tmpMediaLocalUrl;
                  if (_cursor.isNull(_cursorIndexOfMediaLocalUrl)) {
                     _tmpMediaLocalUrl = null;
                  } else {
                     _tmpMediaLocalUrl = _cursor.getString(_cursorIndexOfMediaLocalUrl);
                  }

                  String _tmpMediaRemoteUrl;
                  if (_cursor.isNull(_cursorIndexOfMediaRemoteUrl)) {
                     _tmpMediaRemoteUrl = null;
                  } else {
                     _tmpMediaRemoteUrl = _cursor.getString(_cursorIndexOfMediaRemoteUrl);
                  }

                  String _tmpThumbUrl;
                  if (_cursor.isNull(_cursorIndexOfThumbUrl)) {
                     _tmpThumbUrl = null;
                  } else {
                     _tmpThumbUrl = _cursor.getString(_cursorIndexOfThumbUrl);
                  }

                  // Any nonzero stored integer counts as synced, matching the 1 or 0 the adapter
                  // writes.
                  boolean _tmpIsSync = _cursor.getInt(_cursorIndexOfIsSync) != 0;
                  ChatMessageEntity _item;
                  _item = new ChatMessageEntity(_tmpMessageId, _tmpLocalRoomId, _tmpSenderId, _tmpReceiverId, _tmpMessageData, _tmpMessageType, _tmpSentTimestamp, _tmpDeliveredTimestamp, _tmpDeliveryStatus, _tmpMediaLocalUrl, _tmpMediaRemoteUrl, _tmpThumbUrl, _tmpIsSync);
                  // The row id is copied in after construction, since the constructor has no slot
                  // for it.
                  long _tmpRowId = _cursor.getLong(_cursorIndexOfRowId);
                  _item.setRowId(_tmpRowId);
                  _result.add(_item);
               }
            } finally {
               _cursor.close();
            }

            return _result;
         }

         @Override
         protected void finalize() {
            // Same lifecycle as in observeMessages: the pooled query is released only when this
            // callable is finalized.
            _statement.release();
         }
      });
   }

   // Returns the messageId of the most recent message not sent by the given sender, or 0 if there is none.
   @Override
   public int getMessageCount(String senderId) {
      // A row whose senderId is NULL fails the <> test and is never picked. A null argument also
      // matches nothing, which yields 0.
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT messageId FROM MessageTable where senderId <> ? ORDER BY sentTimestamp DESC LIMIT 1", 1);
      if (senderId == null) {
         _statement.bindNull(1);
      } else {
         _statement.bindString(1, senderId);
      }

      // Runs synchronously on the calling thread. The assertion refuses to mix this blocking read
      // with a suspending Room transaction that is already open.
      this.__db.assertNotSuspendingTransaction();
      Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);

      try {
         int _result;
         // Only the first column of the first row is read. With no row, 0 is returned, and callers
         // cannot tell that apart from a stored messageId of 0.
         if (_cursor.moveToFirst()) {
            _result = _cursor.getInt(0);
         } else {
            _result = 0;
         }

         return _result;
      } finally {
         _cursor.close();
         // This one-shot query came from a pool and is not reused, so it is released in finally
         // together with the cursor.
         _statement.release();
      }
   }

   @Override
   public void updateStatus(int messageId, DeliveryStatus status) {
      this.__db.assertNotSuspendingTransaction();
      SupportSQLiteStatement _stmt = this.updateStatusUpToStatement.acquire();
      String _tmp = this.converters.fromDeliveryStatus(status);
      if (_tmp == null) {
         _stmt.bindNull(1);
      } else {
         _stmt.bindString(1, _tmp);
      }

      _stmt.bindLong(2, (long)messageId);
      // Binding is done before the transaction opens, and the update commits only if
      // executeUpdateDelete returns without throwing.
      this.__db.beginTransaction();

      try {
         _stmt.executeUpdateDelete();
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
         // Released after endTransaction, so the shared statement is free for the next caller even
         // when the update throws.
         this.updateStatusUpToStatement.release(_stmt);
      }

   }

   @Override
   public void updateStatusBulk(DeliveryStatus from, DeliveryStatus to, String senderId, String roomId) {
      this.__db.assertNotSuspendingTransaction();
      SupportSQLiteStatement _stmt = this.updateStatusForOtherSendersStatement.acquire();
      String _tmp = this.converters.fromDeliveryStatus(to);
      if (_tmp == null) {
         _stmt.bindNull(1);
      } else {
         _stmt.bindString(1, _tmp);
      }

      String _tmp_1 = this.converters.fromDeliveryStatus(from);
      if (_tmp_1 == null) {
         _stmt.bindNull(2);
      } else {
         _stmt.bindString(2, _tmp_1);
      }

      // A null senderId or roomId makes its comparison unknown, and then no row is updated.
      if (senderId == null) {
         _stmt.bindNull(3);
      } else {
         _stmt.bindString(3, senderId);
      }

      if (roomId == null) {
         _stmt.bindNull(4);
      } else {
         _stmt.bindString(4, roomId);
      }

      this.__db.beginTransaction();

      try {
         // The count of affected rows is discarded, so a call that matches nothing looks the same
         // to the caller as one that updates rows.
         _stmt.executeUpdateDelete();
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
         this.updateStatusForOtherSendersStatement.release(_stmt);
      }

   }

   @Override
   public void updateStatusTransition(DeliveryStatus from, DeliveryStatus to, String senderId, String roomId, long time) {
      this.__db.assertNotSuspendingTransaction();
      SupportSQLiteStatement _stmt = this.updateStatusBeforeTimeStatement.acquire();
      String _tmp = this.converters.fromDeliveryStatus(to);
      if (_tmp == null) {
         _stmt.bindNull(1);
      } else {
         _stmt.bindString(1, _tmp);
      }

      String _tmp_1 = this.converters.fromDeliveryStatus(from);
      if (_tmp_1 == null) {
         _stmt.bindNull(2);
      } else {
         _stmt.bindString(2, _tmp_1);
      }

      if (senderId == null) {
         _stmt.bindNull(3);
      } else {
         _stmt.bindString(3, senderId);
      }

      if (roomId == null) {
         _stmt.bindNull(4);
      } else {
         _stmt.bindString(4, roomId);
      }

      // time fills the fifth placeholder and is compared with <= against sentTimestamp.
      _stmt.bindLong(5, time);
      this.__db.beginTransaction();

      try {
         _stmt.executeUpdateDelete();
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
         this.updateStatusBeforeTimeStatement.release(_stmt);
      }

   }

   @Override
   public void updateStatusById(int messageId, DeliveryStatus newStatus, String senderId) {
      this.__db.assertNotSuspendingTransaction();
      SupportSQLiteStatement _stmt = this.updateStatusBySenderStatement.acquire();
      String _tmp = this.converters.fromDeliveryStatus(newStatus);
      if (_tmp == null) {
         _stmt.bindNull(1);
      } else {
         _stmt.bindString(1, _tmp);
      }

      _stmt.bindLong(2, (long)messageId);
      if (senderId == null) {
         _stmt.bindNull(3);
      } else {
         _stmt.bindString(3, senderId);
      }

      // The transaction covers only this one update; the statement is released in finally whether
      // or not it commits.
      this.__db.beginTransaction();

      try {
         _stmt.executeUpdateDelete();
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
         this.updateStatusBySenderStatement.release(_stmt);
      }

   }

   // Sets the status and server messageId of a locally stored message and marks it as synced.
   @Override
   public Object updateDeliveredTimestamp(final long localId, final DeliveryStatus newStatus, final int newId, Continuation<? super Unit> $completion) {
      // Suspends through CoroutinesRoom on the transaction dispatcher, and the shared statement is
      // acquired inside the callable, so it is held only while that thread runs the update.
      return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
         @Override
         public Unit call() throws Exception {
            SupportSQLiteStatement _stmt = MessageDaoImpl.this.updateMessageIdStatement.acquire();
            String _tmp = MessageDaoImpl.this.converters.fromDeliveryStatus(newStatus);
            if (_tmp == null) {
               _stmt.bindNull(1);
            } else {
               _stmt.bindString(1, _tmp);
            }

            // newId fills placeholder 2 and localId fills placeholder 3, which is the WHERE key;
            // swapping them would look the row up by the new id. Only deliveryStatus, isSync and
            // messageId are written here.
            _stmt.bindLong(2, (long)newId);
            _stmt.bindLong(3, localId);
            MessageDaoImpl.this.__db.beginTransaction();

            try {
               _stmt.executeUpdateDelete();
               MessageDaoImpl.this.__db.setTransactionSuccessful();
               return Unit.INSTANCE;
            } finally {
               MessageDaoImpl.this.__db.endTransaction();
               // Released after the transaction ends, in the same finally that returns control to
               // the suspended caller.
               MessageDaoImpl.this.updateMessageIdStatement.release(_stmt);
            }
         }
      }, $completion);
   }

   @Override
   public void updateStatusForIds(List<Long> localIdsSentTo, DeliveryStatus newStatus) {
      this.__db.assertNotSuspendingTransaction();
      StringBuilder _stringBuilder = StringUtil.newStringBuilder();
      _stringBuilder.append("UPDATE  messagetable SET deliveryStatus = ");
      _stringBuilder.append("?");
      _stringBuilder.append(" WHERE localMessageId in (");
      // localIdsSentTo must not be null, because its size is read straight away. An empty list
      // gives an empty IN list, which SQLite accepts and which matches no row. The list length is
      // limited by SQLite's cap on host parameters.
      int _inputSize = localIdsSentTo.size();
      StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
      _stringBuilder.append(") AND deliveryStatus != 'SEEN'");
      String _sql = _stringBuilder.toString();
      // Compiled fresh for this call instead of taken from a shared statement, because the number
      // of placeholders varies.
      SupportSQLiteStatement _stmt = this.__db.compileStatement(_sql);
      String _tmp = this.converters.fromDeliveryStatus(newStatus);
      if (_tmp == null) {
         _stmt.bindNull(1);
      } else {
         _stmt.bindString(1, _tmp);
      }

      int _argIndex = 2;
      for (Long _item : localIdsSentTo) {
         // A null element binds NULL, and IN never matches on a NULL entry, so a null id has no
         // effect on the update.
         if (_item == null) {
            _stmt.bindNull(_argIndex);
         } else {
            _stmt.bindLong(_argIndex, (long)_item);
         }

         // The index advances for every element, null or not, so each id stays on the placeholder
         // that appendPlaceholders made for it.
         ++_argIndex;
      }

      this.__db.beginTransaction();

      try {
         _stmt.executeUpdateDelete();
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
      }

   }

   // Marks every unsynced message as synced; no rows are removed.
   @Override
   public void deleteAll() {
      // Runs synchronously in its own transaction on the calling thread, using the shared
      // statement released in finally.
      this.__db.assertNotSuspendingTransaction();
      SupportSQLiteStatement _stmt = this.markAllSyncedStatement.acquire();
      this.__db.beginTransaction();

      try {
         _stmt.executeUpdateDelete();
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
         this.markAllSyncedStatement.release(_stmt);
      }

   }

   @Override
   public ChatMessageEntity getLastMessage(String myId) {
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM MessageTable where receiverId = ? AND deliveryStatus = 'SEEN' ORDER BY sentTimestamp DESC LIMIT 1", 1);
      if (myId == null) {
         _statement.bindNull(1);
      } else {
         _statement.bindString(1, myId);
      }

      this.__db.assertNotSuspendingTransaction();
      Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);

      ChatMessageEntity _result;
      try {
         int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "messageId");
         int _cursorIndexOfLocalRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "localRoomId");
         int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "senderId");
         int _cursorIndexOfReceiverId = CursorUtil.getColumnIndexOrThrow(_cursor, "receiverId");
         int _cursorIndexOfMessageData = CursorUtil.getColumnIndexOrThrow(_cursor, "messageData");
         int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
         int _cursorIndexOfSentTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "sentTimestamp");
         int _cursorIndexOfDeliveredTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "deliveredTimestamp");
         int _cursorIndexOfDeliveryStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "deliveryStatus");
         int _cursorIndexOfMediaLocalUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaLocalUrl");
         int _cursorIndexOfMediaRemoteUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaRemoteUrl");
         int _cursorIndexOfThumbUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbUrl");
         int _cursorIndexOfIsSync = CursorUtil.getColumnIndexOrThrow(_cursor, "isSync");
         int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "localMessageId");
         // The query is limited to one row, so only the first is read; with no row, the result
         // stays null.
         if (_cursor.moveToFirst()) {
            Integer _tmpMessageId;
            if (_cursor.isNull(_cursorIndexOfMessageId)) {
               _tmpMessageId = null;
            } else {
               _tmpMessageId = _cursor.getInt(_cursorIndexOfMessageId);
            }

            String _tmpLocalRoomId;
            if (_cursor.isNull(_cursorIndexOfLocalRoomId)) {
               _tmpLocalRoomId = null;
            } else {
               _tmpLocalRoomId = _cursor.getString(_cursorIndexOfLocalRoomId);
            }

            String _tmpSenderId;
            if (_cursor.isNull(_cursorIndexOfSenderId)) {
               _tmpSenderId = null;
            } else {
               _tmpSenderId = _cursor.getString(_cursorIndexOfSenderId);
            }

            String _tmpReceiverId;
            if (_cursor.isNull(_cursorIndexOfReceiverId)) {
               _tmpReceiverId = null;
            } else {
               _tmpReceiverId = _cursor.getString(_cursorIndexOfReceiverId);
            }

            String _tmpMessageData;
            if (_cursor.isNull(_cursorIndexOfMessageData)) {
               _tmpMessageData = null;
            } else {
               _tmpMessageData = _cursor.getString(_cursorIndexOfMessageData);
            }

            String _tmp;
            if (_cursor.isNull(_cursorIndexOfMessageType)) {
               _tmp = null;
            } else {
               _tmp = _cursor.getString(_cursorIndexOfMessageType);
            }

            MessageType _tmpMessageType = this.converters.toMessageType(_tmp);
            long _tmpSentTimestamp = _cursor.getLong(_cursorIndexOfSentTimestamp);
            Long _tmpDeliveredTimestamp;
            if (_cursor.isNull(_cursorIndexOfDeliveredTimestamp)) {
               _tmpDeliveredTimestamp = null;
            } else {
               _tmpDeliveredTimestamp = _cursor.getLong(_cursorIndexOfDeliveredTimestamp);
            }

            String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfDeliveryStatus)) {
               _tmp_1 = null;
            } else {
               _tmp_1 = _cursor.getString(_cursorIndexOfDeliveryStatus);
            }

            DeliveryStatus _tmpDeliveryStatus = this.converters.toDeliveryStatus(_tmp_1);
            String _tmpMediaLocalUrl;
            if (_cursor.isNull(_cursorIndexOfMediaLocalUrl)) {
               _tmpMediaLocalUrl = null;
            } else {
               _tmpMediaLocalUrl = _cursor.getString(_cursorIndexOfMediaLocalUrl);
            }

            String _tmpMediaRemoteUrl;
            if (_cursor.isNull(_cursorIndexOfMediaRemoteUrl)) {
               _tmpMediaRemoteUrl = null;
            } else {
               _tmpMediaRemoteUrl = _cursor.getString(_cursorIndexOfMediaRemoteUrl);
            }

            String _tmpThumbUrl;
            if (_cursor.isNull(_cursorIndexOfThumbUrl)) {
               _tmpThumbUrl = null;
            } else {
               _tmpThumbUrl = _cursor.getString(_cursorIndexOfThumbUrl);
            }

            // isSync is read with getInt and no null check, and any nonzero value means true.
            boolean _tmpIsSync = _cursor.getInt(_cursorIndexOfIsSync) != 0;
            _result = new ChatMessageEntity(_tmpMessageId, _tmpLocalRoomId, _tmpSenderId, _tmpReceiverId, _tmpMessageData, _tmpMessageType, _tmpSentTimestamp, _tmpDeliveredTimestamp, _tmpDeliveryStatus, _tmpMediaLocalUrl, _tmpMediaRemoteUrl, _tmpThumbUrl, _tmpIsSync);
            long _tmpRowId = _cursor.getLong(_cursorIndexOfRowId);
            // The row id is applied after construction, as in the list readers.
            _result.setRowId(_tmpRowId);
         } else {
            // With no match, null is returned, and the cursor and query are still released in
            // finally.
            _result = null;
         }
      } finally {
         _cursor.close();
         _statement.release();
      }

      return _result;
   }

   @Override
   public Flow<List<ChatMessageEntity>> observeMessagesFlow(String localRoomId) {
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM messagetable WHERE localRoomId = ? AND messageType = 'TEXT' order by sentTimestamp asc", 1);
      if (localRoomId == null) {
         _statement.bindNull(1);
      } else {
         _statement.bindString(1, localRoomId);
      }

      // The Flow reruns the callable on each collection and whenever messagetable changes while it
      // is collected. The false flag keeps each read outside a transaction, as with the LiveData
      // readers.
      return CoroutinesRoom.createFlow(this.__db, false, new String[]{"messagetable"}, new Callable<List<ChatMessageEntity>>() {
         @Override
         public List<ChatMessageEntity> call() throws Exception {
            Cursor _cursor = DBUtil.query(MessageDaoImpl.this.__db, _statement, false, null);

            List<ChatMessageEntity> _result;
            try {
               // The column lookups repeat on every emission, because each rerun opens a new
               // cursor.
               int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "messageId");
               int _cursorIndexOfLocalRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "localRoomId");
               int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "senderId");
               int _cursorIndexOfReceiverId = CursorUtil.getColumnIndexOrThrow(_cursor, "receiverId");
               int _cursorIndexOfMessageData = CursorUtil.getColumnIndexOrThrow(_cursor, "messageData");
               int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
               int _cursorIndexOfSentTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "sentTimestamp");
               int _cursorIndexOfDeliveredTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "deliveredTimestamp");
               int _cursorIndexOfDeliveryStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "deliveryStatus");
               int _cursorIndexOfMediaLocalUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaLocalUrl");
               int _cursorIndexOfMediaRemoteUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaRemoteUrl");
               int _cursorIndexOfThumbUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbUrl");
               int _cursorIndexOfIsSync = CursorUtil.getColumnIndexOrThrow(_cursor, "isSync");
               int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "localMessageId");
               _result = new ArrayList<ChatMessageEntity>(_cursor.getCount());

               while(_cursor.moveToNext()) {
                  Integer _tmpMessageId;
                  if (_cursor.isNull(_cursorIndexOfMessageId)) {
                     _tmpMessageId = null;
                  } else {
                     _tmpMessageId = _cursor.getInt(_cursorIndexOfMessageId);
                  }

                  String _tmpLocalRoomId;
                  if (_cursor.isNull(_cursorIndexOfLocalRoomId)) {
                     _tmpLocalRoomId = null;
                  } else {
                     _tmpLocalRoomId = _cursor.getString(_cursorIndexOfLocalRoomId);
                  }

                  String _tmpSenderId;
                  if (_cursor.isNull(_cursorIndexOfSenderId)) {
                     _tmpSenderId = null;
                  } else {
                     _tmpSenderId = _cursor.getString(_cursorIndexOfSenderId);
                  }

                  String _tmpReceiverId;
                  if (_cursor.isNull(_cursorIndexOfReceiverId)) {
                     _tmpReceiverId = null;
                  } else {
                     _tmpReceiverId = _cursor.getString(_cursorIndexOfReceiverId);
                  }

                  String _tmpMessageData;
                  if (_cursor.isNull(_cursorIndexOfMessageData)) {
                     _tmpMessageData = null;
                  } else {
                     _tmpMessageData = _cursor.getString(_cursorIndexOfMessageData);
                  }

                  String _tmp_1;
                  if (_cursor.isNull(_cursorIndexOfMessageType)) {
                     _tmp_1 = null;
                  } else {
                     _tmp_1 = _cursor.getString(_cursorIndexOfMessageType);
                  }

                  MessageType _tmpMessageType = MessageDaoImpl.this.converters.toMessageType(_tmp_1);
                  long _tmpSentTimestamp = _cursor.getLong(_cursorIndexOfSentTimestamp);
                  Long _tmpDeliveredTimestamp;
                  if (_cursor.isNull(_cursorIndexOfDeliveredTimestamp)) {
                     _tmpDeliveredTimestamp = null;
                  } else {
                     _tmpDeliveredTimestamp = _cursor.getLong(_cursorIndexOfDeliveredTimestamp);
                  }

                  String _tmp_2;
                  if (_cursor.isNull(_cursorIndexOfDeliveryStatus)) {
                     _tmp_2 = null;
                  } else {
                     _tmp_2 = _cursor.getString(_cursorIndexOfDeliveryStatus);
                  }

                  DeliveryStatus _tmpDeliveryStatus = MessageDaoImpl.this.converters.toDeliveryStatus(_tmp_2);
                  String _tmpMediaLocalUrl;
                  if (_cursor.isNull(_cursorIndexOfMediaLocalUrl)) {
                     _tmpMediaLocalUrl = null;
                  } else {
                     _tmpMediaLocalUrl = _cursor.getString(_cursorIndexOfMediaLocalUrl);
                  }

                  String _tmpMediaRemoteUrl;
                  if (_cursor.isNull(_cursorIndexOfMediaRemoteUrl)) {
                     _tmpMediaRemoteUrl = null;
                  } else {
                     _tmpMediaRemoteUrl = _cursor.getString(_cursorIndexOfMediaRemoteUrl);
                  }

                  String _tmpThumbUrl;
                  if (_cursor.isNull(_cursorIndexOfThumbUrl)) {
                     _tmpThumbUrl = null;
                  } else {
                     _tmpThumbUrl = _cursor.getString(_cursorIndexOfThumbUrl);
                  }

                  boolean _tmpIsSync = _cursor.getInt(_cursorIndexOfIsSync) != 0;
                  ChatMessageEntity _item;
                  // Each row becomes a new entity, so a collector receives fresh objects on every
                  // emission and not updates to earlier ones.
                  _item = new ChatMessageEntity(_tmpMessageId, _tmpLocalRoomId, _tmpSenderId, _tmpReceiverId, _tmpMessageData, _tmpMessageType, _tmpSentTimestamp, _tmpDeliveredTimestamp, _tmpDeliveryStatus, _tmpMediaLocalUrl, _tmpMediaRemoteUrl, _tmpThumbUrl, _tmpIsSync);
                  long _tmpRowId = _cursor.getLong(_cursorIndexOfRowId);
                  _item.setRowId(_tmpRowId);
                  _result.add(_item);
               }
            } finally {
               // Closing the cursor ends one emission; the statement stays bound for the next.
               _cursor.close();
            }

            return _result;
         }

         @Override
         protected void finalize() {
            // The query lives as long as the callable the Flow holds, and is released only when
            // that callable is finalized.
            _statement.release();
         }
      });
   }

   @Override
   public LiveData<List<ChatMessageEntity>> observeAllMessages() {
      // The LEFT JOIN keeps messages that have no matching room, and a message whose localRoomId
      // matches several chat_rooms rows appears once per match. The room's userOrGroupId and type
      // are selected but never read into the entity.
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT m.*, room.* FROM MessageTable m LEFT JOIN (SELECT userOrGroupId,type FROM chat_rooms) room ON room.userOrGroupId = m.localRoomId  WHERE m.isSync = 0", 0);
      // chat_rooms is listed too, so a change to rooms alone also triggers a reload, even though
      // no room field reaches the result.
      return this.__db.getInvalidationTracker().createLiveData(new String[]{"MessageTable", "chat_rooms"}, false, new Callable<List<ChatMessageEntity>>() {
         @Override
         public List<ChatMessageEntity> call() throws Exception {
            Cursor _cursor = DBUtil.query(MessageDaoImpl.this.__db, _statement, false, null);

            List<ChatMessageEntity> _result;
            try {
               // Columns are found by name, so the extra room columns in the cursor do not shift
               // these positions.
               int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "messageId");
               int _cursorIndexOfLocalRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "localRoomId");
               int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "senderId");
               int _cursorIndexOfReceiverId = CursorUtil.getColumnIndexOrThrow(_cursor, "receiverId");
               int _cursorIndexOfMessageData = CursorUtil.getColumnIndexOrThrow(_cursor, "messageData");
               int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
               int _cursorIndexOfSentTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "sentTimestamp");
               int _cursorIndexOfDeliveredTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "deliveredTimestamp");
               int _cursorIndexOfDeliveryStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "deliveryStatus");
               int _cursorIndexOfMediaLocalUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaLocalUrl");
               int _cursorIndexOfMediaRemoteUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaRemoteUrl");
               int _cursorIndexOfThumbUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbUrl");
               int _cursorIndexOfIsSync = CursorUtil.getColumnIndexOrThrow(_cursor, "isSync");
               int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "localMessageId");
               _result = new ArrayList<ChatMessageEntity>(_cursor.getCount());

               while(_cursor.moveToNext()) {
                  Integer _tmpMessageId;
                  if (_cursor.isNull(_cursorIndexOfMessageId)) {
                     _tmpMessageId = null;
                  } else {
                     _tmpMessageId = _cursor.getInt(_cursorIndexOfMessageId);
                  }

                  String _tmpLocalRoomId;
                  if (_cursor.isNull(_cursorIndexOfLocalRoomId)) {
                     _tmpLocalRoomId = null;
                  } else {
                     _tmpLocalRoomId = _cursor.getString(_cursorIndexOfLocalRoomId);
                  }

                  String _tmpSenderId;
                  if (_cursor.isNull(_cursorIndexOfSenderId)) {
                     _tmpSenderId = null;
                  } else {
                     _tmpSenderId = _cursor.getString(_cursorIndexOfSenderId);
                  }

                  String _tmpReceiverId;
                  if (_cursor.isNull(_cursorIndexOfReceiverId)) {
                     _tmpReceiverId = null;
                  } else {
                     _tmpReceiverId = _cursor.getString(_cursorIndexOfReceiverId);
                  }

                  String _tmpMessageData;
                  if (_cursor.isNull(_cursorIndexOfMessageData)) {
                     _tmpMessageData = null;
                  } else {
                     _tmpMessageData = _cursor.getString(_cursorIndexOfMessageData);
                  }

                  String _tmp;
                  if (_cursor.isNull(_cursorIndexOfMessageType)) {
                     _tmp = null;
                  } else {
                     _tmp = _cursor.getString(_cursorIndexOfMessageType);
                  }

                  MessageType _tmpMessageType = MessageDaoImpl.this.converters.toMessageType(_tmp);
                  long _tmpSentTimestamp = _cursor.getLong(_cursorIndexOfSentTimestamp);
                  Long _tmpDeliveredTimestamp;
                  if (_cursor.isNull(_cursorIndexOfDeliveredTimestamp)) {
                     _tmpDeliveredTimestamp = null;
                  } else {
                     _tmpDeliveredTimestamp = _cursor.getLong(_cursorIndexOfDeliveredTimestamp);
                  }

                  String _tmp_1;
                  if (_cursor.isNull(_cursorIndexOfDeliveryStatus)) {
                     _tmp_1 = null;
                  } else {
                     _tmp_1 = _cursor.getString(_cursorIndexOfDeliveryStatus);
                  }

                  DeliveryStatus _tmpDeliveryStatus = MessageDaoImpl.this.converters.toDeliveryStatus(_tmp_1);
                  String _tmpMediaLocalUrl;
                  if (_cursor.isNull(_cursorIndexOfMediaLocalUrl)) {
                     _tmpMediaLocalUrl = null;
                  } else {
                     _tmpMediaLocalUrl = _cursor.getString(_cursorIndexOfMediaLocalUrl);
                  }

                  String _tmpMediaRemoteUrl;
                  if (_cursor.isNull(_cursorIndexOfMediaRemoteUrl)) {
                     _tmpMediaRemoteUrl = null;
                  } else {
                     _tmpMediaRemoteUrl = _cursor.getString(_cursorIndexOfMediaRemoteUrl);
                  }

                  String _tmpThumbUrl;
                  if (_cursor.isNull(_cursorIndexOfThumbUrl)) {
                     _tmpThumbUrl = null;
                  } else {
                     _tmpThumbUrl = _cursor.getString(_cursorIndexOfThumbUrl);
                  }

                  // Any nonzero stored integer counts as synced, although the WHERE clause already
                  // limits these rows to isSync 0.
                  boolean _tmpIsSync = _cursor.getInt(_cursorIndexOfIsSync) != 0;
                  ChatMessageEntity _item;
                  _item = new ChatMessageEntity(_tmpMessageId, _tmpLocalRoomId, _tmpSenderId, _tmpReceiverId, _tmpMessageData, _tmpMessageType, _tmpSentTimestamp, _tmpDeliveredTimestamp, _tmpDeliveryStatus, _tmpMediaLocalUrl, _tmpMediaRemoteUrl, _tmpThumbUrl, _tmpIsSync);
                  long _tmpRowId = _cursor.getLong(_cursorIndexOfRowId);
                  // localMessageId reaches the entity through setRowId, as in every reader in this
                  // class.
                  _item.setRowId(_tmpRowId);
                  _result.add(_item);
               }
            } finally {
               _cursor.close();
            }

            // The list is built fresh on each run, so observers get a new list instance for every
            // change.
            return _result;
         }

         @Override
         protected void finalize() {
            // The query has no parameters but is still pooled, so it is returned only when this
            // callable is finalized.
            _statement.release();
         }
      });
   }
}
