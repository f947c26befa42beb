package response;

import app.model.ItemStock;

/**
 * OFFLINEITMCOUNT: item stock counts.
 */
public class InventoryCountResponse extends ListResponse<ItemStock> {
}
