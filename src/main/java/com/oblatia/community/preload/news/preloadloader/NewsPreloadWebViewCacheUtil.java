/*
 * Process-wide singleton that warms caches for news pages before they are opened. Each URL is
 * handled in a separate TaskManager task. Common pages are parsed as HTML by PrefetchResourcesTool
 * so their resources can be prefetched. Data URLs are unpacked with NewsUriParser, and their inner
 * url is passed to NewsPreloadTemplateWebViewLoader for both the template HTML and its API data.
 * cacheDataList skips URLs that WebCache already holds, and cacheTalkModels feeds it the talk
 * models' redirect URLs.
 */
package com.oblatia.community.preload.news.preloadloader;

import android.annotation.SuppressLint;

import com.quavolix.news.ui.news_home.manager.NewsUriParser;
import com.quavolix.news.ui.news_home.model.TalkModel;
import com.oblatia.framework.ui.webview.preload.PrefetchResourcesTool;
import com.oblatia.framework.ui.webview.webmodule.WebCache;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;

import app.AppContextHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@SuppressLint("ConcatenateStringAtLog")
public class NewsPreloadWebViewCacheUtil {
    private final static String TAG="NewsPreloadWebViewCacheUtil_WebViewLoader";

    /**
     * The holder class loads on the first call, so the instance is created once and lazily, with
     * thread safety coming from class initialisation.
     */
    public static NewsPreloadWebViewCacheUtil getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final NewsPreloadWebViewCacheUtil INSTANCE = new NewsPreloadWebViewCacheUtil();
    }



    /**
     * 缓存通用数据
     * 直接解析html进行预请求
     */
    private void cacheCommonUri(String url) {
        // Runs inside the worker task; without a network it stops before the empty-URL check.
        if (!NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())) {
            Logger2.errorLegacy("网络不能用");
            return;
        }
        Logger2.debug(TAG, "cache common uri:"+url);
        if(StringUtils.isEmpty(url)){
            return;
        }
        String[] urls = {url};
        // Wraps the single URL in an array because the prefetch call takes a batch.
        PrefetchResourcesTool.getInstance().downloadPrefetchDataByParseHtml(urls, false);
    }

    /**
     * 非通用数据
     * 直接预请求template html
     * 直接预请求template的api
     */
    private void cacheDataUri(String url) {
        if(StringUtils.isEmpty(url)){
            return;
        }
        JSONObject params = NewsUriParser.parseParams(url);
        // A null parse result ends the preload with nothing requested.
        if(params==null){
            return;
        }
        String realUrl = params.optString("url");

        // Uses the inner url value, not the outer URL; the template HTML is requested before its
        // API data.
        NewsPreloadTemplateWebViewLoader.getInstance().preloadTemplateHtml(realUrl);
        NewsPreloadTemplateWebViewLoader.getInstance().fetchTemplateApiData(realUrl);
    }




    /**
     * Holds the URL in a field so the anonymous subclasses can read it in run.
     */
    private abstract static class UrlRunnable implements Runnable {
        public String url;

        public UrlRunnable(String url) {
            this.url = url;
        }
    }

    private void cacheCommonDataAsync(String url) {
        Logger2.verbose(TAG, "start cache common data:"+url);
        // Returns immediately; the network and empty checks run later in the task.
        TaskManager.getInstance().submitRunnable("loadCommonData", new UrlRunnable(url) {
            @Override
            public void run() {
                cacheCommonUri(url);
            }
        });
    }

    /**
     * A null or empty list does nothing; otherwise the redirect URLs keep the models' order and go
     * to cacheDataList, which filters out cached ones.
     */
    public void cacheTalkModels(List<TalkModel> talkModels){
        if(talkModels!=null&&!talkModels.isEmpty()){
            List<String> redirects = new ArrayList<>(talkModels.size());
            for(TalkModel model:talkModels){
                redirects.add(model.redirect_url);
            }

            cacheDataList(redirects);
        }
    }

    /**
     * Identical to cacheTalkModels.
     */
    public void preloadTalkModels(List<TalkModel> talkModels){
        cacheTalkModels(talkModels);
    }


    protected void cacheDataAsync(String url) {
        Logger2.verbose(TAG, "start cache data:"+url);
        TaskManager.getInstance().submitRunnable("loadData", new UrlRunnable(url) {
            @Override
            public void run() {
                cacheDataUri(url);
            }
        });
    }

    public void cacheCommonDataList(List<String> urls) {
        if (urls == null || urls.isEmpty()) return;
        // One task per URL, with no cache check, unlike cacheDataList; a duplicate URL gets its
        // own task.
        for (String url : urls) {
            cacheCommonDataAsync(url);
        }
    }

    public void cacheDataList(List<String> urls) {
        if (urls == null || urls.isEmpty()) return;
        WebCache cache = WebCache.getInstance();
        for (String url : urls) {
            // Checked on the calling thread before submitting, so a cached URL costs no task; for
            // example, of "a" and "b" with "a" cached, only "b" is submitted.
            if(cache.hasCache(url)){
                Logger2.verbose(TAG, "this has cache:"+url);
                continue;
            }

            cacheDataAsync(url);
        }

    }
}
