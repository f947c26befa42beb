package response;

import app.citizen.model.VehicleViolation2;

/**
 * VALIDPTS / OFFPENDING / REJECTED: the sentinel's reported vehicles.
 */
public class TrafficViolationListResponse extends ListResponse<VehicleViolation2> {
}
