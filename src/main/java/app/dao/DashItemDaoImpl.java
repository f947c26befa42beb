/*
 * Implements DashItemDao over the DashItem table with a batch insert in one transaction and a
 * per-user query whose LiveData re-runs whenever Room reports the table changed. Each
 * DashboardCounts maps to thirteen columns: a text user id and twelve counters. Many column names
 * differ from the getter names, so the write mapping in bind and the read mapping in observe must
 * name the same column for each field.
 */
package app.dao;

import static app.dao2.SqlBinds.bindText;

import android.database.Cursor;
import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import app.citizen.model.DashboardCounts;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * DashItem (DashboardCounts): the dashboard counters of a user, kept for offline start.
 */
@SuppressWarnings("unchecked")
public final class DashItemDaoImpl implements DashItemDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<DashboardCounts> __insertionAdapterOfDashboardCounts;

  public DashItemDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // OR REPLACE overwrites a row that clashes on a unique or primary key instead of failing the
    // whole batch.
    this.__insertionAdapterOfDashboardCounts = new EntityInsertionAdapter<DashboardCounts>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `DashItem` (`userId`,`repoff`,`responderPending`,`responderClosed`,`confirmationPending`,`resolved`,`pendingtoClosed`,`rs_pendingE`,`rs_resolved`,`all_bs_pend`,`all_bs_resolved`,`all_reported`,`all_bsescalated`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DashboardCounts value) {
        // Placeholders follow the column list order. For example, repoff is written from
        // getOffenceList, pendingtoClosed from getPendingAll, rs_pendingE from getSlotPending and
        // rs_resolved from getSlotResolved. Adding or moving a column shifts every index after it.
        // Counters are bound as longs and read back with getInt.
        bindText(stmt, 1, value.getUserId());
        stmt.bindLong(2, value.getOffenceList());
        stmt.bindLong(3, value.getPendingClose());
        stmt.bindLong(4, value.getClosed());
        stmt.bindLong(5, value.getPendingConfirm());
        stmt.bindLong(6, value.getResolved());
        stmt.bindLong(7, value.getPendingAll());
        stmt.bindLong(8, value.getSlotPending());
        stmt.bindLong(9, value.getSlotResolved());
        stmt.bindLong(10, value.getAllBsPending());
        stmt.bindLong(11, value.getAllBsResolved());
        stmt.bindLong(12, value.getAllReported());
        stmt.bindLong(13, value.getAllBsEscalated());
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insertAll(final List<DashboardCounts> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls back the
    // whole list. An empty list commits nothing.
    try {
      __insertionAdapterOfDashboardCounts.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<DashboardCounts>> getByUserId(String userId) {
    // The list holds every row with this user id, or is empty when there are none.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from DashItem where userId=?", 1);
    // The user id fills the single placeholder, at index 1.
    bindText(_statement, 1, userId);
    return observe(_statement);
  }

  private LiveData<List<DashboardCounts>> observe(final RoomSQLiteQuery _statement) {
    // Any write to DashItem re-runs this query, including writes for other users, so observers may
    // receive an unchanged list again.
    return __db.getInvalidationTracker().createLiveData(new String[] {"DashItem"}, false, new Callable<List<DashboardCounts>>() {
      @Override
      public List<DashboardCounts> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<DashboardCounts> _result = new ArrayList<DashboardCounts>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final DashboardCounts _item = new DashboardCounts();
            _item.setUserId(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "userId")));
            // Each read uses the same column names as the insert. A renamed column fails here in
            // getColumnIndexOrThrow instead of reading a wrong value.
            _item.setOffenceList(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "repoff")));
            _item.setPendingClose(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "responderPending")));
            _item.setClosed(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "responderClosed")));
            _item.setPendingConfirm(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "confirmationPending")));
            _item.setResolved(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "resolved")));
            _item.setPendingAll(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "pendingtoClosed")));
            _item.setSlotPending(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "rs_pendingE")));
            _item.setSlotResolved(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "rs_resolved")));
            _item.setAllBsPending(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "all_bs_pend")));
            _item.setAllBsResolved(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "all_bs_resolved")));
            _item.setAllReported(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "all_reported")));
            _item.setAllBsEscalated(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "all_bsescalated")));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The bound statement is reused on every re-run, so it is released to Room's pool only
        // when the Callable is collected.
        _statement.release();
      }
    });
  }
}
