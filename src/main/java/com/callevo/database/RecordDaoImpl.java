/*
 * Implements RecordDao against a RoomDatabase by binding Record fields to SQL statements by
 * position. The constructor prepares three entity adapters and one shared statement. Each write
 * method wraps its adapter or statement in a transaction that commits only if the step completes.
 * queryRecords maps cursor rows back into Record objects. A null Java text field is written as SQL
 * NULL and read back as null, while order, time and retryTimes are always bound as integers.
 */
package com.callevo.database;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("unchecked")
public final class RecordDaoImpl implements RecordDao {
  /**
   * All the adapters and statements below run against this database.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Record> __insertionAdapterOfRecord;

  private final EntityDeletionOrUpdateAdapter<Record> __deletionAdapterOfRecord;

  private final EntityDeletionOrUpdateAdapter<Record> __updateAdapterOfRecord;

  private final SharedSQLiteStatement __preparedStmtOfDeleteOldRecords;

  public RecordDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // Binding positions 1 to 8 follow the column list in the INSERT; OR REPLACE means a record
    // whose order already exists overwrites that row instead of failing.
    this.__insertionAdapterOfRecord = new EntityInsertionAdapter<Record>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "INSERT OR REPLACE INTO `Record` (`order`,`uid`,`time`,`event`,`server`,`amount`,`ext`,`retryTimes`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Record entity) {
        statement.bindLong(1, entity.order);
        // Each nullable text field is bound with bindNull rather than passed to bindString, which
        // rejects null.
        if (entity.uid == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.uid);
        }
        statement.bindLong(3, entity.time);
        if (entity.event == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.event);
        }
        if (entity.server == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.server);
        }
        if (entity.amount == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.amount);
        }
        if (entity.ext == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.ext);
        }
        statement.bindLong(8, entity.retryTimes);
      }
    };
    // Deletion matches on the primary key only, so the other fields of the passed Record are not
    // used.
    this.__deletionAdapterOfRecord = new EntityDeletionOrUpdateAdapter<Record>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "DELETE FROM `Record` WHERE `order` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Record entity) {
        statement.bindLong(1, entity.order);
      }
    };
    // order is bound twice: position 1 sets it and position 9 selects the row, so the update finds
    // only a row whose order equals entity.order; OR ABORT stops the statement on a constraint
    // violation.
    this.__updateAdapterOfRecord = new EntityDeletionOrUpdateAdapter<Record>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "UPDATE OR ABORT `Record` SET `order` = ?,`uid` = ?,`time` = ?,`event` = ?,`server` = ?,`amount` = ?,`ext` = ?,`retryTimes` = ? WHERE `order` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Record entity) {
        statement.bindLong(1, entity.order);
        if (entity.uid == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.uid);
        }
        statement.bindLong(3, entity.time);
        if (entity.event == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.event);
        }
        if (entity.server == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.server);
        }
        if (entity.amount == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.amount);
        }
        if (entity.ext == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.ext);
        }
        statement.bindLong(8, entity.retryTimes);
        statement.bindLong(9, entity.order);
      }
    };
    // A single statement reused across calls through acquire and release; its two placeholders are
    // retryTimes and time.
    this.__preparedStmtOfDeleteOldRecords = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "delete from record where retryTimes >= ? and time < ? ";
        return _query;
      }
    };
  }

  @Override
  public void insertRecord(final Record record) {
    // Room refuses to run this while a suspending transaction is in progress; the write then runs
    // in its own transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfRecord.insert(record);
      // Success is marked only after insert returns; if insert throws, endTransaction in the
      // finally block rolls the write back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Record record) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the UPDATE for this one entity; if no row has that order, nothing changes.
      __updateAdapterOfRecord.handle(record);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Record record) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Deletes the row with entity.order; with no match, nothing is deleted.
      __deletionAdapterOfRecord.handle(record);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteExpiredRecords(final int retryTimes, final long time) {
    __db.assertNotSuspendingTransaction();
    // Binds the retry threshold and the time cutoff in that order, matching the two placeholders
    // in the shared query.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOldRecords.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, retryTimes);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, time);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Releasing in finally returns the statement for reuse even when executeUpdateDelete throws.
      __preparedStmtOfDeleteOldRecords.release(_stmt);
    }
  }

  @Override
  public List<Record> queryRecords(final int size) {
    // SQLite treats a negative LIMIT as no limit, and a size of 0 yields an empty list.
    final String _sql = "select * from record order by `order` desc limit ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, size);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indices are looked up once by name; a missing column throws instead of reading the
      // wrong data.
      final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "event");
      final int _cursorIndexOfServer = CursorUtil.getColumnIndexOrThrow(_cursor, "server");
      final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
      final int _cursorIndexOfExt = CursorUtil.getColumnIndexOrThrow(_cursor, "ext");
      final int _cursorIndexOfRetryTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "retryTimes");
      // Sized to the row count up front; rows come in descending order and are appended in that
      // order.
      final List<Record> _result = new ArrayList<Record>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Record _item;
        _item = new Record();
        _item.order = _cursor.getInt(_cursorIndexOfOrder);
        if (_cursor.isNull(_cursorIndexOfUid)) {
          _item.uid = null;
        } else {
          _item.uid = _cursor.getString(_cursorIndexOfUid);
        }
        _item.time = _cursor.getLong(_cursorIndexOfTime);
        if (_cursor.isNull(_cursorIndexOfEvent)) {
          _item.event = null;
        } else {
          _item.event = _cursor.getString(_cursorIndexOfEvent);
        }
        if (_cursor.isNull(_cursorIndexOfServer)) {
          _item.server = null;
        } else {
          _item.server = _cursor.getString(_cursorIndexOfServer);
        }
        if (_cursor.isNull(_cursorIndexOfAmount)) {
          _item.amount = null;
        } else {
          _item.amount = _cursor.getString(_cursorIndexOfAmount);
        }
        if (_cursor.isNull(_cursorIndexOfExt)) {
          _item.ext = null;
        } else {
          _item.ext = _cursor.getString(_cursorIndexOfExt);
        }
        _item.retryTimes = _cursor.getInt(_cursorIndexOfRetryTimes);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and the pooled query are both released even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Record needs no type converters, so the list is empty.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
