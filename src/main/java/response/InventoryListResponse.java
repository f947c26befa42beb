package response;

import app.citizen.model.BeachItem2;

/**
 * INVENTORYLIST: inventory items.
 */
public class InventoryListResponse extends ListResponse<BeachItem2> {
}
