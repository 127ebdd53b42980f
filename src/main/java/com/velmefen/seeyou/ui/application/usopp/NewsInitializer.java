/*
 * Registers two news API URLs with HttpInterceptorManager and adds API code 10000400 to
 * HttpFilterRules when init is called; the constructor only logs and captures the application
 * context.
 */
package com.velmefen.seeyou.ui.application.usopp;

import android.content.Context;

import app.AppContextHolder;
import com.velmefen.seeyou.util_seeyou.ApiEndpoint;
import com.oblatia.framework.http.HttpFilterRules;
import com.oblatia.framework.ui.http.HttpInterceptorManager;
import com.oblatia.sdk.core.Logger2;

public class NewsInitializer {
    private static final String TAG = "NewsInit";
    private Context context;

    public NewsInitializer() {
        Logger2.verbose(TAG, "news init");
        context = AppContextHolder.getContext();
    }

    public void init() {
        registerNewsUrls();
        // Despite its name, this step only registers API code 10000400 and sends no request.
        prefetchNews();
    }

    private void registerNewsUrls() {
        HttpInterceptorManager.getInstance().addInterceptUrl(ApiEndpoint.newsList.getUrl());
        HttpInterceptorManager.getInstance().addInterceptUrl(ApiEndpoint.categoryRecommend.getUrl());
    }

    private void prefetchNews() {
        HttpFilterRules.addApiCode(10000400);
    }
}
