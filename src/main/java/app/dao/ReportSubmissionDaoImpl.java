/*
 * Stores compliance items in the ComplianceItem table through Room and hands them out as LiveData
 * that re-queries whenever that table is written. Writes go either through the bulk insertion
 * adapter in insertAll8 or through one of three shared statements: delete all, delete one beach,
 * or mark one item submitted. The private execute helper binds and runs those shared statements.
 * Each write runs in its own transaction, so it commits fully or rolls back. Reads build a
 * RoomSQLiteQuery and pass it to observeItems, which then owns the query and returns it to Room's
 * pool.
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
import app.model.ItemDetail;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * ComplianceItem (ItemDetail): the compliance items of a beach, replaced per beach by the
 * dashboards and marked SUBMITTED once a report for the item is sent.
 */
@SuppressWarnings("unchecked")
public final class ReportSubmissionDaoImpl implements ReportSubmissionDao {
  private final RoomDatabase __db;

  /**
   * Builds the INSERT OR REPLACE statement from createQuery and binds one ItemDetail per row; the
   * 15 named columns and the 15 bind positions must stay in the same order.
   */
  private final EntityInsertionAdapter<ItemDetail> __insertionAdapterOfItemDetail;

  /**
   * Each SharedSQLiteStatement compiles its SQL once and lends it out through acquire and takes it
   * back through release, so every use must pair the two.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll8;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByTouristSpot;

  private final SharedSQLiteStatement __preparedStmtOfMarkSubmitted;

  public ReportSubmissionDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfItemDetail = new EntityInsertionAdapter<ItemDetail>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE: when a row would clash with an existing one on a unique or primary
        // key, SQLite deletes the old row and inserts this one instead of failing.
        return "INSERT OR REPLACE INTO `ComplianceItem` (`bikey`,`item`,`itemname`,`itemcode`,`itemlan`,`itemlong`,`statusdt`,`itemtype`,`beachId`,`beachName`,`status`,`statusWithColor`,`uploadStatus`,`uploadStatusColor`,`comments`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ItemDetail value) {
        bindText(stmt, 1, value.getBiKey());
        bindText(stmt, 2, value.getItem());
        bindText(stmt, 3, value.getItemName());
        bindText(stmt, 4, value.getItemCode());
        // Only the two coordinates go in as doubles; the other thirteen columns are bound as text
        // through bindText.
        stmt.bindDouble(5, value.getItemLan());
        stmt.bindDouble(6, value.getItemLong());
        bindText(stmt, 7, value.getStatusDt());
        bindText(stmt, 8, value.getItemType());
        bindText(stmt, 9, value.getBeachId());
        bindText(stmt, 10, value.getBeachName());
        bindText(stmt, 11, value.getStatus());
        bindText(stmt, 12, value.getStatusWithColor());
        bindText(stmt, 13, value.getUploadStatus());
        bindText(stmt, 14, value.getUploadStatusColor());
        bindText(stmt, 15, value.getComments());
      }
    };
    this.__preparedStmtOfDeleteAll8 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "delete from ComplianceItem";
      }
    };
    this.__preparedStmtOfDeleteByTouristSpot = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "delete from ComplianceItem where beachId=?";
      }
    };
    this.__preparedStmtOfMarkSubmitted = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only rows matching all three values change; with no match the update touches nothing and
        // raises no error.
        return "update ComplianceItem set uploadStatus='SUBMITTED' where beachId=? and bikey=? and itemtype=?";
      }
    };
  }

  /**
   * Room reads this to learn which type converters the DAO needs; none are listed, since every
   * column is bound as text or a double.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Binds args to placeholders 1..n in the order given, so callers must pass them in the query's ?
   * order; for example, markSubmitted's three values fill beachId, bikey and itemtype, and
   * deleteAll8 passes none.
   */
  private void execute(SharedSQLiteStatement statement, String... args) {
    // Room's check that this blocking call is not made from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = statement.acquire();
    for (int i = 0; i < args.length; i++) {
      bindText(_stmt, i + 1, args[i]);
    }
    // setTransactionSuccessful is only reached if executeUpdateDelete returns, so a thrown error
    // leaves endTransaction to roll back.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released in finally so the shared statement goes back for reuse even when the update
      // throws.
      statement.release(_stmt);
    }
  }

  @Override
  public void deleteAll8() {
    execute(__preparedStmtOfDeleteAll8);
  }

  @Override
  public void deleteByTouristSpot(String touristspotid) {
    execute(__preparedStmtOfDeleteByTouristSpot, touristspotid);
  }

  @Override
  public void insertAll8(List<ItemDetail> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter inserts each list element inside this one transaction, so a failure on any
      // element rolls back the whole batch; an empty list commits no rows.
      __insertionAdapterOfItemDetail.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // SubmitActionBase calls this with (beachId, itemKey, timeslotId): the key (beachId, bikey, itemtype).
  @Override
  public void markSubmitted(String beachId, String itemKey, String timeslotId) {
    execute(__preparedStmtOfMarkSubmitted, beachId, itemKey, timeslotId);
  }

  // The table has no user column: the items are those of the beach.
  @Override
  public LiveData<List<ItemDetail>> getSubmissions(String userid, String touristspotid) {
    // The second argument to acquire is the number of ? placeholders that will be bound.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from ComplianceItem where beachId=?", 1);
    bindText(_statement, 1, touristspotid);
    return observeItems(_statement);
  }

  @Override
  public LiveData<List<ItemDetail>> getComplianceItems(String beachId, String itemType) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from ComplianceItem where beachId=? and itemtype=?", 2);
    bindText(_statement, 1, beachId);
    bindText(_statement, 2, itemType);
    return observeItems(_statement);
  }

  private LiveData<List<ItemDetail>> observeItems(final RoomSQLiteQuery _statement) {
    // The LiveData re-runs call() off the main thread each time ComplianceItem is written while it
    // has active observers; false means the read is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[] {"ComplianceItem"}, false, new Callable<List<ItemDetail>>() {
      @Override
      public List<ItemDetail> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Indexes are resolved once per query run; a missing column makes getColumnIndexOrThrow
          // throw rather than read the wrong slot.
          final int _bikey = CursorUtil.getColumnIndexOrThrow(_cursor, "bikey");
          final int _item = CursorUtil.getColumnIndexOrThrow(_cursor, "item");
          final int _itemname = CursorUtil.getColumnIndexOrThrow(_cursor, "itemname");
          final int _itemcode = CursorUtil.getColumnIndexOrThrow(_cursor, "itemcode");
          final int _itemlan = CursorUtil.getColumnIndexOrThrow(_cursor, "itemlan");
          final int _itemlong = CursorUtil.getColumnIndexOrThrow(_cursor, "itemlong");
          final int _statusdt = CursorUtil.getColumnIndexOrThrow(_cursor, "statusdt");
          final int _itemtype = CursorUtil.getColumnIndexOrThrow(_cursor, "itemtype");
          final int _beachId = CursorUtil.getColumnIndexOrThrow(_cursor, "beachId");
          final int _beachName = CursorUtil.getColumnIndexOrThrow(_cursor, "beachName");
          final int _status = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _statusWithColor = CursorUtil.getColumnIndexOrThrow(_cursor, "statusWithColor");
          final int _uploadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadStatus");
          final int _uploadStatusColor = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadStatusColor");
          final int _comments = CursorUtil.getColumnIndexOrThrow(_cursor, "comments");
          // Sized by the row count; an empty result yields an empty list, never null.
          final List<ItemDetail> _result = new ArrayList<ItemDetail>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            // Arguments follow the insert's column order, so reordering ItemDetail's constructor
            // would silently swap fields of the same type.
            _result.add(new ItemDetail(_cursor.getString(_bikey), _cursor.getString(_item),
                _cursor.getString(_itemname), _cursor.getString(_itemcode), _cursor.getDouble(_itemlan),
                _cursor.getDouble(_itemlong), _cursor.getString(_statusdt), _cursor.getString(_itemtype),
                _cursor.getString(_beachId), _cursor.getString(_beachName), _cursor.getString(_status),
                _cursor.getString(_statusWithColor), _cursor.getString(_uploadStatus),
                _cursor.getString(_uploadStatusColor), _cursor.getString(_comments)));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The query is reused on every re-run, so it goes back to Room's pool only when this
        // callable is garbage collected, not after the first call.
        _statement.release();
      }
    });
  }
}
