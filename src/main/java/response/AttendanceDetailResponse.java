package response;

import app.citizen.model.BeachReport;

/**
 * ATTENDANCEDESC: attendance entries of a time slot.
 */
public class AttendanceDetailResponse extends ListResponse<BeachReport> {
}
