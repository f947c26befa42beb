/*
 * Reads and writes ServiceDetail rows through two DAOs of the shared AppDatabase. Insert, update
 * and delete use serviceDetailDao, while upsert and every query use serviceDetailListDao. Each
 * write runs on its own new thread and returns nothing, so its order and any failure are not
 * visible to the caller. Queries return LiveData straight from the DAO.
 */
package app.viewmodel2;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import app.entity.ServiceDetail;

import com.welmeria.tougoaonline.model.room.AppDatabase;

import java.util.List;

public class EventViewModel extends AndroidViewModel {

    private AppDatabase database;

    public EventViewModel(Application application) {
        super(application);
        database = AppDatabase.getInstance(getApplication());
    }

    public void insertEvent(final ServiceDetail item) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                database.serviceDetailDao().insert(item);
            }
        }).start();
    }

    public void updateEvent(final ServiceDetail item) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                database.serviceDetailDao().update(item);
            }
        }).start();
    }

    public void deleteEvent(final ServiceDetail item) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                database.serviceDetailDao().delete(item);
            }
        }).start();
    }

    /**
     * Goes through serviceDetailListDao, unlike the other three writes, which use
     * serviceDetailDao.
     */
    public void upsertEvent(final ServiceDetail item) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                database.serviceDetailListDao().upsert(item);
            }
        }).start();
    }

    /**
     * Returns the DAO's LiveData for one owner id; no filtering is done here.
     */
    public LiveData<List<ServiceDetail>> getEventsByUser(String ownerId) {
        return database.serviceDetailListDao().getByOwner(ownerId);
    }

    public LiveData<List<ServiceDetail>> getEventsByRange(String startDate, String endDate) {
        return database.serviceDetailListDao().getByRange(startDate, endDate);
    }

    public LiveData<List<ServiceDetail>> getEventsByFilter(
            String ownerId,
            String location,
            String eventType,
            String keyword) {
        return database.serviceDetailListDao().getByFilter(ownerId, location, eventType, keyword);
    }

    public LiveData<List<ServiceDetail>> getEventsByCriteria(
            String ownerId,
            String location,
            String eventType,
            String keyword,
            String status) {
        // Arguments are forwarded by position; status comes last here but second in
        // getEventsByStatus.
        return database.serviceDetailListDao().getByCriteria(ownerId, location, eventType, keyword, status);
    }

    public LiveData<List<ServiceDetail>> getEventsByStatus(
            String ownerId,
            String status,
            String location,
            String typeFilter) {
        // Takes owner and status like getEventsByCriteria, but in a different order, and uses
        // typeFilter in place of eventType and keyword.
        return database.serviceDetailListDao().getByStatus(ownerId, status, location, typeFilter);
    }
}
