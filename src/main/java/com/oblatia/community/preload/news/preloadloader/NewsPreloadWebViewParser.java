/*
 * Turns JS SDK messages from a news-detail CustomWebView into NewsWebViewEvents tagged with the
 * activity's page code. The constructor registers it as a lifecycle observer of the host activity.
 * registerHandlers, called separately, binds five message paths to handlers that each post one
 * event and return null. On the host's destroy it leaves the lifecycle and unregisters all five
 * paths, so the expected order is construct, registerHandlers, then destroy.
 */
package com.oblatia.community.preload.news.preloadloader;

import androidx.annotation.NonNull;

import com.oblatia.community.preload.news.comm.NewsWebViewEvent;
import com.oblatia.community.preload.news.comm.NewsWebViewEventType;
import com.oblatia.community.preload.news.comm.NewsWebViewUtils;
import com.oblatia.community.ui.newsdetail.NewsDetailActivityContext;
import com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView;
import com.oblatia.dratevio.base.utils.DefaultLifecycleObserver;

import org.json.JSONObject;

public class NewsPreloadWebViewParser implements DefaultLifecycleObserver {
    private static final String LOADED_PATH = "/news/detail/loaded";
    private static final String FAIL_PATH = "/news/detail/fail";
    private static final String GALLERY_PATH = "/gallery";
    private static final String TOAST_PATH = "/toast";
    /**
     * Unlike the other paths this one has no leading slash; it is registered and removed under
     * exactly this string.
     */
    private static final String CONTENT_SIZE_PATH ="bi/content/size/changed";
    private final CustomWebView webView;
    private final NewsDetailActivityContext activityContext;


    public NewsPreloadWebViewParser(@NonNull NewsDetailActivityContext activityContext, @NonNull CustomWebView webView) {
        this.activityContext = activityContext;
        this.webView = webView;
        registerLifecycle();
    }

    private void registerLifecycle() {
        // Removing first means this observer is added once even if this method runs again.
        unregisterLifecycle();
        //noinspection ConstantConditions
        activityContext.getHostActivity().getLifecycle().addObserver(this);
    }


    private JSONObject onGalleryMessage(JSONObject data) {
        // Gallery data may be nested under params; if that key is missing or not an object, the
        // whole message is forwarded. For example, {params:{index:2}} forwards {index:2}, and
        // {index:2} forwards itself.
        JSONObject realData = data.optJSONObject("params");
        if (realData == null) realData = data;
        NewsWebViewUtils.postEvent(new NewsWebViewEvent(activityContext.getPageCode(), NewsWebViewEventType.onPreloadJsSDK_GALLERY, realData));
        // Every handler here returns null; only the posted event carries the message onward.
        return null;
    }

    private JSONObject onLoadedMessage(JSONObject data) {
        NewsWebViewUtils.postEvent(new NewsWebViewEvent(activityContext.getPageCode(), NewsWebViewEventType.onPreloadJsSDK_NewsDetailLoadSuccess, null));
        return null;
    }

    private JSONObject onFailMessage(JSONObject data) {
        NewsWebViewUtils.postEvent(new NewsWebViewEvent(activityContext.getPageCode(), NewsWebViewEventType.onPreloadJsSDK_NewsDetailLoadFail, null));
        return null;
    }

    private JSONObject onToastMessage(JSONObject data) {
        // The toast event carries no data, so the message's contents are dropped.
        NewsWebViewUtils.postEvent(new NewsWebViewEvent(activityContext.getPageCode(), NewsWebViewEventType.onPreloadJsSDK_TOAST, null));
        return null;
    }

    private JSONObject onContentSizeMessage(JSONObject data) {
        // The whole message is forwarded, without the params unwrapping used for the gallery.
        NewsWebViewUtils.postEvent(new NewsWebViewEvent(activityContext.getPageCode(), NewsWebViewEventType.onPreloadJsSDK_ContentSizeChange, data));
        return null;
    }

    private void unregisterLifecycle() {
        //noinspection ConstantConditions
        activityContext.getHostActivity().getLifecycle().removeObserver(this);
    }

    private void unregisterHandlers() {
        // Without a view or JS SDK helper there is nothing to remove.
        if (webView == null || webView.getJsSdkHelper() == null) return;
        webView.getJsSdkHelper().unRegisterMethodHandler(GALLERY_PATH);
        webView.getJsSdkHelper().unRegisterMethodHandler(LOADED_PATH);
        webView.getJsSdkHelper().unRegisterMethodHandler(FAIL_PATH);
        webView.getJsSdkHelper().unRegisterMethodHandler(TOAST_PATH);
        webView.getJsSdkHelper().unRegisterMethodHandler(CONTENT_SIZE_PATH);
    }

    /**
     * Public and not called by the constructor: the owner must call it once the view's JS SDK
     * helper exists. If the helper is null at that moment, nothing is registered and this class
     * never retries.
     */
    public void registerHandlers() {
        if (webView == null || webView.getJsSdkHelper() == null) return;
        webView.getJsSdkHelper().registerMethodHandler(GALLERY_PATH, this::onGalleryMessage);
        webView.getJsSdkHelper().registerMethodHandler(LOADED_PATH, this::onLoadedMessage);
        webView.getJsSdkHelper().registerMethodHandler(FAIL_PATH, this::onFailMessage);
        webView.getJsSdkHelper().registerMethodHandler(TOAST_PATH, this::onToastMessage);
        webView.getJsSdkHelper().registerMethodHandler(CONTENT_SIZE_PATH, this::onContentSizeMessage);
    }

    @Override
    public void onDestroy() {
        unregisterLifecycle();
        unregisterHandlers();
    }
}
