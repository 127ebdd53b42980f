/*
 * Hosts an in-app web page for an ad record passed in the launching intent. onCreate parses the
 * record, builds the title bar, loading view and progress bar, sets up a WebView and loads the
 * landing URL from UrlUtil. The WebView callbacks share mPageLoad, mSetUrls, mStartLoadStatistics
 * and mLoadSuccess to post one start event and one end event on EventBus, and the end event
 * carries the ordered URL route. Navigations that match a WebViewSchemaManager rule are blocked.
 * In night mode a translucent, non-touchable overlay is added through WindowManager, and the
 * settings and window-service lookups are routed through aspect closures.
 */
package com.quavolix.crsdk;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.UrlUtil;
import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.app.common.support.AnnaSupport;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.framework.ui.event.WebViewStatisticsType;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.webview.WebViewSchemaManager;
import com.oblatia.framework.ui.webview.protocol.model.PageLoadStatistics;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.NetworkUtils;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import app.state.WebStatisticsEvent;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 内部浏览器
 */
public class CRWvActivity extends VelmefenActivity {
    /**
     * Intent extra holding the ad record as a JSON string, which onCreate parses into CRModel.
     */
    public static final String AD_DATA = "ad_data";
    /**
     * Intent extra read as an int, with -1 when it is absent.
     */
    public static final String AD_ZONE_ID = "ad_zone_id";

    private TextView mTvTitle;
    private ProgressBar mPbLoadProgress;
    private WebView mWebView;
    private LoadingView mLoadingView;
    private WebViewSchemaManager mWebViewSchemaManager;
    private String mOriginUrl;
    /**
     * Ad fields for page-load statistics. It is null when no ad record was parsed, and it is set
     * back to null after the end event, so each activity posts at most one start/end pair.
     */
    private PageLoadStatistics mPageLoad;
    /**
     * URLs seen during the measured load, kept in first-seen order with repeats dropped; they
     * become url_routes in the end event.
     */
    private Set<String> mSetUrls = new LinkedHashSet<>();
    /**
     * Turned false by onReceivedError; endPageLoadStatistics maps it to status 1 or 0.
     */
    private boolean mLoadSuccess = true;
    /**
     * True while no measurement is open. The first onPageStarted with a non-empty URL flips it to
     * false and posts the start event, and onPageFinished flips it back after the end event.
     */
    private boolean mStartLoadStatistics = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(com.quavolix.crsdk.R.layout.activity_cr_wv);
            mWebViewSchemaManager = new WebViewSchemaManager();
            // The window service is fetched by passing GetSystemServiceClosure, which makes the
            // real getSystemService("window") call, to AspectjUtil's location method. The result
            // must be in place before handleShowNightMengban uses it.
            JoinPoint joinPoint = Factory.makeJP(getSystemServicePoint, this, this, "window");
            mWindowManager = (WindowManager) AspectjUtil.aspectOf().location(new GetSystemServiceClosure(new Object[]{this, this, "window", joinPoint}).linkClosureAndJoinPoint(4112));
            Intent intent = getIntent();
            CRModel crModel = null;
            int adZoneId = -1;
            boolean showTitle = true;
            if (intent != null) {
                String adData = intent.getStringExtra(AD_DATA);
                // The parsed record decides title visibility and statistics. A null record leaves
                // the title shown and mPageLoad null, so no page-load events are posted.
                crModel = JSON.parseObject(adData, CRModel.class);
                adZoneId = intent.getIntExtra(AD_ZONE_ID, -1);
                if (crModel != null) {
                    // Example: is_cool 0 shows the title bar, and any other value, such as 1,
                    // hides it.
                    showTitle = crModel.is_cool == 0;
                    mPageLoad = getStatistics(crModel);
                }
            }
            // Views are bound before initWebView because loading starts there, and the web
            // callbacks write into mTvTitle, mLoadingView and mPbLoadProgress.
            initTitle(showTitle);
            //初始化加载中View和webview的progress图片
            initLoadingViewAndProgressView();
            initWebView(adZoneId, crModel);
            handleShowNightMengban();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private View mViewMengban;
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mWmLp;

    /**
     * Adds the overlay when night mode is on and removes an existing one otherwise. The layout
     * params and the view are created lazily and reused, and any exception from inflating or from
     * the window calls is dropped so the page still opens.
     */
    private void handleShowNightMengban() {
        try {
            boolean isNightMode = AnnaSupport.getInstance().getIsNightMode(this);
            if (isNightMode) {
                if (mWmLp == null) {
                    initNightMengbanLp();
                }
                if (mViewMengban == null) {
                    mViewMengban = ViewFactory.from(this).getLayoutInflater().inflate(com.oblatia.framework.ui.R.layout.layout_webview_mengban, null);
                    mViewMengban.setBackgroundColor(getResources().getColor(com.oblatia.framework.ui.R.color.light_web_mengban));
                }
                mWindowManager.addView(mViewMengban, mWmLp);
            } else {
                if (mViewMengban != null) {
                    mWindowManager.removeView(mViewMengban);
                }
            }
        } catch (Exception e) {
        }
    }

    private static JoinPoint.StaticPart getSystemServicePoint;

    /**
     * Builds the static join point descriptors for the getSystemService and getSettings call
     * sites. The static block runs this once at class load, so both fields are set before onCreate
     * and initWebView pass them to Factory.makeJP.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("CRWvActivity.java", CRWvActivity.class);
        getSystemServicePoint = factory.makeSJP("method-call", factory.makeMethodSig("1", "getSystemService", "com.quavolix.crsdk.CRWvActivity", "java.lang.String", "name", "", "java.lang.Object"), 82);
        getSettingsPoint = factory.makeSJP("method-call", factory.makeMethodSig("1", "getSettings", "android.webkit.WebView", "", "", "", "android.webkit.WebSettings"), 123);
    }

    static {
        initJoinPoints();
    }

    /**
     * The overlay fills the screen and is neither focusable nor touchable, so input reaches the
     * page beneath it. It is translucent so the dimming color shows over the page, and it is
     * anchored at the bottom.
     */
    private void initNightMengbanLp() {
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.MATCH_PARENT;
        mWmLp = new WindowManager.LayoutParams(width, height,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_FULLSCREEN, PixelFormat.TRANSLUCENT);
        mWmLp.gravity = Gravity.BOTTOM;
        mWmLp.y = 10; //设置的是距离手机底部的距离

    }

    private static JoinPoint.StaticPart getSettingsPoint;

    /**
     * Gets WebSettings by passing GetSettingsClosure, which makes the real getSettings call, to
     * AspectJFix's aroundWebViewSettings. It then enables JavaScript and storage, installs both
     * clients and loads the landing URL.
     */
    private void initWebView(int zoneId, CRModel crModel) throws Throwable {
        WebView webView = findViewById(R.id.wv);
        mWebView = webView;
        JoinPoint joinPoint = Factory.makeJP(getSettingsPoint, this, webView);
        WebSettings settings = (WebSettings) AspectJFix.getInstance().aroundWebViewSettings(new GetSettingsClosure(new Object[]{this, webView, joinPoint}).linkClosureAndJoinPoint(4112));
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);// 开启缓存   设置缓存模式
        settings.setUseWideViewPort(true); // 将图片调整到适合webview的大小
        settings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        settings.setAllowContentAccess(true);
        settings.setAllowFileAccess(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        // File URLs are denied universal access and file-to-file access, even though content and
        // file access stay on.
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setPluginState(WebSettings.PluginState.ON);

        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // After each finished page, an offline check switches the loading view to the
                // status code used when there is no network.
                if (!NetworkUtils.isNetworkAvailable(CRWvActivity.this)) {
                    mLoadingView.setStatus(30300001);
                }
                // Closes the measurement: the finished URL becomes the last route entry, the end
                // event is posted and the state is reset. Nulling mPageLoad stops all later
                // events. Example: start A, redirect to B, finish B gives route [A, B] and
                // landing_url B.
                if (mPageLoad != null && !mStartLoadStatistics) {
                    mSetUrls.add(url);
                    endPageLoadStatistics();
                    mPageLoad = null;
                    mStartLoadStatistics = true;
                    mSetUrls.clear();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Only the first start of a measurement posts the start event. Later starts, such
                // as redirects, only extend the route, and the set ignores repeats.
                if (mPageLoad != null && !TextUtils.isEmpty(url)) {
                    if (mStartLoadStatistics) {
                        mStartLoadStatistics = false;
                        startPageLoadStatistics(url);
                    }
                    mSetUrls.add(url);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Any reported error marks the load as failed for the end event. The loading view
                // then shows the offline status with a toast, or shows a retry message when the
                // network is up.
                mLoadSuccess = false;
                super.onReceivedError(view, request, error);
                if (!NetworkUtils.isNetworkAvailable(CRWvActivity.this)) {
                    mLoadingView.setStatus(30300001);
                    ToastUtils2.showToastSafe(CRWvActivity.this, getResources().getString(com.oblatia.framework.ui.R.string.network_broken));
                } else {
                    mLoadingView.setContent(20200001, "加载失败，请点击重试~");
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // While a measurement may be open, every URL the WebView asks to navigate to is
                // recorded in the route, even when it is then blocked.
                if (mPageLoad != null) {
                    mSetUrls.add(url);
                }
                // Returning true cancels the navigation in the WebView; otherwise the default
                // handling loads it.
                if (ifHitSchemaRule(url)) {
                    Logger2.debug("VelmefenActivity", "命中拦截规则，return true:" + url);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        };

        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Example: progress 5 shows the bar still at its initial 10, 45 sets it to 45, and
                // 100 or more hides it.
                if (newProgress >= 100) {
                    mPbLoadProgress.setVisibility(View.GONE);
                } else {
                    mPbLoadProgress.setVisibility(View.VISIBLE);
                    if (newProgress >= 10) {
                        mPbLoadProgress.setProgress(newProgress);
                    }
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                mTvTitle.setText(title);
            }
        };
        mWebView.setWebViewClient(webViewClient);
        mWebView.setWebChromeClient(webChromeClient);
        // Nothing is loaded when the landing URL is empty. mOriginUrl then stays null, so
        // ifHitSchemaRule falls back to the WebView's original URL.
        String landingUrl = UrlUtil.getLandingUrl(crModel);
        if (!TextUtils.isEmpty(landingUrl)) {
            mOriginUrl = landingUrl;
            mWebView.loadUrl(landingUrl);
        }
    }

    /**
     * 判断Schema是否符合配置规则
     */
    public boolean ifHitSchemaRule(String webSchema) {
        try {
            if (mWebViewSchemaManager != null) {
                // Rules are checked against the loaded landing URL, or against the WebView's
                // original URL when none was set. Any exception yields false, so the navigation
                // goes ahead.
                String baseUrl = mOriginUrl;
                if (baseUrl == null) {
                    baseUrl = mWebView.getOriginalUrl();
                }
                return mWebViewSchemaManager.ifHitSchemaRule(this, webSchema, baseUrl);

            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private boolean handleSchemaJump(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        if (isIntentAvailable(intent)) {
            startActivity(intent);
            return true;
        }
        return false;
    }

    private void initLoadingViewAndProgressView() {
        mLoadingView = findViewById(com.oblatia.framework.ui.R.id.loadingView);
        mPbLoadProgress = findViewById(com.oblatia.framework.ui.R.id.pbLoadProgress);
        // The bar starts at 10 because onProgressChanged ignores values below 10.
        mPbLoadProgress.setProgress(10);
    }

    protected void initTitle(boolean showTitle) {
        // Switches to the custom title bar and shows or hides it. The back arrow is wired to
        // TitleBackClickListener, which finishes this activity, and the close button is hidden.
        // The title view is kept for onReceivedTitle.
        titleBarCommon.setCustomTitleBar(-1);
        ViewGroup rl = findViewById(com.oblatia.framework.ui.R.id.rl_custom_title_bar);
        rl.setVisibility(showTitle ? View.VISIBLE : View.GONE);
        rl.findViewById(com.oblatia.framework.ui.R.id.web_iv_left).setOnClickListener(new TitleBackClickListener(this));
        rl.findViewById(com.oblatia.framework.ui.R.id.web_tv_close).setVisibility(View.GONE);
        mTvTitle = rl.findViewById(com.oblatia.framework.ui.R.id.web_tv_title);
    }

    /**
     * Posts the start event as a one-element JSON array string tagged PAGE_LOAD. A JSONException
     * leaves the object partly filled, but it is still posted.
     */
    private void startPageLoadStatistics(String url) {
        if (mPageLoad != null && !TextUtils.isEmpty(url)) {
            JSONArray statisticsArray = new JSONArray();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("position", mPageLoad.position);
                jsonObject.put("ordinal", mPageLoad.ordinal);
                jsonObject.put("plan_id", mPageLoad.planid);
                jsonObject.put("extraparam", mPageLoad.getExtraParam());
                jsonObject.put("type", "start");
                jsonObject.put("landing_url", url);
            } catch (JSONException e) {
            }
            statisticsArray.put(jsonObject);
            EventBus.getDefault().post(new WebStatisticsEvent(WebViewStatisticsType.PAGE_LOAD, statisticsArray.toString()));
        }
    }

    /**
     * Posts the end event with status 1 when no error was reported and 0 otherwise. url_routes is
     * the ordered route and landing_url is its last entry; with an empty route, landing_url is
     * left out.
     */
    private void endPageLoadStatistics() {
        if (mPageLoad != null) {
            int status = mLoadSuccess ? 1 : 0;
            JSONArray statisticsArray = new JSONArray();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("position", mPageLoad.position);
                jsonObject.put("ordinal", mPageLoad.ordinal);
                jsonObject.put("plan_id", mPageLoad.planid);
                jsonObject.put("extraparam", mPageLoad.getExtraParam());
                jsonObject.put("status", status);
                jsonObject.put("type", "end");
                JSONArray route = new JSONArray();
                Iterator iter = mSetUrls.iterator();
                String lastUrl = null;
                while (iter.hasNext()) {
                    lastUrl = (String) iter.next();
                    route.put(lastUrl);
                }
                if (lastUrl != null) {
                    jsonObject.put("landing_url", lastUrl);
                }
                jsonObject.put("url_routes", route);
            } catch (JSONException e) {
            }
            statisticsArray.put(jsonObject);
            EventBus.getDefault().post(new WebStatisticsEvent(WebViewStatisticsType.PAGE_LOAD, statisticsArray.toString()));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports resume to StatisticsManager, paired with the pause report in onPause.
        StatisticsManager.onActivityResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatisticsManager.onActivityPause(this);
    }

    /**
     * Copies the ad fields used by both events. ordinal is copied only when it is non-null, so the
     * PageLoadStatistics default is kept otherwise.
     */
    private static PageLoadStatistics getStatistics(CRModel crModel) {
        PageLoadStatistics statistics = new PageLoadStatistics();
        statistics.position = crModel.position;
        if (crModel.ordinal != null) {
            statistics.ordinal = crModel.ordinal;
        }
        statistics.planid = crModel.planid;
        statistics.extraparam = crModel.extraparam;
        return statistics;
    }

    private boolean isIntentAvailable(Intent intent) {
        PackageManager packageManager = getPackageManager();
        List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (resolveInfo == null) {
            return false;
        }
        return !resolveInfo.isEmpty();
    }

    /**
     * The real getSettings call, run by GetSettingsClosure when the advice proceeds; the activity
     * and join point are only carried along.
     */
    static final WebSettings getSettingsImpl(CRWvActivity activity, WebView webView, JoinPoint joinPoint) {
        return webView.getSettings();
    }

    /**
     * The real getSystemService call on target, run by GetSystemServiceClosure.
     */
    static final Object getSystemServiceImpl(CRWvActivity activity, CRWvActivity target, String name, JoinPoint joinPoint) {
        return target.getSystemService(name);
    }

    // Rethrows a throwable from the aspect calls unchanged, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
