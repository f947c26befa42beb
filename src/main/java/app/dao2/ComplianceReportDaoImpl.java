/*
 * Keeps rows of the SubmitComplianceReport table and ServiceDetail objects in step through Room.
 * Writes go through three statement adapters built in the constructor, each inside its own
 * transaction that commits only if the statement returns without throwing. Reads bind their
 * arguments into a pooled RoomSQLiteQuery and return a LiveData that runs the query on Room's
 * query executor, and runs it again whenever the table changes while observed, turning each row
 * into a ServiceDetail by column name. getByServiceBeachAndDate and the range, filter, criteria
 * and status queries share observe for that mapping; the other four queries hold their own copies
 * of it, which must change with it.
 */
package app.dao2;

import static app.dao2.SqlBinds.bindText;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.entity.ServiceDetail;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Data access for the SubmitComplianceReport table. Each ServiceDetail row holds 25 columns. The
 * insert column list, the bind positions, the cursor column lookups and the ServiceDetail
 * constructor call must all stay in the same order. Adding, removing or renaming a column means
 * changing all four together, and the update's column list with them.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ComplianceReportDaoImpl implements OffenceDao, ServiceDetailListDao {
  // The one database every adapter, transaction and query in this class goes through. Transactions
  // are begun and ended on it directly, so the adapters' statements join the transaction the
  // calling method opened.
  private final RoomDatabase __db;

  // Owns the compiled INSERT OR REPLACE statement used by insert, insertAll and, through insert,
  // upsert. It fills all twenty-five placeholders from one ServiceDetail on each call.
  private final EntityInsertionAdapter<ServiceDetail> __insertionAdapterOfServiceDetail;

  // Owns the compiled DELETE statement used by delete. Only the item's oid is read from the
  // ServiceDetail passed in; every other field is ignored.
  private final EntityDeletionOrUpdateAdapter<ServiceDetail> __deletionAdapterOfServiceDetail;

  // Rewrites the row with the same oid. Positions 1 to 25 are the insert's; 26 is the oid matched.
  private final EntityDeletionOrUpdateAdapter<ServiceDetail> __updateAdapterOfServiceDetail;

  // The adapters compile their SQL lazily against the given database. The constructor itself does
  // no I/O.
  public ComplianceReportDaoImpl(RoomDatabase __db) {
    // Stored before the adapters are built so that each anonymous adapter below and each query
    // method later reads the same instance.
    this.__db = __db;
    // The adapter calls createQuery once to compile its statement and then calls bind for every
    // item it writes, so bind must fill exactly the placeholders createQuery declares.
    this.__insertionAdapterOfServiceDetail = new EntityInsertionAdapter<ServiceDetail>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row whose key clashes with an existing row replaces it instead of
        // failing, which is what upsert depends on. There are twenty-five placeholders, one per
        // listed column, in the order bind fills them.
        return "INSERT OR REPLACE INTO `SubmitComplianceReport` (`region`,`userId`,`oid`,`servicedtlid`,`datetime`,`evidencetype`,`latitude`,`longitude`,`location`,`landmark`,`comments`,`gpssource`,`media`,`mediatype`,`fileext`,`optionalkey`,`timeslotid`,`beachid`,`beachname`,`slotName`,`syncedYN`,`itemKey`,`itemName`,`itemCode`,`position`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Positions are one-based and follow the column list in createQuery: region is 1, userId 2
      // and so on up to position at 25.
      @Override
      public void bind(SupportSQLiteStatement stmt, ServiceDetail value) {
        // Region goes in as a number with no null check, unlike the text columns below it.
        stmt.bindLong(1, value.getRegion());
        // Each text field is bound as SQL NULL when the getter returns null and as a string
        // otherwise; a NULL in a compared column later makes every equality filter on that column
        // miss the row.
        if (value.getUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserId());
        }
        if (value.getOid() == null) {
          stmt.bindNull(3);
        } else {
          // The oid bound here is the value that the delete and update adapters later match on, so
          // a row written with a null oid cannot be reached by either of them.
          stmt.bindString(3, value.getOid());
        }
        if (value.getServiceDtlId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getServiceDtlId());
        }
        if (value.getDateTime() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDateTime());
        }
        if (value.getEvidenceType() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getEvidenceType());
        }
        // Latitude and longitude are bound as doubles with no null branch, so they are written
        // whatever their value is.
        stmt.bindDouble(7, value.getLatitude());
        stmt.bindDouble(8, value.getLongitude());
        if (value.getLocation() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getLocation());
        }
        if (value.getLandmark() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getLandmark());
        }
        if (value.getComments() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getComments());
        }
        if (value.getGpsSource() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getGpsSource());
        }
        if (value.getMedia() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getMedia());
        }
        if (value.getMediaType() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getMediaType());
        }
        if (value.getFileExt() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getFileExt());
        }
        // getKey feeds the optionalkey column at position 16; the read side maps optionalkey back
        // into the same constructor slot, so the two ends must keep this pairing.
        if (value.getKey() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getKey());
        }
        if (value.getTimeslotId() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getTimeslotId());
        }
        if (value.getBeachId() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getBeachId());
        }
        if (value.getBeachName() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getBeachName());
        }
        if (value.getSlotName() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getSlotName());
        }
        // syncedYN is stored exactly as given. getUnsyncedByServiceBeachAndDate, getAllByUserId
        // and getByPair only return rows whose value is the single letter N, so any other spelling
        // or case keeps a row out of them.
        if (value.getSyncedYn() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getSyncedYn());
        }
        if (value.getItemKey() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getItemKey());
        }
        if (value.getItemName() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getItemName());
        }
        if (value.getItemCode() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getItemCode());
        }
        // Position is the last of the twenty-five and, like region, is bound as a number without a
        // null check.
        stmt.bindLong(25, value.getPosition());
      }
    };
    // The DELETE statement's only placeholder is the oid, so the item need not match the stored
    // row in any other column to be removed.
    this.__deletionAdapterOfServiceDetail = new EntityDeletionOrUpdateAdapter<ServiceDetail>(__db) {
      @Override
      public String createQuery() {
        // Removes every row whose oid equals the bound value; with oid as the key that is at most
        // one row.
        return "DELETE FROM `SubmitComplianceReport` WHERE `oid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ServiceDetail value) {
        // A null oid binds NULL, and oid = NULL is never true in SQL, so deleting an item without
        // an oid removes nothing and raises no error.
        if (value.getOid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getOid());
        }
      }
    };
    // Shares its twenty-five SET positions with the insert's column order and adds the oid again
    // as the WHERE value.
    this.__updateAdapterOfServiceDetail = new EntityDeletionOrUpdateAdapter<ServiceDetail>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint clash stop this statement with an exception; update then
        // skips setTransactionSuccessful, so the transaction rolls back and the stored row is left
        // unchanged.
        return "UPDATE OR ABORT `SubmitComplianceReport` SET `region` = ?,`userId` = ?,`oid` = ?,`servicedtlid` = ?,`datetime` = ?,`evidencetype` = ?,`latitude` = ?,`longitude` = ?,`location` = ?,`landmark` = ?,`comments` = ?,`gpssource` = ?,`media` = ?,`mediatype` = ?,`fileext` = ?,`optionalkey` = ?,`timeslotid` = ?,`beachid` = ?,`beachname` = ?,`slotName` = ?,`syncedYN` = ?,`itemKey` = ?,`itemName` = ?,`itemCode` = ?,`position` = ? WHERE `oid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ServiceDetail value) {
        // The first twenty-five bindings mirror the insert adapter position for position; a column
        // added to one list has to be added to the other at the same index.
        stmt.bindLong(1, value.getRegion());
        // Text fields here go through bindText with the same position numbers the insert adapter
        // uses with its inline null checks.
        bindText(stmt, 2, value.getUserId());
        bindText(stmt, 3, value.getOid());
        bindText(stmt, 4, value.getServiceDtlId());
        bindText(stmt, 5, value.getDateTime());
        bindText(stmt, 6, value.getEvidenceType());
        stmt.bindDouble(7, value.getLatitude());
        stmt.bindDouble(8, value.getLongitude());
        bindText(stmt, 9, value.getLocation());
        bindText(stmt, 10, value.getLandmark());
        bindText(stmt, 11, value.getComments());
        bindText(stmt, 12, value.getGpsSource());
        bindText(stmt, 13, value.getMedia());
        bindText(stmt, 14, value.getMediaType());
        bindText(stmt, 15, value.getFileExt());
        bindText(stmt, 16, value.getKey());
        bindText(stmt, 17, value.getTimeslotId());
        bindText(stmt, 18, value.getBeachId());
        bindText(stmt, 19, value.getBeachName());
        bindText(stmt, 20, value.getSlotName());
        bindText(stmt, 21, value.getSyncedYn());
        bindText(stmt, 22, value.getItemKey());
        bindText(stmt, 23, value.getItemName());
        bindText(stmt, 24, value.getItemCode());
        stmt.bindLong(25, value.getPosition());
        // Position 3 and position 26 both take the item's oid, so an update keeps the row's key as
        // it is; giving a row a new oid takes a delete followed by an insert.
        bindText(stmt, 26, value.getOid());
      }
    };
  }

  @Override
  public void insert(final ServiceDetail items) {
    // Room throws here when the call comes from inside a suspending transaction, since this
    // blocking transaction could not join it.
    __db.assertNotSuspendingTransaction();
    // The transaction is opened before the adapter runs so that the statement and its commit
    // happen as one unit.
    __db.beginTransaction();
    try {
      __insertionAdapterOfServiceDetail.insert(items);
      // Marks the work as done; if insert threw, this line is skipped and endTransaction rolls
      // everything back.
      __db.setTransactionSuccessful();
    } finally {
      // Runs even when the insert throws, so the transaction is closed on every path and the
      // database is not left holding it.
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<ServiceDetail> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter reuses its one compiled statement for each element in list order, so two items
      // with the same oid leave only the later one in the table.
      __insertionAdapterOfServiceDetail.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final ServiceDetail item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns how many rows were deleted, and that count is dropped here, so callers
      // cannot tell a removed row from a missing one.
      __deletionAdapterOfServiceDetail.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Changes nothing when no row has the item's oid.
  @Override
  public void update(final ServiceDetail item) {
    // Like the other writes, a failing statement skips setTransactionSuccessful and the finally
    // block rolls the transaction back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The affected-row count from handle is dropped, which is how an item with no matching oid
      // passes silently.
      __updateAdapterOfServiceDetail.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // oid is the table's key and insert replaces the row that has it, so the insert is the upsert.
  @Override
  public void upsert(final ServiceDetail item) {
    // Unlike update, this also writes the item when no row has its oid, since the insert creates
    // the row in that case.
    insert(item);
  }

  @Override
  public LiveData<List<ServiceDetail>> getByServiceBeachAndDate(String serviceDtlId, String userID, String beachid,
      String date) {
    // date() cuts both sides down to their day, so a stored value of the form YYYY-MM-DD HH:MM:SS
    // matches an argument of the form YYYY-MM-DD for the same day. A stored value SQLite cannot
    // read as a date gives NULL and matches no argument.
    final String _sql = "select * from SubmitComplianceReport where servicedtlid=? and userId=? and beachid=? and date(datetime)=date(?) ORDER BY oid ASC";
    // The second argument is the number of placeholders in the SQL, four here; acquire takes a
    // pooled statement with that many slots, and each slot must be bound before the query runs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    // The index counts the placeholders from one in the order they appear in the WHERE clause.
    int _argIndex = 1;
    // A null argument binds NULL, and servicedtlid = NULL is never true, so passing null here
    // returns an empty list rather than ignoring the filter.
    if (serviceDtlId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, serviceDtlId);
    }
    _argIndex = 2;
    if (userID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userID);
    }
    _argIndex = 3;
    if (beachid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, beachid);
    }
    _argIndex = 4;
    // date(NULL) is NULL, so a null date also yields an empty list.
    if (date == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, date);
    }
    // The statement is handed over to observe and must not be reused or released by this method
    // afterwards.
    return observe(_statement);
  }

  // Reads the rows of a select * on SubmitComplianceReport into ServiceDetails, for
  // getByServiceBeachAndDate and the ServiceDetailListDao queries.
  private LiveData<List<ServiceDetail>> observe(final RoomSQLiteQuery _statement) {
    // Room watches the named table and runs the callable again after any write to it while the
    // LiveData has observers. The false means the query does not run inside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"SubmitComplianceReport"}, false, new Callable<List<ServiceDetail>>() {
      @Override
      public List<ServiceDetail> call() throws Exception {
        // The false asks DBUtil not to copy the cursor into memory first and the null gives no
        // cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are looked up by name once before the loop, so their order in the table does
          // not matter; a name missing from the select * result throws before any row is read.
          final int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfOid = CursorUtil.getColumnIndexOrThrow(_cursor, "oid");
          final int _cursorIndexOfServiceDtlId = CursorUtil.getColumnIndexOrThrow(_cursor, "servicedtlid");
          final int _cursorIndexOfDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "datetime");
          final int _cursorIndexOfEvidenceType = CursorUtil.getColumnIndexOrThrow(_cursor, "evidencetype");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
          final int _cursorIndexOfLandmark = CursorUtil.getColumnIndexOrThrow(_cursor, "landmark");
          final int _cursorIndexOfComments = CursorUtil.getColumnIndexOrThrow(_cursor, "comments");
          final int _cursorIndexOfGpsSource = CursorUtil.getColumnIndexOrThrow(_cursor, "gpssource");
          final int _cursorIndexOfMedia = CursorUtil.getColumnIndexOrThrow(_cursor, "media");
          final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "mediatype");
          final int _cursorIndexOfFileExt = CursorUtil.getColumnIndexOrThrow(_cursor, "fileext");
          final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "optionalkey");
          final int _cursorIndexOfTimeslotId = CursorUtil.getColumnIndexOrThrow(_cursor, "timeslotid");
          final int _cursorIndexOfBeachId = CursorUtil.getColumnIndexOrThrow(_cursor, "beachid");
          final int _cursorIndexOfBeachName = CursorUtil.getColumnIndexOrThrow(_cursor, "beachname");
          final int _cursorIndexOfSlotName = CursorUtil.getColumnIndexOrThrow(_cursor, "slotName");
          final int _cursorIndexOfSyncedYn = CursorUtil.getColumnIndexOrThrow(_cursor, "syncedYN");
          final int _cursorIndexOfItemKey = CursorUtil.getColumnIndexOrThrow(_cursor, "itemKey");
          final int _cursorIndexOfItemName = CursorUtil.getColumnIndexOrThrow(_cursor, "itemName");
          final int _cursorIndexOfItemCode = CursorUtil.getColumnIndexOrThrow(_cursor, "itemCode");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          // The row count is known up front from the cursor, so the list is sized once for every
          // row it will hold.
          final List<ServiceDetail> _result = new ArrayList<ServiceDetail>(_cursor.getCount());
          // moveToNext starts before the first row, so an empty result skips the loop and yields
          // an empty list rather than null.
          while(_cursor.moveToNext()) {
            final ServiceDetail _item;
            final int _tmpRegion;
            // Region, latitude, longitude and position are read with no null check, mirroring how
            // they are written.
            _tmpRegion = _cursor.getInt(_cursorIndexOfRegion);
            final String _tmpUserId;
            // Each text column is checked for SQL NULL first, so a stored NULL comes back as a
            // Java null in the ServiceDetail.
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            }
            final String _tmpOid;
            if (_cursor.isNull(_cursorIndexOfOid)) {
              _tmpOid = null;
            } else {
              _tmpOid = _cursor.getString(_cursorIndexOfOid);
            }
            final String _tmpServiceDtlId;
            if (_cursor.isNull(_cursorIndexOfServiceDtlId)) {
              _tmpServiceDtlId = null;
            } else {
              _tmpServiceDtlId = _cursor.getString(_cursorIndexOfServiceDtlId);
            }
            final String _tmpDateTime;
            if (_cursor.isNull(_cursorIndexOfDateTime)) {
              _tmpDateTime = null;
            } else {
              _tmpDateTime = _cursor.getString(_cursorIndexOfDateTime);
            }
            final String _tmpEvidenceType;
            if (_cursor.isNull(_cursorIndexOfEvidenceType)) {
              _tmpEvidenceType = null;
            } else {
              _tmpEvidenceType = _cursor.getString(_cursorIndexOfEvidenceType);
            }
            final double _tmpLatitude;
            _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
            final double _tmpLongitude;
            _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
            final String _tmpLocation;
            if (_cursor.isNull(_cursorIndexOfLocation)) {
              _tmpLocation = null;
            } else {
              _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
            }
            final String _tmpLandmark;
            if (_cursor.isNull(_cursorIndexOfLandmark)) {
              _tmpLandmark = null;
            } else {
              _tmpLandmark = _cursor.getString(_cursorIndexOfLandmark);
            }
            final String _tmpComments;
            if (_cursor.isNull(_cursorIndexOfComments)) {
              _tmpComments = null;
            } else {
              _tmpComments = _cursor.getString(_cursorIndexOfComments);
            }
            final String _tmpGpsSource;
            if (_cursor.isNull(_cursorIndexOfGpsSource)) {
              _tmpGpsSource = null;
            } else {
              _tmpGpsSource = _cursor.getString(_cursorIndexOfGpsSource);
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
            final String _tmpFileExt;
            if (_cursor.isNull(_cursorIndexOfFileExt)) {
              _tmpFileExt = null;
            } else {
              _tmpFileExt = _cursor.getString(_cursorIndexOfFileExt);
            }
            // The optionalkey column feeds the constructor slot that getKey reads on the way in,
            // keeping the key round trip intact.
            final String _tmpKey;
            if (_cursor.isNull(_cursorIndexOfKey)) {
              _tmpKey = null;
            } else {
              _tmpKey = _cursor.getString(_cursorIndexOfKey);
            }
            final String _tmpTimeslotId;
            if (_cursor.isNull(_cursorIndexOfTimeslotId)) {
              _tmpTimeslotId = null;
            } else {
              _tmpTimeslotId = _cursor.getString(_cursorIndexOfTimeslotId);
            }
            final String _tmpBeachId;
            if (_cursor.isNull(_cursorIndexOfBeachId)) {
              _tmpBeachId = null;
            } else {
              _tmpBeachId = _cursor.getString(_cursorIndexOfBeachId);
            }
            final String _tmpBeachName;
            if (_cursor.isNull(_cursorIndexOfBeachName)) {
              _tmpBeachName = null;
            } else {
              _tmpBeachName = _cursor.getString(_cursorIndexOfBeachName);
            }
            final String _tmpSlotName;
            if (_cursor.isNull(_cursorIndexOfSlotName)) {
              _tmpSlotName = null;
            } else {
              _tmpSlotName = _cursor.getString(_cursorIndexOfSlotName);
            }
            final String _tmpSyncedYn;
            if (_cursor.isNull(_cursorIndexOfSyncedYn)) {
              _tmpSyncedYn = null;
            } else {
              _tmpSyncedYn = _cursor.getString(_cursorIndexOfSyncedYn);
            }
            final String _tmpItemKey;
            if (_cursor.isNull(_cursorIndexOfItemKey)) {
              _tmpItemKey = null;
            } else {
              _tmpItemKey = _cursor.getString(_cursorIndexOfItemKey);
            }
            final String _tmpItemName;
            if (_cursor.isNull(_cursorIndexOfItemName)) {
              _tmpItemName = null;
            } else {
              _tmpItemName = _cursor.getString(_cursorIndexOfItemName);
            }
            final String _tmpItemCode;
            if (_cursor.isNull(_cursorIndexOfItemCode)) {
              _tmpItemCode = null;
            } else {
              _tmpItemCode = _cursor.getString(_cursorIndexOfItemCode);
            }
            final int _tmpPosition;
            _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
            // The arguments follow the same order as the insert's column list; swapping two text
            // columns here compiles but puts each value in the other's field.
            _item = new ServiceDetail(_tmpRegion,_tmpUserId,_tmpOid,_tmpServiceDtlId,_tmpDateTime,_tmpEvidenceType,_tmpLatitude,_tmpLongitude,_tmpLocation,_tmpLandmark,_tmpComments,_tmpGpsSource,_tmpMedia,_tmpMediaType,_tmpFileExt,_tmpKey,_tmpTimeslotId,_tmpBeachId,_tmpBeachName,_tmpSlotName,_tmpSyncedYn,_tmpItemKey,_tmpItemName,_tmpItemCode,_tmpPosition);
            _result.add(_item);
          }
          // Each run builds a new list; the LiveData delivers it to observers in place of the one
          // from the previous run.
          return _result;
        } finally {
          // The cursor is closed on every path, including when a column lookup throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Hands the pooled statement back only when the callable is garbage collected, so it stays
        // bound for every re-run while the LiveData lives.
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<ServiceDetail>> getUnsyncedByServiceBeachAndDate(String serviceDtlId, String userID, String beachid,
      String date) {
    // The N is written into the SQL as a literal, so it is not among the four bound arguments; the
    // extra space before ORDER BY has no effect.
    final String _sql = "select * from SubmitComplianceReport where servicedtlid=? and userId=? and beachid=? and date(datetime)=date(?) and syncedYN='N'  ORDER BY oid ASC";
    // Four slots, matching the four question marks; the syncedYN literal needs no slot.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (serviceDtlId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, serviceDtlId);
    }
    _argIndex = 2;
    if (userID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userID);
    }
    _argIndex = 3;
    // As in the other queries, a null beach id binds NULL and no row matches it.
    if (beachid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, beachid);
    }
    _argIndex = 4;
    if (date == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, date);
    }
    // This callable repeats observe's row mapping line for line; a change to the column list has
    // to be made here as well.
    return __db.getInvalidationTracker().createLiveData(new String[]{"SubmitComplianceReport"}, false, new Callable<List<ServiceDetail>>() {
      @Override
      public List<ServiceDetail> call() throws Exception {
        // Runs on each invalidation with the same bound arguments, so the filter cannot change
        // once the LiveData exists; new arguments need a new call.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // The column lookups happen inside call, so they are repeated on every re-run rather
          // than once per LiveData.
          final int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfOid = CursorUtil.getColumnIndexOrThrow(_cursor, "oid");
          final int _cursorIndexOfServiceDtlId = CursorUtil.getColumnIndexOrThrow(_cursor, "servicedtlid");
          final int _cursorIndexOfDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "datetime");
          final int _cursorIndexOfEvidenceType = CursorUtil.getColumnIndexOrThrow(_cursor, "evidencetype");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
          final int _cursorIndexOfLandmark = CursorUtil.getColumnIndexOrThrow(_cursor, "landmark");
          final int _cursorIndexOfComments = CursorUtil.getColumnIndexOrThrow(_cursor, "comments");
          final int _cursorIndexOfGpsSource = CursorUtil.getColumnIndexOrThrow(_cursor, "gpssource");
          final int _cursorIndexOfMedia = CursorUtil.getColumnIndexOrThrow(_cursor, "media");
          final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "mediatype");
          final int _cursorIndexOfFileExt = CursorUtil.getColumnIndexOrThrow(_cursor, "fileext");
          final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "optionalkey");
          final int _cursorIndexOfTimeslotId = CursorUtil.getColumnIndexOrThrow(_cursor, "timeslotid");
          final int _cursorIndexOfBeachId = CursorUtil.getColumnIndexOrThrow(_cursor, "beachid");
          final int _cursorIndexOfBeachName = CursorUtil.getColumnIndexOrThrow(_cursor, "beachname");
          final int _cursorIndexOfSlotName = CursorUtil.getColumnIndexOrThrow(_cursor, "slotName");
          final int _cursorIndexOfSyncedYn = CursorUtil.getColumnIndexOrThrow(_cursor, "syncedYN");
          final int _cursorIndexOfItemKey = CursorUtil.getColumnIndexOrThrow(_cursor, "itemKey");
          final int _cursorIndexOfItemName = CursorUtil.getColumnIndexOrThrow(_cursor, "itemName");
          final int _cursorIndexOfItemCode = CursorUtil.getColumnIndexOrThrow(_cursor, "itemCode");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          // An empty result gives an empty, non-null list to the observers.
          final List<ServiceDetail> _result = new ArrayList<ServiceDetail>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ServiceDetail _item;
            final int _tmpRegion;
            _tmpRegion = _cursor.getInt(_cursorIndexOfRegion);
            final String _tmpUserId;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            }
            // oid is read back as text, matching the bindString used when it was written.
            final String _tmpOid;
            if (_cursor.isNull(_cursorIndexOfOid)) {
              _tmpOid = null;
            } else {
              _tmpOid = _cursor.getString(_cursorIndexOfOid);
            }
            final String _tmpServiceDtlId;
            if (_cursor.isNull(_cursorIndexOfServiceDtlId)) {
              _tmpServiceDtlId = null;
            } else {
              _tmpServiceDtlId = _cursor.getString(_cursorIndexOfServiceDtlId);
            }
            final String _tmpDateTime;
            if (_cursor.isNull(_cursorIndexOfDateTime)) {
              _tmpDateTime = null;
            } else {
              _tmpDateTime = _cursor.getString(_cursorIndexOfDateTime);
            }
            final String _tmpEvidenceType;
            if (_cursor.isNull(_cursorIndexOfEvidenceType)) {
              _tmpEvidenceType = null;
            } else {
              _tmpEvidenceType = _cursor.getString(_cursorIndexOfEvidenceType);
            }
            final double _tmpLatitude;
            _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
            final double _tmpLongitude;
            _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
            final String _tmpLocation;
            if (_cursor.isNull(_cursorIndexOfLocation)) {
              _tmpLocation = null;
            } else {
              _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
            }
            final String _tmpLandmark;
            if (_cursor.isNull(_cursorIndexOfLandmark)) {
              _tmpLandmark = null;
            } else {
              _tmpLandmark = _cursor.getString(_cursorIndexOfLandmark);
            }
            final String _tmpComments;
            if (_cursor.isNull(_cursorIndexOfComments)) {
              _tmpComments = null;
            } else {
              _tmpComments = _cursor.getString(_cursorIndexOfComments);
            }
            final String _tmpGpsSource;
            if (_cursor.isNull(_cursorIndexOfGpsSource)) {
              _tmpGpsSource = null;
            } else {
              _tmpGpsSource = _cursor.getString(_cursorIndexOfGpsSource);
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
            final String _tmpFileExt;
            if (_cursor.isNull(_cursorIndexOfFileExt)) {
              _tmpFileExt = null;
            } else {
              _tmpFileExt = _cursor.getString(_cursorIndexOfFileExt);
            }
            final String _tmpKey;
            if (_cursor.isNull(_cursorIndexOfKey)) {
              _tmpKey = null;
            } else {
              _tmpKey = _cursor.getString(_cursorIndexOfKey);
            }
            final String _tmpTimeslotId;
            if (_cursor.isNull(_cursorIndexOfTimeslotId)) {
              _tmpTimeslotId = null;
            } else {
              _tmpTimeslotId = _cursor.getString(_cursorIndexOfTimeslotId);
            }
            final String _tmpBeachId;
            if (_cursor.isNull(_cursorIndexOfBeachId)) {
              _tmpBeachId = null;
            } else {
              _tmpBeachId = _cursor.getString(_cursorIndexOfBeachId);
            }
            final String _tmpBeachName;
            if (_cursor.isNull(_cursorIndexOfBeachName)) {
              _tmpBeachName = null;
            } else {
              _tmpBeachName = _cursor.getString(_cursorIndexOfBeachName);
            }
            final String _tmpSlotName;
            if (_cursor.isNull(_cursorIndexOfSlotName)) {
              _tmpSlotName = null;
            } else {
              _tmpSlotName = _cursor.getString(_cursorIndexOfSlotName);
            }
            // Every row reaching this point passed syncedYN='N', so this field holds N for each
            // item this query returns.
            final String _tmpSyncedYn;
            if (_cursor.isNull(_cursorIndexOfSyncedYn)) {
              _tmpSyncedYn = null;
            } else {
              _tmpSyncedYn = _cursor.getString(_cursorIndexOfSyncedYn);
            }
            final String _tmpItemKey;
            if (_cursor.isNull(_cursorIndexOfItemKey)) {
              _tmpItemKey = null;
            } else {
              _tmpItemKey = _cursor.getString(_cursorIndexOfItemKey);
            }
            final String _tmpItemName;
            if (_cursor.isNull(_cursorIndexOfItemName)) {
              _tmpItemName = null;
            } else {
              _tmpItemName = _cursor.getString(_cursorIndexOfItemName);
            }
            final String _tmpItemCode;
            if (_cursor.isNull(_cursorIndexOfItemCode)) {
              _tmpItemCode = null;
            } else {
              _tmpItemCode = _cursor.getString(_cursorIndexOfItemCode);
            }
            final int _tmpPosition;
            _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
            // Same argument order as observe's constructor call; the two must stay identical.
            _item = new ServiceDetail(_tmpRegion,_tmpUserId,_tmpOid,_tmpServiceDtlId,_tmpDateTime,_tmpEvidenceType,_tmpLatitude,_tmpLongitude,_tmpLocation,_tmpLandmark,_tmpComments,_tmpGpsSource,_tmpMedia,_tmpMediaType,_tmpFileExt,_tmpKey,_tmpTimeslotId,_tmpBeachId,_tmpBeachName,_tmpSlotName,_tmpSyncedYn,_tmpItemKey,_tmpItemName,_tmpItemCode,_tmpPosition);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed before the list is returned, so callers hold plain objects and no open cursor.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Released to the pool only once the callable is collected, keeping the bound arguments
        // for later re-runs.
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<ServiceDetail>> getByServiceBeachDateAndTimeSlot(String serviceDtlId, String userID, String beachid,
      String date, String timeSlot) {
    // timeslotid is compared as given, with no date() or case folding, so the argument must equal
    // the stored text.
    final String _sql = "select * from SubmitComplianceReport where servicedtlid=? and userId=? and beachid=? and date(datetime)=date(?) and timeslotid=? ORDER BY oid ASC";
    // Five slots for the five placeholders, bound below in WHERE-clause order.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    if (serviceDtlId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, serviceDtlId);
    }
    _argIndex = 2;
    if (userID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userID);
    }
    _argIndex = 3;
    if (beachid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, beachid);
    }
    _argIndex = 4;
    if (date == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, date);
    }
    _argIndex = 5;
    // A null time slot binds NULL, so rows with a NULL timeslotid are not matched by it either.
    if (timeSlot == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, timeSlot);
    }
    // Carries its own copy of the row mapping; it must be kept in step with observe.
    return __db.getInvalidationTracker().createLiveData(new String[]{"SubmitComplianceReport"}, false, new Callable<List<ServiceDetail>>() {
      @Override
      public List<ServiceDetail> call() throws Exception {
        // Runs again after every write to the table while observed, with the five arguments bound
        // above.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // The lookups throw at the first column the result lacks, before the list is built.
          final int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfOid = CursorUtil.getColumnIndexOrThrow(_cursor, "oid");
          final int _cursorIndexOfServiceDtlId = CursorUtil.getColumnIndexOrThrow(_cursor, "servicedtlid");
          final int _cursorIndexOfDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "datetime");
          final int _cursorIndexOfEvidenceType = CursorUtil.getColumnIndexOrThrow(_cursor, "evidencetype");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
          final int _cursorIndexOfLandmark = CursorUtil.getColumnIndexOrThrow(_cursor, "landmark");
          final int _cursorIndexOfComments = CursorUtil.getColumnIndexOrThrow(_cursor, "comments");
          final int _cursorIndexOfGpsSource = CursorUtil.getColumnIndexOrThrow(_cursor, "gpssource");
          final int _cursorIndexOfMedia = CursorUtil.getColumnIndexOrThrow(_cursor, "media");
          final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "mediatype");
          final int _cursorIndexOfFileExt = CursorUtil.getColumnIndexOrThrow(_cursor, "fileext");
          final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "optionalkey");
          final int _cursorIndexOfTimeslotId = CursorUtil.getColumnIndexOrThrow(_cursor, "timeslotid");
          final int _cursorIndexOfBeachId = CursorUtil.getColumnIndexOrThrow(_cursor, "beachid");
          final int _cursorIndexOfBeachName = CursorUtil.getColumnIndexOrThrow(_cursor, "beachname");
          final int _cursorIndexOfSlotName = CursorUtil.getColumnIndexOrThrow(_cursor, "slotName");
          final int _cursorIndexOfSyncedYn = CursorUtil.getColumnIndexOrThrow(_cursor, "syncedYN");
          final int _cursorIndexOfItemKey = CursorUtil.getColumnIndexOrThrow(_cursor, "itemKey");
          final int _cursorIndexOfItemName = CursorUtil.getColumnIndexOrThrow(_cursor, "itemName");
          final int _cursorIndexOfItemCode = CursorUtil.getColumnIndexOrThrow(_cursor, "itemCode");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final List<ServiceDetail> _result = new ArrayList<ServiceDetail>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ServiceDetail _item;
            final int _tmpRegion;
            _tmpRegion = _cursor.getInt(_cursorIndexOfRegion);
            final String _tmpUserId;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            }
            final String _tmpOid;
            if (_cursor.isNull(_cursorIndexOfOid)) {
              _tmpOid = null;
            } else {
              _tmpOid = _cursor.getString(_cursorIndexOfOid);
            }
            final String _tmpServiceDtlId;
            if (_cursor.isNull(_cursorIndexOfServiceDtlId)) {
              _tmpServiceDtlId = null;
            } else {
              _tmpServiceDtlId = _cursor.getString(_cursorIndexOfServiceDtlId);
            }
            final String _tmpDateTime;
            if (_cursor.isNull(_cursorIndexOfDateTime)) {
              _tmpDateTime = null;
            } else {
              _tmpDateTime = _cursor.getString(_cursorIndexOfDateTime);
            }
            final String _tmpEvidenceType;
            if (_cursor.isNull(_cursorIndexOfEvidenceType)) {
              _tmpEvidenceType = null;
            } else {
              _tmpEvidenceType = _cursor.getString(_cursorIndexOfEvidenceType);
            }
            final double _tmpLatitude;
            _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
            final double _tmpLongitude;
            _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
            final String _tmpLocation;
            if (_cursor.isNull(_cursorIndexOfLocation)) {
              _tmpLocation = null;
            } else {
              _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
            }
            final String _tmpLandmark;
            if (_cursor.isNull(_cursorIndexOfLandmark)) {
              _tmpLandmark = null;
            } else {
              _tmpLandmark = _cursor.getString(_cursorIndexOfLandmark);
            }
            final String _tmpComments;
            if (_cursor.isNull(_cursorIndexOfComments)) {
              _tmpComments = null;
            } else {
              _tmpComments = _cursor.getString(_cursorIndexOfComments);
            }
            final String _tmpGpsSource;
            if (_cursor.isNull(_cursorIndexOfGpsSource)) {
              _tmpGpsSource = null;
            } else {
              _tmpGpsSource = _cursor.getString(_cursorIndexOfGpsSource);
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
            final String _tmpFileExt;
            if (_cursor.isNull(_cursorIndexOfFileExt)) {
              _tmpFileExt = null;
            } else {
              _tmpFileExt = _cursor.getString(_cursorIndexOfFileExt);
            }
            final String _tmpKey;
            if (_cursor.isNull(_cursorIndexOfKey)) {
              _tmpKey = null;
            } else {
              _tmpKey = _cursor.getString(_cursorIndexOfKey);
            }
            // Every row returned here has the timeslotid passed in, since equality was required in
            // the WHERE clause.
            final String _tmpTimeslotId;
            if (_cursor.isNull(_cursorIndexOfTimeslotId)) {
              _tmpTimeslotId = null;
            } else {
              _tmpTimeslotId = _cursor.getString(_cursorIndexOfTimeslotId);
            }
            final String _tmpBeachId;
            if (_cursor.isNull(_cursorIndexOfBeachId)) {
              _tmpBeachId = null;
            } else {
              _tmpBeachId = _cursor.getString(_cursorIndexOfBeachId);
            }
            final String _tmpBeachName;
            if (_cursor.isNull(_cursorIndexOfBeachName)) {
              _tmpBeachName = null;
            } else {
              _tmpBeachName = _cursor.getString(_cursorIndexOfBeachName);
            }
            final String _tmpSlotName;
            if (_cursor.isNull(_cursorIndexOfSlotName)) {
              _tmpSlotName = null;
            } else {
              _tmpSlotName = _cursor.getString(_cursorIndexOfSlotName);
            }
            final String _tmpSyncedYn;
            if (_cursor.isNull(_cursorIndexOfSyncedYn)) {
              _tmpSyncedYn = null;
            } else {
              _tmpSyncedYn = _cursor.getString(_cursorIndexOfSyncedYn);
            }
            final String _tmpItemKey;
            if (_cursor.isNull(_cursorIndexOfItemKey)) {
              _tmpItemKey = null;
            } else {
              _tmpItemKey = _cursor.getString(_cursorIndexOfItemKey);
            }
            final String _tmpItemName;
            if (_cursor.isNull(_cursorIndexOfItemName)) {
              _tmpItemName = null;
            } else {
              _tmpItemName = _cursor.getString(_cursorIndexOfItemName);
            }
            final String _tmpItemCode;
            if (_cursor.isNull(_cursorIndexOfItemCode)) {
              _tmpItemCode = null;
            } else {
              _tmpItemCode = _cursor.getString(_cursorIndexOfItemCode);
            }
            final int _tmpPosition;
            _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
            // Constructor order is the same as in the other mappings and the insert's column list.
            _item = new ServiceDetail(_tmpRegion,_tmpUserId,_tmpOid,_tmpServiceDtlId,_tmpDateTime,_tmpEvidenceType,_tmpLatitude,_tmpLongitude,_tmpLocation,_tmpLandmark,_tmpComments,_tmpGpsSource,_tmpMedia,_tmpMediaType,_tmpFileExt,_tmpKey,_tmpTimeslotId,_tmpBeachId,_tmpBeachName,_tmpSlotName,_tmpSyncedYn,_tmpItemKey,_tmpItemName,_tmpItemCode,_tmpPosition);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The finally block closes the cursor even if building a ServiceDetail throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled statement goes back only when the callable is collected.
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<ServiceDetail>> getAllByUserId(String userID) {
    // oid is written with bindString, so where it is stored as text the order is by text: an oid
    // of 10 sorts before an oid of 9.
    final String _sql = "select * from SubmitComplianceReport where syncedYN='N' and userId=? ORDER BY oid ASC";
    // One slot; the N in the SQL is a literal and takes none.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null user id binds NULL and returns an empty list, even for rows whose userId is NULL.
    if (userID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userID);
    }
    // Has its own copy of the mapping; edits to observe must be repeated here.
    return __db.getInvalidationTracker().createLiveData(new String[]{"SubmitComplianceReport"}, false, new Callable<List<ServiceDetail>>() {
      @Override
      public List<ServiceDetail> call() throws Exception {
        // Each invalidation re-runs this same one-argument query against the current table
        // contents.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are found by name, so the select * column order in the table does not matter
          // here.
          final int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfOid = CursorUtil.getColumnIndexOrThrow(_cursor, "oid");
          final int _cursorIndexOfServiceDtlId = CursorUtil.getColumnIndexOrThrow(_cursor, "servicedtlid");
          final int _cursorIndexOfDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "datetime");
          final int _cursorIndexOfEvidenceType = CursorUtil.getColumnIndexOrThrow(_cursor, "evidencetype");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
          final int _cursorIndexOfLandmark = CursorUtil.getColumnIndexOrThrow(_cursor, "landmark");
          final int _cursorIndexOfComments = CursorUtil.getColumnIndexOrThrow(_cursor, "comments");
          final int _cursorIndexOfGpsSource = CursorUtil.getColumnIndexOrThrow(_cursor, "gpssource");
          final int _cursorIndexOfMedia = CursorUtil.getColumnIndexOrThrow(_cursor, "media");
          final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "mediatype");
          final int _cursorIndexOfFileExt = CursorUtil.getColumnIndexOrThrow(_cursor, "fileext");
          final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "optionalkey");
          final int _cursorIndexOfTimeslotId = CursorUtil.getColumnIndexOrThrow(_cursor, "timeslotid");
          final int _cursorIndexOfBeachId = CursorUtil.getColumnIndexOrThrow(_cursor, "beachid");
          final int _cursorIndexOfBeachName = CursorUtil.getColumnIndexOrThrow(_cursor, "beachname");
          final int _cursorIndexOfSlotName = CursorUtil.getColumnIndexOrThrow(_cursor, "slotName");
          final int _cursorIndexOfSyncedYn = CursorUtil.getColumnIndexOrThrow(_cursor, "syncedYN");
          final int _cursorIndexOfItemKey = CursorUtil.getColumnIndexOrThrow(_cursor, "itemKey");
          final int _cursorIndexOfItemName = CursorUtil.getColumnIndexOrThrow(_cursor, "itemName");
          final int _cursorIndexOfItemCode = CursorUtil.getColumnIndexOrThrow(_cursor, "itemCode");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final List<ServiceDetail> _result = new ArrayList<ServiceDetail>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ServiceDetail _item;
            final int _tmpRegion;
            _tmpRegion = _cursor.getInt(_cursorIndexOfRegion);
            final String _tmpUserId;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            }
            // The oid comes back as text, the same form getByPair and the delete adapter expect.
            final String _tmpOid;
            if (_cursor.isNull(_cursorIndexOfOid)) {
              _tmpOid = null;
            } else {
              _tmpOid = _cursor.getString(_cursorIndexOfOid);
            }
            final String _tmpServiceDtlId;
            if (_cursor.isNull(_cursorIndexOfServiceDtlId)) {
              _tmpServiceDtlId = null;
            } else {
              _tmpServiceDtlId = _cursor.getString(_cursorIndexOfServiceDtlId);
            }
            final String _tmpDateTime;
            if (_cursor.isNull(_cursorIndexOfDateTime)) {
              _tmpDateTime = null;
            } else {
              _tmpDateTime = _cursor.getString(_cursorIndexOfDateTime);
            }
            final String _tmpEvidenceType;
            if (_cursor.isNull(_cursorIndexOfEvidenceType)) {
              _tmpEvidenceType = null;
            } else {
              _tmpEvidenceType = _cursor.getString(_cursorIndexOfEvidenceType);
            }
            final double _tmpLatitude;
            _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
            final double _tmpLongitude;
            _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
            final String _tmpLocation;
            if (_cursor.isNull(_cursorIndexOfLocation)) {
              _tmpLocation = null;
            } else {
              _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
            }
            final String _tmpLandmark;
            if (_cursor.isNull(_cursorIndexOfLandmark)) {
              _tmpLandmark = null;
            } else {
              _tmpLandmark = _cursor.getString(_cursorIndexOfLandmark);
            }
            final String _tmpComments;
            if (_cursor.isNull(_cursorIndexOfComments)) {
              _tmpComments = null;
            } else {
              _tmpComments = _cursor.getString(_cursorIndexOfComments);
            }
            final String _tmpGpsSource;
            if (_cursor.isNull(_cursorIndexOfGpsSource)) {
              _tmpGpsSource = null;
            } else {
              _tmpGpsSource = _cursor.getString(_cursorIndexOfGpsSource);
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
            final String _tmpFileExt;
            if (_cursor.isNull(_cursorIndexOfFileExt)) {
              _tmpFileExt = null;
            } else {
              _tmpFileExt = _cursor.getString(_cursorIndexOfFileExt);
            }
            final String _tmpKey;
            if (_cursor.isNull(_cursorIndexOfKey)) {
              _tmpKey = null;
            } else {
              _tmpKey = _cursor.getString(_cursorIndexOfKey);
            }
            final String _tmpTimeslotId;
            if (_cursor.isNull(_cursorIndexOfTimeslotId)) {
              _tmpTimeslotId = null;
            } else {
              _tmpTimeslotId = _cursor.getString(_cursorIndexOfTimeslotId);
            }
            final String _tmpBeachId;
            if (_cursor.isNull(_cursorIndexOfBeachId)) {
              _tmpBeachId = null;
            } else {
              _tmpBeachId = _cursor.getString(_cursorIndexOfBeachId);
            }
            final String _tmpBeachName;
            if (_cursor.isNull(_cursorIndexOfBeachName)) {
              _tmpBeachName = null;
            } else {
              _tmpBeachName = _cursor.getString(_cursorIndexOfBeachName);
            }
            final String _tmpSlotName;
            if (_cursor.isNull(_cursorIndexOfSlotName)) {
              _tmpSlotName = null;
            } else {
              _tmpSlotName = _cursor.getString(_cursorIndexOfSlotName);
            }
            // Only rows with N pass the WHERE clause, so this reads N for each row here.
            final String _tmpSyncedYn;
            if (_cursor.isNull(_cursorIndexOfSyncedYn)) {
              _tmpSyncedYn = null;
            } else {
              _tmpSyncedYn = _cursor.getString(_cursorIndexOfSyncedYn);
            }
            final String _tmpItemKey;
            if (_cursor.isNull(_cursorIndexOfItemKey)) {
              _tmpItemKey = null;
            } else {
              _tmpItemKey = _cursor.getString(_cursorIndexOfItemKey);
            }
            final String _tmpItemName;
            if (_cursor.isNull(_cursorIndexOfItemName)) {
              _tmpItemName = null;
            } else {
              _tmpItemName = _cursor.getString(_cursorIndexOfItemName);
            }
            final String _tmpItemCode;
            if (_cursor.isNull(_cursorIndexOfItemCode)) {
              _tmpItemCode = null;
            } else {
              _tmpItemCode = _cursor.getString(_cursorIndexOfItemCode);
            }
            final int _tmpPosition;
            _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
            // Builds each ServiceDetail with the same argument order as the other mappings.
            _item = new ServiceDetail(_tmpRegion,_tmpUserId,_tmpOid,_tmpServiceDtlId,_tmpDateTime,_tmpEvidenceType,_tmpLatitude,_tmpLongitude,_tmpLocation,_tmpLandmark,_tmpComments,_tmpGpsSource,_tmpMedia,_tmpMediaType,_tmpFileExt,_tmpKey,_tmpTimeslotId,_tmpBeachId,_tmpBeachName,_tmpSlotName,_tmpSyncedYn,_tmpItemKey,_tmpItemName,_tmpItemCode,_tmpPosition);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed on every path before the list is handed back.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Releasing only at collection keeps the user id bound for every re-run.
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<ServiceDetail>> getByPair(String serviceDtlId, String oid) {
    // Matching on oid leaves at most the row with that oid; the ORDER BY has at most one row to
    // sort.
    final String _sql = "select * from SubmitComplianceReport where servicedtlid=? and oid=? and syncedYN='N' ORDER BY oid ASC";
    // Two slots: service detail id first, oid second, in the order they appear in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (serviceDtlId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, serviceDtlId);
    }
    _argIndex = 2;
    // A null oid binds NULL and so returns an empty list.
    if (oid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, oid);
    }
    // Holds its own copy of the mapping, which must match observe's.
    return __db.getInvalidationTracker().createLiveData(new String[]{"SubmitComplianceReport"}, false, new Callable<List<ServiceDetail>>() {
      @Override
      public List<ServiceDetail> call() throws Exception {
        // Re-runs after each write, so the list empties once the row's syncedYN changes from N.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // The same twenty-five lookups as the other mappings; a missing column throws here.
          final int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfOid = CursorUtil.getColumnIndexOrThrow(_cursor, "oid");
          final int _cursorIndexOfServiceDtlId = CursorUtil.getColumnIndexOrThrow(_cursor, "servicedtlid");
          final int _cursorIndexOfDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "datetime");
          final int _cursorIndexOfEvidenceType = CursorUtil.getColumnIndexOrThrow(_cursor, "evidencetype");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
          final int _cursorIndexOfLandmark = CursorUtil.getColumnIndexOrThrow(_cursor, "landmark");
          final int _cursorIndexOfComments = CursorUtil.getColumnIndexOrThrow(_cursor, "comments");
          final int _cursorIndexOfGpsSource = CursorUtil.getColumnIndexOrThrow(_cursor, "gpssource");
          final int _cursorIndexOfMedia = CursorUtil.getColumnIndexOrThrow(_cursor, "media");
          final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "mediatype");
          final int _cursorIndexOfFileExt = CursorUtil.getColumnIndexOrThrow(_cursor, "fileext");
          final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "optionalkey");
          final int _cursorIndexOfTimeslotId = CursorUtil.getColumnIndexOrThrow(_cursor, "timeslotid");
          final int _cursorIndexOfBeachId = CursorUtil.getColumnIndexOrThrow(_cursor, "beachid");
          final int _cursorIndexOfBeachName = CursorUtil.getColumnIndexOrThrow(_cursor, "beachname");
          final int _cursorIndexOfSlotName = CursorUtil.getColumnIndexOrThrow(_cursor, "slotName");
          final int _cursorIndexOfSyncedYn = CursorUtil.getColumnIndexOrThrow(_cursor, "syncedYN");
          final int _cursorIndexOfItemKey = CursorUtil.getColumnIndexOrThrow(_cursor, "itemKey");
          final int _cursorIndexOfItemName = CursorUtil.getColumnIndexOrThrow(_cursor, "itemName");
          final int _cursorIndexOfItemCode = CursorUtil.getColumnIndexOrThrow(_cursor, "itemCode");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          // Sized from the cursor count, which is zero or one here.
          final List<ServiceDetail> _result = new ArrayList<ServiceDetail>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ServiceDetail _item;
            final int _tmpRegion;
            _tmpRegion = _cursor.getInt(_cursorIndexOfRegion);
            final String _tmpUserId;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            }
            final String _tmpOid;
            if (_cursor.isNull(_cursorIndexOfOid)) {
              _tmpOid = null;
            } else {
              _tmpOid = _cursor.getString(_cursorIndexOfOid);
            }
            final String _tmpServiceDtlId;
            if (_cursor.isNull(_cursorIndexOfServiceDtlId)) {
              _tmpServiceDtlId = null;
            } else {
              _tmpServiceDtlId = _cursor.getString(_cursorIndexOfServiceDtlId);
            }
            final String _tmpDateTime;
            if (_cursor.isNull(_cursorIndexOfDateTime)) {
              _tmpDateTime = null;
            } else {
              _tmpDateTime = _cursor.getString(_cursorIndexOfDateTime);
            }
            final String _tmpEvidenceType;
            if (_cursor.isNull(_cursorIndexOfEvidenceType)) {
              _tmpEvidenceType = null;
            } else {
              _tmpEvidenceType = _cursor.getString(_cursorIndexOfEvidenceType);
            }
            final double _tmpLatitude;
            _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
            final double _tmpLongitude;
            _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
            final String _tmpLocation;
            if (_cursor.isNull(_cursorIndexOfLocation)) {
              _tmpLocation = null;
            } else {
              _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
            }
            final String _tmpLandmark;
            if (_cursor.isNull(_cursorIndexOfLandmark)) {
              _tmpLandmark = null;
            } else {
              _tmpLandmark = _cursor.getString(_cursorIndexOfLandmark);
            }
            final String _tmpComments;
            if (_cursor.isNull(_cursorIndexOfComments)) {
              _tmpComments = null;
            } else {
              _tmpComments = _cursor.getString(_cursorIndexOfComments);
            }
            final String _tmpGpsSource;
            if (_cursor.isNull(_cursorIndexOfGpsSource)) {
              _tmpGpsSource = null;
            } else {
              _tmpGpsSource = _cursor.getString(_cursorIndexOfGpsSource);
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
            final String _tmpFileExt;
            if (_cursor.isNull(_cursorIndexOfFileExt)) {
              _tmpFileExt = null;
            } else {
              _tmpFileExt = _cursor.getString(_cursorIndexOfFileExt);
            }
            final String _tmpKey;
            if (_cursor.isNull(_cursorIndexOfKey)) {
              _tmpKey = null;
            } else {
              _tmpKey = _cursor.getString(_cursorIndexOfKey);
            }
            final String _tmpTimeslotId;
            if (_cursor.isNull(_cursorIndexOfTimeslotId)) {
              _tmpTimeslotId = null;
            } else {
              _tmpTimeslotId = _cursor.getString(_cursorIndexOfTimeslotId);
            }
            final String _tmpBeachId;
            if (_cursor.isNull(_cursorIndexOfBeachId)) {
              _tmpBeachId = null;
            } else {
              _tmpBeachId = _cursor.getString(_cursorIndexOfBeachId);
            }
            final String _tmpBeachName;
            if (_cursor.isNull(_cursorIndexOfBeachName)) {
              _tmpBeachName = null;
            } else {
              _tmpBeachName = _cursor.getString(_cursorIndexOfBeachName);
            }
            final String _tmpSlotName;
            if (_cursor.isNull(_cursorIndexOfSlotName)) {
              _tmpSlotName = null;
            } else {
              _tmpSlotName = _cursor.getString(_cursorIndexOfSlotName);
            }
            final String _tmpSyncedYn;
            if (_cursor.isNull(_cursorIndexOfSyncedYn)) {
              _tmpSyncedYn = null;
            } else {
              _tmpSyncedYn = _cursor.getString(_cursorIndexOfSyncedYn);
            }
            final String _tmpItemKey;
            if (_cursor.isNull(_cursorIndexOfItemKey)) {
              _tmpItemKey = null;
            } else {
              _tmpItemKey = _cursor.getString(_cursorIndexOfItemKey);
            }
            final String _tmpItemName;
            if (_cursor.isNull(_cursorIndexOfItemName)) {
              _tmpItemName = null;
            } else {
              _tmpItemName = _cursor.getString(_cursorIndexOfItemName);
            }
            final String _tmpItemCode;
            if (_cursor.isNull(_cursorIndexOfItemCode)) {
              _tmpItemCode = null;
            } else {
              _tmpItemCode = _cursor.getString(_cursorIndexOfItemCode);
            }
            final int _tmpPosition;
            _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
            // Same constructor argument order as every other mapping in this class.
            _item = new ServiceDetail(_tmpRegion,_tmpUserId,_tmpOid,_tmpServiceDtlId,_tmpDateTime,_tmpEvidenceType,_tmpLatitude,_tmpLongitude,_tmpLocation,_tmpLandmark,_tmpComments,_tmpGpsSource,_tmpMedia,_tmpMediaType,_tmpFileExt,_tmpKey,_tmpTimeslotId,_tmpBeachId,_tmpBeachName,_tmpSlotName,_tmpSyncedYn,_tmpItemKey,_tmpItemName,_tmpItemCode,_tmpPosition);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed in finally even if a read throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement returns to the pool when the callable is collected.
        _statement.release();
      }
    });
  }

  // The owner's rows still to upload (syncedYN 'N'), which UploadService takes as its queue: the
  // rows of getAllByUserId.
  @Override
  public LiveData<List<ServiceDetail>> getByOwner(String ownerId) {
    // Each call builds a fresh statement and its own LiveData, so two callers do not share one
    // query.
    return getAllByUserId(ownerId);
  }

  // Rows whose datetime falls on a day from startDate to endDate, both included; days compare as
  // in getByServiceBeachAndDate.
  @Override
  public LiveData<List<ServiceDetail>> getByRange(String startDate, String endDate) {
    // BETWEEN includes both ends and compares the days as text of the form YYYY-MM-DD. If
    // startDate's day is after endDate's, no row matches and the list is empty.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from SubmitComplianceReport where date(datetime) between date(?) and date(?) ORDER BY oid ASC", 2);
    // Positions 1 and 2 follow the order of the two date() placeholders in the SQL.
    bindText(_statement, 1, startDate);
    bindText(_statement, 2, endDate);
    // Shares observe's mapping, so this list has the same fields as getByServiceBeachAndDate's.
    return observe(_statement);
  }

  // The event type is the row's evidencetype; the keyword is looked for in its comments.
  @Override
  public LiveData<List<ServiceDetail>> getByFilter(String ownerId, String location, String eventType, String keyword) {
    // The keyword is wrapped in % on both sides, so it may appear anywhere in comments: with
    // keyword late, a comment reading Gate opened late matches. SQLite's LIKE ignores ASCII case,
    // and a % or _ inside the keyword acts as a wildcard. A row with NULL comments never matches.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from SubmitComplianceReport where userId=? and location=? and evidencetype=? and comments like '%' || ? || '%' ORDER BY oid ASC", 4);
    // Bound in the WHERE clause's order: owner, location, event type, keyword.
    bindText(_statement, 1, ownerId);
    bindText(_statement, 2, location);
    bindText(_statement, 3, eventType);
    bindText(_statement, 4, keyword);
    // Re-runs whenever the table changes, with these four values fixed for this LiveData's
    // lifetime.
    return observe(_statement);
  }

  // getByFilter's rows whose syncedYN is the given status.
  @Override
  public LiveData<List<ServiceDetail>> getByCriteria(String ownerId, String location, String eventType, String keyword,
      String status) {
    // Same LIKE rules as getByFilter, with syncedYN compared by equality, so the status must match
    // the stored text exactly.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from SubmitComplianceReport where userId=? and location=? and evidencetype=? and comments like '%' || ? || '%' and syncedYN=? ORDER BY oid ASC", 5);
    bindText(_statement, 1, ownerId);
    bindText(_statement, 2, location);
    bindText(_statement, 3, eventType);
    bindText(_statement, 4, keyword);
    // The status takes the fifth slot, after the keyword, matching its place in the SQL.
    bindText(_statement, 5, status);
    return observe(_statement);
  }

  // The status is the row's syncedYN and the type its evidencetype.
  @Override
  public LiveData<List<ServiceDetail>> getByStatus(String ownerId, String status, String location, String typeFilter) {
    // All four filters are plain equality, with no LIKE or date() conversion.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from SubmitComplianceReport where userId=? and syncedYN=? and location=? and evidencetype=? ORDER BY oid ASC", 4);
    bindText(_statement, 1, ownerId);
    // The status fills the second slot, matching syncedYN, which comes second in the WHERE clause.
    bindText(_statement, 2, status);
    bindText(_statement, 3, location);
    bindText(_statement, 4, typeFilter);
    // Uses observe, so rows come back ordered by oid like every other query here.
    return observe(_statement);
  }

  // Empty because every column read or written above is a number or a String, so Room needs no
  // type converters for this class.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
