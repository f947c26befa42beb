/*
 * Room contract for the Beach table: a bulk insert that replaces on conflict, an observable list
 * of every beach, and a full clear.
 */
package app.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import app.model.Beach;

import java.util.List;

@Dao
public interface BeachDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll10(List<Beach> items);

    @Query("select * from Beach")
    LiveData<List<Beach>> getAll3();

    @Query("delete from Beach")
    void deleteAll10();
}
