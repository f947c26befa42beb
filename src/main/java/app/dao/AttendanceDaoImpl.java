/*
 * Implements AttendanceDao on a RoomDatabase by binding method arguments and InOutRecord fields
 * into fixed SQL against the AttendanceItem table. The constructor prepares the reusable
 * statements once. Each write method acquires its statement, binds values in the order of the SQL
 * placeholders, runs it inside a transaction and releases it. getAttendance instead returns
 * LiveData that Room's invalidation tracker re-queries whenever AttendanceItem changes, mapping
 * each cursor row to a new InOutRecord. Writes and observed reads share one database handle, so a
 * commit from insertAll11, updateStatus or either delete pushes a fresh list to active observers.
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

import app.model.InOutRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AttendanceDaoImpl implements AttendanceDao {
  // Database that every statement and transaction here runs against, supplied once through the
  // constructor.
  private final RoomDatabase __db;

  // Binds all thirteen AttendanceItem columns of one InOutRecord to an INSERT OR REPLACE;
  // insertAll11 drives it.
  private final androidx.room.EntityInsertionAdapter<InOutRecord> __insertionAdapterOfInOutRecord;

  // Statement that removes one row matched on beachId and attKey together.
  private final androidx.room.EntityDeletionOrUpdateAdapter<InOutRecord> __deletionAdapterOfInOutRecord;

  // Compiled update shared by calls to updateStatus; Room hands the same statement out again only
  // after it is released.
  private final SharedSQLiteStatement __preparedStmtOfUpdateStatus;

  // Compiled per-beach delete, shared across calls to deleteByBeach2 in the same acquire/release
  // way.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByBeach2;

  // Compiled whole-table delete used by deleteAll11.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll11;

  // All SQL text is fixed here, so the column and table names in these strings must exist in the
  // AttendanceItem schema or the first use of a statement fails.
  public AttendanceDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfInOutRecord = new androidx.room.EntityInsertionAdapter<InOutRecord>(__db) {
      @Override
      public String createQuery() {
        // The column order fixes the bind positions below: attKey is 1 and distance is 13. On a
        // key conflict SQLite deletes the old row before inserting, so a replaced row keeps none
        // of its previous values.
        return "INSERT OR REPLACE INTO `AttendanceItem` (`attKey`,`attType`,`datetime`,`attInOut`,`attinoutmessage`,`attinouticoncolor`,`displayYN`,`latitude`,`longitude`,`beachId`,`beachName`,`status`,`distance`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, InOutRecord value) {
        // Each nullable String goes through bindNull when null, so a missing field is stored as
        // SQL NULL rather than as text.
        if (value.getAttKey() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getAttKey());
        }
        if (value.getAttType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAttType());
        }
        if (value.getDateTime() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDateTime());
        }
        if (value.getAttInOut() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAttInOut());
        }
        if (value.getAttInOutMessage() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAttInOutMessage());
        }
        if (value.getAttIconColor() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAttIconColor());
        }
        if (value.getDisplayYn() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDisplayYn());
        }
        // Latitude and longitude get no null check and are bound as REAL values.
        stmt.bindDouble(8, value.getLat());
        stmt.bindDouble(9, value.getLng());
        if (value.getBeachId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getBeachId());
        }
        if (value.getBeachName() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getBeachName());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getStatus());
        }
        // Distance is bound as an integer, and getAttendance reads it back with getInt.
        stmt.bindLong(13, value.getDistance());
      }
    };
    this.__deletionAdapterOfInOutRecord = new androidx.room.EntityDeletionOrUpdateAdapter<InOutRecord>(__db) {
      @Override
      public String createQuery() {
        // A row is removed only when both beachId and attKey equal the bound values; with SQL '=',
        // a NULL binding matches nothing.
        return "DELETE FROM `AttendanceItem` WHERE `beachId` = ? AND `attKey` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, InOutRecord value) {
        if (value.getBeachId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getBeachId());
        }
        if (value.getAttKey() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAttKey());
        }
      }
    };
    this.__preparedStmtOfUpdateStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The status text, displayYN and attType are literals in the SQL, so only datetime, attKey
        // and beachId are bound, in that order.
        final String _query = "update AttendanceItem set status='#a5d6a7:Submitted:#FFFFFF', displayYN='N', attType='U', datetime=? where attKey=? and beachId=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByBeach2 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every AttendanceItem row for one beach and leaves other beaches' rows in place.
        final String _query = "delete from AttendanceItem where beachId=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll11 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Empties the whole table, whatever the beach.
        final String _query = "delete from AttendanceItem";
        return _query;
      }
    };
  }

  // Needs no type converters, because every mapped column is a String, double or int.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insertAll11(final List<InOutRecord> items) {
    // Room's check that this blocking call is not made from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // One transaction makes the batch all-or-nothing: if the second of three records fails,
    // endTransaction rolls back the first one too.
    __db.beginTransaction();
    try {
      // Inserts each record in list order with one reused statement. A later item with the same
      // key as an earlier one replaces it, and an empty list writes nothing.
      __insertionAdapterOfInOutRecord.insert(items);
      // Without this mark, endTransaction in the finally block would roll back even a batch that
      // fully succeeded.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<InOutRecord>> getAttendance(final String beachId, final String date) {
    // Both sides go through SQLite date(), so a stored datetime with a time part matches any date
    // argument on the same calendar day. A value that date() cannot parse yields NULL and never
    // matches.
    final String _sql = "Select * from AttendanceItem where beachId=? and date(datetime)=date(?)";
    // Takes a pooled query object sized for two arguments; finalize below returns it to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null beachId binds NULL, which beachId=? never matches, so the list comes back empty.
    if (beachId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, beachId);
    }
    // Position 2 is the date, because bind positions follow the placeholders in _sql.
    _argIndex = 2;
    if (date == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, date);
    }
    // Room re-runs call() on a background executor whenever AttendanceItem is invalidated while
    // the LiveData is active. The false argument means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"AttendanceItem"}, false, new Callable<List<InOutRecord>>() {
      @Override
      public List<InOutRecord> call() throws Exception {
        // The false argument skips copying the cursor into memory, and null means no cancellation
        // signal. The finally block below closes the cursor even if mapping throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Indexes are looked up by name once per run, so the column order of SELECT * does not
          // matter. A column that is missing throws here instead of a wrong field being read.
          final int _cursorIndexOfAttKey = CursorUtil.getColumnIndexOrThrow(_cursor, "attKey");
          final int _cursorIndexOfAttType = CursorUtil.getColumnIndexOrThrow(_cursor, "attType");
          final int _cursorIndexOfDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "datetime");
          final int _cursorIndexOfAttInOut = CursorUtil.getColumnIndexOrThrow(_cursor, "attInOut");
          final int _cursorIndexOfAttInOutMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "attinoutmessage");
          final int _cursorIndexOfAttIconColor = CursorUtil.getColumnIndexOrThrow(_cursor, "attinouticoncolor");
          final int _cursorIndexOfDisplayYn = CursorUtil.getColumnIndexOrThrow(_cursor, "displayYN");
          final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfBeachId = CursorUtil.getColumnIndexOrThrow(_cursor, "beachId");
          final int _cursorIndexOfBeachName = CursorUtil.getColumnIndexOrThrow(_cursor, "beachName");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
          // getCount presizes the list; zero rows give an empty list, not null.
          final List<InOutRecord> _result = new ArrayList<InOutRecord>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final String _tmpAttKey;
            // A SQL NULL stays null instead of being read as a string.
            if (_cursor.isNull(_cursorIndexOfAttKey)) {
              _tmpAttKey = null;
            } else {
              _tmpAttKey = _cursor.getString(_cursorIndexOfAttKey);
            }
            final String _tmpAttType;
            if (_cursor.isNull(_cursorIndexOfAttType)) {
              _tmpAttType = null;
            } else {
              _tmpAttType = _cursor.getString(_cursorIndexOfAttType);
            }
            final String _tmpDateTime;
            if (_cursor.isNull(_cursorIndexOfDateTime)) {
              _tmpDateTime = null;
            } else {
              _tmpDateTime = _cursor.getString(_cursorIndexOfDateTime);
            }
            final String _tmpAttInOut;
            if (_cursor.isNull(_cursorIndexOfAttInOut)) {
              _tmpAttInOut = null;
            } else {
              _tmpAttInOut = _cursor.getString(_cursorIndexOfAttInOut);
            }
            final String _tmpDisplayYn;
            if (_cursor.isNull(_cursorIndexOfDisplayYn)) {
              _tmpDisplayYn = null;
            } else {
              _tmpDisplayYn = _cursor.getString(_cursorIndexOfDisplayYn);
            }
            final double _tmpLat;
            // Latitude, longitude and distance have no NULL check; Android's SQLite cursor reads a
            // NULL there as 0.
            _tmpLat = _cursor.getDouble(_cursorIndexOfLat);
            final double _tmpLng;
            _tmpLng = _cursor.getDouble(_cursorIndexOfLng);
            final String _tmpBeachId;
            if (_cursor.isNull(_cursorIndexOfBeachId)) {
              _tmpBeachId = null;
            } else {
              _tmpBeachId = _cursor.getString(_cursorIndexOfBeachId);
            }
            final String _tmpBeachName;
            if (_cursor.isNull(_cursorIndexOfBeachName)) {
              _tmpBeachName = null;
            } else {
              _tmpBeachName = _cursor.getString(_cursorIndexOfBeachName);
            }
            final String _tmpStatus;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus = null;
            } else {
              _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            }
            final int _tmpDistance;
            _tmpDistance = _cursor.getInt(_cursorIndexOfDistance);
            // The InOutRecord constructor takes eleven of the thirteen columns. The message and
            // icon colour are not among its parameters, so setters just below fill them.
            final InOutRecord _item = new InOutRecord(_tmpAttKey,_tmpAttType,_tmpDateTime,_tmpAttInOut,_tmpDisplayYn,_tmpLat,_tmpLng,_tmpBeachId,_tmpBeachName,_tmpStatus,_tmpDistance);
            final String _tmpAttInOutMessage;
            if (_cursor.isNull(_cursorIndexOfAttInOutMessage)) {
              _tmpAttInOutMessage = null;
            } else {
              _tmpAttInOutMessage = _cursor.getString(_cursorIndexOfAttInOutMessage);
            }
            _item.setAttInOutMessage(_tmpAttInOutMessage);
            final String _tmpAttIconColor;
            if (_cursor.isNull(_cursorIndexOfAttIconColor)) {
              _tmpAttIconColor = null;
            } else {
              _tmpAttIconColor = _cursor.getString(_cursorIndexOfAttIconColor);
            }
            _item.setAttIconColor(_tmpAttIconColor);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing in finally frees the cursor on both a normal return and an exception.
          _cursor.close();
        }
      }

      // Returns the pooled query once this callable is garbage-collected, that is, once nothing
      // holds the LiveData built on it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public void updateStatus(final String beachId, final String key, final String datetime) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStatus.acquire();
    // Parameters arrive as (beachId, key, datetime) but bind as datetime=1, key=2, beachId=3 to
    // follow the placeholders. For example, updateStatus("B1", "K7", t) stamps t on the row whose
    // attKey is K7 and whose beachId is B1.
    int _argIndex = 1;
    if (datetime == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, datetime);
    }
    _argIndex = 2;
    if (key == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, key);
    }
    _argIndex = 3;
    if (beachId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, beachId);
    }
    // The update commits in its own transaction, which lets the invalidation tracker refresh
    // AttendanceItem observers. A key that matches no row commits a no-op.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Releasing after endTransaction lets the next call reuse this compiled statement; otherwise
      // each later acquire builds a new one.
      __preparedStmtOfUpdateStatus.release(_stmt);
    }
  }

  @Override
  public void deleteByBeach2(final String beachId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByBeach2.acquire();
    int _argIndex = 1;
    // A null beachId binds NULL, which beachId=? never matches, so nothing is deleted.
    if (beachId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, beachId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByBeach2.release(_stmt);
    }
  }

  @Override
  public void deleteAll11() {
    __db.assertNotSuspendingTransaction();
    // There are no arguments, so the shared statement runs exactly as compiled.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll11.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll11.release(_stmt);
    }
  }
}
