/*
 * Room contract for ReportSlot rows: observable slot lists filtered by report id, calendar day,
 * beach and proposal, a bulk insert that replaces on conflict, two deletes, and three
 * single-column updates of one slot within one beach.
 */
package app.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import app.citizen.model.ReportSlot;

import java.util.List;

@Dao
public interface ReportDao {

    /**
     * Both sides pass through SQLite date(), so a slot at any time on the given day qualifies; all
     * four filters must match, and the results are ordered by slotnumber.
     */
    @Query("select * from ReportSlot where reportId = :offence and date(slottime) = date(:slotDate) and beachId=:beachId and proposalId=:proposalId order by slotnumber")
    LiveData<List<ReportSlot>> getReports(String offence, String slotDate, String beachId, String proposalId);

    /**
     * Uses the same filter and ordering as getReports.
     */
    @Query("select * from ReportSlot where reportId = :offence and date(slottime) = date(:slotDate) and beachId=:beachId and proposalId=:proposalId order by slotnumber")
    LiveData<List<ReportSlot>> getReportsByDate(String offence, String slotDate, String beachId, String proposalId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll9(List<ReportSlot> items);

    @Query("Delete from ReportSlot")
    void deleteAll9();

    /**
     * Matches on slotKey alone, so a key shared across beaches removes the slot for every beach.
     */
    @Query("Delete from ReportSlot where slotKey = :key")
    void deleteByKey(String key);

    /**
     * A slot is matched by slotKey and beachId together; the parameters run slot id, new value,
     * beach id.
     */
    @Query("Update ReportSlot set signaturescan = :signatureStr  where slotKey=:slotId and beachId=:beachId")
    void updateSignature(String slotId, String signatureStr,String beachId);

    @Query("Update ReportSlot set feedback = :feedback  where slotKey=:slotId and beachId=:beachId")
    void updateFeedback(String slotId, String feedback,String beachId);

    @Query("Update ReportSlot set remarks = :remarks  where slotKey=:slotId and beachId=:beachId")
    void updateRemarks(String slotId, String remarks,String beachId);
}
