package response;

import app.model.ItemDetail;

/**
 * ITEMDATA: items of a time slot.
 */
public class TotalComplianceListResponse extends ListResponse<ItemDetail> {
}
