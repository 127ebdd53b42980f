/*
 * Hosts a web page in a WebViewFragment and offers static entry points that decide how a URL
 * opens. App router links go to Router, and Flutter or React Native protocols may claim the URL
 * first. Otherwise every WebViewParams field is copied into intent extras for this activity.
 * onCreate reads those extras back to set the status bar, swipe-back, orientation and window modes
 * before calling super.onCreate, and then adds the fragment. The static mObject carries an object
 * from getIntent to the next created instance and is cleared in onDestroy.
 */
package com.oblatia.framework.ui.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.FragmentTransaction;

import com.quavolix.wukong.analytics.util.BiUtil;
import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.app.common.protocol.IReactProtocol;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.framework.ui.configlist.ConfigHelper;
import com.oblatia.framework.ui.flutter.IFlutterProtocol;
import com.oblatia.framework.ui.statusbar.StatusBarController;
import com.oblatia.framework.ui.statusbar.StatusBarHelper;
import com.oblatia.framework.ui.statusbar.StatusBarUtils;
import com.oblatia.framework.ui.webview.protocol.Schema;
import com.oblatia.dilutions.Router;
import com.oblatia.sdk.core.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;

public class WebViewActivity extends VelmefenActivity {
    /**
     * Set by getIntent, passed to the fragment in onCreate and cleared in onDestroy; because it is
     * static, a second launch before the first activity is created overwrites it.
     */
    protected static Object mObject;
    public static final String TAG = "WebViewActivity";
    /**
     * Built once in the static initializer and reused for every hideKeyboard call.
     */
    private static JoinPoint.StaticPart staticPart;
    public WebViewFragment webViewFragment;
    /**
     * Comes from the isImmersive extra; it stops status bar coloring and is copied onto the
     * fragment in generateWebViewFragment.
     */
    private boolean isImmersiveStatusBar = false;
    /**
     * Cleared only for /web/pure dilution URIs whose simple extra is not 1, then handed to the
     * fragment after it is created.
     */
    private boolean isEnableScroll = true;
    /**
     * Assigned only in finish, from the mini-tool params' closeKeyboard value.
     */
    private boolean forceCloseKeyboard = false;
    /**
     * Holds the dilutionUri extra, or an empty string when it is absent.
     */
    private String mDilutionUri;
    /**
     * Filled lazily by getStartUrl from the url extra.
     */
    private String mStartUrl = null;
    private String mLeftButtonCallbackId;

    static {
        initStaticParts();
    }

    // Join point of the woven getSystemService call in hideKeyboard
    private static void initStaticParts() {
        Factory factory = new Factory("WebViewActivity.java", WebViewActivity.class);
        staticPart = factory.makeSJP("method-call", factory.makeMethodSig("1", "getSystemService", "com.oblatia.framework.ui.webview.WebViewActivity", "java.lang.String", "name", "", "java.lang.Object"), 695);
    }

    /**
     * Tells router URLs from web ones: an empty URL and any http or https prefix give false;
     * otherwise the triple-slash app scheme or Schema's app-schema check must match. For example,
     * an https link returns false at the http test before either scheme test runs.
     */
    private static boolean isDilutionUrl(String url) {
        if (StringUtils.isEmpty(url)) {
            return false;
        }
        if (url.startsWith("http")) {
            return false;
        }
        return url.startsWith("oblatia:///") || Schema.isQuavolixAppSchema(url);
    }

    /**
     * Opens the page from a config string alone; no url extra is set and title_use_web is forced
     * to true.
     */
    public static void enterActivity(Context context, String configParams) {
        Intent intent = new Intent();
        setClass(context, intent);
        // FLAG_ACTIVITY_NEW_TASK, required when the context is not an activity.
        intent.addFlags(268435456);
        intent.putExtra("config_params", configParams);
        intent.putExtra("title_use_web", true);
        context.startActivity(intent);
    }

    /**
     * Hands the URL to whatever handles ACTION_VIEW; a null intent or a missing handler throws,
     * and the exception is printed and swallowed.
     */
    public static void enterActivityOutside(Context context, String url) {
        try {
            context.startActivity(getIntentOutside(url));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when building the intent throws.
     */
    public static Intent getIntentOutside(String url) {
        try {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            intent.addFlags(268435456);
            return intent;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Parses a full intent URI with the caller's parse flags and adds the new-task flag; a
     * malformed URI yields null.
     */
    public static Intent getIntentOutside(String uri, int flags) {
        try {
            Intent parseUri = Intent.parseUri(uri, flags);
            parseUri.addFlags(268435456);
            return parseUri;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void enterActivity(Context context, WebViewParams webViewParams) {
        enterActivity(context, webViewParams, true);
    }

    /**
     * @param checkFlutterIntercept 是否先交给 Flutter 协议拦截
     */
    public static void enterActivity(Context context, WebViewParams webViewParams, boolean checkFlutterIntercept) {
        if (webViewParams.getUrl() == null) {
            return;
        }
        // Lower-cased only for the check; Router receives the URL unchanged.
        if (isDilutionUrl(webViewParams.getUrl().toLowerCase())) {
            Router.getInstance().navigate(webViewParams.getUrl());
        } else {
            if (checkFlutterIntercept) {
                try {
                    if (ProtocolInterpreter.getDefault().create(IFlutterProtocol.class).webInterceptor(webViewParams.getUrl())) {
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            Intent intent = getIntent(context, webViewParams);
            if (intent != null) {
                context.startActivity(intent);
            }
        }
    }

    /**
     * 不检查 Rn 直接进入
     */
    public static void enterActivityWithoutRNCheck(Context context, WebViewParams webViewParams) {
        // Builds the same extras as getIntent but skips the React Native lookup and leaves mObject
        // untouched.
        Intent intent = new Intent();
        intent.addFlags(268435456);
        intent = getH5Intent(intent, context, webViewParams);
        setClass(context, intent);
        context.startActivity(intent);
    }

    public static Intent getIntent(Context context, WebViewParams webViewParams) {
        Intent intent;
        // A non-null React Native intent is returned as is, so mObject is not set on that path.
        intent = ProtocolInterpreter.getDefault().create(IReactProtocol.class).getRNIntent(context, webViewParams.getUrl(), webViewParams.getTitle());
        if (intent != null) {
            return intent;
        }
        intent = new Intent();
        intent.addFlags(268435456);
        intent = getH5Intent(intent, context, webViewParams);
        setClass(context, intent);
        // The params' object is not put into the extras, so it reaches the new activity only
        // through this static field.
        mObject = webViewParams.getObject();
        return intent;
    }

    public static Intent getH5Intent(Intent intent, Context context, WebViewParams webViewParams) {
        // Each key written here is read back by onCreate, its helpers or the fragment, so renaming
        // a key on one side alone breaks that setting.
        intent.putExtra("url", webViewParams.getUrl());
        intent.putExtra("title", webViewParams.getTitle());
        intent.putExtra("title_use_web", webViewParams.isUseWebTitle());
        intent.putExtra("isIgnoreNight", webViewParams.isIgnoreNight());
        intent.putExtra("isfresh", webViewParams.isRefresh());
        intent.putExtra("is_show_title_bar", webViewParams.isShowTitleBar());
        intent.putExtra("is_show_left_cool", webViewParams.isShowLeftCool());
        intent.putExtra("SHARE_TITLE", webViewParams.getShareTitle());
        intent.putExtra("SHARE_CONTENT", webViewParams.getShareContent());
        intent.putExtra("SHARE_URL", webViewParams.getShareUrl());
        intent.putExtra("SHARE_IMAGE_URL", webViewParams.getShareImageUrl());
        intent.putExtra("BACK_FINISH", webViewParams.isSingleBackFinish());
        intent.putExtra("SHARE_PAGE_INFO", webViewParams.sharePageInfo);
        intent.putExtra("SHARE_LOCATION", webViewParams.getLocation());
        intent.putExtra("navBarStyle", webViewParams.getNavBarStyle());
        intent.putExtra("mHideNavBarBottomLine", webViewParams.getHideNavBarBottomLine());
        intent.putExtra("isShowLoadingViewIfNoNetwork", webViewParams.isShowLoadingViewIfNoNetwork());
        intent.putExtra("isHandleLoadingView", webViewParams.isHandleLoadingView());
        intent.putExtra("isFinishIfClickBack", webViewParams.isFinishIfClickBack());
        intent.putExtra("isAutoPlay", webViewParams.isAutoPlay());
        intent.putExtra("isDwonloadApk", webViewParams.isDownloadApk());
        intent.putExtra("notCompliance", webViewParams.isNotComplianceApk());
        intent.putExtra("is_show_backarrow_as_close", webViewParams.isShowBackarrowAsClose());
        intent.putExtra("is_show_bottom_bar", webViewParams.isShowBottomBar());
        intent.putExtra("is_show_header_host", webViewParams.isShowBottomBar());
        intent.putExtra("isImmersive", webViewParams.isImmersive());
        intent.putExtra("isCheckUrl", webViewParams.isCheckUrl());
        intent.putExtra("statusBarColor", webViewParams.getStatusBarColor());
        intent.putExtra("statusBarAlpha", webViewParams.getStatusBarAlpha());
        intent.putExtra("statusBarInfo", webViewParams.getStatusBarInfo());
        intent.putExtra("Orientation", webViewParams.getOrientation());
        intent.putExtra("simple", webViewParams.getSimple());
        intent.putExtra("gesture_finish_enable", webViewParams.isGestureFinish());
        intent.putExtra("is_show_colse_button", webViewParams.isShowCloseButton());
        intent.putExtra("is_from_web_pure_protocol", webViewParams.isFromWebPure());
        intent.putExtra("back_style", webViewParams.getBackStyle());
        intent.putExtra("is_from_web_tool_protocol", webViewParams.isFromWebMiniTool());
        intent.putExtra("embedjscode_statistics", webViewParams.getEmbedJsCode());
        intent.putExtra("specialJsEmbedUrL_statistics", webViewParams.getSpecialJsEmbedUrl());
        intent.putExtra("hide_downloadui", webViewParams.getHideDownloadUi());
        intent.putExtra("vertical_anim", webViewParams.getVerticalAnim());
        intent.putExtra("float_ad_key", webViewParams.getAdKey());
        intent.putExtra("showloading", webViewParams.isShowLoading());
        // A null value is stored as an empty string, which getDilutionUri treats as absent.
        intent.putExtra("dilutionUri", webViewParams.getDilutionUri() == null ? "" : webViewParams.getDilutionUri());
        intent.putExtra("titleBarColor", webViewParams.getTitleBarColor());
        // The optional objects below are added only when non-null, so their extras are missing
        // instead of null.
        if (webViewParams.getWebViewParamsExtra() != null) {
            intent.putExtra("extra_data", webViewParams.getWebViewParamsExtra());
        }
        if (webViewParams.getPageLoadStatistics() != null) {
            intent.putExtra("PAGE_LOAD", webViewParams.getPageLoadStatistics());
        }
        if (webViewParams.getPath() != null) {
            intent.putExtra("AppStatics", webViewParams.getPath());
        }
        if (webViewParams.getAdPageLoadStatistics() != null) {
            intent.putExtra("AD_PAGE_LOAD", webViewParams.getAdPageLoadStatistics());
        }
        if (webViewParams.getWebViewToolParams() != null) {
            intent.putExtra("mini_tool_data", webViewParams.getWebViewToolParams());
        }
        if (webViewParams.getSearchKey() != null) {
            intent.putExtra("search_key", webViewParams.getSearchKey());
        }
        intent.putExtra("isShowShimmerLoading", webViewParams.isShowShimmerLoading());
        intent.putExtra("rightBtnText", "" + webViewParams.getRightBtnText());
        intent.putExtra("rightBtnUrl", "" + webViewParams.getRightBtnUrl());
        intent.putExtra("rightBtnImage", webViewParams.getRightBtnImage());
        intent.putExtra("is_third_url", webViewParams.getThirdUrlInt());
        intent.putExtra("is_show_leftclose_ifwebpure", webViewParams.isShowLeftCloseIfWebPure());
        intent.putExtra("is_show_leftclose_ifwebpure", webViewParams.isShowLeftCloseIfWebPure());
        intent.putExtra("from_type", webViewParams.getFromType());
        return intent;
    }

    public static void setClass(Context context, Intent intent) {
        intent.setClass(context, WebViewActivity.class);
    }

    public String getLeftButtonCallbackId() {
        return this.mLeftButtonCallbackId;
    }

    public void setLeftButtonCallbackId(String leftButtonCallbackId) {
        mLeftButtonCallbackId = leftButtonCallbackId;
    }

    /**
     * Does nothing until onCreate has created the fragment.
     */
    public void setFinishIfClickBack(boolean finishIfClickBack) {
        if (this.webViewFragment != null) {
            this.webViewFragment.setIsFinishIfclieckBack(finishIfClickBack);
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so whether the activity closes depends entirely on
        // handleClickBack.
        this.webViewFragment.handleClickBack(false, true);
    }

    private void handleIgnoreChildStatusBar() {
        // Runs before super.onCreate so mNoSetStatusColor is already set: either a hidden title
        // bar or an immersive page turns off status bar coloring.
        try {
            if (!getIntent().getBooleanExtra("is_show_title_bar", true)) {
                this.mNoSetStatusColor = true;
            }
            this.isImmersiveStatusBar = getIntent().getBooleanExtra("isImmersive", false);
            if (this.isImmersiveStatusBar) {
                this.mNoSetStatusColor = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleIgnoreChildSwipeback() {
        // For /web/pure dilution URIs, simple == 1 forces swipe-back and any other value turns off
        // both swipe handling and fragment scrolling; gesture_finish_enable then forces swipe
        // regardless. Example: simple 0 with gesture_finish_enable true ends with forceSwipe true,
        // isHandleSwipe false and isEnableScroll false.
        try {
            int intExtra = getIntent().getIntExtra("simple", 0);
            String dilutionUri = this.mDilutionUri;
            boolean booleanExtra = getIntent().getBooleanExtra("gesture_finish_enable", false);
            if (dilutionUri != null && dilutionUri.contains("/web/pure")) {
                if (intExtra == 1) {
                    this.forceSwipe = true;
                } else {
                    this.isHandleSwipe = false;
                    this.isEnableScroll = false;
                }
            }
            if (booleanExtra) {
                this.forceSwipe = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleActivityOrientation() {
        try {
            // Maps the Orientation extra to ActivityInfo constants: 0 portrait, 1 landscape, 2
            // unspecified, 3 sensor, 4 nosensor. Other values leave the orientation alone, and a
            // request is made only when the value differs.
            int intExtra = getIntent().getIntExtra("Orientation", 0);
            switch (intExtra) {
                case 0:
                    if (getRequestedOrientation() != 1) {
                        setRequestedOrientation(1);
                        return;
                    }
                    return;
                case 1:
                    if (getRequestedOrientation() != 0) {
                        setRequestedOrientation(0);
                        return;
                    }
                    return;
                case 2:
                    if (getRequestedOrientation() != -1) {
                        setRequestedOrientation(-1);
                        return;
                    }
                    return;
                case 3:
                    if (getRequestedOrientation() != 4) {
                        setRequestedOrientation(4);
                        return;
                    }
                    return;
                case 4:
                    if (getRequestedOrientation() != 5) {
                        setRequestedOrientation(5);
                        return;
                    }
                    return;
                default:
                    return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Read first because handleIgnoreChildSwipeback checks it; these handlers set inherited
        // flags and so must run before super.onCreate.
        this.mDilutionUri = getDilutionUri();
        handleIgnoreChildStatusBar();
        handleIgnoreChildSwipeback();
        handleActivityOrientation();
        this.disableAndroid15EdgeToEdge = true;
        super.onCreate(bundle);
        // Mini tools and vertical_anim pages slide in from below, and finish plays the reverse.
        if (isMiniTool() || getIntent().getBooleanExtra("vertical_anim", false)) {
            overridePendingTransition(R.anim.activity_anim_down, R.anim.activity_anim_stay);
        }
        handleWindowFormat();
        setContentView(getLayoutId());
        initTitle();
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        // commitAllowingStateLoss only schedules the add, so setObject and setEnableScroll below
        // reach the fragment before it is attached.
        this.webViewFragment = generateWebViewFragment();
        beginTransaction.add(R.id.container, this.webViewFragment);
        beginTransaction.commitAllowingStateLoss();
        this.webViewFragment.setObject(mObject);
        this.webViewFragment.setEnableScroll(this.isEnableScroll);
        getParentView().setBackgroundColor(SkinManager.getInstance().getColor(R.color.black_f));
        // The root view gets the skin background only when swipe-back is neither forced nor
        // enabled.
        if (!(this.forceSwipe || (getSwipeBackLayout() != null && getSwipeBackLayout().isSwipeEnabled()))) {
            getParentView().getRootView().setBackgroundColor(SkinManager.getInstance().getColor(R.color.black_f));
        }
        // An optional global listener receives the same lifecycle callbacks; without one nothing
        // is forwarded.
        if (WebViewController.getInstance().getWebViewListener() != null) {
            WebViewController.getInstance().getWebViewListener().onCreate(this, bundle);
        }
        // Immersive pages lay out under the status bar; below API 23 the helper's transparent and
        // dark status bar setup is used instead.
        if (this.isImmersiveStatusBar) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                fullScreen(this);
                StatusBarHelper.INSTANCE.setFullScreenLayout(this);
            } else {
                StatusBarHelper.INSTANCE.makeTransparentStatusBar(this);
                StatusBarHelper.INSTANCE.setDarkStatusBar(this, true);
            }
        }
        // Runs after the immersive setup, so the statusBarInfo or statusBarColor extras can still
        // change the bar.
        handleSetStatusBar();
        // Swipe-to-finish follows only gesture_finish_enable here; forceSwipe from the earlier
        // handlers is a separate flag.
        setSwipeBackEnable(getIntent().getBooleanExtra("gesture_finish_enable", false));
    }

    private void fullScreen(Activity activity) {
        try {
            Window window = activity.getWindow();
            // 1280 is LAYOUT_STABLE plus LAYOUT_FULLSCREEN, Integer.MIN_VALUE is
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, and color 0 makes the bar transparent so the page
            // draws behind it.
            window.getDecorView().setSystemUiVisibility(1280);
            window.addFlags(Integer.MIN_VALUE);
            window.setStatusBarColor(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleWindowFormat() {
        try {
            // -3 is PixelFormat.TRANSLUCENT; soft input mode 18 is STATE_HIDDEN plus
            // ADJUST_RESIZE, so the keyboard starts hidden and the layout resizes when it opens.
            getWindow().setFormat(-3);
            getWindow().setSoftInputMode(18);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String getDilutionUri() {
        // Never returns null: a missing, empty or unreadable extra gives an empty string.
        try {
            String stringExtra = getIntent().getStringExtra("dilutionUri");
            if (!StringUtils.isEmpty(stringExtra)) {
                return stringExtra;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    protected WebViewFragment generateWebViewFragment() {
        // Subclasses may return their own fragment, but the immersive flag must still be copied
        // onto it, as here.
        WebViewFragment webViewFragment = new WebViewFragment();
        webViewFragment.isImmersiveStatusBar = this.isImmersiveStatusBar;
        return webViewFragment;
    }

    /**
     * 根据参数设置状态栏颜色与样式
     */
    private void handleSetStatusBar() {
        try {
            // The white nav-bar style recolors the bar on API 23 and later, and then a
            // statusBarInfo map takes precedence over the color extras. Without a map,
            // statusBarColor applies only when alpha is above 0. With a map, a non-zero hide gives
            // a full-screen layout; otherwise style 2 and style 1 pick the two modes and any other
            // style does nothing. Example: {hide:0, style:1} calls setStatusBarMode(this, true,
            // true).
            Intent intent = getIntent();
            if (intent != null) {
                if (StringUtils.isEqual(intent.getStringExtra("navBarStyle"), "white") && Build.VERSION.SDK_INT >= 23) {
                    int color = SkinManager.getInstance().getColor(R.color.white_an);
                    StatusBarController.getInstance().setStatusBarColor(this, color);
                }
                Serializable serializableExtra = intent.getSerializableExtra("statusBarInfo");
                HashMap hashMap = null;
                if (serializableExtra != null) {
                    try {
                        // A serializable that is not a HashMap throws ClassCastException here; it
                        // is caught and leaves hashMap null, so the color extras are used.
                        hashMap = (HashMap) serializableExtra;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (hashMap == null) {
                    String stringExtra = intent.getStringExtra("statusBarColor");
                    int intExtra = intent.getIntExtra("statusBarAlpha", 0);
                    if (!StringUtils.isEmpty(stringExtra) && intExtra > 0) {
                        // Color.parseColor throws on an unparsable string, and the outer catch
                        // absorbs it.
                        StatusBarUtils.setStatusBarColor3(this, Color.parseColor(stringExtra), intExtra);
                    }
                } else {
                    try {
                        // Both values must be Integers; any other type throws and the inner catch
                        // leaves the bar as it is.
                        int hide = hashMap.containsKey("hide") ? ((Integer) hashMap.get("hide")).intValue() : 0;
                        int style = hashMap.containsKey("style") ? ((Integer) hashMap.get("style")).intValue() : 0;
                        if (hide != 0) {
                            StatusBarHelper.INSTANCE.setFullScreenLayout(this);
                            return;
                        } else if (style == 2) {
                            StatusBarHelper.INSTANCE.setStatusBarMode(this, false, true);
                            return;
                        } else if (style == 1) {
                            StatusBarHelper.INSTANCE.setStatusBarMode(this, true, true);
                            return;
                        } else {
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finish() {
        // The exit transition is overridden after super.finish; in the mini-tool branch the
        // keyboard is also hidden when closeKeyboard equals "1", ignoring case.
        super.finish();
        if (isMiniTool()) {
            this.forceCloseKeyboard = ((WebViewToolParams) getIntent().getExtras().getSerializable("mini_tool_data")).closeKeyboard.equalsIgnoreCase("1");
            if (this.forceCloseKeyboard) {
                hideKeyboard();
            }
            overridePendingTransition(R.anim.activity_anim_stay, R.anim.activity_anim_up);
        } else if (getIntent().getBooleanExtra("vertical_anim", false)) {
            overridePendingTransition(R.anim.activity_anim_stay, R.anim.activity_anim_up);
        }
    }

    /**
     * A replacement layout must still contain R.id.container, which onCreate adds the fragment to.
     */
    protected int getLayoutId() {
        return R.layout.layout_webview;
    }

    protected void initTitle() {
        this.titleBarCommon.setCustomTitleBar(-1);
    }

    @Override
    public HashMap<String, Object> buildGaExtra() {
        // The url comes from the web client's current jump URL, falls back to the launch url and
        // is left out if both are empty. Parameters parsed from the dilution URI are then merged
        // and may overwrite earlier keys, including url.
        HashMap buildGaExtra = super.buildGaExtra();
        String jumpUrl = (this.webViewFragment == null || this.webViewFragment.getWebViewClient() == null) ? "" : this.webViewFragment.getWebViewClient().getJumpUrl();
        if (StringUtils.isEmpty(jumpUrl)) {
            jumpUrl = getStartUrl();
        }
        if (!StringUtils.isEmpty(jumpUrl)) {
            buildGaExtra.put("url", jumpUrl);
        }
        String dilutionUri = this.mDilutionUri;
        if (!StringUtils.isEmpty(dilutionUri)) {
            buildGaExtra.putAll(BiUtil.parseParams(dilutionUri));
        }
        try {
            jumpUrl = getIntent().getStringExtra("search_key");
            if (jumpUrl != null) {
                buildGaExtra.put("search_key", jumpUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return buildGaExtra;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The global listener sees the result after the base class has handled it.
        super.onActivityResult(requestCode, resultCode, intent);
        if (WebViewController.getInstance().getWebViewListener() != null) {
            WebViewController.getInstance().getWebViewListener().onActivityResult(this, requestCode, resultCode, intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatisticsManager.onPageResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatisticsManager.onPagePause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Announces the teardown on EventBus, drops the static object so it is not held past this
        // page and, unless the disableWebparamsOpt switch is on, clears the shared extra params.
        EventBus.getDefault().post(new WebViewEvent(11));
        mObject = null;
        if (!ConfigHelper.INSTANCE.isSwitchOn(getApplicationContext(), "disableWebparamsOpt")) {
            WebViewController.getInstance().setWebViewParamsExtra(null);
        }
    }

    private void hideKeyboard() {
        try {
            // The input method service is fetched through AspectjUtil's location advice, with a
            // closure whose run falls back to the plain getSystemService call.
            InputMethodManager inputMethodManager = (InputMethodManager) AspectjUtil.aspectOf().location(new WebViewActivityClosure(new Object[]{this, this, "input_method", Factory.makeJP(staticPart, this, this, "input_method")}).linkClosureAndJoinPoint(4112));
            // The keyboard is hidden only when the service is active and a focused view with a
            // window token exists; flag 2 is HIDE_NOT_ALWAYS.
            if (inputMethodManager != null && inputMethodManager.isActive() && getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 2);
            }
        } catch (Throwable th) {
            // Rethrows without wrapping, so the method needs no throws clause.
            throw sneakyThrow(th);
        }
    }

    public boolean isMiniTool() {
        // True only when the intent carries a non-null mini_tool_data serializable, the same extra
        // finish casts to WebViewToolParams.
        return (getIntent() == null || getIntent().getExtras() == null || getIntent().getExtras().getSerializable("mini_tool_data") == null) ? false : true;
    }

    public void updateMiniToolTopbar(HashMap<String, String> hashMap) {
        // Like the two methods below, this is ignored for ordinary pages and before onCreate
        // creates the fragment.
        if (isMiniTool() && this.webViewFragment != null) {
            this.webViewFragment.updateMiniToolTopbar(hashMap);
        }
    }

    public void updateMiniToolMore(ArrayList<String> arrayList) {
        if (isMiniTool() && this.webViewFragment != null) {
            this.webViewFragment.updateMiniToolMore(arrayList);
        }
    }

    public void setBackButtonHidden(boolean hidden) {
        if (isMiniTool() && this.webViewFragment != null) {
            this.webViewFragment.setBackButtonHidden(hidden);
        }
    }

    public String getStartUrl() {
        // An empty cached value is looked up again on each call; the result is null when the
        // intent has no url extra.
        if (StringUtils.isEmpty(this.mStartUrl)) {
            Intent intent = getIntent();
            if (intent != null) {
                this.mStartUrl = intent.getStringExtra("url");
            }
        }
        return this.mStartUrl;
    }

    static final Object getSystemServiceAroundBody(WebViewActivity activity, WebViewActivity target, String name, JoinPoint joinPoint) {
        // Called by WebViewActivityClosure.run as the proceed step of the advice; the activity and
        // join point arguments are not used.
        return target.getSystemService(name);
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
