/*
 * Reads and writes the InventoryCnt table, which holds per-item counts for a beach and user. The
 * constructor compiles one insertion adapter and four shared statements. Each write method binds
 * its arguments, runs in its own transaction and then releases its shared statement.
 * observeInventory returns LiveData that reruns its select whenever InventoryCnt changes.
 * replaceAll wraps the inherited delete-by-beach and insert in one outer transaction, so the steps
 * commit or roll back together.
 */
package app.offence.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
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

import app.model.ItemStock;

@SuppressWarnings({"unchecked", "deprecation"})
public final class InventoryDaoImpl extends InventoryDaoBase {
  private final RoomDatabase __db;

  // Writes whole ItemStock rows; all eleven columns are bound on every insert.
  private final EntityInsertionAdapter<ItemStock> __insertionAdapterOfItemStock;

  // Shared statement that adds one to the entered and available counts of a single item row.
  private final SharedSQLiteStatement __preparedStmtOfIncrementEntered;

  // Shared statement that subtracts one from the same two counts that incrementEntered raises.
  private final SharedSQLiteStatement __preparedStmtOfDecrementEntered;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByBeach;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll8;

  public InventoryDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR REPLACE lets a row that conflicts on a unique key be overwritten instead of
    // failing the batch.
    this.__insertionAdapterOfItemStock = new EntityInsertionAdapter<ItemStock>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `InventoryCnt` (`itemType`,`itemName`,`itemtotal`,`itementered`,`itempending`,`itemavailable`,`itemnotavailable`,`itemdamaged`,`beachId`,`userId`,`beachName`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ItemStock value) {
        // Strings bind NULL when absent, because bindString rejects null; the 1-based indexes
        // follow the column order in the INSERT.
        if (value.getItemType() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getItemType());
        }
        if (value.getItemName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getItemName());
        }
        // The six counts are ints on ItemStock and are bound as longs without a null check,
        // because a primitive cannot be null.
        stmt.bindLong(3, value.getItemTotal());
        stmt.bindLong(4, value.getItemEntered());
        stmt.bindLong(5, value.getItemPending());
        stmt.bindLong(6, value.getItemAvailable());
        stmt.bindLong(7, value.getItemNotAvailable());
        stmt.bindLong(8, value.getItemDamaged());
        if (value.getBeachId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getBeachId());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getUserId());
        }
        if (value.getBeachName() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getBeachName());
        }
      }
    };
    this.__preparedStmtOfIncrementEntered = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Both counts move together. For example, a row with itementered 3 and itemavailable 5
        // becomes 4 and 6; a row that does not match all three keys is left unchanged.
        final String _query = "update InventoryCnt set itementered=itementered+1, itemavailable=itemavailable+1 where itemType=? and beachId=? and userId=?";
        return _query;
      }
    };
    this.__preparedStmtOfDecrementEntered = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The inverse of the increment, so incrementing and then decrementing with the same keys
        // restores 3 and 5. Nothing in this SQL stops a count from dropping below zero.
        final String _query = "update InventoryCnt set itementered=itementered-1, itemavailable=itemavailable-1 where itemType=? and beachId=? and userId=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByBeach = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row for one beach, across all users and item types.
        final String _query = "delete from InventoryCnt where beachId=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll8 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes rows for all beaches and users.
        final String _query = "delete from InventoryCnt";
        return _query;
      }
    };
  }

  // No type converters are needed because every column is a string or an int.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insertInventory(List<ItemStock> list) {
    // Throws if the current thread is inside a suspending Room transaction, where this blocking
    // call is not allowed.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfItemStock.insert(list);
      // Only this mark makes endTransaction commit; if insert throws, the finally block rolls back
      // every row in the list.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<ItemStock>> observeInventory(String beachId, String userId) {
    // When beachId or userId is bound as NULL, the "=" comparison is never true in SQL, so the
    // LiveData then emits an empty list.
    final String _sql = "select * from InventoryCnt where beachId=? and userId=?";
    // Two bind slots, filled in order: beachId first, then userId.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (beachId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, beachId);
    }
    _argIndex = 2;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // Reruns call on any change to InventoryCnt, including changes to other beaches, because
    // invalidation is per table.
    return __db.getInvalidationTracker().createLiveData(new String[] {"InventoryCnt"}, false, new Callable<List<ItemStock>>() {
      @Override
      public List<ItemStock> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfItemType = CursorUtil.getColumnIndexOrThrow(_cursor, "itemType");
          final int _cursorIndexOfItemName = CursorUtil.getColumnIndexOrThrow(_cursor, "itemName");
          final int _cursorIndexOfItemTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "itemtotal");
          final int _cursorIndexOfItemEntered = CursorUtil.getColumnIndexOrThrow(_cursor, "itementered");
          final int _cursorIndexOfItemPending = CursorUtil.getColumnIndexOrThrow(_cursor, "itempending");
          final int _cursorIndexOfItemAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "itemavailable");
          final int _cursorIndexOfItemNotAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "itemnotavailable");
          final int _cursorIndexOfItemDamaged = CursorUtil.getColumnIndexOrThrow(_cursor, "itemdamaged");
          final int _cursorIndexOfBeachId = CursorUtil.getColumnIndexOrThrow(_cursor, "beachId");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfBeachName = CursorUtil.getColumnIndexOrThrow(_cursor, "beachName");
          // Sized to the row count; no matching rows gives an empty list, not null.
          final List<ItemStock> _result = new ArrayList<ItemStock>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ItemStock _item;
            final String _tmpItemType;
            if (_cursor.isNull(_cursorIndexOfItemType)) {
              _tmpItemType = null;
            } else {
              _tmpItemType = _cursor.getString(_cursorIndexOfItemType);
            }
            final String _tmpItemName;
            if (_cursor.isNull(_cursorIndexOfItemName)) {
              _tmpItemName = null;
            } else {
              _tmpItemName = _cursor.getString(_cursorIndexOfItemName);
            }
            // Count columns are read with getInt and passed straight to the constructor without a
            // null check.
            final int _tmpItemTotal;
            _tmpItemTotal = _cursor.getInt(_cursorIndexOfItemTotal);
            final int _tmpItemEntered;
            _tmpItemEntered = _cursor.getInt(_cursorIndexOfItemEntered);
            final int _tmpItemPending;
            _tmpItemPending = _cursor.getInt(_cursorIndexOfItemPending);
            final int _tmpItemAvailable;
            _tmpItemAvailable = _cursor.getInt(_cursorIndexOfItemAvailable);
            final int _tmpItemNotAvailable;
            _tmpItemNotAvailable = _cursor.getInt(_cursorIndexOfItemNotAvailable);
            final int _tmpItemDamaged;
            _tmpItemDamaged = _cursor.getInt(_cursorIndexOfItemDamaged);
            final String _tmpBeachId;
            if (_cursor.isNull(_cursorIndexOfBeachId)) {
              _tmpBeachId = null;
            } else {
              _tmpBeachId = _cursor.getString(_cursorIndexOfBeachId);
            }
            final String _tmpUserId;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            }
            final String _tmpBeachName;
            if (_cursor.isNull(_cursorIndexOfBeachName)) {
              _tmpBeachName = null;
            } else {
              _tmpBeachName = _cursor.getString(_cursorIndexOfBeachName);
            }
            // ItemStock is built through its constructor, so the argument order must match the
            // constructor's parameters; a swap would put counts into the wrong fields with no
            // compile error.
            _item = new ItemStock(_tmpItemType,_tmpItemName,_tmpItemTotal,_tmpItemEntered,_tmpItemPending,_tmpItemAvailable,_tmpItemNotAvailable,_tmpItemDamaged,_tmpBeachId,_tmpUserId,_tmpBeachName);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed even if a column lookup throws for a missing column.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the pooled query to Room once the Callable is garbage collected, since the
        // LiveData may rerun it any time before then.
        _statement.release();
      }
    });
  }

  @Override
  public void replaceAll(List<ItemStock> list, String beachId) {
    // This outer transaction makes the inner delete and insert transactions nest inside it. If
    // insertInventory throws after deleteByBeach has run, that beach's old rows are restored.
    __db.beginTransaction();
    try {
      super.replaceAll(list, beachId);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void incrementEntered(String itemType, String beachId, String userId) {
    // Throws if the current thread is inside a suspending Room transaction.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfIncrementEntered.acquire();
    int _argIndex = 1;
    // A null key binds NULL, and "itemType=NULL" matches no row, so the update then changes
    // nothing.
    if (itemType == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, itemType);
    }
    _argIndex = 2;
    if (beachId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, beachId);
    }
    _argIndex = 3;
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    // The transaction starts only after binding, and the statement is released after
    // endTransaction in finally, so it returns to the shared slot even if the update throws.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfIncrementEntered.release(_stmt);
    }
  }

  @Override
  public void decrementEntered(String itemType, String beachId, String userId) {
    // Same binding and transaction order as incrementEntered; only the SQL differs.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDecrementEntered.acquire();
    int _argIndex = 1;
    if (itemType == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, itemType);
    }
    _argIndex = 2;
    if (beachId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, beachId);
    }
    _argIndex = 3;
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDecrementEntered.release(_stmt);
    }
  }

  @Override
  public void deleteByBeach(String beachId) {
    // Throws if the current thread is inside a suspending Room transaction.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByBeach.acquire();
    int _argIndex = 1;
    // A null beachId binds NULL, which matches no row, so nothing is deleted.
    if (beachId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, beachId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      // The statement is released even if the delete throws, so the next caller can acquire it.
      __db.endTransaction();
      __preparedStmtOfDeleteByBeach.release(_stmt);
    }
  }
}
