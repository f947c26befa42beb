/*
 * Stores and reads OffenceReport rows in the BeachListingItem table of a Room database. The
 * constructor builds an insert adapter, a delete adapter keyed on offenceID and three reusable SQL
 * statements, all tied to the one RoomDatabase passed in. insertRecords writes a whole batch in
 * one transaction. deleteAll6 removes reports that have no matching SubmitAction row.
 * observeRecords returns LiveData that re-reads the whole table whenever Room sees that table
 * change. All ten columns are bound and read as text, each mapped to one OffenceReport getter and
 * setter.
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

import app.citizen.model.OffenceReport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class BeachListingDao_Impl implements RecordDao2 {
  /**
   * Shared by every adapter and statement below; it also supplies the transactions and the
   * invalidation tracker that drives observeRecords.
   */
  private final RoomDatabase __db;

  /**
   * Turns each OffenceReport into one INSERT OR REPLACE row; insertRecords feeds it whole lists.
   */
  private final EntityInsertionAdapter<OffenceReport> __insertionAdapterOfOffenseReport;

  private final EntityDeletionOrUpdateAdapter<OffenceReport> __deletionAdapterOfOffenseReport;

  /**
   * Deletes the BeachListingItem rows whose offenceID equals the single bound argument; it is
   * compiled once and shared between calls.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByOffenceId;

  /**
   * Argument 1 is the new status and argument 2 is the offenceID to match.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateStatus;

  /**
   * Holds the prune query for deleteAll6 so it is compiled once and reused.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll6;

  public BeachListingDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfOffenseReport = new EntityInsertionAdapter<OffenceReport>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that clashes with an existing one on a primary key or unique
        // constraint replaces it instead of failing the insert. The column order here fixes the
        // bind positions 1 to 10 used below.
        return "INSERT OR REPLACE INTO `BeachListingItem` (`offenceID`,`oid`,`datetime`,`touristSpot`,`locationName`,`landmark`,`violations`,`redyn`,`userid`,`status`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OffenceReport value) {
        // Each getter is checked for null first because bindString does not accept null; a null
        // field is stored as SQL NULL.
        if (value.getOffenceId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getOffenceId());
        }
        if (value.getObjectId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getObjectId());
        }
        if (value.getDateTime() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDateTime());
        }
        if (value.getTouristSpot() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTouristSpot());
        }
        if (value.getLocationName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLocationName());
        }
        if (value.getLandmark() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLandmark());
        }
        if (value.getViolations() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getViolations());
        }
        // The redyn column holds getReadYn, and userid below holds getReportedBy; observeRecords
        // maps them back the same way.
        if (value.getReadYn() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getReadYn());
        }
        if (value.getReportedBy() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getReportedBy());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getStatus());
        }
      }
    };
    this.__deletionAdapterOfOffenseReport = new EntityDeletionOrUpdateAdapter<OffenceReport>(__db) {
      @Override
      public String createQuery() {
        // Matches on offenceID only, so the other nine fields of the passed report play no part in
        // which row is deleted.
        return "DELETE FROM `BeachListingItem` WHERE `offenceID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OffenceReport value) {
        if (value.getOffenceId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getOffenceId());
        }
      }
    };
    this.__preparedStmtOfDeleteByOffenceId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from BeachListingItem where offenceID=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update BeachListingItem set status=? where offenceID=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll6 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Keeps only reports whose offenceID appears in SubmitAction. Under SQL NOT IN rules, a
        // NULL offenceID anywhere in SubmitAction means nothing is deleted. A report with a NULL
        // offenceID survives unless SubmitAction is empty, and in that case every row goes.
        final String _query = "delete from BeachListingItem where offenceID not in (select offenceID from SubmitAction) ";
        return _query;
      }
    };
  }

  @Override
  public void insertRecords(final List<OffenceReport> records) {
    // Room's check that this blocking call is not made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    // If insert throws partway, setTransactionSuccessful is skipped and endTransaction rolls back
    // the whole batch, so rows written earlier from the same list are not kept either.
    try {
      __insertionAdapterOfOffenseReport.insert(records);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll6() {
    __db.assertNotSuspendingTransaction();
    // Acquire hands out the shared compiled statement, or a fresh one if it is already in use; it
    // must be handed back by release.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll6.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes after endTransaction inside finally, so the statement is returned even when
      // the delete throws.
      __preparedStmtOfDeleteAll6.release(_stmt);
    }
  }

  @Override
  public LiveData<List<OffenceReport>> observeRecords() {
    final String _sql = "Select * from BeachListingItem";
    // A pooled query with zero arguments. It is held for the life of the returned LiveData and
    // handed back only in finalize below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The callable runs when the LiveData becomes active and again after any committed change to
    // BeachListingItem while it is observed; false means the read is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"BeachListingItem"}, false, new Callable<List<OffenceReport>>() {
      @Override
      public List<OffenceReport> call() throws Exception {
        // Every re-run executes the same query object; false asks for no cursor copy and null
        // means no cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Indexes are looked up by name on each run, so the table's column order does not
          // matter; a missing column throws here.
          final int _cursorIndexOfOffenceID = CursorUtil.getColumnIndexOrThrow(_cursor, "offenceID");
          final int _cursorIndexOfOid = CursorUtil.getColumnIndexOrThrow(_cursor, "oid");
          final int _cursorIndexOfDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "datetime");
          final int _cursorIndexOfTouristSpot = CursorUtil.getColumnIndexOrThrow(_cursor, "touristSpot");
          final int _cursorIndexOfLocationName = CursorUtil.getColumnIndexOrThrow(_cursor, "locationName");
          final int _cursorIndexOfLandmark = CursorUtil.getColumnIndexOrThrow(_cursor, "landmark");
          final int _cursorIndexOfViolations = CursorUtil.getColumnIndexOrThrow(_cursor, "violations");
          final int _cursorIndexOfRedyn = CursorUtil.getColumnIndexOrThrow(_cursor, "redyn");
          final int _cursorIndexOfUserid = CursorUtil.getColumnIndexOrThrow(_cursor, "userid");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          // Sized from the row count; an empty table yields an empty list, never null.
          final List<OffenceReport> _result = new ArrayList<OffenceReport>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final OffenceReport _item;
            _item = new OffenceReport();
            final String _tmpOffenceId;
            // SQL NULL is checked explicitly and passed on to the setter as a Java null.
            if (_cursor.isNull(_cursorIndexOfOffenceID)) {
              _tmpOffenceId = null;
            } else {
              _tmpOffenceId = _cursor.getString(_cursorIndexOfOffenceID);
            }
            _item.setOffenceId(_tmpOffenceId);
            final String _tmpOid;
            if (_cursor.isNull(_cursorIndexOfOid)) {
              _tmpOid = null;
            } else {
              _tmpOid = _cursor.getString(_cursorIndexOfOid);
            }
            _item.setObjectId(_tmpOid);
            final String _tmpDateTime;
            if (_cursor.isNull(_cursorIndexOfDateTime)) {
              _tmpDateTime = null;
            } else {
              _tmpDateTime = _cursor.getString(_cursorIndexOfDateTime);
            }
            _item.setDateTime(_tmpDateTime);
            final String _tmpTouristSpot;
            if (_cursor.isNull(_cursorIndexOfTouristSpot)) {
              _tmpTouristSpot = null;
            } else {
              _tmpTouristSpot = _cursor.getString(_cursorIndexOfTouristSpot);
            }
            _item.setTouristSpot(_tmpTouristSpot);
            final String _tmpLocationName;
            if (_cursor.isNull(_cursorIndexOfLocationName)) {
              _tmpLocationName = null;
            } else {
              _tmpLocationName = _cursor.getString(_cursorIndexOfLocationName);
            }
            _item.setLocationName(_tmpLocationName);
            final String _tmpLandmark;
            if (_cursor.isNull(_cursorIndexOfLandmark)) {
              _tmpLandmark = null;
            } else {
              _tmpLandmark = _cursor.getString(_cursorIndexOfLandmark);
            }
            _item.setLandmark(_tmpLandmark);
            final String _tmpViolations;
            if (_cursor.isNull(_cursorIndexOfViolations)) {
              _tmpViolations = null;
            } else {
              _tmpViolations = _cursor.getString(_cursorIndexOfViolations);
            }
            _item.setViolations(_tmpViolations);
            final String _tmpReadYn;
            if (_cursor.isNull(_cursorIndexOfRedyn)) {
              _tmpReadYn = null;
            } else {
              _tmpReadYn = _cursor.getString(_cursorIndexOfRedyn);
            }
            _item.setReadYn(_tmpReadYn);
            final String _tmpReportedBy;
            if (_cursor.isNull(_cursorIndexOfUserid)) {
              _tmpReportedBy = null;
            } else {
              _tmpReportedBy = _cursor.getString(_cursorIndexOfUserid);
            }
            _item.setReportedBy(_tmpReportedBy);
            final String _tmpStatus;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus = null;
            } else {
              _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            }
            _item.setStatus(_tmpStatus);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed in finally so a failed row mapping does not leak the cursor.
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

  /**
   * Reports no type converters; every column here is bound and read as a String.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
