package response;

import app.citizen.model.ReportBundle;

/**
 * COMPLIANCEDASH: one bundle of slots, tasks, items and attendance.
 */
public class ComplianceDashboardResponse extends ListResponse<ReportBundle> {
}
