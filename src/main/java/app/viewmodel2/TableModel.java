package app.viewmodel2;

import androidx.lifecycle.LiveData;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

/**
 * A server list kept in one Room table (BaseActivity's dashboardModel, offenceDetailModel, ...):
 * save replaces the table's rows with the list, clear empties it. Each write starts its own
 * thread, because Room rejects main-thread database access.
 */
public class TableModel<T> {

    public interface Writer<T> {
        void replaceAll(List<T> list);
    }

    private final Writer<T> writer;
    private final Supplier<LiveData<List<T>>> reader;

    public TableModel(Writer<T> writer) {
        this(writer, null);
    }

    /** A table that is read back too (the pending list's offline mode reads dashboardModel). */
    public TableModel(Writer<T> writer, Supplier<LiveData<List<T>>> reader) {
        this.writer = writer;
        this.reader = reader;
    }

    public LiveData<List<T>> getAll() {
        return reader.get();
    }

    public void save(final List<T> list) {
        new Thread(() -> writer.replaceAll(list)).start();
    }

    public void clear() {
        save(new ArrayList<>());
    }
}
