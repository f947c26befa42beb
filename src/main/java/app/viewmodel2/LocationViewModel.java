/*
 * Stores and observes BeachPeriod rows through beachPeriodDao of the shared AppDatabase. Each
 * write starts its own thread and returns at once with no result.
 */
package app.viewmodel2;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import app.entity.BeachPeriod;

import com.welmeria.tougoaonline.model.room.AppDatabase;

import java.util.List;

public class LocationViewModel extends AndroidViewModel {

    private AppDatabase database;

    public LocationViewModel(Application app) {
        super(app);
        database = AppDatabase.getInstance(getApplication());
    }

    public void insertLocation(final BeachPeriod item) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                database.beachPeriodDao().insert(item);
            }
        }).start();
    }

    /**
     * Calls updateStart with the owner id and the position; only insertLocation inserts rows.
     */
    public void saveLocation(
            String ownerId,
            double latitude,
            double longitude,
            String address) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                database.beachPeriodDao().updateStart(ownerId, latitude, longitude, address);
            }
        }).start();
    }

    /**
     * Calls updateEnd keyed by the location argument, so start and end values are written through
     * separate DAO calls.
     */
    public void updateLocation(
            String location,
            double latitude,
            double longitude,
            String locationName) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                database.beachPeriodDao().updateEnd(location, latitude, longitude, locationName);
            }
        }).start();
    }

    public void deleteLocation(final BeachPeriod item) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                database.beachPeriodDao().delete(item);
            }
        }).start();
    }

    public LiveData<List<BeachPeriod>> getLocationsByUser(String ownerId) {
        // The owner id is passed to observeByBeachId, so the result is whatever rows the DAO
        // matches against that id.
        return database.beachPeriodDao().observeByBeachId(ownerId);
    }

}
