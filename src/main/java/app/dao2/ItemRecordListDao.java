package app.dao2;

import androidx.lifecycle.LiveData;

import java.util.List;

import app.entity.ItemRecord;

/**
 * SubmitInventory (ItemRecord) as ReportViewModel updates and queries it; implemented by
 * EvidenceDaoImpl next to EvidenceDao.
 */
public interface ItemRecordListDao {
    void update(ItemRecord item);

    LiveData<List<ItemRecord>> getByOwner(String ownerId);

    LiveData<List<ItemRecord>> getByRange(String startDate, String endDate);

    LiveData<List<ItemRecord>> getByFilter(String ownerId, String reportType, String reportId);

    LiveData<List<ItemRecord>> getByType(String reportType);

    void setStatus(String ownerId, String status);
}
