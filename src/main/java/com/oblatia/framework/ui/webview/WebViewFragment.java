/*
 * Hosts a CustomWebView in a pull-to-refresh container and drives loading, title bars, back
 * navigation and APK downloads for one web page. initView reads launch options (getIntentData),
 * builds and wires the views (initUI), then calls initLogic, which shows config-center content or
 * runs doInitLogic. doInitLogic diverts scheme and APK URLs, builds URL parameters and headers on
 * a background task, lets WebModule preload, and returns to the main thread to call loadUrl. Back
 * presses pass through handleClickBack, which is steered by URL flags and by WebViewJs state that
 * the page sets. EventBus events are handled until release, which runs once per created view.
 */
package com.oblatia.framework.ui.webview;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import app.AppContextHolder;
import app.FrameworkClient;
import callback.UrlResultCallback;
import app.state.WebStatisticsEvent;

import com.oblatia.app.common.event.EventHolder;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.dilutions.Router;
import com.oblatia.framework.common.AppPackageChecker;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.download.DownloadApkInfo;
import com.oblatia.framework.download.DownloadConfig;
import com.oblatia.framework.download.DownloadExtra;
import com.oblatia.framework.download.DownloadManager;
import com.oblatia.framework.download.DownloadStatus;
import com.oblatia.framework.download.DownloadSyncInfo;
import com.oblatia.framework.http.DomainManager;
import com.oblatia.framework.meetyouwatcher.WatcherManager2;
import com.oblatia.framework.permission.PermissionCallback;
import com.oblatia.framework.permission.PermissionManager;
import com.oblatia.framework.share.ui.TranscultShareActivity;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.skin.SkinUpdateEvent;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.framework.ui.base.VelmefenFragment;
import com.oblatia.framework.ui.biz.BizHelper;
import com.oblatia.framework.ui.configcenter.ConfigCenterImpl;
import com.oblatia.framework.ui.configcenter.ConfigResult;
import com.oblatia.framework.ui.configcenter.ResultCallback;
import com.oblatia.framework.ui.configlist.ConfigHelper;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.event.WebViewStatisticsType;
import com.oblatia.framework.ui.http.HostConfig;
import com.oblatia.framework.ui.kotlincore.TaskUtilsKt;
import com.oblatia.framework.ui.protocol.ProtocolUIManager;
import com.oblatia.framework.ui.protocol.StatisticsFactory;
import com.oblatia.framework.ui.statusbar.StatusBarUtils;
import com.oblatia.framework.ui.utils.ImmersiveHelper;
import com.oblatia.framework.ui.utils.LocationUtil;
import com.oblatia.framework.ui.utils.PermissionDialogUtil;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.utils.UriCallParams;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.webview.protocol.model.AdPageLoadStatistics;
import com.oblatia.framework.ui.webview.protocol.model.PageLoadStatistics;
import com.oblatia.framework.ui.webview.protocol.model.SharePageInfo;
import com.oblatia.framework.ui.webview.util.WebViewUrlUitl;
import com.oblatia.framework.ui.webview.webmodule.WebModule;
import com.oblatia.framework.ui.webview.webmodule.WebModuleApiCallback;
import com.oblatia.framework.ui.webview.webmodule.WebModuleLoadCallback;
import com.oblatia.framework.ui.widgets.DownLoadScheduleView;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshBase;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshLinearlayoutView;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;
import app.html.UrlUtils;
import com.third.shimmerlayout.ShimmerLoadingView;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class WebViewFragment extends VelmefenFragment
        implements View.OnClickListener, WebViewDownloadManager.onWebViewDownloadListener, CustomWebView.HomeTabWebInterface {

    /**
     * Keys under which getIntentData looks for launch options. Most are read from the bundle,
     * which is the intent extras when the intent carries a URL and the fragment arguments
     * otherwise. A few, such as CONFIG_PARAMS, SHOW_BACKBUTTON and BACK_FINHSH, are also read
     * straight from the intent.
     */
    public static final String CONTENT = "content";
    public static final String SUB_CONTENT = "sub_content";
    public static final String URL = "url";
    public static final String OBJECT = "object";
    public static final String TITLE = "title";
    public static final String RIGHT_BTN_TEXT = "rightBtnText";
    public static final String RIGHT_BTN_URL = "rightBtnUrl";
    public static final String RIGHT_BTN_IMAGE = "rightBtnImage";
    public static final String IS_FROM_STREET = "is_from_street";
    public static final String IS_FRESH = "isfresh";
    public static final String TITLE_USE_WEB = "title_use_web";
    public static final String IS_SHOW_TITLE_BAR = "is_show_title_bar";
    public static final String IS_SHOW_LEFTCOOL = "is_show_left_cool";
    public static final String IS_SHOW_BOTTOM_BAR = "is_show_bottom_bar";
    public static final String IS_SHOW_HEADER_HOST = "is_show_header_host";
    public static final String IS_SHOW_BACK_ARROW_AS_CLOSE = "is_show_backarrow_as_close";
    public static final String IS_THIRD_URL_INT = "is_third_url";
    public static final String IS_SHOW_COLSE_BUTTON = "is_show_colse_button";
    public static final String IS_SHOW_LEFTCOLSE_IFWEBPURE = "is_show_leftclose_ifwebpure";
    public static final String IS_SHOW_WAIT_DOWNLOAD = "isShowWaitDownload";
    /**
     * PAGE_LOAD and AD_PAGE_LOAD hold Serializable statistics objects. getIntentData keeps them
     * only when the stored object has the expected class, so a value of another type is dropped
     * rather than cast.
     */
    public static final String PAGE_LOAD = "PAGE_LOAD";
    public static final String AD_PAGE_LOAD = "AD_PAGE_LOAD";
    public static final String APP_STATIC = "AppStatics";
    public static final String TITLEBAR_COLOR = "titleBarColor";
    public static final String ORIENTATION = "Orientation";
    public static final String NAVBAR_STYLE = "navBarStyle";
    public static final String BUTTONURI = "buttonURI";
    public static final String STATUSBAR_INFO = "statusBarInfo";
    public static final String STATUSBAR_COLOR = "statusBarColor";
    public static final String STATUSBAR_ALPHA = "statusBarAlpha";
    public static final String SHARE_URL = "SHARE_URL";
    public static final String SHARE_TITLE = "SHARE_TITLE";
    public static final String SHARE_CONTENT = "SHARE_CONTENT";
    public static final String SHARE_IMAGE_URL = "SHARE_IMAGE_URL";
    public static final String SHARE_PAGE_INFO = "SHARE_PAGE_INFO";
    public static final String SHARE_LOCATION = "SHARE_LOCATION";
    public static final String FLOAT_AD_KEY = "float_ad_key";
    public static final String SEARCH_KEY = "search_key";
    public static final String IS_NEW_MSG = "is_new_msg";
    public static final String EXTRA_DATA = "extra_data";
    public static final String MINI_TOOL_EXTRA_DATA = "mini_tool_data";
    public static final String IS_FROM_WEB_PURE_PROTOCOL = "is_from_web_pure_protocol";
    public static final String IS_FROM_WEB_TOOL_PROTOCOL = "is_from_web_tool_protocol";
    public static final String BACK_FINHSH = "BACK_FINISH";
    public static final String BACK_STYLE = "back_style";
    public static final String EMBEDJSCODE_STATISTICS = "embedjscode_statistics";
    public static final String SPECIALJSEMBEDURL_STATISTICS = "specialJsEmbedUrL_statistics";
    public static final String IS_FEEDBACK = "is_feedback";
    public static final String WEB_VIEW_FROM_TYPE = "from_type";

    /**
     * Download-flow options, read in the second bundle block of getIntentData. Their defaults
     * there differ from the field initializers, so a page launched without any bundle keeps the
     * field values instead.
     */
    public static final String IS_DWONLOAD_APK = "isDwonloadApk";
    public static final String IS_NOT_PROMPT_WITH_ALLOW_DOWNLOAD = "isNotPromptWithAllowDownload";
    public static final String IS_NOT_FINISH_WITH_WIFI_DIALOG_PROMPT = "isNotFinishWithPromptDialog";
    public static final String IS_FINISH_UI_WHEN_URL_IS_APK = "isFinishUiWhenUrlIsApk";
    public static final String IS_NOT_COMPLIANCE_IS_APK = "notCompliance";
    public static final String IS_SHOW_SHIMMERLOADDING = "isShowShimmerLoading";
    public static final String SHIMMERLOADDING_TYPE = "showShimmerLoadingType";

    public static final String GESTURE_FINISH_ENABLE = "gesture_finish_enable";
    public static final String DILUTION_URI = "dilutionUri";
    public static final String CONFIG_PARAMS = "config_params";
    public static final String HIDE_DOWNLOADUI = "hide_downloadui";
    public static final String HIDE_NAVBAR_BOTTOM_LINE = "mHideNavBarBottomLine";
    public static final String IS_AUTOPLAY = "isAutoPlay";
    public static final String IS_CHECK_URL = "isCheckUrl";
    public static final String IS_FINISH_IFCLIECK_BACK = "isFinishIfClickBack";
    public static final String IS_HANDLE_LOADINGVIEW = "isHandleLoadingView";
    public static final String IS_IGNORE_NIGHT = "isIgnoreNight";
    public static final String IS_IMMERSIVE = "isImmersive";
    public static final String IS_SHOW_LOADINGVIEW_IFNONETWORK = "isShowLoadingViewIfNoNetwork";
    public static final String JS_NAME = "tlsj";
    public static final String JS_NAME_NEW = "native";
    public static final String SHOWLOADING = "showloading";
    public static final String SHOW_BACKBUTTON = "show_back_button";
    public static final String SIMPLE = "simple";
    public static final String SKIP_CACHE_IF_NOT_HIT = "SKIP_CACHE_IF_NOT_HIT";
    public static final String VERTICAL_ANIM = "vertical_anim";
    /**
     * Shared tag for every log line in this fragment.
     */
    private static final String TAG = "WebViewFragment-URI-WebModule";
    /**
     * Used only when the bundle lacks TITLEBAR_COLOR; initTitle applies the same white value again
     * if the color ends up blank.
     */
    private static final String TITLEBAR_COLOR_DEFAULT = "#ffffff";

    /**
     * Created lazily by getWebViewClient during initWebView and then configured there with the
     * launch flags; null before initUI runs.
     */
    public QuavolixWebViewClient quavolixWebviewClient;
    public QuavolixWebViewChromeClient quavolixWebChromeClient;
    public LoadingView loadingView;
    public ProgressBar pbLoadProgress;
    /**
     * The web view owned by pull_scrollview; release destroys it one second after the page-close
     * dispatch.
     */
    public CustomWebView mWebView;
    /**
     * Application context captured in onCreateView, so it stays valid after the activity finishes.
     * Because it is not an activity, onClick has to add FLAG_ACTIVITY_NEW_TASK when it starts the
     * share activity with it.
     */
    public Context mContext;
    public PullToRefreshLinearlayoutView pull_scrollview;
    public WebApkDownloadController mWebApkDownloadController;
    /**
     * Launch URL. getIntentData may rewrite it to https in fixHttpsUrl, and it keys every
     * DownloadManager lookup and the download-event filter in onDownload.
     */
    public String mUrl;

    /**
     * Holds mUrl as read before the https rewrite; doInitLogic then replaces it with each URL it
     * loads. It is the retry target for the loading view and the origin recorded on downloads and
     * install statistics.
     */
    private String mOriginUrl;
    private String newsTopicContent;
    /**
     * Float ad key from FLOAT_AD_KEY, passed to every StatisticsFactory call about APK info,
     * compliance and installs; empty when the bundle lacks it.
     */
    private String adKey;
    public ImageView ivTitleMore, web_iv_left;
    public ImageView web_iv_bottom_back, web_iv_bottom_forward;
    public RelativeLayout rl_custom_title_bar, rl_custom_bottom_bar;
    private boolean mBackFinish;
    public String navStyle;
    private int mHideNavBarBottomLine;
    private PageLoadStatistics pageLoad;
    private AdPageLoadStatistics adPageLoad;
    private WebViewParamsExtra webViewParamsExtra;
    private WebViewToolParams webViewToolParams;
    /**
     * Derived in getIntentData from the URL. bShowShare is set when the URL contains imy_share=1
     * or a share URL was given. bBackTwice is set when its cid query value is 7. bBackFinish is
     * set when it contains #top or when BACK_FINISH was set.
     */
    public boolean bShowShare, bBackTwice, bBackFinish;
    //H5提供 title/content/image_url/url/location;
    public boolean mIsListenShare;//由h5监听的分享
    private String mShareUrl;
    private String mShareTitle;
    private String mShareContent;
    private String mShareImageUrl;
    private String app_statics;
    /**
     * Defaults to -1 when the bundle lacks the key; passed unchanged to the web view client
     * constructor together with specialJsEmbedUrl.
     */
    private int embedJsCode;
    private String specialJsEmbedUrl;
    public TextView tvTitle, tvClose, tvRight;
    public LinearLayout llDownloadProgress;
    public DownLoadScheduleView stvDownloadProgress;
    public Object mObject;
    private String mShareLocation;
    SharePageInfo sharePageInfo;
    public ImageView ivWebViewMengban, ivLeftCool, ivLeftClose;
    public String mTitle;
    protected View tvMengban;
    public String mTitleBarColor;
    protected WindowManager.LayoutParams lp;
    /**
     * True only between onResume and onPause. onWebViewEvent uses it so that news-topic events are
     * acted on only while this page is in the foreground.
     */
    private boolean isShowDialog;

    private boolean isFinishIfClickBack;  //true 点击back键立刻关闭当前界面
    /**
     * Guards release so that its unregistering and destroy steps run once, even though both
     * onDestroyView and onDestroy call it. onCreateView resets it for a new view.
     */
    private boolean isReleased = false;
    public boolean isPageShowEventNoSend = true;
    private boolean isAutoPlay;
    private boolean isDownloadApk;
    private boolean isNotFinishWithPromptDialog;
    private boolean isNotPromptWithAllowDownload;
    private boolean isFinishUIWhenUrlIsApk = true;
    /**
     * When a bundle exists, getIntentData reads IS_NOT_COMPLIANCE_IS_APK with a false default,
     * which sends APK URLs through the compliance dialog in loadOriginUrlWrap. This true
     * initializer only holds when no bundle was found.
     */
    private boolean isNotComplianceApk = true;
    private boolean isShowWaitDownload;
    private boolean mHideDowloadUI = false;
    private boolean isShowLoading = false;
    /**
     * Set from WebModule's preload callback. When true, loadUrl leaves loading to the module and
     * reload asks the module to refresh its API instead of reloading the web view.
     */
    private boolean mUseWebModule = false;
    public boolean isShowTitleBar = true;
    public boolean isShowLeftCool = true;
    public boolean isShowBottomBar = false;
    public boolean isShowHeaderHost = false;
    public boolean isShowBackarrowAsClose = false;
    public boolean isImmersiveStatusBar = false;
    public int isThirdUrl = 0;
    /**
     * Read from IS_THIRD_URL_INT. When the back arrow acts as close, the value 3 makes initTitle
     * hide the more icon.
     */
    public int isThirdUrlInt = 0;
    public boolean isShowCloseButton = true;
    public boolean isShowLeftCloseIfWebPure = true;
    public boolean isFromWebPure = false;
    public boolean isFromWebMiniTool = false;
    public boolean isShowShimmerLoading = false;
    public int showShimmerLoadingType = 0;
    private boolean isCheckUrl = false;
    private int backStyle = 0;
    /**
     * Created in initWebView. handleClickBack reads the WebViewJs it holds to get the
     * page-controlled back count, finish flag and pending URL.
     */
    private WebViewFiller mWebViewFiller;
    public View topbarLeftButtonListLayout = null;   //返回键
    public WebViewBottomBarController mWebViewBottomBarController = null;
    /**
     * Request headers computed on the background task in doInitLogic and sent with the
     * WebView.loadUrl call in loadUrl.
     */
    private HashMap mHashMapHeader;
    private String mUrlParams;
    /**
     * replaceUrl followed by mUrlParams, joined with no separator added here. It is null until the
     * background task in doInitLogic assigns it, and loadUrl returns early while it is null.
     */
    private String mFinalUrl;
    /**
     * One instance is shared with the web view and both clients, so template preloading, header
     * use and API refreshes all act on the same module state.
     */
    private WebModule mWebModule = new WebModule();
    private WebViewUriConfig webViewUriConfig;
    /**
     * Read once, in initWebView, so setEnableScroll only takes effect when it is called before the
     * view is created.
     */
    private boolean mEnableScroll = true;
    private boolean disalbeReloadOpt = false;

    public void setDisalbeReloadOpt(boolean disalbeReloadOpt) {
        this.disalbeReloadOpt = disalbeReloadOpt;
    }

    public boolean getDisalbeReloadOpt() {
        return disalbeReloadOpt;
    }
    /**
     * Route opened by the mini-tool more button. It is captured when initMiniTool runs, so later
     * changes are not seen by the listener.
     */
    private String mDilutionUri = "";
    private String mRightBtnText;
    private String mRightBtnUrl;
    private String mRightBtnImage;
    /**
     * When true, setUserVisibleHint toggles the web view's visibility each time the fragment
     * becomes visible.
     */
    private boolean mNeedReRenderOnUserVisibleHint;
    public boolean isUseWebTitle;
    /**
     * Chooses how night mode is shown: true toggles the in-layout overlay image, false adds a
     * separate window overlay through windowManager.
     */
    protected boolean isSupportPartNightMode = false;
    /**
     * When false, onResume skips the onPageShow dispatch to the page.
     */
    protected boolean isPostPageShow = true;
    public boolean isIgnoreNight;
    public boolean isFresh;
    private boolean isShowLoadingViewIfNoNetwork;
    private boolean isHandleLoadingView;
    private boolean isUseX5 = false;
    protected WindowManager windowManager;

    /**
     * Page origin type from WEB_VIEW_FROM_TYPE, -1 when absent; forwarded to WebViewController
     * when the request headers are built.
     */
    private int fromType = -1;//默认-1
    private boolean formHomeTabAdWebView = false;
    public boolean showLeftButton;
    private boolean isSkipCacheIfNotHit;
    /**
     * Dotted project.group.key path from CONFIG_PARAMS. When it is set, initLogic shows
     * config-center content instead of the launch URL.
     */
    private String mConfigParamsKeyPath;
    /**
     * Views of the mini-tool top bars. tool_topbar1 is shown normally, and tool_topbar2 is shown
     * together with ll_immersive_topbar in full-screen mode. Both get the same styling so either
     * can be shown. All of them stay null unless initMiniTool runs in mini-tool mode, which is why
     * updateMiniToolTopbar and setBackButtonHidden check for null.
     */
    private View ll_immersive_topbar;
    private View ll_topbar1;
    private View tool_topbar1;
    private View tool_topbar2;
    private View viewImmersiveBlank;
    private View id_right_root1;
    private View id_right_root2;
    private TextView id_tv_toolbar_title1;
    private TextView id_tv_toolbar_title2;
    private View id_more1;
    private View id_more2;
    private ImageView iv_more1;
    private ImageView iv_more2;
    private View id_close1;
    private View id_close2;
    private ImageView iv_close1;
    private ImageView iv_close2;
    private View id_center_line1;
    private View id_center_line2;
    private View rl_home_test_b_back1;
    private View rl_home_test_b_back2;
    private ImageView iv_home_test_b_back1;
    private ImageView iv_home_test_b_back2;

    public View getBottomNavigationBar() {
        return rl_custom_bottom_bar;
    }

    /**
     * Bottom-bar forward handler; moves forward one history entry and does nothing when there is
     * none.
     */
    public void handleClickForward() {
        goForward();
    }

    /**
     * Tears down listeners and the web view. isReleased is set before any other step, so if a step
     * throws, the remaining steps are skipped and later calls still return at once. onPageClose is
     * dispatched to the page while the view is still alive, before the deferred destroy.
     */
    private void release() {
        try {
            if (isReleased) {
                return;
            }
            isReleased = true;
            //webview释放要记得清空
            WebViewController.getInstance().removeWebViewDownloadListener(this);
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
            if (WebViewController.getInstance().getWebViewListener() != null) {
                WebViewController.getInstance().getWebViewListener().onDestroy();
            }
            //页面关闭时发事件
            OblaTiaJSBridgeUtil.getInstance().dispatchListener(mWebView, "onPageClose", "");
            // The destroy is posted to the main looper because WebView methods must run on the UI
            // thread. The one-second delay keeps it after the onPageClose dispatch above.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mWebView != null) {
                        mWebView.stopLoading();
                        mWebView.destroy();
                    }
                }
            }, 1000);
            // Cancels queued tasks tagged webview-cache, then unregisters the title bar that
            // initTitle registered and destroys any floating video tied to this web view.
            TaskManager.getInstance().cancelAllByTag("webview-cache");
            ProtocolUIManager.getInstance().unRegisterTitleBar(rl_custom_title_bar);
            WebViewFloatVideoManager.getInstance().destroyFloatVideo(mWebView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies H5-supplied styling to the mini-tool top bars from the keys toolTitle, titleColor,
     * backgroundColor and style. An empty or missing key leaves that aspect unchanged.
     * Color.parseColor and Integer.parseInt are not guarded here, so a malformed color or style
     * string throws to the caller. The null checks make the call change nothing outside mini-tool
     * mode, where these views are null.
     */
    public void updateMiniToolTopbar(HashMap<String, String> intent) {
        if (intent != null) {
            String toolTitle = intent.get("toolTitle");
            String backgroundColor = intent.get("backgroundColor");
            String style = intent.get("style");
            String titleColor = intent.get("titleColor");

            if (!TextUtils.isEmpty(toolTitle)) {
                if (id_tv_toolbar_title1 != null) {
                    id_tv_toolbar_title1.setText(toolTitle);
                }
                if (id_tv_toolbar_title2 != null) {
                    id_tv_toolbar_title2.setText(toolTitle);
                }
            }
            if (!TextUtils.isEmpty(titleColor)) {
                int color = Color.parseColor(titleColor);
                if (id_tv_toolbar_title1 != null) {
                    id_tv_toolbar_title1.setTextColor(color);
                }
                if (id_tv_toolbar_title2 != null) {
                    id_tv_toolbar_title2.setTextColor(color);
                }
            }
            if (!TextUtils.isEmpty(backgroundColor)) {
                int color = Color.parseColor(backgroundColor);
                if (tool_topbar1 != null) {
                    tool_topbar1.setBackgroundColor(color);
                }
                if (tool_topbar2 != null) {
                    tool_topbar2.setBackgroundColor(color);
                }
                // The immersive blank strip gets the same background, so in full-screen mode the
                // status-bar area matches the bar.
                if (viewImmersiveBlank != null) {
                    viewImmersiveBlank.setBackgroundColor(color);
                }
            }

            if (!TextUtils.isEmpty(style)) {
                // style 1 selects the _w icons on the black rounded shape; any other number
                // selects the _b icons on the white shape. Only id_right_root1 is checked because
                // initMiniTool finds all of these views together.
                int st = Integer.parseInt(style);
                if (id_right_root1 != null) {
                    if (st == 1) {
                        iv_more1.setImageResource(R.drawable.nav_tool_icon_more_w);
                        iv_close1.setImageResource(R.drawable.nav_tool_icon_close_w);
                        iv_more2.setImageResource(R.drawable.nav_tool_icon_more_w);
                        iv_close2.setImageResource(R.drawable.nav_tool_icon_close_w);
                        id_right_root1.setBackgroundResource(R.drawable.topbar_round_black_f_shape);
                        id_right_root2.setBackgroundResource(R.drawable.topbar_round_black_f_shape);
                        iv_home_test_b_back1.setImageResource(R.drawable.nav_btn_back);
                        iv_home_test_b_back2.setImageResource(R.drawable.nav_btn_back);
                    } else {
                        id_right_root1.setBackgroundResource(R.drawable.topbar_round_white_f_shape);
                        id_right_root2.setBackgroundResource(R.drawable.topbar_round_white_f_shape);
                        iv_more1.setImageResource(R.drawable.nav_tool_icon_more_b);
                        iv_close1.setImageResource(R.drawable.nav_tool_icon_close_b);
                        iv_more2.setImageResource(R.drawable.nav_tool_icon_more_b);
                        iv_close2.setImageResource(R.drawable.nav_tool_icon_close_b);
                        iv_home_test_b_back1.setImageResource(R.drawable.nav_btn_back_black);
                        iv_home_test_b_back2.setImageResource(R.drawable.nav_btn_back_black);
                    }
                    // With backStyle 1 the left close button serves as a back arrow, so its icon
                    // follows the same style choice.
                    if (backStyle == 1) {
                        ivLeftClose.setImageResource(st == 1 ? R.drawable.nav_btn_back : R.drawable.nav_btn_back_black);
                    }
                }
            }
        }
    }

    /**
     * Replaces the more-menu list stored in webViewToolParams. It does not change whether the more
     * buttons are enabled; setMoreButtonEnabled controls that.
     */
    public void updateMiniToolMore(ArrayList<String> moreList) {
        if (webViewToolParams != null) {
            webViewToolParams.mores = moreList;
        }
    }

    /**
     * Plain back: no bottom-arrow exemption, and the press is not treated as a system back.
     */
    public void handleClickBack() {
        handleClickBack(false, false);
    }

    /**
     * @param isFromBottomBackArrow 为true时无法后退也不关闭页面
     */
    public void handleClickBack(boolean isFromBottomBackArrow) {
        handleClickBack(isFromBottomBackArrow, false);
    }

    /**
     * @param isFromBottomBackArrow 为true时无法后退也不关闭页面
     * @param isSysBack 是否是系统返回按钮返回
     */
    public void handleClickBack(boolean isFromBottomBackArrow, boolean isSysBack) {
        // Decision order: the back event is posted first. Then isFinishIfClickBack, a page error
        // state, bBackFinish and bBackTwice can each end the press early. Otherwise the page is
        // notified and the outcome is decided 250 ms later from WebViewJs. The outer catch
        // swallows failures, for example when the fragment has no activity.
        try {
            //返回的事件通知
            WebViewEvent webViewEventBackKey = new WebViewEvent(500);
            webViewEventBackKey.setReloadUrl(mOriginUrl);
            // Posted on every back press, before any of the checks below decide to finish, so
            // listeners see the press even when the page then closes.
            EventBus.getDefault().post(webViewEventBackKey);
            // Set from IS_FINISH_IFCLIECK_BACK, from clickfinish=1 in the URL, or by
            // setIsFinishIfclieckBack.
            if (isFinishIfClickBack) {
                getActivity().finish();
                return;
            }
            // While the web view client reports an error, back closes the page instead of walking
            // the history of the failed page; the pull-to-refresh listener clears this flag before
            // reloading.
            if (quavolixWebviewClient != null && quavolixWebviewClient.isError) {
                getActivity().finish();
                return;
            }
            if (DeviceUtils2.isInputMethodActive(mContext)) {
                DeviceUtils2.hideSoftInput(getActivity());
            }
            try {
                // Once there is history to walk, the close text appears and the left button list
                // is hidden, so the user keeps a one-tap exit while back steps through pages. This
                // is skipped when the arrow already acts as close or the close button is disabled.
                if (mWebView.canGoBack() && !isShowBackarrowAsClose && isShowCloseButton) {
                    tvClose.setVisibility(View.VISIBLE);
                    if (topbarLeftButtonListLayout != null) {
                        topbarLeftButtonListLayout.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger2.debugLegacy("handleClickBack() URLDecoder error");
            }
            final WebViewJs webViewJs = mWebViewFiller.getWebViewJs();
            Logger2.debug(TAG, "---->bBackFinish:" + bBackFinish + "--->bBackTwice:" + bBackTwice + "--->mWebView.canGoBack:" + mWebView.canGoBack() + "--->mBackCount:" + webViewJs.getBackCount());
            if (bBackFinish) {
                getActivity().finish();
                return;
            } else if (bBackTwice) {//协议后面加上&cid=7
                // Pops up to two history entries, each only if one remains, while onPageBack is
                // dispatched twice however many were popped. For example, with one entry of
                // history, one goBack runs and the page still gets two onPageBack calls.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                }
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                }
                OblaTiaJSBridgeUtil.getInstance().dispatchListener(mWebView, "onPageBack", "");
                OblaTiaJSBridgeUtil.getInstance().dispatchListener(mWebView, "onPageBack", "");
                return;
            } else {
                // The script calls androidGetInfo only when the page defines it, so pages without
                // it raise no script error. Both this call and onPageBack are sent only when
                // DomainManager.isTrustedUrl accepts mOriginUrl.
                if (DomainManager.getInstance().isTrustedUrl(mOriginUrl)) {
                    mWebView.loadUrl("javascript:" + "if (typeof androidGetInfo !== \"undefined\") { \n" + "  androidGetInfo();\n" + "}");
                    OblaTiaJSBridgeUtil.getInstance().dispatchListener(mWebView, "onPageBack", "");
                }
                // The delayed runnable reads WebViewJs only after the page has had 250 ms to
                // respond to the calls above. State the page sets in that window, such as the
                // finish flag, back count or pending URL, decides this press.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (webViewJs != null && webViewJs.isFinishActivity()) {
                                getActivity().finish();
                                return;
                            }
                            // A back count of exactly 0 makes this press do nothing and resets the
                            // count to -1, so the next press follows the normal path.
                            if (webViewJs != null && webViewJs.getBackCount() == 0) {
                                Logger2.debug(TAG, " no need to do anything becausej of backcount=0");
                                webViewJs.setBackCount(-1);
                            } else if (webViewJs != null && !StringUtils.isEmpty(webViewJs.getUrl())) {//如果存在要跳转的URL，优先跳转
                                // A pending URL takes priority over navigation; it is routed once
                                // and then cleared.
                                Router.getInstance().handleUri(webViewJs.getUrl());
                                webViewJs.setUrl("");
                            } else {
                                if (bBackFinish) {
                                    getActivity().finish();
                                    return;
                                } else if (webViewJs.getBackCount() <= 0) {
                                    // The default count of -1 also lands here. When the host is a
                                    // WebViewActivity with a left-button callback id and the press
                                    // came from the system back key, that callback receives an
                                    // empty JSON object instead of the web view going back.
                                    FragmentActivity activity = getActivity();
                                    String leftCallbackId = activity instanceof WebViewActivity ? ((WebViewActivity) activity).getLeftButtonCallbackId() : null;
                                    if (!TextUtils.isEmpty(leftCallbackId) && isSysBack) {
                                        JSONObject info = new JSONObject();
                                        OblaTiaJSBridgeUtil.getInstance().dispatchListener(mWebView, leftCallbackId, info.toString());
                                    } else {
                                        goBack(isFromBottomBackArrow);
                                    }
                                } else {//执行返回操作的次数大于0的时候
                                    // A positive count steps back that many times. For example, a
                                    // count of 3 calls goBack three times, and once history runs
                                    // out each remaining call finishes the activity, unless the
                                    // press came from the bottom arrow. The count then returns to
                                    // -1.
                                    for (int i = 0; i < webViewJs.getBackCount(); i++) {
                                        goBack(isFromBottomBackArrow);
                                    }
                                    webViewJs.setBackCount(-1);
                                }
                                handleShowToolTitle();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }, 250);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Steps back one history entry. With no history it finishes the activity, except when
     * isFromBottomBackArrow is true, in which case it does nothing. It returns quietly when the
     * fragment is detached.
     */
    private void goBack(boolean isFromBottomBackArrow) {
        try {
            if (mWebView != null && mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                if (getActivity() == null) {
                    return;
                }
                if (!isFromBottomBackArrow) {
                    getActivity().finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void goForward() {
        try {
            if (mWebView != null && mWebView.canGoForward()) {
                mWebView.goForward();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleShowToolTitle() {
    }

    /**
     * Returns the chrome client from getWebViewChromeClient and sets WebModule on it again on each
     * call; initWebView calls this several times and gets the same instance each time.
     */
    private QuavolixWebViewChromeClient getWebViewChromeClientImp() {
        quavolixWebChromeClient = getWebViewChromeClient();
        quavolixWebChromeClient.setWebModule(mWebModule);
        return quavolixWebChromeClient;
    }

    /**
     * Shows or hides the night-mode overlay for the current skin. isIgnoreNight takes precedence
     * and removes both overlays; otherwise isSupportPartNightMode picks the in-layout image or the
     * window overlay. It is called from fillUI, on skin updates and after login reloads. The outer
     * catch absorbs WindowManager exceptions, such as adding the overlay while it is already
     * attached, so a repeated call leaves the overlay as it is.
     */
    protected void handleShowNightMengban() {
        try {
            if (isIgnoreNight) {
                if (ivWebViewMengban != null) {
                    ivWebViewMengban.setVisibility(View.GONE);
                }
                if (tvMengban != null) {
                    if (windowManager != null) {
                        windowManager.removeView(tvMengban);
                    }
                }
                return;
            }
            if (isSupportPartNightMode) {
                if (BizHelper.getInstance().isNightMode()) {
                    if (ivWebViewMengban != null) {
                        ivWebViewMengban.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (ivWebViewMengban != null) {
                        ivWebViewMengban.setVisibility(View.GONE);
                    }
                }
            } else {
                if (BizHelper.getInstance().isNightMode()) {
                    // The layout params and the overlay view are built once and reused on later
                    // switches to night mode.
                    if (lp == null) {
                        initNightMengbanLp();
                    }

                    if (tvMengban == null) {
                        tvMengban = ViewFactory.getInstance(getContext()).getLayoutInflater().inflate(R.layout.layout_webview_mengban, null);
                        tvMengban.setBackgroundColor(getResources().getColor(R.color.light_web_mengban));
                    }
                    windowManager.addView(tvMengban, lp);

                    // Night mode also swaps the close, more and bottom navigation icons to their
                    // dark variants through SkinManager2.
                    if (web_iv_left != null && isShowBackarrowAsClose) {
                        SkinManager2.getInstance().setSkinImageResource(web_iv_left, R.drawable.web_icon_close_an);
                    }
                    if (ivTitleMore != null) {
                        SkinManager2.getInstance().setSkinImageResource(ivTitleMore, R.drawable.icon_more_an);
                    }
                    if (web_iv_bottom_back != null) {
                        SkinManager2.getInstance().setSkinImageResource(web_iv_bottom_back, R.drawable.selector_btn_back_black);
                    }
                    if (web_iv_bottom_forward != null) {
                        SkinManager2.getInstance().setSkinImageResource(web_iv_bottom_forward, R.drawable.selector_btn_forward_black);
                    }
                } else {
                    if (tvMengban != null) {
                        windowManager.removeView(tvMengban);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Window params for the night overlay. The window is full screen, not touchable and not
     * focusable, so input passes through to the page beneath. Its translucent format lets it only
     * tint the page. It uses bottom gravity with a y offset of 10 pixels.
     */
    private void initNightMengbanLp() {
        lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        lp.gravity = Gravity.BOTTOM;
        lp.y = 10;
    }

    private void fixHttpsUrl() {
        if (ConfigManager.getInstance(AppContextHolder.getContext()).isHttpsFixDisabled()) return;
        if (mUrl != null && mUrl.startsWith("http://") && !mUrl.contains("noModify")) {
            mUrl = mUrl.replaceAll("http://", "https://");
        }
    }

    public void setIsFinishIfclieckBack(boolean isFinishIfclieckBack) {
        this.isFinishIfClickBack = isFinishIfclieckBack;
    }

    /**
     * 是否左右支持部分皮肤
     *
     * @param isSupportPartNightMode
     */
    public void setSupportPartNightMode(boolean isSupportPartNightMode) {
        this.isSupportPartNightMode = isSupportPartNightMode;
    }

    /**
     * 是否需要当成tab进行刷新
     *
     * @param mNeedReRenderOnUserVisibleHint
     */
    public void setNeedReRenderOnUserVisibleHint(boolean mNeedReRenderOnUserVisibleHint) {
        this.mNeedReRenderOnUserVisibleHint = mNeedReRenderOnUserVisibleHint;
    }

    @Override
    protected int getLayout() {
        return R.layout.layout_webview_fragment;
    }

    /**
     * Order matters: getIntentData sets the flags that initUI reads, and initUI must create the
     * web view and clients before initLogic loads. checkUrl calls back synchronously, so loading
     * starts before the download listener and EventBus registrations below.
     */
    @Override
    protected void initView(View view) {
        getIntentData();
        initUI(view);
        checkUrl(mUrl, new UrlResultCallback() {
            @Override
            public void onResult(Object result) {
                initLogic((String) result);
            }
        });

        WebViewController.getInstance().addWebViewDownloadListener(this);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Passes the URL unchanged to the callback on the calling thread; isCheckUrl is only logged.
     * With a null callback nothing is loaded.
     */
    private void checkUrl(String url, UrlResultCallback callback) {
        try {
            Logger2.info(TAG, "checkUrl isCheckUrl:" + isCheckUrl + " url:" + url);
            if (callback != null) {
                callback.onResult(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Tells the page it is hidden; onResume sends the matching onPageShow.
        OblaTiaJSBridgeUtil.getInstance().dispatchListener(mWebView, "onPageHide", "");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onResume to mark whether this page is in the foreground for news-topic
        // events.
        isShowDialog = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        isShowDialog = true;
        // Redraws the download bar on every resume, so it reflects download state that changed
        // while the page was paused.
        updateDownloadUI();
        if (isPostPageShow) {
            OblaTiaJSBridgeUtil.getInstance().dispatchListener(mWebView, "onPageShow", "");
        }
        //有临时重载地址时，清空后重新加载
        String tempReloadUrl = WebViewController.getInstance().getTempReloadUrl();
        // The temporary reload URL is cleared before initLogic runs, so it is loaded once and a
        // later resume does not load it again.
        if (!StringUtils.isEmpty(tempReloadUrl)) {
            WebViewController.getInstance().setTempReloadUrl(null);
            initLogic(tempReloadUrl);
        }
    }

    /**
     * Builds the views in dependency order. initTitle creates the title views and the download
     * controller, and initLoadingViewAndProgressView creates the loading views; initWebView hands
     * all of them to the clients. fillUI and setListener need the title views and the web view
     * client. An exception stops the remaining steps and is only printed.
     */
    protected @SuppressLint("JavascriptInterface") void initUI(View view) {
        try {
            Logger2.info(TAG, "==>initUI");
            initTitle(view);
            initMiniTool(view);
            initLoadingViewAndProgressView(view);
            initWebView(view);
            initAdDownLoadUI();
            fillUI();
            setListener();
            if (!isImmersiveStatusBar) {
                ImmersiveHelper.setNormalStatusBar(false, getActivity(), baseLayout);
            } else {
                ImmersiveHelper.setImmersiveStatusBar(false, getActivity(), baseLayout);
            }
            Logger2.info(TAG, "==>initUI end");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reads launch options from one of three sources: UriCallParams on the intent (only url and
     * title), the intent's URL extra (the intent extras then act as the bundle), or the fragment
     * arguments. A URL matched by UrlUtils.isFinishUrl finishes the activity at once. The finally
     * block still runs fixHttpsUrl on these early returns.
     */
    protected void getIntentData() {
        try {
            Logger2.info(TAG, "==>getIntentData");
            windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
            Intent intent = getActivity().getIntent();
            Bundle bundle = null;
            //针对nativemethod+uri调用目前只支持传两参数,title/url.直接从intent取即可
            if (UriCallParams.hasCallParams(intent)) {
                // On this path bundle stays null, so the bundle-based blocks below are skipped and
                // only the intent-level values apply.
                String url = UriCallParams.getParamValue(URL, getActivity().getIntent().getExtras());
                if (!StringUtils.isEmpty(url)) {
                    mUrl = url;
                    isUseWebTitle = true;
                    // mUrl is already set here, so fixHttpsUrl in finally still works on it after
                    // the early return, while mOriginUrl stays unset.
                    if (UrlUtils.isFinishUrl(url)) {
                        getActivity().finish();
                        return;
                    }
                }
                String title = UriCallParams.getParamValue(TITLE, getActivity().getIntent().getExtras());
                if (!StringUtils.isEmpty(title)) {
                    mTitle = title;
                }
            } else {
                mUrl = intent.getStringExtra(URL);
                if (!StringUtils.isEmpty(mUrl)) {
                    if (UrlUtils.isFinishUrl(mUrl)) {
                        getActivity().finish();
                        return;
                    }
                    bundle = intent.getExtras();
                } else {
                    bundle = getArguments();
                    if (bundle != null) {
                        mUrl = bundle.getString(URL);
                        if (!StringUtils.isEmpty(mUrl)) {
                            if (UrlUtils.isFinishUrl(mUrl)) {
                                getActivity().finish();
                                return;
                            }
                        }
                    }
                }
                //参数尽量尽量别放在intent，放在bundle
                if (bundle != null) {
                    // Title and layout flags come only from the bundle. Any key that is absent
                    // falls back to the default given in each call.
                    mRightBtnText = bundle.getString(RIGHT_BTN_TEXT);
                    mRightBtnUrl = bundle.getString(RIGHT_BTN_URL);
                    mRightBtnImage = bundle.getString(RIGHT_BTN_IMAGE);
                    mTitle = bundle.getString(TITLE);
                    isUseWebTitle = bundle.getBoolean(TITLE_USE_WEB, false);
                    isIgnoreNight = bundle.getBoolean(IS_IGNORE_NIGHT, false);
                    isFresh = bundle.getBoolean(IS_FRESH, false);
                    isShowTitleBar = bundle.getBoolean(IS_SHOW_TITLE_BAR, true);
                    isShowLeftCool = bundle.getBoolean(IS_SHOW_LEFTCOOL, true);
                    isShowBottomBar = bundle.getBoolean(IS_SHOW_BOTTOM_BAR, false);
                    isShowHeaderHost = bundle.getBoolean(IS_SHOW_HEADER_HOST, false);
                    isShowBackarrowAsClose = bundle.getBoolean(IS_SHOW_BACK_ARROW_AS_CLOSE, false);
                    isThirdUrlInt = bundle.getInt(IS_THIRD_URL_INT, 0);
                    isShowCloseButton = bundle.getBoolean(IS_SHOW_COLSE_BUTTON, true);
                    isShowLeftCloseIfWebPure = bundle.getBoolean(IS_SHOW_LEFTCOLSE_IFWEBPURE, true);
                    Object object = bundle.getSerializable(PAGE_LOAD);
                    if (object instanceof PageLoadStatistics) {
                        pageLoad = (PageLoadStatistics) object;
                    }
                    Object adObject = bundle.getSerializable(AD_PAGE_LOAD);
                    if (adObject instanceof AdPageLoadStatistics) {
                        adPageLoad = (AdPageLoadStatistics) adObject;
                    }
                    mTitleBarColor = bundle.getString(TITLEBAR_COLOR, TITLEBAR_COLOR_DEFAULT);
                }
            }
            // 有配置参数路径时使用网页标题
            mConfigParamsKeyPath = intent.getStringExtra(CONFIG_PARAMS);
            // Any config-center path makes the title come from the page, whichever source supplied
            // the rest.
            if (!StringUtils.isEmpty(mConfigParamsKeyPath)) {
                isUseWebTitle = true;
            }

            // Intent-level defaults. When a bundle exists, the block below reads SHOW_BACKBUTTON
            // and the two loading-view flags again from it and overrides these values.
            showLeftButton = intent.getBooleanExtra(SHOW_BACKBUTTON, true);
            mBackFinish = intent.getBooleanExtra(BACK_FINHSH, false);
            isSkipCacheIfNotHit = intent.getBooleanExtra(SKIP_CACHE_IF_NOT_HIT, false);
            isShowLoadingViewIfNoNetwork = intent.getBooleanExtra(IS_SHOW_LOADINGVIEW_IFNONETWORK, true);
            isHandleLoadingView = intent.getBooleanExtra(IS_HANDLE_LOADINGVIEW, true);

            if (bundle != null) {
                showLeftButton = bundle.getBoolean(SHOW_BACKBUTTON, true);
                mShareImageUrl = bundle.getString(SHARE_IMAGE_URL);
                mShareTitle = bundle.getString(SHARE_TITLE);
                mShareContent = bundle.getString(SHARE_CONTENT);
                mShareUrl = bundle.getString(SHARE_URL);
                // A stored value of another class would make this cast throw. The outer catch then
                // skips every option read after it, and the finally block still runs.
                sharePageInfo = (SharePageInfo) bundle.getSerializable(SHARE_PAGE_INFO);
                mShareLocation = bundle.getString(SHARE_LOCATION);
                app_statics = bundle.getString(APP_STATIC);
                navStyle = bundle.getString(NAVBAR_STYLE);
                mHideNavBarBottomLine = bundle.getInt(HIDE_NAVBAR_BOTTOM_LINE);
                isShowLoadingViewIfNoNetwork = bundle.getBoolean(IS_SHOW_LOADINGVIEW_IFNONETWORK, true);
                isHandleLoadingView = bundle.getBoolean(IS_HANDLE_LOADINGVIEW, true);
                isFinishIfClickBack = bundle.getBoolean(IS_FINISH_IFCLIECK_BACK, false);
            }

            // Defaults here differ from the field initializers. With a bundle, a missing
            // HIDE_DOWNLOADUI or IS_AUTOPLAY gives true, while with no bundle both fields stay
            // false.
            if (bundle != null) {
                isAutoPlay = bundle.getBoolean(IS_AUTOPLAY, true);
                isDownloadApk = bundle.getBoolean(IS_DWONLOAD_APK, false);
                isNotPromptWithAllowDownload = bundle.getBoolean(IS_NOT_PROMPT_WITH_ALLOW_DOWNLOAD, false);
                isNotFinishWithPromptDialog = bundle.getBoolean(IS_NOT_FINISH_WITH_WIFI_DIALOG_PROMPT, false);
                isFinishUIWhenUrlIsApk = bundle.getBoolean(IS_FINISH_UI_WHEN_URL_IS_APK, true);
                isNotComplianceApk = bundle.getBoolean(IS_NOT_COMPLIANCE_IS_APK, false);
                isShowWaitDownload = bundle.getBoolean(IS_SHOW_WAIT_DOWNLOAD, false);
                webViewParamsExtra = (WebViewParamsExtra) bundle.getSerializable(EXTRA_DATA);
                isFromWebPure = bundle.getBoolean(IS_FROM_WEB_PURE_PROTOCOL, false);

                backStyle = bundle.getInt(BACK_STYLE, 0);
                isFromWebMiniTool = bundle.getBoolean(IS_FROM_WEB_TOOL_PROTOCOL, false);
                webViewToolParams = (WebViewToolParams) bundle.getSerializable(MINI_TOOL_EXTRA_DATA);
                embedJsCode = bundle.getInt(EMBEDJSCODE_STATISTICS, -1);
                specialJsEmbedUrl = bundle.getString(SPECIALJSEMBEDURL_STATISTICS, "");
                mHideDowloadUI = bundle.getBoolean(HIDE_DOWNLOADUI, true);
                adKey = bundle.getString(FLOAT_AD_KEY, "");
                isShowLoading = bundle.getBoolean(SHOWLOADING, false);
                mDilutionUri = bundle.getString(DILUTION_URI);
                isCheckUrl = bundle.getBoolean(IS_CHECK_URL, false);
                isShowShimmerLoading = bundle.getBoolean(IS_SHOW_SHIMMERLOADDING, false);
                showShimmerLoadingType = bundle.getInt(SHIMMERLOADDING_TYPE, 0);
                fromType = bundle.getInt(WEB_VIEW_FROM_TYPE, -1);
            }

            // For example, a URL containing #top finishes on back whatever BACK_FINISH says.
            if (!StringUtils.isEmpty(mUrl) && mUrl.contains("#top")) {
                bBackFinish = true;
            } else {
                bBackFinish = mBackFinish;
            }

            // Only the exact cid value 7 enables the double back step; onWebViewEvent type 3 can
            // also enable it later.
            String cid = StringUtil.getQueryParam(mUrl, "cid");
            if (cid != null && cid.equals("7")) {
                bBackTwice = true;
            } else {
                bBackTwice = false;
            }
            // Share is offered when the URL carries imy_share=1 or when a share URL was supplied
            // in the bundle.
            if ((!StringUtils.isEmpty(mUrl) && mUrl.contains("imy_share=1")) || !StringUtils.isEmpty(mShareUrl)) {
                bShowShare = true;
            } else {
                bShowShare = false;
            }
            if (!StringUtils.isEmpty(mUrl) && mUrl.contains("clickfinish=1")) {
                isFinishIfClickBack = true;
            }
            // Captured before the finally block rewrites mUrl to https, so mOriginUrl keeps the
            // URL as supplied.
            mOriginUrl = mUrl;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            fixHttpsUrl();
        }
    }

    /**
     * Returns true as soon as a config fetch has been started; the content arrives later through
     * the callback. A value starting with https is loaded as a URL, anything else is loaded as
     * HTML text with no base URL, and a null or empty value sets the loading view to status
     * 20200001.
     */
    private boolean doConfigHtml() {
        //解析配置中心中的传参key值，如果有，优先使用key下的value进行展示，否则继续使用旧流程
        if (!StringUtils.isEmpty(mConfigParamsKeyPath)) {
            getConfigHtmlData(mConfigParamsKeyPath, new ResultCallback() {
                @Override
                public void onResult(@Nullable ConfigResult result) {
                    Logger2.info(TAG, "onResult = " + result);
                    if (result == null || StringUtils.isEmpty(result.getValue())) {
                        loadingView.setStatus(20200001);
                    } else {
                        if (result.getValue().startsWith("https")) {
                            mWebView.loadUrl(result.getValue());
                        } else {
                            mWebView.loadDataWithBaseURL(null, result.getValue(), "text/html", "UTF-8", null);
                        }
                    }
                }
            });
            return true;
        } else {
            return false;
        }
    }

    /**
     * When config content applies, doInitLogic is skipped entirely, so the scheme and APK
     * diversions in loadOrignUrl do not run for this page.
     */
    protected void initLogic(final String url) {
        Logger2.info(TAG, "web initLogic");
        if (doConfigHtml()) {
            return;
        }
        doInitLogic(url, false);
    }

    /**
     * Loads url unless loadOrignUrl has already handled the launch URL; that check uses mUrl, not
     * url. The URL goes through environment-host and host mapping and gets environment parameters,
     * then a background task builds the query parameters and headers and starts WebModule
     * preloading. isReload is only logged. When loadOrignUrl returns true the method returns from
     * inside the try, so the ad script request at the end is also skipped.
     */
    private void doInitLogic(final String url, final boolean isReload) {
        try {
            Logger2.info(TAG, "web doInitLogic isReload:" + isReload);
            if (loadOrignUrl()) {
                Logger2.error(TAG, "loadOrignUrl Return True url：" + url);
                return;
            }
            // mOriginUrl takes the URL before host mapping, so a retry through the loading view
            // restarts from the same input.
            mOriginUrl = url;
            final String replaceUrl =
                    WebViewUrlUitl.addEnv(AppContextHolder.getContext(), HostConfig.applyHostMapping(HostConfig.applyEnvironmentHost(url)));
            TaskManager.getInstance().submitRunnable("load-url", new Runnable() {
                @Override
                public void run() {
                    // These lines run on a TaskManager thread. The fields set here are read on the
                    // main thread only after onCallback posts loadUrl there.
                    int Env = BizHelper.getInstance().getMode();
                    mUrlParams = WebViewController.getInstance().getWebUrlParams(replaceUrl, Env);
                    mHashMapHeader = WebViewController.getInstance().getWebRequestHeader(replaceUrl + mUrlParams, fromType);
                    mFinalUrl = replaceUrl + mUrlParams;
                    mWebModule.setWebViewHeader(mHashMapHeader);
                    mWebModule.setCallBack(new WebModuleLoadCallback() {
                        @Override
                        public CustomWebView getWebView() {
                            return mWebView;
                        }
                    });
                    // All three callbacks end any pull-to-refresh in progress, so a refresh
                    // started by the user stops whatever the outcome.
                    mWebModule.setApiCallBack(new WebModuleApiCallback() {
                        @Override
                        public void onCacheFinish(String data, String url) {
                            hidePullToRefresh();

                        }

                        @Override
                        public void onApiFinish(String data, String url, String headerString) {
                            hidePullToRefresh();
                        }

                        @Override
                        public void onApiFail() {
                            hidePullToRefresh();
                        }
                    });

                    // preload decides whether a template is used. onUseTemplate picks the loading
                    // UI and onCallback records whether WebModule handles loading; both hop to the
                    // main thread before touching views.
                    mWebModule.preload(mContext, mFinalUrl, replaceUrl, new WebModule.PreloadCallback() {
                        @Override
                        public void onUseTemplate(final boolean isUserTemplate) {
                            TaskUtilsKt.runOnMain(new Function0<Unit>() {
                                @Override
                                public Unit invoke() {
                                    Logger2.info(TAG, " WebModule handleStartLoading isUserTemplate:" + isUserTemplate + " isReload:" + isReload);
                                    handleStartLoading(isUserTemplate);
                                    return null;
                                }
                            });

                        }

                        @Override
                        public void onCallback(boolean isUseWebModule) {
                            // Assigned on the calling thread before the main-thread hop, so
                            // loadUrl and reload see the decision.
                            mUseWebModule = isUseWebModule;
                            TaskUtilsKt.runOnMain(new Function0<Unit>() {
                                @Override
                                public Unit invoke() {
                                    if (ConfigManager.getInstance(mContext).isDebugMode()) {
                                        if (mUseWebModule) {
                                            ToastUtils2.showToastSafe(mContext, DynamicLangController.getString(R.string.UIKit_WebViewFragment_string_5)
                                                    + mWebModule.getTestToastString() + DynamicLangController.getString(R.string.UIKit_WebViewFragment_string_6)
                                                    + isUseX5);
                                        } else {
                                            ToastUtils2.showToastSafe(mContext, DynamicLangController.getString(R.string.UIKit_WebViewFragment_string_7)
                                                    + DynamicLangController.getString(R.string.UIKit_WebViewFragment_string_6)
                                                    + isUseX5);
                                        }
                                    }
                                    loadUrl();
                                    return null;
                                }
                            });
                        }
                    });

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        //请求广告页面的js
        if (adPageLoad != null && !TextUtils.isEmpty(adPageLoad.jsEmbedUrl)) {
            // The ad statistics script is requested only when the method reaches this point, that
            // is, when loadOrignUrl did not divert the URL.
            try {
                StatisticsFactory statisticsFactory = ProtocolInterpreter.getDefault().create(StatisticsFactory.class);
                statisticsFactory.downLoadJs(adPageLoad.jsEmbedUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * With a template, the loading view shows status 111101 and the progress bar becomes
     * INVISIBLE, keeping its space. Without one, the thin progress bar is used, unless the page
     * came from the pure-web protocol or SHOWLOADING was set; in that case the loading view
     * replaces it. 111101 is the status that the shimmer listener in
     * initLoadingViewAndProgressView answers with startLoading.
     */
    private void handleStartLoading(boolean isUseTemplate) {
        if (!isUseTemplate) {
            if (!isFromWebPure && !isShowLoading) {
                if (pbLoadProgress != null) {
                    pbLoadProgress.setVisibility(View.VISIBLE);
                }
            } else {
                if (pbLoadProgress != null) {
                    pbLoadProgress.setVisibility(View.GONE);
                }
                if (loadingView != null) {
                    loadingView.setStatus(111101);
                    loadingView.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (loadingView != null) {
                loadingView.setStatus(111101);
                loadingView.setVisibility(View.VISIBLE);
                Logger2.info(TAG, "loadingview visible:" + (loadingView.getVisibility() == View.VISIBLE));
            }
            if (pbLoadProgress != null) {
                pbLoadProgress.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Posts to the main looper so the WebModule callbacks can call it from any thread; it only
     * completes a refresh that is in progress.
     */
    private void hidePullToRefresh() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (pull_scrollview != null && pull_scrollview.isRefreshing()) {
                    pull_scrollview.onRefreshComplete();
                }
            }
        });
    }

    /**
     * Runs on the main thread from onCallback. It returns early until initWebView has marked the
     * view available and the background task has set mFinalUrl. With no network the loading view
     * shows status 30300001, but loading continues.
     */
    public void loadUrl() {
        try {
            if (mWebView == null || !mWebView.isAviable()) {
                Logger2.error(TAG, "mWebView 还没准备好，return");
                return;
            }
            if (mFinalUrl == null) {
                Logger2.error(TAG, "mFinalUrl 为空");
                return;
            }
            Logger2.info(TAG, "是否使用模板:" + mUseWebModule);
            Logger2.info(TAG, "访问URL:" + mFinalUrl);
            if (!NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())) {
                loadingView.setStatus(30300001);
                loadingView.setVisibility(View.VISIBLE);
                if (pbLoadProgress != null) {
                    pbLoadProgress.setVisibility(View.GONE);
                }
            }
            if (!mUseWebModule) {
                // Template pages skip this call. Other pages send the headers built on the
                // background task with the request.
                mWebView.loadUrl(mFinalUrl, mHashMapHeader);
            }
            // Pure-web pages keep the web view INVISIBLE after loading starts and show the left
            // close button unless it is disabled; all four views must exist for either to happen.
            if (isFromWebPure && loadingView != null && ivLeftClose != null && pbLoadProgress != null) {
                if (isShowLeftCloseIfWebPure) {
                    ivLeftClose.setVisibility(View.VISIBLE);
                    ivLeftClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finishActivity();
                        }
                    });
                }
                mWebView.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wires pull-to-refresh, the close and back buttons, the loading-view retry and the close
     * text. Pull-to-refresh gets a listener only when the header host is not shown.
     */
    private void setListener() {
        if (!isShowHeaderHost) {
            pull_scrollview.setOnRefreshListener(new PullToRefreshBase.OnPullRefreshListener() {
                @Override
                public void onRefresh() {
                    // The error flag is cleared first so that the refreshed page is not treated as
                    // failed, and so handleClickBack goes back to walking history.
                    if (mWebView != null) {
                        quavolixWebviewClient.setIsError(false);//清除标志，允许reload
                        reload();
                        //电商统计
                        if (!StringUtils.isEmpty(app_statics)) {
                            // When APP_STATIC was supplied, a statistics method is invoked by
                            // reflection on a class looked up by name. Any failure there is caught
                            // after the reload has already started.
                            try {
                                Class<?> cls = Class.forName("com.quavolix.ecoweb.controller.EcoController");
                                Method postTodaySalePageClick = cls.getMethod("postTodaySalePageClick", String.class);

                                // 创建对象
                                Object obj_ = cls.newInstance();
                                //调用方法
                                postTodaySalePageClick.invoke(obj_, app_statics);
                            } catch (ClassNotFoundException e) {
                                e.printStackTrace();
                            } catch (java.lang.InstantiationException e) {
                                e.printStackTrace();
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            } catch (NoSuchMethodException e) {
                            } catch (InvocationTargetException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        }
        if (ivLeftCool != null) {
            ivLeftCool.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishActivity();
                }
            });
        }

        if (web_iv_left != null) {
            // The top-left arrow passes true to handleClickBack, so running out of history leaves
            // the page open rather than finishing it. With isShowBackarrowAsClose it finishes at
            // once.
            if (isShowBackarrowAsClose) {
                web_iv_left.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finishActivity();
                    }
                });
            } else {
                web_iv_left.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleClickBack(true);
                    }
                });
            }
        }

        if (loadingView != null) {
            loadingView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the loading view retries the whole load from mOriginUrl, including
                    // the config-center and diversion checks.
                    initLogic(mOriginUrl);
                }
            });
        }
        if (tvClose != null) {
            tvClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        }
    }

    /**
     * With isUseWebTitle the title starts blank; the chrome client, which receives the same flag
     * and the title view, can fill it in. fillUI also applies the night overlay and routes
     * right-text and more-icon clicks to onClick.
     */
    private void fillUI() {
        tvTitle.setText(isUseWebTitle ? "" : mTitle);
        handleShowNightMengban();
        tvRight.setOnClickListener(this);
        ivTitleMore.setOnClickListener(this);
    }

    /**
     * Finishes the host activity when one exists and is not already finishing; exceptions are
     * ignored.
     */
    private void finishActivity() {
        try {
            Activity currentActivity = getActivity();
            if (currentActivity != null && !currentActivity.isFinishing()) {
                currentActivity.finish();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Converts attr_id with StringUtils.parseId and posts it with the stored topic text as a
     * WebViewShowNewsTopicEvent.
     */
    private void handleShowNewsTopicPush(String attr_id, String attr_text) {
        EventBus.getDefault().post(new WebViewShowNewsTopicEvent(getActivity(), StringUtils.parseId(attr_id), attr_text));
    }

    /**
     * Runs only in mini-tool mode with tool params. It finds both top-bar copies and styles them
     * the same way, then shows the inline bar or, for full screen, the immersive one. Close, back
     * and more buttons are wired identically on both. The more buttons start disabled, and an
     * empty more list also dims them. Any exception leaves the later views unset.
     */
    private void initMiniTool(View view) {
        try {
            if (isFromWebMiniTool && webViewToolParams != null) {
                ll_immersive_topbar = view.findViewById(R.id.ll_immersive_topbar);
                viewImmersiveBlank = view.findViewById(R.id.viewImmersiveBlank);
                tool_topbar1 = view.findViewById(R.id.tool_topbar1);
                tool_topbar2 = view.findViewById(R.id.tool_topbar2);
                id_right_root1 = tool_topbar1.findViewById(R.id.id_right_root);
                id_right_root2 = tool_topbar2.findViewById(R.id.id_right_root);

                id_tv_toolbar_title1 = tool_topbar1.findViewById(R.id.id_tv_toolbar_title);
                id_more1 = tool_topbar1.findViewById(R.id.id_more);
                iv_more1 = tool_topbar1.findViewById(R.id.iv_left_more);
                id_close1 = tool_topbar1.findViewById(R.id.id_close);
                iv_close1 = tool_topbar1.findViewById(R.id.iv_right_close);
                rl_home_test_b_back1 = tool_topbar1.findViewById(R.id.rl_home_test_b_back);
                iv_home_test_b_back1 = tool_topbar1.findViewById(R.id.iv_home_test_b_back);

                id_tv_toolbar_title2 = tool_topbar2.findViewById(R.id.id_tv_toolbar_title);
                id_more2 = tool_topbar2.findViewById(R.id.id_more);
                iv_more2 = tool_topbar2.findViewById(R.id.iv_left_more);
                id_close2 = tool_topbar2.findViewById(R.id.id_close);
                iv_close2 = tool_topbar2.findViewById(R.id.iv_right_close);

                id_center_line1 = tool_topbar1.findViewById(R.id.id_center_line);
                id_center_line2 = tool_topbar2.findViewById(R.id.id_center_line);
                rl_home_test_b_back2 = tool_topbar2.findViewById(R.id.rl_home_test_b_back);
                iv_home_test_b_back2 = tool_topbar2.findViewById(R.id.iv_home_test_b_back);

                setMoreButtonEnabled(false);
                if (!TextUtils.isEmpty(webViewToolParams.toolTitle)) {
                    id_tv_toolbar_title1.setText(webViewToolParams.toolTitle);
                    id_tv_toolbar_title2.setText(webViewToolParams.toolTitle);
                }
                id_tv_toolbar_title1.setTextColor(webViewToolParams.titleColor);
                id_tv_toolbar_title2.setTextColor(webViewToolParams.titleColor);
                // toolRightButtonStyle 1 picks the _w icons, the black rounded shape and a
                // translucent center line. Other values pick the _b icons, the white shape and a
                // solid #EEEEEE line. updateMiniToolTopbar repeats this choice for later style
                // changes, apart from the line color.
                if (webViewToolParams.toolRightButtonStyle == 1) {
                    iv_more1.setImageResource(R.drawable.nav_tool_icon_more_w);
                    iv_close1.setImageResource(R.drawable.nav_tool_icon_close_w);
                    iv_more2.setImageResource(R.drawable.nav_tool_icon_more_w);
                    iv_close2.setImageResource(R.drawable.nav_tool_icon_close_w);
                    iv_close2.setImageResource(R.drawable.nav_tool_icon_close_w);
                    //后退按钮
                    iv_home_test_b_back1.setImageResource(R.drawable.nav_btn_back);
                    iv_home_test_b_back2.setImageResource(R.drawable.nav_btn_back);

                    id_right_root1.setBackgroundResource(R.drawable.topbar_round_black_f_shape);
                    id_right_root2.setBackgroundResource(R.drawable.topbar_round_black_f_shape);
                    id_center_line1.setBackgroundColor(Color.parseColor("#4DEEEEEE"));
                    id_center_line2.setBackgroundColor(Color.parseColor("#4DEEEEEE"));
                } else {
                    id_right_root1.setBackgroundResource(R.drawable.topbar_round_white_f_shape);
                    id_right_root2.setBackgroundResource(R.drawable.topbar_round_white_f_shape);
                    iv_more1.setImageResource(R.drawable.nav_tool_icon_more_b);
                    iv_close1.setImageResource(R.drawable.nav_tool_icon_close_b);
                    iv_more2.setImageResource(R.drawable.nav_tool_icon_more_b);
                    iv_close2.setImageResource(R.drawable.nav_tool_icon_close_b);
                    iv_home_test_b_back1.setImageResource(R.drawable.nav_btn_back_black);
                    iv_home_test_b_back2.setImageResource(R.drawable.nav_btn_back_black);
                    id_center_line1.setBackgroundColor(Color.parseColor("#EEEEEE"));
                    id_center_line2.setBackgroundColor(Color.parseColor("#EEEEEE"));
                }
                if (backStyle == 1) {
                    ivLeftClose.setImageResource(webViewToolParams.toolRightButtonStyle == 1 ? R.drawable.nav_btn_back : R.drawable.nav_btn_back_black);
                }
                if (webViewToolParams.isFullScreen) {
                    tool_topbar2.setVisibility(View.VISIBLE);
                    // In full-screen mode the blank strip takes the status bar's height and the
                    // immersive container is shown; otherwise only the inline bar appears.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, StatusBarUtils.getStatusBarHeight(getActivity()));
                    viewImmersiveBlank.setLayoutParams(params);
                    ll_immersive_topbar.setVisibility(View.VISIBLE);
                } else {
                    tool_topbar1.setVisibility(View.VISIBLE);
                }
                tool_topbar1.setBackgroundColor(webViewToolParams.toolBackgroundColor);
                tool_topbar2.setBackgroundColor(webViewToolParams.toolBackgroundColor);
                viewImmersiveBlank.setBackgroundColor(webViewToolParams.toolBackgroundColor);
                View.OnClickListener closeListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finishActivity();
                    }
                };
                id_close1.setOnClickListener(closeListener);
                id_close2.setOnClickListener(closeListener);
                View.OnClickListener backListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Mini-tool back buttons pass false, so with no history left they finish
                        // the page, unlike the top-left arrow.
                        handleClickBack(false);
                    }
                };
                rl_home_test_b_back1.setOnClickListener(backListener);
                rl_home_test_b_back2.setOnClickListener(backListener);
                // Copied into final locals so the listener keeps the route from launch time; with
                // no route the more buttons do nothing when tapped.
                final String dilutionUri = mDilutionUri;
                final boolean hasDilutionUri = !TextUtils.isEmpty(dilutionUri);
                View.OnClickListener moreListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (hasDilutionUri) {
                            Router.getInstance().handleUri(dilutionUri);
                        }
                    }
                };
                id_more1.setOnClickListener(moreListener);
                id_more2.setOnClickListener(moreListener);
                ArrayList<String> mores = webViewToolParams.mores;
                // A null or empty list keeps the buttons disabled and dims them to alpha 0.06.
                if (mores == null || mores.size() == 0) {
                    setMoreButtonEnabled(false);
                    if (id_more1 != null) {
                        id_more1.setAlpha(0.06f);
                    }
                    if (id_more2 != null) {
                        id_more2.setAlpha(0.06f);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The mini tool params (more-menu items, shortcut icon and title) the page was opened with.
     */
    static WebViewToolParams getWebViewToolParams(WebViewFragment fragment) {
        return fragment.webViewToolParams;
    }

    /**
     * Enables or disables both more buttons; outside mini-tool mode both are null and nothing
     * changes.
     */
    public void setMoreButtonEnabled(boolean enabled) {
        if (id_more1 != null) {
            id_more1.setEnabled(enabled);
        }
        if (id_more2 != null) {
            id_more2.setEnabled(enabled);
        }
    }

    /**
     * Hands the activity to the statistics factory wrapped in a WeakReference, so the factory's
     * reference does not keep the activity reachable. Failures are ignored. updateDownloadUI
     * repeats this call on each resume.
     */
    private void initAdDownLoadUI() {
        try {
            StatisticsFactory statisticsFactory = ProtocolInterpreter.getDefault().create(StatisticsFactory.class);
            statisticsFactory.floatApkInfo(new WeakReference<>(getActivity()), adKey);
        } catch (Exception e) {
        }
    }

    /**
     * Builds the APK download controller for mUrl, already https-fixed, and seeds it with whatever
     * DownloadManager returns for that URL. It is called from initTitle, so the controller exists
     * before initWebView passes it to the web view client.
     */
    private void initAdDownloadPbStatus(View view) {
        llDownloadProgress = view.findViewById(R.id.llDownloadProgress);
        stvDownloadProgress = view.findViewById(R.id.tv_webview_download_progress);
        mWebApkDownloadController = new WebApkDownloadController(llDownloadProgress, stvDownloadProgress, mHideDowloadUI, mUrl, adKey);
        DownloadApkInfo downloadApkInfo = DownloadManager.getInstance().getDownloadApkInfo(mUrl);
        mWebApkDownloadController.initDownloadApkInfo(downloadApkInfo);
    }

    /**
     * Registers the loading view with ProtocolUIManager; onDestroy unregisters it. The progress
     * bar starts hidden at 10. Pure-web pages push the loading content down 70 dp.
     */
    private void initLoadingViewAndProgressView(View view) {
        loadingView = view.findViewById(R.id.loadingView);
        //将loadingview注册到ProtocolUIManager中
        ProtocolUIManager.getInstance().registerLoadingView(loadingView);
        pbLoadProgress = view.findViewById(R.id.pbLoadProgress);
        if (pbLoadProgress != null) {
            pbLoadProgress.setVisibility(View.GONE);
            pbLoadProgress.setProgress(10);
        }
        if (isFromWebPure) {
            loadingView.setPadding(0, DeviceUtils2.dpToPx(AppContextHolder.getContext(), 70), 0, 0);
        }

        // For shimmer type 0 the shimmer follows the loading view: the six listed statuses hide
        // it, 111101 starts it, and explicit show and hide do the same.
        if (isShowShimmerLoading && showShimmerLoadingType == 0) {
            ShimmerLoadingView shimmerLoading = view.findViewById(R.id.shimmerLoading);
            if (shimmerLoading != null) {
                loadingView.setLoadingStatusListener(new LoadingView.LoadingStatusListener() {
                    @Override
                    public void onLoadingStatus(int status) {
                        super.onLoadingStatus(status);
                        Logger2.info(TAG, "initLoadingViewAndProgressView onLoadingStatus: " + status);
                        if (status == 20200001 || status == 30300001
                                || status == 80400011 || status == 50500001
                                || status == 7070001 || status == 40400001) {
                            shimmerLoading.hide();
                        } else if (status == 111101) {
                            shimmerLoading.startLoading();
                        }
                    }

                    @Override
                    public void performHide() {
                        super.performHide();
                        shimmerLoading.hide();
                        Logger2.info(TAG, "initLoadingViewAndProgressView performHide");
                    }

                    @Override
                    public void performShow() {
                        super.performShow();
                        shimmerLoading.startLoading();
                        Logger2.info(TAG, "initLoadingViewAndProgressView performShow");
                    }
                });
            }
        }
    }

    /**
     * Finds and configures the title and bottom bars. Visibility follows the launch flags, and the
     * white or hide navStyle adjusts colors or hides the bar; mTitleBarColor is applied last. The
     * bar is then registered with ProtocolUIManager, which release undoes.
     */
    private void initTitle(View view) {
        // 标题栏
        rl_custom_title_bar = view.findViewById(R.id.rl_custom_title_bar);
        if (rl_custom_title_bar != null) {
            rl_custom_title_bar.setVisibility(isShowTitleBar ? View.VISIBLE : View.GONE);
        }
        topbarLeftButtonListLayout = view.findViewById(R.id.web_leftbutton_layout);
        web_iv_left = view.findViewById(R.id.web_iv_left);
        if (web_iv_left != null) {
            if (!showLeftButton) {
                web_iv_left.setVisibility(View.GONE);
            } else {
                web_iv_left.setVisibility(View.VISIBLE);
            }
            if (isShowBackarrowAsClose) {
                web_iv_left.setImageResource(R.drawable.web_icon_close);
            }
        }
        // The bottom bar's back button passes true to handleClickBack, so running out of history
        // does not finish the page. Its controller is later handed to both clients in initWebView.
        rl_custom_bottom_bar = view.findViewById(R.id.rl_custom_bottom_bar);
        if (rl_custom_bottom_bar != null) {
            rl_custom_bottom_bar.setVisibility(isShowBottomBar ? View.VISIBLE : View.GONE);
            web_iv_bottom_back = view.findViewById(R.id.web_iv_back);
            web_iv_bottom_forward = view.findViewById(R.id.web_iv_forward);
            if (web_iv_bottom_back != null) {
                web_iv_bottom_back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleClickBack(true);
                    }
                });
            }
            if (web_iv_bottom_forward != null) {
                web_iv_bottom_forward.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleClickForward();
                    }
                });
            }
            //底部按钮动态管理
            mWebViewBottomBarController = new WebViewBottomBarController(web_iv_bottom_back, web_iv_bottom_forward);
        }
        // Must run here, before initWebView hands mWebApkDownloadController to the web view
        // client.
        initAdDownloadPbStatus(view);

        tvTitle = view.findViewById(R.id.web_tv_title);
        if (AppPackageChecker.isLargeTitleApp()) {
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_17));
        }
        tvClose = view.findViewById(R.id.web_tv_close);
        tvClose.setVisibility(View.GONE);
        tvRight = view.findViewById(R.id.web_tv_right);
        // Share text is set only when sharing is on. The right text can still be shown later by
        // the custom right-button block with its own label.
        if (bShowShare) {
            tvRight.setText(DynamicLangController.getString(R.string.UIKit_WebViewFragment_string_2));
        }
        tvRight.setVisibility(bShowShare ? View.VISIBLE : View.GONE);

        if (titleBarCommon != null) {
            titleBarCommon.setCustomTitleBar(Color.WHITE);
        }

        // The white style sets a white background and dark icon and text colors.
        // HIDE_NAVBAR_BOTTOM_LINE equal to 1 hides the bottom line; any other value shows it.
        if (StringUtils.isEqualIgnoreCase(navStyle, "white")) {
            rl_custom_title_bar.setBackgroundColor(SkinManager2.getInstance().getColor(R.color.white_an));
            SkinManager2.getInstance().setSkinImageResource(web_iv_left, R.drawable.nav_btn_back_black);
            if (isShowBackarrowAsClose) {
                SkinManager2.getInstance().setSkinImageResource(web_iv_left, R.drawable.web_icon_close);
            }
            SkinManager2.getInstance().setSkinTextColor(tvTitle, R.color.black_at);
            SkinManager2.getInstance().setSkinTextColor(tvClose, R.color.black_at);
            SkinManager2.getInstance().setSkinTextColor(tvRight, R.color.black_at);
            if (mHideNavBarBottomLine == 1) {
                rl_custom_title_bar.findViewById(R.id.line).setVisibility(View.GONE);
            } else {
                rl_custom_title_bar.findViewById(R.id.line).setVisibility(View.VISIBLE);
            }
        } else if (StringUtils.isEqualIgnoreCase(navStyle, "hide")) {
            hideTitleBar();
        }
        // Applied after navStyle, so it overrides the white style's background. For example,
        // navStyle white with no TITLEBAR_COLOR ends with #ffffff parsed here. An unparsable color
        // is caught and leaves the earlier background in place.
        try {
            if (StringUtils.isBlank(mTitleBarColor)) {
                mTitleBarColor = "#ffffff";
            }
            rl_custom_title_bar.setBackgroundColor(Color.parseColor(mTitleBarColor));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Shared through ProtocolUIManager so other pages can adapt it to immersive styling.
        ivLeftClose = view.findViewById(R.id.ivLeftClose);
        //设置引用，其他页面可以访问并适配沉浸式样式
        ProtocolUIManager.getInstance().setIvLeftClose(ivLeftClose);
        // 根据状态栏高度调整top
        if (AppPackageChecker.isLargeTitleApp()) {
            // Large-title apps place the close button 7 dp below the status bar, and only when it
            // sits in a RelativeLayout.
            try {
                ViewGroup.LayoutParams layoutParams = ivLeftClose.getLayoutParams();
                if (layoutParams != null && layoutParams instanceof RelativeLayout.LayoutParams) {
                    ((RelativeLayout.LayoutParams) layoutParams).topMargin = DeviceUtils2.getStatusBarHeight(getActivity()) + DeviceUtils2.dpToPx(mContext, 7);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (backStyle == 1) {
            ivLeftClose.setImageResource(R.drawable.nav_btn_back_black);
        }
        ivTitleMore = view.findViewById(R.id.web_iv_right);
        // When the back arrow acts as close, the more icon is shown unless isThirdUrlInt is 3, and
        // the right text is hidden even if sharing was enabled.
        if (isShowBackarrowAsClose) {
            if (isThirdUrlInt == 3) {
                if (ivTitleMore != null) {
                    ivTitleMore.setVisibility(View.GONE);
                }
            } else {
                if (ivTitleMore != null) {
                    ivTitleMore.setVisibility(View.VISIBLE);
                }
            }
            if (tvRight != null) {
                tvRight.setVisibility(View.GONE);
            }
        }

        ivLeftCool = view.findViewById(R.id.ivLeftCool);
        // The activity is matched by simple class name, so only an activity whose simple name
        // equals WebViewActivity's shows this button. It appears only when the title bar is hidden
        // and IS_SHOW_LEFTCOOL allows it, and never for pure-web or mini-tool pages.
        if (ivLeftCool != null && getActivity().getClass().getSimpleName().equals(WebViewActivity.class.getSimpleName())) {
            if (isFromWebPure || isFromWebMiniTool) {
                ivLeftCool.setVisibility(View.GONE);
            } else {
                ivLeftCool.setVisibility(!isShowTitleBar && isShowLeftCool ? View.VISIBLE : View.GONE);
            }
        }

        // A custom right button needs both text and URL, and it replaces the more icon. An http
        // image first shows a placeholder icon, then swaps in the loaded bitmap at 24 dp. On
        // failure only the text is set again, so the placeholder stays. onClick opens the button
        // URL.
        if (!StringUtils.isEmpty(mRightBtnText) && !StringUtils.isEmpty(mRightBtnUrl)) {
            if (tvRight != null) {
                final int wh = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 24);
                if (!StringUtils.isEmpty(mRightBtnImage) && mRightBtnImage.startsWith("http")) {
                    setLeftDrawableAndText(mRightBtnText, getResources().getDrawable(R.drawable.img_discounts_nav), wh, tvRight);
                    final ImageOptions options = new ImageOptions();
                    options.width = wh;
                    options.height = wh;
                    ImageLoader.getInstance().loadImageFile(AppContextHolder.getContext(), mRightBtnImage, options, new AbstractImageLoader.LoadCallback() {
                        @Override
                        public void onSuccess(ImageView imageOrview, Bitmap bitmap, String url, Object... options) {
                            if (bitmap != null) {
                                Drawable drawable = new BitmapDrawable(bitmap);
                                setLeftDrawableAndText(mRightBtnText, drawable, wh, tvRight);
                            }
                        }

                        @Override
                        public void onProgress(int total, int current) {
                        }

                        @Override
                        public void onFail(String url, Object... options) {
                            tvRight.setText(mRightBtnText);
                        }

                        @Override
                        public void onExtend(Object... arg1) {
                        }
                    });
                } else {
                    tvRight.setText(mRightBtnText);
                }
                tvRight.setVisibility(View.VISIBLE);
            }
            if (ivTitleMore != null) {
                ivTitleMore.setVisibility(View.GONE);
            }
        }
        ProtocolUIManager.getInstance().registerTitleBar(rl_custom_title_bar);
    }

    /**
     * setBounds is needed because setCompoundDrawables draws the drawable at its own bounds. The
     * icon is wh pixels square and sits 4 dp from the text.
     */
    private void setLeftDrawableAndText(String text, Drawable drawable, int wh, TextView textView) {
        drawable.setBounds(0, 0, wh, wh);
        textView.setCompoundDrawablePadding(DeviceUtils2.dpToPx(AppContextHolder.getContext(), 4));
        textView.setCompoundDrawables(drawable, null, null, null);
        textView.setText(text);
    }

    /**
     * Configures pull-to-refresh, the web view and both clients. Refresh ends up as follows: off
     * by default, on with isFresh, off again with dontrefresh=1 in the URL, and for the
     * header-host case on and then off once the web view is attached. The client setters copy
     * launch flags and views into the clients, so this must follow initTitle and the loading-view
     * setup.
     */
    private void initWebView(View view) {
        ivWebViewMengban = view.findViewById(R.id.iv_webview_mengban);
        pull_scrollview = view.findViewById(R.id.pull_scrollview);
        pull_scrollview.setPullToRefreshEnabled(false);
        if (isFresh) {//如果是下拉刷新的加载方式
            pull_scrollview.setPullToRefreshEnabled(true);
        }
        if (mUrl != null && mUrl.contains("dontrefresh=1")) {
            //url中携带dontrefresh=1 就禁止下拉刷新
            pull_scrollview.setPullToRefreshEnabled(false);
        }
        if (isShowHeaderHost && StringUtils.isNotEmpty(mUrl)) {
            pull_scrollview.setPullToRefreshEnabled(true);
            pull_scrollview.setShowHost(isShowHeaderHost);
        }

        mWebView = pull_scrollview.getRefreshableView();
        mWebView.setWebModule(mWebModule);
        mWebView.setEnableScroll(mEnableScroll);
        mWebView.setHomeTabWebInterface(this);
        // Each download the page starts goes to handleWifiDownload with the download URL, which is
        // the first argument of onDownloadStart. isFinish is false, so starting that download does
        // not by itself finish the page.
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String v, String v1, String v2, String v3, long v4) {
                Logger2.info(TAG, "onDownloadStart handleWifiDownload URL:" + mUrl);
                handleWifiDownload(false, v);
            }
        });
        if (ConfigManager.getInstance(AppContextHolder.getContext()).isDebugMode()) {
            // This switch is static, so it enables content debugging for every web view in the
            // process.
            WebView.setWebContentsDebuggingEnabled(true);
        }

        if (isShowHeaderHost && StringUtils.isNotEmpty(mUrl)) {
            pull_scrollview.setPullToRefreshEnabled(false);
            pull_scrollview.setWebView(mWebView);
            pull_scrollview.setShowHost(isShowHeaderHost);
        }

        //UA处理
        WebViewController.getInstance().getWebViewConfig().setAppendUserAgent(true);
        final FragmentActivity activity = getActivity();
        webViewUriConfig = new WebViewUriConfig(mWebView, pull_scrollview, rl_custom_title_bar);
        webViewUriConfig.activity = activity;
        // Creates the client with the views and statistics set so far; later calls return the same
        // object.
        getWebViewClient();
        quavolixWebviewClient.setShowLoadingViewIfNoNetwork(isShowLoadingViewIfNoNetwork);
        quavolixWebviewClient.setHandleLoadingView(isHandleLoadingView);
        quavolixWebviewClient.setOriginUrl(mOriginUrl);
        quavolixWebviewClient.setFragment(this);
        quavolixWebviewClient.setWebModule(mWebModule);
        quavolixWebviewClient.setBShowShare(bShowShare);
        quavolixWebviewClient.setRightTv(tvRight);
        quavolixWebviewClient.setRightIv(ivTitleMore);
        quavolixWebviewClient.setIsFromWebPureProtocol(isFromWebPure);
        quavolixWebviewClient.setWebViewParamsExtra(webViewParamsExtra);
        quavolixWebviewClient.setIsShowMore(isShowBackarrowAsClose);
        quavolixWebviewClient.setIvLeftClose(ivLeftClose);
        quavolixWebviewClient.setNotFinishWithPromptDialog(isNotFinishWithPromptDialog);
        quavolixWebviewClient.setShowWaitDownload(isShowWaitDownload);
        quavolixWebviewClient.setNotPromptWithAllowDownload(isNotPromptWithAllowDownload);
        quavolixWebviewClient.setWebViewParamsExtra(webViewParamsExtra);

        // The imycache_off marker in the URL turns off the client's cache.
        if (mUrl != null && mUrl.contains("imycache_off")) {
            if (quavolixWebviewClient != null) {
                quavolixWebviewClient.setCacheEnable(false);
            }
        }
        quavolixWebviewClient.setSkipCacheIfNotHit(isSkipCacheIfNotHit);
        quavolixWebviewClient.setWebApkDownloadController(mWebApkDownloadController);

        // Both clients get the bottom-bar controller only when the bar is requested and exists in
        // the layout.
        if (isShowBottomBar && rl_custom_bottom_bar != null) {
            quavolixWebviewClient.setWebViewBottomBarController(mWebViewBottomBarController);
            getWebViewChromeClientImp().setWebViewBottomBarController(mWebViewBottomBarController);
        }
        quavolixWebviewClient.setShowHeaderHost(isShowHeaderHost);
        quavolixWebviewClient.setHideDownloadUI(mHideDowloadUI);
        mWebViewFiller = new WebViewFiller();
        // The filler receives the shared web view config, the uri config and both clients; the
        // WebViewJs it holds is what handleClickBack reads later.
        mWebViewFiller.fill(getActivity(), mWebView, WebViewController.getInstance().getWebViewConfig(), webViewUriConfig, quavolixWebviewClient,
                getWebViewChromeClientImp());
        getWebViewChromeClientImp().setShowLoadingViewIfNoNetwork(isShowLoadingViewIfNoNetwork);
        getWebViewChromeClientImp().setHandleLoadingView(isHandleLoadingView);

        if (!isAutoPlay) {
            // Without autoplay, media playback waits for a user gesture.
            mWebView.getSettings().setMediaPlaybackRequiresUserGesture(true);
        }
        // loadUrl drops any request made before this point.
        mWebView.setAviable(true);

        //非信任域名去掉UA中的wv标识
        if (!DomainManager.getInstance().isTrustedUrl(mUrl)) {
            // For launch URLs that DomainManager.isTrustedUrl rejects, the "; wv" marker is
            // removed from the user agent before any page loads.
            String userAgent = mWebView.getSettings().getUserAgentString().replace("; wv", "");
            mWebView.getSettings().setUserAgentString(userAgent);
        }
        testX5Log();
    }

    /**
     * True only for http(s) URLs whose part before the first ? contains .apk. For example, a path
     * ending in a.apk followed by ?v=2 gives true, while a page with file=a.apk only in the query
     * gives false. Blank input and non-http schemes give false.
     */
    private boolean isApkUrl(String url) {
        if (StringUtils.isBlank(url)) {
            return false;
        }
        if (!url.startsWith("http")) {
            return false;
        }
        int index = url.indexOf("?");
        if (index == -1) {
            return url.contains(".apk");
        }
        return url.substring(0, index).contains(".apk");
    }

    protected TextView getTitle() {
        return tvTitle;
    }

    /**
     * Created lazily. It captures the views at its first call, so calling it before those fields
     * are set would leave the client holding nulls.
     */
    protected QuavolixWebViewClient getWebViewClient() {
        if (quavolixWebviewClient == null) {
            quavolixWebviewClient = new QuavolixWebViewClient(getActivity(), mWebView, loadingView,
                    pull_scrollview, tvTitle, pageLoad, adPageLoad, embedJsCode, specialJsEmbedUrl);
        }
        return quavolixWebviewClient;
    }

    /**
     * Depends on the web view client and creates it first if needed. It receives isUseWebTitle and
     * the title view so it can set the title.
     */
    protected QuavolixWebViewChromeClient getWebViewChromeClient() {
        if (quavolixWebChromeClient == null) {
            quavolixWebChromeClient = new QuavolixWebViewChromeClient(getActivity(), getWebViewClient(), mWebView,
                    loadingView, pull_scrollview, pbLoadProgress, isUseWebTitle, getTitle());
            quavolixWebChromeClient.setWebModule(mWebModule);
            quavolixWebChromeClient.setIsFromWebPure(isFromWebPure);
        }
        return quavolixWebChromeClient;
    }

    /**
     * Template pages refresh through WebModule; other pages reload the web view.
     */
    public void reload() {
        if (mUseWebModule) {
            mWebModule.refreshApi(mContext);
        } else {
            mWebView.reload();
        }
    }

    /**
     * Hides both the base title bar and the custom one.
     */
    public void hideTitleBar() {
        if (titleBarCommon != null) {
            titleBarCommon.setVisibility(View.GONE);
        }
        if (rl_custom_title_bar != null) {
            rl_custom_title_bar.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true when the launch URL was handled without the normal load. Non-APK URLs that
     * start with neither http nor file go to the web view client's scheme rules and the activity
     * finishes. URLs on two particular hosts are loaded directly, without the computed parameters
     * or headers. APK URLs, or any URL when IS_DWONLOAD_APK is set, go to loadOriginUrlWrap. A
     * null mUrl returns false.
     */
    public boolean loadOrignUrl() {
        if (mUrl == null) {
            return false;
        }
        if (!isApkUrl(mUrl) && !isDownloadApk) {
            if (!mUrl.startsWith("http") && !mUrl.startsWith("file")) {
                getWebViewClient().ifHitSchemaRule(mUrl);
                getActivity().finish();
                return true;
            }
            if (mUrl.contains("tmall.com") || mUrl.contains("taobao.com")) {
                mWebView.loadUrl(mUrl);
                return true;
            }
            return false;
        }
        Logger2.info(TAG, "loadOrignUrl handleWifiDownload URL:" + mUrl);
        loadOriginUrlWrap();
        return true;
    }

    /**
     * Opens an installed app instead of downloading. From API 33 the download proceeds without a
     * storage permission. Earlier versions check the permission on the foreground activity and, if
     * it is missing, ask through a dialog, retrying with isFinish false when it is granted. If
     * asking fails, for example when the foreground activity is not a VelmefenActivity, the
     * download goes ahead without the prompt.
     */
    public void handleWifiDownload(boolean isFinish, final String url) {
        try {
            if (isOpenApk()) {
                finishActivity();
                return;
            }
            if (Build.VERSION.SDK_INT >= 33) {
                handleWifiDownloadImp(isFinish, url);
            } else {
                Activity foregroundActivity = WatcherManager2.getInstance().getActivityWatcher().getCurrentActivity();
                // A missing foreground activity counts as permission granted, so the download goes
                // ahead.
                if (foregroundActivity == null || LocationUtil.hasPermission(foregroundActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    handleWifiDownloadImp(isFinish, url);
                } else {
                    try {
                        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                        String content = DynamicLangController.getString(R.string.app_name) + "请求使用手机存储权限";
                        PermissionDialogUtil.requestPermissions((VelmefenActivity) WatcherManager2.getInstance().getActivityWatcher().getCurrentActivity(), content, "用于保存文件",
                                permissions, true, new PermissionCallback() {
                                    @Override
                                    public void onGranted() {
                                        handleWifiDownload(false, url);
                                    }

                                    @Override
                                    public void onDenied(String s) {

                                    }
                                }, new ConfirmDialog.ConfirmDialogListener() {
                                    @Override
                                    public void onCancle() {

                                    }

                                    @Override
                                    public void onOk() {

                                    }
                                });
                    } catch (Exception e) {
                        handleWifiDownloadImp(isFinish, url);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 已安装则打开应用，已下载则安装
     */
    private boolean apkIsInstallOrOpen() {
        // Opens the app when it is installed, or starts installation when the file is already
        // downloaded, and returns whether either happened.
        if (StringUtils.isNotEmpty(mUrl) && mWebApkDownloadController != null) {
            DownloadApkInfo downloadApkInfo = DownloadManager.getInstance().getDownloadApkInfo(mUrl);
            if (downloadApkInfo != null) {
                if (downloadApkInfo.isInstalled(getActivity())) {
                    mWebApkDownloadController.openApp();
                    return true;
                }
                if (downloadApkInfo.isFileDownloaded()) { //已下载
                    mWebApkDownloadController.installApp(args -> {
                        wrapStartInstall(args);
                        return null;
                    });
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Installation takes priority. Then any controller status other than -1, 3 or 2 ends the call
     * without downloading.
     */
    private void handleWifiDownloadImp(boolean isFinish, String url) {
        try {
            if (isInstallApk()) {
                finishActivity();
                return;
            }
            //上次下载还未完成，不做后续下载处理
            if (mWebApkDownloadController != null) {
                int downloadStatus = mWebApkDownloadController.getDownloadStatus();
                if (downloadStatus != -1
                        && downloadStatus != 3
                        && downloadStatus != 2) {
                    return;
                }
            }
            //非wifi时显示询问框
            if (NetworkUtils.isWifi(mContext) || (isNotPromptWithAllowDownload && mWebApkDownloadController.isDownloadState(url))) {
                // The download starts on Wi-Fi, or when prompting is waived and the controller
                // reports a download state for this URL; otherwise the Wi-Fi dialog asks first.
                Logger2.info(TAG, "handleWifiDownload apkDownload URL:" + url);
                apkDownload(isFinish, url);
            } else {
                showWiFiDialog(isFinish, url);
            }
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    /**
     * Download status 5, or a package DownloadManager reports as installed, opens the app and
     * stops the download flow.
     */
    private boolean isOpenApk() {
        // 下载状态为5或应用已安装时打开应用
        if (mWebApkDownloadController != null) {
            if (mWebApkDownloadController.getDownloadStatus() == 5) {
                mWebApkDownloadController.openApp();
                return true;
            } else {
                DownloadApkInfo downloadApkInfo = DownloadManager.getInstance().getDownloadApkInfo(mUrl);
                if (downloadApkInfo != null && downloadApkInfo.isInstalled(AppContextHolder.getApplication())) {
                    mWebApkDownloadController.openApp();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 是否有安装需求
     */
    private boolean isInstallApk() {
        // Status 6 or 4, or a file already downloaded, starts installation instead of a new
        // download, and the install start is reported through wrapStartInstall.
        if (mWebApkDownloadController != null) {
            if (mWebApkDownloadController.getDownloadStatus() == 6
                    || mWebApkDownloadController.getDownloadStatus() == 4) {
                mWebApkDownloadController.installApp(args -> {
                    wrapStartInstall(args);
                    return null;
                });
                return true;
            } else {
                DownloadApkInfo downloadApkInfo = DownloadManager.getInstance().getDownloadApkInfo(mUrl);
                if (downloadApkInfo != null && downloadApkInfo.isFileDownloaded()) {
                    mWebApkDownloadController.installApp(args -> {
                        wrapStartInstall(args);
                        return null;
                    });
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * When isFinishUIWhenUrlIsApk is set, the page is finished first. finish is asynchronous, so
     * the download flow below still runs, and showWiFiDialog then falls back to the foreground
     * activity. Without the compliance exemption, the download starts only after the user agrees
     * in the compliance dialog.
     */
    private void loadOriginUrlWrap() {
        if (isFinishUIWhenUrlIsApk) {
            finishActivity();
        }
        if (!isNotComplianceApk) {
            StatisticsFactory statisticsFactory = ProtocolInterpreter.getDefault().create(StatisticsFactory.class);
            // Only agreement continues to handleWifiDownload, with the same isFinish choice; the
            // callback's return value is mOriginUrl.
            statisticsFactory.complianceDialog(adKey, isAgree -> {
                if (isAgree) {
                    handleWifiDownload(isFinishUIWhenUrlIsApk, mUrl);
                }
                return mOriginUrl;
            });
        } else {
            handleWifiDownload(isFinishUIWhenUrlIsApk, mUrl);
        }
    }

    /**
     * Reports the install start with the first argument when it is a string, and null otherwise; a
     * null args array reports nothing.
     */
    private void wrapStartInstall(Object... args) {
        if (args != null) {
            String firstArg = null;
            if (args.length > 0 && args[0] instanceof String) {
                firstArg = (String) args[0];
            }
            try {
                StatisticsFactory statisticsFactory = ProtocolInterpreter.getDefault().create(StatisticsFactory.class);
                statisticsFactory.startInstall(mOriginUrl, adKey, firstArg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses this fragment's activity unless it is missing or finishing, as it is after
     * loadOriginUrlWrap has finished the page; the current foreground activity is used then. OK
     * starts the download. Cancel finishes the page unless isNotFinishWithPromptDialog is set, and
     * the same flag makes OK keep the page open.
     */
    private void showWiFiDialog(final boolean isFinish, final String url) {
        Activity foregroundActivity = getActivity();

        if (foregroundActivity == null || foregroundActivity.isFinishing()) {
            foregroundActivity = WatcherManager2.getInstance().getActivityWatcher().getCurrentActivity();
        }
        if (foregroundActivity == null) {
            return;
        }
        try {
            ConfirmDialog dialog = new ConfirmDialog(foregroundActivity,
                    DynamicLangController.getString(R.string.quavolix_wifi_download_title),
                    foregroundActivity.getResources().getString(R.string.quavolix_wifi_download_hint));
            dialog.setContentPadding(40, 0, 20, 20);
            dialog.setContentGravity(Gravity.LEFT);
            dialog.setButtonOkText(R.string.confirm);
            dialog.setButtonCancleText(R.string.cancel);
            dialog.setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {

                @Override
                public void onOk() {
                    if (isNotFinishWithPromptDialog) {
                        Logger2.info(TAG, "showIsDownloadDialog apkDownload URL:" + url);
                        apkDownload(false, url);
                    } else {
                        Logger2.info(TAG, "showIsDownloadDialog apkDownload URL:" + url);
                        apkDownload(isFinish, url);
                    }
                }

                @Override
                public void onCancle() {
                    if (isNotFinishWithPromptDialog) {
                        return;
                    }
                    finishActivity();
                }
            });
            dialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reports only whether the web view has history; it ignores WebViewJs state and the back flags
     * that handleClickBack applies.
     */
    public boolean canPressBack() {
        return mWebView.canGoBack();
    }

    /**
     * A blank url falls back to mUrl. Each path starts the download and then finishes the page
     * only when isFinish is true and isNotFinishWithPromptDialog is false. Below API 33, a missing
     * storage permission is requested first through PermissionManager, and a denial leaves nothing
     * started.
     */
    public void apkDownload(boolean isFinish, final String url) {
        String downloadUrl = StringUtils.isBlank(url) ? mUrl : url;
        if (Build.VERSION.SDK_INT >= 33) {
            Logger2.info(TAG, "apkDownload1 startDownload URL:" + downloadUrl);
            startDownload(downloadUrl);
            if (isNotFinishWithPromptDialog) return;
            if (isFinish) {
                finishActivity();
            }
        } else {
            final String adjustUrl = downloadUrl;
            boolean isGranted = ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            if (!isGranted) {
                String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                PermissionManager.getInstance().requestPermissions(mContext, permissions, new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        Logger2.info(TAG, "apkDownload1 startDownload URL:" + adjustUrl);
                        startDownload(adjustUrl);
                        if (isNotFinishWithPromptDialog) return;
                        if (isFinish) {
                            finishActivity();
                        }
                    }

                    @Override
                    public void onDenied(String s) {

                    }
                });
            } else {
                Logger2.info(TAG, "apkDownload2 startDownload URL:" + downloadUrl);
                startDownload(downloadUrl);
                if (isNotFinishWithPromptDialog) return;
                if (isFinish) {
                    finishActivity();
                }
            }
        }
    }

    /**
     * Tags the download as type 1 with the origin URL and the IS_DWONLOAD_APK flag, and clears the
     * controller's APK info so the bar starts fresh. A toast is shown only for URLs that isApkUrl
     * accepts. onDownload reads a DownloadExtra from the config object to decide whether an event
     * belongs to this page.
     */
    public void startDownload(String url) {
        DownloadExtra downloadExtra = new DownloadExtra();
        downloadExtra.type = 1;
        downloadExtra.originUrl = mOriginUrl;
        downloadExtra.arg2 = isDownloadApk;
        if (mWebApkDownloadController != null) {
            mWebApkDownloadController.initDownloadApkInfo(null);
        }
        Logger2.info(TAG, "startDownload URL:" + url);
        WebViewController.getInstance().getWebViewDownloadManager()
                .download(url, downloadExtra, webViewParamsExtra);
        if (url != null && isApkUrl(url)) {
            ToastUtils2.showToastSafe(mContext, mContext.getResources().getString(R.string.quavolix_download_hint));
        }
    }

    /**
     * Does nothing without a controller or when the progress bar is not visible. Otherwise it
     * reads the current status and config for mUrl, either of which may be null, lets the
     * controller redraw, and then refreshes the float APK info.
     */
    private void updateDownloadUI() {
        Logger2.info(TAG, "updateDownloadUI mUrl:" + mUrl);
        if (mWebApkDownloadController == null) {
            return;
        }
        if (llDownloadProgress != null && llDownloadProgress.getVisibility() != View.VISIBLE) {
            return;
        }
        DownloadStatus downloadStatus = null;
        DownloadConfig downloadConfig = null;
        if (StringUtils.isNotEmpty(mUrl)) {
            DownloadSyncInfo downloadSyncInfo = DownloadManager.getInstance().getDownloadSyncInfo(mUrl);
            if (downloadSyncInfo != null) {
                downloadStatus = downloadSyncInfo.status;
                downloadConfig = downloadSyncInfo.config;
                Logger2.info(TAG, "updateDownloadUI getDownloadSyncInfo status:" + (downloadStatus != null ? downloadStatus.value() : "null"));
                Logger2.info(TAG, "updateDownloadUI getDownloadSyncInfo config:" + (downloadConfig != null ? downloadConfig.url : "null"));
            }
        }
        mWebApkDownloadController.updateUI(downloadStatus, downloadConfig, mUrl);
        try {
            StatisticsFactory statisticsFactory = ProtocolInterpreter.getDefault().create(StatisticsFactory.class);
            statisticsFactory.floatApkInfo(new WeakReference<>(getActivity()), adKey);
        } catch (Exception e) {
        }
    }

    private void testX5Log() {
    }

    /**
     * Splits the dotted path on literal dots. For example, p.g.k gives project p, group g and key
     * k, while p.g leaves the key null; segments after the third are ignored. The result comes
     * back through resultCallback, and an exception before the fetch means the callback is never
     * invoked.
     */
    private void getConfigHtmlData(String keyPath, ResultCallback resultCallback) {
        try {
            String[] keyArray = keyPath.split("\\.");
            String project = keyArray.length > 0 ? keyArray[0] : null;
            String group = keyArray.length > 1 ? keyArray[1] : null;
            String key = keyArray.length > 2 ? keyArray[2] : null;
            Logger2.info(TAG, "getConfigHtmlData keyPath = " + keyPath);
            ConfigCenterImpl.getInstance()
                    .fetchString(AppContextHolder.getContext(), project, group, key, true, resultCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The object travels with the share data built in onClick.
     */
    public void setObject(Object object) {
        this.mObject = object;
    }

    /**
     * Toggling GONE and back to VISIBLE makes the web view lay out and draw again each time the
     * tab becomes visible.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (mNeedReRenderOnUserVisibleHint && isVisibleToUser && mWebView != null) {
            mWebView.setVisibility(View.GONE);
            mWebView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the keyboard unless the disable_web_keyborad_opt config flag is on, and unregisters
     * the loading view. release is then a no-op when onDestroyView has already run.
     */
    @Override
    public void onDestroy() {
        try {
            super.onDestroy();
            if (!ConfigHelper.ConfigListUtils.getBoolean(AppContextHolder.getContext(), "disable_web_keyborad_opt")) {
                DeviceUtils2.hideSoftInput(getActivity());
            }
            ProtocolUIManager.getInstance().unregisterLoadingView(loadingView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        release();
    }

    public void setOriginUrl(String originUrl) {
        this.mOriginUrl = originUrl;
    }

    @Override
    public boolean isHomeTabAdWebView() {
        return formHomeTabAdWebView;
    }

    /**
     * Resets isReleased so that a recreated view can be released again, and stores the application
     * context and the base-class edge-to-edge flag before super builds the view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger2.info(TAG, "==>onCreateView");
        isReleased = false;
        mContext = getActivity().getApplicationContext();
        disableAndroid15EdgeToEdge = true;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Releases when the view goes away, so the EventBus and download listeners stop with the view
     * rather than with the fragment.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        release();
    }

    /**
     * Handles the right text and the more icon. The right text opens the custom button URL when
     * one is configured; otherwise it builds share data from sharePageInfo or the separate share
     * fields and hands it to the WebViewListener. The more icon builds similar data with extra
     * menu options and opens the share activity. Both paths record share statistics.
     */
    @Override
    public void onClick(View v) {
        try {
            int id = v.getId();
            if (id == R.id.web_tv_right) {
                if (!StringUtils.isEmpty(mRightBtnText) && !StringUtils.isEmpty(mRightBtnUrl)) {
                    WebViewTransActivity.enterActivity(AppContextHolder.getContext(),
                            WebViewParams.newBuilder().withUrl(mRightBtnUrl).withShowTitleBar(false).withUseWebTitle(true).withRefresh(false)
                                    .build());
                    return;
                }

                //H5提供 title/content/image_url/url/location;
                //bShowShare 标志是APP判断是否需要分享
                //mIsListenShare 标志是h5监听事件
                WebViewDO webViewDO = new WebViewDO();
                if (sharePageInfo != null) {
                    // Fallbacks: the on-screen title for a missing title, a sentence built from
                    // three strings for missing content, mUrl for a missing URL, and an empty
                    // image URL.
                    webViewDO.setTitle(
                            StringUtils.isEmpty(sharePageInfo.title) ? String.valueOf(tvTitle.getText().toString()) : sharePageInfo.title);
                    webViewDO.setContent(StringUtils.isEmpty(sharePageInfo.content) ? (DynamicLangController
                            .getString(R.string.UIKit_WebViewFragment_string_3) + DynamicLangController.getString(R.string.app_name)
                            + DynamicLangController.getString(R.string.UIKit_WebViewFragment_string_4)) : sharePageInfo.content);
                    webViewDO.setUrl(StringUtils.isEmpty(sharePageInfo.fromURL) ? mUrl : sharePageInfo.fromURL);
                    webViewDO.setImage_url(!StringUtils.isEmpty(sharePageInfo.imageURL) ? sharePageInfo.imageURL : "");
                } else {
                    String title = StringUtils.isEmpty(mShareTitle) ? String.valueOf(tvTitle.getText().toString()) : mShareTitle;
                    String content = StringUtils.isEmpty(mShareContent) ? (DynamicLangController.getString(R.string.UIKit_WebViewFragment_string_3) + DynamicLangController.getString(R.string.app_name) + DynamicLangController.getString(R.string.UIKit_WebViewFragment_string_4)) : mShareContent;
                    String url = StringUtils.isEmpty(mShareUrl) ? mUrl : mShareUrl;
                    String imgUrl = !StringUtils.isEmpty(mShareImageUrl) ? mShareImageUrl : "";
                    webViewDO.setTitle(title);
                    webViewDO.setContent(content);
                    webViewDO.setUrl(url);
                    webViewDO.setImage_url(imgUrl);
                }
                webViewDO.setObject(mObject);
                webViewDO.setCurrentWebViewUrl(mWebView.getUrl());
                webViewDO.setListenShare(mIsListenShare);
                webViewDO.setLocation(mShareLocation);

                WebViewListener webViewListener = WebViewController.getInstance().getWebViewListener();
                if (webViewListener != null) {
                    webViewListener.handleClickShare(getActivity(), webViewDO);
                }
                pageShareStatistics(pageLoad, webViewDO.getUrl());
            } else if (v.getId() == R.id.web_iv_right) {
                WebViewDO webViewDO = new WebViewDO();
                if (sharePageInfo != null) {
                    webViewDO.setTitle(
                            StringUtils.isEmpty(sharePageInfo.title) ? String.valueOf(tvTitle.getText().toString()) : sharePageInfo.title);
                    webViewDO.setContent(StringUtils.isEmpty(sharePageInfo.content) ? (DynamicLangController
                            .getString(R.string.UIKit_WebViewFragment_string_3) + DynamicLangController.getString(R.string.app_name)
                            + DynamicLangController.getString(R.string.UIKit_WebViewFragment_string_4)) : sharePageInfo.content);
                    webViewDO.setUrl(StringUtils.isEmpty(sharePageInfo.fromURL) ? mUrl : sharePageInfo.fromURL);
                    webViewDO.setImage_url(!StringUtils.isEmpty(sharePageInfo.imageURL) ? sharePageInfo.imageURL : "");
                } else {
                    // The more path differs: a blank title falls back to mUrl, and a missing share
                    // URL falls back to the web view's current URL instead of the launch URL.
                    String title = StringUtils.isEmpty(mShareTitle) ? String.valueOf(tvTitle.getText().toString()) : mShareTitle;
                    title = StringUtils.isBlank(title) ? mUrl : title;
                    String content = StringUtils.isEmpty(mShareContent) ? (DynamicLangController.getString(R.string.UIKit_WebViewFragment_string_3) + DynamicLangController.getString(R.string.app_name) + DynamicLangController.getString(R.string.UIKit_WebViewFragment_string_4)) : mShareContent;
                    String url = StringUtils.isEmpty(mShareUrl) ? mWebView.getUrl() : mShareUrl;
                    String imgUrl = !StringUtils.isEmpty(mShareImageUrl) ? mShareImageUrl : "";

                    webViewDO.setTitle(title);
                    webViewDO.setContent(content);
                    webViewDO.setUrl(url);
                    webViewDO.setImage_url(imgUrl);
                }
                //tab title 右边按钮显示更多
                webViewDO.setUseMoreShareDialog(true);
                webViewDO.setShowRefreshUrl(true);
                webViewDO.setShowReportMsg(true);
                webViewDO.setCurrentWebViewUrl(mWebView.getUrl());
                webViewDO.showCopylinks(true);
                webViewDO.setReportMsgs(DynamicLangController.getStringArray(R.array.third_url_report_msgs));
                pageShareStatistics(pageLoad, webViewDO.getUrl());
                try {
                    // Marks the share sheet white when the top title bar's bottom line is visible;
                    // errors while reading it are ignored.
                    View view = ProtocolUIManager.getInstance().getTopTitleBar().findViewById(R.id.line);
                    if (view != null && view.getVisibility() == View.VISIBLE) {
                        webViewDO.setWhite(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent();
                intent.setClass(AppContextHolder.getContext(), TranscultShareActivity.class);
                intent.putExtra("share_data", webViewDO);
                // Needed because mContext is the application context, and starting an activity
                // from a non-activity context requires a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //分享统计
    static void pageShareStatistics(PageLoadStatistics pageLoad, String shareUrl) {
        // Posts only when the page has load statistics and the share URL is not empty. A
        // JSONException is ignored, so the event carries whatever fields were added before it.
        if (pageLoad != null && !TextUtils.isEmpty(shareUrl)) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("plan_id", pageLoad.planid);
                jsonObject.put("position", pageLoad.position);
                jsonObject.put("ordinal", pageLoad.ordinal);
                jsonObject.put("extraparam", pageLoad.getExtraParam());
                jsonObject.put("type", 1);
                jsonObject.put("action", 1);
                jsonObject.put("url", shareUrl);
            } catch (JSONException e) {
                //ignore
            }
            WebStatisticsEvent webStatisticsEvent = new WebStatisticsEvent(WebViewStatisticsType.SHARE, jsonObject.toString());
            EventBus.getDefault().post(webStatisticsEvent);
        }
    }

    /**
     * Applies download progress only for events whose DownloadExtra is marked as the last APK and
     * whose origin equals mUrl, ignoring case. On completion the APK info is reloaded first, so
     * the controller knows about the finished file.
     */
    @Override
    public void onDownload(DownloadStatus downloadStatus, DownloadConfig downloadConfig, WebViewParamsExtra webViewParamsExtra) {
        if (mWebApkDownloadController == null) {
            return;
        }
        //如果下载状态的url,与当前页面的mUrl不匹配,不响应
        if (downloadConfig != null && downloadConfig.object != null && downloadConfig.object instanceof DownloadExtra) {
            DownloadExtra downloadExtra = (DownloadExtra) downloadConfig.object;
            // Events with another origin, or not marked isLastApk, leave this page's bar
            // unchanged.
            if (downloadExtra.isLastApk && downloadExtra.originUrl.equalsIgnoreCase(mUrl)) {
                if (downloadStatus == DownloadStatus.DOWNLOAD_COMPLETE) {
                    DownloadApkInfo downloadApkInfo = DownloadManager.getInstance().getDownloadApkInfo(mUrl);
                    mWebApkDownloadController.initDownloadApkInfo(downloadApkInfo);
                }
                mWebApkDownloadController.updateUI(downloadStatus, downloadConfig, mUrl);
            }
        }
    }

    /**
     * Shows or hides the mini-tool back buttons; outside mini-tool mode both are null and nothing
     * changes.
     */
    public void setBackButtonHidden(final boolean hidden) {
        if (rl_home_test_b_back1 != null) {
            rl_home_test_b_back1.setVisibility(hidden ? View.GONE : View.VISIBLE);
        }
        if (rl_home_test_b_back2 != null) {
            rl_home_test_b_back2.setVisibility(hidden ? View.GONE : View.VISIBLE);
        }
    }

    public void setEnableScroll(boolean enableScroll) {
        mEnableScroll = enableScroll;
    }

    /**
     * Re-evaluates the night overlay on the main thread after a skin change.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSkinUpdateEvent(SkinUpdateEvent event) {
        handleShowNightMengban();
    }

    /**
     * When another web view is on top and the event asks for the top page, this one ignores it;
     * the check compares the hash codes of the two web views. Type 4 reloads, 3 enables the double
     * back step, 17 marks that the page listens for share, 16 and 14 forward to the JS bridge, 8
     * closes, 12 reloads in place, and 19 then 18 store and post a news topic while in the
     * foreground.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWebViewEvent(WebViewEvent webViewEvent) {
        if (ProtocolUIManager.getInstance().getTopWebView() != null
                && ProtocolUIManager.getInstance().getTopWebView().hashCode() != mWebView.hashCode() && webViewEvent.isNeedTop
        ) {
            //不是顶级实例，不响应
            Logger2.debug(TAG, "我不是顶级页面的webview，不响应WebViewEvent:" + webViewEvent.type);
            return;
        }
        switch (webViewEvent.type) {
            case 4:
                // Type 4 has three forms: reload the launch URL; reload the current page with
                // history cleared when no URL is given; or load the given URL through doInitLogic,
                // which skips the config-center check.
                if (webViewEvent.isReloadOriginUrl()) {
                    initLogic(mUrl);
                } else if (StringUtils.isBlank(webViewEvent.getReloadUrl())) {
                    //无跳转地址，直接设置清除history属性，然后刷新
                    getWebViewClient().setNeedClearHistory(true);
                    String reloadUrl = getWebViewClient().getCurrentUrl(mWebView);
                    if (!StringUtils.isEmpty(reloadUrl)) {
                        initLogic(reloadUrl);
                    }
                } else {
                    doInitLogic(webViewEvent.getReloadUrl(), true);
                }
                break;
            case 3:
                bBackTwice = true;
                break;
            case 17:
                Logger2.debug(TAG, "--->WebViewEvent.WEBVIEW_SHARE_LISTEN");
                mIsListenShare = true;
                break;
            case 16:
                if (StringUtils.isEmpty(webViewEvent.jsName)) {
                    return;
                }
                Logger2.debug(TAG, "--->WebViewEvent.WEBVIEW_JS_LISTENER event.jsName:" + webViewEvent.jsName + "-->event.info:" + webViewEvent.info);
                OblaTiaJSBridgeUtil.getInstance().dispatchListener(mWebView, webViewEvent.jsName, webViewEvent.info);
                break;
            case 14:
                if (StringUtils.isEmpty(webViewEvent.jsName)) {
                    return;
                }
                OblaTiaJSBridgeUtil.getInstance().dispatchWait(mWebView, webViewEvent.jsName, webViewEvent.info);
                break;
            case 8:
                getActivity().finish();
                break;
            case 12:
                reload();
                break;
            case 18:
                // Type 19 must arrive before 18, because 19 stores the text that 18 posts with its
                // id; both are ignored while the page is paused.
                if (isShowDialog) {
                    handleShowNewsTopicPush(webViewEvent.attr_id, newsTopicContent);
                }
                break;
            case 19:
                if (isShowDialog) {
                    newsTopicContent = webViewEvent.attr_text;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only the top web view reacts, and only to extras containing closepage or noreload. closepage
     * 1 finishes the page, noreload 1 sends loginEvent with the user id to the page, and anything
     * else reloads; Bundle.getInt gives 0 for whichever key is missing. The night overlay is
     * refreshed after the reload, and also after a caught exception.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(EventHolder mEventHandler) {
        try {
            if (ProtocolUIManager.getInstance().getTopWebView() != null
                    && ProtocolUIManager.getInstance().getTopWebView().hashCode() != mWebView.hashCode()) {
                //不是顶级实例，不响应
                Logger2.debug(TAG, "我不是顶级页面的webview，不响应LoginEvent");
                return;
            }
            if (mEventHandler.getExtras() == null) {
                return;
            }
            if (mEventHandler.getExtras().containsKey("closepage") || mEventHandler.getExtras().containsKey("noreload")) {
                int close = mEventHandler.getExtras().getInt("closepage");
                int reload = mEventHandler.getExtras().getInt("noreload");
                if (close == 1) {
                    getActivity().finish();
                    return;
                } else if (reload == 1) {
                    JSONObject info = new JSONObject();
                    info.put("userid", String.valueOf(FrameworkClient.getInstance().getUserId()));
                    OblaTiaJSBridgeUtil.getInstance().dispatchListener(mWebView, "loginEvent", info.toString());
                    return;
                } else {
                    reload();
                }
            } else {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        handleShowNightMengban();
    }
}
