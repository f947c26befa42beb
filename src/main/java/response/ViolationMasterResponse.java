package response;

import app.model.Violation;

/**
 * VIOMASTER: the violation master.
 */
public class ViolationMasterResponse extends ListResponse<Violation> {
}
