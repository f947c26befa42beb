/*
 * Stores VehicleOffence rows in the SubmitOffence table through Room, implementing OffenceDao2.
 * The constructor builds insert, delete and update adapters on the same RoomDatabase. Each write
 * method opens a transaction, runs its adapter and commits only when the adapter returns normally;
 * otherwise endTransaction rolls the change back. observeAll returns LiveData that reruns a select
 * over the whole table, sorted by position, whenever Room sees the table change, and fills one
 * VehicleOffence per row through its setters. The insert, the update and the read loop each name
 * the same nineteen columns, so a change to one must be carried into the others.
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

import app.entity.VehicleOffence;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class OffenceDaoImpl implements OffenceDao2 {
  // Every write runs inside this database's transactions, and its invalidation tracker drives
  // observeAll.
  private final RoomDatabase __db;

  // INSERT OR REPLACE removes any row that conflicts on a unique key and writes the new object in
  // its place, so every column is taken from the new object.
  private final EntityInsertionAdapter<VehicleOffence> __insertionAdapterOfVehicleOffence;

  // Matches rows by id alone, so the other fields of the passed object do not matter.
  private final EntityDeletionOrUpdateAdapter<VehicleOffence> __deletionAdapterOfVehicleOffence;

  // Rewrites every column of the row whose id equals the object's id. OR ABORT makes a constraint
  // violation stop this statement and throw, instead of replacing or skipping rows.
  private final EntityDeletionOrUpdateAdapter<VehicleOffence> __updateAdapterOfVehicleOffence;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public OffenceDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVehicleOffence = new EntityInsertionAdapter<VehicleOffence>(__db) {
      @Override
      public String createQuery() {
        // The nineteen placeholders are bound by position in the same order as this column list.
        // Adding a column means changing the list, the placeholders, bind and the read loop in
        // observeAll together.
        return "INSERT OR REPLACE INTO `SubmitOffence` (`id`,`userId`,`oid`,`servicedtlid`,`vehno`,`vehnovisibleyn`,`evidencetype`,`offencedattime`,`landmark`,`gpssource`,`media`,`mediatype`,`fileext`,`violationlist`,`latitude`,`longitude`,`location`,`position`,`comments`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VehicleOffence entity) {
        // The id is a boxed Long, so a null id goes in as SQL NULL rather than a number. Every
        // String field below gets the same null check.
        if (entity.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, entity.getId());
        }
        if (entity.getUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, entity.getUserId());
        }
        if (entity.getOid() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, entity.getOid());
        }
        if (entity.getServiceDtlId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, entity.getServiceDtlId());
        }
        if (entity.getVehNo() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, entity.getVehNo());
        }
        if (entity.getVehNoVisibleYn() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, entity.getVehNoVisibleYn());
        }
        if (entity.getEvidenceType() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, entity.getEvidenceType());
        }
        if (entity.getOffenseDateTime() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, entity.getOffenseDateTime());
        }
        if (entity.getLandmark() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, entity.getLandmark());
        }
        if (entity.getGpsSource() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, entity.getGpsSource());
        }
        if (entity.getMedia() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, entity.getMedia());
        }
        if (entity.getMediaType() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, entity.getMediaType());
        }
        if (entity.getFileExt() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, entity.getFileExt());
        }
        if (entity.getViolationList() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, entity.getViolationList());
        }
        // Latitude, longitude and position are primitives, so they are always bound as numbers and
        // never as NULL.
        stmt.bindDouble(15, entity.getLatitude());
        stmt.bindDouble(16, entity.getLongitude());
        if (entity.getLocation() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, entity.getLocation());
        }
        // The int position is widened to a long for binding; observeAll reads it back with getInt.
        stmt.bindLong(18, entity.getPosition());
        if (entity.getComments() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, entity.getComments());
        }
      }
    };
    this.__deletionAdapterOfVehicleOffence = new EntityDeletionOrUpdateAdapter<VehicleOffence>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `SubmitOffence` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VehicleOffence entity) {
        // A null id binds NULL, and `id = NULL` is never true, so deleting such an object removes
        // nothing.
        if (entity.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, entity.getId());
        }
      }
    };
    this.__updateAdapterOfVehicleOffence = new EntityDeletionOrUpdateAdapter<VehicleOffence>(__db) {
      @Override
      public String createQuery() {
        // The insert's columns in its order, then the id of the row to change; a column added to
        // the insert is added here too.
        return "UPDATE OR ABORT `SubmitOffence` SET `id` = ?,`userId` = ?,`oid` = ?,`servicedtlid` = ?,`vehno` = ?,`vehnovisibleyn` = ?,`evidencetype` = ?,`offencedattime` = ?,`landmark` = ?,`gpssource` = ?,`media` = ?,`mediatype` = ?,`fileext` = ?,`violationlist` = ?,`latitude` = ?,`longitude` = ?,`location` = ?,`position` = ?,`comments` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VehicleOffence entity) {
        // Placeholder 1 writes the id column and placeholder 20 picks the row, both from the same
        // getter, so the row keeps its id. Example: an object with id 7 and comments "x" rewrites
        // every column of row 7, comments becoming "x" and id staying 7.
        bindId(stmt, 1, entity.getId());
        bindText(stmt, 2, entity.getUserId());
        bindText(stmt, 3, entity.getOid());
        bindText(stmt, 4, entity.getServiceDtlId());
        bindText(stmt, 5, entity.getVehNo());
        bindText(stmt, 6, entity.getVehNoVisibleYn());
        bindText(stmt, 7, entity.getEvidenceType());
        bindText(stmt, 8, entity.getOffenseDateTime());
        bindText(stmt, 9, entity.getLandmark());
        bindText(stmt, 10, entity.getGpsSource());
        bindText(stmt, 11, entity.getMedia());
        bindText(stmt, 12, entity.getMediaType());
        bindText(stmt, 13, entity.getFileExt());
        bindText(stmt, 14, entity.getViolationList());
        // As in the insert, the coordinates and position bind directly as numbers.
        stmt.bindDouble(15, entity.getLatitude());
        stmt.bindDouble(16, entity.getLongitude());
        bindText(stmt, 17, entity.getLocation());
        stmt.bindLong(18, entity.getPosition());
        bindText(stmt, 19, entity.getComments());
        bindId(stmt, 20, entity.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from SubmitOffence";
        return _query;
      }
    };
  }

  // Empty because every column maps directly to a Long, String, double or int.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(final VehicleOffence vehicleOffence) {
    // Fails fast when called inside a suspending Room transaction, which this blocking method does
    // not join.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfVehicleOffence.insert(vehicleOffence);
      __db.setTransactionSuccessful();
    } finally {
      // If insert threw, setTransactionSuccessful was skipped and this rolls back, leaving the
      // table as it was.
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<VehicleOffence>> observeAll() {
    // Rows with equal position come back in an order SQLite does not fix; ascending position is
    // the only ordering rule.
    final String _sql = "select * from SubmitOffence ORDER BY position ASC";
    // Zero argument slots, since the query has no placeholders. The pooled query lives as long as
    // the LiveData and is returned in finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Only changes to SubmitOffence trigger a rerun. The false flag runs call outside a
    // transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"SubmitOffence"}, false, new Callable<List<VehicleOffence>>() {
      @Override
      public List<VehicleOffence> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Each index is found by name once per run, and getColumnIndexOrThrow throws if the
          // result lacks a column listed here.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfOid = CursorUtil.getColumnIndexOrThrow(_cursor, "oid");
          final int _cursorIndexOfServicedtlid = CursorUtil.getColumnIndexOrThrow(_cursor, "servicedtlid");
          final int _cursorIndexOfVehno = CursorUtil.getColumnIndexOrThrow(_cursor, "vehno");
          final int _cursorIndexOfVehnovisibleyn = CursorUtil.getColumnIndexOrThrow(_cursor, "vehnovisibleyn");
          final int _cursorIndexOfEvidencetype = CursorUtil.getColumnIndexOrThrow(_cursor, "evidencetype");
          final int _cursorIndexOfOffencedattime = CursorUtil.getColumnIndexOrThrow(_cursor, "offencedattime");
          final int _cursorIndexOfLandmark = CursorUtil.getColumnIndexOrThrow(_cursor, "landmark");
          final int _cursorIndexOfGpssource = CursorUtil.getColumnIndexOrThrow(_cursor, "gpssource");
          final int _cursorIndexOfMedia = CursorUtil.getColumnIndexOrThrow(_cursor, "media");
          final int _cursorIndexOfMediatype = CursorUtil.getColumnIndexOrThrow(_cursor, "mediatype");
          final int _cursorIndexOfFileext = CursorUtil.getColumnIndexOrThrow(_cursor, "fileext");
          final int _cursorIndexOfViolationlist = CursorUtil.getColumnIndexOrThrow(_cursor, "violationlist");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final int _cursorIndexOfComments = CursorUtil.getColumnIndexOrThrow(_cursor, "comments");
          // Sized to the row count up front; an empty table yields an empty list, never null.
          final List<VehicleOffence> _result = new ArrayList<VehicleOffence>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final VehicleOffence _item;
            // Built with the no-argument constructor and filled field by field through the setters
            // that follow.
            _item = new VehicleOffence();
            final Long _tmpId;
            // A NULL id stays null instead of becoming 0, so a row without an id stays distinct
            // from one whose id is 0.
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            _item.setId(_tmpId);
            final String _tmpUserId;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            }
            _item.setUserId(_tmpUserId);
            final String _tmpOid;
            if (_cursor.isNull(_cursorIndexOfOid)) {
              _tmpOid = null;
            } else {
              _tmpOid = _cursor.getString(_cursorIndexOfOid);
            }
            _item.setOid(_tmpOid);
            final String _tmpServicedtlid;
            if (_cursor.isNull(_cursorIndexOfServicedtlid)) {
              _tmpServicedtlid = null;
            } else {
              _tmpServicedtlid = _cursor.getString(_cursorIndexOfServicedtlid);
            }
            _item.setServiceDtlId(_tmpServicedtlid);
            final String _tmpVehno;
            if (_cursor.isNull(_cursorIndexOfVehno)) {
              _tmpVehno = null;
            } else {
              _tmpVehno = _cursor.getString(_cursorIndexOfVehno);
            }
            _item.setVehNo(_tmpVehno);
            final String _tmpVehnovisibleyn;
            if (_cursor.isNull(_cursorIndexOfVehnovisibleyn)) {
              _tmpVehnovisibleyn = null;
            } else {
              _tmpVehnovisibleyn = _cursor.getString(_cursorIndexOfVehnovisibleyn);
            }
            _item.setVehNoVisibleYn(_tmpVehnovisibleyn);
            final String _tmpEvidencetype;
            if (_cursor.isNull(_cursorIndexOfEvidencetype)) {
              _tmpEvidencetype = null;
            } else {
              _tmpEvidencetype = _cursor.getString(_cursorIndexOfEvidencetype);
            }
            _item.setEvidenceType(_tmpEvidencetype);
            final String _tmpOffencedattime;
            if (_cursor.isNull(_cursorIndexOfOffencedattime)) {
              _tmpOffencedattime = null;
            } else {
              _tmpOffencedattime = _cursor.getString(_cursorIndexOfOffencedattime);
            }
            _item.setOffenseDateTime(_tmpOffencedattime);
            final String _tmpLandmark;
            if (_cursor.isNull(_cursorIndexOfLandmark)) {
              _tmpLandmark = null;
            } else {
              _tmpLandmark = _cursor.getString(_cursorIndexOfLandmark);
            }
            _item.setLandmark(_tmpLandmark);
            final String _tmpGpssource;
            if (_cursor.isNull(_cursorIndexOfGpssource)) {
              _tmpGpssource = null;
            } else {
              _tmpGpssource = _cursor.getString(_cursorIndexOfGpssource);
            }
            _item.setGpsSource(_tmpGpssource);
            final String _tmpMedia;
            if (_cursor.isNull(_cursorIndexOfMedia)) {
              _tmpMedia = null;
            } else {
              _tmpMedia = _cursor.getString(_cursorIndexOfMedia);
            }
            _item.setMedia(_tmpMedia);
            final String _tmpMediatype;
            if (_cursor.isNull(_cursorIndexOfMediatype)) {
              _tmpMediatype = null;
            } else {
              _tmpMediatype = _cursor.getString(_cursorIndexOfMediatype);
            }
            _item.setMediaType(_tmpMediatype);
            final String _tmpFileext;
            if (_cursor.isNull(_cursorIndexOfFileext)) {
              _tmpFileext = null;
            } else {
              _tmpFileext = _cursor.getString(_cursorIndexOfFileext);
            }
            _item.setFileExt(_tmpFileext);
            final String _tmpViolationlist;
            if (_cursor.isNull(_cursorIndexOfViolationlist)) {
              _tmpViolationlist = null;
            } else {
              _tmpViolationlist = _cursor.getString(_cursorIndexOfViolationlist);
            }
            _item.setViolationList(_tmpViolationlist);
            // The coordinates are read without a null check, unlike the text columns.
            final double _tmpLatitude;
            _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
            _item.setLatitude(_tmpLatitude);
            final double _tmpLongitude;
            _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
            _item.setLongitude(_tmpLongitude);
            final String _tmpLocation;
            if (_cursor.isNull(_cursorIndexOfLocation)) {
              _tmpLocation = null;
            } else {
              _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
            }
            _item.setLocation(_tmpLocation);
            // Read as an int, matching the int passed to bindLong on insert and update.
            final int _tmpPosition;
            _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
            _item.setPosition(_tmpPosition);
            final String _tmpComments;
            if (_cursor.isNull(_cursorIndexOfComments)) {
              _tmpComments = null;
            } else {
              _tmpComments = _cursor.getString(_cursorIndexOfComments);
            }
            _item.setComments(_tmpComments);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed in finally so the cursor is freed even if a read throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Runs when the Callable is garbage collected and returns the pooled query, after which
        // the LiveData cannot rerun it.
        _statement.release();
      }
    });
  }

  @Override
  public void delete(final VehicleOffence vehicleOffence) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the id-based delete; a missing row is not an error.
      __deletionAdapterOfVehicleOffence.handle(vehicleOffence);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Changes nothing when no row has the item's id (a null id matches none).
  @Override
  public void update(final VehicleOffence vehicleOffence) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Throws when a constraint fails. setTransactionSuccessful is then skipped and
      // endTransaction rolls the change back.
      __updateAdapterOfVehicleOffence.handle(vehicleOffence);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
