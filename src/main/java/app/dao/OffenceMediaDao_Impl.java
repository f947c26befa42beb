/*
 * Stores and reads MediaAttachment rows in the OffenceMediaItem table of a Room database. The
 * constructor builds an insert adapter, a delete adapter keyed on oid and two reusable SQL
 * statements, all tied to the RoomDatabase passed in. Each write or delete runs in its own
 * transaction. getAll2 and getByOffenceId2 return LiveData that re-queries whenever
 * OffenceMediaItem changes. deleteUnsubmitted links this table to SubmitAction by removing media
 * whose offid has no entry there.
 */
package app.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.citizen.model.MediaAttachment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class OffenceMediaDao_Impl implements OffenceMediaDao {
  /**
   * Shared by all adapters and statements; it is also the source of transactions and of the
   * invalidation tracker used by both LiveData queries.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<MediaAttachment> __insertionAdapterOfMediaAttachment;

  private final EntityDeletionOrUpdateAdapter<MediaAttachment> __deletionAdapterOfMediaAttachment;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByOffidId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteUnsubmitted;

  public OffenceMediaDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMediaAttachment = new EntityInsertionAdapter<MediaAttachment>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE turns a clash on a primary key or unique constraint into a replacement
        // instead of an error; the column order sets bind positions 1 to 6.
        return "INSERT OR REPLACE INTO `OffenceMediaItem` (`offid`,`mediasrno`,`mediapath`,`mediaext`,`mediatype`,`oid`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MediaAttachment value) {
        // Null getters bind SQL NULL because bindString does not accept null.
        if (value.getOffenceId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getOffenceId());
        }
        if (value.getMediaSrNo() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMediaSrNo());
        }
        if (value.getMediaPath() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMediaPath());
        }
        if (value.getMediaExt() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMediaExt());
        }
        if (value.getMediaType() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMediaType());
        }
        if (value.getObjectId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getObjectId());
        }
      }
    };
    this.__deletionAdapterOfMediaAttachment = new EntityDeletionOrUpdateAdapter<MediaAttachment>(__db) {
      @Override
      public String createQuery() {
        // Matches on oid alone, so every row carrying the given object's oid is removed, whatever
        // its offid.
        return "DELETE FROM `OffenceMediaItem` WHERE `oid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MediaAttachment value) {
        if (value.getObjectId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getObjectId());
        }
      }
    };
    this.__preparedStmtOfDeleteByOffidId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every attachment row of one offence, whatever its oid.
        final String _query = "delete from OffenceMediaItem where offid=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteUnsubmitted = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Keeps only media whose offid is listed in SubmitAction. Under SQL NOT IN rules, a NULL
        // offenceID in SubmitAction makes this delete nothing. A row with a NULL offid is removed
        // only when SubmitAction is empty.
        final String _query = "delete from OffenceMediaItem where offid not in (select offenceID from SubmitAction) ";
        return _query;
      }
    };
  }

  @Override
  public void deleteByOffenceId2(final String offenceId) {
    // Room's check that this blocking call is not made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByOffidId.acquire();
    int _argIndex = 1;
    // A null id binds SQL NULL. Since offid=NULL is never true in SQL, a null argument deletes no
    // rows.
    if (offenceId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, offenceId);
    }
    // The argument is bound before the transaction opens, and only the delete runs inside it.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Returned after endTransaction inside finally, so the shared statement is freed even if the
      // delete throws.
      __preparedStmtOfDeleteByOffidId.release(_stmt);
    }
  }

  @Override
  public void deleteUnsubmitted() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteUnsubmitted.acquire();
    __db.beginTransaction();
    try {
      // Runs as one statement in its own transaction, so a failure leaves every row in place.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteUnsubmitted.release(_stmt);
    }
  }

  @Override
  public LiveData<List<MediaAttachment>> getAll2() {
    final String _sql = "Select * from OffenceMediaItem";
    // A pooled zero-argument query, kept for the LiveData's whole life and released only in
    // finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Re-runs the callable after each committed change to OffenceMediaItem while observed; false
    // means the read is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"OffenceMediaItem"}, false, new Callable<List<MediaAttachment>>() {
      @Override
      public List<MediaAttachment> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Looked up by name on each run, so column order does not matter; a missing column
          // throws. The mediapath and mediaext columns feed the file path and extension.
          final int _cursorIndexOfOffid = CursorUtil.getColumnIndexOrThrow(_cursor, "offid");
          final int _cursorIndexOfMediaSrNo = CursorUtil.getColumnIndexOrThrow(_cursor, "mediasrno");
          final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "mediapath");
          final int _cursorIndexOfFileExt = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaext");
          final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "mediatype");
          final int _cursorIndexOfOid = CursorUtil.getColumnIndexOrThrow(_cursor, "oid");
          // An empty table gives an empty list, not null.
          final List<MediaAttachment> _result = new ArrayList<MediaAttachment>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final MediaAttachment _item;
            final String _tmpOffid;
            if (_cursor.isNull(_cursorIndexOfOffid)) {
              _tmpOffid = null;
            } else {
              _tmpOffid = _cursor.getString(_cursorIndexOfOffid);
            }
            final String _tmpMediaSrNo;
            if (_cursor.isNull(_cursorIndexOfMediaSrNo)) {
              _tmpMediaSrNo = null;
            } else {
              _tmpMediaSrNo = _cursor.getString(_cursorIndexOfMediaSrNo);
            }
            final String _tmpFilePath;
            if (_cursor.isNull(_cursorIndexOfFilePath)) {
              _tmpFilePath = null;
            } else {
              _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
            }
            final String _tmpFileExt;
            if (_cursor.isNull(_cursorIndexOfFileExt)) {
              _tmpFileExt = null;
            } else {
              _tmpFileExt = _cursor.getString(_cursorIndexOfFileExt);
            }
            final String _tmpMediaType;
            if (_cursor.isNull(_cursorIndexOfMediaType)) {
              _tmpMediaType = null;
            } else {
              _tmpMediaType = _cursor.getString(_cursorIndexOfMediaType);
            }
            final String _tmpOid;
            if (_cursor.isNull(_cursorIndexOfOid)) {
              _tmpOid = null;
            } else {
              _tmpOid = _cursor.getString(_cursorIndexOfOid);
            }
            // Built through the six-argument constructor in table column order: offid, mediasrno,
            // mediapath, mediaext, mediatype, oid.
            _item = new MediaAttachment(_tmpOffid, _tmpMediaSrNo, _tmpFilePath, _tmpFileExt, _tmpMediaType, _tmpOid);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed in finally so a mapping failure cannot leak the cursor.
          _cursor.close();
        }
      }

      // Hands the pooled query back once the LiveData source is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<MediaAttachment>> getByOffenceId2(final String offenceId) {
    final String _sql = "Select * from OffenceMediaItem where offid=?";
    // The SQL has one placeholder, so the query is acquired with room for one argument.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Bound once here, before the LiveData exists, so every re-run uses this same offenceId. A
    // null id binds NULL, and since offid=NULL is never true, the list stays empty.
    if (offenceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, offenceId);
    }
    // Still watches the whole OffenceMediaItem table, so a change to any offence's media re-runs
    // this filtered query.
    return __db.getInvalidationTracker().createLiveData(new String[]{"OffenceMediaItem"}, false, new Callable<List<MediaAttachment>>() {
      @Override
      public List<MediaAttachment> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfOffid = CursorUtil.getColumnIndexOrThrow(_cursor, "offid");
          final int _cursorIndexOfMediaSrNo = CursorUtil.getColumnIndexOrThrow(_cursor, "mediasrno");
          final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "mediapath");
          final int _cursorIndexOfFileExt = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaext");
          final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "mediatype");
          final int _cursorIndexOfOid = CursorUtil.getColumnIndexOrThrow(_cursor, "oid");
          final List<MediaAttachment> _result = new ArrayList<MediaAttachment>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final MediaAttachment _item;
            final String _tmpOffid;
            if (_cursor.isNull(_cursorIndexOfOffid)) {
              _tmpOffid = null;
            } else {
              _tmpOffid = _cursor.getString(_cursorIndexOfOffid);
            }
            final String _tmpMediaSrNo;
            if (_cursor.isNull(_cursorIndexOfMediaSrNo)) {
              _tmpMediaSrNo = null;
            } else {
              _tmpMediaSrNo = _cursor.getString(_cursorIndexOfMediaSrNo);
            }
            final String _tmpFilePath;
            if (_cursor.isNull(_cursorIndexOfFilePath)) {
              _tmpFilePath = null;
            } else {
              _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
            }
            final String _tmpFileExt;
            if (_cursor.isNull(_cursorIndexOfFileExt)) {
              _tmpFileExt = null;
            } else {
              _tmpFileExt = _cursor.getString(_cursorIndexOfFileExt);
            }
            final String _tmpMediaType;
            if (_cursor.isNull(_cursorIndexOfMediaType)) {
              _tmpMediaType = null;
            } else {
              _tmpMediaType = _cursor.getString(_cursorIndexOfMediaType);
            }
            final String _tmpOid;
            if (_cursor.isNull(_cursorIndexOfOid)) {
              _tmpOid = null;
            } else {
              _tmpOid = _cursor.getString(_cursorIndexOfOid);
            }
            // Uses the same column-to-constructor mapping as getAll2.
            _item = new MediaAttachment(_tmpOffid, _tmpMediaSrNo, _tmpFilePath, _tmpFileExt, _tmpMediaType, _tmpOid);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Hands the pooled query back once the LiveData source is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public void insertAll7(final List<MediaAttachment> posts) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All attachments go in within one transaction; if one insert throws, endTransaction rolls
      // back the rows already written from this list.
      __insertionAdapterOfMediaAttachment.insert(posts);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * No type converters are reported; all six columns are plain strings.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
