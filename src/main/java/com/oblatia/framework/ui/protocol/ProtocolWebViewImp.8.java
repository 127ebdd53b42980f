package com.oblatia.framework.ui.protocol;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import app.AppContextHolder;
import com.oblatia.dilutions.Router;
import com.oblatia.dilutions.annotations.MethodParam;
import com.oblatia.dilutions.annotations.MethodProtocol;
import com.oblatia.framework.meetyouwatcher.WatcherManager2;
import com.oblatia.framework.permission.PermissionManager;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.configlist.ConfigHelper;
import com.oblatia.framework.ui.flutter.IFlutterProtocol;
import com.oblatia.framework.ui.statusbar.StatusBarHelper;
import com.oblatia.framework.ui.utils.SoundPoolUtils;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.webview.OblaTiaJSBridgeUtil;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewController;
import com.oblatia.framework.ui.webview.WebViewFloatVideoManager;
import com.oblatia.framework.ui.webview.WebViewParams;
import com.oblatia.framework.ui.webview.WebViewParamsExtra;
import com.oblatia.framework.ui.webview.protocol.model.AdPageLoadStatistics;
import com.oblatia.framework.ui.webview.protocol.model.PageLoadStatistics;
import com.oblatia.framework.ui.webview.protocol.model.SharePageInfo;
import com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;
import db.LoginStatusUtil;
import java.util.HashMap;

import callback.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * Protocol handlers that drive web views, loading indicators, float videos,
 * vibration, payment state and URL routing.
 */
public class ProtocolWebViewImp extends ProtocolWebBaseImp {

    private Context mContext = AppContextHolder.getContext();
    /**
     * Both paying flags start at 0, which handleisPaying reports as not paying.
     */
    private int isWechatPaying;// 是否正在调起微信支付
    private int isZfbPaying = 0;// 是否正在调起支付宝支付

    @MethodProtocol("/web/pure/changeLoadingState")
    public void handleWebPureChangeLoadingState(@MethodParam("state") int state, @MethodParam("webview") CustomWebView mWebView) {
        try {
            Logger2.info("ProtocolWebViewImp", "handleWebPureChangeLoadingState:" + state);
            LoadingView loadingView = ProtocolUIManager.getInstance().getTopLoadingView();
            // When "disalbe_webpure_opt1" is absent, the web view's own top loading view replaces
            // the overall top loading view. When it is present, the overall top view is kept.
            if (!ConfigHelper.INSTANCE.hasConfig(AppContextHolder.getContext(), "disalbe_webpure_opt1")) {
                //如果开关没打开，就重新获取最Top的loadingview
                loadingView = ProtocolUIManager.getInstance().getWebViewTopLoadingView();
            }
            if (loadingView != null) {
                // This check runs only when a loading view was found. With "disalbe_webpure_opt"
                // absent, a view belonging to an activity whose simple name is SeeyouActivity,
                // ignoring case, is swapped for the web view's loading view.
                if (!ConfigHelper.INSTANCE.hasConfig(AppContextHolder.getContext(), "disalbe_webpure_opt")) {
                    if (loadingView.getContext().getClass().getSimpleName().equalsIgnoreCase("SeeyouActivity")) {
                        //如果开关没打开，并且最top上的loadingview所属activity是SeeyouActivity，就重新获取webview的loadingview
                        loadingView = ProtocolUIManager.getInstance().getWebViewTopLoadingView();
                    }
                }
                // Any state outside 0 to 5 is ignored, and state 1 changes nothing.
                if (state == 0) {//加载成功
                    loadingView.hide();
                    Logger2.error("ProtocolWebViewImp", "/web/pure/changeLoadingState 协议隐藏loadingview，context：" + loadingView.getContext());
                    View webview = getWebView(mWebView);
                    if (webview != null) {
                        Logger2.error("ProtocolWebViewImp", "webview hashcode:" + webview.hashCode());
                        webview.setVisibility(View.VISIBLE);
                    }
                    View pullRefreshView = ProtocolUIManager.getInstance().getPullRefreshView();
                    if (pullRefreshView != null) {
                        Logger2.error("ProtocolWebViewImp", "PullRefreshView hashcode:" + pullRefreshView.hashCode());
                        pullRefreshView.setVisibility(View.VISIBLE);
                    }
                    if (ProtocolUIManager.getInstance().getIvLeftClose() != null) {
                        ProtocolUIManager.getInstance().getIvLeftClose().setVisibility(View.GONE);
                    }
                    // Status bar icons are adjusted only when the current activity's class is
                    // exactly WebViewActivity; subclasses do not match. Day mode gets a dark
                    // status bar and night mode a light one.
                    if (!StatusBarHelper.INSTANCE.isStatusBarOptimizationDisabled()) {
                        Activity activity = WatcherManager2.getInstance().getActivityWatcher().getCurrentActivity();
                        if (activity.getClass().equals(WebViewActivity.class)) {
                            if (!NetworkUtils.isNightMode(AppContextHolder.getContext())) {
                                StatusBarHelper.INSTANCE.setDarkStatusBar(activity, true);
                            } else {
                                StatusBarHelper.INSTANCE.setLightStatusBar(activity, true);
                            }
                        }
                    }
                } else if (state == 1) {//加载中
                } else if (state == 2) {//网络错误
                    loadingView.setStatus(111101);
                } else if (state == 3) {//无数据
                    loadingView.setStatus(50500001);
                } else if (state == 4) {//服务器异常
                    loadingView.setStatus(20200001);
                    if (!StatusBarHelper.INSTANCE.isStatusBarOptimizationDisabled()) {
                        Activity activity = WatcherManager2.getInstance().getActivityWatcher().getCurrentActivity();
                        if (activity.getClass().equals(WebViewActivity.class)) {
                            StatusBarHelper.INSTANCE.setDarkStatusBar(activity, true);
                        }
                    }
                } else if (state == 5) {//未登录
                    loadingView.setStatus(30300001);
                    if (!StatusBarHelper.INSTANCE.isStatusBarOptimizationDisabled()) {
                        Activity activity = WatcherManager2.getInstance().getActivityWatcher().getCurrentActivity();
                        if (activity.getClass().equals(WebViewActivity.class)) {
                            StatusBarHelper.INSTANCE.setDarkStatusBar(activity, true);
                        }
                    }
                }
            } else {
                Logger2.error("ProtocolWebViewImp", "loadinngview 为空");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 以刷新方式打开url
     *
     * @param mUrl
     */
    @MethodProtocol("/web/refresh")
    public void handleWebRefresh(@MethodParam("url") String mUrl, @MethodParam("sharePageInfo") SharePageInfo info, @MethodParam("navBarStyle") String navBarStyle, @MethodParam("hideNavBarBottomLine") int hideNavBarBottomLine, @MethodParam("adStatistics") PageLoadStatistics pageLoadStatistics, @MethodParam("uri-call-all") String uri_call_all) {
        Logger2.debug("ProtocolWebViewImp", "handleWebRefresh:" + mUrl);

        // mContext is read from AppContextHolder when this object is built, so a null holder at
        // that time disables this handler.
        if (mContext == null) {
            return;
        }
        if (TextUtils.isEmpty(mUrl)) {
            return;
        }
        // fixUrl runs only after the empty check, so it never sees an empty URL.
        mUrl = fixUrl(mUrl);

        // The extra is stored on the shared controller as well as in the params. It is set before
        // the activity starts so both hold the same dilution URI.
        WebViewParamsExtra webViewParamsExtra = new WebViewParamsExtra();
        webViewParamsExtra.setDilutionUri(uri_call_all);
        WebViewController.getInstance().setWebViewParamsExtra(webViewParamsExtra);

        // The header is shown unless navBarStyle is exactly "hide", compared case-sensitively. A
        // null style shows it.
        boolean isNeedHeaderView = !(navBarStyle != null && navBarStyle.equals("hide"));
        WebViewParams params = WebViewParams.newBuilder()
                .withDilutionUri(uri_call_all)
                .withUrl(mUrl)
                .withSharePageInfo(info)
                .withUseWebTitle(true)
                .withIgnoreNight(true)
                .withRefresh(true)
                .withShowTitleBar(isNeedHeaderView)
                .withNavBarStyle(navBarStyle)
                .withWebViewParamsExtra(webViewParamsExtra)
                .withHideNavBarBottomLine(hideNavBarBottomLine)
                .withPageLoadStatistics(pageLoadStatistics)
                .build();

        WebViewActivity.enterActivity(mContext, params);
    }

    /**
     * 关闭当前页面并打开url
     *
     * @param mUrl
     */
    @MethodProtocol("/web/removeself")
    public void handleWebRemoveSelf(@MethodParam("url") final String mUrl, @MethodParam("sharePageInfo") SharePageInfo info, @MethodParam("navBarStyle") String navBarStyle, @MethodParam("hideNavBarBottomLine") int hideNavBarBottomLine, @MethodParam("adStatistics") PageLoadStatistics pageLoadStatistics,
                                           @MethodParam("noback") int noback, @MethodParam("noAutoPlay") int noAutoPlay, @MethodParam("isdownloadapk") int isdownloadapk, @MethodParam("immersive") int isImmersive, @MethodParam("hideShowLeftCool") int noShowLeftCool,
                                           @MethodParam("uri-call-all") String uri_call_all, @MethodParam("isThirdUrl") int isThirdUrl, @MethodParam("statusBarColor") String statusBarColor, @MethodParam("statusBarAlpha") int statusBarAlpha, @MethodParam("orientation") int orientation,
                                           @MethodParam("hideBottomNavigationBar") int hideBottomNavigationBar, @MethodParam("isGestureFinish") int isGestureFinish, @MethodParam("newStatistics") AdPageLoadStatistics newStatistics, @MethodParam("statusBarInfo") HashMap<String, Integer> statusBarInfo, @MethodParam("embedJsCode") int embedJsCode, @MethodParam("specialJsEmbedUrl") String specialJsEmbedUrl, @MethodParam("hideDownloadUi") int hideDownloadUi) {
        Logger2.debug("ProtocolWebViewImp", "handleWebRemoveSelf:" + mUrl);
        if (mContext == null) {
            return;
        }
        if (TextUtils.isEmpty(mUrl)) {
            return;
        }
        final String finalmUrl = fixUrl(mUrl);
        // Activity to close once the new page is open: the current activity if its simple name is
        // ReactActivity, ignoring case; otherwise the activity that owns the top web view;
        // otherwise none. It is captured now, before the new page becomes current.
        final boolean disaleWebRemoveSelfOpt = ConfigHelper.INSTANCE.hasConfig(AppContextHolder.getContext(), "disaleWebRemoveSelfOpt");
        Activity activity = WatcherManager2.getInstance().getActivityWatcher().getCurrentActivity();
        if (activity != null && activity.getClass().getSimpleName().equalsIgnoreCase("ReactActivity")) {
            // With disaleWebRemoveSelfOpt present, the old page is finished right away, before the
            // new page is launched.
            if (disaleWebRemoveSelfOpt) {
                activity.finish();
            }
        } else {
            View webview = ProtocolUIManager.getInstance().getTopWebView();
            if (webview != null && webview.getContext() instanceof Activity) {
                activity = (Activity) webview.getContext();
                if (disaleWebRemoveSelfOpt) {
                    activity.finish();
                }
            } else {
                activity = null;
            }
        }

        boolean isNeedHeaderView = !(navBarStyle != null && navBarStyle.equals("hide"));

        WebViewParamsExtra webViewParamsExtra = new WebViewParamsExtra();
        webViewParamsExtra.setDilutionUri(uri_call_all);
        WebViewController.getInstance().setWebViewParamsExtra(webViewParamsExtra);

        WebViewParams params = WebViewParams.newBuilder()
                .withUrl(finalmUrl)
                .withUseWebTitle(true).withDilutionUri(uri_call_all)
                .withShowTitleBar(isNeedHeaderView)
                .withNavBarStyle(navBarStyle)
                .withHideNavBarBottomLine(hideNavBarBottomLine)
                .withPageLoadStatistics(pageLoadStatistics)
                .withIsAutoPlay(noAutoPlay != 1)
                .withIsDownloadApk(isdownloadapk == 1)
                .withShowLeftCool(noShowLeftCool != 1)
                .withFinishIfClickBack(noback == 1)
                .withSharePageInfo(info)
                .withWebViewParamsExtra(webViewParamsExtra)
                .withOrientation(orientation)
                .withIsImmersive(isImmersive == 1)
                .withIsThirdUrl(isThirdUrl == 1 || isThirdUrl == 3)
                .withIsThirdUrlInt(isThirdUrl)
                .withIsNoUseNewWebviewStyle(isThirdUrl == 2)
                .withStatusBarAlpha(statusBarAlpha)
                .withStatusBarColor(statusBarColor)
                .withStatusBarInfo(statusBarInfo)
                .withIsHideBottomNavigationBar(hideBottomNavigationBar == 1)
                .withGestureFinish(isGestureFinish == 1)
                .withAdPageLoadStatistics(newStatistics)
                .withEmbedJsCode(embedJsCode)
                .withSpecialJsEmbedurl(specialJsEmbedUrl)
                .withHideDownloadUi(hideDownloadUi == 1)
                .build();
        WebViewActivity.enterActivity(mContext, params);
        // Without disaleWebRemoveSelfOpt, the new page is started first and the captured activity
        // is finished 1000 ms later on the main thread, so the old page is still there while the
        // new one opens. A null capture means nothing is closed.
        if (!disaleWebRemoveSelfOpt) {
            final Activity finalActivityFinish = activity;
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (finalActivityFinish != null) {
                            finalActivityFinish.finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 1000);
        }
    }

    /**
     * 兑换优币-跳转至优币页面的兑换页
     */
    @MethodProtocol("/youbi/exchange")
    public void handleYoubiExchange() {
        try {
            Logger2.debug("ProtocolWebViewImp", "handleYoubiExchange:");
            // The activity is loaded by name, so no compile-time reference is needed. If the class
            // is missing, the exception is caught and nothing opens.
            Class<?> argsTypes = Class.forName("com.velmefen.seeyou.ui.activity.my.coin.UCoinDetailActivity");
            Intent intent = new Intent(mContext, argsTypes);
            // isFromMsgType selects the tab: 2 for exchange, 1 for record and 0 for task.
            intent.putExtra("isFromMsgType", 2);
            // mContext may not be an Activity, and starting an activity from a non-Activity
            // context requires FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 优币-跳转至优币页面的兑换记录页
     */
    @MethodProtocol("/youbi/record")
    public void handleYoubiRecord() {
        try {
            Logger2.debug("ProtocolWebViewImp", "handleYoubiRecord:");
            Class<?> argsTypes = Class.forName("com.velmefen.seeyou.ui.activity.my.coin.UCoinDetailActivity");
            Intent intent = new Intent(mContext, argsTypes);
            intent.putExtra("isFromMsgType", 1);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 优币-跳转至优币页面的任务
     */
    @MethodProtocol("/youbi/task")
    public void handleYoubiTask() {
        try {
            Logger2.debug("ProtocolWebViewImp", "handleYoubiTask:");
            Class<?> argsTypes = Class.forName("com.velmefen.seeyou.ui.activity.my.coin.UCoinDetailActivity");
            Intent intent = new Intent(mContext, argsTypes);
            intent.putExtra("isFromMsgType", 0);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 告知页面是否正在调起支付
     *
     * @param channel
     * @param mWebView
     */
    @MethodProtocol("oblatia/isPaying")
    public void handleisPaying(@MethodParam("channel") int channel, @MethodParam("webview") CustomWebView mWebView, @MethodParam("callback") final Object callback) {
        try {
            // Channel 1 reports isWechatPaying and channel 2 reports isZfbPaying. Any other
            // channel reports 0, and the reply is always {"isPaying":n}.
            int isPaying = 0;
            if (channel == 1) {
                isPaying = isWechatPaying;
            } else if (channel == 2) {
                isPaying = isZfbPaying;
            }
            final JSONObject jsonObject = new JSONObject();
            jsonObject.put("isPaying", isPaying);

            // A native ResultCallback gets the reply posted to the main thread. Any other
            // callback, including null, is answered through the JS bridge under
            // "/oblatia/isPaying".
            if (callback != null && callback instanceof ResultCallback) {
                Handler mHandler = new Handler(Looper.getMainLooper());
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ((ResultCallback) callback).onResult(jsonObject.toString());
                    }
                });
            } else {
                OblaTiaJSBridgeUtil.getInstance().dispatchWait(getWebView(mWebView), "/oblatia/isPaying", jsonObject.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 执行uri协议
     *
     * @param uristring
     */
    @MethodProtocol("/runURI")
    public void handlerunURI(@MethodParam("uri") String uristring) {
        Logger2.debug("ProtocolWebViewImp", "handlerunURI uri :" + uristring);
        if (TextUtils.isEmpty(uristring)) {
            return;
        }
        // Only dilution URIs are run, and anything else is ignored without a log. callBackProtocol
        // tells the target which protocol started it.
        if (isDilutionUrl(uristring)) {
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("callBackProtocol", "/runURI");
            Router.getInstance().runWithParams(uristring, params, null);
        }
    }

    /**
     * Below API 23 this always returns true. From 23 on, it returns true only when the permission
     * is granted. Any exception yields false.
     */
    public boolean hasPermission(String permission) {
        int SDKVersion;
        try {
            if (PermissionManager.getInstance().isGranted(mContext, permission) && Build.VERSION.SDK_INT >= 23) {
                return true;
            }
            SDKVersion = Build.VERSION.SDK_INT;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return SDKVersion < 23;
    }

    /**
     * 销毁WebView正在播放中的悬浮视频
     */
    @MethodProtocol("/FloatVideo/invalid")
    public void invlidFloatVideo(@MethodParam("webview") CustomWebView mWebView) {
        Logger2.debug("ProtocolWebViewImp", "FloatVideo:invlidFloatVideo() ");
        WebViewFloatVideoManager.getInstance().destroyFloatVideo(getWebView(mWebView));
    }

    /**
     * 跳转到推送设置页面
     */
    @MethodProtocol("/push/pushSettings")
    public void pushSettings() {
        // Settings are opened only while push is disabled. Otherwise the call does nothing.
        if (!LoginStatusUtil.isPushEnabled(AppContextHolder.getContext())) {
            LoginStatusUtil.openPushSettings(AppContextHolder.getContext(), AppContextHolder.getContext().getString(R.string.app_name));
        }
    }

    /**
     * 设置悬浮视频动作
     */
    @MethodProtocol("/FloatVideo/action")
    public void setFloatVideoAction(@MethodParam("action") String action, @MethodParam("webview") CustomWebView mWebView) {
        Logger2.debug("ProtocolWebViewImp", "FloatVideo:setFloatVideoAction() ");
        WebViewFloatVideoManager.getInstance().doActionChange(getWebView(mWebView), action);
    }

    /**
     * 设置悬浮视频信息
     */
    @MethodProtocol("/FloatVideo/setInfo")
    public void setInfoToFloatVideo(@MethodParam("seektime") String seektime, @MethodParam("location") String location, @MethodParam("size") String size, @MethodParam("hide") String hide, @MethodParam("url") String url, @MethodParam("webview") CustomWebView mWebView) {
        Logger2.debug("ProtocolWebViewImp", "FloatVideo:setInfoToFloatVideo() seektime=" + seektime + " location=" + location + " size=" + size + " hide=" + hide + "url=" + url);
        WebViewFloatVideoManager.getInstance().setFloatVideoInfo(getWebView(mWebView), seektime, location, size, hide, url);
    }

    /**
     * 震动
     */
    @MethodProtocol("/system/vibrate")
    public void vibrateWithStyle(String token, int style, float intensity, boolean isSound) throws Throwable {
        if (isSound) {
            // Style 0 vibrates for 500 ms and every other style for 2000 ms. With isSound, the
            // vibrateaudio clip plays along with the vibration.
            SoundPoolUtils.getInstance(AppContextHolder.getContext()).vibrateWithSound(R.raw.vibrateaudio, style == 0 ? 500L : 2000L);
        } else {
            SoundPoolUtils.getInstance(AppContextHolder.getContext()).vibrate(style == 0 ? 500L : 2000L);
        }
    }

    @MethodProtocol("/web")
    public void handleWeb(@MethodParam("url") String mUrl, @MethodParam("sharePageInfo") SharePageInfo info, @MethodParam("navBarStyle") String navBarStyle, @MethodParam("hideNavBarBottomLine") int hideNavBarBottomLine, @MethodParam("adStatistics") PageLoadStatistics pageLoadStatistics,
                           @MethodParam("noback") int noback, @MethodParam("noAutoPlay") int noAutoPlay, @MethodParam("isdownloadapk") int isdownloadapk, @MethodParam("immersive") int isImmersive, @MethodParam("hideShowLeftCool") int noShowLeftCool,
                           @MethodParam("uri-call-all") String uri_call_all, @MethodParam("isThirdUrl") int isThirdUrl, @MethodParam("statusBarColor") String statusBarColor, @MethodParam("statusBarAlpha") int statusBarAlpha, @MethodParam("orientation") int orientation,
                           @MethodParam("hideBottomNavigationBar") int hideBottomNavigationBar, @MethodParam("isGestureFinish") int isGestureFinish, @MethodParam("newStatistics") AdPageLoadStatistics newStatistics, @MethodParam("statusBarInfo") HashMap<String, Integer> statusBarInfo,
                           @MethodParam("embedJsCode") int embedJsCode, @MethodParam("specialJsEmbedUrl") String specialJsEmbedUrl, @MethodParam("hideDownloadUi") int hideDownloadUi,
                           @MethodParam("verticalAnim") int verticalAnim, @MethodParam("search_key") String searchKey,
                           @MethodParam("ad_local_guid") String adLocalGuid, @MethodParam("showLoading") int showLoading, @MethodParam("showShimmerLoading") int showShimmerLoading,
                           @MethodParam("noUseWebTitle") int noUseWebTitle, @MethodParam("titleBarColor") String titleBarColor, @MethodParam("isCheckUrl") int isCheckUrl,
                           @MethodParam("title") String mTitle, @MethodParam("isNotComplianceApk") int isNotComplianceApk,
                           @MethodParam("rightTopBtnText") String rightTopBtnText, @MethodParam("rightTopBtnUrl") String rightTopBtnUrl, @MethodParam("rightTopBtnImg") String rightTopBtnImg,
                           @MethodParam("x_req_with_report") int x_req_with_report
                           ) {
        Logger2.debug("ProtocolWebViewImp", "handleWeb:" + mUrl);
        if (TextUtils.isEmpty(mUrl)) {
            return;
        }
        if (mContext == null) {
            return;
        }
        // A failure to create or call the interceptor only prints the exception and falls through
        // to normal handling. A true result means the URL was taken over and no web page opens.
        try {
            IFlutterProtocol fluterRouteService = ProtocolInterpreter.getDefault().create(IFlutterProtocol.class);
            if (fluterRouteService.webInterceptor(mUrl)) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Dilution URLs are handed to the router as they are, before fixUrl, and no web view is
        // opened for them.
        if (isDilutionUrl(mUrl)) {
            Router.getInstance().run(mUrl);
            return;
        }
        mUrl = fixUrl(mUrl);
        boolean isNeedHeaderView = !(navBarStyle != null && navBarStyle.equals("hide"));

        WebViewParamsExtra webViewParamsExtra = new WebViewParamsExtra();
        webViewParamsExtra.setDilutionUri(uri_call_all);
        WebViewController.getInstance().setWebViewParamsExtra(webViewParamsExtra);
        WebViewParams params = WebViewParams.newBuilder()
                .withIsFromWebPureProtocol(false)
                .withIsAutoPlay(noAutoPlay != 1)
                .withDilutionUri(uri_call_all)
                .withIsDownloadApk(isdownloadapk == 1)
                .withUrl(mUrl)
                .withUseWebTitle((noUseWebTitle == 0 && StringUtils.isEmpty(mTitle)))
                .withTitle(mTitle + "")
                .withShowTitleBar(isNeedHeaderView)
                .withShowLeftCool(noShowLeftCool != 1)
                .withFinishIfClickBack(noback == 1)
                .withSharePageInfo(info)
                .withNavBarStyle(navBarStyle)
                .withHideNavBarBottomLine(hideNavBarBottomLine)
                .withWebViewParamsExtra(webViewParamsExtra)
                .withOrientation(orientation)
                .withIsImmersive(isImmersive == 1)
                .withPageLoadStatistics(pageLoadStatistics)
                .withIsThirdUrl(isThirdUrl == 1 || isThirdUrl == 3)
                .withIsThirdUrlInt(isThirdUrl)
                .withIsNoUseNewWebviewStyle(isThirdUrl == 2)
                .withStatusBarAlpha(statusBarAlpha)
                .withStatusBarColor(statusBarColor)
                .withStatusBarInfo(statusBarInfo)
                .withIsHideBottomNavigationBar(hideBottomNavigationBar == 1)
                .withGestureFinish(isGestureFinish == 1)
                .withAdPageLoadStatistics(newStatistics)
                .withEmbedJsCode(embedJsCode)
                .withSpecialJsEmbedurl(specialJsEmbedUrl)
                .withHideDownloadUi(hideDownloadUi == 1)
                .withVerticalAnim(verticalAnim == 1)
                .withSearchKey(searchKey)
                .withAdKey(adLocalGuid)
                .withIsCheckUrl(isCheckUrl == 1)
                .withShowLoading(showLoading == 1 || showLoading == 2)
                .withShowShimmerLoading(showLoading == 2)
                .withNotComplianceApk(isNotComplianceApk == 1)
                .withRightBtnText(rightTopBtnText)
                .withRightBtnUrl(rightTopBtnUrl)
                .withRightBtnImage(rightTopBtnImg)
                .withFromType(x_req_with_report)
                .withTitleBarColor(titleBarColor)
                .build();
        WebViewActivity.enterActivity(mContext, params, false);
    }

    /**
     * Topbar button description read from a JSON string. Missing keys give empty strings and a
     * width of 0, and malformed JSON throws JSONException.
     */
    class TopbarButton {
        public TopbarButton() {

        }

        public TopbarButton(String string) throws JSONException {
            JSONObject json = new JSONObject(string);
            title = json.optString("title");
            callbackid = json.optString("callbackID");
            selected = json.optString("selected");
            image = json.optString("image");
            width = json.optInt("width", 0);
        }

        String title;
        String callbackid;
        String selected;
        String image;
        int width;
    }

    /**
     * For a WebViewActivity this returns the web view inside its fragment. For anything else, null
     * included, it falls back to the base getWebView().
     */
    private CustomWebView getReallyWebView(Object mWebView) {
        if (mWebView != null && mWebView instanceof WebViewActivity) {
            CustomWebView reallyView = ((WebViewActivity) mWebView).webViewFragment.mWebView;
            return reallyView;
        }
        return getWebView();
    }
}
