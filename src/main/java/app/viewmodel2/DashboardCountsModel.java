package app.viewmodel2;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import app.citizen.model.DashboardCounts;

import com.welmeria.tougoaonline.model.room.AppDatabase;

import java.util.List;

/**
 * The dashboard counters per user (Room table DashItem), for the dashboard when offline
 * (BaseActivity.mediaTypeModel). Each write starts its own thread.
 */
public class DashboardCountsModel extends AndroidViewModel {

    private final AppDatabase database;

    public DashboardCountsModel(Application application) {
        super(application);
        database = AppDatabase.getInstance(getApplication());
    }

    public void save(final List<DashboardCounts> list) {
        new Thread(() -> database.dashItemDao().insertAll(list)).start();
    }

    public LiveData<List<DashboardCounts>> loadCounts(String userId) {
        return database.dashItemDao().getByUserId(userId);
    }
}
