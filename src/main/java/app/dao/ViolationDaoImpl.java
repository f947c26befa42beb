/*
 * Implements ViolationDao over a RoomDatabase for the seven-column ViolationMaster table.
 * insertAll2 writes a list in one transaction with INSERT OR REPLACE, and deleteAll2 clears the
 * table through a reused statement. The two reads return LiveData whose callable Room re-runs
 * whenever ViolationMaster changes. Both reads map rows the same way, into fresh Violation objects
 * through setters; they differ only in the WHERE clause and the number of bound arguments.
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

import app.model.Violation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ViolationDaoImpl implements ViolationDao {
  private final RoomDatabase __db;

  // Binds one Violation's seven fields to the insert that insertAll2 drives.
  private final androidx.room.EntityInsertionAdapter<Violation> __insertionAdapterOfViolation;

  private final androidx.room.EntityDeletionOrUpdateAdapter<Violation> __deletionAdapterOfViolation;

  // Compiled statement that clears the whole table, shared across calls to deleteAll2.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll2;

  public ViolationDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfViolation = new androidx.room.EntityInsertionAdapter<Violation>(__db) {
      @Override
      public String createQuery() {
        // Bind positions below follow this column order, from violationId at 1 to dontallow at 7.
        // A conflicting row is replaced as a whole.
        return "INSERT OR REPLACE INTO `ViolationMaster` (`violationId`,`violationName`,`points`,`category`,`sentinelyn`,`activeyn`,`dontallow`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Violation value) {
        // A null String field is stored as SQL NULL.
        if (value.getViolationId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getViolationId());
        }
        if (value.getViolationName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getViolationName());
        }
        // points gets no null check and is bound as an integer; reads get it back with getInt.
        stmt.bindLong(3, value.getPoints());
        if (value.getCategory() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCategory());
        }
        if (value.getSentinelYn() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSentinelYn());
        }
        if (value.getActiveYn() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getActiveYn());
        }
        if (value.getDontAllow() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDontAllow());
        }
      }
    };
    this.__deletionAdapterOfViolation = new androidx.room.EntityDeletionOrUpdateAdapter<Violation>(__db) {
      @Override
      public String createQuery() {
        // Matches a violation by violationId alone; a NULL binding matches nothing.
        return "DELETE FROM `ViolationMaster` WHERE `violationId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Violation value) {
        if (value.getViolationId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getViolationId());
        }
      }
    };
    this.__preparedStmtOfDeleteAll2 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "Delete from ViolationMaster";
        return _query;
      }
    };
  }

  // Needs no type converters, because every column is a String or an int.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public LiveData<List<Violation>> getViolations(final String sentinelYn) {
    // Only rows with activeyn exactly 'Y' and sentinelyn equal to the argument are returned, in
    // violationId order. A null argument binds NULL, which never satisfies '=', so the list is
    // empty.
    final String _sql = "select * from ViolationMaster where sentinelyn= ? and activeyn = 'Y' order by violationId";
    // Pooled query sized for one argument; finalize below releases it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (sentinelYn == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sentinelYn);
    }
    // Room re-runs call() in the background whenever ViolationMaster is invalidated while
    // observed, without wrapping the query in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"ViolationMaster"}, false, new Callable<List<Violation>>() {
      @Override
      public List<Violation> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are resolved by name, so their order in SELECT * does not matter, and a
          // missing column throws.
          final int _cursorIndexOfViolationId = CursorUtil.getColumnIndexOrThrow(_cursor, "violationId");
          final int _cursorIndexOfViolationName = CursorUtil.getColumnIndexOrThrow(_cursor, "violationName");
          final int _cursorIndexOfPoints = CursorUtil.getColumnIndexOrThrow(_cursor, "points");
          final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
          final int _cursorIndexOfSentinelYn = CursorUtil.getColumnIndexOrThrow(_cursor, "sentinelyn");
          final int _cursorIndexOfActiveYn = CursorUtil.getColumnIndexOrThrow(_cursor, "activeyn");
          final int _cursorIndexOfDontAllow = CursorUtil.getColumnIndexOrThrow(_cursor, "dontallow");
          // No matching rows gives an empty list, not null.
          final List<Violation> _result = new ArrayList<Violation>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Violation _item;
            // Each row fills a fresh Violation through setters, so Violation needs a no-argument
            // constructor and one setter per column.
            _item = new Violation();
            final String _tmpViolationId;
            if (_cursor.isNull(_cursorIndexOfViolationId)) {
              _tmpViolationId = null;
            } else {
              _tmpViolationId = _cursor.getString(_cursorIndexOfViolationId);
            }
            _item.setViolationId(_tmpViolationId);
            final String _tmpViolationName;
            if (_cursor.isNull(_cursorIndexOfViolationName)) {
              _tmpViolationName = null;
            } else {
              _tmpViolationName = _cursor.getString(_cursorIndexOfViolationName);
            }
            _item.setViolationName(_tmpViolationName);
            // points has no NULL check; Android's SQLite cursor reads a NULL as 0.
            _item.setPoints(_cursor.getInt(_cursorIndexOfPoints));
            final String _tmpCategory;
            if (_cursor.isNull(_cursorIndexOfCategory)) {
              _tmpCategory = null;
            } else {
              _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
            }
            _item.setCategory(_tmpCategory);
            final String _tmpSentinelYn;
            if (_cursor.isNull(_cursorIndexOfSentinelYn)) {
              _tmpSentinelYn = null;
            } else {
              _tmpSentinelYn = _cursor.getString(_cursorIndexOfSentinelYn);
            }
            _item.setSentinelYn(_tmpSentinelYn);
            final String _tmpActiveYn;
            if (_cursor.isNull(_cursorIndexOfActiveYn)) {
              _tmpActiveYn = null;
            } else {
              _tmpActiveYn = _cursor.getString(_cursorIndexOfActiveYn);
            }
            _item.setActiveYn(_tmpActiveYn);
            final String _tmpDontAllow;
            if (_cursor.isNull(_cursorIndexOfDontAllow)) {
              _tmpDontAllow = null;
            } else {
              _tmpDontAllow = _cursor.getString(_cursorIndexOfDontAllow);
            }
            _item.setDontAllow(_tmpDontAllow);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed in finally, so the cursor is freed even if mapping throws.
          _cursor.close();
        }
      }

      // Releases the pooled query once this callable is garbage-collected with its LiveData.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public void insertAll2(final List<Violation> items) {
    __db.assertNotSuspendingTransaction();
    // One transaction for the list: a failure on any item rolls back the items already inserted in
    // this call, and an empty list writes nothing.
    __db.beginTransaction();
    try {
      __insertionAdapterOfViolation.insert(items);
      // Without this mark, endTransaction would roll the batch back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll2() {
    __db.assertNotSuspendingTransaction();
    // The statement is released in finally after endTransaction, so the next call reuses it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll2.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll2.release(_stmt);
    }
  }

  @Override
  public LiveData<List<Violation>> getViolationsByCategory(final String category,
      final String sentinelYn) {
    // Category "A" returns active rows whose category is A or BOTH and whose sentinelyn matches. A
    // null category still returns the BOTH rows, because that branch of the OR ignores the
    // argument.
    final String _sql = "select * from ViolationMaster where (category= ? OR category = 'BOTH') and sentinelyn= ? and  activeyn = 'Y' order by violationId";
    // Pooled query sized for two arguments, category at 1 and sentinelYn at 2, in placeholder
    // order.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (category == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, category);
    }
    _argIndex = 2;
    if (sentinelYn == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sentinelYn);
    }
    // Rows are mapped exactly as in getViolations, and the list refreshes on any change to
    // ViolationMaster.
    return __db.getInvalidationTracker().createLiveData(new String[]{"ViolationMaster"}, false, new Callable<List<Violation>>() {
      @Override
      public List<Violation> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfViolationId = CursorUtil.getColumnIndexOrThrow(_cursor, "violationId");
          final int _cursorIndexOfViolationName = CursorUtil.getColumnIndexOrThrow(_cursor, "violationName");
          final int _cursorIndexOfPoints = CursorUtil.getColumnIndexOrThrow(_cursor, "points");
          final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
          final int _cursorIndexOfSentinelYn = CursorUtil.getColumnIndexOrThrow(_cursor, "sentinelyn");
          final int _cursorIndexOfActiveYn = CursorUtil.getColumnIndexOrThrow(_cursor, "activeyn");
          final int _cursorIndexOfDontAllow = CursorUtil.getColumnIndexOrThrow(_cursor, "dontallow");
          // An empty result is an empty list, not null.
          final List<Violation> _result = new ArrayList<Violation>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Violation _item;
            _item = new Violation();
            final String _tmpViolationId;
            if (_cursor.isNull(_cursorIndexOfViolationId)) {
              _tmpViolationId = null;
            } else {
              _tmpViolationId = _cursor.getString(_cursorIndexOfViolationId);
            }
            _item.setViolationId(_tmpViolationId);
            final String _tmpViolationName;
            if (_cursor.isNull(_cursorIndexOfViolationName)) {
              _tmpViolationName = null;
            } else {
              _tmpViolationName = _cursor.getString(_cursorIndexOfViolationName);
            }
            _item.setViolationName(_tmpViolationName);
            // A NULL in points reads as 0 here as well.
            _item.setPoints(_cursor.getInt(_cursorIndexOfPoints));
            final String _tmpCategory;
            if (_cursor.isNull(_cursorIndexOfCategory)) {
              _tmpCategory = null;
            } else {
              _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
            }
            _item.setCategory(_tmpCategory);
            final String _tmpSentinelYn;
            if (_cursor.isNull(_cursorIndexOfSentinelYn)) {
              _tmpSentinelYn = null;
            } else {
              _tmpSentinelYn = _cursor.getString(_cursorIndexOfSentinelYn);
            }
            _item.setSentinelYn(_tmpSentinelYn);
            final String _tmpActiveYn;
            if (_cursor.isNull(_cursorIndexOfActiveYn)) {
              _tmpActiveYn = null;
            } else {
              _tmpActiveYn = _cursor.getString(_cursorIndexOfActiveYn);
            }
            _item.setActiveYn(_tmpActiveYn);
            final String _tmpDontAllow;
            if (_cursor.isNull(_cursorIndexOfDontAllow)) {
              _tmpDontAllow = null;
            } else {
              _tmpDontAllow = _cursor.getString(_cursorIndexOfDontAllow);
            }
            _item.setDontAllow(_tmpDontAllow);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases this query's pooled object once the callable is garbage-collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
