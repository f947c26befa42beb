package response;

import app.citizen.model.StatusCode;

/**
 * INVSTATUS: the inventory status codes.
 */
public class BinStatusResponse extends ListResponse<StatusCode> {
}
