/*
 * Loads an offline web module into a CustomWebView: the module's HTML is read from local storage
 * and injected with loadDataWithBaseURL, then the module's API is fetched and its JSON is pushed
 * into the page as a script string built by WebViewJSUtil. loadWebModule resolves the module from
 * the URL's mywtb_name parameter and a per-module config keyed by URL path, and it returns before
 * the background work runs. It records state in public fields that reloadApi and saveHtml reuse
 * later. saveHtml has the page send back its current DOM through WebModuleJS, which writes it to
 * an "-cache.html" file beside the index. When that file exists, the next loadWebModule reads it
 * instead of the index and calls loadWebModuleApi with refresh=true.
 */
package com.oblatia.framework.ui.webview.module;

import android.content.Context;
import android.net.Uri;

import app.AppContextHolder;

import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.io.FileStorage;
import com.oblatia.framework.ui.http.HostConfig;
import com.oblatia.framework.ui.webview.util.WebViewJSUtil;
import com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView;
import com.oblatia.sdk.common.http.mountain.HttpResult;
import com.oblatia.sdk.common.http.mountain.Mountain;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import java.io.File;

import okio.Okio;

import org.json.JSONObject;

/**
 * webModule 对应webview功能容器
 */
@Deprecated
public class WebModule {
    /**
     * Receiver that saveHtml registers as the "HTMLOUT" JavaScript interface.
     */
    public WebModuleJS mWebModuleJS;
    /**
     * Set inside loadWebModule's background task rather than on the calling thread, so it is null
     * until that task has run.
     */
    public String mCurrentHtmlDataPath;//当前module index.html的路径 用以获取第二次的缓存
    /**
     * These three fields are recorded on each loadWebModuleApi call so that reloadApi can repeat
     * the last request. mCurrentAPI stays null until the first call.
     */
    public String mCurrentAPI;//当前module api
    public String mQuery;//api问号后加的字符串
    public String mApiKey;//获取缓存识别字段

    public WebModule() {
        mWebModuleJS = new WebModuleJS();
    }

    /**
     * Returns true as soon as the background load has been submitted. False means the URL names no
     * module, the module has no config, the config has no entry for this path, or parsing threw.
     * The HTML load and the API fetch run later on a TaskManager task, so true says nothing about
     * whether they succeed.
     */
    @Deprecated
    public boolean loadWebModule(final Context context, final CustomWebView mCustomWebView, final String url) {
        Logger2.debug("webviewmodule", "loadWebModule start" + System.currentTimeMillis());
        try {
            final Uri mCurrentUri = Uri.parse(url);
            final String fullmodulename = mCurrentUri.getQueryParameter("mywtb_name");
            if (StringUtils.isBlank(fullmodulename)) {
                return false;
            }
            // Config lookup uses "mywtb_name=<name>" as its key, for example "mywtb_name=shop".
            // The same string selects the module directory and prefixes the API cache key.
            final String modulename = StringUtils.concat("mywtb_name=", fullmodulename);
            final String config = WebModuleUtils.getInstance().getConfig(context, modulename);
            if (StringUtils.isBlank(config)) {
                return false;
            }
            // The config is a JSON object keyed by page path without its leading slash; for
            // ".../home/index" the entry "home/index" is read.
            String path = mCurrentUri.getPath();
            if (StringUtils.startsWith(path, "/")) {
                path = path.substring(1, path.length());
            }
            final JSONObject mJSONObject = new JSONObject(config).optJSONObject(path);
            if (mJSONObject == null) {
                return false;
            }
            TaskManager.getInstance().submitRunnable(String.valueOf(System.currentTimeMillis()), new Runnable() {
                @Override
                public void run() {
                    try {
                        String webModuleDir = WebModuleUtils.getInstance().getWebModuleDir(context, modulename);
                        //读取data 内容
                        String indexname = mJSONObject.optString("index");
                        File mDataFile = new File(webModuleDir + File.separator + indexname);
                        mCurrentHtmlDataPath = webModuleDir + File.separator + indexname;
                        File tempHtmlFile = new File(mCurrentHtmlDataPath + "-cache.html");
                        boolean mTempCacheFileFlag = false;
                        // A saved "-cache.html" copy written through saveHtml takes precedence
                        // over the config's index file. The flag later makes loadWebModuleApi run
                        // as a refresh.
                        if (tempHtmlFile.exists()) {
                            mDataFile = tempHtmlFile;
                            mTempCacheFileFlag = true;
                        }
                        // Reads the whole file as UTF-8. A missing file throws, and the catch
                        // below ends the task with nothing loaded.
                        String htmlData = Okio.buffer(Okio.source(mDataFile)).readUtf8();
                        if (htmlData == null) {
                            return;
                        }
                        String api_orgin = getOriginApi(mJSONObject);//获取对应的url_load
                        String query = mCurrentUri.getEncodedQuery();//获取后面要添加的queryData
                        String finalLoadUrl = url;//最终加载的url
                        final String mFileAbsolutePath = mDataFile.getAbsolutePath();
                        if (StringUtils.contains(mCurrentUri.getQueryParameter("mywtb_fileonly"), "1")) {
                            //mywtb_fileonly=1时使用本地文件地址
                            finalLoadUrl = "file://" + mCurrentUri.getHost() + mFileAbsolutePath;
                            if (!StringUtils.isBlank(mCurrentUri.getEncodedQuery())) {
                                finalLoadUrl = finalLoadUrl + "?" + query;
                            }
                            if (StringUtils.contains(finalLoadUrl, "?")) {
                                finalLoadUrl += "&" + "mywtb_loading=1";
                            } else {
                                finalLoadUrl += "?" + "mywtb_loading=1";
                            }
                        } else {
                            if (StringUtils.contains(finalLoadUrl, "?")) {
                                finalLoadUrl += "&" + "mywtb_loading=1";
                            } else {
                                finalLoadUrl += "?" + "mywtb_loading=1";
                            }
                        }
                        if (StringUtils.contains(api_orgin, "?")) {
                            api_orgin += "&" + query;
                        } else {
                            api_orgin += "?" + query;
                        }
                        Logger2.debug("webviewmodule", "loadDataWithBaseURL statrt" + System.currentTimeMillis());
                        // The HTML is shown before the API request is started; the data reaches
                        // the page later through loadUrl in loadWebModuleApi.
                        mCustomWebView.loadDataWithBaseURL(finalLoadUrl, htmlData, "text/html", "UTF-8", null);
                        Logger2.debug("webviewmodule", "loadDataWithBaseURL end" + System.currentTimeMillis());
                        loadWebModuleApi(context, mCustomWebView, modulename + mCurrentUri.getPath(), api_orgin, query, mTempCacheFileFlag);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Picks testApi in test builds and yfApi in pre-release builds, as reported by ConfigManager.
     * It falls back to api when that field is missing or empty, because optString returns "" for
     * absent keys. All other builds always use api.
     */
    private String getOriginApi(JSONObject mJSONObject) {
        String api_orgin = null;
        if (ConfigManager.getInstance(AppContextHolder.getContext()).isTest()) {
            api_orgin = mJSONObject.optString("testApi");
        } else if (ConfigManager.getInstance(AppContextHolder.getContext()).isPreRelease()) {
            api_orgin = mJSONObject.optString("yfApi");
        }
        if (StringUtils.isEmpty(api_orgin)) {
            api_orgin = mJSONObject.optString("api");
        }
        return api_orgin;
    }

    /**
     * Records the request for reloadApi, then fetches on a TaskManager task. With refresh=true,
     * the cached-response read is skipped and a failed fetch still notifies the page.
     */
    public void loadWebModuleApi(final Context context, final CustomWebView mCustomWebView, final String apikey, final String api_orgin, final String query, final boolean refresh) {
        mCurrentAPI = api_orgin;
        mQuery = query;
        mApiKey = apikey;
        TaskManager.getInstance().submitRunnable(String.valueOf(System.currentTimeMillis()), new Runnable() {
            @Override
            public void run() {
                try {

                    //回调通知wtbinfo，并获取data
                    if (!refresh) {
                        String mCacheNetJson = FileStorage.read(apikey, context);
                        if (mCacheNetJson != null) {
                            String finalData = WebViewJSUtil.getLoadDataJsString(mCacheNetJson, WebModuleUtils.gernateWebInfoData(true, 0));
                        }
                    }

                    String data = null;
                    Uri mCurrentUri = Uri.parse(HostConfig.applyEnvironmentHost(api_orgin));
                    String host = mCurrentUri.getScheme() + "://" + mCurrentUri.getHost();
                    String path = null;
                    if (!StringUtils.isBlank(mCurrentUri.getPath())) {
                        path = mCurrentUri.getPath();
                    }
                    if (!StringUtils.isBlank(query)) {
                        path += "?" + query;
                    }
                    if (StringUtils.startsWith(path, "/")) {
                        path = path.substring(1, path.length());
                    }
                    String api = apikey;
                    Logger2.debug("webviewmodule", "loadapi start" + System.currentTimeMillis());
                    //data 存在 那么获取回来的数据，并写入到缓存中去
                    HttpResult mHttpResult = null;
                    int code = 0;
                    try {
                        mHttpResult = Mountain.newInstance(host, null).newRequest().method("GET").path(path).build().execute();
                        if (mHttpResult != null) {
                            code = mHttpResult.getRawResponse().code();
                            // Any status from 200 to 400 inclusive counts as success: the body is
                            // stored under the cache key and the code reported to the page is
                            // reset to 0. Other statuses keep their own code, and an exception
                            // reports -1.
                            if (code >= 200 && code <= 400) {
                                data = mHttpResult.getBody();
                                FileStorage.write(api, data, context);
                                code = 0;
                            }
                        }
                    } catch (Exception e) {
                        code = -1;
                        e.printStackTrace();
                    }
                    Logger2.debug("webviewmodule", "loadapi end" + System.currentTimeMillis());
                    Logger2.debug("webviewmodule", "loadurl start" + System.currentTimeMillis());
                    //通知app，当前页面wtbInfo给出来
                    if (data != null) {
                        String finalData = WebViewJSUtil.getLoadDataJsString(data, WebModuleUtils.gernateWebInfoData(false, code));
                        mCustomWebView.loadUrl(finalData);
                    } else if (refresh) {
                        String finalData = WebViewJSUtil.getLoadDataJsString("{}", WebModuleUtils.gernateWebInfoData(false, code));
                        mCustomWebView.loadUrl(finalData);
                    }
                    Logger2.debug("webviewmodule", "loadurl end" + System.currentTimeMillis());


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Repeats the last loadWebModuleApi request with refresh=true; it does nothing before any
     * request has been made.
     */
    public void reloadApi(Context context, CustomWebView mCustomWebView) {
        if (mCurrentAPI == null) {
            return;
        }
        loadWebModuleApi(context, mCustomWebView, mApiKey, mCurrentAPI, mQuery, true);
    }

    /**
     * 更新缓存文件 *-cache.html
     */
    public void saveHtml(CustomWebView mCustomWebView) {
        // The target file sits beside the module's index, so the next loadWebModule for this page
        // reads the saved copy instead.
        mWebModuleJS.setFile(mCurrentHtmlDataPath + "-cache.html");
        mCustomWebView.removeJavascriptInterface("HTMLOUT");
        mCustomWebView.addJavascriptInterface(mWebModuleJS, "HTMLOUT");

        // The page passes its full outer HTML to WebModuleJS.processHTML, which writes it to the
        // file set above.
        mCustomWebView.loadUrl("javascript:HTMLOUT.processHTML(document.documentElement.outerHTML);");
    }

}
