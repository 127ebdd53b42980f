/*
 * Prefetches web and RN resources so a WebView can later serve them from a local cache.
 * prefetchUri reads a JSON "params" query value and either asks RnProtocol to prefetch a known RN
 * path or handles a web URL, either by parsing its HTML with Jsoup for css/js URLs or by
 * preloading a template through WebModuleUtils. downloadPrefetchDataByUrl instead asks a server
 * for target-to-resource lists. Every resource download goes through downloadCacheResource and
 * WebViewCacheManager. Dedupe state is shared: the instance set mDownloadedSet covers resource
 * URLs, while the static sets mEverPrefetchList (page URLs and RN paths) and mEverSendPrefetchList
 * (RN data events) last for the whole process.
 */
package com.oblatia.framework.ui.webview.preload;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;

import com.oblatia.app.common.http.CommonHttpClient;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.base.FrameworkManager;
import com.oblatia.framework.http.HttpParams2;
import com.oblatia.framework.http.HttpSignHelper;
import com.oblatia.framework.http.RequestHelper;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.producer.Producer;
import com.oblatia.framework.ui.protocol.RnProtocol;
import com.oblatia.framework.ui.webview.QuavolixWebViewClient;
import com.oblatia.framework.ui.webview.cache.WebCacheHelper;
import com.oblatia.framework.ui.webview.cache.WebViewCacheManager;
import com.oblatia.framework.ui.webview.module.WebModuleUtils;
import com.oblatia.sdk.common.http.HttpBizProtocol;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.JsonRequestParams;
import com.oblatia.sdk.common.http.RequestParams;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import door.DoorPref;
import door.DoorServer;

import org.jsoup.Jsoup;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.nodes.Element;

import app.AppContextHolder;
import json.JsonUtils;

/**
 * Process-wide singleton obtained through getInstance; it overrides getHttpBizProtocol to supply
 * signed, authenticated request params.
 */
public class PrefetchResourcesTool extends FrameworkManager {

    /**
     * Created lazily by getInstance and never reset.
     */
    private static PrefetchResourcesTool mInstance;
    /**本地空间缓存的key*/
    private final String SP_PREFETCH_RESOURCE = "sp_prefetch_resource";
    private WebViewCacheManager mCacheManager = null;
    private Context mContext = null;
    /**
     * Endpoint descriptor whose URL and method are read when building the request in
     * downloadPrefetchDataByUrl.
     */
    public static DoorServer GET_METHOD_GET_PREFETCH = new DoorServer("https://news-node.example", "/api/turbo/prefetch", 0);
    private final String TAG = "PrefetchResourcesTool";
    /**
     * Its protocol is the base that getHttpBizProtocol adds auth params to.
     */
    private CommonHttpClient httpProtocolHelper;
    /**已经完成Fetch的任务列表*/
    private HashSet<String> mDownloadedSet = new HashSet<>();
    /** 记录缓存预加载任务的任务列表 */
    private static HashSet<String> mEverPrefetchList = new HashSet<>();
    /** 记录发送RN预加载任务数据的任务 */
    private static HashSet<String> mEverSendPrefetchList = new HashSet<>();
    /** 预加载RN的path */
    private static String[] mRnTags={
            "/tools/applet/hieron/yima",
            "/tools/applet/astro",
            "/tools/applet/calorie",
            "/tools/applet/life",
            "/tools/applet/task",
            "/novel/index",
            "/novel/chapter",
            "/novel/introduce",
    };


    /**
     * Switches to the application context, so the long-lived singleton keeps that rather than
     * whatever context the holder returns.
     */
    private PrefetchResourcesTool() {
        mContext = AppContextHolder.getContext();
        mContext = mContext.getApplicationContext();
        mCacheManager = WebViewCacheManager.getInstance(mContext);
        httpProtocolHelper = new CommonHttpClient(mContext);
    }

    /**
     * Synchronized so that two threads making the first call at the same time still create only
     * one instance.
     */
    public static synchronized PrefetchResourcesTool getInstance() {
        if (mInstance == null) {
            mInstance = new PrefetchResourcesTool();
        }
        return mInstance;
    }

    /**
     * Plain substring match in array order, and the first hit wins; a URL containing
     * "/novel/chapter" returns that entry, and one matching no entry returns null. url must be
     * non-null, which prefetchUri checks before calling.
     */
    private static String getRnProtocolPath(String url){
        for (String s:mRnTags){
            if(url.contains(s)){
                return s;
            }
        }
        return null;
    }

    /**
     * 是否是预加载的资源，css+js
     */
    private boolean isPreloadResourceType(String url) {
        if (StringUtil.isBlank(url))
            return false;
        // Lowercasing makes both the extension test and the opt-out marker case-insensitive, so
        // "APP.JS" is accepted.
        url = url.toLowerCase();
        if (url.contains("imycache_off=1")) {
            return false;
        }
        // For example, "a.js?v=3" passes through ".js?", while "a.json" and "a.jsp?x=1" fail all
        // four tests.
        if (url.endsWith(".css") || url.endsWith(".js") || url.contains(".css?") || url.contains(".js?")) {
            return true;
        }

        return false;
    }

    /**
     * 可以拦截的URL
     */
    public boolean canInterceptRequest(String url,String cacheResourceKey) {
        // Only the cache key decides the result, and url is not consulted; a blank key means the
        // request is not intercepted.
        if(StringUtil.isBlank(cacheResourceKey)){
            return false;
        }
        return WebCacheHelper.getInstance().hasCache(cacheResourceKey);
    }

    private void downloadCacheResource(String url) {
        // 过滤空的
        if (StringUtils.isNull(url)) {
            return;
        }
        // 过滤本次曾经下载过的
        if (mDownloadedSet.contains(url)) {
            return;
        }
        // The cache key comes from the URL, and hasDownload receives both the key and the URL.
        String md5 = WebViewCacheManager.getKeyFromUrl(url);
        // 判断是否已经下载了，已经缓存了就不再缓存了
        if (mCacheManager.hasDownload(md5, url)) {
            Logger2.debug(TAG, "已经缓存了，不再解析资源=> %s ",url);
            return;
        } else {
            if (mDownloadedSet.contains(url)) {
                return;
            } else {
                // The URL is marked before downloading so that a repeat call during the download
                // is skipped; on failure it is removed again, allowing a later call to retry.
                mDownloadedSet.add(url);
            }
            // 如果是被过滤的资源，不添加缓存
            if (QuavolixWebViewClient.isRejectUrl(url, null)) {
                Logger2.debug(TAG, "不需要下载这个资源=> %s ",url);
                return;
            }
            Logger2.debug(TAG, "Preload下载资源=> %s ",url);
            // A null return counts as a failed download.
            if (mCacheManager.downloadForWebview(url) == null) {
                Logger2.debug(TAG, "未下载成功，资源=> %s ",url);
                mDownloadedSet.remove(url);
            }else{
                Logger2.debug(TAG, "下载成功，资源=> %s ",url);
            }
        }
    }

    /**
     * 传入一个URL，把里面的资源获取出来预先加载
     */
    private void preloadUrls(String[] preloadUrls) {
        // Each page URL is recorded in the static set before it is fetched, and a fetch that
        // throws does not remove it, so a page is attempted at most once per process.
        for (String url : preloadUrls) {
            if (mEverPrefetchList.contains(url)) {
                continue;
            }
            mEverPrefetchList.add(url);
            AppContextHolder.getContext();
            try {
                // A blocking network fetch and parse on the calling thread, which is why
                // prefetchUri passes true to run it as a background task.
                Element document = Jsoup.connect(url).get();
                // The set collapses a resource that is referenced by several elements or
                // attributes.
                HashSet<String> preloadResources = new HashSet<>();
                // script, img, embed, audio,video,input
                AbstractCollection<Element> srcElements = document.select("[src]");
                AbstractCollection<Element> dataSrcElements = document.select("[data-src]");
                // Images and other src targets are also collected, but isPreloadResourceType keeps
                // only css and js URLs.
                AbstractCollection<Element> cssElements = document.select("link[href]");
                for (Element element : srcElements) {
                    // The "abs:" prefix resolves a relative value such as "static/app.js" against
                    // the page URL, giving an absolute URL.
                    String resourceUrl = element.attr("abs:src");
                    if (isPreloadResourceType(resourceUrl)) {
                        preloadResources.add(resourceUrl);
                    }
                }
                for (Element element : dataSrcElements) {
                    String resourceUrl = element.attr("abs:data-src");
                    if (isPreloadResourceType(resourceUrl)) {
                        preloadResources.add(resourceUrl);
                    }
                }
                for (Element element : cssElements) {
                    String resourceUrl = element.attr("abs:href");
                    if (isPreloadResourceType(resourceUrl)) {
                        preloadResources.add(resourceUrl);
                    }
                }
                Logger2.debug(TAG, "url : " + url + " , preload res size : " + preloadResources.size());
                downloadAllResources(preloadResources);
            } catch (Exception e) {
                // A failure on one page is printed, and the loop moves on to the next URL.
                e.printStackTrace(System.out);
            }
        }
    }

    /**
     * 一个Pro可以对应多个资源，解析为 targetUrl 到资源集合的映射
     */
    private HashMap<String, HashSet<String>> updatePrefetchData(String json) {
        // Expects {"data":[{"targetUrl":...,"resources":[...]}]}. A missing "data" or "resources"
        // array or a missing "targetUrl" makes getJSONArray or getString throw, which stops
        // parsing and returns only the entries built so far. A repeated targetUrl replaces the
        // earlier one, and entries whose targetUrl is blank are dropped.
        HashMap<String, HashSet<String>> prefetchs = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray arrayData = jsonObject.getJSONArray("data");
            if (arrayData != null) {
                int length = arrayData.length();
                for (int i = 0; i < length; i++) {
                    JSONObject jsonObject2 = arrayData.optJSONObject(i);
                    if (jsonObject2 == null) {
                        continue;
                    }
                    String targetUrl = jsonObject2.getString("targetUrl");// 预加载Url
                    HashSet<String> resourceList = new HashSet<String>();
                    JSONArray resourceJsonArray = jsonObject2.getJSONArray("resources");
                    if (resourceJsonArray != null) {
                        int length2 = resourceJsonArray.length();
                        for (int j = 0; j < length2; j++) {
                            String pathAndUrl = resourceJsonArray.getString(j);
                            resourceList.add(pathAndUrl);
                        }
                    }
                    if (!StringUtils.isNull(targetUrl)) {
                        prefetchs.put(targetUrl, resourceList);
                    }
                }
            }
        } catch (Exception e) {
        }
        return prefetchs;
    }

    /**
     * @param prefetchUrls
     * @param isSyncExcute 为true时在后台任务中解析，否则在当前线程解析
     */
    public void downloadPrefetchDataByParseHtml(final String[] prefetchUrls, boolean isSyncExcute) {
        // A null or empty array does nothing. When isSyncExcute is true the parse is queued on
        // TaskManager under the name "parse-preload-html"; otherwise it blocks the caller.
        if (prefetchUrls != null && prefetchUrls.length > 0) {
            if (isSyncExcute) {
                TaskManager.getInstance().submitRunnable("parse-preload-html", new Runnable() {
                    @Override
                    public void run() {
                        preloadUrls(prefetchUrls);
                    }
                });
            } else {
                preloadUrls(prefetchUrls);
            }
        }
    }

    /**
     * 预加载 JS\CSS
     */
    public void downloadPrefetchDataByParseHtml(ArrayList<String> prefetchUrls, boolean isSyncExcute) {
        // Copies the list into an array and delegates, so both overloads behave the same.
        if (prefetchUrls != null && prefetchUrls.size() > 0) {
            String[] urls = new String[prefetchUrls.size()];
            prefetchUrls.toArray(urls);
            downloadPrefetchDataByParseHtml(urls, isSyncExcute);
        }
    }

    /**
     * 获取预加载数据
     */
    public void downloadPrefetchDataByUrl(final String[] prefetchUrls) {
        // onExcute sends {"targetUrls": prefetchUrls} as a signed JSON request, and onFinish
        // parses the response and downloads each listed resource. An exception in onExcute is
        // printed and leaves the result null.
        TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {

            @Override
            public Object onExcute() {
                HttpResult result = null;
                try {
                    HttpParams2 httpParams = getHttpBizProtocol();
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("targetUrls", prefetchUrls);
                    // Version params are applied to an empty RequestParams, then applyForStatus
                    // turns them into the protocol object that is passed to requestWithoutParse
                    // along with the JSON body.
                    RequestParams request = HttpSignHelper.applyVersionParams(GET_METHOD_GET_PREFETCH.getUrl(), new RequestParams(null), httpParams);
                    HttpBizProtocol httpProtocol = HttpSignHelper.applyForStatus(request, httpParams, GET_METHOD_GET_PREFETCH.getMethod());

                    result = requestWithoutParse(new HttpHelper(), GET_METHOD_GET_PREFETCH.getUrl(), GET_METHOD_GET_PREFETCH.getMethod(), httpProtocol, new JsonRequestParams(map));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            }

            @Override
            public void onFinish(Object result) {
                try {
                    HashMap<String, HashSet<String>> prefetchlist = null;
                    HttpResult result_ = (HttpResult) result;
                    if (HttpResult.isSuccess(result_)) {
                        // The raw result's string form is the JSON text parsed by
                        // updatePrefetchData.
                        String resultAsString = result_.getResult().toString();
                        prefetchlist = updatePrefetchData(resultAsString);
                    }
                    if (prefetchlist != null && prefetchlist.size() > 0) {
                        // Only the resource sets are used; the target URLs serve as map keys only.
                        for (String key : prefetchlist.keySet()) {
                            HashSet<String> resources = prefetchlist.get(key);
                            downloadAllResources(resources);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 下载所有预加载资源
     */
    public void downloadAllResources(HashSet<String> Resources) {

        // A null or empty set is ignored, and every URL goes through downloadCacheResource, so its
        // dedupe and cache checks apply.
        if (Resources != null && Resources.size() > 0) {
            for (String url : Resources) {
                downloadCacheResource(url);
            }
        }
    }

    @Override
    public HttpParams2 getHttpBizProtocol() {
        // Combines the client's base protocol with auth params from RequestHelper.
        HttpParams2 params = RequestHelper.addAuthParams(mContext, httpProtocolHelper.getProtocol());
        return params;
    }

    /**
     * 预加载Uri
     */
    public void prefetchUri(String url) {
        if (!StringUtils.isNull(url)) {
            //1、解析url
            Uri uri = Uri.parse(url);
            // The "params" value is decoded with JsonUtils.decode and parsed as JSON. If that
            // fails, argsObject stays null, so an RN prefetch can still run without sending its
            // data event, while the web branch is skipped.
            String params = uri.getQueryParameter("params");
            JSONObject argsObject = null;
            try {
                String argsStr = JsonUtils.decode(params);
                argsObject = new JSONObject(argsStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
            String rnPath = getRnProtocolPath(url);
            // 判断是否是RN资源
            if(!StringUtils.isNull(rnPath) && !mEverPrefetchList.contains(rnPath)){
                // 判断 arm64位，避免闪退
                boolean isAllowPrefetch = DoorPref.getInstance(mContext).getBoolean("allowPrefetchCpuArm64", false);
                // With the preference at its default of false, any device reporting at least one
                // 64-bit ABI returns here; prefetch continues only when the preference is true or
                // no 64-bit ABI is reported.
                if (!isAllowPrefetch && Build.SUPPORTED_64_BIT_ABIS != null && Build.SUPPORTED_64_BIT_ABIS.length > 0) {
                    Logger2.debug(TAG, "CPU架构是ARM64,避免闪退,不允许预加载RN : [rnPath : " + rnPath + "]");
                    return;
                }
                Logger2.debug(TAG, "预加载RN : [rnPath : " + rnPath + "]");
                // The path is marked before the asynchronous prefetch so that repeat calls are
                // skipped meanwhile, and onException removes it so a later prefetchUri can retry.
                mEverPrefetchList.add(rnPath);
                // argsObject is assigned inside a try block, so it is not effectively final, and
                // the anonymous listener needs this final copy.
                JSONObject paramsJsonObj = argsObject;
                ProtocolInterpreter.getDefault().create(RnProtocol.class).prefetch(rnPath, new Producer.ProducerListener() {
                    @Override
                    public void onException(String url,  Exception ex) {
                        // 预加载失败，把已执行的url移除,重新预加载
                        mEverPrefetchList.remove(rnPath);
                        Logger2.debug(TAG, "预加载RN失败 : [rnPath : " + rnPath + "]");
                    }

                    @Override
                    public void onFinish(final String shareBridgeKey) {
                        // Sends the data event at most once per RN path per process, and only when
                        // params were parsed.
                        if(!mEverSendPrefetchList.contains(rnPath) && paramsJsonObj != null ){
                            if (!mEverSendPrefetchList.contains(rnPath)) {
                                mEverSendPrefetchList.add(rnPath);
                                Logger2.debug(TAG, "延迟2秒，发送:onAppletDataPrefetchStart , 预加载RN数据 : [rnPath : " + rnPath + "]");
                                // new Handler() binds to the Looper of the thread running
                                // onFinish. After 2000 ms it sends "onAppletDataPrefetchStart"
                                // with the parsed params to the bridge identified by
                                // shareBridgeKey.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        ProtocolInterpreter.getDefault().create(RnProtocol.class).sendEvent(shareBridgeKey,"onAppletDataPrefetchStart", paramsJsonObj);
                                    }
                                }, 2000);
                            }
                        }
                    }
                });
            }
            else if(argsObject != null){
                try {
                    // 2、预加载主逻辑
                    String webUrl = argsObject.getString("url");
                    if (!StringUtils.isNull(webUrl)) {
                        // A web URL that carries the mywtb_name query parameter is treated as a
                        // template name and preloaded as a web module; otherwise the page itself
                        // is parsed in the background.
                        String template = Uri.parse(webUrl).getQueryParameter("mywtb_name");
                        // 预加载网页
                        if (StringUtils.isNull(template)) {
                            Logger2.debug(TAG, "预加载网页 : [webUrl : " + webUrl + "]");
                            downloadPrefetchDataByParseHtml(new String[]{webUrl}, true);
                        }
                        //加载Template
                        else {
                            Logger2.debug(TAG, "预加载模板 : [mywtb_name : " + template + "]");
                            WebModuleUtils.getInstance().preloadWebModule(template);
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
    }

}
