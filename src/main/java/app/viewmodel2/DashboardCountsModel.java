package app.viewmodel2;

import android.app.Application;
import android.database.Cursor;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.sqlite.db.SimpleSQLiteQuery;

import app.citizen.model.DashboardCounts;

import com.welmeria.tougoaonline.model.room.AppDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * The dashboard counters per user (Room table DashItem), for the dashboard when offline
 * (BaseActivity.mediaTypeModel). Each write starts its own thread.
 */
public class DashboardCountsModel extends AndroidViewModel {

    private static final String COLUMNS = "userId, repoff, responderPending, responderClosed, confirmationPending, resolved, "
            + "pendingtoClosed, rs_pendingE, rs_resolved, all_bs_pend, all_bs_resolved, all_reported, all_bsescalated";

    private final AppDatabase database;

    public DashboardCountsModel(Application application) {
        super(application);
        database = AppDatabase.getInstance(getApplication());
    }

    public void save(final List<DashboardCounts> list) {
        new Thread(() -> {
            for (DashboardCounts c : list) {
                database.getOpenHelper().getWritableDatabase().execSQL(
                        "INSERT OR REPLACE INTO DashItem (" + COLUMNS + ") VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)",
                        new Object[]{c.getUserId(), c.getOffenceList(), c.getPendingClose(), c.getClosed(), c.getPendingConfirm(),
                                c.getResolved(), c.getPendingAll(), c.getSlotPending(), c.getSlotResolved(), c.getAllBsPending(),
                                c.getAllBsResolved(), c.getAllReported(), c.getAllBsEscalated()});
            }
            database.getInvalidationTracker().refreshVersionsAsync();
        }).start();
    }

    public LiveData<List<DashboardCounts>> loadCounts(String userId) {
        return database.getInvalidationTracker().createLiveData(new String[]{"DashItem"}, false, () -> {
            List<DashboardCounts> result = new ArrayList<>();
            try (Cursor cursor = database.query(new SimpleSQLiteQuery("SELECT " + COLUMNS + " FROM DashItem WHERE userId = ?",
                    new Object[]{userId}))) {
                while (cursor.moveToNext()) {
                    DashboardCounts c = new DashboardCounts();
                    c.setUserId(cursor.getString(0));
                    c.setOffenceList(cursor.getInt(1));
                    c.setPendingClose(cursor.getInt(2));
                    c.setClosed(cursor.getInt(3));
                    c.setPendingConfirm(cursor.getInt(4));
                    c.setResolved(cursor.getInt(5));
                    c.setPendingAll(cursor.getInt(6));
                    c.setSlotPending(cursor.getInt(7));
                    c.setSlotResolved(cursor.getInt(8));
                    c.setAllBsPending(cursor.getInt(9));
                    c.setAllBsResolved(cursor.getInt(10));
                    c.setAllReported(cursor.getInt(11));
                    c.setAllBsEscalated(cursor.getInt(12));
                    result.add(c);
                }
            }
            return result;
        });
    }
}
