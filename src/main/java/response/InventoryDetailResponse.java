package response;

import app.citizen.model.BeachItemReport;

/**
 * ITEMDESCRIPTION: an inventory item with its status history.
 */
public class InventoryDetailResponse extends ListResponse<BeachItemReport> {
}
