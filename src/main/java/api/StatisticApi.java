package api;

import app.net.host.ApiEndpoint;

/**
 * The statistics endpoint of the skin market; callers append the query ("?location_id=...").
 */
public class StatisticApi extends ApiEndpoint {

    public static final StatisticApi STATISTIC = new StatisticApi("https://coin.beta-app.example", "/app/skin-statistics", 0);

    public StatisticApi(String hostKey, String path, int method) {
        super(hostKey, path, method);
    }
}
