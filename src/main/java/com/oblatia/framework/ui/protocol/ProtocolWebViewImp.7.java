package com.oblatia.framework.ui.protocol;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import app.AppContextHolder;
import com.oblatia.dilutions.Router;
import com.oblatia.dilutions.annotations.MethodParam;
import com.oblatia.dilutions.annotations.MethodProtocol;
import com.oblatia.framework.meetyouwatcher.WatcherManager2;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewBirthdayEvent;
import com.oblatia.framework.ui.webview.WebViewController;
import com.oblatia.framework.ui.webview.WebViewEvent;
import com.oblatia.framework.ui.webview.WebViewParams;
import com.oblatia.framework.ui.webview.WebViewParamsExtra;
import com.oblatia.framework.ui.webview.WebViewParamsTrans;
import com.oblatia.framework.ui.webview.WebViewToolParams;
import com.oblatia.framework.ui.webview.WebViewTransActivity;
import com.oblatia.framework.ui.webview.protocol.model.AdPageLoadStatistics;
import com.oblatia.framework.ui.webview.protocol.model.PageLoadStatistics;
import com.oblatia.framework.ui.webview.protocol.model.SharePageInfo;
import com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

public class ProtocolWebViewImp extends ProtocolWebBaseImp {

    /**
     * Captured once when the instance is created. Every handler that opens a page returns early
     * when it is null.
     */
    private Context mContext = AppContextHolder.getContext();

    /**
     * 生日事件
     */
    @MethodProtocol("/user/birthday")
    public void handleUserBirthday(@MethodParam("birthday") String birthday
    ) {
        try {
            Logger2.debug("ProtocolWebViewImp", "handleUserBirthday:");
            //生日事件
            if (!StringUtils.isBlank(birthday)) {
                // A blank or null birthday sends no event.
                EventBus.getDefault().s(new WebViewBirthdayEvent(birthday));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * 用户信息获取
     */
    @MethodProtocol("/userInfo/get")
    public void handleUserInfoGet(@MethodParam("keys") final String keys,
                                  @MethodParam("callback") final Object callback,
                                  @MethodParam("webview") final CustomWebView webView
    ) {
        Logger2.debug("ProtocolWebViewImp", "handleUserInfoGet:");

        // The lookup runs on a background task rather than the calling thread. The arguments are
        // final so the runnable can capture them.
        TaskManager.getInstance().submitRunnable("opt", new Runnable() {
            @Override
            public void run() {
                ProtocolWebViewImp.doGetUserInfo(ProtocolWebViewImp.this, keys, callback, webView);
            }
        });
    }

    /**
     * 优币刷新
     */
    @MethodProtocol(value = "/userinfo/youbi/refresh"
    )
    public void handleUserInfoYouBiRefresh(
    ) {
        Logger2.debug("ProtocolWebViewImp", "handleUserInfoYouBiRefresh:");
        //优币刷新
        EventBus.getDefault().s(new WebViewEvent(6));
    }

    /**
     * 优币签到刷新
     */
    @MethodProtocol(value = "/userinfo/youbi/signed"
    )
    public void handleUserInfoYouBiSigned(
    ) {
        Logger2.debug("ProtocolWebViewImp", "handleUserInfoYouBiSigned:");
        //优币刷新
        EventBus.getDefault().s(new WebViewEvent(6));
    }

    /**
     * 设置当前 WebViewActivity 点击返回时是否直接关闭
     */
    @MethodProtocol(value = "/web/finishIfClick"
    )
    public void handleWeb(@MethodParam("finishIfClick") int finishIfClick) {
        try {
            // Only the current top activity is affected, and only when it is a WebViewActivity.
            // Any other top activity ignores the call.
            Activity activity = WatcherManager2.getInstance().getActivityWatcher().getTopActivity();
            if (activity instanceof WebViewActivity) {
                WebViewActivity a = (WebViewActivity) activity;
                // Only 1 enables closing on back, and every other value disables it.
                a.setFinishIfClickBack(finishIfClick == 1 ? true : false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 通过url打开web后的下一个页面的url
     */
    @MethodProtocol("/web/cool")
    public void handleWebCool(@MethodParam("url") String url, @MethodParam("sharePageInfo") SharePageInfo sharePageInfo,
                              @MethodParam("navBarStyle") String navBarStyle,
                              @MethodParam("hideNavBarBottomLine") int hideNavBarBottomLine,
                              @MethodParam("adStatistics") PageLoadStatistics adStatistics,
                              @MethodParam("noback") int noback,
                              @MethodParam("noAutoPlay") int noAutoPlay,
                              @MethodParam("isdownloadapk") int isdownloadapk,
                              @MethodParam("immersive") int immersive,
                              @MethodParam("uri-call-all") String uriCallAllExtra,
                              @MethodParam("isThirdUrl") int isThirdUrl,
                              @MethodParam("hideShowLeftCool") int hideShowLeftCool,
                              @MethodParam("statusBarColor") String statusBarColor,
                              @MethodParam("statusBarAlpha") int statusBarAlpha,
                              @MethodParam("orientation") int orientation,
                              @MethodParam("hideBottomNavigationBar") int hideBottomNavigationBar,
                              @MethodParam("isGestureFinish") int isGestureFinish,
                              @MethodParam("adNewStatistics") AdPageLoadStatistics adNewStatistics,
                              @MethodParam("search_key") String search_key,
                              @MethodParam("showLoading") int showLoading,
                              @MethodParam("showShimmerLoading") int showShimmerLoading,
                              @MethodParam("isCheckUrl") int isCheckUrl,
                              @MethodParam("x_req_with_report") int x_req_with_report
    ) {
        Logger2.debug("ProtocolWebViewImp", "handleWebCool:" + url);
        if (mContext == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // 协议链接直接交给路由处理
        if (isDilutionUrl(url)) {
            Router.getInstance().handleUri(url);
            return;
        }
        url = fixUrl(url);
        WebViewParamsExtra webViewParamsExtra = new WebViewParamsExtra();
        webViewParamsExtra.setDilutionUri(uriCallAllExtra);
        // The same extra object goes to the shared controller and into the params below, so both
        // carry the same dilution uri.
        WebViewController.getInstance().setWebViewParamsExtra(webViewParamsExtra);
        // Flag mapping. hideShowLeftCool == 1 hides the left button, and noAutoPlay == 1 turns
        // autoplay off. isThirdUrl 1 or 3 sets the third-url flag, 2 selects the old webview
        // style, and the raw value is passed too. showLoading 1 shows loading, 2 shows it with
        // shimmer, and anything else shows neither.
        WebViewParams webViewParams =
                WebViewParams.newBuilder().withIsFromWebPureProtocol(false)
                        .withUrl(url).withDilutionUri(uriCallAllExtra).withSharePageInfo(sharePageInfo).withUseWebTitle(true)
                        .withIgnoreNight(true).withRefresh(false).withShowTitleBar(false).withShowLeftCool(hideShowLeftCool == 1 ? false : true)
                        .withIsImmersive(immersive == 1 ? true : false)
                        .withHideNavBarBottomLine(hideNavBarBottomLine).withFinishIfClickBack(noback == 1 ? true : false).withIsAutoPlay(noAutoPlay == 1 ? false : true)
                        .withIsDownloadApk(isdownloadapk == 1 ? true : false).withNavBarStyle(navBarStyle).withWebViewParamsExtra(webViewParamsExtra)
                        .withPageLoadStatistics(adStatistics).withIsThirdUrl(isThirdUrl == 1 || isThirdUrl == 3 ? true : false).withIsThirdUrlInt(isThirdUrl)
                        .withOrientation(orientation).withIsNoUseNewWebviewStyle((isThirdUrl == 2)).withGestureFinish(isGestureFinish == 1 ? true : false)
                        .withStatusBarAlpha(statusBarAlpha).withStatusBarColor(statusBarColor).withIsCheckUrl(isCheckUrl == 1).withIsHideBottomNavigationBar(hideBottomNavigationBar == 1)
                        .withAdPageLoadStatistics(adNewStatistics).withSearchKey(search_key).withShowLoading(showLoading == 1 || showLoading == 2).withShowShimmerLoading(showLoading == 2)
                        .withFromType(x_req_with_report).build();
        WebViewActivity.enterActivity(mContext, webViewParams);
    }

    @MethodProtocol(value = "/web/cool/refresh"
    )
    public void handleWebCoolRefresh(@MethodParam("url") String url, @MethodParam("sharePageInfo") SharePageInfo sharePageInfo,
                                     @MethodParam("noback") int noback,
                                     @MethodParam("navBarStyle") String navBarStyle,
                                     @MethodParam("hideNavBarBottomLine") int hideNavBarBottomLine,
                                     @MethodParam("adStatistics") PageLoadStatistics adStatistics
    ) {
        Logger2.debug("ProtocolWebViewImp", "handleWebCoolRefresh:" + url);
        if (mContext == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        url = fixUrl(url);
        // Same as /web/cool but opened with refresh on. There is no protocol-link routing, and no
        // extra is set on the controller.
        WebViewParams webViewParams = WebViewParams.newBuilder().withUrl(url).withSharePageInfo(sharePageInfo).withUseWebTitle(true)
                .withIgnoreNight(true).withRefresh(true).withShowTitleBar(false).withFinishIfClickBack(noback == 1 ? true : false).withNavBarStyle(navBarStyle)
                .withHideNavBarBottomLine(hideNavBarBottomLine).withPageLoadStatistics(adStatistics).build();
        WebViewActivity.enterActivity(mContext, webViewParams);
    }

    /**
     * 禁止/允许WebView滚动
     */
    @MethodProtocol("/webscroll/enable")
    public void handleWebEnableScroll(@MethodParam("enable") boolean enable,
                                      @MethodParam("webview") CustomWebView webView
    ) {
        try {
            Logger2.info("ProtocolWebViewImp", "handleWebEnableScroll enable:" + enable);
            // Any exception from resolving the webview or setting scroll is printed and ignored.
            getWebView(webView).setEnableScroll(enable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @MethodProtocol("/web/miniTool")
    public void handleWebMiniTool(@MethodParam("url") String url, @MethodParam("sharePageInfo") SharePageInfo sharePageInfo,
                                  @MethodParam("navBarStyle") String navBarStyle,
                                  @MethodParam("hideNavBarBottomLine") int hideNavBarBottomLine,
                                  @MethodParam("adStatistics") PageLoadStatistics adStatistics,
                                  @MethodParam("noback") int noback,
                                  @MethodParam("noAutoPlay") int noAutoPlay,
                                  @MethodParam("isdownloadapk") int isdownloadapk,
                                  @MethodParam("immersive") int immersive,
                                  @MethodParam("hideShowLeftCool") int hideShowLeftCool,
                                  @MethodParam("uri-call-all") String uriCallAllExtra,
                                  @MethodParam("isThirdUrl") int isThirdUrl,
                                  @MethodParam("statusBarColor") String statusBarColor,
                                  @MethodParam("title") String title,
                                  @MethodParam("statusBarAlpha") int statusBarAlpha,
                                  @MethodParam("orientation") int orientation,
                                  @MethodParam("simple") int simple,
                                  @MethodParam("isGestureFinish") int isGestureFinish,
                                  @MethodParam("statusBarInfo") HashMap<String, Integer> statusBarInfo,
                                  @MethodParam("topBar") HashMap<String, String> topBar,
                                  @MethodParam("more") String more,
                                  @MethodParam("search_key") String search_key,
                                  @MethodParam("x_req_with_report") int x_req_with_report
    ) {
        Logger2.debug("ProtocolWebViewImp", "handleWebMiniTool:" + url);
        if (mContext == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // 协议链接直接交给路由处理
        if (isDilutionUrl(url)) {
            Router.getInstance().handleUri(url);
            return;
        }
        url = fixUrl(url);
        String shortcutIcon = "";//工具栏右侧icon
        String backgroundColor = "";
        String toolTitle = "";
        String style = "";
        String titleColor = "";
        String closeKeyboard = "";
        ArrayList<String> mores = new ArrayList<>();
        WebViewParamsExtra webViewParamsExtra = new WebViewParamsExtra();
        webViewParamsExtra.setDilutionUri(uriCallAllExtra);
        WebViewController.getInstance().setWebViewParamsExtra(webViewParamsExtra);
        WebViewToolParams webViewToolParams = new WebViewToolParams();
        // Full screen follows immersive == 1 even when topBar is absent.
        webViewToolParams.isFullScreen = immersive == 1;

        //top_bar 标题、底色、按钮样式等
        if (null != topBar) {
            // Steps run in order inside one try. A bad style or color skips every step after it.
            // Title, menu, closeKeyboard and shortcutIcon are set first, so they survive such a
            // failure.
            try {
                toolTitle = topBar.get("toolTitle");
                backgroundColor = topBar.get("backgroundColor");
                // Appending "" turns a missing key into the text "null", which the check further
                // down treats as unset.
                style = topBar.get("style") + "";
                titleColor = topBar.get("titleColor");
                closeKeyboard = topBar.get("closeKeyboard");
                shortcutIcon = topBar.get("shortcutIcon");

                // long press menu  ["分享","刷新","复制链接","浏览器打开"]
                if (!TextUtils.isEmpty(more)) {
                    try {
                        // Each element is stored as its string form. For example, [1,"a"] becomes
                        // "1" and "a", and a JSON null becomes "null". Bad JSON is caught here, so
                        // the rest of the top bar still applies.
                        JSONArray jsonArray = new JSONArray(more);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            mores.add(jsonArray.opt(i) + "");
                        }
                        webViewToolParams.mores = mores;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                webViewToolParams.toolTitle = toolTitle;
                if (!TextUtils.isEmpty(closeKeyboard)) {
                    webViewToolParams.closeKeyboard = closeKeyboard;
                }
                if (!TextUtils.isEmpty(shortcutIcon)) {
                    webViewToolParams.shortcutIcon = shortcutIcon;
                }
                // 未传 style 时拼接结果为 "null"，视同未设置
                if (!TextUtils.isEmpty(style) && !"null".equals(style)) {
                    // A value that is not an integer throws NumberFormatException and ends the
                    // top-bar setup.
                    webViewToolParams.toolRightButtonStyle = Integer.parseInt(style);
                }
                if (!TextUtils.isEmpty(backgroundColor)) {
                    // Color.parseColor throws IllegalArgumentException for an unknown color. A bad
                    // background color therefore also skips titleColor.
                    webViewToolParams.toolBackgroundColor = Color.parseColor(backgroundColor);
                }
                if (!TextUtils.isEmpty(titleColor)) {
                    webViewToolParams.titleColor = Color.parseColor(titleColor);
                }
            } catch (Exception e) {
                // 顶栏配置异常时忽略其余顶栏设置
            }
        }

        // Unlike /web/cool, this page has a title, status bar info, tool params and the mini-tool
        // flag. Loading-view handling is off.
        WebViewParams webViewParams =
                WebViewParams.newBuilder().withUrl(url).withIsFromWebPureProtocol(false)
                        .withDilutionUri(uriCallAllExtra)
                        .withTitle(title)
                        .withSharePageInfo(sharePageInfo).withUseWebTitle(true)
                        .withIgnoreNight(true).withRefresh(false).withShowTitleBar(false).withShowLeftCool(hideShowLeftCool == 1 ? false : true)
                        .withIsImmersive(immersive == 1)
                        .withHideNavBarBottomLine(hideNavBarBottomLine).withFinishIfClickBack(noback == 1 ? true : false).withIsAutoPlay(noAutoPlay == 1 ? false : true)
                        .withIsDownloadApk(isdownloadapk == 1 ? true : false).withNavBarStyle(navBarStyle).withWebViewParamsExtra(webViewParamsExtra)
                        .withPageLoadStatistics(adStatistics).withIsThirdUrl(isThirdUrl == 1 || isThirdUrl == 3)
                        .withIsThirdUrlInt(isThirdUrl)
                        .withIsNoUseNewWebviewStyle((isThirdUrl == 2))
                        .withStatusBarAlpha(statusBarAlpha).withStatusBarColor(statusBarColor)
                        .withStatusBarInfo(statusBarInfo)
                        .withOrientation(orientation).withShowLeftCool(false)
                        .withIsHandleLoadingView(false)
                        .withSimple(simple)
                        .withWebViewToolParams(webViewToolParams)
                        .withGestureFinish(isGestureFinish == 1 ? true : false)
                        .withIsFromWebMiniToolProtocol(true)
                        .withSearchKey(search_key)
                        .withFromType(x_req_with_report)
                        .build();

        WebViewActivity.enterActivity(mContext, webViewParams);

    }


    @MethodProtocol("/pagesheet/web")
    public void handleWebPageSheet(@MethodParam("url") String url,
                                   @MethodParam("title") String title,
                                   @MethodParam("topbarHidden") int topbarHidden,
                                   @MethodParam("panClose") int panClose,
                                   @MethodParam("blankClose") int blankClose,
                                   @MethodParam("heightRatio") double heightRatio,
                                   @MethodParam("heightPixel") int heightPixel
    ) {
        Logger2.info("ProtocolWebViewImp", "-->handleWebPageSheet url:" + url);
        // The sheet values are copied unchanged into the trans params. Nothing here checks url,
        // ratio or pixel height.
        WebViewParamsTrans transParams = new WebViewParamsTrans();
        transParams.topbarHidden = topbarHidden;
        transParams.panClose = panClose;
        transParams.blankClose = blankClose;
        transParams.heightPixel = heightPixel;
        transParams.heightRatio = heightRatio;
        WebViewParams params = WebViewParams.newBuilder()
                .withUrl(url)
                .withShowTitleBar(false)
                .withUseWebTitle(true)
                .withTitle(title)
                .withRefresh(false)
                .withWebViewParamsTrans(transParams)
                .build();
        // Uses the application context directly, so there is no null-context guard as the other
        // openers have.
        WebViewTransActivity.enterActivity(AppContextHolder.getContext(), params);
    }


    @MethodProtocol("/pagesheet/dismiss")
    public void handleWebPageSheetDismiss(@MethodParam("goto_uri") String goto_uri,
                                          @MethodParam("replace_from_web") String replace_from_web
    ) {
        Logger2.info("ProtocolWebViewImp", "handleWebPageSheetDismiss goto_uri:" + goto_uri + " replace_from_web:" + replace_from_web);
        // Both activities are read before the sheet is finished, so the lookup sees the stack as
        // it was when the call arrived.
        Activity activity = WatcherManager2.getInstance().getActivityWatcher().getTopActivity();
        Activity preActivity = WatcherManager2.getInstance().getActivityWatcher().getPreviousActivity(1);
        // Only a live WebViewTransActivity on top is closed. Any other top activity is left open,
        // and the uri handling below still runs.
        if (activity instanceof WebViewTransActivity && !activity.isDestroyed()) {
            activity.finish();
        }
        // goto_uri takes precedence. When it is set, replace_from_web is ignored.
        if (!StringUtils.isBlank(goto_uri)) {
            Router.getInstance().handleUri(goto_uri);
            return;
        }
        if (!StringUtils.isBlank(replace_from_web)) {
            // The reload url is stored only when the page under the sheet is a WebViewActivity.
            // The check compares simple class names, so a subclass with another name does not
            // match.
            if (null != preActivity && preActivity.getClass().getSimpleName().equals(WebViewActivity.class.getSimpleName())) {
                WebViewController.getInstance().setTempReloadUrl(replace_from_web);
            }
        } else {
            return;
        }
    }

    /**
     * 通过url打开web后的下一个页面的url
     */
    @MethodProtocol("/web/pure")
    public void handleWebPure(@MethodParam("url") String url, @MethodParam("sharePageInfo") SharePageInfo sharePageInfo,
                              @MethodParam("navBarStyle") String navBarStyle,
                              @MethodParam("hideNavBarBottomLine") int hideNavBarBottomLine,
                              @MethodParam("adStatistics") PageLoadStatistics adStatistics,
                              @MethodParam("noback") int noback,
                              @MethodParam("noAutoPlay") int noAutoPlay,
                              @MethodParam("isdownloadapk") int isdownloadapk,
                              @MethodParam("immersive") int immersive,
                              @MethodParam("hideShowLeftCool") int hideShowLeftCool,
                              @MethodParam("uri-call-all") String uriCallAllExtra,
                              @MethodParam("isThirdUrl") int isThirdUrl,
                              @MethodParam("statusBarColor") String statusBarColor,
                              @MethodParam("statusBarAlpha") int statusBarAlpha,
                              @MethodParam("orientation") int orientation,
                              @MethodParam("simple") int simple,
                              @MethodParam("isGestureFinish") int isGestureFinish,
                              @MethodParam("backStyle") int backStyle,
                              @MethodParam("statusBarInfo") HashMap<String, Integer> statusBarInfo,
                              @MethodParam("isHandleLoadingView") boolean isHandleLoadingView,
                              @MethodParam("search_key") String search_key,
                              @MethodParam("isCheckUrl") int isCheckUrl,
                              @MethodParam("showLoading") int showLoading,
                              @MethodParam("showShimmerLoading") int showShimmerLoading
    ) {
        Logger2.debug("ProtocolWebViewImp", "handleWebPure:" + url);
        if (mContext == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // 协议链接直接交给路由处理
        if (isDilutionUrl(url)) {
            Router.getInstance().handleUri(url);
            return;
        }
        url = fixUrl(url);

        // A photo-book link does not open a WebViewActivity here. It goes to /picture/book with
        // every parameter under its own key, so the keys must match what that route reads.
        // showLoading and showShimmerLoading are not among them.
        if (!StringUtils.isEmpty(url) && url.contains("/photo-book/")) { // photo-book 链接转交 /picture/book 协议打开
            HashMap<String, Object> routerParam = new HashMap<>();
            routerParam.put("url", url);
            routerParam.put("sharePageInfo", sharePageInfo);
            routerParam.put("navBarStyle", navBarStyle);
            routerParam.put("hideNavBarBottomLine", hideNavBarBottomLine);
            routerParam.put("adStatistics", adStatistics);
            routerParam.put("noback", noback);
            routerParam.put("noAutoPlay", noAutoPlay);
            routerParam.put("isdownloadapk", isdownloadapk);
            routerParam.put("immersive", immersive);
            routerParam.put("hideShowLeftCool", hideShowLeftCool);
            routerParam.put("uri-call-all", uriCallAllExtra);
            routerParam.put("isThirdUrl", isThirdUrl);
            routerParam.put("statusBarColor", statusBarColor);
            routerParam.put("statusBarAlpha", statusBarAlpha);
            routerParam.put("orientation", orientation);
            routerParam.put("simple", simple);
            routerParam.put("isGestureFinish", isGestureFinish);
            routerParam.put("backStyle", backStyle);
            routerParam.put("statusBarInfo", statusBarInfo);
            routerParam.put("isHandleLoadingView", isHandleLoadingView);
            routerParam.put("search_key", search_key);
            routerParam.put("isCheckUrl", isCheckUrl);
            Router.getInstance().handleUriWithParams("oblatia://", "/picture/book", routerParam);
        } else {
            WebViewParamsExtra webViewParamsExtra = new WebViewParamsExtra();
            webViewParamsExtra.setDilutionUri(uriCallAllExtra);
            WebViewController.getInstance().setWebViewParamsExtra(webViewParamsExtra);
            WebViewParams webViewParams =
                    WebViewParams.newBuilder().withUrl(url).withDilutionUri(uriCallAllExtra).withSharePageInfo(sharePageInfo).withUseWebTitle(true)
                            .withIgnoreNight(true).withRefresh(false).withShowTitleBar(false).withShowLeftCool(hideShowLeftCool == 1 ? false : true)
                            .withIsImmersive(true)
                            .withHideNavBarBottomLine(hideNavBarBottomLine).withFinishIfClickBack(noback == 1 ? true : false).withIsAutoPlay(noAutoPlay == 1 ? false : true)
                            .withIsDownloadApk(isdownloadapk == 1 ? true : false).withNavBarStyle(navBarStyle).withWebViewParamsExtra(webViewParamsExtra)
                            .withPageLoadStatistics(adStatistics).withIsThirdUrl(isThirdUrl == 1 || isThirdUrl == 3).withIsThirdUrlInt(isThirdUrl).withIsNoUseNewWebviewStyle((isThirdUrl == 2))
                            .withStatusBarAlpha(statusBarAlpha).withStatusBarColor(statusBarColor).withStatusBarInfo(statusBarInfo)
                            .withOrientation(orientation).withIsCheckUrl(isCheckUrl == 1).withIsHandleLoadingView(isHandleLoadingView).withSimple(simple)
                            .withBackStyle(backStyle).withGestureFinish(isGestureFinish == 1 ? true : false)
                            .withIsFromWebPureProtocol(true)
                            .withSearchKey(search_key)
                            .build();

            WebViewActivity.enterActivity(mContext, webViewParams);
        }
    }
}
