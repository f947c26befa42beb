/*
 * Stores and reads media attachment rows in the OffenceMediaItem table of a Room database, mapping
 * each MediaAttachment to six text columns. Inserts, per-offence deletes and the removal of rows
 * whose offence id has no SubmitAction row are each blocking calls in their own transaction. Two
 * LiveData queries, one for a single offence id and one for the whole table, rerun whenever the
 * table changes and build each attachment through its six-argument constructor. Each shared delete
 * statement is acquired before use and released after it.
 */
package app.offence.dao;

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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import app.citizen.model.MediaAttachment;

public final class OffenceMediaDaoImpl extends QueryDaoBase {
  /**
   * Every statement and LiveData query runs against this database, which the constructor sets
   * once.
   */
  private final RoomDatabase __db;

  /**
   * Uses INSERT OR REPLACE, so an attachment that clashes on a unique or primary key replaces the
   * stored row.
   */
  private final EntityInsertionAdapter<MediaAttachment> __insertionAdapterOfMediaAttachment;

  /**
   * Deletes by oid only; bind passes no other field of the attachment.
   */
  private final EntityDeletionOrUpdateAdapter<MediaAttachment> __deletionAdapterOfMediaAttachment;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByOffence;

  private final SharedSQLiteStatement __preparedStmtOfDeleteOrphaned;

  public OffenceMediaDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMediaAttachment = new EntityInsertionAdapter<MediaAttachment>(__db) {
      @Override
      public String createQuery() {
        // Placeholder n takes column n: offid 1, mediasrno 2, mediapath 3, mediaext 4, mediatype
        // 5, oid 6. The bind method below must follow the same order.
        return "INSERT OR REPLACE INTO `OffenceMediaItem` (`offid`,`mediasrno`,`mediapath`,`mediaext`,`mediatype`,`oid`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final MediaAttachment entity) {
        // Each field is bound as SQL NULL when absent because bindString rejects null.
        if (entity.getOffenceId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getOffenceId());
        }
        if (entity.getMediaSrNo() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getMediaSrNo());
        }
        if (entity.getMediaPath() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getMediaPath());
        }
        if (entity.getMediaExt() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getMediaExt());
        }
        if (entity.getMediaType() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getMediaType());
        }
        if (entity.getObjectId() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getObjectId());
        }
      }
    };
    this.__deletionAdapterOfMediaAttachment = new EntityDeletionOrUpdateAdapter<MediaAttachment>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `OffenceMediaItem` WHERE `oid` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final MediaAttachment entity) {
        if (entity.getObjectId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getObjectId());
        }
      }
    };
    this.__preparedStmtOfDeleteByOffence = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // All rows sharing the given offid are removed by this one statement, however many
        // attachments the offence has.
        final String _query = "delete from OffenceMediaItem where offid=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteOrphaned = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Compares the media column offid with SubmitAction's offenceID. If SubmitAction is empty,
        // every row is deleted; if any SubmitAction offenceID is NULL, NOT IN is never true and
        // nothing is deleted.
        final String _query = "delete from OffenceMediaItem where offid not in (select offenceID from SubmitAction) ";
        return _query;
      }
    };
  }

  @Override
  public void deleteByOffenceId2(final String offenceId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByOffence.acquire();
    // A null id binds NULL, and offid = NULL matches no row, so nothing is deleted.
    if (offenceId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, offenceId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released in the finally block, so a failed delete does not leave the shared statement
      // checked out.
      __preparedStmtOfDeleteByOffence.release(_stmt);
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.<Class<?>>emptyList();
  }

  @Override
  public void insertAll7(final List<MediaAttachment> mediaItems) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMediaAttachment.insert(mediaItems);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<MediaAttachment>> getByOffenceId2(final String offenceId) {
    final String _sql = "Select * from OffenceMediaItem where offid=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (offenceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, offenceId);
    }
    // The false flag runs the query outside a transaction. Room calls the callable on its query
    // executor while the LiveData is observed and again after writes to the table.
    return __db.getInvalidationTracker().createLiveData(new String[] {"OffenceMediaItem"}, false, new Callable<List<MediaAttachment>>() {
      @Override
      public List<MediaAttachment> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Indices are found by name on each run, so reading does not rely on column order, and a
          // missing column throws.
          final int _cursorIndexOfOffenceId = CursorUtil.getColumnIndexOrThrow(_cursor, "offid");
          final int _cursorIndexOfMediaSrNo = CursorUtil.getColumnIndexOrThrow(_cursor, "mediasrno");
          final int _cursorIndexOfMediaPath = CursorUtil.getColumnIndexOrThrow(_cursor, "mediapath");
          final int _cursorIndexOfMediaExt = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaext");
          final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "mediatype");
          final int _cursorIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "oid");
          final List<MediaAttachment> _result = new ArrayList<MediaAttachment>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final MediaAttachment _item;
            final String _tmpOffenceId;
            if (_cursor.isNull(_cursorIndexOfOffenceId)) {
              _tmpOffenceId = null;
            } else {
              _tmpOffenceId = _cursor.getString(_cursorIndexOfOffenceId);
            }
            final String _tmpMediaSrNo;
            if (_cursor.isNull(_cursorIndexOfMediaSrNo)) {
              _tmpMediaSrNo = null;
            } else {
              _tmpMediaSrNo = _cursor.getString(_cursorIndexOfMediaSrNo);
            }
            final String _tmpMediaPath;
            if (_cursor.isNull(_cursorIndexOfMediaPath)) {
              _tmpMediaPath = null;
            } else {
              _tmpMediaPath = _cursor.getString(_cursorIndexOfMediaPath);
            }
            final String _tmpMediaExt;
            if (_cursor.isNull(_cursorIndexOfMediaExt)) {
              _tmpMediaExt = null;
            } else {
              _tmpMediaExt = _cursor.getString(_cursorIndexOfMediaExt);
            }
            final String _tmpMediaType;
            if (_cursor.isNull(_cursorIndexOfMediaType)) {
              _tmpMediaType = null;
            } else {
              _tmpMediaType = _cursor.getString(_cursorIndexOfMediaType);
            }
            final String _tmpObjectId;
            if (_cursor.isNull(_cursorIndexOfObjectId)) {
              _tmpObjectId = null;
            } else {
              _tmpObjectId = _cursor.getString(_cursorIndexOfObjectId);
            }
            // The constructor arguments follow the column order offid, mediasrno, mediapath,
            // mediaext, mediatype, oid; swapping two would quietly mix up string fields.
            _item = new MediaAttachment(_tmpOffenceId,_tmpMediaSrNo,_tmpMediaPath,_tmpMediaExt,_tmpMediaType,_tmpObjectId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Released only when the callable is collected, because the LiveData reuses the bound
        // query on every rerun.
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<MediaAttachment>> getAll2() {
    final String _sql = "Select * from OffenceMediaItem";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[] {"OffenceMediaItem"}, false, new Callable<List<MediaAttachment>>() {
      @Override
      public List<MediaAttachment> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfOffenceId = CursorUtil.getColumnIndexOrThrow(_cursor, "offid");
          final int _cursorIndexOfMediaSrNo = CursorUtil.getColumnIndexOrThrow(_cursor, "mediasrno");
          final int _cursorIndexOfMediaPath = CursorUtil.getColumnIndexOrThrow(_cursor, "mediapath");
          final int _cursorIndexOfMediaExt = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaext");
          final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "mediatype");
          final int _cursorIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "oid");
          final List<MediaAttachment> _result = new ArrayList<MediaAttachment>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final MediaAttachment _item;
            final String _tmpOffenceId;
            if (_cursor.isNull(_cursorIndexOfOffenceId)) {
              _tmpOffenceId = null;
            } else {
              _tmpOffenceId = _cursor.getString(_cursorIndexOfOffenceId);
            }
            final String _tmpMediaSrNo;
            if (_cursor.isNull(_cursorIndexOfMediaSrNo)) {
              _tmpMediaSrNo = null;
            } else {
              _tmpMediaSrNo = _cursor.getString(_cursorIndexOfMediaSrNo);
            }
            final String _tmpMediaPath;
            if (_cursor.isNull(_cursorIndexOfMediaPath)) {
              _tmpMediaPath = null;
            } else {
              _tmpMediaPath = _cursor.getString(_cursorIndexOfMediaPath);
            }
            final String _tmpMediaExt;
            if (_cursor.isNull(_cursorIndexOfMediaExt)) {
              _tmpMediaExt = null;
            } else {
              _tmpMediaExt = _cursor.getString(_cursorIndexOfMediaExt);
            }
            final String _tmpMediaType;
            if (_cursor.isNull(_cursorIndexOfMediaType)) {
              _tmpMediaType = null;
            } else {
              _tmpMediaType = _cursor.getString(_cursorIndexOfMediaType);
            }
            final String _tmpObjectId;
            if (_cursor.isNull(_cursorIndexOfObjectId)) {
              _tmpObjectId = null;
            } else {
              _tmpObjectId = _cursor.getString(_cursorIndexOfObjectId);
            }
            _item = new MediaAttachment(_tmpOffenceId,_tmpMediaSrNo,_tmpMediaPath,_tmpMediaExt,_tmpMediaType,_tmpObjectId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public void deleteUnsubmitted() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOrphaned.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteOrphaned.release(_stmt);
    }
  }
}
