package response;

import app.model.KeyName;

/**
 * COUNTRY: countries.
 */
public class CountryListResponse extends ListResponse<KeyName> {
}
