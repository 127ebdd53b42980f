/*
 * Declares the premium feature's server endpoints as shared static PremiumApi instances. Each is
 * built from a host, a versioned path and an integer method code, which the constructors pass
 * unchanged to ApiEndpoint. Most hosts come from HostConfig getters, which are read once when this
 * class loads.
 */
package com.oblatia.premium;

import app.net.host.ApiEndpoint;
import com.oblatia.framework.ui.http.HostConfig;

public class PremiumApi extends ApiEndpoint {

    public static PremiumApi rights = new PremiumApi(HostConfig.getUserRightHost(), "/v3/rights", 0);
    public static PremiumApi subRecover = new PremiumApi(HostConfig.getSubHost(), "/v3/sub/recover", 1);
    public static PremiumApi rightConsume = new PremiumApi(HostConfig.getUserRightHost(), "/v3/right_consume", 1);
    public static PremiumApi rightUnlock = new PremiumApi(HostConfig.getUserRightHost(), "/v3/right_unlock", 1);
    public static PremiumApi rightCheck = new PremiumApi(HostConfig.getUserRightHost(), "/v3/right_check", 0);

    public static PremiumApi knowledgeCategoryInfo = new PremiumApi(HostConfig.getCmsHost(), "/v3/knowledge/category_info", 0);
    public static PremiumApi sub = new PremiumApi(HostConfig.getSubHost(), "/v3/sub", 1);
    /**
     * These two entries use a fixed host string rather than HostConfig, so they keep this host
     * whatever HostConfig returns.
     */
    public static PremiumApi articleDetail = new PremiumApi("https://cms.example", "/v3/knowledge/article_detail", 0);
    public static PremiumApi subjectInfo = new PremiumApi("https://cms.example", "/v3/knowledge/subject_info", 0);

    public PremiumApi(String host, String path, int method) {
        super(host, path, method);
    }

    public PremiumApi(String pattern, int method) {
        super(pattern, method);
    }
}
