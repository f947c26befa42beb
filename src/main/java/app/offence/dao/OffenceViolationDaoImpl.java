/*
 * Stores and reads the violation rows of offences in the OffenceViolationItem table through Room.
 * Writes go through an insert-or-replace adapter and shared delete statements, each run in its own
 * transaction on one RoomDatabase. replaceAll wraps deleteAll and insertAll in an outer
 * transaction, so the orphan removal and the insert commit or roll back as one unit. Reads return
 * LiveData that re-runs its query whenever the table is invalidated.
 */
package app.offence.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import app.citizen.model.ViolationEntry;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Bind positions in each adapter follow the column list of its SQL, so adding or reordering a
 * column means changing both; reads in getByKey go by column name.
 */
@SuppressWarnings("unchecked")
public final class OffenceViolationDaoImpl extends OffenceViolationDaoBase {
    private final RoomDatabase __db;

    /**
     * Writes whole lists in one call for insertAll.
     */
    private final EntityInsertionAdapter<ViolationEntry> __insertionAdapterOfViolationItem;

    /**
     * Deletes the row whose id column equals the entry's id.
     */
    private final EntityDeletionOrUpdateAdapter<ViolationEntry> __deletionAdapterOfViolationItem;

    /**
     * Backs deleteById; SharedSQLiteStatement compiles its SQL once and hands the same statement
     * out again after release.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteByOffid;

    /**
     * Backs deleteAll, so deleteAll keeps every row whose offid appears in SubmitAction.offenceID.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public OffenceViolationDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfViolationItem = new EntityInsertionAdapter<ViolationEntry>(__db) {
            @Override
            public String createQuery() {
                // nullif binds an id of 0 as NULL, so a new entry is not stored with id 0, while a
                // nonzero id that conflicts with a stored row makes OR REPLACE overwrite that row.
                return "INSERT OR REPLACE INTO `OffenceViolationItem` (`id`,`offid`,`vioid`,`vioname`,`viosrno`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ViolationEntry value) {
                stmt.bindLong(1, value.getId());
                // Each nullable String is bound as SQL NULL instead of being passed to bindString,
                // which does not accept null.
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
        this.__deletionAdapterOfViolationItem = new EntityDeletionOrUpdateAdapter<ViolationEntry>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `OffenceViolationItem` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ViolationEntry value) {
                // Only the id is bound, so the entry's other fields play no part in which row is
                // deleted.
                stmt.bindLong(1, value.getId());
            }
        };
        this.__preparedStmtOfDeleteByOffid = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "delete from OffenceViolationItem where offid=?";
                return _query;
            }
        };
        // Removes violations whose offence no longer has a submitted action
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Rows with a NULL offid are never deleted here, and if any SubmitAction.offenceID
                // is NULL the NOT IN test is never true, so nothing is deleted at all.
                final String _query = "delete from OffenceViolationItem where offid not in (select offenceID from SubmitAction) ";
                return _query;
            }
        };
    }


    /**
     * The RoomSQLiteQuery is acquired and bound once, reused for every re-run of the LiveData, and
     * returned to Room's pool only when the Callable is finalized.
     */
    @Override
    public LiveData<List<ViolationEntry>> getByKey(final String offId) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from OffenceViolationItem where offid=?", 1);
        int _argIndex = 1;
        // A null offId binds NULL, and offid = NULL is never true in SQL, so every run yields an
        // empty list.
        if (offId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, offId);
        }
        // Only writes to OffenceViolationItem trigger a re-run, and false means each run is not
        // wrapped in a transaction.
        return __db.getInvalidationTracker().createLiveData(new String[]{"OffenceViolationItem"}, false, new Callable<List<ViolationEntry>>() {
            @Override
            public List<ViolationEntry> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Column positions are resolved by name once per run; a missing column throws
                    // instead of reading a wrong value.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfOffenceId = CursorUtil.getColumnIndexOrThrow(_cursor, "offid");
                    final int _cursorIndexOfViolationId = CursorUtil.getColumnIndexOrThrow(_cursor, "vioid");
                    final int _cursorIndexOfViolationName = CursorUtil.getColumnIndexOrThrow(_cursor, "vioname");
                    final int _cursorIndexOfSerialNo = CursorUtil.getColumnIndexOrThrow(_cursor, "viosrno");
                    final List<ViolationEntry> _result = new ArrayList<ViolationEntry>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final ViolationEntry _item;
                        final String _tmpOffenceId;
                        if (_cursor.isNull(_cursorIndexOfOffenceId)) {
                            _tmpOffenceId = null;
                        } else {
                            _tmpOffenceId = _cursor.getString(_cursorIndexOfOffenceId);
                        }
                        final String _tmpViolationId;
                        if (_cursor.isNull(_cursorIndexOfViolationId)) {
                            _tmpViolationId = null;
                        } else {
                            _tmpViolationId = _cursor.getString(_cursorIndexOfViolationId);
                        }
                        final String _tmpViolationName;
                        if (_cursor.isNull(_cursorIndexOfViolationName)) {
                            _tmpViolationName = null;
                        } else {
                            _tmpViolationName = _cursor.getString(_cursorIndexOfViolationName);
                        }
                        final String _tmpSerialNo;
                        if (_cursor.isNull(_cursorIndexOfSerialNo)) {
                            _tmpSerialNo = null;
                        } else {
                            _tmpSerialNo = _cursor.getString(_cursorIndexOfSerialNo);
                        }
                        // The constructor takes no id, so the id column is copied in afterwards
                        // with getInt.
                        _item = new ViolationEntry(_tmpOffenceId,_tmpViolationId,_tmpViolationName,_tmpSerialNo);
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
                _statement.release();
            }
        });
    }

    /**
     * deleteAll and insertAll open their own transactions, which nest into this one; if insertAll
     * throws, the orphan deletion is rolled back too. Since deleteAll removes only rows without a
     * SubmitAction, entries of submitted offences stay unless an inserted id overwrites them.
     */
    @Override
    public void replaceAll(final List<ViolationEntry> items) {
        __db.beginTransaction();
        try {
            super.replaceAll(items);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * The shared statement is released only after endTransaction, once the delete has finished.
     */
    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    /**
     * An exception from any entry skips setTransactionSuccessful, so endTransaction rolls back
     * every entry already written; an empty list writes nothing.
     */
    @Override
    public void insertAll(final List<ViolationEntry> items) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfViolationItem.insert(items);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Deletes every violation of one offence whatever its SubmitAction state; a null offId binds
     * NULL and deletes nothing.
     */
    @Override
    public void deleteById(final String offId) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByOffid.acquire();
        if (offId == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, offId);
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteByOffid.release(_stmt);
        }
    }

    /**
     * Empty because every column is bound and read as a String or an integer, needing no type
     * converter.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
