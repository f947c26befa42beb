package app.dao2;

import androidx.sqlite.db.SupportSQLiteProgram;

/** The hand-written DAOs' bindings of nullable values: null binds NULL, as Room's generated code does. */
public final class SqlBinds {
  private SqlBinds() {
  }

  public static void bindText(SupportSQLiteProgram stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  public static void bindId(SupportSQLiteProgram stmt, int index, Long id) {
    if (id == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindLong(index, id);
    }
  }
}
