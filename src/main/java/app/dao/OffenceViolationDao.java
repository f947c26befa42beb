/*
 * Writes and reads ViolationEntry rows in the OffenceViolationItem table through Room. The
 * constructor prepares an insert keyed on id, a delete by id, a delete by offence id, and a delete
 * of entries whose offid has no match in SubmitAction. deleteAll runs that last statement in its
 * own transaction, so Room's invalidation tracker sees the change. getByKey returns LiveData of
 * one offence's entries and re-queries whenever OffenceViolationItem changes.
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

import app.citizen.model.ViolationEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class OffenceViolationDao implements  RecordDao {

    private final RoomDatabase database;
    private final EntityInsertionAdapter<ViolationEntry> insertAdapter;
    /**
     * Deletes by id alone; every other field of the entry passed in is ignored.
     */
    private final EntityDeletionOrUpdateAdapter<ViolationEntry> deleteAdapter;
    private final SharedSQLiteStatement deleteByOffenceStatement;
    private final SharedSQLiteStatement deleteOrphansStatement;

    public OffenceViolationDao(RoomDatabase database) {
        this.database = database;
        insertAdapter = new EntityInsertionAdapter<ViolationEntry>(database) {
            @Override
            public String createQuery() {
                // nullif(?, 0) writes NULL instead of an id of 0, so when id is an auto-assigned
                // key, an entry whose id is still 0 gets a new id from SQLite. A nonzero id is
                // written as given, and OR REPLACE overwrites any row it collides with.
                return "INSERT OR REPLACE INTO `OffenceViolationItem` (`id`,`offid`,`vioid`,`vioname`,`viosrno`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ViolationEntry value) {
                // The id is bound with bindLong and no null branch; the unsaved case is handled by
                // the 0 check in the SQL.
                stmt.bindLong(1, value.getId());
                if (value.getOffenceId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getOffenceId());
                }
                if (value.getViolationId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getViolationId());
                }
                if (value.getViolationName() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getViolationName());
                }
                if (value.getSerialNo() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getSerialNo());
                }
            }
        };
        deleteAdapter = new EntityDeletionOrUpdateAdapter<ViolationEntry>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `OffenceViolationItem` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ViolationEntry value) {
                // Only the id is bound, filling the single placeholder of the delete.
                stmt.bindLong(1, value.getId());
            }
        };
        this.deleteByOffenceStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Removes every entry with one offence id; a NULL offid would match nothing.
                final String query = "delete from OffenceViolationItem where offid=?";
                return query;
            }
        };
        this.deleteOrphansStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Rows whose offid is NULL are never deleted, because NULL NOT IN (...) is not
                // true. If any SubmitAction.offenceID is NULL, NOT IN yields NULL for every row
                // and nothing is deleted. If SubmitAction is empty, every row with a non-NULL
                // offid is deleted.
                final String query = "delete from OffenceViolationItem where offid not in (select offenceID from SubmitAction) ";
                return query;
            }
        };
    }

    /**
     * Returns an empty immutable list, since the columns are a numeric id and strings and none
     * needs a type converter.
     */
    public static List<Class<?>> requiredConverters() {
        return Collections.<Class<?>>emptyList();
    }

    // Removes violation items whose offence has no matching SubmitAction row.
    @Override
    public void deleteAll() {
        this.database.assertNotSuspendingTransaction();
        // The shared statement is acquired before the transaction and released after it ends, in
        // finally, so the next call reuses it.
        final SupportSQLiteStatement _stmt = this.deleteOrphansStatement.acquire();
        this.database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteOrphansStatement.release(_stmt);
        }
    }

    @Override
    public LiveData<List<ViolationEntry>> getByKey(final String key) {
        // Returns one offence's entries in no guaranteed order, since the SQL has no ORDER BY. A
        // null key binds NULL and matches no row.
        final String _sql = "select * from OffenceViolationItem where offid=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (key == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, key);
        }
        // Only OffenceViolationItem is observed, so a change to SubmitAction alone does not
        // refresh this list. An edit to another offence's rows does re-run the query.
        return this.database.getInvalidationTracker().createLiveData(new String[]{"OffenceViolationItem"}, false
                , new Callable<List<ViolationEntry>>() {
                    @Override
                    public List<ViolationEntry> call()  {
                        final Cursor _cursor = DBUtil.query(OffenceViolationDao.this.database, _statement, false, null);
                        try {
                            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                            final int _cursorIndexOfOffid = CursorUtil.getColumnIndexOrThrow(_cursor, "offid");
                            final int _cursorIndexOfVioid = CursorUtil.getColumnIndexOrThrow(_cursor, "vioid");
                            final int _cursorIndexOfVioname = CursorUtil.getColumnIndexOrThrow(_cursor, "vioname");
                            final int _cursorIndexOfViosrno = CursorUtil.getColumnIndexOrThrow(_cursor, "viosrno");
                            final List<ViolationEntry> _result = new ArrayList<ViolationEntry>(_cursor.getCount());
                            while (_cursor.moveToNext()) {
                                final String _tmpA;
                                if (_cursor.isNull(_cursorIndexOfOffid)) {
                                    _tmpA = null;
                                } else {
                                    _tmpA = _cursor.getString(_cursorIndexOfOffid);
                                }
                                final String _tmpB;
                                if (_cursor.isNull(_cursorIndexOfVioid)) {
                                    _tmpB = null;
                                } else {
                                    _tmpB = _cursor.getString(_cursorIndexOfVioid);
                                }
                                final String _tmpC;
                                if (_cursor.isNull(_cursorIndexOfVioname)) {
                                    _tmpC = null;
                                } else {
                                    _tmpC = _cursor.getString(_cursorIndexOfVioname);
                                }
                                final String _tmpD;
                                if (_cursor.isNull(_cursorIndexOfViosrno)) {
                                    _tmpD = null;
                                } else {
                                    _tmpD = _cursor.getString(_cursorIndexOfViosrno);
                                }
                                final ViolationEntry _item = new ViolationEntry(_tmpA, _tmpB, _tmpC, _tmpD);
                                // id is not a constructor argument, so it is set after
                                // construction from the id column, read with getInt.
                                _item.setId(_cursor.getInt(_cursorIndexOfId));
                                _result.add(_item);
                            }
                            return _result;
                        } finally {
                            _cursor.close();
                        }
                    }
                    @Override
                    protected void finalize() {
                        // The pooled query is returned only when the callable is
                        // garbage-collected, because the LiveData may re-run it until then.
                        _statement.release();
                    }
                });
    }
}
