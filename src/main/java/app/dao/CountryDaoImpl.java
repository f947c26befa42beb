/*
 * Implements CountryDao over the Country table with a batch insert that runs in one transaction
 * and a query whose LiveData re-runs whenever Room reports that table changed. Both paths map a
 * KeyName to the key and name columns.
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
import app.model.KeyName;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Country (KeyName): the country list of the profile and registration screens.
 */
@SuppressWarnings("unchecked")
public final class CountryDaoImpl implements CountryDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<KeyName> __insertionAdapter;

  public CountryDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // Each KeyName becomes one row. OR REPLACE overwrites a row that clashes on a unique or
    // primary key instead of failing the batch.
    this.__insertionAdapter = new EntityInsertionAdapter<KeyName>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `Country` (`key`,`name`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, KeyName value) {
        // Parameter 1 is key and 2 is name, matching the column order in the query.
        bindText(stmt, 1, value.getKey());
        bindText(stmt, 2, value.getName());
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insertAll(final List<KeyName> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    // The items commit together. If insert throws, setTransactionSuccessful is skipped and
    // endTransaction rolls the batch back; an empty list commits nothing.
    try {
      __insertionAdapter.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<KeyName>> getAll() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from Country", 0);
    return observe(_statement);
  }

  private LiveData<List<KeyName>> observe(final RoomSQLiteQuery _statement) {
    // The false flag runs the query outside a transaction. The Callable runs again each time the
    // Country table is invalidated, building a fresh list.
    return __db.getInvalidationTracker().createLiveData(new String[] {"Country"}, false, new Callable<List<KeyName>>() {
      @Override
      public List<KeyName> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<KeyName> _result = new ArrayList<KeyName>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final KeyName _item = new KeyName();
            // getColumnIndexOrThrow fails when the column is missing, rather than reading a wrong
            // index.
            _item.setKey(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "key")));
            _item.setName(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "name")));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The same statement serves every re-run, so it goes back to Room's pool only when this
        // Callable is garbage-collected.
        _statement.release();
      }
    });
  }
}
