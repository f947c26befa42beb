/*
 * Stores offence reports in the OffenceDetailItem table through Room. The constructor prepares
 * everything against the one RoomDatabase the class shares: a 32-column insert-or-replace adapter,
 * a delete adapter keyed on offence id, and two reusable delete statements. The read path binds an
 * offence id into a query and hands it to Room's invalidation tracker. It then rebuilds the
 * OffenseReport list each time that table changes while the LiveData is observed. The orphan
 * delete runs in its own transaction and removes rows whose offence id is absent from the
 * SubmitAction table.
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

import app.citizen.model.OffenseReport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class OffenceDetailDaoImpl implements SubmitActionDao {
  /**
   * Shared database handle used by every query, transaction and statement here; its invalidation
   * tracker is what drives the LiveData refresh in getByOffenceId.
   */
  private final RoomDatabase db;

  /**
   * Writes a whole OffenseReport row; a row that clashes on a unique key is replaced rather than
   * making the insert fail, as INSERT OR REPLACE does in SQLite.
   */
  private final EntityInsertionAdapter<OffenseReport> insertAdapter;

  /**
   * Deletes by the report's offence id alone; the other 31 fields of the report passed in are
   * never read.
   */
  private final EntityDeletionOrUpdateAdapter<OffenseReport> deleteAdapter;

  /**
   * Deletes every row whose offence id equals the single bound argument; a NULL argument matches
   * no row, since `= NULL` is never true in SQL.
   */
  private final SharedSQLiteStatement deleteByOffenceIdStatement;

  /**
   * Parameterless statement that removes rows not linked to any SubmitAction entry; deleteAll5
   * runs it inside a transaction.
   */
  private final SharedSQLiteStatement deleteOrphansStatement;

  /**
   * Only builds the adapters and statements; Room calls each createQuery when a statement is first
   * acquired, so no SQL is compiled here.
   */
  public OffenceDetailDaoImpl(RoomDatabase __db) {
    this.db = __db;
    this.insertAdapter = new EntityInsertionAdapter<OffenseReport>(__db) {
      @Override
      public String createQuery() {
        // The column list order fixes the bind positions: offenceId is 1, latitude 12, longitude
        // 13 and actiondistance 32. Adding or moving a column means adding a placeholder and
        // renumbering every bind call after it.
        return "INSERT OR REPLACE INTO `OffenceDetailItem` (`offenceId`,`reportedbyusername`,`reportedbyusermobile`,`allowviewreportbyyn`,`allowviewsectionyn`,`sectionname`,`appRefId`,`reportedbyuserid`,`datetime`,`location`,`landmark`,`latitude`,`longitude`,`datesubmitted`,`comments`,`touristspotname`,`touristspotid`,`status`,`evidence`,`mediacount`,`showstatusyn`,`allowresolveyn`,`allowviewresolveyn`,`allowcloseyn`,`allowviewclosedyn`,`closedstatus`,`closedby`,`closeddate`,`closedcomments`,`markresolveyn`,`viewresolveyn`,`actiondistance`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OffenseReport value) {
        if (value.getOffenseId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getOffenseId());
        }
        // Some values are read from public fields and others through getters; whichever form is
        // used here must match how getByOffenceId writes the same property back.
        if (value.reportedByUserName == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.reportedByUserName);
        }
        if (value.reportedByUserMobile == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.reportedByUserMobile);
        }
        if (value.allowViewReportByYn == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.allowViewReportByYn);
        }
        if (value.allowViewSectionYn == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.allowViewSectionYn);
        }
        if (value.sectionName == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.sectionName);
        }
        if (value.getAppRefId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getAppRefId());
        }
        if (value.getReportedByUserId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getReportedByUserId());
        }
        if (value.getDateTime() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDateTime());
        }
        if (value.getLocation() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getLocation());
        }
        if (value.getLandmark() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getLandmark());
        }
        // Latitude and longitude sit at positions 12 and 13, between landmark and datesubmitted,
        // exactly as in the column list above.
        stmt.bindDouble(12, value.getLatitude());
        stmt.bindDouble(13, value.getLongitude());
        if (value.getDateSubmitted() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getDateSubmitted());
        }
        if (value.getComments() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getComments());
        }
        if (value.getTouristSpotName() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getTouristSpotName());
        }
        if (value.getTouristSpotId() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getTouristSpotId());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getStatus());
        }
        if (value.getEvidence() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getEvidence());
        }
        // Media count is stored as text, so any SQL comparison or ORDER BY on it follows string
        // order, for example '10' sorts before '9'.
        if (value.getMediaCount() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getMediaCount());
        }
        if (value.getShowStatusYn() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getShowStatusYn());
        }
        if (value.getAllowResolveYn() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getAllowResolveYn());
        }
        if (value.getAllowViewResolveYn() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getAllowViewResolveYn());
        }
        if (value.getAllowCloseYn() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getAllowCloseYn());
        }
        if (value.getAllowViewClosedYn() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getAllowViewClosedYn());
        }
        if (value.getClosedStatus() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getClosedStatus());
        }
        if (value.getClosedBy() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getClosedBy());
        }
        if (value.getClosedDate() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getClosedDate());
        }
        if (value.getClosedComments() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getClosedComments());
        }
        if (value.getMarkResolveYn() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getMarkResolveYn());
        }
        if (value.getViewResolveYn() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getViewResolveYn());
        }
        // Action distance goes in through bindLong but is read back with getInt, so only values
        // within the int range come back unchanged.
        stmt.bindLong(32, value.getActionDistance());
      }
    };
    this.deleteAdapter = new EntityDeletionOrUpdateAdapter<OffenseReport>(__db) {
      @Override
      public String createQuery() {
        // Targets rows by offence id only; a null id binds NULL, which matches nothing, so the
        // call deletes zero rows.
        return "DELETE FROM `OffenceDetailItem` WHERE `offenceId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OffenseReport value) {
        if (value.getOffenseId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getOffenseId());
        }
      }
    };
    this.deleteByOffenceIdStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Takes the id string directly instead of an entity; SQLite column names are
        // case-insensitive, so offenceID here names the offenceId column.
        final String _query = "delete from OffenceDetailItem where offenceID=?";
        return _query;
      }
    };
    this.deleteOrphansStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Keeps only rows whose offence id appears in SubmitAction. Under SQL NOT IN rules, an
        // empty SubmitAction makes every row here go, even rows with a NULL id. A NULL offenceID
        // inside SubmitAction makes the test unknown for every row, so nothing is deleted.
        final String _query = "delete from OffenceDetailItem where offenceID not in (select offenceID from SubmitAction) ";
        return _query;
      }
    };
  }

  /**
   * No column here needs a type converter, since every bound value is a String or a number.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void deleteAll5() {
    // Room throws here if this blocking call is made inside a suspending (coroutine) transaction.
    this.db.assertNotSuspendingTransaction();
    // Borrows the shared compiled statement; the finally block below returns it so later calls can
    // reuse it, even when the delete throws.
    final SupportSQLiteStatement _stmt = this.deleteOrphansStatement.acquire();
    // Running the delete in a transaction lets Room refresh its invalidation tracker when the
    // transaction ends, so live queries on OffenceDetailItem rerun.
    this.db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      // Without this mark, endTransaction rolls the delete back; an exception from
      // executeUpdateDelete skips it, so a failed delete leaves the table unchanged.
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
      this.deleteOrphansStatement.release(_stmt);
    }
  }

  @Override
  public LiveData<List<OffenseReport>> getByOffenceId(final String type) {
    // Selects every column; the mapping below finds each column by name, so the table's column
    // order does not affect reading.
    final String _sql = "Select * from OffenceDetailItem where offenceId=?";
    // Pooled query with one argument slot; it is held for the whole life of the returned LiveData
    // rather than released after the first run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds SQL NULL, and `offenceId = NULL` is never true, so the LiveData then always
    // yields an empty list.
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    // Only OffenceDetailItem is watched: any committed change to it makes Room rerun the callable
    // and post a fresh list while the LiveData has active observers. The false flag means the
    // query is not wrapped in a transaction.
    return this.db.getInvalidationTracker().createLiveData(new String[]{"OffenceDetailItem"}, false, new Callable<List<OffenseReport>>() {
      @Override
      public List<OffenseReport> call() throws Exception {
        // Runs on Room's query executor, not on the caller's thread; the same bound statement is
        // executed again on every refresh.
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          // Column positions are looked up by name on each run; a missing column throws
          // IllegalArgumentException instead of reading the wrong field.
          final int _cursorIndexOfOffenseId = CursorUtil.getColumnIndexOrThrow(_cursor, "offenceId");
          final int _cursorIndexOfReportedByUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "reportedbyusername");
          final int _cursorIndexOfReportedByUserMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "reportedbyusermobile");
          final int _cursorIndexOfAllowViewReportByYn = CursorUtil.getColumnIndexOrThrow(_cursor, "allowviewreportbyyn");
          final int _cursorIndexOfAllowViewSectionYn = CursorUtil.getColumnIndexOrThrow(_cursor, "allowviewsectionyn");
          final int _cursorIndexOfSectionName = CursorUtil.getColumnIndexOrThrow(_cursor, "sectionname");
          final int _cursorIndexOfAppRefId = CursorUtil.getColumnIndexOrThrow(_cursor, "appRefId");
          final int _cursorIndexOfReportedByUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "reportedbyuserid");
          final int _cursorIndexOfDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "datetime");
          final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
          final int _cursorIndexOfLandmark = CursorUtil.getColumnIndexOrThrow(_cursor, "landmark");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfDateSubmitted = CursorUtil.getColumnIndexOrThrow(_cursor, "datesubmitted");
          final int _cursorIndexOfComments = CursorUtil.getColumnIndexOrThrow(_cursor, "comments");
          final int _cursorIndexOfTouristSpotName = CursorUtil.getColumnIndexOrThrow(_cursor, "touristspotname");
          final int _cursorIndexOfTouristSpotId = CursorUtil.getColumnIndexOrThrow(_cursor, "touristspotid");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfEvidence = CursorUtil.getColumnIndexOrThrow(_cursor, "evidence");
          final int _cursorIndexOfMediaCount = CursorUtil.getColumnIndexOrThrow(_cursor, "mediacount");
          final int _cursorIndexOfShowStatusYn = CursorUtil.getColumnIndexOrThrow(_cursor, "showstatusyn");
          final int _cursorIndexOfAllowResolveYn = CursorUtil.getColumnIndexOrThrow(_cursor, "allowresolveyn");
          final int _cursorIndexOfAllowViewResolveYn = CursorUtil.getColumnIndexOrThrow(_cursor, "allowviewresolveyn");
          final int _cursorIndexOfAllowCloseYn = CursorUtil.getColumnIndexOrThrow(_cursor, "allowcloseyn");
          final int _cursorIndexOfAllowViewClosedYn = CursorUtil.getColumnIndexOrThrow(_cursor, "allowviewclosedyn");
          final int _cursorIndexOfClosedStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "closedstatus");
          final int _cursorIndexOfClosedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "closedby");
          final int _cursorIndexOfClosedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "closeddate");
          final int _cursorIndexOfClosedComments = CursorUtil.getColumnIndexOrThrow(_cursor, "closedcomments");
          final int _cursorIndexOfMarkResolveYn = CursorUtil.getColumnIndexOrThrow(_cursor, "markresolveyn");
          final int _cursorIndexOfViewResolveYn = CursorUtil.getColumnIndexOrThrow(_cursor, "viewresolveyn");
          final int _cursorIndexOfActionDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "actiondistance");
          // Presized to the row count; a query with no matches returns an empty list, never null.
          final List<OffenseReport> _result = new ArrayList<OffenseReport>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final OffenseReport _item;
            // Each row starts from a default-constructed report and is filled field by field, so a
            // property with no column here keeps whatever the constructor gave it.
            _item = new OffenseReport();
            final String _tmpOffenseId;
            if (_cursor.isNull(_cursorIndexOfOffenseId)) {
              _tmpOffenseId = null;
            } else {
              _tmpOffenseId = _cursor.getString(_cursorIndexOfOffenseId);
            }
            _item.setOffenseId(_tmpOffenseId);
            final String _tmpReportedByUserName;
            if (_cursor.isNull(_cursorIndexOfReportedByUserName)) {
              _tmpReportedByUserName = null;
            } else {
              _tmpReportedByUserName = _cursor.getString(_cursorIndexOfReportedByUserName);
            }
            // Assigned straight to the public field, mirroring how bind reads this value.
            _item.reportedByUserName = _tmpReportedByUserName;
            final String _tmpReportedByUserMobile;
            if (_cursor.isNull(_cursorIndexOfReportedByUserMobile)) {
              _tmpReportedByUserMobile = null;
            } else {
              _tmpReportedByUserMobile = _cursor.getString(_cursorIndexOfReportedByUserMobile);
            }
            _item.reportedByUserMobile = _tmpReportedByUserMobile;
            final String _tmpAllowViewReportByYn;
            if (_cursor.isNull(_cursorIndexOfAllowViewReportByYn)) {
              _tmpAllowViewReportByYn = null;
            } else {
              _tmpAllowViewReportByYn = _cursor.getString(_cursorIndexOfAllowViewReportByYn);
            }
            _item.allowViewReportByYn = _tmpAllowViewReportByYn;
            final String _tmpAllowViewSectionYn;
            if (_cursor.isNull(_cursorIndexOfAllowViewSectionYn)) {
              _tmpAllowViewSectionYn = null;
            } else {
              _tmpAllowViewSectionYn = _cursor.getString(_cursorIndexOfAllowViewSectionYn);
            }
            _item.allowViewSectionYn = _tmpAllowViewSectionYn;
            final String _tmpSectionName;
            if (_cursor.isNull(_cursorIndexOfSectionName)) {
              _tmpSectionName = null;
            } else {
              _tmpSectionName = _cursor.getString(_cursorIndexOfSectionName);
            }
            _item.sectionName = _tmpSectionName;
            final String _tmpAppRefId;
            if (_cursor.isNull(_cursorIndexOfAppRefId)) {
              _tmpAppRefId = null;
            } else {
              _tmpAppRefId = _cursor.getString(_cursorIndexOfAppRefId);
            }
            _item.setAppRefId(_tmpAppRefId);
            final String _tmpReportedByUserId;
            if (_cursor.isNull(_cursorIndexOfReportedByUserId)) {
              _tmpReportedByUserId = null;
            } else {
              _tmpReportedByUserId = _cursor.getString(_cursorIndexOfReportedByUserId);
            }
            _item.setReportedByUserId(_tmpReportedByUserId);
            final String _tmpDateTime;
            if (_cursor.isNull(_cursorIndexOfDateTime)) {
              _tmpDateTime = null;
            } else {
              _tmpDateTime = _cursor.getString(_cursorIndexOfDateTime);
            }
            _item.setDateTime(_tmpDateTime);
            final String _tmpLocation;
            if (_cursor.isNull(_cursorIndexOfLocation)) {
              _tmpLocation = null;
            } else {
              _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
            }
            _item.setLocation(_tmpLocation);
            final String _tmpLandmark;
            if (_cursor.isNull(_cursorIndexOfLandmark)) {
              _tmpLandmark = null;
            } else {
              _tmpLandmark = _cursor.getString(_cursorIndexOfLandmark);
            }
            _item.setLandmark(_tmpLandmark);
            // Coordinates are read with no null check, matching the insert, which always binds a
            // number for them.
            _item.setLatitude(_cursor.getDouble(_cursorIndexOfLatitude));
            _item.setLongitude(_cursor.getDouble(_cursorIndexOfLongitude));
            final String _tmpDateSubmitted;
            if (_cursor.isNull(_cursorIndexOfDateSubmitted)) {
              _tmpDateSubmitted = null;
            } else {
              _tmpDateSubmitted = _cursor.getString(_cursorIndexOfDateSubmitted);
            }
            _item.setDateSubmitted(_tmpDateSubmitted);
            final String _tmpComments;
            if (_cursor.isNull(_cursorIndexOfComments)) {
              _tmpComments = null;
            } else {
              _tmpComments = _cursor.getString(_cursorIndexOfComments);
            }
            _item.setComments(_tmpComments);
            final String _tmpTouristSpotName;
            if (_cursor.isNull(_cursorIndexOfTouristSpotName)) {
              _tmpTouristSpotName = null;
            } else {
              _tmpTouristSpotName = _cursor.getString(_cursorIndexOfTouristSpotName);
            }
            _item.setTouristSpotName(_tmpTouristSpotName);
            final String _tmpTouristSpotId;
            if (_cursor.isNull(_cursorIndexOfTouristSpotId)) {
              _tmpTouristSpotId = null;
            } else {
              _tmpTouristSpotId = _cursor.getString(_cursorIndexOfTouristSpotId);
            }
            _item.setTouristSpotId(_tmpTouristSpotId);
            final String _tmpStatus;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus = null;
            } else {
              _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            }
            _item.setStatus(_tmpStatus);
            final String _tmpEvidence;
            if (_cursor.isNull(_cursorIndexOfEvidence)) {
              _tmpEvidence = null;
            } else {
              _tmpEvidence = _cursor.getString(_cursorIndexOfEvidence);
            }
            _item.setEvidence(_tmpEvidence);
            final String _tmpMediaCount;
            if (_cursor.isNull(_cursorIndexOfMediaCount)) {
              _tmpMediaCount = null;
            } else {
              _tmpMediaCount = _cursor.getString(_cursorIndexOfMediaCount);
            }
            // Comes back as the same string that was stored, with no numeric parsing.
            _item.setMediaCount(_tmpMediaCount);
            final String _tmpShowStatusYn;
            if (_cursor.isNull(_cursorIndexOfShowStatusYn)) {
              _tmpShowStatusYn = null;
            } else {
              _tmpShowStatusYn = _cursor.getString(_cursorIndexOfShowStatusYn);
            }
            _item.setShowStatusYn(_tmpShowStatusYn);
            final String _tmpAllowResolveYn;
            if (_cursor.isNull(_cursorIndexOfAllowResolveYn)) {
              _tmpAllowResolveYn = null;
            } else {
              _tmpAllowResolveYn = _cursor.getString(_cursorIndexOfAllowResolveYn);
            }
            _item.setAllowResolveYn(_tmpAllowResolveYn);
            final String _tmpAllowViewResolveYn;
            if (_cursor.isNull(_cursorIndexOfAllowViewResolveYn)) {
              _tmpAllowViewResolveYn = null;
            } else {
              _tmpAllowViewResolveYn = _cursor.getString(_cursorIndexOfAllowViewResolveYn);
            }
            _item.setAllowViewResolveYn(_tmpAllowViewResolveYn);
            final String _tmpAllowCloseYn;
            if (_cursor.isNull(_cursorIndexOfAllowCloseYn)) {
              _tmpAllowCloseYn = null;
            } else {
              _tmpAllowCloseYn = _cursor.getString(_cursorIndexOfAllowCloseYn);
            }
            _item.setAllowCloseYn(_tmpAllowCloseYn);
            final String _tmpAllowViewClosedYn;
            if (_cursor.isNull(_cursorIndexOfAllowViewClosedYn)) {
              _tmpAllowViewClosedYn = null;
            } else {
              _tmpAllowViewClosedYn = _cursor.getString(_cursorIndexOfAllowViewClosedYn);
            }
            _item.setAllowViewClosedYn(_tmpAllowViewClosedYn);
            final String _tmpClosedStatus;
            if (_cursor.isNull(_cursorIndexOfClosedStatus)) {
              _tmpClosedStatus = null;
            } else {
              _tmpClosedStatus = _cursor.getString(_cursorIndexOfClosedStatus);
            }
            _item.setClosedStatus(_tmpClosedStatus);
            final String _tmpClosedBy;
            if (_cursor.isNull(_cursorIndexOfClosedBy)) {
              _tmpClosedBy = null;
            } else {
              _tmpClosedBy = _cursor.getString(_cursorIndexOfClosedBy);
            }
            _item.setClosedBy(_tmpClosedBy);
            final String _tmpClosedDate;
            if (_cursor.isNull(_cursorIndexOfClosedDate)) {
              _tmpClosedDate = null;
            } else {
              _tmpClosedDate = _cursor.getString(_cursorIndexOfClosedDate);
            }
            _item.setClosedDate(_tmpClosedDate);
            final String _tmpClosedComments;
            if (_cursor.isNull(_cursorIndexOfClosedComments)) {
              _tmpClosedComments = null;
            } else {
              _tmpClosedComments = _cursor.getString(_cursorIndexOfClosedComments);
            }
            _item.setClosedComments(_tmpClosedComments);
            final String _tmpMarkResolveYn;
            if (_cursor.isNull(_cursorIndexOfMarkResolveYn)) {
              _tmpMarkResolveYn = null;
            } else {
              _tmpMarkResolveYn = _cursor.getString(_cursorIndexOfMarkResolveYn);
            }
            _item.setMarkResolveYn(_tmpMarkResolveYn);
            final String _tmpViewResolveYn;
            if (_cursor.isNull(_cursorIndexOfViewResolveYn)) {
              _tmpViewResolveYn = null;
            } else {
              _tmpViewResolveYn = _cursor.getString(_cursorIndexOfViewResolveYn);
            }
            _item.setViewResolveYn(_tmpViewResolveYn);
            // Read as int from the column that the insert fills through bindLong.
            _item.setActionDistance(_cursor.getInt(_cursorIndexOfActionDistance));
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed even if a column lookup throws, but the bound query stays open
          // for the next refresh.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query goes back to Room only when this callable, and with it the LiveData, is
        // garbage-collected; until then its slot stays taken.
        _statement.release();
      }
    });
  }
}
