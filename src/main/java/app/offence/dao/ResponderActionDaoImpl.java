package app.offence.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.h_2;
import androidx.room.k0_2;
import androidx.room.n0_2;
import androidx.room.t0_2;

import app.citizen.model.ActionRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import o0.a_2;
import o0.b_2;
import q0.k_2;

@SuppressWarnings("unchecked")
public final class ResponderActionDaoImpl extends ResponderActionDao {
  private final k0_2 __db;

  private final androidx.room.i_2<ActionRecord> __insertionAdapterOfActionRecord;

  private final h_2<ActionRecord> __deletionAdapterOfActionRecord;

  private final t0_2 __preparedStmtOfDeleteByOffid;

  private final t0_2 __preparedStmtOfDeleteAll;

  public ResponderActionDaoImpl(k0_2 __db) {
    this.__db = __db;
    this.__insertionAdapterOfActionRecord = new androidx.room.i_2<ActionRecord>(__db) {
      @Override
      public String createQuery() {
        // A record id of 0 goes through nullif, so it reaches the table as NULL rather than 0.
        // Placeholders 2 to 14 follow the column list in the same order.
        return "INSERT OR REPLACE INTO `ResponderActionItem` (`id`,`offid`,`officer`,`designation`,`agency`,`actiondate`,`actioncomments`,`actionstatus`,`actionmobile`,`srno`,`mediayn`,`media`,`mediatype`,`appRefId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(k_2 stmt, ActionRecord value) {
        // Positions must match the column list in createQuery: 1 is id and 14 is appRefId. Moving
        // a column there means renumbering every position after it here.
        stmt.j0(1, value.getRecordId());
        if (value.getOffenceId() == null) {
          stmt.L(2);
        } else {
          stmt.w(2, value.getOffenceId());
        }
        if (value.getOfficer() == null) {
          stmt.L(3);
        } else {
          stmt.w(3, value.getOfficer());
        }
        if (value.getDesignation() == null) {
          stmt.L(4);
        } else {
          stmt.w(4, value.getDesignation());
        }
        if (value.getAgency() == null) {
          stmt.L(5);
        } else {
          stmt.w(5, value.getAgency());
        }
        if (value.getActionDate() == null) {
          stmt.L(6);
        } else {
          stmt.w(6, value.getActionDate());
        }
        if (value.getActionComments() == null) {
          stmt.L(7);
        } else {
          stmt.w(7, value.getActionComments());
        }
        if (value.getActionStatus() == null) {
          stmt.L(8);
        } else {
          stmt.w(8, value.getActionStatus());
        }
        if (value.getActionMobile() == null) {
          stmt.L(9);
        } else {
          stmt.w(9, value.getActionMobile());
        }
        if (value.getStdTlSrNo() == null) {
          stmt.L(10);
        } else {
          stmt.w(10, value.getStdTlSrNo());
        }
        if (value.getMediaYn() == null) {
          stmt.L(11);
        } else {
          stmt.w(11, value.getMediaYn());
        }
        if (value.getMedia() == null) {
          stmt.L(12);
        } else {
          stmt.w(12, value.getMedia());
        }
        if (value.getMediaType() == null) {
          stmt.L(13);
        } else {
          stmt.w(13, value.getMediaType());
        }
        if (value.getAppRefId() == null) {
          stmt.L(14);
        } else {
          stmt.w(14, value.getAppRefId());
        }
      }
    };
    this.__deletionAdapterOfActionRecord = new h_2<ActionRecord>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `ResponderActionItem` WHERE `id` = ?";
      }

      @Override
      public void bind(k_2 stmt, ActionRecord value) {
        stmt.j0(1, value.getRecordId());
      }
    };
    this.__preparedStmtOfDeleteByOffid = new t0_2(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from ResponderActionItem where offid=?";
        return _query;
      }
    };
    // Removes actions whose offence no longer has a submitted action
    this.__preparedStmtOfDeleteAll = new t0_2(__db) {
      @Override
      public String createQuery() {
        // Rows with a null offid are never removed, because NOT IN gives unknown for them. If any
        // SubmitAction.offenceID is null, NOT IN matches no row and nothing is removed.
        final String _query = "delete from ResponderActionItem where offid not in (select offenceID from SubmitAction) ";
        return _query;
      }
    };
  }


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

  @Override
  public LiveData<List<ActionRecord>> getByOffId(final String offId) {
    final n0_2 _statement = n0_2.e("Select * from ResponderActionItem where offid=?", 1);
    int _argIndex = 1;
    if (offId == null) {
      _statement.L(_argIndex);
    } else {
      _statement.w(_argIndex, offId);
    }
    return __db.getInvalidationTracker().e(new String[]{"ResponderActionItem"}, false, new Callable<List<ActionRecord>>() {
      @Override
      public List<ActionRecord> call() throws Exception {
        final Cursor _cursor = b_2.b(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = a_2.e(_cursor, "id");
          final int _cursorIndexOfOffenceId = a_2.e(_cursor, "offid");
          final int _cursorIndexOfOfficer = a_2.e(_cursor, "officer");
          final int _cursorIndexOfDesignation = a_2.e(_cursor, "designation");
          final int _cursorIndexOfAgency = a_2.e(_cursor, "agency");
          final int _cursorIndexOfActionDate = a_2.e(_cursor, "actiondate");
          final int _cursorIndexOfActionComments = a_2.e(_cursor, "actioncomments");
          final int _cursorIndexOfActionStatus = a_2.e(_cursor, "actionstatus");
          final int _cursorIndexOfActionMobile = a_2.e(_cursor, "actionmobile");
          final int _cursorIndexOfStdTlSrNo = a_2.e(_cursor, "srno");
          final int _cursorIndexOfMediaYn = a_2.e(_cursor, "mediayn");
          final int _cursorIndexOfMedia = a_2.e(_cursor, "media");
          final int _cursorIndexOfMediaType = a_2.e(_cursor, "mediatype");
          final int _cursorIndexOfAppRefId = a_2.e(_cursor, "appRefId");
          // The list is sized from the row count up front. An offence with no rows gives an empty
          // list, never null.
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
            _item = new ActionRecord(_tmpOffenceId,_tmpOfficer,_tmpDesignation,_tmpAgency,_tmpActionDate,_tmpActionComments,_tmpActionStatus,_tmpActionMobile,_tmpStdTlSrNo,_tmpMediaYn,_tmpMedia,_tmpMediaType,_tmpAppRefId);
            // The constructor takes every column except id, so the id is set afterwards. Without
            // it, a later delete or replace by id would not address this row.
            _item.setRecordId(_cursor.getInt(_cursorIndexOfId));
            _result.add(_item);
          }
          return _result;
        } finally {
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
  public void deleteOrphans() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in finally after it ends. It
    // goes back for reuse even when the delete throws.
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

  /**
   * Returns an immutable empty list.
   */
  public static List<Class<?>> emptyClassList() {
    return Collections.emptyList();
  }
}
