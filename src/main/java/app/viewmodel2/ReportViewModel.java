/*
 * Reads and writes ItemRecord rows through three parts of the shared AppDatabase: itemRecordDao,
 * itemRecordListDao and inventoryUpsertBase. Each write starts its own thread and returns at once,
 * so callers see neither completion, order nor errors. Every query hands back the DAO's LiveData
 * unchanged.
 */
package app.viewmodel2;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import app.entity.ItemRecord;

import com.welmeria.tougoaonline.model.room.AppDatabase;

import java.util.List;

public class ReportViewModel extends AndroidViewModel {

    private AppDatabase database;

    public ReportViewModel(Application application) {
        super(application);
        database = AppDatabase.getInstance(getApplication());
    }

    public void insertReport(final ItemRecord item) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Inserts through itemRecordDao, while updateReport below goes through
                // itemRecordListDao.
                database.itemRecordDao().insert(item);
            }
        }).start();
    }

    public void updateReport(final ItemRecord item) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                database.itemRecordListDao().update(item);
            }
        }).start();
    }

    public LiveData<List<ItemRecord>> getReportsByOwner(String ownerId) {
        return database.itemRecordListDao().getByOwner(ownerId);
    }

    public LiveData<List<ItemRecord>> getReportsByRange(String startDate, String endDate) {
        return database.itemRecordListDao().getByRange(startDate, endDate);
    }

    public LiveData<List<ItemRecord>> getReportsByFilter(
            String ownerId,
            String reportType,
            String reportId) {
        return database.itemRecordListDao().getByFilter(ownerId, reportType, reportId);
    }

    public LiveData<List<ItemRecord>> getReportsByType(String reportType) {
        return database.itemRecordListDao().getByType(reportType);
    }

    public void setReportStatus(String ownerId, String status) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The status is applied to whatever rows the DAO matches for this owner id.
                database.itemRecordListDao().setStatus(ownerId, status);
            }
        }).start();
    }

    public LiveData<List<ItemRecord>> getItemsByUser(String ownerId) {
        // This query and the three after it use itemRecordDao; the queries above use
        // itemRecordListDao.
        return database.itemRecordDao().getItemsByUser(ownerId);
    }

    public LiveData<List<ItemRecord>> getSubmitted(String beachId, String userId) {
        return database.itemRecordDao().getSubmitted(beachId, userId);
    }

    public LiveData<List<ItemRecord>> getPending(String userId) {
        return database.itemRecordDao().getPending(userId);
    }

    /**
     * The three filters are forwarded by position, in the order item type, beach id, user id.
     */
    public LiveData<List<ItemRecord>> getOfflineItems(String itemType, String beachId, String userId) {
        return database.itemRecordDao().getOfflineItems(itemType, beachId, userId);
    }

    /** An uploaded item: its beach's entered count goes up by one and it leaves the queue. */
    public void upsert(final ItemRecord item) {
        // Passes the whole item to inventoryUpsertBase().upsert on a new thread; no result returns
        // to the caller.
        new Thread(() -> database.inventoryUpsertBase().upsert(item)).start();
    }


}
