package app.offence.dao;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import app.citizen.model.ReportSlot;
import app.dao.AttendanceDao;
import app.dao.AttendanceDaoImpl;
import app.dao.ComplianceDashDao;
import app.dao.ReportDao;
import app.dao.ReportSubmissionDao;
import app.dao.ReportSubmissionDaoImpl;
import app.dao2.ComplianceReportDaoImpl;
import app.dao2.OffenceDao;
import app.entity.ServiceDetail;
import app.model.InOutRecord;
import app.model.ItemDetail;
import java.util.Collections;
import java.util.List;

/**
 * The compliance dashboards' store: each table call goes to its own DAO, and the combined saves of
 * SubmitActionBase run in one transaction.
 */
public final class SubmitActionBaseImpl extends SubmitActionBase {
  private final RoomDatabase __db;

  private final OffenceDao reports;

  private final ReportDao slots;

  private final ReportSubmissionDao items;

  private final AttendanceDao attendance;

  public SubmitActionBaseImpl(RoomDatabase __db) {
    this.__db = __db;
    this.reports = new ComplianceReportDaoImpl(__db);
    this.slots = new ComplianceDashDao(__db);
    this.items = new ReportSubmissionDaoImpl(__db);
    this.attendance = new AttendanceDaoImpl(__db);
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void saveDetail(final ServiceDetail service) {
    __db.runInTransaction(() -> super.saveDetail(service));
  }

  @Override
  public void saveItem(final ServiceDetail service) {
    __db.runInTransaction(() -> super.saveItem(service));
  }

  @Override
  public void saveItemWithDetails(final ServiceDetail service) {
    __db.runInTransaction(() -> super.saveItemWithDetails(service));
  }

  @Override
  public void saveAllLists(final List<ReportSlot> reportSlots, final List<ServiceDetail> serviceDetails,
      final List<ItemDetail> itemDetails, final List<InOutRecord> inOutRecords, final String offenceId,
      final String data, final String signature) {
    __db.runInTransaction(() -> super.saveAllLists(reportSlots, serviceDetails, itemDetails,
        inOutRecords, offenceId, data, signature));
  }

  @Override
  public void insert(ServiceDetail item) {
    reports.insert(item);
  }

  @Override
  public void insertAll(List<ServiceDetail> list) {
    reports.insertAll(list);
  }

  @Override
  public void delete(ServiceDetail item) {
    reports.delete(item);
  }

  @Override
  public void update(ServiceDetail item) {
    reports.update(item);
  }

  @Override
  public LiveData<List<ServiceDetail>> getByServiceBeachAndDate(String serviceDtlId, String userID, String beachid, String date) {
    return reports.getByServiceBeachAndDate(serviceDtlId, userID, beachid, date);
  }

  @Override
  public LiveData<List<ServiceDetail>> getUnsyncedByServiceBeachAndDate(String serviceDtlId, String userID, String beachid, String date) {
    return reports.getUnsyncedByServiceBeachAndDate(serviceDtlId, userID, beachid, date);
  }

  @Override
  public LiveData<List<ServiceDetail>> getByServiceBeachDateAndTimeSlot(String serviceDtlId, String userID, String beachid, String date, String timeSlotId) {
    return reports.getByServiceBeachDateAndTimeSlot(serviceDtlId, userID, beachid, date, timeSlotId);
  }

  @Override
  public LiveData<List<ServiceDetail>> getAllByUserId(String userID) {
    return reports.getAllByUserId(userID);
  }

  @Override
  public LiveData<List<ServiceDetail>> getByPair(String serviceDtlId, String oid) {
    return reports.getByPair(serviceDtlId, oid);
  }

  @Override
  public LiveData<List<ReportSlot>> getReports(String date, String beachId, String userId, String itemKey) {
    return slots.getReports(date, beachId, userId, itemKey);
  }

  @Override
  public LiveData<List<ReportSlot>> getReportsByDate(String date, String beachId, String userId, String itemKey) {
    return slots.getReportsByDate(date, beachId, userId, itemKey);
  }

  @Override
  public void insertAll9(List<ReportSlot> list) {
    slots.insertAll9(list);
  }

  @Override
  public void deleteAll9() {
    slots.deleteAll9();
  }

  @Override
  public void deleteByKey(String beachId) {
    slots.deleteByKey(beachId);
  }

  @Override
  public void updateSignature(String userId, String beachId, String timeslotId) {
    slots.updateSignature(userId, beachId, timeslotId);
  }

  @Override
  public void updateFeedback(String userId, String beachId, String itemKey) {
    slots.updateFeedback(userId, beachId, itemKey);
  }

  @Override
  public void updateRemarks(String beachId, String date, String syncDate) {
    slots.updateRemarks(beachId, date, syncDate);
  }

  @Override
  public void deleteAll8() {
    items.deleteAll8();
  }

  @Override
  public void deleteByTouristSpot(String beachId) {
    items.deleteByTouristSpot(beachId);
  }

  @Override
  public void insertAll8(List<ItemDetail> list) {
    items.insertAll8(list);
  }

  @Override
  public void markSubmitted(String beachId, String itemKey, String timeslotId) {
    items.markSubmitted(beachId, itemKey, timeslotId);
  }

  @Override
  public LiveData<List<ItemDetail>> getSubmissions(String userId, String beachId) {
    return items.getSubmissions(userId, beachId);
  }

  @Override
  public LiveData<List<ItemDetail>> getComplianceItems(String beachId, String itemType) {
    return items.getComplianceItems(beachId, itemType);
  }

  @Override
  public LiveData<List<InOutRecord>> getAttendance(String beachId, String date) {
    return attendance.getAttendance(beachId, date);
  }

  @Override
  public void insertAll11(List<InOutRecord> list) {
    attendance.insertAll11(list);
  }

  @Override
  public void updateStatus(String beachId, String key, String datetime) {
    attendance.updateStatus(beachId, key, datetime);
  }

  @Override
  public void deleteAll11() {
    attendance.deleteAll11();
  }

  @Override
  public void deleteByBeach2(String beachId) {
    attendance.deleteByBeach2(beachId);
  }
}
