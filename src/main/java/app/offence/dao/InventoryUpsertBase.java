/*
 * Records an item by raising its entered and available counts with incrementEntered, then hands
 * the same ItemRecord to delete, in that order.
 */
package app.offence.dao;

import app.dao.InventoryDao;
import app.dao2.EvidenceDao;
import app.entity.ItemRecord;

public abstract class InventoryUpsertBase implements EvidenceDao, InventoryDao {
    public void upsert(ItemRecord itemRecord) {
        incrementEntered(itemRecord.getItemType(), itemRecord.getBeachId(), itemRecord.getUserId());
        delete(itemRecord);
    }
}
