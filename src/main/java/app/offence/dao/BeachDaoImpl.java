/*
 * Reads and writes the Beach table through Room. The constructor builds the insert and delete
 * adapters and a shared delete-all statement once. Each write runs in its own transaction;
 * replaceAll wraps the inherited delete-then-insert in an outer transaction so both steps commit
 * or roll back together. getAll3 returns LiveData that reruns its select whenever the Beach table
 * changes.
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

import app.model.Beach;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BeachDaoImpl extends BeachDaoBase {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Beach> __insertionAdapterOfBeach;

  private final EntityDeletionOrUpdateAdapter<Beach> __deletionAdapterOfBeach;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll10;

  public BeachDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR REPLACE overwrites a row that conflicts on a unique key instead of failing the
    // whole batch.
    this.__insertionAdapterOfBeach = new EntityInsertionAdapter<Beach>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `Beach` (`beachId`,`beachName`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Beach value) {
        // A null field binds SQL NULL, because bindString rejects null. Indexes are 1-based and
        // follow the column order in the INSERT.
        if (value.getBeachId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getBeachId());
        }
        if (value.getBeachName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getBeachName());
        }
      }
    };
    // Matches on beachId only, so the other fields of the passed Beach do not affect which row is
    // deleted.
    this.__deletionAdapterOfBeach = new EntityDeletionOrUpdateAdapter<Beach>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Beach` WHERE `beachId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Beach value) {
        if (value.getBeachId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getBeachId());
        }
      }
    };
    // Compiled once and handed out through acquire, so each acquire must be paired with a release.
    this.__preparedStmtOfDeleteAll10 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from Beach";
        return _query;
      }
    };
  }

  // No type converters are needed because both columns are plain strings.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insertAll10(List<Beach> list) {
    // Throws if the current thread is inside a suspending Room transaction, where this blocking
    // call is not allowed.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfBeach.insert(list);
      // Only this mark makes endTransaction commit. If insert throws, this step is skipped and the
      // finally block rolls the batch back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void replaceAll(List<Beach> list) {
    // This outer transaction makes the inner delete and insert transactions nest inside it. If
    // insertAll10 throws after deleteAll10 has run, the deletion rolls back too and the table is
    // not left empty.
    __db.beginTransaction();
    try {
      super.replaceAll(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<Beach>> getAll3() {
    final String _sql = "select * from Beach";
    // The query has no parameters, so zero bind slots are requested. The statement is released in
    // finalize rather than after one run, because the LiveData reruns it on every change.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table list tells the invalidation tracker which changes rerun call; false means the
    // query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[] {"Beach"}, false, new Callable<List<Beach>>() {
      @Override
      public List<Beach> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfBeachId = CursorUtil.getColumnIndexOrThrow(_cursor, "beachId");
          final int _cursorIndexOfBeachName = CursorUtil.getColumnIndexOrThrow(_cursor, "beachName");
          // Sized to the row count; an empty table gives an empty list, not null.
          final List<Beach> _result = new ArrayList<Beach>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Beach _item;
            _item = new Beach();
            final String _tmpBeachId;
            if (_cursor.isNull(_cursorIndexOfBeachId)) {
              _tmpBeachId = null;
            } else {
              _tmpBeachId = _cursor.getString(_cursorIndexOfBeachId);
            }
            _item.setBeachId(_tmpBeachId);
            final String _tmpBeachName;
            if (_cursor.isNull(_cursorIndexOfBeachName)) {
              _tmpBeachName = null;
            } else {
              _tmpBeachName = _cursor.getString(_cursorIndexOfBeachName);
            }
            _item.setBeachName(_tmpBeachName);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed even when a column lookup throws for a missing column.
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
  public void deleteAll10() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released after endTransaction in finally, so the shared
    // statement goes back even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll10.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll10.release(_stmt);
    }
  }
}
