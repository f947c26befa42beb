package app.offence.dao;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import app.dao.InventoryDao;
import app.dao2.EvidenceDao;
import app.dao2.EvidenceDaoImpl;
import app.entity.ItemRecord;
import app.model.ItemStock;
import java.util.Collections;
import java.util.List;

/**
 * Inventory items and counts together: upsert counts an uploaded item and drops it from the
 * SubmitInventory queue in one transaction.
 */
public final class InventoryUpsertBaseImpl extends InventoryUpsertBase {
  private final RoomDatabase __db;

  private final EvidenceDao records;

  private final InventoryDao counts;

  public InventoryUpsertBaseImpl(RoomDatabase __db) {
    this.__db = __db;
    this.records = new EvidenceDaoImpl(__db);
    this.counts = new InventoryDaoImpl(__db);
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void upsert(final ItemRecord itemRecord) {
    __db.runInTransaction(() -> super.upsert(itemRecord));
  }

  @Override
  public void insert(ItemRecord item) {
    records.insert(item);
  }

  @Override
  public void update(ItemRecord item) {
    records.update(item);
  }

  @Override
  public void delete(ItemRecord item) {
    records.delete(item);
  }

  @Override
  public LiveData<List<ItemRecord>> getItemsByUser(String userId) {
    return records.getItemsByUser(userId);
  }

  @Override
  public LiveData<List<ItemRecord>> getSubmitted(String beachId, String userId) {
    return records.getSubmitted(beachId, userId);
  }

  @Override
  public LiveData<List<ItemRecord>> getPending(String userId) {
    return records.getPending(userId);
  }

  @Override
  public LiveData<List<ItemRecord>> getOfflineItems(String itemType, String beachId, String userId) {
    return records.getOfflineItems(itemType, beachId, userId);
  }

  @Override
  public void insertInventory(List<ItemStock> list) {
    counts.insertInventory(list);
  }

  @Override
  public LiveData<List<ItemStock>> observeInventory(String beachId, String userId) {
    return counts.observeInventory(beachId, userId);
  }

  @Override
  public void incrementEntered(String itemType, String beachId, String userId) {
    counts.incrementEntered(itemType, beachId, userId);
  }

  @Override
  public void decrementEntered(String itemType, String beachId, String userId) {
    counts.decrementEntered(itemType, beachId, userId);
  }

  @Override
  public void deleteByBeach(String beachId) {
    counts.deleteByBeach(beachId);
  }
}
