/*
 * Stores and reads BeachPeriod rows in the SubmitCaptureLocation table through Room, implementing
 * CaptureLocationDao. The constructor prepares the insert and delete adapters and two shared
 * update statements on the same RoomDatabase. Each write method runs its statement inside a
 * transaction that commits only when execution returns normally. observeByBeachId returns LiveData
 * that reruns its select whenever Room reports the table changed, turning each cursor row into a
 * BeachPeriod. updateStart and updateEnd each rewrite only one half of the rows matched by
 * beachId, the start half or the end half.
 */
package app.dao2;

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

import app.entity.BeachPeriod;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CaptureLocationDaoImpl implements CaptureLocationDao {
  // Owns every adapter and statement below; writes use its transactions and observeByBeachId uses
  // its invalidation tracker.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<BeachPeriod> __insertionAdapterOfBeachPeriod;

  private final EntityDeletionOrUpdateAdapter<BeachPeriod> __deletionAdapterOfBeachPeriod;

  private final SharedSQLiteStatement __preparedStmtOfUpdateStart;

  private final SharedSQLiteStatement __preparedStmtOfUpdateEnd;

  public CaptureLocationDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR REPLACE removes a row that conflicts on a unique key and writes this one in its
    // place, instead of failing the insert.
    this.__insertionAdapterOfBeachPeriod = new EntityInsertionAdapter<BeachPeriod>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `SubmitCaptureLocation` (`beachId`,`startlatitude`,`startlongitude`,`startdate`,`endlatitude`,`endlongitude`,`enddate`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BeachPeriod entity) {
        // Placeholders 1 to 7 follow the column order in the query above. Null strings are bound
        // as SQL NULL, while the four coordinates are primitive doubles and are always bound as
        // numbers.
        if (entity.getBeachId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, entity.getBeachId());
        }
        stmt.bindDouble(2, entity.getStartLatitude());
        stmt.bindDouble(3, entity.getStartLongitude());
        if (entity.getStartDate() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, entity.getStartDate());
        }
        stmt.bindDouble(5, entity.getEndLatitude());
        stmt.bindDouble(6, entity.getEndLongitude());
        if (entity.getEndDate() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, entity.getEndDate());
        }
      }
    };
    // Deletes by beachId alone, so the other fields of the passed BeachPeriod are ignored. A null
    // beachId binds NULL, which `=` never matches, so nothing is deleted.
    this.__deletionAdapterOfBeachPeriod = new EntityDeletionOrUpdateAdapter<BeachPeriod>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `SubmitCaptureLocation` WHERE `beachId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BeachPeriod entity) {
        if (entity.getBeachId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, entity.getBeachId());
        }
      }
    };
    // Placeholders 1 to 3 take the new values and 4 the beachId filter. startDate reaches the
    // startdate column because SQLite compares column names without regard to case.
    this.__preparedStmtOfUpdateStart = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update SubmitCaptureLocation set startlatitude=?, startlongitude=?, startDate=? where beachId=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateEnd = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update SubmitCaptureLocation set endlatitude=?, endlongitude=?, endDate=? where beachId=?";
        return _query;
      }
    };
  }

  // Empty because every column maps directly to a String or a double.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(final BeachPeriod beachPeriod) {
    // Fails fast when called inside a suspending Room transaction, which this blocking method does
    // not join.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfBeachPeriod.insert(beachPeriod);
      __db.setTransactionSuccessful();
    } finally {
      // Runs even if insert throws; setTransactionSuccessful was then skipped, so the transaction
      // rolls back instead of committing.
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final BeachPeriod beachPeriod) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfBeachPeriod.handle(beachPeriod);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<BeachPeriod>> observeByBeachId(final String beachId) {
    final String _sql = "select * from SubmitCaptureLocation where beachId=?";
    // The query comes from Room's shared pool with one argument slot. Every rerun of call reuses
    // it for the LiveData's whole life, so it is released in finalize rather than after the first
    // query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null beachId binds NULL, and `beachId = NULL` is never true in SQL, so the LiveData then
    // emits an empty list.
    if (beachId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, beachId);
    }
    // Only changes committed to SubmitCaptureLocation make Room run call again and post the new
    // list. The false flag runs call outside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"SubmitCaptureLocation"}, false, new Callable<List<BeachPeriod>>() {
      @Override
      public List<BeachPeriod> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once per run, and a missing column throws
          // instead of reading the wrong one.
          final int _cursorIndexOfBeachId = CursorUtil.getColumnIndexOrThrow(_cursor, "beachId");
          final int _cursorIndexOfStartlatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "startlatitude");
          final int _cursorIndexOfStartlongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "startlongitude");
          final int _cursorIndexOfStartdate = CursorUtil.getColumnIndexOrThrow(_cursor, "startdate");
          final int _cursorIndexOfEndlatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "endlatitude");
          final int _cursorIndexOfEndlongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "endlongitude");
          final int _cursorIndexOfEnddate = CursorUtil.getColumnIndexOrThrow(_cursor, "enddate");
          final List<BeachPeriod> _result = new ArrayList<BeachPeriod>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final BeachPeriod _item;
            final String _tmpBeachId;
            // Text columns are null-checked so a stored NULL becomes a Java null; the doubles are
            // read directly.
            if (_cursor.isNull(_cursorIndexOfBeachId)) {
              _tmpBeachId = null;
            } else {
              _tmpBeachId = _cursor.getString(_cursorIndexOfBeachId);
            }
            final double _tmpStartlatitude;
            _tmpStartlatitude = _cursor.getDouble(_cursorIndexOfStartlatitude);
            final double _tmpStartlongitude;
            _tmpStartlongitude = _cursor.getDouble(_cursorIndexOfStartlongitude);
            final String _tmpStartdate;
            if (_cursor.isNull(_cursorIndexOfStartdate)) {
              _tmpStartdate = null;
            } else {
              _tmpStartdate = _cursor.getString(_cursorIndexOfStartdate);
            }
            final double _tmpEndlatitude;
            _tmpEndlatitude = _cursor.getDouble(_cursorIndexOfEndlatitude);
            final double _tmpEndlongitude;
            _tmpEndlongitude = _cursor.getDouble(_cursorIndexOfEndlongitude);
            final String _tmpEnddate;
            if (_cursor.isNull(_cursorIndexOfEnddate)) {
              _tmpEnddate = null;
            } else {
              _tmpEnddate = _cursor.getString(_cursorIndexOfEnddate);
            }
            _item = new BeachPeriod(_tmpBeachId,_tmpStartlatitude,_tmpStartlongitude,_tmpStartdate,_tmpEndlatitude,_tmpEndlongitude,_tmpEnddate);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed in finally so the cursor is freed even when a lookup or a read throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Hands the pooled query back once the Callable is garbage collected, when the LiveData
        // can no longer rerun it.
        _statement.release();
      }
    });
  }

  @Override
  public void updateStart(final String beachId, final double latitude, final double longitude,
      final String date) {
    __db.assertNotSuspendingTransaction();
    // Borrows the shared compiled statement. It must be handed back with release, which the
    // finally block does.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStart.acquire();
    // Example: updateStart("b1", 12.5, 74.8, "d1") binds 12.5 at 1, 74.8 at 2, "d1" at 3 and "b1"
    // at 4. That sets the start fields of rows with beachId b1 and leaves their end fields as they
    // were.
    int _argIndex = 1;
    _stmt.bindDouble(_argIndex, latitude);
    _argIndex = 2;
    _stmt.bindDouble(_argIndex, longitude);
    _argIndex = 3;
    if (date == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, date);
    }
    _argIndex = 4;
    if (beachId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, beachId);
    }
    __db.beginTransaction();
    try {
      // The count of changed rows is discarded, so zero matching rows is not an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction and inside finally, so the statement goes back to its holder
      // whether the update succeeded or threw.
      __preparedStmtOfUpdateStart.release(_stmt);
    }
  }

  @Override
  public void updateEnd(final String beachId, final double latitude, final double longitude,
      final String date) {
    __db.assertNotSuspendingTransaction();
    // Mirrors updateStart for the end columns: latitude, longitude and date at 1 to 3, and beachId
    // at 4.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateEnd.acquire();
    int _argIndex = 1;
    _stmt.bindDouble(_argIndex, latitude);
    _argIndex = 2;
    _stmt.bindDouble(_argIndex, longitude);
    _argIndex = 3;
    if (date == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, date);
    }
    _argIndex = 4;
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
      __preparedStmtOfUpdateEnd.release(_stmt);
    }
  }
}
