package app.viewmodel2;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import app.model.ItemStock;

import com.welmeria.tougoaonline.model.room.AppDatabase;

import java.util.List;

/**
 * Inventory counts per beach and item type (InventoryCnt), as the server last sent them. The write
 * runs on its own thread and returns at once.
 */
public class ItemStockViewModel extends AndroidViewModel {

    private AppDatabase database;

    public ItemStockViewModel(Application application) {
        super(application);
        database = AppDatabase.getInstance(getApplication());
    }

    public LiveData<List<ItemStock>> getByBeach(String beachId, String userId) {
        return database.inventoryDaoBase().observeInventory(beachId, userId);
    }

    /** The beach's counts are replaced by the given list. */
    public void saveAll(final List<ItemStock> list, final String beachId) {
        new Thread(() -> database.inventoryDaoBase().replaceAll(list, beachId)).start();
    }
}
