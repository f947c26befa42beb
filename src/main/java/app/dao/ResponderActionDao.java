/*
 * Declares an observed lookup, a delete and a bulk insert of action records by offence id.
 */
package app.dao;

import androidx.lifecycle.LiveData;

import app.citizen.model.ActionRecord;

import java.util.List;

public interface ResponderActionDao {
    LiveData<List<ActionRecord>> getByOffId(String type);

    void deleteByOffId(String type);

    void insertAll5(List<ActionRecord> actions);

    void deleteOrphans();
}
