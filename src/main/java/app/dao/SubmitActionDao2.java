/*
 * Declares a bulk insert, an observed LiveData read and a parameterless delete for ServiceDetail
 * lists.
 */
package app.dao;

import androidx.lifecycle.LiveData;

import app.model.ServiceDetail;

import java.util.List;

public interface SubmitActionDao2 {
    void insertAll4(List<ServiceDetail> serviceDetailItem);

    LiveData<List<ServiceDetail>> getAll4();

    void deleteAll4();
}
