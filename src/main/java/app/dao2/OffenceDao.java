/*
 * Declares the operations on ServiceDetail rows: single and batch inserts, delete and update, and
 * lookups returned as LiveData filtered by combinations of service detail id, user id, beach id,
 * date and time slot, by user id alone, or by a pair of ids.
 */
package app.dao2;

import androidx.lifecycle.LiveData;

import java.util.List;

import app.entity.ServiceDetail;

/**
 * SubmitComplianceReport (ServiceDetail): compliance reports waiting for upload.
 */
public interface OffenceDao {
    void insert(ServiceDetail item);

    void insertAll(List<ServiceDetail> items);

    void delete(ServiceDetail item);

    void update(ServiceDetail item);

    LiveData<List<ServiceDetail>> getByServiceBeachAndDate(String serviceDtlId, String userID, String beachid, String date);

    LiveData<List<ServiceDetail>> getUnsyncedByServiceBeachAndDate(String serviceDtlId, String userID, String beachid, String date);

    LiveData<List<ServiceDetail>> getByServiceBeachDateAndTimeSlot(String serviceDtlId, String userID, String beachid, String date, String timeSlotId);

    LiveData<List<ServiceDetail>> getAllByUserId(String userID);

    LiveData<List<ServiceDetail>> getByPair(String serviceDtlId, String oid);
}
