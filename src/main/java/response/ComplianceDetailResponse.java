package response;

import app.citizen.model.TouristSpotInspection;

/**
 * TIMESLOTDTL: inspections of a time slot.
 */
public class ComplianceDetailResponse extends ListResponse<TouristSpotInspection> {
}
