/*
 * Implements BeachDao over a RoomDatabase for the two-column Beach table. insertAll10 writes a
 * whole list in one transaction with INSERT OR REPLACE. deleteAll10 clears the table through a
 * reused statement. getAll3 returns LiveData that re-reads the table whenever Beach changes,
 * mapping each row through Beach's no-argument constructor and its two setters.
 */
package app.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.model.Beach;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BeachDaoImpl implements BeachDao {
  private final RoomDatabase __db;

  // Binds a Beach's id and name to the insert used by insertAll10.
  private final androidx.room.EntityInsertionAdapter<Beach> __insertionAdapterOfBeach;

  private final androidx.room.EntityDeletionOrUpdateAdapter<Beach> __deletionAdapterOfBeach;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll10;

  public BeachDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBeach = new androidx.room.EntityInsertionAdapter<Beach>(__db) {
      @Override
      public String createQuery() {
        // A row that conflicts on a unique key is replaced instead of failing, so reloading the
        // same beaches updates their names.
        return "INSERT OR REPLACE INTO `Beach` (`beachId`,`beachName`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Beach value) {
        // A null id or name is stored as SQL NULL.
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
    this.__deletionAdapterOfBeach = new androidx.room.EntityDeletionOrUpdateAdapter<Beach>(__db) {
      @Override
      public String createQuery() {
        // Matches one beach by beachId alone; a NULL binding matches nothing.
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
    // Compiled statement that clears every beach, shared across calls to deleteAll10.
    this.__preparedStmtOfDeleteAll10 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from Beach";
        return _query;
      }
    };
  }

  // Needs no type converters, because both columns are Strings.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insertAll10(final List<Beach> items) {
    __db.assertNotSuspendingTransaction();
    // One transaction for the whole list: a failure partway through rolls back the rows this call
    // already inserted.
    __db.beginTransaction();
    try {
      __insertionAdapterOfBeach.insert(items);
      // Without this mark, endTransaction would roll the batch back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<Beach>> getAll3() {
    final String _sql = "select * from Beach";
    // The query has no arguments, so the pooled object holds zero bindings; finalize below
    // releases it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room re-runs call() in the background each time Beach is invalidated while observed, so
    // inserts and deletes reach observers without another call to getAll3.
    return __db.getInvalidationTracker().createLiveData(new String[]{"Beach"}, false, new Callable<List<Beach>>() {
      @Override
      public List<Beach> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are found by name, and an absent column throws instead of being read wrongly.
          final int _cursorIndexOfBeachId = CursorUtil.getColumnIndexOrThrow(_cursor, "beachId");
          final int _cursorIndexOfBeachName = CursorUtil.getColumnIndexOrThrow(_cursor, "beachName");
          // An empty table yields an empty list, not null.
          final List<Beach> _result = new ArrayList<Beach>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Beach _item;
            // Each row builds a fresh Beach and fills it through setters, so Beach needs a
            // no-argument constructor and both setters.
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
          _cursor.close();
        }
      }

      // Returns the pooled query once the callable behind the LiveData is garbage-collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public void deleteAll10() {
    __db.assertNotSuspendingTransaction();
    // The acquired statement is released in finally, after endTransaction, so the next call can
    // reuse it.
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
