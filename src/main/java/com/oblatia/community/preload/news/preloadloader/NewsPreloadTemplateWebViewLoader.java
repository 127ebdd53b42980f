/*
 * Preloads HTML templates for news pages and fills them with API data through one process-wide
 * instance. preloadTemplateHtml checks that the template package named by the URL's mywtb_name
 * parameter is released and current, then reads its config.json. It stores either the HTML text or
 * a file URL in an in-memory cache keyed by that name, which getCachedTemplate later serves.
 * loadTemplateApiDataAndRefresh resolves the page's API address from the same config.json on a
 * background task; refreshTemplate then injects stored response data into a CustomWebView, fetches
 * fresh data through fetchTemplateApiData, or both. API responses are shared through FileStorage
 * under the config's raw API address plus the page URL's hashCode; fetchTemplateApiData writes
 * that key and hasCachedApiData, refreshApiDataToWebView and preloadImages read it.
 */
package com.oblatia.community.preload.news.preloadloader;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.oblatia.community.preload.news.comm.NewsWebViewUtils;
import com.oblatia.framework.io.FileStorage;
import com.oblatia.framework.ui.cache.model.StaticResourceModel;
import com.oblatia.framework.ui.configlist.ConfigHelper;
import com.oblatia.framework.ui.http.HostConfig;
import com.oblatia.framework.ui.utils.DrawableCacheUtils;
import com.oblatia.framework.ui.webview.WebViewController;
import com.oblatia.framework.ui.webview.module.WebModuleUtils;
import com.oblatia.framework.ui.webview.util.WebViewJSUtil;
import com.oblatia.framework.ui.webview.webmodule.WebCache;
import com.oblatia.framework.ui.webview.webmodule.WebModuleApiCallback;
import com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView;
import com.oblatia.framework.util.PackageUtil;
import com.oblatia.sdk.common.http.mountain.HttpResult;
import com.oblatia.sdk.common.http.mountain.Mountain;
import com.oblatia.sdk.common.http.mountain.RequestBuilder;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;
import app.AppContextHolder;
import app.FrameworkClient;
import org.jsoup.Jsoup;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import okio.BufferedSource;
import okio.Okio;

import org.json.JSONObject;
import org.jsoup.nodes.Element;

@SuppressLint("ConcatenateStringAtLog")
public class NewsPreloadTemplateWebViewLoader {
    private static final String TAG = "NewsPreloadTemplateManager_WebViewLoader";
    /**
     * Maps the template name (the "mywtb_name=value" string from getTemplateNameFromUrl) to its
     * cached entry. Entries are only added in this class, never replaced or removed, so the first
     * preload of a name decides what is cached.
     */
    private Map<String, CachedTemplate> templateCache = Collections.synchronizedMap(new HashMap<String, CachedTemplate>());

    private boolean toastDisabled; // 是否禁用预加载请求的toast提示

    private NewsPreloadTemplateWebViewLoader() {
        // Read once when the singleton is built, so changing the config switch later does not
        // affect this instance.
        toastDisabled = ConfigHelper.ConfigListUtils.getBoolean(AppContextHolder.getContext(), "disable_news_preload_show_toast");
    }

    /**
     * Holder idiom: INSTANCE is created when the JVM initializes this nested class on the first
     * getInstance call, and class-initialization locking creates it exactly once.
     */
    private static class SingletonHolder {
        private static final NewsPreloadTemplateWebViewLoader INSTANCE = new NewsPreloadTemplateWebViewLoader();
    }

    public static NewsPreloadTemplateWebViewLoader getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Holds one of two shapes. cacheTemplateHtml stores the inline HTML plus the URL to load it
     * under, with onlyFile false. cacheHtmlOnlyFile stores only a file URL in htmlPath, with
     * onlyFile true. Fields the chosen path does not set stay null.
     */
    public class CachedTemplate {
        private String html;
        private String baseUrl;
        private String htmlPath;
        private boolean onlyFile;
        private String templateName;

        public String getBaseUrl() {
            return baseUrl;
        }

        public String getHtml() {
            return html;
        }

        public String getHtmlPath() {
            return htmlPath;
        }

        public String getTemplateName() {
            return templateName;
        }

        public boolean isOnlyFile() {
            return onlyFile;
        }

        public void setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
        }

        public void setHtml(String html) {
            this.html = html;
        }

        public void setHtmlPath(String htmlPath) {
            this.htmlPath = htmlPath;
        }

        public void setOnlyFile(boolean onlyFile) {
            this.onlyFile = onlyFile;
        }

        public void setTemplateName(String templateName) {
            this.templateName = templateName;
        }
    }

    /**
     * 获取模板配置json数据中的配置信息
     *
     * @param key
     * @return
     */
    private String getConfigValue(String url, String key) {
        // Looks up a field of this page's entry in the template's config.json. The URL path, minus
        // one leading slash, is the object key: path "/news/detail.html" selects
        // configJson["news/detail.html"], and key "api" returns its "api" string. Returns null
        // when the URL has no template name, the template is not released, the config is empty,
        // the path has no entry, or parsing throws. optString gives "" when the entry exists but
        // lacks the key.
        try {
            String template_Name = getTemplateNameFromUrl(url);
            if (StringUtils.isNull(template_Name)) {
                Logger2.info(TAG, "getConfigApi，但链接里没包含模板名称：" + url);
                return null;
            }
            if (!WebModuleUtils.getInstance().isReleasedTemplateConfigZip(AppContextHolder.getContext(), template_Name)) {
                Logger2.info(TAG, "getConfigApi，此模板尚未释放：" + template_Name);
                return null;
            }
            String configData = WebModuleUtils.getInstance().getTemplateConfigJson(AppContextHolder.getContext(), template_Name);
            if (StringUtils.isEmpty(configData)) {
                Logger2.info(TAG, "getConfigApi，获取configdata为空：" + template_Name);
                return null;
            }

            Uri uri = Uri.parse(url);
            String path = uri.getPath();
            if (StringUtils.startsWith(path, "/")) {
                path = path.substring(1, path.length());
            }
            JSONObject jsonObject = new JSONObject(configData).optJSONObject(path);
            if (jsonObject == null) {
                Logger2.info(TAG, "preloadTemplateHtml，Not Found configJson content ,path：" + path + " configdata:" + configData);
                return null;
            }
            return jsonObject.optString(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取图片类型接口中的图片裁剪参数
     *
     * @param templateUrl
     * @return
     */
    private String getImageCutSuffix(String templateUrl) {
        // Builds the image-crop suffix from the config's "imgCut" value. Text before the first "{"
        // is kept, and the single character after "{" is read as a multiplier, with 2 used if it
        // doesn't parse. The multiplier times the screen width in dp is then appended. For
        // example, "?crop/w/{3}" on a 1080 px screen at density 3 gives "?crop/w/" + 3*360 =
        // "?crop/w/1080". Without "{" or without a value, the result is "".
        String cutParams = "";
        String imgCutValue = getConfigValue(templateUrl, "imgCut");
        if (StringUtils.isNotEmpty(imgCutValue)) {
            int start = imgCutValue.indexOf("{");
            if (start != -1) {
                cutParams = imgCutValue.substring(0, start);
                start = start + 1;
                // Only one character is read, so "{12}" yields a multiplier of 1; a "{" at the
                // very end throws inside the try and leaves the default 2.
                int end = start + 1;
                int imgCutMulitple = 2;
                try {
                    imgCutMulitple = Integer.parseInt(imgCutValue.substring(start, end));
                } catch (Exception e) {
                    Logger2.info(TAG, "获取图片裁剪倍数失败，使用默认裁剪倍数");
                }
                Context context = AppContextHolder.getContext();
                float density = context.getResources().getDisplayMetrics().density;
                // Pixel width divided by density gives the width in dp, which is rounded before
                // multiplying.
                cutParams += imgCutMulitple * Math.round(DeviceUtils2.getDisplayWidth(context) / density);
            }
        }
        return cutParams;
    }

    /**
     * 判断模板是否发生了变化，需要更新
     *
     * @param template_name
     * @return
     */
    private boolean isNeedUpdateTemplate(String template_name) {
        // Compares this template's entry in the "H5SourceModule" list with the src last saved
        // under "web_module_" plus hashKey(reg). Returns true only when an entry whose version
        // contains "template" has reg equal to the name and the saved value differs from its src,
        // including when nothing was saved. A null name, a missing list or any exception yields
        // false.
        try {
            if (StringUtils.isNull(template_name)) {
                return false;
            }
            // 读取H5资源模块配置
            String jsonData = FileStorage.readString("H5SourceModule", AppContextHolder.getContext());
            List<StaticResourceModel> mList = JSON.parseArray(jsonData, StaticResourceModel.class);
            if (mList != null) {
                for (StaticResourceModel mModel : mList) {
                    String src = mModel.src;
                    String version = mModel.version;
                    String reg = mModel.reg;
                    // reg is compared with the whole "mywtb_name=value" string, not with the bare
                    // parameter value.
                    if (!StringUtils.isNull(version) && StringUtils.contains(version, "template")) {
                        if (!StringUtils.isNull(reg) && StringUtils.isEqual(template_name, reg)) {//匹配成功
                            String key = "web_module_" + DrawableCacheUtils.hashKey(reg);
                            String source = FileStorage.readString(key, AppContextHolder.getContext());//获取上次保存的版本更新记录
                            if (!StringUtils.isEqual(source, src)) {//两个source不一致，需要更新
                                Logger2.debug(TAG, "isNeedUpdateTemplate 模板" + template_name + "发生了变化，需要更新,src:" + src + " source:" + source);
                                return true;
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 缓存模板的HTML
     *
     * @param baseUrl
     * @param indexData
     * @param templateName
     */
    private void cacheTemplateHtml(String baseUrl, String indexData, String templateName) {
        try {
            // Does nothing when the name already has an entry, so a later preload with different
            // HTML or a different base URL does not overwrite the first.
            if (!templateCache.containsKey(templateName)) {
                CachedTemplate cachedTemplate = new CachedTemplate();
                cachedTemplate.setHtml(indexData);
                cachedTemplate.setTemplateName(templateName);
                cachedTemplate.setBaseUrl(baseUrl);
                cachedTemplate.setOnlyFile(false);
                Logger2.debug(TAG, " loadHtml 加入模板HTML缓存:" + baseUrl);
                templateCache.put(templateName, cachedTemplate);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过config.json对应的文件，预加载模板静态html（包括发生模板发生了变化，需要重新下载再加载）
     *
     * @param url
     * @return 是否存在对应的config文件路径
     */
    private boolean preloadTemplateHtmlFromConfig(final String url) {
        // The numbered steps run in order. Returns true only after reaching a cache call in step
        // 7, even if that call found an existing entry and stored nothing.
        try {
            String template_name = getTemplateNameFromUrl(url);
            if (StringUtils.isNull(template_name)) {//缺少参数template_name
                Logger2.info(TAG, "链接里没包含模板名称<->:：" + url);
                return false;
            }

            Logger2.debug(TAG, "模板名称:" + template_name);
            // 1.在手动进行预加载之前，先检查此模板的html是否已经创建webview加载过了（因为webview重用的原因，这里如果创建过就不进行预加载了）
            {
                // Preloading is skipped when NewsPreloadWebViewLoader already holds a WebView for
                // this template name.
                if (NewsPreloadWebViewLoader.getInstance().getCachedWebView(template_name) != null) {
                    Logger2.info(TAG, "此模板的html已经创建过webview加载过了,无需再进行预加载<->:" + template_name);
                    return false;
                }
            }

            // 2.判断此模板是否处于刚升级完成，需要更新的状态（如果需要那么重新请求模板资源数据）
            boolean isReleased = WebModuleUtils.getInstance().isReleasedTemplateConfigZip(AppContextHolder.getContext(), template_name);
            // An unreleased template only triggers a debug toast here; the reload itself happens
            // in the next block.
            if (!isReleased) {
                Logger2.info(TAG, "H5SourceModule获取不到，一般情况是Application里的handleWebModuleDoorData");
                NewsWebViewUtils.showDebugToast("door模板没有下载完成，加载异常");
            }
            boolean isNeedUpdate = isNeedUpdateTemplate(template_name);
            if (!isReleased || isNeedUpdate) {
                Logger2.info(TAG, "需要重新加载模板资源");
                // The calling thread waits with no timeout until loadH5Resource invokes the
                // callback, whose single countDown is the only release. The checks below then run
                // on the template as it was just loaded.
                final CountDownLatch latch = new CountDownLatch(1);
                WebModuleUtils.getInstance().loadH5Resource(AppContextHolder.getContext(), template_name, new WebModuleUtils.LoadConfigCallback() {
                    @Override
                    public void onCallback(String configData) {
                        Logger2.info(TAG, "需要重新加载模板资源onCallback.configData=" + configData);
                        latch.countDown();
                    }
                });
                Logger2.info(TAG, "wait 等待模板加载完成");
                latch.await();
                Logger2.info(TAG, "模板加载完成");
            }

            // 3.判断此模板是否正常释放
            isReleased = WebModuleUtils.getInstance().isReleasedTemplateConfigZip(AppContextHolder.getContext(), template_name);
            if (!isReleased) {//直接释放
                Logger2.info(TAG, "此模板尚未释放，现在开始释放1：" + template_name);
                WebModuleUtils.getInstance().loadH5Resource(AppContextHolder.getContext(), template_name);
                return false;
            }

            // 4.判断此模板是否需要更新，如果需要那么开始重新释放
            isNeedUpdate = isNeedUpdateTemplate(template_name);
            if (isNeedUpdate) {
                Logger2.info(TAG, "此模板需要更新，现在开始释放2：" + template_name);
                WebModuleUtils.getInstance().loadH5Resource(AppContextHolder.getContext(), template_name);
                return false;
            }

            // 5.获取config.json文件
            String configData = WebModuleUtils.getInstance().getTemplateConfigJson(AppContextHolder.getContext(), template_name);
            if (StringUtils.isEmpty(configData)) {
                Logger2.info(TAG, "此模板获取configdata为空：" + template_name);
                return false;
            } else {
                Logger2.debug(TAG, "此模板获取configdata为：" + configData);
            }

            // Same path-to-key rule as getConfigValue: one leading slash is removed.
            Uri uri = Uri.parse(url);
            String path = uri.getPath();
            if (StringUtils.startsWith(path, "/")) {
                path = path.substring(1, path.length());
            }
            // 6.解析config.json
            // 6.1 判断此html是否仅使用本地路径
            JSONObject configJson = new JSONObject(configData);
            // onlyFile defaults to true. A top-level "onlyFile" overrides the default, and the
            // page entry's own "onlyFile" below overrides both. For example, top-level false with
            // no page value gives false; top-level false with page true gives true.
            boolean onlyFile = true;
            if (configJson.has("onlyFile")) {
                onlyFile = configJson.optBoolean("onlyFile");
            }

            Logger2.debug(TAG, "是否使用onlyFile：" + onlyFile);

            // 6.2 获取此html的路径模块
            JSONObject jsonObject = configJson.optJSONObject(path);
            if (jsonObject == null) {
                Logger2.info(TAG, "此模板在config.json里没找到对应的配置，path：" + path + " configdata:" + configData);
                return false;
            }
            // 6.3判断此html的本地路径是否存在操作
            if (jsonObject.has("onlyFile")) {
                onlyFile = jsonObject.optBoolean("onlyFile");
            }
            // "index" names the HTML file relative to the template's unpacked directory;
            // preloading stops if that file does not exist.
            String index = jsonObject.optString("index");
            String templateDir = WebModuleUtils.getInstance().getWebModuleDir(AppContextHolder.getContext(), template_name);
            String htmlPath = templateDir + File.separator + index;
            File htmlFile = new File(htmlPath);
            if (!htmlFile.exists()) {
                Logger2.info(TAG, "此模板html路径不存在,不进行预加载：" + htmlPath);
                return false;
            } else {
                Logger2.debug(TAG, "模板html路径存在：" + htmlPath);
            }

            // Inline mode reads the HTML text into memory and caches it together with the
            // network-style URL the WebView should use as its base.
            if (!onlyFile) {
                // 7.html读取加入到内存缓存
                Logger2.debug(TAG, "loadHtmlAndRefresh，读取HTML");
                BufferedSource source = Okio.buffer(Okio.source(htmlFile));
                String string = source.readUtf8();
                if (string == null) {
                    Logger2.info(TAG, "loadHtmlAndRefresh，source.readUtf8() 读取html数据失败");
                    return false;
                }
                int mMode = FrameworkClient.getInstance().getMode();
                // Decoration order is: web params from WebViewController for the current mode,
                // then the environment host, then the env param. buildPreloadUrl uses the same
                // order.
                String url_to_load = url + WebViewController.getInstance().getWebUrlParams(url, mMode);
                url_to_load = HostConfig.applyEnvironmentHost(url_to_load);
                // 可能需要补齐url
                url_to_load = NewsWebViewUtils.appendEnvParam(AppContextHolder.getContext(), url_to_load);
                String fileUrl = uri.getQueryParameter("mywtb_fileonly");
                if (StringUtils.contains(fileUrl, "1")) {//使用文件路径访问
                    url_to_load = "file://" + uri.getHost() + htmlFile.getAbsolutePath();
                    String paramString = uri.getQuery();
                    if (!StringUtils.isEmpty(paramString)) {
                        url_to_load += "?" + paramString;
                    }
                }
                // 需要添加mywtb_loading
                if (StringUtils.contains(url_to_load, "?")) {
                    url_to_load = url_to_load + "&mywtb_loading=1";
                } else {
                    url_to_load = url_to_load + "?mywtb_loading=1";
                }
                cacheTemplateHtml(url_to_load, string, template_name);

                // Only pages whose news_source parameter equals "3" also get a WebView preloaded
                // right away through NewsPreloadWebViewLoader, which receives both the undecorated
                // and the decorated URL.
                if ("3".equals(uri.getQueryParameter("news_source"))) {
                    NewsPreloadWebViewLoader.getInstance().preloadHtml(url, url_to_load, string, template_name);
                }
            } else {//默认
                int mMode = FrameworkClient.getInstance().getMode();
                String fileUrl = "file://" + htmlFile.getAbsolutePath();
                String url_to_load = fileUrl + WebViewController.getInstance().getWebUrlParams(fileUrl, mMode);
                url_to_load = HostConfig.applyEnvironmentHost(url_to_load);
                url_to_load = NewsWebViewUtils.appendEnvParam(AppContextHolder.getContext(), url_to_load);
                // 需要添加mywtb_loading
                if (StringUtils.contains(url_to_load, "?")) {
                    url_to_load = url_to_load + "&mywtb_loading=1";
                } else {
                    url_to_load = url_to_load + "?mywtb_loading=1";
                }
                cacheHtmlOnlyFile(url_to_load, template_name);
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    private void cacheHtmlOnlyFile(String filePath, String templateName) {
        try {
            // Same first-wins rule as cacheTemplateHtml. Only htmlPath, onlyFile and the name are
            // set, so html and baseUrl stay null.
            if (!templateCache.containsKey(templateName)) {

                CachedTemplate cachedTemplate = new CachedTemplate();
                cachedTemplate.setOnlyFile(true);
                cachedTemplate.setTemplateName(templateName);
                cachedTemplate.setHtmlPath(filePath);
                Logger2.debug(TAG, " loadHtmlOnlyFile 加入模板HTML缓存:" + filePath);
                templateCache.put(templateName, cachedTemplate);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 预加载图片
     *
     * @param url_api
     * @param url
     */
    private void preloadImages(String url_api, String url) {
        try {
            // Returns silently when there is no network.
            if (!NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())) {
                return;
            }
            String mSuffix = getImageCutSuffix(url);
            // The crop suffix is appended directly to each image URL, so it is kept only when it
            // starts with "?"; any other configured prefix drops the suffix entirely.
            if (TextUtils.isEmpty(mSuffix) || !mSuffix.startsWith("?")) {
                mSuffix = "";
            }
            // This is the same storage key that fetchTemplateApiData writes after a successful
            // request.
            String key = url_api + url.hashCode();
            String data = FileStorage.readString(key, AppContextHolder.getContext());
            JSONObject json_data = new JSONObject(data);
            // The stored response must be JSON whose data.body holds HTML. Missing fields or no
            // stored data throw into the catch, which only logs.
            String body = json_data.getJSONObject("data").getString("body");
            // Every img src that Jsoup finds is passed to ImageLoader with default options and no
            // listener, so load results are not observed here.
            Iterator imgIterator = Jsoup.parse(body).select("img").iterator();
            String url_d;
            while (imgIterator.hasNext()) {
                url_d = ((Element) imgIterator.next()).attr("src");
                url_d += mSuffix;
                Logger2.info(TAG, String.format("预加载图片开始：url=%s", url_d));
                ImageLoader.getInstance().loadImage(AppContextHolder.getContext(), url_d, new ImageOptions(), null);
            }
        } catch (Exception e) {
            Logger2.info(TAG, "预加载图片失败 e=" + e.toString());
        }

    }

    /**
     * 刷新apidata数据到WebView
     *
     * @param mWebView
     * @param url_api
     * @param url
     * @param isCache
     */
    private void refreshApiDataToWebView(CustomWebView mWebView, String url_api, final String url, boolean isCache
            , WebModuleApiCallback callback, ApiResult apiDataBean) {
        // Reads the response fetchTemplateApiData stored and pushes it into the page. The
        // JavaScript call is built by WebViewJSUtil from that data and from
        // gernateWebInfoData(isCache, 0).
        String key = url_api + url.hashCode();
        String data = FileStorage.readString(key, AppContextHolder.getContext());
        // With stored data but a null WebView, nothing is injected and no callback fires;
        // onApiFail is reported only when stored data is missing.
        if (data != null) {
            if (mWebView != null) {
                String result = WebViewJSUtil.getLoadDataJsString(data, WebModuleUtils.gernateWebInfoData(isCache, 0));
                mWebView.evaluateJavascript(result, null);
                Logger2.debug(TAG, "evaluateJavascript-JS加载2-网络数据填充");
                Logger2.debug(TAG, "refreshApiDataToWebView 填充webview数据:" + result);
                if (isCache) {
                    // 使用缓存
                    if (callback != null)
                        callback.onCacheFinish(url, data);
                } else {
                    // 网络回调
                    if (callback != null) {
                        // apiDataBean's body is non-empty only for a login-invalid response, which
                        // fetchTemplateApiData does not store. In that case the page still
                        // receives the older stored data, while the callback gets the
                        // login-invalid body.
                        if (apiDataBean != null && !StringUtils.isEmpty(apiDataBean.getBody())) {
                            callback.onApiFinish(url, apiDataBean.getBody(), "");
                        } else {
                            callback.onApiFinish(url, data, "");
                        }
                    }
                }
                // This only logs; the JavaScript has already been sent to the WebView.
                if (!mWebView.isOnPageFinish()) {
                    Logger2.info(TAG, "refreshApiDataToWebView-webview未加载完毕，可能会渲染失败，出现白屏之类的问题");
                }
            }
        } else {
            if (callback != null) {
                callback.onApiFail();
            }
        }
    }

    /**
     * 获取模板缓存
     *
     * @param templateName
     * @return
     */
    public CachedTemplate getCachedTemplate(String templateName) {
        try {
            // Returns null for names never cached.
            if (templateCache.containsKey(templateName)) {
                return templateCache.get(templateName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 构建预加载的页面url
     *
     * @param url
     * @return
     */
    public String buildPreloadUrl(String url) {
        Uri uri = Uri.parse(url);
        int mMode = FrameworkClient.getInstance().getMode();
        // Applies the same decoration as the inline branch of preloadTemplateHtmlFromConfig,
        // without the mywtb_fileonly handling.
        String url_to_load = url + WebViewController.getInstance().getWebUrlParams(url, mMode);
        url_to_load = HostConfig.applyEnvironmentHost(url_to_load);
        // 可能需要补齐url
        url_to_load = NewsWebViewUtils.appendEnvParam(AppContextHolder.getContext(), url_to_load);
        // 需要添加mywtb_loading
        if (StringUtils.contains(url_to_load, "?")) {
            url_to_load = url_to_load + "&mywtb_loading=1";
        } else {
            url_to_load = url_to_load + "?mywtb_loading=1";
        }
        return url_to_load;
    }

    /**
     * 从url获取mywtb_name参数
     *
     * @param url
     * @return
     */
    public String getTemplateNameFromUrl(String url) {
        // Returns the parameter together with its name: a URL ending "?mywtb_name=news&id=7" gives
        // "mywtb_name=news". This combined string is the key for templateCache, WebModuleUtils
        // lookups and reg matching. A null URL, a missing or empty parameter, or a parse exception
        // gives "".
        if (url == null) {
            return "";
        }
        try {
            Uri linkUri = Uri.parse(url);
            String mywtb_name = linkUri.getQueryParameter("mywtb_name");
            if (!StringUtils.isEmpty(mywtb_name)) {
                return StringUtils.buildString("mywtb_name=", mywtb_name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 刷新模板html
     *
     * @param mWebView
     * @param url_api
     * @param url
     * @param callback
     */
    public void refreshTemplate(final CustomWebView mWebView, final String url_api, final String url, final boolean isCache, final WebModuleApiCallback callback) {
        try {
            // On the cache path, if stored data exists and a WebView is given, the data is
            // injected and the method returns without calling the API. Here onCacheFinish receives
            // the built JavaScript string, whereas refreshApiDataToWebView passes the raw data.
            if (isCache) {
                // 使用缓存
                String key = url_api + url.hashCode();
                String data = FileStorage.readString(key, AppContextHolder.getContext());
                if (!StringUtils.isNull(data) && mWebView != null) {
                    String result = WebViewJSUtil.getLoadDataJsString(data
                            , WebModuleUtils.gernateWebInfoData(true, 0));
                    mWebView.evaluateJavascript(result, null);
                    Logger2.debug(TAG, "evaluateJavascript-JS加载1-缓存数据填充");
                    Logger2.debug(TAG, "使用缓存加载模板API内容数据 执行load Url进行刷新,mWebView.isOnPageFinish:"
                            + mWebView.isOnPageFinish());
                    if (callback != null) {
                        callback.onCacheFinish(url, result);
                    }

                    if (!mWebView.isOnPageFinish()) {
                        Logger2.info(TAG, "webviwe未加载完毕，可能会渲染失败，出现白屏之类的问题");
                    }

                    return;//本地缓存提前渲染，不加以判断和干预
                }
            }

            // Reaching this point with isCache true means there was no stored data or no WebView.
            if (isCache) {
                Logger2.info(TAG, "加载模板API内容缓存数据失败，改为接口加载");
            }

            // 使用接口
            boolean hasApiData = hasCachedApiData(url_api, url);
            boolean disable_knowledge_refresh_first_without_cache = ConfigHelper.ConfigListUtils.getBoolean(AppContextHolder.getContext(),
                    "disable_knowledge_refresh_first_without_cache");
            if (hasApiData && disable_knowledge_refresh_first_without_cache) {
                refreshApiDataToWebView(mWebView, url_api, url, true, callback, null);
            }

            Logger2.debug(TAG, "请求API数据");
            // fetchTemplateApiData runs in onExcute and onFinish handles its result.
            // fetchTemplateApiData returns an ApiResult on every path, so the cast below gets a
            // non-null value.
            TaskGroupHelper.submit(AppContextHolder.getContext(), new TaskGroupHelper.Task() {
                @Override
                public Object onExcute() {
                    return fetchTemplateApiData(url);
                }

                @Override
                public void onFinish(Object result) {
                    ApiResult apiDataBean = (ApiResult) result;
                    if (apiDataBean.success) {
                        // refreshApiDataToWebView reads back what fetchTemplateApiData has just
                        // stored, and preloadImages runs only after that injection.
                        refreshApiDataToWebView(mWebView, url_api, url, false, callback, apiDataBean);
                        preloadImages(url_api, url);
                    } else {
                        Logger2.info(TAG, "loadTemplateApiDataAndRefresh 加载api数据失败");
                        if (callback != null) {
                            callback.onApiFail();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断是否有缓存的api数据
     *
     * @param url_api 模板API地址
     * @param url    原始链接，包含了很多参数，比如id等等...
     * @return
     */
    public boolean hasCachedApiData(String url_api, String url) {
        try {
            String key = url_api + url.hashCode();
            String data = FileStorage.readString(key, AppContextHolder.getContext());
            if (!StringUtils.isNull(data)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 通过api_link还有mywtb_name参数获取api数据并加载
     * 1.如果有缓存数据的话，优先拿缓存数据刷新模板内容，然后再从接口获取更新一次最新的
     * 2.如果没缓存数据的话，通过mywtb_name获取模板，然后请求接口刷新模板内容
     *
     * @param url
     */
    public void loadTemplateApiDataAndRefresh(final CustomWebView mWebView, final String url, final boolean isCache, final WebModuleApiCallback callback) {
        try {
            Logger2.debug(TAG, "loadTemplateApiDataAndRefresh url:" + url + " 是否使用缓存：" + isCache);
            // 获取配置解析里的api参数
            TaskGroupHelper.submit(AppContextHolder.getContext(), new TaskGroupHelper.Task() {
                @Override
                public Object onExcute() {
                    // getConfigValue reads template files, so it runs in onExcute. onFinish then
                    // hands the resolved address, null if the lookup failed, to refreshTemplate.
                    String url_api = getConfigValue(url, "api");
                    return url_api;
                }

                @Override
                public void onFinish(Object result) {
                    String url_api = (String) result;
                    refreshTemplate(mWebView, url_api, url, isCache, callback);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * success marks a response body with an accepted status code. body stays "" except for
     * login-invalid responses, which callers detect through a non-empty body.
     */
    public class ApiResult {

        private boolean success;
        private String body = "";

        public ApiResult(boolean success) {
            this.success = success;
        }

        public String getBody() {
            return body;
        }

        public void setBody(String body) {
            this.body = body;
        }
    }


    /**
     * 通过api_link 还有mywtb_name 获取API数据
     *
     * @param url 原始链接，包含了很多参数，比如id等等...
     * @return
     */
    public ApiResult fetchTemplateApiData(String url) {
        try {
            Logger2.debug(TAG, "preloadTempleateApiData url:" + url);
            // 获取配置解析里的api参数
            String url_api = getConfigValue(url, "api");
            if (StringUtils.isNull(url_api)) {
                return new ApiResult(false);
            }
            // 缓存key使用配置里的原始api地址
            String configApi = url_api;
            // 获取url里的参数，比如id参数
            Uri uri = Uri.parse(url);
            String paramString = uri.getQuery();
            if (!StringUtils.isEmpty(paramString)) {
                if (StringUtils.contains(url_api, "?")) {
                    url_api += "&" + paramString;
                } else {
                    url_api += "?" + paramString;
                }
            }
            url_api = NewsWebViewUtils.appendQueryParam(NewsWebViewUtils.appendEnvParam(AppContextHolder.getContext(), url_api), "v", PackageUtil.getVersionName(AppContextHolder.getContext()));
            url_api = HostConfig.applyEnvironmentHost(url_api);
            Logger2.debug(TAG, "preloadTempleateApiData 得到完整请求接口:" + url_api);
            uri = Uri.parse(url_api);
            String baseUrl = uri.getScheme() + "://" + uri.getHost();
            String relativeUrl = StringUtils.isEmpty(uri.getPath()) ? null : uri.getPath();
            String paramStr = uri.getQuery();
            if (!StringUtils.isEmpty(paramStr)) {
                relativeUrl += "?" + paramStr;
            }
            // The leading slash is removed because the path is given relative to baseUrl.
            if (StringUtils.startsWith(relativeUrl, "/")) {
                relativeUrl = relativeUrl.substring(1, relativeUrl.length());
            }
            Logger2.debug(TAG, "preloadTempleateApiData 发起请求 baseUrl:" + baseUrl + "  relativeUrl：" + relativeUrl);
            // 同步请求
            String api_result = null;
            // The GET runs synchronously on the calling thread. Exceptions are caught here, which
            // leaves api_result null and leads to ApiResult(false).
            try {
                RequestBuilder builder = Mountain.newInstance(baseUrl, null)//
                        .createRequestBuilder()//
                        .method("GET")//
                        .path(relativeUrl);
                // toastDisabled comes from the config switch read in the constructor.
                if (!toastDisabled) {
                    builder.setShowToast(Boolean.TRUE);
                }
                HttpResult httpResult = builder//
                        .build()//
                        .execute();
                if (httpResult != null) {
                    int statusCode = httpResult.getRawResponse().code();
                    // Status codes 200 through 400 inclusive are accepted. Any other code, or a
                    // null result, leaves api_result null.
                    if (statusCode >= 200 && statusCode <= 400) {
                        api_result = httpResult.getBody();
                        Logger2.debug(TAG, "preloadTempleateApiData 请求数据成功 api_result:" + api_result);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (api_result != null) {
                Logger2.debug(TAG, "preloadTempleateApiData 请求数据成功:" + url_api);
                ApiResult apiResult = new ApiResult(true);
                // A login-invalid response is returned in the body and not written to storage, so
                // earlier stored data stays in place.
                if (NewsWebViewUtils.isLoginInvalid(api_result)) {
                    apiResult.setBody(api_result);
                } else {
                    // 缓存接口数据
                    String key = configApi + url.hashCode();//存入缓存
                    // Stored under configApi + url.hashCode(), the key that hasCachedApiData,
                    // refreshApiDataToWebView and preloadImages read. The page URL goes into
                    // WebCache only when the body passes StringUtils.isNull and is not exactly
                    // "{}".
                    FileStorage.writeString(key, api_result, AppContextHolder.getContext());
                    if (!StringUtils.isNull(api_result) && !StringUtils.isEqual(api_result, "{}")) {
                        WebCache.getInstance().putCache(url);
                        Logger2.debug(TAG, "preloadTempleateApiData 请求数据成功，加入WebCache，h5_url：" + url);
                    }
                }
                return apiResult;
            } else {
                Logger2.debug(TAG, "preloadTempleateApiData 请求数据失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ApiResult(false);
    }

    /**
     * 预加载模板html
     *
     * @param url
     * @return
     */
    public boolean preloadTemplateHtml(String url) {
        // Public entry point. All work and the true/false result come from
        // preloadTemplateHtmlFromConfig, which can block while a template reloads.
        Logger2.debug(TAG, "preloadTemplateHtml，预加载模板HTML<->:" + url);

        return preloadTemplateHtmlFromConfig(url);
    }
}
