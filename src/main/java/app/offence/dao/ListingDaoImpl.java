/*
 * Reads and writes the BeachListingItem table of offence reports through Room. The constructor
 * compiles the adapters and three shared statements once, and each write runs in its own
 * transaction. replaceAll wraps the inherited clear-then-insert in one outer transaction. Its
 * clear step, deleteAll6, keeps every row whose offenceID is still listed in SubmitAction.
 * observeRecords returns LiveData that reruns its select whenever BeachListingItem changes.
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

import app.citizen.model.OffenceReport;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ListingDaoImpl extends ListingDaoBase {
  private final RoomDatabase __db;

  // Writes all ten columns of an OffenceReport per row.
  private final EntityInsertionAdapter<OffenceReport> __insertionAdapterOfOffenceReport;

  // Deletes one report matched by offenceID.
  private final EntityDeletionOrUpdateAdapter<OffenceReport> __deletionAdapterOfOffenceReport;

  // Deletes one row by offenceID, like the deletion adapter, but takes the id directly instead of
  // a whole report.
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  // Changes only the status column of one report.
  private final SharedSQLiteStatement __preparedStmtOfUpdateStatus;

  // Clears the listing apart from rows still referenced by SubmitAction.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll6;

  public ListingDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfOffenceReport = new EntityInsertionAdapter<OffenceReport>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE lets a conflicting row on a unique key be overwritten rather than
        // failing the whole batch.
        return "INSERT OR REPLACE INTO `BeachListingItem` (`offenceID`,`oid`,`datetime`,`touristSpot`,`locationName`,`landmark`,`violations`,`redyn`,`userid`,`status`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OffenceReport value) {
        // A null field binds NULL, because bindString rejects null; the indexes follow the column
        // order in the INSERT.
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
        // The redyn column is filled from getReadYn, and the next column, userid, from
        // getReportedBy; the column names and field names differ.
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
    this.__deletionAdapterOfOffenceReport = new EntityDeletionOrUpdateAdapter<OffenceReport>(__db) {
      @Override
      public String createQuery() {
        // Only offenceID decides which row goes; the other fields of the passed report are
        // ignored.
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
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from BeachListingItem where offenceID=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The status is bound first and offenceID second, so the argument order at bind time must
        // match.
        final String _query = "update BeachListingItem set status=? where offenceID=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll6 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Rows are kept while SubmitAction still names them. For example, with rows A and B where
        // only A appears in SubmitAction, only B is deleted. If SubmitAction holds any NULL
        // offenceID, NOT IN is never true and no row is deleted.
        final String _query = "delete from BeachListingItem where offenceID not in (select offenceID from SubmitAction) ";
        return _query;
      }
    };
  }

  // No type converters are needed because every column is a string.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void replaceAll(List<OffenceReport> list) {
    // The outer transaction makes the nested delete and insert commit together. If insertRecords
    // throws, the rows removed by deleteAll6 come back.
    __db.beginTransaction();
    try {
      // Kept rows still in SubmitAction meet the new list here. A new report with the same
      // offenceID overwrites the kept row only if offenceID is a unique key.
      super.replaceAll(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertRecords(List<OffenceReport> list) {
    // Throws if the current thread is inside a suspending Room transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfOffenceReport.insert(list);
      // Only this mark makes endTransaction commit; if insert throws, the whole list rolls back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll6() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released after endTransaction in finally, so the shared
    // statement returns even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll6.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll6.release(_stmt);
    }
  }

  @Override
  public LiveData<List<OffenceReport>> observeRecords() {
    final String _sql = "Select * from BeachListingItem";
    // No parameters, so zero bind slots; the query is released in finalize because the LiveData
    // reruns it on each change.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Reruns call on any change to BeachListingItem. The false flag means the read is not wrapped
    // in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[] {"BeachListingItem"}, false, new Callable<List<OffenceReport>>() {
      @Override
      public List<OffenceReport> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfOffenceId = CursorUtil.getColumnIndexOrThrow(_cursor, "offenceID");
          final int _cursorIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "oid");
          final int _cursorIndexOfDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "datetime");
          final int _cursorIndexOfTouristSpot = CursorUtil.getColumnIndexOrThrow(_cursor, "touristSpot");
          final int _cursorIndexOfLocationName = CursorUtil.getColumnIndexOrThrow(_cursor, "locationName");
          final int _cursorIndexOfLandmark = CursorUtil.getColumnIndexOrThrow(_cursor, "landmark");
          final int _cursorIndexOfViolations = CursorUtil.getColumnIndexOrThrow(_cursor, "violations");
          // These two columns carry names unlike their fields: redyn maps to ReadYn and userid
          // maps to ReportedBy.
          final int _cursorIndexOfReadYn = CursorUtil.getColumnIndexOrThrow(_cursor, "redyn");
          final int _cursorIndexOfReportedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "userid");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          // Sized to the row count; an empty table gives an empty list, not null.
          final List<OffenceReport> _result = new ArrayList<OffenceReport>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final OffenceReport _item;
            // Built with the no-argument constructor, then filled field by field through setters,
            // in column order.
            _item = new OffenceReport();
            final String _tmpOffenceId;
            if (_cursor.isNull(_cursorIndexOfOffenceId)) {
              _tmpOffenceId = null;
            } else {
              _tmpOffenceId = _cursor.getString(_cursorIndexOfOffenceId);
            }
            _item.setOffenceId(_tmpOffenceId);
            final String _tmpObjectId;
            if (_cursor.isNull(_cursorIndexOfObjectId)) {
              _tmpObjectId = null;
            } else {
              _tmpObjectId = _cursor.getString(_cursorIndexOfObjectId);
            }
            _item.setObjectId(_tmpObjectId);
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
            if (_cursor.isNull(_cursorIndexOfReadYn)) {
              _tmpReadYn = null;
            } else {
              _tmpReadYn = _cursor.getString(_cursorIndexOfReadYn);
            }
            _item.setReadYn(_tmpReadYn);
            final String _tmpReportedBy;
            if (_cursor.isNull(_cursorIndexOfReportedBy)) {
              _tmpReportedBy = null;
            } else {
              _tmpReportedBy = _cursor.getString(_cursorIndexOfReportedBy);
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
          // Closed even when a column lookup throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the pooled query to Room once the Callable is garbage collected.
        _statement.release();
      }
    });
  }
}
