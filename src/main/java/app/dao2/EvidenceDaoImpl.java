/*
 * Serves both EvidenceDao and ItemRecordListDao from one Room-backed object over the
 * SubmitInventory table. Insert, update and delete each go through an entity adapter inside their
 * own transaction. setStatus runs one shared update across all of a user's rows. Every read builds
 * a RoomSQLiteQuery, binds its filters as text and hands it to observe. observe returns LiveData
 * that re-queries whenever SubmitInventory is written, with rows ordered by position.
 */
package app.dao2;

import static app.dao2.SqlBinds.bindText;
import static app.dao2.SqlBinds.bindId;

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
import app.entity.ItemRecord;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * SubmitInventory (ItemRecord): inventory items captured offline, kept until their upload succeeds.
 */
@SuppressWarnings("unchecked")
public final class EvidenceDaoImpl implements EvidenceDao, ItemRecordListDao {
  private final RoomDatabase __db;

  /**
   * Binds all 22 columns of an ItemRecord, including id, for the INSERT OR REPLACE statement.
   */
  private final EntityInsertionAdapter<ItemRecord> __insertionAdapterOfItemRecord;

  /**
   * Matches on id alone, so only the id of the passed record decides which row is deleted.
   */
  private final EntityDeletionOrUpdateAdapter<ItemRecord> __deletionAdapterOfItemRecord;

  /**
   * Rewrites every column except id on the row whose id equals the record's id.
   */
  private final EntityDeletionOrUpdateAdapter<ItemRecord> __updateAdapterOfItemRecord;

  /**
   * Compiled once and shared; each acquire must be paired with a release.
   */
  private final SharedSQLiteStatement __preparedStmtOfSetStatus;

  public EvidenceDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfItemRecord = new EntityInsertionAdapter<ItemRecord>(__db) {
      @Override
      public String createQuery() {
        // nullif turns a bound 0 into NULL, so a record whose id is 0 is inserted without an
        // explicit id value; a row clashing on a unique or primary key is replaced instead of
        // failing.
        return "INSERT OR REPLACE INTO `SubmitInventory` (`id`,`itemType`,`keyMain`,`beachId`,`beachName`,`media`,`mediatype`,`evidencetype`,`fileext`,`itemName`,`itemCode`,`comments`,`latitude`,`longitude`,`remarks`,`userId`,`oid`,`functionalYN`,`dateSubmitted`,`location`,`gpssource`,`position`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ItemRecord value) {
        // Positions 1 to 22 must stay in step with the column list in createQuery; position 1 goes
        // through bindId because it feeds the nullif.
        bindId(stmt, 1, value.getId());
        bindText(stmt, 2, value.getItemType());
        bindText(stmt, 3, value.getKey());
        bindText(stmt, 4, value.getBeachId());
        bindText(stmt, 5, value.getBeachName());
        bindText(stmt, 6, value.getMedia());
        bindText(stmt, 7, value.getMediaType());
        bindText(stmt, 8, value.getEvidenceType());
        bindText(stmt, 9, value.getFileExt());
        bindText(stmt, 10, value.getItemName());
        bindText(stmt, 11, value.getItemCode());
        bindText(stmt, 12, value.getComments());
        // Coordinates go in as doubles and position as a long; every other column is text.
        stmt.bindDouble(13, value.getLatitude());
        stmt.bindDouble(14, value.getLongitude());
        bindText(stmt, 15, value.getRemarks());
        bindText(stmt, 16, value.getUserId());
        bindText(stmt, 17, value.getOid());
        bindText(stmt, 18, value.getFunctionalYn());
        bindText(stmt, 19, value.getDateSubmitted());
        bindText(stmt, 20, value.getLocation());
        bindText(stmt, 21, value.getGpsSource());
        stmt.bindLong(22, value.getPosition());
      }
    };
    this.__deletionAdapterOfItemRecord = new EntityDeletionOrUpdateAdapter<ItemRecord>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `SubmitInventory` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ItemRecord value) {
        bindId(stmt, 1, value.getId());
      }
    };
    this.__updateAdapterOfItemRecord = new EntityDeletionOrUpdateAdapter<ItemRecord>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT: a constraint violation stops this statement and the exception
        // propagates, which leaves update() to roll back its transaction.
        return "UPDATE OR ABORT `SubmitInventory` SET `itemType` = ?,`keyMain` = ?,`beachId` = ?,`beachName` = ?,`media` = ?,`mediatype` = ?,`evidencetype` = ?,`fileext` = ?,`itemName` = ?,`itemCode` = ?,`comments` = ?,`latitude` = ?,`longitude` = ?,`remarks` = ?,`userId` = ?,`oid` = ?,`functionalYN` = ?,`dateSubmitted` = ?,`location` = ?,`gpssource` = ?,`position` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ItemRecord value) {
        bindText(stmt, 1, value.getItemType());
        bindText(stmt, 2, value.getKey());
        bindText(stmt, 3, value.getBeachId());
        bindText(stmt, 4, value.getBeachName());
        bindText(stmt, 5, value.getMedia());
        bindText(stmt, 6, value.getMediaType());
        bindText(stmt, 7, value.getEvidenceType());
        bindText(stmt, 8, value.getFileExt());
        bindText(stmt, 9, value.getItemName());
        bindText(stmt, 10, value.getItemCode());
        bindText(stmt, 11, value.getComments());
        stmt.bindDouble(12, value.getLatitude());
        stmt.bindDouble(13, value.getLongitude());
        bindText(stmt, 14, value.getRemarks());
        bindText(stmt, 15, value.getUserId());
        bindText(stmt, 16, value.getOid());
        bindText(stmt, 17, value.getFunctionalYn());
        bindText(stmt, 18, value.getDateSubmitted());
        bindText(stmt, 19, value.getLocation());
        bindText(stmt, 20, value.getGpsSource());
        stmt.bindLong(21, value.getPosition());
        // id is bound last because it fills the WHERE placeholder that follows the 21 SET values.
        bindId(stmt, 22, value.getId());
      }
    };
    this.__preparedStmtOfSetStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // An item's status is its functionalYN (Y: available), as the upload sends it.
        return "update SubmitInventory set functionalYN=? where userId=?";
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(final ItemRecord item) {
    // Room's check that this blocking call is not made from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A failure here skips setTransactionSuccessful, so endTransaction rolls the insert back.
      __insertionAdapterOfItemRecord.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final ItemRecord item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows changed, which is ignored here; a record whose id
      // matches no row is not an error and changes nothing.
      __updateAdapterOfItemRecord.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final ItemRecord item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // As with update, an id matching no row deletes nothing and raises no error.
      __deletionAdapterOfItemRecord.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<ItemRecord>> getItemsByUser(String userId) {
    // Ordering by position gives observers a steady list order; rows sharing a position have no
    // defined order among themselves.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from SubmitInventory where userId=? ORDER BY position ASC", 1);
    bindText(_statement, 1, userId);
    return observe(_statement);
  }

  @Override
  public LiveData<List<ItemRecord>> getSubmitted(String beachId, String userId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from SubmitInventory where beachId=? and userId=? ORDER BY position ASC", 2);
    bindText(_statement, 1, beachId);
    bindText(_statement, 2, userId);
    return observe(_statement);
  }

  @Override
  public LiveData<List<ItemRecord>> getPending(String userId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from SubmitInventory where userId=? ORDER BY position ASC", 1);
    bindText(_statement, 1, userId);
    return observe(_statement);
  }

  @Override
  public LiveData<List<ItemRecord>> getOfflineItems(String itemType, String beachId, String userId) {
    // A row is returned only when all three values match.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from SubmitInventory where itemType=? and beachId=? and userId=? ORDER BY position ASC", 3);
    bindText(_statement, 1, itemType);
    bindText(_statement, 2, beachId);
    bindText(_statement, 3, userId);
    return observe(_statement);
  }

  // The same rows as getItemsByUser.
  @Override
  public LiveData<List<ItemRecord>> getByOwner(String ownerId) {
    return getItemsByUser(ownerId);
  }

  // Items whose dateSubmitted falls on a day from startDate to endDate, both included.
  @Override
  public LiveData<List<ItemRecord>> getByRange(String startDate, String endDate) {
    // date() cuts a date-time down to its day, so an item stamped late on endDate's day still
    // matches. A dateSubmitted that SQLite cannot read as a date gives NULL and falls in no range.
    // If startDate is after endDate, nothing matches.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from SubmitInventory where date(dateSubmitted) between date(?) and date(?) ORDER BY position ASC", 2);
    bindText(_statement, 1, startDate);
    bindText(_statement, 2, endDate);
    return observe(_statement);
  }

  // The report type is the item's itemType and the report id its id, as the screens pass it.
  @Override
  public LiveData<List<ItemRecord>> getByFilter(String ownerId, String reportType, String reportId) {
    // A row is returned only when the owner, the type and the id all match.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from SubmitInventory where userId=? and itemType=? and id=? ORDER BY position ASC", 3);
    bindText(_statement, 1, ownerId);
    bindText(_statement, 2, reportType);
    bindText(_statement, 3, reportId);
    return observe(_statement);
  }

  @Override
  public LiveData<List<ItemRecord>> getByType(String reportType) {
    // Filters on item type alone, across all users and beaches.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from SubmitInventory where itemType=? ORDER BY position ASC", 1);
    bindText(_statement, 1, reportType);
    return observe(_statement);
  }

  // Every item of the user gets the status.
  @Override
  public void setStatus(String ownerId, String status) {
    __db.assertNotSuspendingTransaction();
    // Status and owner are bound in the order of the SET and WHERE placeholders; an owner with no
    // rows changes nothing and raises no error.
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetStatus.acquire();
    bindText(_stmt, 1, status);
    bindText(_stmt, 2, ownerId);
    __db.beginTransaction();
    try {
      // Runs inside its own transaction, so a failure rolls back every row already changed.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released in finally so the shared statement is returned even if the update throws.
      __preparedStmtOfSetStatus.release(_stmt);
    }
  }

  private LiveData<List<ItemRecord>> observe(final RoomSQLiteQuery _statement) {
    // Re-runs call() off the main thread each time SubmitInventory is written while observers are
    // active; false means the read is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[] {"SubmitInventory"}, false, new Callable<List<ItemRecord>>() {
      @Override
      public List<ItemRecord> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Only id's index is resolved before the loop; the other columns are looked up again on
          // every row, and any missing column throws.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final List<ItemRecord> _result = new ArrayList<ItemRecord>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            // The constructor takes the 21 non-id columns in the insert's order, so changing that
            // order would silently swap same-typed values; id is set separately afterwards.
            final ItemRecord _item = new ItemRecord(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "itemType")),
              _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "keyMain")),
              _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "beachId")),
              _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "beachName")),
              _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "media")),
              _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "mediatype")),
              _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "evidencetype")),
              _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "fileext")),
              _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "itemName")),
              _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "itemCode")),
              _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "comments")),
              _cursor.getDouble(CursorUtil.getColumnIndexOrThrow(_cursor, "latitude")),
              _cursor.getDouble(CursorUtil.getColumnIndexOrThrow(_cursor, "longitude")),
              _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "remarks")),
              _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "userId")),
              _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "oid")),
              _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "functionalYN")),
              _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "dateSubmitted")),
              _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "location")),
              _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "gpssource")),
              _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "position")));
            // The isNull check keeps a NULL id as null instead of whatever getLong returns for
            // NULL.
            _item.setId(_cursor.isNull(_cursorIndexOfId) ? null : _cursor.getLong(_cursorIndexOfId));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The query is shared by every re-run, so it returns to Room's pool only when the callable
        // is garbage collected.
        _statement.release();
      }
    });
  }
}
