/*
 * WebView client for preloaded news pages. isRejectUrl decides which requests the parent client
 * may intercept, and canInterceptRequest negates it. Intercepted resources are read from
 * StaticResourceController first and the parent's news fallback second. When loading finishes, the
 * client shows the view, unblocks images at full progress and posts a preload success or error
 * event tagged with pageCode. WebSettings come through AspectJFix with a
 * NewsPreloadSettingsClosure built from the static joinPoints part.
 */
package com.oblatia.community.preload.news.preloadloader;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.community.preload.news.comm.NewsWebViewEvent;
import com.oblatia.community.preload.news.comm.NewsWebViewEventType;
import com.oblatia.community.preload.news.comm.NewsWebViewUtils;
import com.oblatia.framework.ui.cache.api.StaticResourceController;
import com.oblatia.framework.ui.webview.QuavolixWebViewClient;
import com.oblatia.framework.ui.webview.util.WebViewUrlUitl;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import java.io.InputStream;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@SuppressLint("ConcatenateStringAtLog")
public class NewsPreloadWebViewClient extends QuavolixWebViewClient {

    private final static String TAG = "NewsPreloadWebViewClient_WebViewLoader";
    private final long pageCode;
    /**
     * The view given at construction; onPageFinished makes this one visible rather than the
     * callback's view argument.
     */
    private final WebView webView;


    public NewsPreloadWebViewClient(Activity activity, WebView webView, long pageCode) {
        super(activity, webView);
        this.webView=webView;
        this.pageCode = pageCode;
        setSkipCacheIfNotHit(true);
    }

    public static boolean isRejectUrl(String url, WebResourceRequest request) {
        if (TextUtils.isEmpty(url) || Uri.parse(url).getScheme() == null)
            return true;
        if (url.contains("imycache_off"))
            return true;
        // Substring match anywhere in the URL, including the query.
        if (url.contains("content-node.example/data-api/v2/news_detail_h5"))
            return false;

        Map<String, String> params = WebViewUrlUitl.getParamMapByUri(Uri.parse(url));
        // ajax直接走原来的，不自行拦截
        if (params.get("ajax") != null)
            if (StringUtils.toInt(params.get("ajax")) == 1)
                return true;
        try {
            // With a null request the method and header rules are skipped.
            if (request != null) {
                if (request.getMethod().equalsIgnoreCase("post"))
                    return true;
                if (request.getRequestHeaders().get("X-Requested-With") != null)
                    return true;
            }
        } catch (Exception e) {
            // Errors while reading the request are printed and ignored, so the media check
            // decides.
            e.printStackTrace();
        }

        return WebViewUrlUitl.isMediaUrl(url);
    }


    @Override
    public boolean canInterceptRequest(String url, WebResourceRequest request) {
        try {
            // Any exception from the rules leaves the request un-intercepted.
            return !isRejectUrl(url, request);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        try {
            Logger2.debug(TAG, "onPageFinished=" + url);
            super.onPageFinished(view, url);
            // Unlike the direct client, the view is shown and the event is posted on every finish;
            // only the settings change waits for full progress.
            webView.setVisibility(View.VISIBLE);
            if (view.getProgress() >= 100) {
                // 通过切面获取 WebSettings
                WebSettings webSettings = (WebSettings) AspectJFix.getInstance().aroundWebViewSettings(new NewsPreloadSettingsClosure(new Object[]{this, view, Factory.makeJP(joinPoints, this, view)}).linkClosureAndJoinPoint(4112));
                // 图片都在一开始加载完成之后的行为
                webSettings.setBlockNetworkImage(false);
                if (!webSettings.getLoadsImagesAutomatically())
                    webSettings.setLoadsImagesAutomatically(true);
            }

            // isError, inherited from the parent client, selects the error or success preload
            // event.
            NewsWebViewUtils.postEvent(new NewsWebViewEvent(pageCode, isError ? NewsWebViewEventType.onPreload_onPageFinishedError : NewsWebViewEventType.onPreload_onPageFinishedSuccess, null));
        } catch (Throwable throwable) {
            // Any throwable propagates unchanged through rethrow.
            throw rethrow(throwable);
        }
    }

    @Override
    public InputStream regainIn(Context context, String url) {
        // A non-null stream from the static resource controller wins; otherwise the parent's
        // regainInWhenNews supplies the stream.
        InputStream inputstream = StaticResourceController.getInstance().openResourceStream(context, url);
        if (inputstream != null) {
            return inputstream;
        }
        return super.regainInWhenNews(context, url);
    }


    static {
        // Sets joinPoints when the class is initialised, before any onPageFinished call.
        initJoinPoints();
    }

    /**
     * No initializer, so the static block's assignment above stands.
     */
    private static JoinPoint.StaticPart joinPoints;

    private static void initJoinPoints() {
        Factory factory = new Factory("NewsPreloadWebViewClient.java", NewsPreloadWebViewClient.class);
        // Describes the getSettings call on WebView; this shared part is combined with the client
        // and view on each call.
        joinPoints = factory.makeSJP("method-call", factory.makeMethodSig("1", "getSettings", "android.webkit.WebView", "", "", "", "android.webkit.WebSettings"), 46);
    }

    /**
     * End point of NewsPreloadSettingsClosure: returns the view's settings and ignores the other
     * arguments.
     */
    static final WebSettings settingsOf(NewsPreloadWebViewClient theClient, WebView webView, JoinPoint jp) {
        return webView.getSettings();
    }

    // 将切面调用抛出的受检异常原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
