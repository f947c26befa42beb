/*
 * Room data-access contract for the AttendanceItem table: an observable read per beach and
 * calendar day, a bulk insert that replaces on conflict, a status update for one record, and two
 * deletes.
 */
package app.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import app.model.InOutRecord;

import java.util.List;

@Dao
public interface AttendanceDao {

    @Query("Select * from AttendanceItem where beachId=:beachId and date(datetime)=date(:date)")
    LiveData<List<InOutRecord>> getAttendance(String beachId, String date);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll11(List<InOutRecord> items);

    /**
     * Marks one record of one beach as submitted and sets displayYN to 'N' and attType to 'U'. It
     * stamps the given datetime; if no row has that key and beach, nothing changes.
     */
    @Query("update AttendanceItem set status='#a5d6a7:Submitted:#FFFFFF', displayYN='N', attType='U', datetime=:datetime where attKey=:key and beachId=:beachId")
    void updateStatus(String beachId, String key, String datetime);

    @Query("delete from AttendanceItem")
    void deleteAll11();

    @Query("delete from AttendanceItem where beachId=:beachId")
    void deleteByBeach2(String beachId);

}
