/*
 * Keeps the state list in the States table. insertAll writes a batch in one transaction, and
 * getAll returns LiveData that re-reads the whole table whenever it is written. A row clashing on
 * a unique or primary key is replaced rather than added a second time.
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
import app.model.State;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * States (State): the state list of the profile and registration screens.
 */
@SuppressWarnings("unchecked")
public final class StatesDaoImpl implements StatesDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<State> __insertionAdapter;

  public StatesDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapter = new EntityInsertionAdapter<State>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `States` (`statecode`,`statename`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, State value) {
        // Both columns are bound as text in the order named by createQuery.
        bindText(stmt, 1, value.getStateCode());
        bindText(stmt, 2, value.getStateName());
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insertAll(final List<State> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A failure on any row leaves setTransactionSuccessful unreached, so endTransaction rolls
      // back the whole list.
      __insertionAdapter.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<State>> getAll() {
    // No placeholders, so the count passed to acquire is 0 and nothing is bound.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from States", 0);
    return observe(_statement);
  }

  private LiveData<List<State>> observe(final RoomSQLiteQuery _statement) {
    // Re-queries States off the main thread each time the table is written while observers are
    // active.
    return __db.getInvalidationTracker().createLiveData(new String[] {"States"}, false, new Callable<List<State>>() {
      @Override
      public List<State> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<State> _result = new ArrayList<State>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            // State is built with its no-argument constructor and filled through setters; each
            // column index is looked up again on every row, and a missing column throws.
            final State _item = new State();
            _item.setStateCode(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "statecode")));
            _item.setStateName(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "statename")));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The same query serves every re-run, so it returns to Room's pool only when the callable
        // is garbage collected.
        _statement.release();
      }
    });
  }
}
