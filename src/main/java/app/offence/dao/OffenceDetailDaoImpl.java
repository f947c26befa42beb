/*
 * Stores and reads offence detail rows in the OffenceDetailItem table of a Room database, mapping
 * each OffenseReport to 32 columns in one fixed order that both the insert binding and the read
 * loop follow. Each write is a blocking call in its own database transaction, while getByOffenceId
 * returns LiveData that reruns its query whenever the table changes. replaceAll wraps the
 * inherited sequence of deleteAll5 then insertAll6 in an outer transaction, so removing rows whose
 * offence id has no SubmitAction row and inserting the new list commit or roll back together. Each
 * shared prepared statement is acquired before use and released after it.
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

import app.citizen.model.OffenseReport;

public final class OffenceDetailDaoImpl extends AbstractOffenceDetailDao {
  /**
   * Every statement, transaction and invalidation-tracker call goes through this database, which
   * the constructor supplies once.
   */
  private final RoomDatabase __db;

  /**
   * Writes one OffenseReport per execution; with INSERT OR REPLACE, a row that clashes on a unique
   * or primary key replaces the stored row instead of failing.
   */
  private final EntityInsertionAdapter<OffenseReport> __insertionAdapterOfOffenseReport;

  /**
   * Builds a delete keyed only on offenceId; bind passes that one value and ignores every other
   * field of the entity.
   */
  private final EntityDeletionOrUpdateAdapter<OffenseReport> __deletionAdapterOfOffenseReport;

  /**
   * Reusable delete of every row for one offence id; each acquire must be paired with a release so
   * the compiled statement can be handed out again.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByOffence;

  /**
   * Reusable parameterless delete of the rows whose offence id does not appear in SubmitAction.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteOrphaned;

  /**
   * Only builds the adapters and statement definitions here; each SQL string is compiled later,
   * when its statement is first acquired or used.
   */
  public OffenceDetailDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfOffenseReport = new EntityInsertionAdapter<OffenseReport>(__db) {
      @Override
      public String createQuery() {
        // The column order fixes the placeholder indices in bind below: column n takes index n, so
        // offenceId is 1, latitude 12, longitude 13 and actiondistance 32. Adding a column means
        // changing this list, the placeholder count and bind together.
        return "INSERT OR REPLACE INTO `OffenceDetailItem` (`offenceId`,`reportedbyusername`,`reportedbyusermobile`,`allowviewreportbyyn`,`allowviewsectionyn`,`sectionname`,`appRefId`,`reportedbyuserid`,`datetime`,`location`,`landmark`,`latitude`,`longitude`,`datesubmitted`,`comments`,`touristspotname`,`touristspotid`,`status`,`evidence`,`mediacount`,`showstatusyn`,`allowresolveyn`,`allowviewresolveyn`,`allowcloseyn`,`allowviewclosedyn`,`closedstatus`,`closedby`,`closeddate`,`closedcomments`,`markresolveyn`,`viewresolveyn`,`actiondistance`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final OffenseReport entity) {
        // Each nullable text value is bound as SQL NULL when absent because bindString rejects
        // null; the same branch repeats for every text column that follows.
        if (entity.getOffenseId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getOffenseId());
        }
        if (entity.reportedByUserName == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.reportedByUserName);
        }
        if (entity.reportedByUserMobile == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.reportedByUserMobile);
        }
        if (entity.allowViewReportByYn == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.allowViewReportByYn);
        }
        if (entity.allowViewSectionYn == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.allowViewSectionYn);
        }
        if (entity.sectionName == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.sectionName);
        }
        if (entity.getAppRefId() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getAppRefId());
        }
        if (entity.getReportedByUserId() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getReportedByUserId());
        }
        if (entity.getDateTime() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getDateTime());
        }
        if (entity.getLocation() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getLocation());
        }
        if (entity.getLandmark() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getLandmark());
        }
        // Latitude and longitude take no null branch, so every stored report gets a number in
        // these two columns.
        statement.bindDouble(12, entity.getLatitude());
        statement.bindDouble(13, entity.getLongitude());
        if (entity.getDateSubmitted() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getDateSubmitted());
        }
        if (entity.getComments() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getComments());
        }
        if (entity.getTouristSpotName() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getTouristSpotName());
        }
        if (entity.getTouristSpotId() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.getTouristSpotId());
        }
        if (entity.getStatus() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.getStatus());
        }
        if (entity.getEvidence() == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, entity.getEvidence());
        }
        if (entity.getMediaCount() == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, entity.getMediaCount());
        }
        if (entity.getShowStatusYn() == null) {
          statement.bindNull(21);
        } else {
          statement.bindString(21, entity.getShowStatusYn());
        }
        if (entity.getAllowResolveYn() == null) {
          statement.bindNull(22);
        } else {
          statement.bindString(22, entity.getAllowResolveYn());
        }
        if (entity.getAllowViewResolveYn() == null) {
          statement.bindNull(23);
        } else {
          statement.bindString(23, entity.getAllowViewResolveYn());
        }
        if (entity.getAllowCloseYn() == null) {
          statement.bindNull(24);
        } else {
          statement.bindString(24, entity.getAllowCloseYn());
        }
        if (entity.getAllowViewClosedYn() == null) {
          statement.bindNull(25);
        } else {
          statement.bindString(25, entity.getAllowViewClosedYn());
        }
        if (entity.getClosedStatus() == null) {
          statement.bindNull(26);
        } else {
          statement.bindString(26, entity.getClosedStatus());
        }
        if (entity.getClosedBy() == null) {
          statement.bindNull(27);
        } else {
          statement.bindString(27, entity.getClosedBy());
        }
        if (entity.getClosedDate() == null) {
          statement.bindNull(28);
        } else {
          statement.bindString(28, entity.getClosedDate());
        }
        if (entity.getClosedComments() == null) {
          statement.bindNull(29);
        } else {
          statement.bindString(29, entity.getClosedComments());
        }
        if (entity.getMarkResolveYn() == null) {
          statement.bindNull(30);
        } else {
          statement.bindString(30, entity.getMarkResolveYn());
        }
        if (entity.getViewResolveYn() == null) {
          statement.bindNull(31);
        } else {
          statement.bindString(31, entity.getViewResolveYn());
        }
        // Stored as an integer column and read back with getInt in getByOffenceId.
        statement.bindLong(32, entity.getActionDistance());
      }
    };
    this.__deletionAdapterOfOffenseReport = new EntityDeletionOrUpdateAdapter<OffenseReport>(__db) {
      @Override
      public String createQuery() {
        // Matches on offenceId alone, so deleting one entity removes every stored row that carries
        // the same offence id.
        return "DELETE FROM `OffenceDetailItem` WHERE `offenceId` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final OffenseReport entity) {
        if (entity.getOffenseId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getOffenseId());
        }
      }
    };
    this.__preparedStmtOfDeleteByOffence = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // SQLite compares column names without regard to case, so offenceID here is the same
        // column as offenceId in the insert.
        final String _query = "delete from OffenceDetailItem where offenceID=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteOrphaned = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A row survives only if its offence id appears in SubmitAction. If SubmitAction is empty,
        // NOT IN over an empty set is true and every row goes. If any SubmitAction offenceID is
        // NULL, NOT IN is never true and nothing is deleted. A row whose own offenceID is NULL is
        // kept unless SubmitAction is empty.
        final String _query = "delete from OffenceDetailItem where offenceID not in (select offenceID from SubmitAction) ";
        return _query;
      }
    };
  }

  @Override
  public void deleteByOffenceId(final String offenceId) {
    // Fails fast if called from inside a suspending coroutine transaction, because this blocking
    // write would run outside it.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByOffence.acquire();
    // A null id binds SQL NULL, and offenceID = NULL is never true, so the call then deletes
    // nothing.
    if (offenceId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, offenceId);
    }
    // Runs in its own transaction; when the caller already holds one, this nests and commits only
    // with the outer transaction.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The release sits in the finally block after endTransaction, so the shared statement is
      // returned even when the delete throws.
      __preparedStmtOfDeleteByOffence.release(_stmt);
    }
  }

  /**
   * No converter classes are listed because every column is bound and read with plain string,
   * double and integer calls.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.<Class<?>>emptyList();
  }

  @Override
  public void replaceAll(final List<OffenseReport> offenceDetails) {
    __db.beginTransaction();
    try {
      super.replaceAll(offenceDetails);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll5() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOrphaned.acquire();
    // The parameterless delete still runs in a transaction, which lets it nest into the outer one
    // that replaceAll opens.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteOrphaned.release(_stmt);
    }
  }

  @Override
  public void insertAll6(final List<OffenseReport> admins) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter reuses one compiled statement, binding and executing it once for each element
      // in list order.
      __insertionAdapterOfOffenseReport.insert(admins);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<OffenseReport>> getByOffenceId(final String offenceId) {
    final String _sql = "Select * from OffenceDetailItem where offenceId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL, and offenceId = NULL matches no row, so the LiveData then emits an
    // empty list.
    if (offenceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, offenceId);
    }
    // The false flag means the query is not wrapped in a transaction. Room runs the callable on
    // its query executor while the LiveData is active and again after each write to the watched
    // table.
    return __db.getInvalidationTracker().createLiveData(new String[] {"OffenceDetailItem"}, false, new Callable<List<OffenseReport>>() {
      @Override
      public List<OffenseReport> call() throws Exception {
        // Each rerun opens a fresh cursor on the same bound statement and closes it in the finally
        // block below.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indices are looked up by name on every run, so the read loop does not depend on
          // the order of the select. A missing column throws rather than filling the wrong field.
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
          // Sized from the row count so the list never has to grow; an empty result gives an empty
          // list, not null.
          final List<OffenseReport> _result = new ArrayList<OffenseReport>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final OffenseReport _item;
            _item = new OffenseReport();
            final String _tmpOffenseId;
            // This null check repeats for every text column, so a SQL NULL always becomes a Java
            // null in the report.
            if (_cursor.isNull(_cursorIndexOfOffenseId)) {
              _tmpOffenseId = null;
            } else {
              _tmpOffenseId = _cursor.getString(_cursorIndexOfOffenseId);
            }
            _item.setOffenseId(_tmpOffenseId);
            if (_cursor.isNull(_cursorIndexOfReportedByUserName)) {
              _item.reportedByUserName = null;
            } else {
              _item.reportedByUserName = _cursor.getString(_cursorIndexOfReportedByUserName);
            }
            if (_cursor.isNull(_cursorIndexOfReportedByUserMobile)) {
              _item.reportedByUserMobile = null;
            } else {
              _item.reportedByUserMobile = _cursor.getString(_cursorIndexOfReportedByUserMobile);
            }
            if (_cursor.isNull(_cursorIndexOfAllowViewReportByYn)) {
              _item.allowViewReportByYn = null;
            } else {
              _item.allowViewReportByYn = _cursor.getString(_cursorIndexOfAllowViewReportByYn);
            }
            if (_cursor.isNull(_cursorIndexOfAllowViewSectionYn)) {
              _item.allowViewSectionYn = null;
            } else {
              _item.allowViewSectionYn = _cursor.getString(_cursorIndexOfAllowViewSectionYn);
            }
            if (_cursor.isNull(_cursorIndexOfSectionName)) {
              _item.sectionName = null;
            } else {
              _item.sectionName = _cursor.getString(_cursorIndexOfSectionName);
            }
            final String _tmpAppRefId;
            _tmpAppRefId = _cursor.isNull(_cursorIndexOfAppRefId) ? null : _cursor.getString(_cursorIndexOfAppRefId);
            _item.setAppRefId(_tmpAppRefId);
            final String _tmpReportedByUserId;
            _tmpReportedByUserId = _cursor.isNull(_cursorIndexOfReportedByUserId) ? null : _cursor.getString(_cursorIndexOfReportedByUserId);
            _item.setReportedByUserId(_tmpReportedByUserId);
            final String _tmpDateTime;
            _tmpDateTime = _cursor.isNull(_cursorIndexOfDateTime) ? null : _cursor.getString(_cursorIndexOfDateTime);
            _item.setDateTime(_tmpDateTime);
            final String _tmpLocation;
            _tmpLocation = _cursor.isNull(_cursorIndexOfLocation) ? null : _cursor.getString(_cursorIndexOfLocation);
            _item.setLocation(_tmpLocation);
            final String _tmpLandmark;
            _tmpLandmark = _cursor.isNull(_cursorIndexOfLandmark) ? null : _cursor.getString(_cursorIndexOfLandmark);
            _item.setLandmark(_tmpLandmark);
            // Read without a null check, so a NULL coordinate in the table comes back as 0.0 from
            // getDouble.
            _item.setLatitude(_cursor.getDouble(_cursorIndexOfLatitude));
            _item.setLongitude(_cursor.getDouble(_cursorIndexOfLongitude));
            final String _tmpDateSubmitted;
            _tmpDateSubmitted = _cursor.isNull(_cursorIndexOfDateSubmitted) ? null : _cursor.getString(_cursorIndexOfDateSubmitted);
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
            // A NULL distance would come back as 0 from getInt.
            _item.setActionDistance(_cursor.getInt(_cursorIndexOfActionDistance));
            _result.add(_item);
          }
          // The finished list becomes the LiveData's next value; the cursor is closed in the
          // finally block whether or not mapping succeeds.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The query object is released only when the callable is garbage-collected, because the
        // LiveData may rerun it many times and it has to stay bound until then.
        _statement.release();
      }
    });
  }
}
