/*
 * Declares a second set of operations on ServiceDetail rows: one upsert and several LiveData
 * lookups, by owner, by a start and end date, or by growing sets of filters on owner, location,
 * event type, keyword and status.
 */
package app.dao2;

import androidx.lifecycle.LiveData;

import java.util.List;

import app.entity.ServiceDetail;

/**
 * SubmitComplianceReport (ServiceDetail) as EventViewModel writes and queries it; implemented by
 * ComplianceReportDaoImpl next to OffenceDao.
 */
public interface ServiceDetailListDao {
    void upsert(ServiceDetail item);

    LiveData<List<ServiceDetail>> getByOwner(String ownerId);

    LiveData<List<ServiceDetail>> getByRange(String startDate, String endDate);

    LiveData<List<ServiceDetail>> getByFilter(String ownerId, String location, String eventType, String keyword);

    LiveData<List<ServiceDetail>> getByCriteria(String ownerId, String location, String eventType, String keyword, String status);

    LiveData<List<ServiceDetail>> getByStatus(String ownerId, String status, String location, String typeFilter);
}
