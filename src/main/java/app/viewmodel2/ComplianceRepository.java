package app.viewmodel2;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import app.citizen.model.ReportSlot;
import app.entity.ServiceDetail;
import app.model.InOutRecord;
import app.model.ItemDetail;
import app.offence.dao.SubmitActionBase;

import com.welmeria.tougoaonline.model.room.AppDatabase;

import java.util.List;

/**
 * The compliance dashboards' offline copy (BaseActivity's compRepository): a beach and date's
 * slots, reports, items and attendance as the server sent them. Reads are LiveData; the save runs
 * on its own thread, because Room rejects main-thread writes.
 */
public class ComplianceRepository extends AndroidViewModel {

    private final SubmitActionBase store;

    public ComplianceRepository(@NonNull Application application) {
        super(application);
        store = AppDatabase.getInstance(application).submitActionBase();
    }

    /** The item compliance rows (item key other than itemKey, "0" being the beach's time slots). */
    public LiveData<List<ReportSlot>> getReports(String date, String beachId, String userId, String itemKey) {
        return store.getReports(date, beachId, userId, itemKey);
    }

    /** The rows of one item key ("0": the beach's time slots). */
    public LiveData<List<ReportSlot>> getReportsByDate(String date, String beachId, String userId, String itemKey) {
        return store.getReportsByDate(date, beachId, userId, itemKey);
    }

    public LiveData<List<ItemDetail>> getComplianceItems(String beachId, String itemType) {
        return store.getComplianceItems(beachId, itemType);
    }

    public void saveAllLists(List<ReportSlot> slots, List<ServiceDetail> reports, List<ItemDetail> items,
                             List<InOutRecord> attendance, String beachId, String date, String syncDate) {
        new Thread(() -> store.saveAllLists(slots, reports, items, attendance, beachId, date, syncDate)).start();
    }
}
