package api;

import app.net.host.ApiEndpoint;

/**
 * The skin market's endpoints (host key, path, method code as in app.net.host.ApiEndpoint);
 * the skin list reuses api.endpoints.ApiEndpoint.activitySkins.
 */
public class ApiEndpoints {

    private static final String SKIN_HOST = "https://coin.beta-app.example";

    public static final ApiEndpoint mainPageApi = new ApiEndpoint(SKIN_HOST, "/app/skin-home", 0);
    public static final ApiEndpoint topListApi = new ApiEndpoint(SKIN_HOST, "/app/skin-top", 0);
    public static final ApiEndpoint activityApi = api.endpoints.ApiEndpoint.activitySkins;
    public static final ApiEndpoint subjectDetailApi = new ApiEndpoint(SKIN_HOST, "/app/skin-subject-detail", 0);
    public static final ApiEndpoint listByTypeApi = new ApiEndpoint(SKIN_HOST, "/app/skin-rank", 0);
    public static final ApiEndpoint subjectListApi = new ApiEndpoint(SKIN_HOST, "/app/skin-subject", 0);
    public static final ApiEndpoint pageApi = new ApiEndpoint(SKIN_HOST, "/app/skin-subjects", 0);
    public static final ApiEndpoint fromPageApi = new ApiEndpoint(SKIN_HOST, "/app/skin-boutique", 0);
    public static final ApiEndpoint itemDetailApi = new ApiEndpoint(SKIN_HOST, "/app/skin-discount", 0);
    /** For a URL given in full: only the method is read. */
    public static final ApiEndpoint urlApi = new ApiEndpoint("", 0);
}
