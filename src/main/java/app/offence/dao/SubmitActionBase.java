/*
 * Builds save flows for offence reports, service details, item details and in/out records out of
 * the abstract insert, update and delete operations of the four DAO interfaces it implements. Each
 * method fixes only the order of those calls; which rows they touch is defined by the implementing
 * DAO.
 */
package app.offence.dao;

import java.util.List;

import app.citizen.model.ReportSlot;
import app.dao.AttendanceDao;
import app.dao.ReportDao;
import app.dao.ReportSubmissionDao;
import app.dao2.OffenceDao;
import app.entity.ServiceDetail;
import app.model.InOutRecord;
import app.model.ItemDetail;

public abstract class SubmitActionBase implements OffenceDao, ReportDao, ReportSubmissionDao, AttendanceDao {
    public void saveDetail(ServiceDetail service) {
        insert(service);
        updateSignature(service.getUserId(), service.getBeachId(), service.getTimeslotId());
    }

    public void saveItem(ServiceDetail service) {
        updateStatus(service.getBeachId(), service.getItemKey(), service.getDateTime());
        delete(service);
    }

    public void saveItemWithDetails(ServiceDetail service) {
        markSubmitted(service.getBeachId(), service.getItemKey(),
                service.getTimeslotId());
        updateFeedback(service.getUserId(),
                service.getBeachId(), service.getItemKey());
        delete(service);
    }

    /**
     * Handles each list independently: a null or empty list is skipped and leaves stored rows
     * untouched. A non-empty report, item or in/out list first triggers a delete called with
     * offenceId and is then inserted. Service details are inserted without a prior delete, and
     * remarks are updated only when report slots were given.
     */
    public void saveAllLists(List<ReportSlot> reportSlots, List<ServiceDetail> serviceDetails,
                             List<ItemDetail> itemDetails, List<InOutRecord> inOutRecords,
                             String offenceId, String data, String signature) {
        if (reportSlots != null && reportSlots.size() > 0) {
            deleteByKey(offenceId);
            insertAll9(reportSlots);
            updateRemarks(offenceId, data, signature);
        }
        if (serviceDetails != null && serviceDetails.size() > 0) {
            insertAll(serviceDetails);
        }
        if (itemDetails != null && itemDetails.size() > 0) {
            deleteByTouristSpot(offenceId);
            insertAll8(itemDetails);
        }
        if (inOutRecords != null && inOutRecords.size() > 0) {
            deleteByBeach2(offenceId);
            insertAll11(inOutRecords);
        }
    }
}
