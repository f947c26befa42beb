/*
 * Declares operations on OffenseReport rows: a batch insert, an observable lookup by offence id, a
 * delete by offence id, and deleteAll5.
 */
package app.dao;

import androidx.lifecycle.LiveData;

import app.citizen.model.OffenseReport;

import java.util.List;

public interface SubmitActionDao {
    public void insertAll6(List<OffenseReport> posts);

    public LiveData<List<OffenseReport>> getByOffenceId(String offenceId);

    public void deleteByOffenceId(String offenceId);

    public void deleteAll5();
}
