/*
 * Persists ReportSlot rows in the ComplianceDashCount table through Room and reads them back as
 * LiveData. Writes go through one batch insert adapter and five pre-compiled statements, each
 * bound by position and run in its own transaction. The two reads return LiveData that re-runs its
 * query whenever a committed change touches ComplianceDashCount. Rows carry two spot columns,
 * touristspot_id and touristspotid, and every filter here uses touristspotid, which is filled from
 * getTouristSpotCode. All values are bound as strings except the four coordinates, so the counters
 * are text that the update statements increment in SQL.
 */
package app.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.citizen.model.ReportSlot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class ComplianceDashDao implements ReportDao {
    /**
     * Every statement and query is compiled against this database, which also supplies the
     * transactions and the invalidation tracker behind the LiveData reads.
     */
    private final RoomDatabase database;
    /**
     * Batch writer for insertAll9; its column list and its bind method must keep the same 26
     * positions in the same order.
     */
    private final EntityInsertionAdapter<ReportSlot> insertAdapter;
    /**
     * A SharedSQLiteStatement compiles its SQL once and lends the compiled statement through
     * acquire and release, so each user must release it in finally or later calls compile a fresh
     * copy.
     */
    private final SharedSQLiteStatement updateSubmittedStatement;
    private final SharedSQLiteStatement updateSubmittedByItemStatement;
    private final SharedSQLiteStatement updateSyncDateStatement;
    private final SharedSQLiteStatement deleteByTouristSpotStatement;
    private final SharedSQLiteStatement deleteAllStatement;

    public ComplianceDashDao(RoomDatabase __db) {
        this.database = __db;
        this.insertAdapter = new EntityInsertionAdapter<ReportSlot>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE makes a row that collides with an existing one on a unique or primary
                // key replace the old row instead of failing, so re-inserting a slot list
                // overwrites it. The 26 placeholders map one to one, in order, onto the column
                // list.
                return "INSERT OR REPLACE INTO `ComplianceDashCount` (`touristspot_id`,`touristspotid`,`reportslot_id`,`reportslot_name`,`tou_offence_id`,`submitted_yn`,`allow_submit_yn`,`report_fromtime`,`report_totime`,`report_bufferfromtime`,`report_buffertotime`,`status`,`color`,`submittedcount`,`totalcount`,`date`,`userid`,`distance`,`startlat`,`startlong`,`endlat`,`endlong`,`itemkey`,`slot`,`itemname`,`syncDate`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Each getter goes to the placeholder numbered like its column's position. Null
            // strings are bound as SQL NULL instead of being skipped, because the adapter reuses
            // one compiled statement for the whole batch and a skipped slot would keep the
            // previous row's value.
            @Override
            public void bind(SupportSQLiteStatement stmt, ReportSlot value) {
                // Slot 1 is touristspot_id from getTouristSpotId and slot 2 is touristspotid from
                // getTouristSpotCode; the queries, updates and deletes below filter only on the
                // second.
                if (value.getTouristSpotId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getTouristSpotId());
                }
                if (value.getTouristSpotCode() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getTouristSpotCode());
                }
                if (value.getReportSlotId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getReportSlotId());
                }
                if (value.getReportSlotName() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getReportSlotName());
                }
                if (value.getRegOffenceId() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getRegOffenceId());
                }
                if (value.getSubmitYn() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getSubmitYn());
                }
                if (value.getAllowedSubmitYn() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getAllowedSubmitYn());
                }
                if (value.getReportSlotFromTime() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getReportSlotFromTime());
                }
                if (value.getReportSlotToTime() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getReportSlotToTime());
                }
                if (value.getBufferFromTime() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getBufferFromTime());
                }
                if (value.getBufferToTime() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getBufferToTime());
                }
                if (value.getStatus() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getStatus());
                }
                if (value.getColor() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getColor());
                }
                // submittedcount and totalcount are bound as strings, yet the update statements
                // add 1 to submittedcount in SQL, where a numeric string such as "2" becomes 3.
                if (value.getSubmittedCount() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getSubmittedCount());
                }
                if (value.getTotalCount() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getTotalCount());
                }
                if (value.getCompDate() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getCompDate());
                }
                if (value.getUserId() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.getUserId());
                }
                if (value.getDistance() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.getDistance());
                }
                // The four coordinates are bound with bindDouble and have no null branch, so this
                // insert always stores them as numbers, never as NULL.
                stmt.bindDouble(19, value.getStartLat());
                stmt.bindDouble(20, value.getStartLong());
                stmt.bindDouble(21, value.getEndLat());
                stmt.bindDouble(22, value.getEndLong());
                if (value.getItemKey() == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, value.getItemKey());
                }
                if (value.getSlot() == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindString(24, value.getSlot());
                }
                if (value.getItemName() == null) {
                    stmt.bindNull(25);
                } else {
                    stmt.bindString(25, value.getItemName());
                }
                // syncDate is written here per row and can later be overwritten for a whole spot
                // and date by updateRemarks.
                if (value.getSyncDate() == null) {
                    stmt.bindNull(26);
                } else {
                    stmt.bindString(26, value.getSyncDate());
                }
            }
        };
        // Used by updateSignature: adds one to submittedcount on the rows of one user, spot and
        // report slot. NULL+1 is NULL in SQL, so a row whose count is NULL stays NULL.
        this.updateSubmittedStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "update ComplianceDashCount set submittedcount=submittedcount+1 where userid=? and touristspotid=? and reportslot_id=?";
            }
        };
        // Used by updateFeedback: the same increment, matched on spot, item key and user. Its
        // placeholder order (touristspotid, itemkey, userid) differs from the statement above, so
        // the binding code must follow this SQL and not the method's parameter order.
        this.updateSubmittedByItemStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "update ComplianceDashCount set submittedcount=submittedcount+1 where touristspotid=? and itemkey=? and userid=?";
            }
        };
        // Used by updateRemarks: stamps one syncDate on every row of a spot for one date. The SET
        // placeholder comes first, ahead of the two WHERE placeholders.
        this.updateSyncDateStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "update ComplianceDashCount set syncDate=? where touristspotid=? and date=?";
            }
        };
        // Used by deleteByKey: removes all rows of one spot, matched on touristspotid only.
        this.deleteByTouristSpotStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "delete from ComplianceDashCount where touristspotid=?";
            }
        };
        // Used by deleteAll9: empties the whole table with no filter.
        this.deleteAllStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "delete from ComplianceDashCount";
            }
        };
    }

    /**
     * All items go in one transaction, so the batch is all-or-nothing. If any row throws,
     * endTransaction runs without setTransactionSuccessful and every row of the batch is rolled
     * back. An empty list commits with no change.
     */
    @Override
    public void insertAll9(final List<ReportSlot> items) {
        // Room refuses this blocking call when it is made from a coroutine context inherited from
        // a suspending transaction.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // The adapter binds and executes each item in turn with its one compiled statement,
            // inside the open transaction.
            this.insertAdapter.insert(items);
            this.database.setTransactionSuccessful();
        } finally {
            // Placed in finally so the transaction is always closed; it commits only if
            // setTransactionSuccessful was reached and rolls back otherwise.
            this.database.endTransaction();
        }
    }

    /**
     * Removes every row, whatever its user, spot or date.
     */
    @Override
    public void deleteAll9() {
        this.database.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction opens and released only after it ends,
        // so no other caller takes the same compiled statement while this delete runs.
        final SupportSQLiteStatement _stmt = this.deleteAllStatement.acquire();
        this.database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            // The release follows endTransaction, so the statement is handed back only after the
            // delete has been committed or rolled back.
            this.deleteAllStatement.release(_stmt);
        }
    }

    /**
     * beachId is matched against touristspotid. A null id binds NULL, and touristspotid = NULL is
     * never true in SQL, so a null call deletes nothing.
     */
    @Override
    public void deleteByKey(final String beachId) {
        this.database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.deleteByTouristSpotStatement.acquire();
        // Binding NULL explicitly matters because the statement is shared, and a slot left unbound
        // could still hold the previous caller's value.
        if (beachId == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, beachId);
        }
        // Even a single statement runs in a transaction here; when it ends, Room's invalidation
        // tracker sees the change and the LiveData from getReports and getReportsByDate
        // re-queries.
        this.database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteByTouristSpotStatement.release(_stmt);
        }
    }

    // (userId, beachId, timeslotId): bound in the statement's order userid, touristspotid, reportslot_id.
    @Override
    public void updateSignature(final String userId, final String beachId, final String timeslotId) {
        // For example, a row with userid "u1", touristspotid "S1", reportslot_id "R1" and
        // submittedcount "2" reads back as "3" after one call and "4" after two. A call that
        // matches no row changes nothing.
        this.database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.updateSubmittedStatement.acquire();
        // Placeholders are numbered from 1 in the order they appear in the SQL, so userid takes
        // slot 1 here.
        if (userId == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, userId);
        }
        if (beachId == null) {
            _stmt.bindNull(2);
        } else {
            _stmt.bindString(2, beachId);
        }
        if (timeslotId == null) {
            _stmt.bindNull(3);
        } else {
            _stmt.bindString(3, timeslotId);
        }
        this.database.beginTransaction();
        try {
            // The row count returned by executeUpdateDelete is discarded, so the caller cannot
            // tell a matched row from a miss.
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.updateSubmittedStatement.release(_stmt);
        }
    }

    // (userId, beachId, itemKey): bound by name into touristspotid, itemkey, userid.
    @Override
    public void updateFeedback(final String userId, final String beachId, final String itemKey) {
        // Every row of that spot, item key and user is incremented, which can mean several report
        // slots at once. A null in any argument binds NULL and matches no row.
        this.database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.updateSubmittedByItemStatement.acquire();
        // beachId is bound first even though userId is the first parameter, because touristspotid
        // is the first placeholder in this statement's SQL.
        if (beachId == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, beachId);
        }
        if (itemKey == null) {
            _stmt.bindNull(2);
        } else {
            _stmt.bindString(2, itemKey);
        }
        if (userId == null) {
            _stmt.bindNull(3);
        } else {
            _stmt.bindString(3, userId);
        }
        this.database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.updateSubmittedByItemStatement.release(_stmt);
        }
    }

    // (beachId, date, syncDate): bound by name into syncDate, touristspotid, date.
    @Override
    public void updateRemarks(final String beachId, final String date, final String syncDate) {
        // Every row of the spot on that date takes the same syncDate, while that spot's rows on
        // other dates keep theirs. A null syncDate clears the column on the matched rows; a null
        // beachId or date matches none.
        this.database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.updateSyncDateStatement.acquire();
        // syncDate fills slot 1 because the SET placeholder precedes the two WHERE placeholders.
        if (syncDate == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, syncDate);
        }
        if (beachId == null) {
            _stmt.bindNull(2);
        } else {
            _stmt.bindString(2, beachId);
        }
        if (date == null) {
            _stmt.bindNull(3);
        } else {
            _stmt.bindString(3, date);
        }
        this.database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.updateSyncDateStatement.release(_stmt);
        }
    }

    /**
     * Returns an empty immutable list, since every column here is a string or a double and none
     * needs a type converter.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.<Class<?>>emptyList();
    }

    /**
     * Returns one user's rows for a spot and date, leaving out rows whose itemkey equals the given
     * key; index is bound to touristspotid. With a single placeholder, not in (?) acts as itemkey
     * <> ?, so rows with a NULL itemkey are always left out, and a null key leaves out every row.
     */
    @Override
    public LiveData<List<ReportSlot>> getReports(final String date, final String index, final String userid, final String itemkey) {
        final String _sql = "Select * from ComplianceDashCount where touristspotid=? and date=? and userid=? and itemkey not in (?)";
        // Borrows a pooled query with 4 bind slots. It is not released in this method, because the
        // LiveData re-runs it on every change; it is returned in finalize below.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
        int _argIndex = 1;
        // The arguments are bound once, here, and every later re-run of the query reuses these
        // same values.
        if (index == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, index);
        }

        _argIndex = 2;
        if (date == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, date);
        }

        _argIndex = 3;
        if (userid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userid);
        }

        _argIndex = 4;
        if (itemkey == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, itemkey);
        }

        // Only ComplianceDashCount is observed. Any committed insert, update or delete on it
        // re-runs call() while the LiveData has active observers. The false argument means the
        // query is not wrapped in its own transaction.
        return this.database.getInvalidationTracker().createLiveData(new String[]{"ComplianceDashCount"}, false, new Callable<List<ReportSlot>>() {
            @Override
            public List<ReportSlot> call() {
                // false returns the cursor as it is instead of copying it into memory, and no
                // cancellation signal is passed.
                final Cursor _cursor = DBUtil.query(ComplianceDashDao.this.database, _statement, false, null);

                try {
                    // Column indexes are looked up by name once per run, not once per row. A
                    // missing column throws IllegalArgumentException instead of reading the wrong
                    // field.
                    final int _cursorIndexOfTouristspotId = CursorUtil.getColumnIndexOrThrow(_cursor, "touristspot_id");
                    final int _cursorIndexOfTouristspotid = CursorUtil.getColumnIndexOrThrow(_cursor, "touristspotid");
                    final int _cursorIndexOfReportslotId = CursorUtil.getColumnIndexOrThrow(_cursor, "reportslot_id");
                    final int _cursorIndexOfReportslotName = CursorUtil.getColumnIndexOrThrow(_cursor, "reportslot_name");
                    final int _cursorIndexOfTouOffenceId = CursorUtil.getColumnIndexOrThrow(_cursor, "tou_offence_id");
                    final int _cursorIndexOfSubmittedYn = CursorUtil.getColumnIndexOrThrow(_cursor, "submitted_yn");
                    final int _cursorIndexOfAllowSubmitYn = CursorUtil.getColumnIndexOrThrow(_cursor, "allow_submit_yn");
                    final int _cursorIndexOfReportFromtime = CursorUtil.getColumnIndexOrThrow(_cursor, "report_fromtime");
                    final int _cursorIndexOfReportTotime = CursorUtil.getColumnIndexOrThrow(_cursor, "report_totime");
                    final int _cursorIndexOfReportBufferfromtime = CursorUtil.getColumnIndexOrThrow(_cursor, "report_bufferfromtime");
                    final int _cursorIndexOfReportBuffertotime = CursorUtil.getColumnIndexOrThrow(_cursor, "report_buffertotime");
                    final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                    final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
                    final int _cursorIndexOfSubmittedcount = CursorUtil.getColumnIndexOrThrow(_cursor, "submittedcount");
                    final int _cursorIndexOfTotalcount = CursorUtil.getColumnIndexOrThrow(_cursor, "totalcount");
                    final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
                    final int _cursorIndexOfUserid = CursorUtil.getColumnIndexOrThrow(_cursor, "userid");
                    final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
                    final int _cursorIndexOfStartlat = CursorUtil.getColumnIndexOrThrow(_cursor, "startlat");
                    final int _cursorIndexOfStartlong = CursorUtil.getColumnIndexOrThrow(_cursor, "startlong");
                    final int _cursorIndexOfEndlat = CursorUtil.getColumnIndexOrThrow(_cursor, "endlat");
                    final int _cursorIndexOfEndlong = CursorUtil.getColumnIndexOrThrow(_cursor, "endlong");
                    final int _cursorIndexOfItemkey = CursorUtil.getColumnIndexOrThrow(_cursor, "itemkey");
                    final int _cursorIndexOfSlot = CursorUtil.getColumnIndexOrThrow(_cursor, "slot");
                    final int _cursorIndexOfItemname = CursorUtil.getColumnIndexOrThrow(_cursor, "itemname");
                    final int _cursorIndexOfSyncDate = CursorUtil.getColumnIndexOrThrow(_cursor, "syncDate");
                    // The list is sized to the row count; no matching rows yield an empty list,
                    // never null.
                    final List<ReportSlot> _result = new ArrayList<ReportSlot>(_cursor.getCount());

                    while (_cursor.moveToNext()) {
                        final String _tmpTouristspotId;
                        // Each string column is checked with isNull first, so SQL NULL becomes a
                        // Java null in the entity.
                        if (_cursor.isNull(_cursorIndexOfTouristspotId)) {
                            _tmpTouristspotId = null;
                        } else {
                            _tmpTouristspotId = _cursor.getString(_cursorIndexOfTouristspotId);
                        }

                        final String _tmpTouristspotid;
                        if (_cursor.isNull(_cursorIndexOfTouristspotid)) {
                            _tmpTouristspotid = null;
                        } else {
                            _tmpTouristspotid = _cursor.getString(_cursorIndexOfTouristspotid);
                        }

                        final String _tmpReportslotId;
                        if (_cursor.isNull(_cursorIndexOfReportslotId)) {
                            _tmpReportslotId = null;
                        } else {
                            _tmpReportslotId = _cursor.getString(_cursorIndexOfReportslotId);
                        }

                        final String _tmpReportslotName;
                        if (_cursor.isNull(_cursorIndexOfReportslotName)) {
                            _tmpReportslotName = null;
                        } else {
                            _tmpReportslotName = _cursor.getString(_cursorIndexOfReportslotName);
                        }

                        final String _tmpTouOffenceId;
                        if (_cursor.isNull(_cursorIndexOfTouOffenceId)) {
                            _tmpTouOffenceId = null;
                        } else {
                            _tmpTouOffenceId = _cursor.getString(_cursorIndexOfTouOffenceId);
                        }

                        final String _tmpSubmittedYn;
                        if (_cursor.isNull(_cursorIndexOfSubmittedYn)) {
                            _tmpSubmittedYn = null;
                        } else {
                            _tmpSubmittedYn = _cursor.getString(_cursorIndexOfSubmittedYn);
                        }

                        final String _tmpAllowSubmitYn;
                        if (_cursor.isNull(_cursorIndexOfAllowSubmitYn)) {
                            _tmpAllowSubmitYn = null;
                        } else {
                            _tmpAllowSubmitYn = _cursor.getString(_cursorIndexOfAllowSubmitYn);
                        }

                        final String _tmpReportFromtime;
                        if (_cursor.isNull(_cursorIndexOfReportFromtime)) {
                            _tmpReportFromtime = null;
                        } else {
                            _tmpReportFromtime = _cursor.getString(_cursorIndexOfReportFromtime);
                        }

                        final String _tmpReportTotime;
                        if (_cursor.isNull(_cursorIndexOfReportTotime)) {
                            _tmpReportTotime = null;
                        } else {
                            _tmpReportTotime = _cursor.getString(_cursorIndexOfReportTotime);
                        }

                        final String _tmpReportBufferfromtime;
                        if (_cursor.isNull(_cursorIndexOfReportBufferfromtime)) {
                            _tmpReportBufferfromtime = null;
                        } else {
                            _tmpReportBufferfromtime = _cursor.getString(_cursorIndexOfReportBufferfromtime);
                        }

                        final String _tmpReportBuffertotime;
                        if (_cursor.isNull(_cursorIndexOfReportBuffertotime)) {
                            _tmpReportBuffertotime = null;
                        } else {
                            _tmpReportBuffertotime = _cursor.getString(_cursorIndexOfReportBuffertotime);
                        }

                        final String _tmpStatus;
                        if (_cursor.isNull(_cursorIndexOfStatus)) {
                            _tmpStatus = null;
                        } else {
                            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                        }

                        final String _tmpColor;
                        if (_cursor.isNull(_cursorIndexOfColor)) {
                            _tmpColor = null;
                        } else {
                            _tmpColor = _cursor.getString(_cursorIndexOfColor);
                        }

                        final String _tmpSubmittedcount;
                        if (_cursor.isNull(_cursorIndexOfSubmittedcount)) {
                            _tmpSubmittedcount = null;
                        } else {
                            _tmpSubmittedcount = _cursor.getString(_cursorIndexOfSubmittedcount);
                        }

                        final String _tmpTotalcount;
                        if (_cursor.isNull(_cursorIndexOfTotalcount)) {
                            _tmpTotalcount = null;
                        } else {
                            _tmpTotalcount = _cursor.getString(_cursorIndexOfTotalcount);
                        }

                        final String _tmpDate;
                        if (_cursor.isNull(_cursorIndexOfDate)) {
                            _tmpDate = null;
                        } else {
                            _tmpDate = _cursor.getString(_cursorIndexOfDate);
                        }

                        final String _tmpUserid;
                        if (_cursor.isNull(_cursorIndexOfUserid)) {
                            _tmpUserid = null;
                        } else {
                            _tmpUserid = _cursor.getString(_cursorIndexOfUserid);
                        }

                        final String _tmpDistance;
                        if (_cursor.isNull(_cursorIndexOfDistance)) {
                            _tmpDistance = null;
                        } else {
                            _tmpDistance = _cursor.getString(_cursorIndexOfDistance);
                        }

                        // Coordinates are read with getDouble and no null check, matching the
                        // insert, which never writes them as NULL.
                        final double _tmpStartlat;
                        _tmpStartlat = _cursor.getDouble(_cursorIndexOfStartlat);

                        final double _tmpStartlong;
                        _tmpStartlong = _cursor.getDouble(_cursorIndexOfStartlong);

                        final double _tmpEndlat;
                        _tmpEndlat = _cursor.getDouble(_cursorIndexOfEndlat);

                        final double _tmpEndlong;
                        _tmpEndlong = _cursor.getDouble(_cursorIndexOfEndlong);

                        final String _tmpItemkey;
                        if (_cursor.isNull(_cursorIndexOfItemkey)) {
                            _tmpItemkey = null;
                        } else {
                            _tmpItemkey = _cursor.getString(_cursorIndexOfItemkey);
                        }

                        final String _tmpSlot;
                        if (_cursor.isNull(_cursorIndexOfSlot)) {
                            _tmpSlot = null;
                        } else {
                            _tmpSlot = _cursor.getString(_cursorIndexOfSlot);
                        }

                        final String _tmpItemname;
                        if (_cursor.isNull(_cursorIndexOfItemname)) {
                            _tmpItemname = null;
                        } else {
                            _tmpItemname = _cursor.getString(_cursorIndexOfItemname);
                        }

                        final String _tmpSyncDate;
                        if (_cursor.isNull(_cursorIndexOfSyncDate)) {
                            _tmpSyncDate = null;
                        } else {
                            _tmpSyncDate = _cursor.getString(_cursorIndexOfSyncDate);
                        }

                        // Arguments must follow the constructor's order, which is the table's
                        // column order. Two adjacent strings swapped here would still compile and
                        // silently mix up fields.
                        final ReportSlot _item = new ReportSlot(_tmpTouristspotId, _tmpTouristspotid, _tmpReportslotId, _tmpReportslotName, _tmpTouOffenceId, _tmpSubmittedYn, _tmpAllowSubmitYn, _tmpReportFromtime, _tmpReportTotime, _tmpReportBufferfromtime, _tmpReportBuffertotime, _tmpStatus, _tmpColor, _tmpSubmittedcount, _tmpTotalcount, _tmpDate, _tmpUserid, _tmpDistance, _tmpStartlat, _tmpStartlong, _tmpEndlat, _tmpEndlong, _tmpItemkey, _tmpSlot, _tmpItemname, _tmpSyncDate);
                        _result.add(_item);
                    }

                    // A fresh list is built on each re-run and handed to the LiveData observers.
                    return _result;
                } finally {
                    // The cursor is closed in finally, so a throwing column lookup does not leak
                    // it.
                    _cursor.close();
                }
            }

            // The pooled query is returned only when this callable is garbage-collected, which is
            // the point after which the LiveData can no longer re-run it.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Applies the same filter as getReports but keeps only rows whose itemkey equals the key,
     * since in (?) with one placeholder acts as itemkey = ?. A null key matches no row. For key
     * "A", this returns the A rows that getReports leaves out, so together the two lists cover
     * every non-NULL item key of that user, spot and date.
     */
    @Override
    public LiveData<List<ReportSlot>> getReportsByDate(final String date, final String index, final String userid, final String itemkey) {
        final String _sql = "Select * from ComplianceDashCount where touristspotid=? and date=? and userid=? and itemkey in (?)";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
        int _argIndex = 1;
        // As in getReports, index fills the touristspotid slot and date fills the date slot.
        if (index == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, index);
        }

        _argIndex = 2;
        if (date == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, date);
        }

        _argIndex = 3;
        if (userid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userid);
        }

        _argIndex = 4;
        if (itemkey == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, itemkey);
        }

        // The refresh rule is the same as in getReports: any committed change to
        // ComplianceDashCount re-runs the query with the arguments bound above.
        return this.database.getInvalidationTracker().createLiveData(new String[]{"ComplianceDashCount"}, false, new Callable<List<ReportSlot>>() {
            @Override
            public List<ReportSlot> call() {
                final Cursor _cursor = DBUtil.query(ComplianceDashDao.this.database, _statement, false, null);

                try {
                    final int _cursorIndexOfTouristspotId = CursorUtil.getColumnIndexOrThrow(_cursor, "touristspot_id");
                    final int _cursorIndexOfTouristspotid = CursorUtil.getColumnIndexOrThrow(_cursor, "touristspotid");
                    final int _cursorIndexOfReportslotId = CursorUtil.getColumnIndexOrThrow(_cursor, "reportslot_id");
                    final int _cursorIndexOfReportslotName = CursorUtil.getColumnIndexOrThrow(_cursor, "reportslot_name");
                    final int _cursorIndexOfTouOffenceId = CursorUtil.getColumnIndexOrThrow(_cursor, "tou_offence_id");
                    final int _cursorIndexOfSubmittedYn = CursorUtil.getColumnIndexOrThrow(_cursor, "submitted_yn");
                    final int _cursorIndexOfAllowSubmitYn = CursorUtil.getColumnIndexOrThrow(_cursor, "allow_submit_yn");
                    final int _cursorIndexOfReportFromtime = CursorUtil.getColumnIndexOrThrow(_cursor, "report_fromtime");
                    final int _cursorIndexOfReportTotime = CursorUtil.getColumnIndexOrThrow(_cursor, "report_totime");
                    final int _cursorIndexOfReportBufferfromtime = CursorUtil.getColumnIndexOrThrow(_cursor, "report_bufferfromtime");
                    final int _cursorIndexOfReportBuffertotime = CursorUtil.getColumnIndexOrThrow(_cursor, "report_buffertotime");
                    final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                    final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
                    final int _cursorIndexOfSubmittedcount = CursorUtil.getColumnIndexOrThrow(_cursor, "submittedcount");
                    final int _cursorIndexOfTotalcount = CursorUtil.getColumnIndexOrThrow(_cursor, "totalcount");
                    final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
                    final int _cursorIndexOfUserid = CursorUtil.getColumnIndexOrThrow(_cursor, "userid");
                    final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
                    final int _cursorIndexOfStartlat = CursorUtil.getColumnIndexOrThrow(_cursor, "startlat");
                    final int _cursorIndexOfStartlong = CursorUtil.getColumnIndexOrThrow(_cursor, "startlong");
                    final int _cursorIndexOfEndlat = CursorUtil.getColumnIndexOrThrow(_cursor, "endlat");
                    final int _cursorIndexOfEndlong = CursorUtil.getColumnIndexOrThrow(_cursor, "endlong");
                    final int _cursorIndexOfItemkey = CursorUtil.getColumnIndexOrThrow(_cursor, "itemkey");
                    final int _cursorIndexOfSlot = CursorUtil.getColumnIndexOrThrow(_cursor, "slot");
                    final int _cursorIndexOfItemname = CursorUtil.getColumnIndexOrThrow(_cursor, "itemname");
                    final int _cursorIndexOfSyncDate = CursorUtil.getColumnIndexOrThrow(_cursor, "syncDate");
                    // Sized to the row count; an empty match gives an empty list.
                    final List<ReportSlot> _result = new ArrayList<ReportSlot>(_cursor.getCount());

                    while (_cursor.moveToNext()) {
                        final String _tmpTouristspotId;
                        if (_cursor.isNull(_cursorIndexOfTouristspotId)) {
                            _tmpTouristspotId = null;
                        } else {
                            _tmpTouristspotId = _cursor.getString(_cursorIndexOfTouristspotId);
                        }

                        final String _tmpTouristspotid;
                        if (_cursor.isNull(_cursorIndexOfTouristspotid)) {
                            _tmpTouristspotid = null;
                        } else {
                            _tmpTouristspotid = _cursor.getString(_cursorIndexOfTouristspotid);
                        }

                        final String _tmpReportslotId;
                        if (_cursor.isNull(_cursorIndexOfReportslotId)) {
                            _tmpReportslotId = null;
                        } else {
                            _tmpReportslotId = _cursor.getString(_cursorIndexOfReportslotId);
                        }

                        final String _tmpReportslotName;
                        if (_cursor.isNull(_cursorIndexOfReportslotName)) {
                            _tmpReportslotName = null;
                        } else {
                            _tmpReportslotName = _cursor.getString(_cursorIndexOfReportslotName);
                        }

                        final String _tmpTouOffenceId;
                        if (_cursor.isNull(_cursorIndexOfTouOffenceId)) {
                            _tmpTouOffenceId = null;
                        } else {
                            _tmpTouOffenceId = _cursor.getString(_cursorIndexOfTouOffenceId);
                        }

                        final String _tmpSubmittedYn;
                        if (_cursor.isNull(_cursorIndexOfSubmittedYn)) {
                            _tmpSubmittedYn = null;
                        } else {
                            _tmpSubmittedYn = _cursor.getString(_cursorIndexOfSubmittedYn);
                        }

                        final String _tmpAllowSubmitYn;
                        if (_cursor.isNull(_cursorIndexOfAllowSubmitYn)) {
                            _tmpAllowSubmitYn = null;
                        } else {
                            _tmpAllowSubmitYn = _cursor.getString(_cursorIndexOfAllowSubmitYn);
                        }

                        final String _tmpReportFromtime;
                        if (_cursor.isNull(_cursorIndexOfReportFromtime)) {
                            _tmpReportFromtime = null;
                        } else {
                            _tmpReportFromtime = _cursor.getString(_cursorIndexOfReportFromtime);
                        }

                        final String _tmpReportTotime;
                        if (_cursor.isNull(_cursorIndexOfReportTotime)) {
                            _tmpReportTotime = null;
                        } else {
                            _tmpReportTotime = _cursor.getString(_cursorIndexOfReportTotime);
                        }

                        final String _tmpReportBufferfromtime;
                        if (_cursor.isNull(_cursorIndexOfReportBufferfromtime)) {
                            _tmpReportBufferfromtime = null;
                        } else {
                            _tmpReportBufferfromtime = _cursor.getString(_cursorIndexOfReportBufferfromtime);
                        }

                        final String _tmpReportBuffertotime;
                        if (_cursor.isNull(_cursorIndexOfReportBuffertotime)) {
                            _tmpReportBuffertotime = null;
                        } else {
                            _tmpReportBuffertotime = _cursor.getString(_cursorIndexOfReportBuffertotime);
                        }

                        final String _tmpStatus;
                        if (_cursor.isNull(_cursorIndexOfStatus)) {
                            _tmpStatus = null;
                        } else {
                            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                        }

                        final String _tmpColor;
                        if (_cursor.isNull(_cursorIndexOfColor)) {
                            _tmpColor = null;
                        } else {
                            _tmpColor = _cursor.getString(_cursorIndexOfColor);
                        }

                        final String _tmpSubmittedcount;
                        if (_cursor.isNull(_cursorIndexOfSubmittedcount)) {
                            _tmpSubmittedcount = null;
                        } else {
                            _tmpSubmittedcount = _cursor.getString(_cursorIndexOfSubmittedcount);
                        }

                        final String _tmpTotalcount;
                        if (_cursor.isNull(_cursorIndexOfTotalcount)) {
                            _tmpTotalcount = null;
                        } else {
                            _tmpTotalcount = _cursor.getString(_cursorIndexOfTotalcount);
                        }

                        final String _tmpDate;
                        if (_cursor.isNull(_cursorIndexOfDate)) {
                            _tmpDate = null;
                        } else {
                            _tmpDate = _cursor.getString(_cursorIndexOfDate);
                        }

                        final String _tmpUserid;
                        if (_cursor.isNull(_cursorIndexOfUserid)) {
                            _tmpUserid = null;
                        } else {
                            _tmpUserid = _cursor.getString(_cursorIndexOfUserid);
                        }

                        final String _tmpDistance;
                        if (_cursor.isNull(_cursorIndexOfDistance)) {
                            _tmpDistance = null;
                        } else {
                            _tmpDistance = _cursor.getString(_cursorIndexOfDistance);
                        }

                        final double _tmpStartlat;
                        _tmpStartlat = _cursor.getDouble(_cursorIndexOfStartlat);

                        final double _tmpStartlong;
                        _tmpStartlong = _cursor.getDouble(_cursorIndexOfStartlong);

                        final double _tmpEndlat;
                        _tmpEndlat = _cursor.getDouble(_cursorIndexOfEndlat);

                        final double _tmpEndlong;
                        _tmpEndlong = _cursor.getDouble(_cursorIndexOfEndlong);

                        final String _tmpItemkey;
                        if (_cursor.isNull(_cursorIndexOfItemkey)) {
                            _tmpItemkey = null;
                        } else {
                            _tmpItemkey = _cursor.getString(_cursorIndexOfItemkey);
                        }

                        final String _tmpSlot;
                        if (_cursor.isNull(_cursorIndexOfSlot)) {
                            _tmpSlot = null;
                        } else {
                            _tmpSlot = _cursor.getString(_cursorIndexOfSlot);
                        }

                        final String _tmpItemname;
                        if (_cursor.isNull(_cursorIndexOfItemname)) {
                            _tmpItemname = null;
                        } else {
                            _tmpItemname = _cursor.getString(_cursorIndexOfItemname);
                        }

                        final String _tmpSyncDate;
                        if (_cursor.isNull(_cursorIndexOfSyncDate)) {
                            _tmpSyncDate = null;
                        } else {
                            _tmpSyncDate = _cursor.getString(_cursorIndexOfSyncDate);
                        }

                        // Same positional constructor call as in getReports; both must change
                        // together if a column is added.
                        final ReportSlot _item = new ReportSlot(_tmpTouristspotId, _tmpTouristspotid, _tmpReportslotId, _tmpReportslotName, _tmpTouOffenceId, _tmpSubmittedYn, _tmpAllowSubmitYn, _tmpReportFromtime, _tmpReportTotime, _tmpReportBufferfromtime, _tmpReportBuffertotime, _tmpStatus, _tmpColor, _tmpSubmittedcount, _tmpTotalcount, _tmpDate, _tmpUserid, _tmpDistance, _tmpStartlat, _tmpStartlong, _tmpEndlat, _tmpEndlong, _tmpItemkey, _tmpSlot, _tmpItemname, _tmpSyncDate);
                        _result.add(_item);
                    }

                    // The list is rebuilt from scratch on each re-run.
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // Releases the pooled query only when the callable is collected, as in getReports.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

}
