/*
 * Declares single-record insert, update and delete for offline inventory records, plus live lists
 * by user, by beach and user, and by item type, beach and user.
 */
package app.dao2;

import androidx.lifecycle.LiveData;

import java.util.List;

import app.entity.ItemRecord;

/**
 * SubmitInventory (ItemRecord): inventory items captured offline and waiting for upload.
 */
public interface EvidenceDao {
    void insert(ItemRecord item);

    void update(ItemRecord item);

    void delete(ItemRecord item);

    LiveData<List<ItemRecord>> getItemsByUser(String userId);

    LiveData<List<ItemRecord>> getSubmitted(String beachId, String userId);

    LiveData<List<ItemRecord>> getPending(String userId);

    LiveData<List<ItemRecord>> getOfflineItems(String itemType, String beachId, String userId);
}
