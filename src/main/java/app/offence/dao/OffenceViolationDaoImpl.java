package app.offence.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.h_2;
import androidx.room.k0_2;
import androidx.room.n0_2;
import androidx.room.t0_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import app.citizen.model.ViolationEntry;

import o0.a_2;
import o0.b_2;
import q0.k_2;

@SuppressWarnings("unchecked")
public final class OffenceViolationDaoImpl extends OffenceViolationDaoBase {
    private final k0_2 __db;

    private final androidx.room.i_2<ViolationEntry> __insertionAdapterOfViolationItem;

    private final h_2<ViolationEntry> __deletionAdapterOfViolationItem;

    private final t0_2 __preparedStmtOfDeleteByOffid;

    private final t0_2 __preparedStmtOfDeleteAll;

    public OffenceViolationDaoImpl(k0_2 __db) {
        this.__db = __db;
        this.__insertionAdapterOfViolationItem = new androidx.room.i_2<ViolationEntry>(__db) {
            @Override
            public String createQuery() {
                // A violation id of 0 goes through nullif, so it reaches the table as NULL rather
                // than 0. Placeholders 2 to 5 follow the column list in the same order.
                return "INSERT OR REPLACE INTO `OffenceViolationItem` (`id`,`offid`,`vioid`,`vioname`,`viosrno`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override
            public void bind(k_2 stmt, ViolationEntry value) {
                // Positions must match the column list in createQuery: 1 is id and 5 is viosrno.
                stmt.j0(1, value.getId());
                if (value.getOffenceId() == null) {
                    stmt.L(2);
                } else {
                    stmt.w(2, value.getOffenceId());
                }
                if (value.getViolationId() == null) {
                    stmt.L(3);
                } else {
                    stmt.w(3, value.getViolationId());
                }
                if (value.getViolationName() == null) {
                    stmt.L(4);
                } else {
                    stmt.w(4, value.getViolationName());
                }
                if (value.getSerialNo() == null) {
                    stmt.L(5);
                } else {
                    stmt.w(5, value.getSerialNo());
                }
            }
        };
        this.__deletionAdapterOfViolationItem = new h_2<ViolationEntry>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `OffenceViolationItem` WHERE `id` = ?";
            }

            @Override
            public void bind(k_2 stmt, ViolationEntry value) {
                stmt.j0(1, value.getId());
            }
        };
        this.__preparedStmtOfDeleteByOffid = new t0_2(__db) {
            @Override
            public String createQuery() {
                final String _query = "delete from OffenceViolationItem where offid=?";
                return _query;
            }
        };
        // Removes violations whose offence no longer has a submitted action
        this.__preparedStmtOfDeleteAll = new t0_2(__db) {
            @Override
            public String createQuery() {
                // Rows with a null offid are never removed, because NOT IN gives unknown for them.
                // If any SubmitAction.offenceID is null, NOT IN matches no row and nothing is
                // removed.
                final String _query = "delete from OffenceViolationItem where offid not in (select offenceID from SubmitAction) ";
                return _query;
            }
        };
    }


    @Override
    public LiveData<List<ViolationEntry>> getByKey(final String offId) {
        final n0_2 _statement = n0_2.e("select * from OffenceViolationItem where offid=?", 1);
        int _argIndex = 1;
        if (offId == null) {
            _statement.L(_argIndex);
        } else {
            _statement.w(_argIndex, offId);
        }
        return __db.getInvalidationTracker().e(new String[]{"OffenceViolationItem"}, false, new Callable<List<ViolationEntry>>() {
            @Override
            public List<ViolationEntry> call() throws Exception {
                final Cursor _cursor = b_2.b(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = a_2.e(_cursor, "id");
                    final int _cursorIndexOfOffenceId = a_2.e(_cursor, "offid");
                    final int _cursorIndexOfViolationId = a_2.e(_cursor, "vioid");
                    final int _cursorIndexOfViolationName = a_2.e(_cursor, "vioname");
                    final int _cursorIndexOfSerialNo = a_2.e(_cursor, "viosrno");
                    // Sized from the row count. No matching rows gives an empty list, never null.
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
                        _item = new ViolationEntry(_tmpOffenceId,_tmpViolationId,_tmpViolationName,_tmpSerialNo);
                        // The constructor leaves out id, so it is set here. Without it, delete or
                        // replace by id would miss this row.
                        _item.setId(_cursor.getInt(_cursorIndexOfId));
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closing in finally releases the cursor even if reading a row throws.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.m();
            }
        });
    }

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

    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction and released in finally after it ends.
        // It is returned even when the delete throws.
        final k_2 _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            _stmt.F();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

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
     * Returns an immutable empty list.
     */
    public static List<Class<?>> emptyClassList() {
        return Collections.emptyList();
    }
}
