/*
 * Room contract for the ViolationMaster table: observable lists of active violations (activeyn
 * 'Y') for a given sentinelyn flag, optionally narrowed by category, plus a bulk insert that
 * replaces on conflict and a full clear.
 */
package app.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import app.model.Violation;

import java.util.List;

@Dao
public interface ViolationDao {

    @Query("select * from ViolationMaster where sentinelyn= :sentinelYn and activeyn = 'Y' order by violationId")
    LiveData<List<Violation>> getViolations(String sentinelYn);

    /**
     * A row whose category is 'BOTH' passes for any category argument.
     */
    @Query("select * from ViolationMaster where (category= :category OR category = 'BOTH') and sentinelyn= :sentinelYn and  activeyn = 'Y' order by violationId")
    LiveData<List<Violation>> getViolationsByCategory(String category, String sentinelYn);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll2(List<Violation> items);

    @Query("Delete from ViolationMaster")
    void deleteAll2();

}
