/*
 * Room contract for the ViolationRecord table: an observable list of the entries that share one
 * key, ordered by id, deletes by id or of every row, and a bulk insert that replaces on conflict.
 */
package app.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import app.citizen.model.ViolationEntry;

import java.util.List;

@Dao
public interface RecordDao {

    @Query("select * from ViolationRecord where key = :key order by id")
    LiveData<List<ViolationEntry>> getByKey(String key);

    @Query("Delete from ViolationRecord where id=:id")
    void deleteById(String id);

    @Query("delete from ViolationRecord")
    void deleteAll();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<ViolationEntry> records);
}
