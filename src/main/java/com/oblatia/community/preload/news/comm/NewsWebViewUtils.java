/*
 * Static helpers for news detail pages shown in WebViews. They build query strings with env and
 * other parameters, compare a preloaded template's text against a URI's query, pull fields out of
 * JSON payloads, open image previews, show toasts and tear down WebViews. Template lookup,
 * readiness checks and data caching go to the NewsPreloadTemplateWebViewLoader and
 * NewsPreloadWebViewCacheUtil singletons, and events go out on the default EventBus. The class
 * keeps no state beyond its TAG constant.
 */
package com.oblatia.community.preload.news.comm;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.quavolix.news.ui.news_home.manager.NewsUriParser;
import com.oblatia.community.preload.news.preloadloader.NewsPreloadTemplateWebViewLoader;
import com.oblatia.community.preload.news.preloadloader.NewsPreloadWebViewCacheUtil;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.ui.photo.PreviewUiConfig;
import com.oblatia.framework.ui.photo.model.PhotoItem;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView;
import com.oblatia.community.views.previewimage.PreviewImageWithDragCloseActivity;
import com.oblatia.period.base.event.SmallTopicEvent;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.CodeParser;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.PathUtils;
import com.melnerix.ifunctions.IConsumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import app.AppContextHolder;

/**
 * 资讯WebViewLoader.工具类
 */
@SuppressLint("ConcatenateStringAtLog")
public class NewsWebViewUtils {
    public static final String TAG = "_" + "WebViewLoader";
    /**
     * PRODUCT, TEST and PRE_PRODUCT map to the literal values prod, test and yf. Any other
     * environment gives an empty value, so only a bare env key is appended. For example,
     * page.html?id=1 in PRODUCT becomes page.html?id=1&env=prod.
     */
    public static String appendEnvParam(Context context, String url) {
        ConfigManager.Environment env = ConfigManager.getInstance(context).getEnvironment();
        return appendQueryParam(url, "env", env == ConfigManager.Environment.PRODUCT ? "prod" : env == ConfigManager.Environment.TEST ? "test" : env == ConfigManager.Environment.PRE_PRODUCT ? "yf" : "");
    }

    /**
     * 在url中添加参数
     *
     * @param url   原url
     * @param key   添加的key
     * @param value 添加的key对应的值
     * @return 原url添加key=value后的值
     */
    public static String appendQueryParam(String url, String key, String value) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        // Uses & when the URL already has a query and ? otherwise. An existing key is not
        // replaced, so appending the same key twice adds it twice.
        if (url.contains("?")) {
            url += "&" + key;
        } else {
            url += "?" + key;
        }
        // An empty or null value leaves the key without an =value part.
        if (!TextUtils.isEmpty(value)) {
            url += "=" + value;
        }
        return url;
    }

    public static boolean isLoginInvalid(String json) {
        // The code field is read as text before CodeParser.toInt, so a number or a string holding
        // the same digits reaches toInt as the same text; only 14001 gives true.
        com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(json);
        Object codeObj = jsonObject.get("code");
        int code = CodeParser.toInt(String.valueOf(codeObj));
        return code == 14001;
    }

    /**
     * 释放webView
     */
    public static void destroyWebView(CustomWebView mWebView) {
        if (mWebView == null){
            return;
        }
        try {
            // Stops loading and detaches the client before destroy, then removes the view from its
            // parent. Any Exception is printed and does not reach the caller.
            mWebView.stopLoading();
            mWebView.setWebViewClient(null);
            mWebView.destroy();
            if (mWebView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取资讯预加载网页
     */
    public static NewsPreloadTemplateWebViewLoader.CachedTemplate getPreloadTemplate(String webTemplate){
        return NewsPreloadTemplateWebViewLoader.getInstance().getCachedTemplate(webTemplate);
    }

    /**
     * 从url中获取html名
     */
    public static String getPreloadHtml(String url){
        return NewsPreloadTemplateWebViewLoader.getInstance().getTemplateNameFromUrl(url);
    }

    public static String getMissingQueryParams(String preloadHtml, Uri uri) {
        try {
            if (preloadHtml == null || uri == null){
                return null;
            }
            // Collects each query parameter whose key=value text is absent from preloadHtml and
            // joins them with &. Values come decoded from getQueryParameter, and only the first
            // value of a repeated key is checked. For ?a=1&b=2 with a=1 present in the html, the
            // result is b=2. Returns an empty string when nothing is missing, and null on null
            // input or any exception.
            StringBuilder missingQueryParams = new StringBuilder();
            Set<String> originalParams = uri.getQueryParameterNames();
            if (originalParams != null && originalParams.size() > 0) {
                int index = 0;
                for (String key : originalParams) {
                    String value = uri.getQueryParameter(key);
                    String originalKv = key + "=" + value;
                    if (!preloadHtml.contains(originalKv)) {
                        if (index == 0) {
                            missingQueryParams.append(key).append("=").append(value);
                        } else {
                            missingQueryParams.append("&").append(key).append("=").append(value);
                        }
                        index++;
                    }
                }
            }
            return missingQueryParams.toString();
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 从spij中获取 redirect_url
     */
    public static String getRedirectUrl(String spij) {
        JSONObject jsonObject = NewsUriParser.parseParams(spij);
        if (jsonObject == null) {
            return "";
        }
        // optString gives an empty string when url is absent, matching the empty result for
        // unparseable input.
        String redirect_url = jsonObject.optString("url");
        return redirect_url;
    }

    /**
     * 从 bizData 中获取 publisherUserId
     */
    public static long getPublisherUserId(String bizData){
        // Follows data.publisher.user_id, returning 0 when the payload, data or publisher object
        // is missing.
        com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(bizData);
        if (jsonObject == null) {
            return 0;
        }
        com.alibaba.fastjson.JSONObject datasObj = jsonObject.getJSONObject("data");
        if (datasObj == null) {
            return 0;
        }
        com.alibaba.fastjson.JSONObject publisherObj = datasObj.getJSONObject("publisher");
        if (publisherObj == null) {
            return 0;
        }
        long uid = publisherObj.getLong("user_id");
        Logger2.log("ccm", "====getUserId===" + uid);
        return uid;
    }

    public static void previewImages(Context context, JSONObject jsonObject, SmallTopicEvent topicEvent) {
        try {
            // index defaults to 0 when absent, and every file: occurrence is stripped from each
            // image entry. A missing images array throws inside the try, so no preview opens.
            int index = jsonObject.optInt("index");
            JSONArray jsonArray = jsonObject.optJSONArray("images");
            List<PhotoItem> photoItems = new ArrayList<>();
            int infosize = jsonArray.length();
            for (int i = 0; i < infosize; i++) {
                String twoImage = jsonArray.optString(i);
                if (twoImage.startsWith("file:")) {
                    twoImage = twoImage.replaceAll("file:", "");
                }
                PhotoItem photoItem = new PhotoItem();
                photoItem.url = twoImage;
                photoItems.add(photoItem);
            }
            PreviewUiConfig previewUiConfig = new PreviewUiConfig(1, photoItems, index, null);
            previewUiConfig.dragEnabled = true;
            previewUiConfig.canSave = true;
            previewUiConfig.startMode = 0;
            PreviewImageWithDragCloseActivity.enterActivity(context, previewUiConfig, topicEvent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检测预加载 webview 是否ok
     */
    public static void checkPreloadReady(String template,IConsumer<Boolean> callback) {
        TaskGroupHelper.execute(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                // 预加载网页ok
                boolean ok = NewsPreloadTemplateWebViewLoader.getInstance().preloadTemplateHtml(template);
                return ok;
            }

            @Override
            public void onFinish(Object resultObj) {
                // onFinish casts its result to Boolean, matching what onExcute returns, and passes
                // the unboxed value to callback.
                callback.accept(((Boolean) resultObj).booleanValue());
            }
        });
    }

    public static void postEvent(Object event) {
        EventBus.getDefault().post(event);
    }

    public static void preloadDataList(List<String> bizDataList) {
        NewsPreloadWebViewCacheUtil.getInstance().cacheDataList(bizDataList);
    }

    public static void showToast(String message) {
        // Shows the message field of the JSON text. If that field is absent, String.valueOf turns
        // null into the text null, and that is what appears.
        com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(message);
        Object codeObj = jsonObject.get("message");
        ToastUtils2.showToastSafe(AppContextHolder.getContext(), String.valueOf(codeObj));
    }

    public static void showDebugToast(String message) {
        // Shows nothing outside test and pre-product environments; otherwise the message gets a
        // fixed debug prefix.
        if (ConfigManager.getInstance(AppContextHolder.getContext()).isTestEnv() || ConfigManager.getInstance(AppContextHolder.getContext()).isPreProductEnv()) {
            ToastUtils2.showToastSafe(AppContextHolder.getContext(), "Debug环境提示 : " + message);
        }
    }

    public static String getCacheDirectory() {
        // Creates the community folder under the root directory when it is missing, but only
        // returns the webViewCache path beneath it without creating that folder.
        File file = new File(PathUtils.getRootDir(AppContextHolder.getContext()), "community");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath() + File.separatorChar + "webViewCache";
    }
}
