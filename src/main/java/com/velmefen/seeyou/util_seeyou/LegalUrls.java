package com.velmefen.seeyou.util_seeyou;

import app.AppContextHolder;

import com.oblatia.framework.config.ConfigManager;

/**
 * 法律条文 URL
 */

public class LegalUrls {

    /**
     * Each URL is fixed once, when the class loads: the test host when isTest() returns true, otherwise
     * the production host. Later config changes don't apply.
     */
    public static final String PRIVACY_URL = ConfigManager.getInstance(AppContextHolder.getContext()).isTest()
            ? "https://test-www.app.example/home/privacy.html"
            : "https://www.app.example/home/privacy.html";

    public static final String AGREEMENT_URL = ConfigManager.getInstance(AppContextHolder.getContext()).isTest()
            ? "https://test-www.app.example/home/agreement.html"
            : "https://www.app.example/home/agreement.html";

    public static final String LOGOUT_GUIDE_URL = ConfigManager.getInstance(AppContextHolder.getContext()).isTest()
            ? "https://test-www.app.example/home/logout-guide.html"
            : "https://www.app.example/home/logout-guide.html";

}
