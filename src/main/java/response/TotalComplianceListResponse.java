package response;

import app.citizen.model.ComplianceSlot;

/**
 * ITEMDATA: the reports the server holds for a time slot and dates (ComplianceSlot's keys).
 */
public class TotalComplianceListResponse extends ListResponse<ComplianceSlot> {
}
