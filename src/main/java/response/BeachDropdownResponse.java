package response;

import app.model.Beach;

/**
 * BEACHLIST: beaches for the drop-downs.
 */
public class BeachDropdownResponse extends ListResponse<Beach> {
}
