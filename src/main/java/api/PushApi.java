package api;

import app.net.host.ApiEndpoint;

/**
 * Endpoints of the push module (host key, path, method code as in app.net.host.ApiEndpoint):
 * the push configuration and the new-user push registration.
 */
public class PushApi {

    private static final String PUSH_HOST = "https://data.mobileapp.example";

    public static final ApiEndpoint PUSH_CONFIG = new ApiEndpoint(PUSH_HOST, "/push_config", 1);
    public static final ApiEndpoint NEW_USER = new ApiEndpoint(PUSH_HOST, "/push_new_user", 1);
}
