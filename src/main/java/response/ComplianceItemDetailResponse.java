package response;

import app.citizen.model.BeachItemInspection;

/**
 * BINCOMPLIANCEDESC: item inspections of a slot.
 */
public class ComplianceItemDetailResponse extends ListResponse<BeachItemInspection> {
}
