/*
 * Keeps responder action records, one ResponderActionItem row each, keyed to an offence by offid,
 * in a Room database. Lists are written through an insert-or-replace adapter, and rows are removed
 * either per offence or when their offid has no SubmitAction row. Each write method opens its own
 * transaction on the shared RoomDatabase, and replaceAll places the inherited replace logic inside
 * one outer transaction. getByOffId returns LiveData that re-queries whenever the table changes.
 */
package app.offence.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import app.citizen.model.ActionRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Bind positions 1 to 14 in the insert adapter follow the column list of its INSERT statement, so
 * adding or reordering a column means changing both; getByOffId reads by column name.
 */
@SuppressWarnings("unchecked")
public final class ResponderActionDaoImpl extends AbstractOffenceActionDao {
  private final RoomDatabase __db;

  /**
   * Used by insertAll5 to write whole lists.
   */
  private final EntityInsertionAdapter<ActionRecord> __insertionAdapterOfActionRecord;

  /**
   * Matches a row only on the id column, bound from getRecordId.
   */
  private final EntityDeletionOrUpdateAdapter<ActionRecord> __deletionAdapterOfActionRecord;

  /**
   * Backs deleteByOffId and is reused between calls once released.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByOffid;

  /**
   * Backs deleteOrphans, not a delete of every row.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ResponderActionDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfActionRecord = new EntityInsertionAdapter<ActionRecord>(__db) {
      @Override
      public String createQuery() {
        // nullif stores a record with id 0 under NULL instead of 0, while a nonzero id that
        // conflicts with a stored row makes OR REPLACE overwrite it, so writing the same record
        // twice with id 12 leaves one row.
        return "INSERT OR REPLACE INTO `ResponderActionItem` (`id`,`offid`,`officer`,`designation`,`agency`,`actiondate`,`actioncomments`,`actionstatus`,`actionmobile`,`srno`,`mediayn`,`media`,`mediatype`,`appRefId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ActionRecord value) {
        // The record id goes to position 1 as a long; the other 13 fields are Strings, bound as
        // NULL when absent because bindString does not accept null.
        stmt.bindLong(1, value.getRecordId());
        if (value.getOffenceId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getOffenceId());
        }
        if (value.getOfficer() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getOfficer());
        }
        if (value.getDesignation() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDesignation());
        }
        if (value.getAgency() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAgency());
        }
        if (value.getActionDate() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getActionDate());
        }
        if (value.getActionComments() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getActionComments());
        }
        if (value.getActionStatus() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getActionStatus());
        }
        if (value.getActionMobile() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getActionMobile());
        }
        // The srno column receives getStdTlSrNo, and getByOffId reads srno back into the ninth
        // constructor argument.
        if (value.getStdTlSrNo() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getStdTlSrNo());
        }
        if (value.getMediaYn() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getMediaYn());
        }
        if (value.getMedia() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getMedia());
        }
        if (value.getMediaType() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getMediaType());
        }
        if (value.getAppRefId() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getAppRefId());
        }
      }
    };
    this.__deletionAdapterOfActionRecord = new EntityDeletionOrUpdateAdapter<ActionRecord>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `ResponderActionItem` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ActionRecord value) {
        // Only the record id decides which row is deleted; the other fields are ignored.
        stmt.bindLong(1, value.getRecordId());
      }
    };
    this.__preparedStmtOfDeleteByOffid = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every action of the given offence, whether or not a SubmitAction row still
        // refers to it.
        final String _query = "delete from ResponderActionItem where offid=?";
        return _query;
      }
    };
    // Removes actions whose offence no longer has a submitted action
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // NOT IN leaves rows with a NULL offid in place, and a single NULL offenceID in
        // SubmitAction makes the test never true, so no row is deleted.
        final String _query = "delete from ResponderActionItem where offid not in (select offenceID from SubmitAction) ";
        return _query;
      }
    };
  }


  /**
   * If binding or inserting any record throws, setTransactionSuccessful is skipped and
   * endTransaction rolls back the records already written; an empty list writes nothing.
   */
  @Override
  public void insertAll5(final List<ActionRecord> actionItems) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfActionRecord.insert(actionItems);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Room transactions nest, so any transactional call the inherited replaceAll makes on __db joins
   * this one and commits only when this outer block succeeds; an exception anywhere rolls all of
   * them back together.
   */
  @Override
  public void replaceAll(final List<ActionRecord> actionItems) {
    __db.beginTransaction();
    try {
      super.replaceAll(actionItems);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The RoomSQLiteQuery is acquired and bound once here, reused for every re-run of the LiveData,
   * and released to Room's pool only when the Callable is finalized.
   */
  @Override
  public LiveData<List<ActionRecord>> getByOffId(final String offId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("Select * from ResponderActionItem where offid=?", 1);
    int _argIndex = 1;
    // A null offId binds NULL; offid = NULL is never true in SQL, so every run yields an empty
    // list.
    if (offId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, offId);
    }
    // Only writes to ResponderActionItem trigger a re-run, and false means the query is not
    // wrapped in a transaction; the Callable runs while the LiveData is observed, not at this
    // call.
    return __db.getInvalidationTracker().createLiveData(new String[]{"ResponderActionItem"}, false, new Callable<List<ActionRecord>>() {
      @Override
      public List<ActionRecord> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are resolved by name once per run, so table column order does not
          // matter; a missing column throws instead of reading a wrong value.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfOffenceId = CursorUtil.getColumnIndexOrThrow(_cursor, "offid");
          final int _cursorIndexOfOfficer = CursorUtil.getColumnIndexOrThrow(_cursor, "officer");
          final int _cursorIndexOfDesignation = CursorUtil.getColumnIndexOrThrow(_cursor, "designation");
          final int _cursorIndexOfAgency = CursorUtil.getColumnIndexOrThrow(_cursor, "agency");
          final int _cursorIndexOfActionDate = CursorUtil.getColumnIndexOrThrow(_cursor, "actiondate");
          final int _cursorIndexOfActionComments = CursorUtil.getColumnIndexOrThrow(_cursor, "actioncomments");
          final int _cursorIndexOfActionStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "actionstatus");
          final int _cursorIndexOfActionMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "actionmobile");
          final int _cursorIndexOfStdTlSrNo = CursorUtil.getColumnIndexOrThrow(_cursor, "srno");
          final int _cursorIndexOfMediaYn = CursorUtil.getColumnIndexOrThrow(_cursor, "mediayn");
          final int _cursorIndexOfMedia = CursorUtil.getColumnIndexOrThrow(_cursor, "media");
          final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "mediatype");
          final int _cursorIndexOfAppRefId = CursorUtil.getColumnIndexOrThrow(_cursor, "appRefId");
          // Sized from the row count up front; rows are added in the order the cursor returns
          // them, which the query does not fix with ORDER BY.
          final List<ActionRecord> _result = new ArrayList<ActionRecord>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ActionRecord _item;
            final String _tmpOffenceId;
            if (_cursor.isNull(_cursorIndexOfOffenceId)) {
              _tmpOffenceId = null;
            } else {
              _tmpOffenceId = _cursor.getString(_cursorIndexOfOffenceId);
            }
            final String _tmpOfficer;
            if (_cursor.isNull(_cursorIndexOfOfficer)) {
              _tmpOfficer = null;
            } else {
              _tmpOfficer = _cursor.getString(_cursorIndexOfOfficer);
            }
            final String _tmpDesignation;
            if (_cursor.isNull(_cursorIndexOfDesignation)) {
              _tmpDesignation = null;
            } else {
              _tmpDesignation = _cursor.getString(_cursorIndexOfDesignation);
            }
            final String _tmpAgency;
            if (_cursor.isNull(_cursorIndexOfAgency)) {
              _tmpAgency = null;
            } else {
              _tmpAgency = _cursor.getString(_cursorIndexOfAgency);
            }
            final String _tmpActionDate;
            if (_cursor.isNull(_cursorIndexOfActionDate)) {
              _tmpActionDate = null;
            } else {
              _tmpActionDate = _cursor.getString(_cursorIndexOfActionDate);
            }
            final String _tmpActionComments;
            if (_cursor.isNull(_cursorIndexOfActionComments)) {
              _tmpActionComments = null;
            } else {
              _tmpActionComments = _cursor.getString(_cursorIndexOfActionComments);
            }
            final String _tmpActionStatus;
            if (_cursor.isNull(_cursorIndexOfActionStatus)) {
              _tmpActionStatus = null;
            } else {
              _tmpActionStatus = _cursor.getString(_cursorIndexOfActionStatus);
            }
            final String _tmpActionMobile;
            if (_cursor.isNull(_cursorIndexOfActionMobile)) {
              _tmpActionMobile = null;
            } else {
              _tmpActionMobile = _cursor.getString(_cursorIndexOfActionMobile);
            }
            final String _tmpStdTlSrNo;
            if (_cursor.isNull(_cursorIndexOfStdTlSrNo)) {
              _tmpStdTlSrNo = null;
            } else {
              _tmpStdTlSrNo = _cursor.getString(_cursorIndexOfStdTlSrNo);
            }
            final String _tmpMediaYn;
            if (_cursor.isNull(_cursorIndexOfMediaYn)) {
              _tmpMediaYn = null;
            } else {
              _tmpMediaYn = _cursor.getString(_cursorIndexOfMediaYn);
            }
            final String _tmpMedia;
            if (_cursor.isNull(_cursorIndexOfMedia)) {
              _tmpMedia = null;
            } else {
              _tmpMedia = _cursor.getString(_cursorIndexOfMedia);
            }
            final String _tmpMediaType;
            if (_cursor.isNull(_cursorIndexOfMediaType)) {
              _tmpMediaType = null;
            } else {
              _tmpMediaType = _cursor.getString(_cursorIndexOfMediaType);
            }
            final String _tmpAppRefId;
            if (_cursor.isNull(_cursorIndexOfAppRefId)) {
              _tmpAppRefId = null;
            } else {
              _tmpAppRefId = _cursor.getString(_cursorIndexOfAppRefId);
            }
            // The constructor takes the 13 data columns but not the id.
            _item = new ActionRecord(_tmpOffenceId,_tmpOfficer,_tmpDesignation,_tmpAgency,_tmpActionDate,_tmpActionComments,_tmpActionStatus,_tmpActionMobile,_tmpStdTlSrNo,_tmpMediaYn,_tmpMedia,_tmpMediaType,_tmpAppRefId);
            // The id is set afterwards and read back with getInt, although the insert adapter
            // binds it with bindLong.
            _item.setRecordId(_cursor.getInt(_cursorIndexOfId));
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing in finally frees the cursor even when a column lookup or row read throws.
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
   * Removes, in its own transaction, every action whose offid has no match in
   * SubmitAction.offenceID; the shared statement is released only after the transaction ends.
   */
  @Override
  public void deleteOrphans() {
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
   * Deletes all actions of one offence in a single transaction; a null offId binds NULL and
   * deletes nothing.
   */
  @Override
  public void deleteByOffId(final String offId) {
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
   * No type converters are needed because every column is bound and read as a String or an
   * integer.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
