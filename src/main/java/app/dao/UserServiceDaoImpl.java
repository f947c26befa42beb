/*
 * Implements UserServiceDao over a RoomDatabase, moving VersionInfo objects to and from the
 * eleven-column UserServiceItem table. insertAll3 binds each object's getters to an INSERT OR
 * REPLACE inside one transaction. deleteAll3 clears the table through a reused statement. getAll
 * returns LiveData that re-reads the table whenever it changes, building each VersionInfo with its
 * no-argument constructor and one setter per column.
 */
package app.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.model.VersionInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UserServiceDaoImpl implements UserServiceDao {
  private final RoomDatabase __db;

  // Binds the eleven getters of one VersionInfo to the insert that insertAll3 drives.
  private final androidx.room.EntityInsertionAdapter<VersionInfo> __insertionAdapterOfVersionInfo;

  private final androidx.room.EntityDeletionOrUpdateAdapter<VersionInfo> __deletionAdapterOfVersionInfo;

  // Compiled delete for the whole table, shared across calls to deleteAll3 through acquire and
  // release.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll3;

  public UserServiceDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVersionInfo = new androidx.room.EntityInsertionAdapter<VersionInfo>(__db) {
      @Override
      public String createQuery() {
        // Bind positions below follow this column order, from regNo at 1 to mediaskipvisibleyn at
        // 11. A row that conflicts on a unique key is replaced as a whole.
        return "INSERT OR REPLACE INTO `UserServiceItem` (`regNo`,`userId`,`servicedtlId`,`userRole`,`version`,`versionCode`,`appUrl`,`userDesg`,`isForceUpdate`,`updatemessage`,`mediaskipvisibleyn`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VersionInfo value) {
        // Each nullable String becomes SQL NULL when null rather than text.
        if (value.getRegNo() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getRegNo());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserId());
        }
        if (value.getServiceDtlId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getServiceDtlId());
        }
        if (value.getUserRole() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUserRole());
        }
        if (value.getVersion() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getVersion());
        }
        // versionCode gets no null check and is bound as an integer; getAll reads it back with
        // getInt.
        stmt.bindLong(6, value.getVersionCode());
        if (value.getAppUrl() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getAppUrl());
        }
        if (value.getUserDesg() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getUserDesg());
        }
        // The isForceUpdate column is written from getForceUpdate as text, not as a boolean.
        if (value.getForceUpdate() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getForceUpdate());
        }
        if (value.getUpdateMessage() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getUpdateMessage());
        }
        if (value.getMediaSkipVisibleYn() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getMediaSkipVisibleYn());
        }
      }
    };
    this.__deletionAdapterOfVersionInfo = new androidx.room.EntityDeletionOrUpdateAdapter<VersionInfo>(__db) {
      @Override
      public String createQuery() {
        // Matches a row by regNo alone; a NULL binding matches nothing.
        return "DELETE FROM `UserServiceItem` WHERE `regNo` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VersionInfo value) {
        if (value.getRegNo() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getRegNo());
        }
      }
    };
    this.__preparedStmtOfDeleteAll3 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from UserServiceItem";
        return _query;
      }
    };
  }

  // Needs no type converters, because every column is a String or an int.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insertAll3(final List<VersionInfo> items) {
    __db.assertNotSuspendingTransaction();
    // One transaction for the list: if any row fails, the rows already inserted by this call are
    // rolled back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfVersionInfo.insert(items);
      // Without this mark, endTransaction in finally would discard the whole batch.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<VersionInfo>> getAll() {
    final String _sql = "select * from UserServiceItem";
    // The query has no arguments; finalize below returns the pooled query object.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room re-runs call() in the background whenever UserServiceItem is invalidated while the
    // LiveData is observed, so a commit from insertAll3 or deleteAll3 delivers a new list.
    return __db.getInvalidationTracker().createLiveData(new String[]{"UserServiceItem"}, false, new Callable<List<VersionInfo>>() {
      @Override
      public List<VersionInfo> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are found by name once per run, so the SELECT * order does not matter, and a
          // missing column throws.
          final int _cursorIndexOfRegNo = CursorUtil.getColumnIndexOrThrow(_cursor, "regNo");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfServiceDtlId = CursorUtil.getColumnIndexOrThrow(_cursor, "servicedtlId");
          final int _cursorIndexOfUserRole = CursorUtil.getColumnIndexOrThrow(_cursor, "userRole");
          final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
          final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "versionCode");
          final int _cursorIndexOfAppUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "appUrl");
          final int _cursorIndexOfUserDesg = CursorUtil.getColumnIndexOrThrow(_cursor, "userDesg");
          // The column named isForceUpdate feeds setForceUpdate below; the name in the SQL and the
          // Java name differ.
          final int _cursorIndexOfForceUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "isForceUpdate");
          final int _cursorIndexOfUpdateMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "updatemessage");
          final int _cursorIndexOfMediaSkipVisibleYn = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaskipvisibleyn");
          // An empty table produces an empty list, not null.
          final List<VersionInfo> _result = new ArrayList<VersionInfo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final VersionInfo _item;
            // Every field is filled through a setter, so VersionInfo needs a no-argument
            // constructor and a setter for each column.
            _item = new VersionInfo();
            final String _tmpRegNo;
            if (_cursor.isNull(_cursorIndexOfRegNo)) {
              _tmpRegNo = null;
            } else {
              _tmpRegNo = _cursor.getString(_cursorIndexOfRegNo);
            }
            _item.setRegNo(_tmpRegNo);
            final String _tmpUserId;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            }
            _item.setUserId(_tmpUserId);
            final String _tmpServiceDtlId;
            if (_cursor.isNull(_cursorIndexOfServiceDtlId)) {
              _tmpServiceDtlId = null;
            } else {
              _tmpServiceDtlId = _cursor.getString(_cursorIndexOfServiceDtlId);
            }
            _item.setServiceDtlId(_tmpServiceDtlId);
            final String _tmpUserRole;
            if (_cursor.isNull(_cursorIndexOfUserRole)) {
              _tmpUserRole = null;
            } else {
              _tmpUserRole = _cursor.getString(_cursorIndexOfUserRole);
            }
            _item.setUserRole(_tmpUserRole);
            final String _tmpVersion;
            if (_cursor.isNull(_cursorIndexOfVersion)) {
              _tmpVersion = null;
            } else {
              _tmpVersion = _cursor.getString(_cursorIndexOfVersion);
            }
            _item.setVersion(_tmpVersion);
            // versionCode has no NULL check; Android's SQLite cursor reads a NULL there as 0.
            _item.setVersionCode(_cursor.getInt(_cursorIndexOfVersionCode));
            final String _tmpAppUrl;
            if (_cursor.isNull(_cursorIndexOfAppUrl)) {
              _tmpAppUrl = null;
            } else {
              _tmpAppUrl = _cursor.getString(_cursorIndexOfAppUrl);
            }
            _item.setAppUrl(_tmpAppUrl);
            final String _tmpUserDesg;
            if (_cursor.isNull(_cursorIndexOfUserDesg)) {
              _tmpUserDesg = null;
            } else {
              _tmpUserDesg = _cursor.getString(_cursorIndexOfUserDesg);
            }
            _item.setUserDesg(_tmpUserDesg);
            final String _tmpForceUpdate;
            if (_cursor.isNull(_cursorIndexOfForceUpdate)) {
              _tmpForceUpdate = null;
            } else {
              _tmpForceUpdate = _cursor.getString(_cursorIndexOfForceUpdate);
            }
            _item.setForceUpdate(_tmpForceUpdate);
            final String _tmpUpdateMessage;
            if (_cursor.isNull(_cursorIndexOfUpdateMessage)) {
              _tmpUpdateMessage = null;
            } else {
              _tmpUpdateMessage = _cursor.getString(_cursorIndexOfUpdateMessage);
            }
            _item.setUpdateMessage(_tmpUpdateMessage);
            final String _tmpMediaSkipVisibleYn;
            if (_cursor.isNull(_cursorIndexOfMediaSkipVisibleYn)) {
              _tmpMediaSkipVisibleYn = null;
            } else {
              _tmpMediaSkipVisibleYn = _cursor.getString(_cursorIndexOfMediaSkipVisibleYn);
            }
            _item.setMediaSkipVisibleYn(_tmpMediaSkipVisibleYn);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed in finally, so the cursor is freed even when mapping throws.
          _cursor.close();
        }
      }

      // Releases the pooled query once the callable behind the LiveData is garbage-collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public void deleteAll3() {
    __db.assertNotSuspendingTransaction();
    // The statement is released in finally after endTransaction, so the next call can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll3.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll3.release(_stmt);
    }
  }
}
