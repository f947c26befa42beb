/*
 * Declares storage operations for BeachPeriod rows: insert, delete, a LiveData list per beachId,
 * and separate updates of a row's start or end coordinates and date.
 */
package app.dao2;

import androidx.lifecycle.LiveData;

import app.entity.BeachPeriod;

import java.util.List;

public interface CaptureLocationDao {
    void insert(BeachPeriod beachPeriod);
    void delete(BeachPeriod beachPeriod);
    public LiveData<List<BeachPeriod>> observeByBeachId(String beachId);

    public void updateStart(String beachId,double latitude,double longitude,String date);

    public void updateEnd(String beachId,double latitude,double longitude,String date);

}
