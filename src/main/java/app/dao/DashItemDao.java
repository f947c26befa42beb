/*
 * Declares a batch insert of dashboard counters and a LiveData lookup by user id.
 */
package app.dao;

import androidx.lifecycle.LiveData;

import java.util.List;

import app.citizen.model.DashboardCounts;

public interface DashItemDao {
    void insertAll(List<DashboardCounts> counts);

    LiveData<List<DashboardCounts>> getByUserId(String userId);
}
