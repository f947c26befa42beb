/*
 * Caches the service list in the ServiceItem table. insertAll4 writes a batch, deleteAll4 empties
 * the table, and getAll4 returns LiveData that re-reads every row whenever the table is written.
 * Each write runs in its own transaction. A caller that clears the table and then reinserts
 * therefore makes two commits, and observers may see the empty table between them.
 */
package app.dao;

import static app.dao2.SqlBinds.bindText;

import android.database.Cursor;
import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import app.model.ServiceDetail;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * ServiceItem (model.ServiceDetail): the services offered to the user.
 */
@SuppressWarnings("unchecked")
public final class SubmitActionDao2Impl implements SubmitActionDao2 {
  private final RoomDatabase __db;

  /**
   * Writes one ServiceDetail per row through the INSERT OR REPLACE statement below; its eight
   * columns and eight bind positions must stay in the same order.
   */
  private final EntityInsertionAdapter<ServiceDetail> __insertionAdapterOfServiceDetail;

  /**
   * Compiled once and shared; every acquire must be matched by a release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public SubmitActionDao2Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfServiceDetail = new EntityInsertionAdapter<ServiceDetail>(__db) {
      @Override
      public String createQuery() {
        // All eight columns are text; a row clashing on a unique or primary key replaces the
        // existing one.
        return "INSERT OR REPLACE INTO `ServiceItem` (`servicedtlId`,`serviceName`,`deptId`,`deptName`,`regCompulsoryYN`,`servType`,`icon`,`serviceURL`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ServiceDetail value) {
        bindText(stmt, 1, value.getServiceDtlId());
        bindText(stmt, 2, value.getServiceName());
        bindText(stmt, 3, value.getDeptId());
        bindText(stmt, 4, value.getDeptName());
        bindText(stmt, 5, value.getRegCompulsoryYn());
        bindText(stmt, 6, value.getServType());
        bindText(stmt, 7, value.getIcon());
        bindText(stmt, 8, value.getServiceUrl());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "delete from ServiceItem";
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insertAll4(final List<ServiceDetail> items) {
    // Room's check that this blocking call is not made from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Every element is inserted inside this one transaction, so a failure on any of them rolls
      // back the whole batch.
      __insertionAdapterOfServiceDetail.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll4() {
    __db.assertNotSuspendingTransaction();
    // The delete takes no arguments, so the shared statement is acquired and run without binding.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released in finally so the statement is returned for reuse even if the delete throws.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public LiveData<List<ServiceDetail>> getAll4() {
    // No placeholders, hence a bind count of 0.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from ServiceItem", 0);
    return observe(_statement);
  }

  private LiveData<List<ServiceDetail>> observe(final RoomSQLiteQuery _statement) {
    // The LiveData re-runs call() off the main thread whenever ServiceItem is written while
    // observed.
    return __db.getInvalidationTracker().createLiveData(new String[] {"ServiceItem"}, false, new Callable<List<ServiceDetail>>() {
      @Override
      public List<ServiceDetail> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<ServiceDetail> _result = new ArrayList<ServiceDetail>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            // ServiceDetail is built empty and filled by setters; column indexes are resolved on
            // every row, and a missing column throws.
            final ServiceDetail _item = new ServiceDetail();
            _item.setServiceDtlId(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "servicedtlId")));
            _item.setServiceName(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "serviceName")));
            _item.setDeptId(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "deptId")));
            _item.setDeptName(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "deptName")));
            _item.setRegCompulsoryYn(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "regCompulsoryYN")));
            _item.setServType(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "servType")));
            _item.setIcon(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "icon")));
            _item.setServiceUrl(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "serviceURL")));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The query is shared by all re-runs, so it returns to Room's pool only when the callable
        // is garbage collected.
        _statement.release();
      }
    });
  }
}
