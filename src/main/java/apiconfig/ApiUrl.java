package apiconfig;

import app.net.host.ApiEndpoint;

/**
 * Pages the skin market shares; callers append the query ("share=0&id=...").
 */
public class ApiUrl extends ApiEndpoint {

    public static final ApiUrl PRIZE_SHARE = new ApiUrl("https://coin.beta-app.example", "/app/prize-share?", 0);

    public ApiUrl(String hostKey, String path, int method) {
        super(hostKey, path, method);
    }
}
