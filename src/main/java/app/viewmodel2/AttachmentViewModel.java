/*
 * Exposes VehicleOffence rows from the shared AppDatabase to the UI. Insert, update and delete
 * each start a new thread and return at once, so callers get no result or error, and two writes
 * made in a row have no guaranteed order. Reads return the DAO's LiveData from observeAll.
 */
package app.viewmodel2;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import app.entity.VehicleOffence;

import com.welmeria.tougoaonline.model.room.AppDatabase;

import java.util.List;

public class AttachmentViewModel extends AndroidViewModel {

    private AppDatabase database;

    public AttachmentViewModel(Application application) {
        super(application);
        // Passes the application, not an activity, to getInstance.
        database = AppDatabase.getInstance(getApplication());
    }

    public void insertAttachment(final VehicleOffence item) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                database.vehicleOffenceDao().insert(item);
            }
        }).start();
    }

    public void updateAttachment(final VehicleOffence item) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                database.vehicleOffenceDao().update(item);
            }
        }).start();
    }

    public void deleteAttachment(final VehicleOffence item) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                database.vehicleOffenceDao().delete(item);
            }
        }).start();
    }

    public LiveData<List<VehicleOffence>> getAllAttachments() {
        return database.vehicleOffenceDao().observeAll();
    }
}
