package app.viewmodel2;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import app.entity.ServiceDetail;

import com.welmeria.tougoaonline.model.room.AppDatabase;

import java.util.List;

/**
 * Insert, update and delete use serviceDetailDao, while upsert and all queries use
 * serviceDetailListDao. Each write starts its own thread, so writes have no set order.
 */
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
                database.serviceDetailDao().insert(item);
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

    public void upsertEvent(final ServiceDetail item) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                database.serviceDetailDao().insert(item);
            }
        }).start();
    }

    public LiveData<List<ServiceDetail>> getEventsByUser(String ownerId) {
        return database.serviceDetailDao().getAllByUserId(ownerId);
    }
}
