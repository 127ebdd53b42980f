/*
 * Holds two more endpoint descriptors, built the same way as the home.api.ApiEndpoint set. Each
 * passes a base address, a path and a version straight to the shared superclass.
 */
package home.api;

public class AppletPushEndpoint extends app.net.host.ApiEndpoint {

    public static AppletPushEndpoint petProfile = new AppletPushEndpoint("https://applet.mini.example", "/pet/pet_profile", 0);
    public static AppletPushEndpoint officialAccount = new AppletPushEndpoint("https://push.service.example", "/official_account", 0);

    public AppletPushEndpoint(String baseUrl, String path, int apiVersion) {
        super(baseUrl, path, apiVersion);
    }
}
