/*
 * Stores responder action records in the ResponderActionItem table through Room; the offid column
 * links each record to an offence. A list of records is written in one transaction through an
 * insert-or-replace adapter. Reads bind one offence id and return LiveData that Room refreshes
 * whenever the table changes. Two reusable delete statements remove either the records for one
 * offence id or the records whose offence id is absent from SubmitAction. Each blocking write
 * first checks that it is not inside a suspending transaction, and it releases any borrowed
 * statement after the transaction ends.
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

import app.citizen.model.ActionRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class ResponderActionDaoImpl implements ResponderActionDao {
  private final RoomDatabase db;

  /**
   * Writes a whole ActionRecord; a row clashing on a unique key is replaced rather than rejected.
   */
  private final EntityInsertionAdapter<ActionRecord> insertAdapter;

  /**
   * Removes one row by its numeric id, ignoring every other field of the record passed in.
   */
  private final EntityDeletionOrUpdateAdapter<ActionRecord> deleteAdapter;

  private final SharedSQLiteStatement deleteByOffIdStatement;

  private final SharedSQLiteStatement deleteOrphansStatement;

  public ResponderActionDaoImpl(RoomDatabase __db) {
    this.db = __db;
    this.insertAdapter = new EntityInsertionAdapter<ActionRecord>(__db) {
      @Override
      public String createQuery() {
        // nullif turns a record id of 0 into NULL, so a record whose id is 0 is not stored under
        // id 0; if id is an INTEGER PRIMARY KEY, SQLite then assigns the next rowid. A non-zero id
        // is written as given and, under OR REPLACE, replaces any row already holding it as a
        // unique key.
        return "INSERT OR REPLACE INTO `ResponderActionItem` (`id`,`offid`,`officer`,`designation`,`agency`,`actiondate`,`actioncomments`,`actionstatus`,`actionmobile`,`srno`,`mediayn`,`media`,`mediatype`,`appRefId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ActionRecord value) {
        // Bound as a number with no null branch; position 1 feeds the nullif placeholder.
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
        // The srno column is filled from getStdTlSrNo and read back into the constructor argument
        // in the same position.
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
    this.deleteAdapter = new EntityDeletionOrUpdateAdapter<ActionRecord>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `ResponderActionItem` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ActionRecord value) {
        // Only the numeric id is bound; with id 0 this deletes a row whose id is 0, if any.
        stmt.bindLong(1, value.getRecordId());
      }
    };
    this.deleteByOffIdStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes all actions for one offence id; a null id binds NULL and deletes nothing.
        final String _query = "delete from ResponderActionItem where offid=?";
        return _query;
      }
    };
    this.deleteOrphansStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same NOT IN rules as the OffenceDetailItem orphan delete: an empty SubmitAction removes
        // every action row, and a NULL offenceID in SubmitAction stops any row from being removed.
        final String _query = "delete from ResponderActionItem where offid not in (select offenceID from SubmitAction) ";
        return _query;
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public LiveData<List<ActionRecord>> getByOffId(final String type) {
    final String _sql = "Select * from ResponderActionItem where offid=?";
    // One-slot pooled query, held for the life of the LiveData and released only in finalize
    // below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    // Only ResponderActionItem is watched; a change to SubmitAction alone does not refresh this
    // list.
    return this.db.getInvalidationTracker().createLiveData(new String[]{"ResponderActionItem"}, false, new Callable<List<ActionRecord>>() {
      @Override
      public List<ActionRecord> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          // Each run looks up every column by name and throws IllegalArgumentException if one is
          // missing.
          final int _cursorIndexOfRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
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
          // Presized to the row count; no matches give an empty list, never null.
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
            // The record is built through its constructor from the 13 non-id columns in table
            // order; the id is then set separately because the constructor takes none.
            _item = new ActionRecord(_tmpOffenceId,_tmpOfficer,_tmpDesignation,_tmpAgency,_tmpActionDate,_tmpActionComments,_tmpActionStatus,_tmpActionMobile,_tmpStdTlSrNo,_tmpMediaYn,_tmpMedia,_tmpMediaType,_tmpAppRefId);
            // Read as int, although the insert binds it through bindLong.
            _item.setRecordId(_cursor.getInt(_cursorIndexOfRecordId));
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed even when a lookup throws; the bound query stays open for the next refresh.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public void deleteByOffId(final String type) {
    // Room throws here if this blocking call is made inside a suspending transaction.
    this.db.assertNotSuspendingTransaction();
    // Borrowed shared statement; it must be bound before execution and is returned in the finally
    // block below.
    final SupportSQLiteStatement _stmt = this.deleteByOffIdStatement.acquire();
    if (type == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, type);
    }
    this.db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      // If the delete throws, this is skipped and endTransaction rolls the delete back.
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
      this.deleteByOffIdStatement.release(_stmt);
    }
  }

  @Override
  public void insertAll5(final List<ActionRecord> actions) {
    // All records go in within one transaction: if any insert fails, endTransaction rolls back
    // every row, and observers see a single refresh on commit rather than one per row.
    this.db.assertNotSuspendingTransaction();
    this.db.beginTransaction();
    try {
      // The adapter binds and runs its statement once per element in list order; an empty list
      // commits nothing, and under OR REPLACE a later element sharing a unique key with an earlier
      // one overwrites it.
      this.insertAdapter.insert(actions);
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
    }
  }

  @Override
  public void deleteOrphans() {
    this.db.assertNotSuspendingTransaction();
    // The subquery reads SubmitAction as it stands when this runs, so which rows are removed
    // follows that table's contents at that moment.
    final SupportSQLiteStatement _stmt = this.deleteOrphansStatement.acquire();
    this.db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      // Marks success only after the delete returns; an exception leaves the table untouched after
      // the rollback.
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
      this.deleteOrphansStatement.release(_stmt);
    }
  }
}
