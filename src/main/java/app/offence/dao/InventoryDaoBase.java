/*
 * Replaces one beach's inventory: calls deleteByBeach for beachId, then inserts the given list, in
 * that order.
 */
package app.offence.dao;

import java.util.List;

import app.dao.InventoryDao;
import app.model.ItemStock;

public abstract class InventoryDaoBase implements InventoryDao {
    public void replaceAll(List<ItemStock> list, String beachId) {
        deleteByBeach(beachId);
        insertInventory(list);
    }
}
