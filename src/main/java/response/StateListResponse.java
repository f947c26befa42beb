package response;

import app.model.State;

/**
 * STATE: states of a country.
 */
public class StateListResponse extends ListResponse<State> {
}
