/*
 * WebView client for a news page loaded directly. It limits which requests the parent client may
 * intercept, unblocks network images once the page reports full progress, posts a success or error
 * event tagged with pageCode, and reroutes gallery links and later http links. The pageLoaded
 * flag, set in onPageFinished, switches shouldOverrideUrlLoading from passing http navigations to
 * the parent to opening them in a new WebViewActivity. WebSettings are fetched through AspectJFix
 * with a DirectlyWebSettingsClosure built from the static joinPoints part.
 */
package com.oblatia.community.preload.news.directlyloader;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.community.preload.news.comm.NewsWebViewEvent;
import com.oblatia.community.preload.news.comm.NewsWebViewEventType;
import com.oblatia.community.preload.news.comm.NewsWebViewUtils;
import com.oblatia.framework.ui.webview.QuavolixWebViewClient;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewParams;
import com.oblatia.framework.ui.webview.util.WebViewUrlUitl;
import com.oblatia.period.base.event.SmallTopicEvent;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ConcatenateStringAtLog")
public class NewsDirectlyWebViewClient extends QuavolixWebViewClient {

    private final static String TAG = "NewsDirectlyWebViewClient_WebViewLoader";
    /**
     * Tags every NewsWebViewEvent this client posts, so listeners can tell which page finished.
     */
    private final long pageCode;
    /**
     * False until the first onPageFinished and never reset here, so after one finish every http
     * link leaves the page.
     */
    private boolean pageLoaded;


    public NewsDirectlyWebViewClient(Activity activity, WebView webView, long pageCode) {
        super(activity, webView);
        this.pageCode = pageCode;
        setSkipCacheIfNotHit(true);
    }

    @Override
    public boolean canInterceptRequest(String url, WebResourceRequest request) {
        // Returns false, keeping the request out of interception, when the URL contains any of the
        // four listed substrings; a null url throws NullPointerException.
        return !url.contains("uczzd") && !url.contains("uc.cn") && !url.contains("erjiefu") && !url.contains("sogou");//不缓存这个域名的下面的js和css
    }


    @Override
    public void onPageFinished(WebView view, String url) {
        try {
            Logger2.debug(TAG, "onPageFinished=" + url + " ,view.getProgress()=" + view.getProgress());
            super.onPageFinished(view, url);
            // Set before the progress check, so even a finish reported below 100% changes link
            // handling.
            pageLoaded = true;
            // Below full progress this call returns here, so neither the image unblocking nor the
            // event happens for it.
            if (view.getProgress() < 100) {
                return;
            }
            // 通过切面获取 WebSettings
            WebSettings webSettings = (WebSettings) AspectJFix.getInstance().aroundWebViewSettings(new DirectlyWebSettingsClosure(new Object[]{this, view, Factory.makeJP(joinPoints, this, view)}).linkClosureAndJoinPoint(4112));
            // Lifts the image block applied in NewsDirectlyWebViewLoader.setupWebView, so images
            // start loading only after the page itself has finished.
            webSettings.setBlockNetworkImage(false);
            if (!webSettings.getLoadsImagesAutomatically()) {
                webSettings.setLoadsImagesAutomatically(true);
            }

            // isError is inherited from the parent client and picks the error or success event
            // type.
            NewsWebViewUtils.postEvent(new NewsWebViewEvent(pageCode, isError ? NewsWebViewEventType.onDirectly_onPageFinishedError : NewsWebViewEventType.onDirectly_onPageFinishedSuccess, null));
        } catch (Throwable throwable) {
            // Any throwable, checked or not, propagates unchanged through rethrow.
            throw rethrow(throwable);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger2.error(TAG, "shouldOverrideUrlLoading=" + url);
        // Checks run in order: gallery links, then http links after the first load, then the
        // parent's default.
        if (url.startsWith("oblatia:///gallery")) {
            Map<String, String> paramMap = WebViewUrlUitl.getParamMap(Uri.parse(url));
            // With no query parameters a gallery link falls through and ends at the parent's
            // handling.
            if (paramMap != null && paramMap.size() > 0) {
                String data = paramMap.get("params");
                // An empty params value cancels the navigation and shows nothing.
                if (StringUtils.isEmpty(data)) {
                    return true;
                }
                try {
                    JSONObject dataJson = new JSONObject(data);
                    NewsWebViewUtils.previewImages(mContext, dataJson, SmallTopicEvent.create(false, 0, 0, 0));
                    return true;
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
        // startsWith("http") also matches https; before the first finish such links, including
        // redirects during the initial load, go to the parent client.
        if (pageLoaded && url.startsWith("http")) {
            WebViewParams webViewParams = WebViewParams.newBuilder().withUrl(url).build();
            WebViewActivity.enterActivity(mContext, webViewParams);
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }


    static {
        // Runs when the class is initialised, so joinPoints is set before any instance can reach
        // onPageFinished.
        initJoinPoints();
    }

    /**
     * Declared without an initializer, so the value assigned by the static block above is not
     * overwritten.
     */
    private static JoinPoint.StaticPart joinPoints;

    private static void initJoinPoints() {
        Factory factory = new Factory("NewsDirectlyWebViewClient.java", NewsDirectlyWebViewClient.class);
        // Describes the getSettings call on WebView returning WebSettings; this static part is
        // shared, and Factory.makeJP combines it with the client and view on each call.
        joinPoints = factory.makeSJP("method-call", factory.makeMethodSig("1", "getSettings", "android.webkit.WebView", "", "", "", "android.webkit.WebSettings"), 47);
    }

    /**
     * End point of DirectlyWebSettingsClosure: the client and join point are ignored and the
     * view's own settings are returned.
     */
    static final WebSettings settingsOf(NewsDirectlyWebViewClient theClient, WebView webView, JoinPoint jp) {
        return webView.getSettings();
    }

    // 将切面调用抛出的受检异常原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
