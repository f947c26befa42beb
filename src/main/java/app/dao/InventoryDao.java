/*
 * Declares operations on inventory counts keyed by item type, beach and user: bulk insert,
 * observing one user's counts at a beach, stepping entered counts and clearing a beach.
 */
package app.dao;

import androidx.lifecycle.LiveData;

import java.util.List;

import app.model.ItemStock;

/**
 * InventoryCnt (ItemStock): counts per item type, beach and user.
 */
public interface InventoryDao {
    void insertInventory(List<ItemStock> list);

    LiveData<List<ItemStock>> observeInventory(String beachId, String userId);

    void incrementEntered(String itemType, String beachId, String userId);

    void decrementEntered(String itemType, String beachId, String userId);

    void deleteByBeach(String beachId);
}
