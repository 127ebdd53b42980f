/*
 * Decides whether a page URL can be served from a locally stored template, and starts loading it.
 * The template name comes from the URL query parameter "mywtb_name". The URL path, without its
 * leading slash, picks an entry in that template's config JSON, and the code checks that the
 * entry's HTML file exists on disk. If so, it optionally starts the HTML load through mHtmlModule
 * and configures and starts mApiModule's API request. The outcome is kept in mUseModule, and while
 * offline it stays true only when cached API data can be read. mCallBack and mApiCallBack are read
 * when preload runs, so setCallBack and setApiCallBack must come first.
 */
package com.oblatia.framework.ui.webview.webmodule;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import app.AppContextHolder;

import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.io.FileStorage;
import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.dynamiclang.CalendarDataManager;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.webview.WebViewController;
import com.oblatia.framework.ui.webview.module.WebModuleUtils;
import com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

public class WebModule {

    /**
     * Configured on every successful preload with the current API URL, the original API URL and
     * the H5 URL; loadApi, refreshApi and loadApiWhenPageFinish reuse that state.
     */
    private WebApiModule mApiModule = new WebApiModule();
    private WebHtmlModule mHtmlModule = new WebHtmlModule();
    /**
     * Result of the last preload that got past the config checks; stays false until then.
     */
    private boolean mUseModule = false;
    /**
     * Only passed to the onlyFile HTML request in the asynchronous preload.
     */
    private HashMap webviewHeader;
    /**
     * Handed to both the HTML and API requests at the moment preload or refreshApi runs, so a
     * later setCallBack does not reach requests already started.
     */
    private WebModuleLoadCallback mCallBack;

    /**
     * onUseTemplate reports whether the URL names a template at all; onCallback carries the final
     * decision.
     */
    public interface PreloadCallback{
        void onUseTemplate(boolean use);
        void onCallback(boolean result);
    }


    /**
     * Copied into mApiModule during preload, so it must be set before preload to take effect.
     */
    private WebModuleApiCallback mApiCallBack;
    private static final String TAG = "WebModule";

    @Deprecated
    public boolean preload(Context context, String url, String orgin_h5url) {
       // Defaults: preload the HTML, honour the cache rules, and request the API rather than only
       // using its cache.
       return preload( context,  url,  orgin_h5url, true,  false,  false);
    }

    public void preload(final Context context, final String url, final String orgin_h5url, final PreloadCallback callback) {
        // Same defaults as the synchronous overload, but the result arrives through callback once
        // the config has loaded.
        preload(  context,  url,  orgin_h5url,  true,  false,  false,  callback);
    }

    /**
     * Synchronous variant: returns true only when the config has an entry for the path, the index
     * file exists, and either the network is up or usable cached API data exists; any exception, a
     * missing template name or empty config returns false.
     */
    @Deprecated
    public boolean preload(Context context, String url, String orgin_h5url, boolean needPreloadView, boolean forceNewApi, boolean justUseCache) {
        try {
            Logger2.debug("webmodule", "preload:" + url + ",orgin_h5:" + orgin_h5url);
            Uri uri = Uri.parse(url);
            // The template name is also the key for the config and the template directory, as
            // "mywtb_name=<name>".
            String config_key = uri.getQueryParameter("mywtb_name");
            if (!StringUtils.isEmpty(config_key)) {
                String mywtb_name_full = StringUtils.concat("mywtb_name=", config_key);
                String configData = WebModuleUtils.getInstance().getConfig(context, mywtb_name_full);
                if (!StringUtils.isEmpty(configData)) {
                    String path = uri.getPath();
                    // Strips one leading slash so "/shop/list" becomes "shop/list", the key used
                    // in the config JSON.
                    if (StringUtils.startsWith(path, "/")) {
                        path = path.substring(1, path.length());
                    }
                    JSONObject obj = new JSONObject(configData);
                    JSONObject configJson = obj.optJSONObject(path);
                    if (configJson == null) {
                        return false;
                    }
                    String html = configJson.optString("index");
                    String mCurrentApi = null;
                    // Index file inside the template directory, e.g. directory D and index
                    // "index.html" give D/index.html.
                    String filePath = WebModuleUtils.getInstance().getWebModuleDir(context, mywtb_name_full) + File.separator  + html;
                    File fileDir = new File(filePath);
                    if (!fileDir.exists()) {
                        return false;
                    }
                    Logger2.debug("webmodule", "准备preload");
                    if (needPreloadView) {
                        mHtmlModule.requestWebModuleHtml(context, url, mywtb_name_full, html, mCallBack);
                    }
                    String api = getOriginApi(configJson);
                    // Appends the page's raw query to the API: api "p?a=1" with query "id=5" gives
                    // "p?a=1&id=5", and api "p" gives "p?id=5".
                    String uriQuery = uri.getEncodedQuery();
                    if (!StringUtils.isEmpty(uriQuery)) {
                        if (StringUtils.contains(api, "?")) {
                            mCurrentApi = api + "&" + uriQuery;
                        } else {
                            mCurrentApi = api + "?" + uriQuery;
                        }
                    } else {
                        mCurrentApi = api;
                    }
                    mApiModule.setApi(mCurrentApi);
                    mApiModule.setOriginApi(api);
                    mApiModule.setApiCallBack(mApiCallBack);
                    mApiModule.setH5(orgin_h5url);
                    // useCache is true exactly when the HTML module reports no cache.
                    boolean useCache = false;
                    if (!mHtmlModule.hasCache()) {
                        useCache = true;
                    }
                    // forceNewApi always requests with useCache false and ignores the config's
                    // nocache flag.
                    if (forceNewApi) {
                        mApiModule.requestWebModuleApi(context, false, mCallBack, justUseCache);
                    } else {
                        // A config entry with "nocache": 1 disables the API cache even when
                        // useCache was set above.
                        if (configJson.has("nocache") && configJson.optInt("nocache") == 1) {
                            useCache = false;
                        }
                        mApiModule.requestWebModuleApi(context, useCache, mCallBack, justUseCache);
                    }
                    mUseModule = true;
                    // Offline, the module is kept only if cached API data exists under the key of
                    // the original API plus the H5 URL's hashCode, and useCache is still true.
                    if (!NetworkUtils.isNetworkAvailable(context)) {
                        String cacheData = null;
                        if (!StringUtils.isBlank(mApiModule.mOrginApi) && !StringUtils.isBlank(mApiModule.mCurrentApi)) {
                            cacheData = FileStorage.readCache(mApiModule.mOrginApi + mApiModule.mH5Url.hashCode(), context);
                        }
                        if (useCache && !TextUtils.isEmpty(cacheData)) {
                            mUseModule = true;
                        } else {
                            mUseModule = false;
                        }
                    }
                    // In the test environment, a toast shows the template name whenever the
                    // template is used.
                    if (ConfigManager.getInstance(AppContextHolder.getContext()).isTest() && mUseModule) {
                        ToastUtils2.showToastSafe(AppContextHolder.getContext(), CalendarDataManager.getPluginString(R.string.UIKit_WebModule_string_4) + config_key);
                    }
                    return mUseModule;
                }
            }
        } catch (Exception e) {
            if (e != null) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Asynchronous variant. Each failure is recorded with a reason through the web view manager's
     * setCurrentWebModuleInfo, then reported as onCallback(false).
     */
    public void preload(final Context context, final String url, final String orgin_h5url, boolean needPreloadView, boolean forceNewApi, boolean justUseCache, final PreloadCallback callback){
        try {
            Uri uri = Uri.parse(url);
            String config_key = uri.getQueryParameter("mywtb_name");
            if (StringUtils.isEmpty(config_key)) {
                Logger2.error(TAG, "url上没携带模板名称");
                if(callback!=null) {
                    callback.onUseTemplate(false);
                    callback.onCallback(false);
                }
                return;
            }
            // Fires before the config is loaded, so a caller may first see onUseTemplate(true)
            // and, if an exception follows, onUseTemplate(false).
            if(callback!=null) {
                callback.onUseTemplate(true);
            }
            Logger2.info(TAG, "模板名称:" + config_key+"=>preloadHtml:"+needPreloadView);
            final String mywtb_name_full = StringUtils.concat("mywtb_name=" , config_key);

            // All later checks run inside this callback once the config string is available; uri
            // and the final parameters are captured by it.
            WebModuleUtils.getInstance().getConfig(context, mywtb_name_full, new WebModuleUtils.LoadConfigCallback() {
                @Override
                public void onCallback(String configData) {
                    try {
                        if (StringUtils.isEmpty(configData)) {
                            Logger2.error(TAG, "没使用模板，原因：configData 为空。mywtb_name_full是" + mywtb_name_full);
                            WebViewController.getInstance().getWebViewManager().setCurrentWebModuleInfo(false,false, mywtb_name_full, configData, null,"configData 为空");
                            if(callback!=null) {
                                callback.onCallback(false);
                            }
                            return;
                        }
                        String path = uri.getPath();
                        if (StringUtils.startsWith(path, "/")) {
                            path = path.substring(1, path.length());
                        }
                        JSONObject obj = new JSONObject(configData);
                        JSONObject configJson = obj.optJSONObject(path);
                        if (configJson == null) {
                            Logger2.error(TAG, "没使用模板，原因：configData里不包含path：" + path + " configData是" + configData);
                            WebViewController.getInstance().getWebViewManager().setCurrentWebModuleInfo(false,false, mywtb_name_full, configData, null,"configData里不包含path：" + path);
                            if(callback!=null) {
                                callback.onCallback(false);
                            }
                            return;
                        }

                        // onlyFile entries point to an absolute HTML file path instead of an index
                        // under the template directory; onlyFile true with a blank path falls
                        // through to the index branch.
                        boolean onlyFile = configJson.optBoolean("onlyFile");
                        String onlyFilePath = configJson.optString("onlyFilePath");
                        if (onlyFile && !StringUtils.isBlank(onlyFilePath)) {
                            File htmlFile = new File(onlyFilePath);
                            if (!htmlFile.exists()) {
                                Logger2.error(TAG, "没使用onlyFile模板，原因：conlyFile为true，但是不存在onlyFilePath：" + onlyFilePath + " configData是" + configData);
                                WebViewController.getInstance().getWebViewManager().setCurrentWebModuleInfo(false,false, mywtb_name_full, configData, null,"conlyFile为true，但是不存在onlyFilePath：" + onlyFilePath);
                                if(callback!=null) {
                                    callback.onCallback(false);
                                }
                                return;
                            }
                            // With needPreloadView false only the file's existence is checked; the
                            // API request below still runs.
                            if(needPreloadView){
                                Logger2.error(TAG, "使用了onlyFile模板，开始加载requestWebModuleOnlyFileHtml,mywtb_name_full：" + mywtb_name_full + " configData是：" + configData);
                                WebViewController.getInstance().getWebViewManager().setCurrentWebModuleInfo(true,false, mywtb_name_full, configData, null,"开始加载requestWebModuleOnlyFileHtml");
                                String orginH5Url ="file://"+htmlFile.getAbsolutePath();
                                mHtmlModule.requestWebModuleOnlyFileHtml(context, url, orginH5Url, getWebViewHeader(), mCallBack);
                            }

                        } else {
                            String html = configJson.optString("index");
                            String filePath = WebModuleUtils.getInstance().getWebModuleDir(context, mywtb_name_full) + File.separator + html;
                            File fileDir = new File(filePath);
                            if (!fileDir.exists()) {
                                Logger2.error(TAG, "没有使用非onlyFile模板，原因，获取不到模板文件：" + filePath + " configData是：" + configData);
                                WebViewController.getInstance().getWebViewManager().setCurrentWebModuleInfo(false,false, mywtb_name_full, configData, null,"获取不到模板文件：\"+mCurrentHtmlDataPath");
                                if(callback!=null) {
                                    callback.onCallback(false);
                                }
                                return;
                            }
                            if(needPreloadView) {
                                Logger2.error(TAG, "使用了非onlyFile模板，mywtb_name_full：" + mywtb_name_full + " configData是：" + configData);
                                WebViewController.getInstance().getWebViewManager().setCurrentWebModuleInfo(false,true, mywtb_name_full, configData, null,"执行：mHtmlModule.requestWebModuleHtml");
                                mHtmlModule.requestWebModuleHtml(context, url, mywtb_name_full, html, mCallBack);
                            }
                        }
                        // Same API URL composition as the synchronous preload.
                        String mCurrentApi = null;
                        String api = getOriginApi(configJson);
                        String uriQuery = uri.getEncodedQuery();
                        if (!StringUtils.isEmpty(uriQuery)) {
                            if (StringUtils.contains(api, "?")) {
                                mCurrentApi = api + "&" + uriQuery;
                            } else {
                                mCurrentApi = api + "?" + uriQuery;
                            }
                        } else {
                            mCurrentApi = api;
                        }
                        Logger2.info(TAG, "setApi api_orgin：" + mCurrentApi);
                        mApiModule.setApi(mCurrentApi);
                        Logger2.info(TAG, "setOriginApi orign：" + api);
                        mApiModule.setOriginApi(api);
                        mApiModule.setApiCallBack(mApiCallBack);
                        Logger2.info(TAG, "setH5 orgin_h5url：" + orgin_h5url);
                        mApiModule.setH5(orgin_h5url);

                        // Cache decision and offline check mirror the synchronous preload, so both
                        // variants give the same result for the same config.
                        boolean useCache = false;
                        if (!mHtmlModule.hasCache()) {
                            useCache = true;
                        }
                        if (forceNewApi) {
                            Logger2.info(TAG, "不检查API缓存，直接进行请求API数据 requestWebModuleApi  justUseCache：" + justUseCache);
                            mApiModule.requestWebModuleApi(context, false, mCallBack,justUseCache);
                        } else {
                            if (configJson.has("nocache") && configJson.optInt("nocache") == 1) {
                                useCache = false;
                            }
                            Logger2.info(TAG, "开始加载模板API数据 requestWebModuleApi " + "useCache：" + useCache + " justUseCache：" + justUseCache);
                            mApiModule.requestWebModuleApi(context, useCache, mCallBack, justUseCache);
                        }
                        mUseModule = true;
                        if (!NetworkUtils.isNetworkAvailable(context)) {
                            String cacheData = null;
                            if (!StringUtils.isBlank(mApiModule.mOrginApi) && !StringUtils.isBlank(mApiModule.mCurrentApi)) {
                                cacheData = FileStorage.readCache(mApiModule.mOrginApi + mApiModule.mH5Url.hashCode(), context);
                            }
                            if (useCache && !TextUtils.isEmpty(cacheData)) {
                                mUseModule = true;
                            } else {
                                mUseModule = false;
                            }
                        }
                        // At this point a false result can only come from the offline check, so
                        // that is the recorded reason.
                        if (!mUseModule) {
                            Logger2.error(TAG, "没有使用模板，当前无网络，并且无api缓存，mywtb_name_full：" + mywtb_name_full + " configData是：" + configData);
                            WebViewController.getInstance().getWebViewManager().setCurrentWebModuleInfo(false,false, mywtb_name_full, configData, null,"当前无网络，并且无api缓存");
                        }
                        if(callback!=null) {
                            callback.onCallback(mUseModule);
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        if(callback!=null) {
                            callback.onUseTemplate(false);
                            callback.onCallback(false);
                        }
                    }
                }
            });
        } catch (Exception e1) {
            // Covers failures before the config callback, such as parsing the URL or the getConfig
            // call itself.
            e1.printStackTrace();
            if(callback!=null) {
                callback.onUseTemplate(false);
                callback.onCallback(false);
            }
        }

    }

    /**
     * 按当前环境获取模板配置中的原始api，未配置时使用api字段
     *
     * @param configJson
     * @return
     */
    private String getOriginApi(JSONObject configJson) {
        // Test builds read "testApi" and pre-release builds read "yfApi". When either of those is
        // absent, optString yields "", which is blank and so falls back to "api"; in any other
        // environment, "api" is used directly.
        String url = null;
        if (ConfigManager.getInstance(AppContextHolder.getContext()).isTest()) {
            url = configJson.optString("testApi");
        } else if (ConfigManager.getInstance(AppContextHolder.getContext()).isPreRelease()) {
            url = configJson.optString("yfApi");
        }
        if (StringUtils.isBlank(url)) {
            url = configJson.optString("api");
        }
        return url;
    }

    /**
     * 使用模板请求api数据
     *
     * @param webView
     */
    @Deprecated
    public void loadApi(WebView webView) {
        Logger2.info("WebModule", "loadApi loadData");
        // The API module needs the WebView before loadData so it has a target for the data.
        mApiModule.setWebView(webView);
        mApiModule.loadData();
    }

    /**
     * 刷新api数据
     *
     * @param context
     */
    public void refreshApi(Context context) {
        // The three-argument overload is called with useCache false, so a refresh does not use the
        // cached API data.
        mApiModule.requestWebModuleApi(context, false, mCallBack);
    }

    /**
     * 加载模板html
     *
     * @param webview
     */
    public void loadHtml(CustomWebView webview) {
        mHtmlModule.loadData(webview);
    }

    public WebApiModule getApiModule() {
        return mApiModule;
    }

    public WebView getApiWebView() {
        return mApiModule.getWebView();
    }

    public WebHtmlModule getHtmlModule() {
        return mHtmlModule;
    }

    public boolean isUseModule() {
        return mUseModule;
    }

    public HashMap getWebViewHeader() {
        return webviewHeader;
    }

    public void setWebViewHeader(HashMap webviewHeader) {
        this.webviewHeader = webviewHeader;
    }

    public void setApiCallBack(WebModuleApiCallback callBack) {
        mApiCallBack = callBack;
    }

    /**
     * 保存当前html
     *
     * @param webview
     */
    public void saveHtml(CustomWebView webview) {
        // The HTML is only saved when a current template path is known, because
        // WebModuleJS.showSource builds its file name from that path.
        if (mHtmlModule.getCurrentHtmlDataPath() == null) {
            return;
        }
        // 加载JS代码，拿到源程序
        webview.loadUrl("javascript:window.local_obj.showSource('<head>'+document" +
                ".getElementsByTagName('html')[0].innerHTML+'</head>');");
    }

    public void setCallBack(WebModuleLoadCallback callBack) {
        mCallBack = callBack;
    }

    public void setWebView(CustomWebView view) {
        mApiModule.setWebView(view);
    }

    /**
     * Meant to run when the page has finished loading: it attaches the view and pushes API data
     * only when the new data has not already been loaded, so the page is not given the same data
     * twice.
     */
    public void loadApiWhenPageFinish(WebView view) {
        try {
            mApiModule.setWebView(view);
            if (!mApiModule.isLoadedApiNewData()) {
                Logger2.info("WebModule", "loadApiWhenPageFinish mApiModule.loadData");
                mApiModule.loadData();
            }

        } catch (Exception e) {
            // Errors are only printed, so a failure here never reaches the page-load handling.
            e.printStackTrace();
        }
    }

    @Deprecated
    public String getTestToastString() {
        // Always returns an empty string.
        return "";
    }
}
