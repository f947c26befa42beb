/*
 * Room contract for the UserServiceItem table, which stores VersionInfo rows: an observable list
 * of every row, a bulk insert that replaces on conflict, and a full clear.
 */
package app.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import app.model.VersionInfo;

import java.util.List;

@Dao
public interface UserServiceDao {

    @Query("select * from UserServiceItem")
    LiveData<List<VersionInfo>> getAll();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll3(List<VersionInfo> items);

    @Query("delete from UserServiceItem")
    void deleteAll3();
}
