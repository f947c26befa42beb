package app.viewmodel2;

import java.util.ArrayList;
import java.util.List;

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

    public TableModel(Writer<T> writer) {
        this.writer = writer;
    }

    public void save(final List<T> list) {
        new Thread(() -> writer.replaceAll(list)).start();
    }

    public void clear() {
        save(new ArrayList<>());
    }
}
