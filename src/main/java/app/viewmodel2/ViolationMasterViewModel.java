package app.viewmodel2;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import app.model.Violation;

import com.welmeria.tougoaonline.model.room.AppDatabase;

import java.util.List;

/**
 * The violation master kept in Room (ViolationMaster): the report screen's choices, refreshed
 * from the server by BaseActivity.loadViolationMasterList.
 */
public class ViolationMasterViewModel extends AndroidViewModel {

    private AppDatabase database;

    public ViolationMasterViewModel(Application app) {
        super(app);
        database = AppDatabase.getInstance(getApplication());
    }

    public LiveData<List<Violation>> getViolations(String sentinelYn) {
        return database.violationDao().getViolations(sentinelYn);
    }

    /** PHOTO or VIDEO violations; those of category BOTH come with either. */
    public LiveData<List<Violation>> getViolationsByType(String type, String sentinelYn) {
        return database.violationDao().getViolationsByCategory(type, sentinelYn);
    }

    /** Replaces the stored master with the server's, off the UI thread. */
    public void save(final List<Violation> items) {
        new Thread(() -> database.runInTransaction(() -> {
            database.violationDao().deleteAll2();
            database.violationDao().insertAll2(items);
        })).start();
    }
}
