/*
 * Stores MediaItem rows in the OffenceMedia table through Room's adapter classes. The constructor
 * builds one insertion adapter and two delete/update adapters, each pairing a SQL statement with a
 * bind method that copies MediaItem getters into positional parameters. Every write method checks
 * it is not inside a suspending transaction, opens a transaction, runs its adapter, marks success
 * and ends the transaction in a finally block, so an exception rolls the write back. getByUser
 * binds the user id into a pooled query and passes it to observe, which wraps it in LiveData that
 * re-runs whenever OffenceMedia changes.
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
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import app.entity.MediaItem;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * OffenceMedia (MediaItem): photos and videos captured by a user before a report is written.
 */
@SuppressWarnings("unchecked")
public final class MediaDaoImpl implements MediaDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<MediaItem> __insertionAdapterOfMediaItem;

  private final EntityDeletionOrUpdateAdapter<MediaItem> __deletionAdapterOfMediaItem;

  private final EntityDeletionOrUpdateAdapter<MediaItem> __updateAdapterOfMediaItem;

  public MediaDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMediaItem = new EntityInsertionAdapter<MediaItem>(__db) {
      @Override
      public String createQuery() {
        // nullif turns a bound id of 0 into NULL, as bindId does for a null id, so SQLite assigns
        // a new id; an item with id 7 that already exists replaces row 7 instead of failing.
        return "INSERT OR REPLACE INTO `OffenceMedia` (`id`,`userId`,`media`,`thumb`,`rotation`,`mediaType`,`latitude`,`longitude`,`location`,`datetime`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MediaItem value) {
        // Indexes must follow the column order in the INSERT above, starting with id at 1.
        bindId(stmt, 1, value.getId());
        bindText(stmt, 2, value.getUserId());
        bindText(stmt, 3, value.getMedia());
        bindText(stmt, 4, value.getThumb());
        stmt.bindLong(5, value.getRotation());
        bindText(stmt, 6, value.getMediaType());
        stmt.bindDouble(7, value.getLatitude());
        stmt.bindDouble(8, value.getLongitude());
        bindText(stmt, 9, value.getLocation());
        bindText(stmt, 10, value.getDateTime());
      }
    };
    this.__deletionAdapterOfMediaItem = new EntityDeletionOrUpdateAdapter<MediaItem>(__db) {
      @Override
      public String createQuery() {
        // A null id binds NULL, and `id` = NULL matches no row, so such an item deletes nothing.
        return "DELETE FROM `OffenceMedia` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MediaItem value) {
        bindId(stmt, 1, value.getId());
      }
    };
    this.__updateAdapterOfMediaItem = new EntityDeletionOrUpdateAdapter<MediaItem>(__db) {
      @Override
      public String createQuery() {
        // If no row has the given id, the statement changes nothing and raises no error.
        return "UPDATE OR ABORT `OffenceMedia` SET `userId` = ?,`media` = ?,`thumb` = ?,`rotation` = ?,`mediaType` = ?,`latitude` = ?,`longitude` = ?,`location` = ?,`datetime` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MediaItem value) {
        bindText(stmt, 1, value.getUserId());
        bindText(stmt, 2, value.getMedia());
        bindText(stmt, 3, value.getThumb());
        stmt.bindLong(4, value.getRotation());
        bindText(stmt, 5, value.getMediaType());
        stmt.bindDouble(6, value.getLatitude());
        stmt.bindDouble(7, value.getLongitude());
        bindText(stmt, 8, value.getLocation());
        bindText(stmt, 9, value.getDateTime());
        // The id goes last because the WHERE placeholder is the tenth ?; a null id matches no row.
        bindId(stmt, 10, value.getId());
      }
    };
  }

  /**
   * No type converters are needed, since every column maps to a string, int, long or double.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(final MediaItem item) {
    // Room rejects a blocking transaction started while a suspending transaction is in progress.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMediaItem.insert(item);
      // Success is marked only after the adapter returns; if it throws, endTransaction rolls back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final MediaItem item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfMediaItem.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final MediaItem item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfMediaItem.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<MediaItem> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list goes in one transaction, so one failing row undoes all of them; an empty
      // list commits nothing.
      __insertionAdapterOfMediaItem.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll(final List<MediaItem> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each item is deleted by its id; ids that match no row are skipped without error.
      __deletionAdapterOfMediaItem.handleMultiple(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<MediaItem>> getByUser(String userId) {
    // The query takes one argument; ORDER BY id ASC returns rows in the order their ids were
    // assigned.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from OffenceMedia where userId=? ORDER BY id ASC", 1);
    // A null userId binds NULL, which equals no row, so the LiveData yields an empty list.
    bindText(_statement, 1, userId);
    return observe(_statement);
  }

  private LiveData<List<MediaItem>> observe(final RoomSQLiteQuery _statement) {
    // The callable re-runs the same statement each time OffenceMedia is invalidated; false means
    // the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[] {"OffenceMedia"}, false, new Callable<List<MediaItem>>() {
      @Override
      public List<MediaItem> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final List<MediaItem> _result = new ArrayList<MediaItem>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            // Constructor arguments must match MediaItem's constructor order; id is not among them
            // and is set afterwards.
            final MediaItem _item = new MediaItem(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "userId")),
              _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "media")),
              _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "thumb")),
              _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "rotation")),
              _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "mediaType")),
              _cursor.getDouble(CursorUtil.getColumnIndexOrThrow(_cursor, "latitude")),
              _cursor.getDouble(CursorUtil.getColumnIndexOrThrow(_cursor, "longitude")),
              _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "location")),
              _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "datetime")));
            // A NULL id column gives the item a null id instead of 0.
            _item.setId(_cursor.isNull(_cursorIndexOfId) ? null : _cursor.getLong(_cursorIndexOfId));
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed in finally so a mapping failure does not leak the cursor.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement is returned to Room's pool only when this callable is garbage collected,
        // because the LiveData may re-run it at any time while alive.
        _statement.release();
      }
    });
  }
}
