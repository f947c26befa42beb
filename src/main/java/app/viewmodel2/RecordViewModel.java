/*
 * Saves, deletes and observes Offence rows through offenceListDao of the shared AppDatabase,
 * running each write on a new thread.
 */
package app.viewmodel2;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import app.entity.Offence;

import com.welmeria.tougoaonline.model.room.AppDatabase;

import java.util.List;

public class RecordViewModel extends AndroidViewModel {

    private AppDatabase database;

    public RecordViewModel(Application application) {
        super(application);
        database = AppDatabase.getInstance(getApplication());
    }

    public void saveRecord(final Offence offence, String recordId, String vehicleId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Hands the offence, the record id and the vehicle id to processOffence in one
                // call on the background thread.
                database.offenceListDao().processOffence(offence, recordId, vehicleId);
            }
        }).start();
    }

    public void deleteRecord(final Offence offence) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                database.offenceListDao().delete(offence);
            }
        }).start();
    }

    public LiveData<List<Offence>> getAllRecords() {
        // Returns the DAO's getAll LiveData with no filtering.
        return database.offenceListDao().getAll();
    }

    public LiveData<List<Offence>> getRecordsByKey(String recordId) {
        // The record id is passed as the offence id of the DAO query.
        return database.offenceListDao().getAllByOffenceId(recordId);
    }

}
