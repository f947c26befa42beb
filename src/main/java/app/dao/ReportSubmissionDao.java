package app.dao;

import androidx.lifecycle.LiveData;

import app.model.ItemDetail;

import java.util.List;

public interface ReportSubmissionDao {

    void deleteAll8();

    void deleteByTouristSpot(String touristspotid);

    void insertAll8(List<ItemDetail> items);

    /**
     * Arguments arrive as user, tourist spot, then slot id, all as strings.
     */
    void markSubmitted(String userid, String touristspotid, String reportslotid);

    LiveData<List<ItemDetail>> getSubmissions(String userid, String touristspotid);

    /** The beach's items of one type (the item compliance tab's item key). */
    LiveData<List<ItemDetail>> getComplianceItems(String beachId, String itemType);
}
