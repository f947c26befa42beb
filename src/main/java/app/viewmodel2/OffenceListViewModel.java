package app.viewmodel2;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import app.citizen.model.OffenceReport;

import com.welmeria.tougoaonline.model.room.AppDatabase;

import java.util.List;

/**
 * The offence list cached for offline use (BeachListingItem): the pending list's "Offline" mode
 * reads it.
 */
public class OffenceListViewModel extends AndroidViewModel {

    private AppDatabase database;

    public OffenceListViewModel(Application app) {
        super(app);
        database = AppDatabase.getInstance(getApplication());
    }

    public void insertOffences(final List<OffenceReport> offences) {
        new Thread(() -> database.listingDaoBase().replaceAll(offences)).start();
    }

    public LiveData<List<OffenceReport>> getOffences() {
        return database.listingDaoBase().observeRecords();
    }
}
