package response;

import app.model.VersionInfo;

/**
 * USERSERVICES: the user's registered services.
 */
public class UserServicesResponse extends ListResponse<VersionInfo> {
}
