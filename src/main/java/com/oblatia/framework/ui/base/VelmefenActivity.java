/*
 * Base activity that puts each subclass screen inside a shared layout: a title bar, status bar
 * styling, slide transitions, permission-result dialogs, a floating back-to-app view and a
 * per-activity wallet helper. onCreate runs fixed setup steps in order and logs each step's time.
 * setContentView then places subclass layouts below the title bar, unless a custom layout was
 * requested, and starts the wallet view. Lifecycle callbacks forward to FloatViewManager and to
 * the ViewHelper wallet unless ignoreWallet returns true. Permission results are filtered for
 * permanently denied permissions, may show a settings dialog and are then dispatched to
 * PermissionManager. The static isShowBackAppTv flag is shared by all instances.
 */
package com.oblatia.framework.ui.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quavolix.crsdk.wallet.library.core.ActivityWallet;
import com.quavolix.crsdk.wallet.library.core.BaseWallet;
import com.quavolix.crsdk.wallet.library.core.ViewHelper;
import com.quavolix.crsdk.wallet.library.core.Wallet;
import com.quavolix.wukong.analytics.AnalyticsAgent;
import com.oblatia.app.common.abtest.ABTestManager2;
import com.oblatia.app.common.abtest.bean.ABTestBean;
import com.oblatia.common.new_apm.ApmManager;
import com.oblatia.framework.base.FrameworkActivity;
import com.oblatia.framework.base.TitleBar;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.permission.PermissionCallback;
import com.oblatia.framework.permission.PermissionManager;
import com.oblatia.framework.skin.SkinUpdateEvent;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.abtest.ui.UiABTest;
import com.oblatia.framework.ui.common.TitleBarCommon;
import com.oblatia.framework.ui.statusbar.GrayTitleBarAndStatusBarManager;
import com.oblatia.framework.ui.statusbar.StatusBarController;
import com.oblatia.framework.ui.touchstatics.TouchStaticsManager;
import com.oblatia.framework.ui.utils.AbTestIntentHelper;
import com.oblatia.framework.ui.utils.EdgeToEdgeHelper;
import com.oblatia.framework.ui.utils.GrayColorFilterManager;
import com.oblatia.framework.ui.utils.PageParamUtils;
import com.oblatia.framework.ui.utils.PermissionDialogUtil;
import com.oblatia.framework.ui.utils.PermissionsGaHelper;
import com.oblatia.framework.ui.utils.ScreenUtils;
import com.oblatia.framework.ui.views.FloatViewManager;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.framework.util.TimingLogger;
import com.oblatia.meetyoucostplugin.Cost;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.Logger2;
import app.switches.SwitchManager;
import widecolor.WideColorConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Activity 基类
 */
public class VelmefenActivity<WalletType extends ActivityWallet> extends FrameworkActivity implements Wallet {

    protected static final String TAG = "VelmefenActivity";
    /**
     * The simple class name plus a random double, e.g. "HomeActivity0.7312...". Two instances of
     * one class almost never share it; getUniqueId returns it for the Wallet interface.
     */
    protected final String uniqueId = getClass().getSimpleName() + Math.random();

    /**
     * Assigned to this early in onCreate; it is null before then.
     */
    public Context context;
    protected RelativeLayout baseLayout;
    protected LinearLayout head_layout;
    protected com.oblatia.framework.config.ConfigSwitch configSwitch;

    /**
     * When true, both specialAnimation and finish skip their transitions. It must be set before
     * onCreate reaches specialAnimation to affect the opening animation.
     */
    public boolean bUseCustomAnimation = false;
    protected boolean mNoSetStatusColor = false; // 是否需要手动设置statusbar颜色
    protected boolean disableAndroid15EdgeToEdge = false; // 是否禁用Android 15沉浸式状态栏（默认false，启用Edge-to-Edge）
    /**
     * Gets the first look at key events in onKeyDown and dispatchKeyEvent; its returning true
     * consumes the event.
     */
    protected View mInterceptView = null;
    public boolean mForbidenGaPage = false;
    private ConfirmDialog.ConfirmDialogListener dialogClickListener;
    /**
     * Created with this activity at field init. Every wallet lifecycle call goes through it unless
     * ignoreWallet returns true.
     */
    private ViewHelper<WalletType> helper = new ViewHelper<>(this);
    /**
     * Passed to EdgeToEdgeHelper only inside setContentView(int), so setStatusBarColorValue must
     * come before that call.
     */
    private int mStatusBarColorValue = 0;
    private Resources mRes;

    /**
     * UI 控件
     */
    protected TitleBarCommon titleBarCommon;

    private View titleBarBottomShadow;// title bar 下方的阴影
    private View mRootView;
    /**
     * Read by initBaseView during onCreate, so setCustomLayout(true) must be called before
     * super.onCreate. Otherwise base_layout is already installed.
     */
    private boolean mIsCustomLayout;// Activity的界面是否是自定义的界面

    private boolean hasABTestExpKey = false;
    private boolean hasABTestTimeKey = false;
    private UiABTest mUiABTest;
    private ABTestBean.ABTestAlias mUiABTestAlias = null;
    private long mUIOnResumeLastTime = 0;
    private long createTimeStamp = 0;
    private long resumeTimeStamp = 0;
    /**
     * Makes onPageRenderFinished report to ApmManager once per activity instance.
     */
    private boolean hasPostRenderFinish = false;
    /**
     * Read once, in onCreate, so setDisableAutoFill only has effect before that point.
     */
    private boolean disableAutoFill = true;//android 8 自动填充

    @Deprecated
    private View mLine;
    private boolean initedAbDate = false;
    /**
     * When false, onBackPressed does nothing, which covers both the system back key and the title
     * bar's left button.
     */
    public boolean enableBackPress = true;// 是否支持返回键退出当前activity
    private ExposurePermissionDialogListener mExposurePermissionDialogListener = null;

    /**
     * Static, so one value is shared by all instances. While true, every onResume shows the
     * back-app view; OpenAppClickListener clears it.
     */
    public static boolean isShowBackAppTv = false;// 标记是否显示返回应用tv
    /**
     * Set by requestPermissions(Activity, ...) and reset after each permission result. Only while
     * it is true are denied permissions collected for the settings dialog.
     */
    private boolean isShowAppDialog;//是否需要弹出开启权限的弹窗
    /**
     * Chooses the custom settings dialog over the default one in onRequestPermissionsResult. It
     * stays set for later requests until setCustomPermissionDialog is called again.
     */
    private boolean mCustomDialog = false;
    private String mCustomTitle = "";
    private String mCustomContent = "";
    private String mCustomOkButtonText = "";
    private String mCustomCancleButtonText = "";
    private TextView mUiTv;
    private View mBackAppView;

    /**
     * This and the next field are overwritten by each requestPermissions overload that takes
     * texts, so the dialog always shows the latest request's strings.
     */
    private String permissionDialogTitle; // 对话框标题
    private String getPermissionDialogContent; // 对话框内容


    /**
     * 获取自定义视图处理器
     */
    @Override
    public View onCreateView(String name, Context context, AttributeSet attributeSet) {
        // A non-null gray view replaces default inflation; null falls back to the platform
        // factory.
        View view = GrayColorFilterManager.getInstance().createGrayView(this, name, context, attributeSet);
        return view == null ? super.onCreateView(name, context, attributeSet) : view;
    }

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        // Runs before super.onCreate, so the bundle is cleaned before the superclass sees it.
        fixGcCrash(saveInstanceState);
        List<String> costs = new ArrayList<>();
        createTimeStamp = SystemClock.elapsedRealtime();
        this.initEventBusAtThread = SwitchManager.getInstance().isEnabled();
        super.onCreate(saveInstanceState);
        long start = System.currentTimeMillis();
        // The wallet is created after super.onCreate but before any layout exists; its view is set
        // up later, in setContentView.
        initWalletCreate(saveInstanceState);

        long s1 = System.currentTimeMillis();
        context = this;
        // Each step below is timed with wall-clock millis and recorded as "name:ms", e.g.
        // "initConfig:3".
        specialAnimation();
        costs.add("specialAnimation:"+(System.currentTimeMillis()-s1));
        long s2 = System.currentTimeMillis();
        initConfig();
        costs.add("initConfig:"+(System.currentTimeMillis()-s2));
        long s3 = System.currentTimeMillis();
        // Must precede initTitleBar and initStatusBar, because both read titleBarCommon, which is
        // set here.
        initBaseView();
        costs.add("initBaseView:"+(System.currentTimeMillis()-s3));
        long s4 = System.currentTimeMillis();
        initTitleBar();
        costs.add("initTitleBar:"+(System.currentTimeMillis()-s4));
        long s5 = System.currentTimeMillis();
        initStatusBar();
        costs.add("initStatusBar:"+(System.currentTimeMillis()-s5));
        long sFloat = System.currentTimeMillis();
        FloatViewManager.getInstance().onActivityCreate(this);
        costs.add("FloatViewUtil#init:" + (System.currentTimeMillis() - sFloat));
        long sAf = System.currentTimeMillis();
        disableAutoFill();
        costs.add("disableAutoFill#init:" + (System.currentTimeMillis() - sAf));

        // The message joins the total time with one line per step, built by getCostString.
        TimingLogger.log(TAG, "VelmefenActivity-onCreate-Page耗时：" + (System.currentTimeMillis() - start)+" 分布如下：\n"+getCostString(costs));
    }


    /**
     * Puts a newline after every entry, e.g. ["a:1","b:2"] gives "a:1\nb:2\n". A null list gives
     * "".
     */
    private String getCostString(List<String> costs) {
        if (costs == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (String s:costs) {
            builder.append(s);
            builder.append("\n");
        }
        return builder.toString();
    }

    /**
     * Setting this class's loader lets the bundle unparcel app classes. Removing the
     * support-fragment state keeps fragments from being restored with it. Failures are printed,
     * and onCreate carries on.
     */
    private void fixGcCrash(Bundle saveInstanceState) {
        if(saveInstanceState != null) {
            try {
                saveInstanceState.setClassLoader(getClass().getClassLoader());
                saveInstanceState.remove("android:support:fragments");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void disableAutoFill(){
        try {
            // Only on API 26 and up, where autofill exists; the decor view and all its descendants
            // are excluded.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && disableAutoFill){
                this.getWindow().getDecorView().setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Called only from setContentView(int), after the content view is in place.
     */
    @Cost
    private void initADWalletView() {
        if (!ignoreWallet()) {
            helper.initView();
        }
    }

    /**
     * In custom-layout mode nothing is inflated here, so baseLayout, titleBarCommon and
     * head_layout stay null. Later, addChildView attaches nothing and setTitlebarAction wires no
     * button.
     */
    @Cost
    private void initBaseView() {
        long start = System.currentTimeMillis();
        if (!isCustomLayout()) {// 不是自定义的layout
            Logger2.information("VelmefenActivity", "Cost initBaseView 111");
            // Inflated with a null parent and installed as the window content; subclass layouts
            // are added into baseLayout inside it.
            mRootView = getLayoutInflater().inflate(R.layout.base_layout, null);
            Logger2.information("VelmefenActivity", "Cost initBaseView 222");
            // Calls the superclass directly, because this class's own setContentView overloads
            // would try to add the view into baseLayout.
            super.setContentView(mRootView);
            Logger2.information("VelmefenActivity", "Cost initBaseView 333");
            baseLayout = mRootView.findViewById(R.id.base_layout);
            // A failure while setting up the title bar is printed so the page still opens;
            // titleBarCommon may then be null or only partly set up.
            try {
                titleBarCommon = mRootView.findViewById(R.id.head_layout);
                Logger2.information("VelmefenActivity", "Cost initBaseView 444");
                titleBarCommon.setLayoutInflater(ViewFactory.getInstance(getApplicationContext()).getLayoutInflater());
                Logger2.information("VelmefenActivity", "Cost initBaseView 555");
                titleBarCommon.onViewsReady();
            } catch (Exception e) {
                e.printStackTrace();
            }
            Logger2.information("VelmefenActivity", "Cost initBaseView 666");
            mLine = findViewById(R.id.line);
            // head_common_layout is the anchor that addChildView places content and the shadow
            // below.
            head_layout = (LinearLayout) findViewById(R.id.head_common_layout);
            // Debug label showing the class name, shown only while VelmefenFragment.isShowUiTitle is
            // set.
            if (VelmefenFragment.isShowUiTitle) {
                try {
                    mUiTv = (TextView) findViewById(R.id.ui_name);
                    Logger2.information("VelmefenActivity", "Cost initBaseView 777");
                    mUiTv.setVisibility(View.VISIBLE);
                    mUiTv.setBackgroundColor(getResources().getColor(R.color.rcharview_circle_line_purple));
                    ((RelativeLayout.LayoutParams) mUiTv.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    mUiTv.setText(this.getClass().getSimpleName());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        Logger2.information("VelmefenActivity", "Cost initBaseView 999");
        Logger2.debug(TAG, "initBaseView 耗时："+(System.currentTimeMillis() - start));
    }

    /**
     * 初始化配置开关
     */
    @Cost
    protected void initConfig() {
        long start = System.currentTimeMillis();
        // The argument is passed through unchanged.
        configSwitch = new com.oblatia.framework.config.ConfigSwitch(8);
        Logger2.debug(TAG, "initConfig 耗时："+(System.currentTimeMillis() - start));
    }

    @Cost
    protected void initTitleBar() {
        long start = System.currentTimeMillis();
        setTitlebarAction();
        Logger2.debug(TAG, "initTitleBar 耗时："+(System.currentTimeMillis() - start));
    }

    @Cost
    private void initStatusBar() {
        try {
            long start = System.currentTimeMillis();
            // Three cases: a subclass that set mNoSetStatusColor gets no change, non-excluded
            // activities use StatusBarController, and excluded ones get the gray title-bar
            // treatment. This also runs again on every skin update.
            if (mNoSetStatusColor) {
                // doing nothing
            } else if (!GrayTitleBarAndStatusBarManager.INSTANCE.isActivityExcluded(this)) {
                StatusBarController.getInstance().applyToActivity(this);
            } else {
                setStatusbarGrayWithTitleBar();
            }
            Logger2.debug(TAG, "initStatusBar 耗时："+(System.currentTimeMillis() - start));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void setTitlebarAction() {
        // Both the title bar and its left button can be null, e.g. in custom-layout mode; then no
        // back handling is attached.
        if (this.titleBarCommon != null && this.titleBarCommon.getLeftButtonView() != null) {
            this.titleBarCommon.getLeftButtonView().setOnClickListener(new BackPressClickListener(this));
        }
    }

    /**
     * 初始化宽色域支持
     */
    private void initWideColorSupport() {
        try {
            if (!WideColorConfig.getInstance().isDisabled(this)) {
                setSupportWidColor(ImageLoader.isUseTranscoder());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Non-custom mode inflates the layout into baseLayout below the title bar and then applies
     * edge-to-edge insets. Custom mode makes the layout the window's root. In both, the wallet
     * view is set up last, so it sees the finished content.
     */
    @Override
    public void setContentView(int layoutResID) {
        if (!isCustomLayout()) {
            Logger2.information("VelmefenActivity", "Cost setContentView 111");
            LayoutInflater layoutInflater = getLayoutInflater();
            Logger2.information("VelmefenActivity", "Cost setContentView 111xxx");
            // A null parent drops the layout root's own layout_ params; addChildView supplies
            // MATCH_PARENT for both dimensions instead.
            View localView = layoutInflater.inflate(layoutResID, null);
            Logger2.information("VelmefenActivity", "Cost setContentView 222");
            addChildView(localView);
            Logger2.information("VelmefenActivity", "Cost setContentView 333");
            // 应用沉浸式状态栏（Android 15+边缘到边缘）
            EdgeToEdgeHelper.applyEdgeToEdge(disableAndroid15EdgeToEdge, this, baseLayout, titleBarCommon, mStatusBarColorValue);
        } else {
            Logger2.information("VelmefenActivity", "Cost setContentView 444");
            mRootView = getLayoutInflater().inflate(layoutResID, null);
            Logger2.information("VelmefenActivity", "Cost setContentView 555");
            super.setContentView(mRootView);
            Logger2.information("VelmefenActivity", "Cost setContentView 666");
        }
        initADWalletView();
    }

    /**
     * Unlike setContentView(int), neither View overload checks isCustomLayout or sets up the
     * wallet view. The given view always goes into baseLayout and is not attached when baseLayout
     * is null.
     */
    @Override
    public void setContentView(View view) {
        addChildView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        addChildView(view);
    }

    public void setCustomLayout(boolean isCustomLayout) {
        this.mIsCustomLayout = isCustomLayout;
    }

    public boolean isCustomLayout() {
        return this.mIsCustomLayout;
    }

    private void addChildView(View v) {
        // Only the shared base layout can take children; with a custom layout this method does
        // nothing.
        if(baseLayout != null){
            RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            int titleLayoutId = R.id.head_common_layout;
            localLayoutParams.addRule(RelativeLayout.BELOW, titleLayoutId);
            if(v != null){
                baseLayout.addView(v, localLayoutParams);
            }

            // 加阴影
            titleBarBottomShadow = new View(this);
            titleBarBottomShadow.setBackground(getResources().getDrawable(R.drawable.title_bar_bottom_shadow));

            RelativeLayout.LayoutParams shadowParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DeviceUtils2.dpToPx(getApplicationContext(), 10.0F));
            shadowParams.addRule(RelativeLayout.BELOW, titleLayoutId);
            baseLayout.addView(titleBarBottomShadow, shadowParams);
            titleBarBottomShadow.setVisibility(View.GONE);

            // Keeps the debug class-name label above content added after it.
            if (mUiTv != null){
                mUiTv.bringToFront();
            }
        }
    }

    /**
     * Static so OpenAppClickListener can reach the private view. It returns null until
     * showBackAppLayout has run once.
     */
    static View getBackAppView(VelmefenActivity activity) {
        return activity.mBackAppView;
    }

    public RelativeLayout getParentView() {
        return baseLayout;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean interrupt = false;
        if (mInterceptView != null) {
            interrupt = mInterceptView.onKeyDown(keyCode, event);
            if (interrupt) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean interrupt = false;
        // Every key event, including key-up, goes to the intercept view's onKeyDown. The view must
        // therefore check the event's action itself if it only cares about presses.
        if (mInterceptView != null) {
            interrupt = mInterceptView.onKeyDown(event.getKeyCode(), event);
            if (interrupt) {
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            // Every touch is recorded and analytics flushed before normal dispatch.
            TouchStaticsManager.getInstance().handleTouch(this, ev);
            AnalyticsAgent.flush();
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            // Any exception from the steps above is logged and the touch is reported as not
            // handled.
            Logger2.e("VelmefenActivity","dispatchTouchEvent error :" + e.getStackTrace() );
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        if (enableBackPress) {
            super.onBackPressed();
        }
    }

    public void setInterceptView(View v) {
        this.mInterceptView = v;
    }

    @Deprecated
    protected void setLineVisible(int visible) {
        if (mLine != null) {
            mLine.setVisibility(visible);
        }
    }

    public void setSupportWidColor(boolean useTranscoder) {
        try {
            //支持大色域的使用方式
            if (useTranscoder && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && ImageLoader.getInstance().isWideColorGamut(getApplicationContext())) {
                Window window = getWindow();
                window.setColorMode(ActivityInfo.COLOR_MODE_WIDE_COLOR_GAMUT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Cost
    private void specialAnimation() {
        long start = System.currentTimeMillis();
        // Skipped when the subclass chose custom animations, and for one specific Build.MODEL
        // value.
        if (!bUseCustomAnimation && !android.os.Build.MODEL.equals("LT26i")) {
            if (ScreenUtils.isRtl()) {

                // RTL模式下使用右滑关闭手势
                overridePendingTransition(R.anim.activity_new_in_ar, R.anim.activity_old_out_ar);
                // 设置edge active区域
                if (getSwipeBackLayout() != null) {
                    getSwipeBackLayout().setEdgeTrackingEnabled(2);
                }
            } else {
                overridePendingTransition(R.anim.activity_new_in, R.anim.activity_old_out);
            }
        }
        Logger2.debug(TAG, "specialAnimation 耗时："+(System.currentTimeMillis() - start));
    }


    @Override
    public void finish() {
        // The transition is overridden after super.finish, so it applies to the closing animation;
        // RTL again uses mirrored animations.
        super.finish();
        // setting
        if (!bUseCustomAnimation) {
            if (ScreenUtils.isRtl()) {
                overridePendingTransition(R.anim.activity_old_in_ar, R.anim.activity_new_out_ar);
            } else {
                overridePendingTransition(R.anim.activity_old_in, R.anim.activity_new_out);
            }
        }
    }

    public String getActivityTitle() {
        String title = "";
        // Returns "" when there is no title bar, e.g. in custom-layout mode.
        if (titleBarCommon != null)
            title = titleBarCommon.getTitleStr();
        return title;
    }



    /**
     * 请求权限
     * @param content  对话框内容
     * @param permissions   权限列表
     * @param callback  允许，不允许的返回回调
     * @param confirmDialogListener  权限对话框确定，取消后的回调
     */
    @Deprecated
    public void requestPermissions(String content, String[] permissions, PermissionCallback callback, ConfirmDialog.ConfirmDialogListener confirmDialogListener) {
        // The old overload: empty title and isShowAppDialog set to true.
        requestPermissions("", content, permissions, true, callback, confirmDialogListener);
    }

    /**
     * 请求配置的权限
     * @param dialogTitle 对话框标题
     * @param content 对话框内容
     * @param permissions 权限列表
     * @param isShowAppDialog 是否需要弹出 开启权限的弹窗
     * @param callback 允许，不允许的返回回调
     * @param confirmDialogListener 权限对话框确定，取消后的回调
     */
    public void requestPermissions(String dialogTitle, String content, String[] permissions, boolean isShowAppDialog, PermissionCallback callback, ConfirmDialog.ConfirmDialogListener confirmDialogListener) {
        // Kept for onRequestPermissionsResult, which uses the listener and texts for its settings
        // dialog after the system result arrives.
        this.dialogClickListener = confirmDialogListener;
        this.permissionDialogTitle = dialogTitle;
        this.getPermissionDialogContent = content;
        PermissionDialogUtil.requestPermissions(this, dialogTitle, content, permissions, isShowAppDialog, callback, confirmDialogListener);
    }

    public void requestPermissionsWithOld(String dialogTitle, String content, String[] permissions, boolean isShowAppDialog, PermissionCallback callback, ConfirmDialog.ConfirmDialogListener confirmDialogListener) {
        this.dialogClickListener = confirmDialogListener;
        this.permissionDialogTitle = dialogTitle;
        this.getPermissionDialogContent = content;
        // Unlike the overload above, this goes through the inherited request path, via
        // requestPermissions(Activity, ...), which also records isShowAppDialog.
        requestPermissions(this, permissions, isShowAppDialog, callback);
    }

    /**
     * 申请权限（如果没有授权，默认显示去添加权限对话框）
     * @param dialogTitle 对话框标题
     * @param content  对话框内容
     * @param permissions   权限列表
     * @param callback  允许，不允许的返回回调
     * @param confirmDialogListener 权限对话框确定，取消后的回调
     */
    @Deprecated
    public void requestPermissions(String dialogTitle, String content, String[] permissions, PermissionCallback callback, ConfirmDialog.ConfirmDialogListener confirmDialogListener) {
        requestPermissions(dialogTitle, content, permissions, true, callback,confirmDialogListener);
    }

    /**
     * 申请权限
     */
    @Deprecated
    public void requestPermissions(String[] permissions, PermissionCallback callback, ConfirmDialog.ConfirmDialogListener confirmDialogListener) {
        // Doesn't touch the dialog title or content, so texts from an earlier request, or null,
        // are what the settings dialog shows.
        this.dialogClickListener = confirmDialogListener;
        requestPermissions(this, permissions, true, callback);
    }

    public void requestPermissions(final Activity activity, String[] permissions, final boolean isShowAppDialog, final PermissionCallback permissionCallback) {
        // Stored for onRequestPermissionsResult, which only collects denied permissions while this
        // is true.
        this.isShowAppDialog = isShowAppDialog;
        // The wrapper lets a null caller callback through by just skipping the calls.
        super.requestPermissions(activity, permissions, new PermissionCallback() {
            @Override
            public void onDenied(String permissions) {
                if (permissionCallback != null) {
                    permissionCallback.onDenied(permissions);
                }
            }

            @Override
            public void onGranted() {
                if (permissionCallback != null) {
                    permissionCallback.onGranted();
                }
            }

        });
    }


    /**
     * 请求权限回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The superclass result handling runs first.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean showAppDailog = false;
        // Below API 23, showAppDailog stays false, so the result is dispatched directly at the
        // end.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int neverShow = permissions.length;
            ArrayList<String> noPermissions = new ArrayList<>();
            for (int i = 0; i < neverShow; ++i) {
                String permission = permissions[i];
                // A permission is collected only if it was denied and
                // shouldShowRequestPermissionRationale is false. E.g. with [CAMERA, LOCATION],
                // results [GRANTED, DENIED] and no rationale for LOCATION, the list is [LOCATION].
                if (isShowAppDialog && !shouldShowRequestPermissionRationale(permission) && grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    noPermissions.add(permission);
                }
            }

            // 在回调监听里面，每次请求只弹框一次
            if (!PermissionDialogUtil.consumeShowFlag() && noPermissions.size() > 0) {
                noPermissions.clear();
                PermissionDialogUtil.openAppSettings(this, dialogClickListener);
            }
            if (mCustomDialog) {
                // The return value tells whether a dialog was shown. On cancel the wrapped
                // listener also dispatches the result and refreshes permission stats; on OK it
                // dispatches.
                showAppDailog = PermissionDialogUtil.showSettingsDialog(this, noPermissions, new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onCancle() {
                        if (dialogClickListener != null) {
                            dialogClickListener.onCancle();
                            PermissionManager.getInstance().dispatchResult(permissions, grantResults);
                            PermissionsGaHelper.getInstance().refreshPermissionStates();
                        }
                    }

                    @Override
                    public void onOk() {
                        if (dialogClickListener != null) {
                            dialogClickListener.onOk();
                            PermissionManager.getInstance().dispatchResult(permissions, grantResults);
                        }
                    }
                }, mCustomTitle, mCustomContent, mCustomOkButtonText, mCustomCancleButtonText);
            } else {
                showAppDailog = PermissionDialogUtil.showPermissionDialogWithListener(this, permissionDialogTitle, getPermissionDialogContent, noPermissions, new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onCancle() {
                        if (dialogClickListener != null) {
                            dialogClickListener.onCancle();
                            PermissionManager.getInstance().dispatchResult(permissions, grantResults);
                            PermissionsGaHelper.getInstance().refreshPermissionStates();
                        }
                    }

                    @Override
                    public void onOk() {
                        if (dialogClickListener != null) {
                            dialogClickListener.onOk();
                            PermissionManager.getInstance().dispatchResult(permissions, grantResults);
                        }
                    }
                });
            }
            // Told only on API 23 and up; it receives whether a settings dialog was shown.
            if(mExposurePermissionDialogListener != null){
                mExposurePermissionDialogListener.onPermissionResult(showAppDailog);
            }
        }
        PermissionsGaHelper.getInstance().onRequestPermissionsResult(permissions, grantResults, showAppDailog);
        // Reset so a later result without a fresh request collects nothing.
        isShowAppDialog = false;
        // When a dialog was shown and a listener exists, dispatch is left to the dialog's buttons;
        // otherwise it happens here, right away.
        if (!showAppDailog || dialogClickListener == null) {
            PermissionManager.getInstance().dispatchResult(permissions, grantResults);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        // Pause steps run after the superclass's own pause.
        super.onPause();
        long start = System.currentTimeMillis();
        FloatViewManager.getInstance().onActivityPause(this);
        initWallertPause();
        postUIABtestTime();
        // The static isShowBackAppTv flag is left unchanged, so the next resume shows the view
        // again.
        hideBackAppView();
        Logger2.information("VelmefenActivity", "VelmefenActivity-onPause-Page耗时：" + (System.currentTimeMillis() - start));
    }



    @Cost
    private void postUIABtestTime() {

    }

    @Override
    protected void onDestroy() {
        // Cleared before super.onDestroy, so a permission dialog's buttons no longer reach the
        // caller's listener.
        dialogClickListener = null;
        super.onDestroy();
        onWalletDestory();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        onWalletSaveInstanceState(outState);
    }

    /**
     * onDestroyView runs on every destroy, but onDestroy only when the activity is finishing, not
     * when it is recreated, e.g. by a configuration change.
     */
    private void onWalletDestory() {
        if (!ignoreWallet()) {
            helper.onDestroyView();
            if (isFinishing()) {
                helper.onDestroy();
            }
        }
    }

    private void onWalletSaveInstanceState(Bundle outState) {
        long start = System.currentTimeMillis();
        // Wallet state is written after the superclass has saved its own.
        if (!ignoreWallet()) {
            helper.onSave(outState);
        }
        Logger2.information("VelmefenActivity", "VelmefenActivity-onWalletSaveInstanceState-Page耗时：" + (System.currentTimeMillis() - start));
    }

    @Cost
    private void initWalletCreate(Bundle savedInstanceState) {
        if (!ignoreWallet()) {
            helper.onCreate(savedInstanceState);
        }
    }

    @Cost
    private void initWallertResume() {
        if (!ignoreWallet()) {
            helper.onResume();
        }
    }

    /**
     * Subclasses return true to skip every wallet call. The value must stay the same for the
     * activity's life so that create, resume, pause and destroy calls stay paired.
     */
    protected boolean ignoreWallet() {
        return false;
    }

    @Cost
    private void initWallertPause() {
        if (!ignoreWallet()) {
            helper.onPause();
        }
    }

    @Override
    public String getUniqueId() {
        return uniqueId;
    }

    @Override
    public BaseWallet<Activity> getWallet() {
        return helper.getWallet();
    }


    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        // Restore failures are printed instead of thrown; the activity continues without the state
        // that failed to restore.
        try {
            super.onRestoreInstanceState(savedInstanceState);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Delivered on the main thread through EventBus. The subclass hook runs first, then the status
     * bar colors are reapplied.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSkinUpdateEvent(SkinUpdateEvent event) {
        long start = System.currentTimeMillis();
        onSkinUpdate();
        // Matched by simple class name, case-insensitively, so any class named ReactActivity keeps
        // its status bar.
        if(!getClass().getSimpleName().equalsIgnoreCase("ReactActivity")) {
            initStatusBar();//皮肤更新,statusbar颜色跟随切换
        }
        Logger2.information("VelmefenActivity", "VelmefenActivity-SkinUpdateEvent-Page耗时：" + (System.currentTimeMillis() - start));
    }

    protected void onSkinUpdate() {

    }

    @Override
    protected void onResume() {
        // Records only the first resume; later resumes leave it unchanged.
        if(resumeTimeStamp == 0){
            resumeTimeStamp = SystemClock.elapsedRealtime();
        }
        super.onResume();
        long start = System.currentTimeMillis();
        FloatViewManager.getInstance().onActivityResume(this);
        initWallertResume();
        // Updated on every resume, unlike resumeTimeStamp.
        mUIOnResumeLastTime = System.currentTimeMillis();
        // The flag is static, so every VelmefenActivity resumed while it is set shows the button.
        if (isShowBackAppTv) {
            showBackAppLayout();
        }
        TimingLogger.log(TAG, "VelmefenActivity-onResume-Page耗时：" + (System.currentTimeMillis() - start));
    }

    public void onPageRenderFinished() {
        // Reports to ApmManager once per instance; later calls return at once.
        if(hasPostRenderFinish){
            return;
        }
        long start = System.currentTimeMillis();
        ApmManager.getInstance().reportLoading(this);
        Logger2.information("VelmefenActivity", "VelmefenActivity-onPageRenderFinished-Page耗时：" + (System.currentTimeMillis() - start));
        hasPostRenderFinish = true; // 置为true, 避免重复POST
    }


    /**
     * 构建统计额外的参数
     */
    public HashMap<String, Object> buildGaExtra() {
        return PageParamUtils.getPageParams(this);
    }

    //-------------------------ab相关----------------------------
    @Cost
    private void initUiABTest() {
        if (initedAbDate) {
            return;
        }
        initedAbDate = true;
        mUiABTest = AbTestIntentHelper.getAbTest(this);
        hasABTestExpKey = mUiABTest != null && !TextUtils.isEmpty(mUiABTest.exp_key);
        hasABTestTimeKey = mUiABTest != null && !TextUtils.isEmpty(mUiABTest.time_key);
        if (hasABTestExpKey && mUiABTest != null) {
            mUiABTestAlias = ABTestManager2.getAlias(this, mUiABTest.exp_key);
        }
    }

    @Override
    public TitleBar getTitleBar() {
        return this.titleBarCommon;
    }

    /**
     * Null until addChildView has run with a base layout, and GONE until a caller shows it.
     */
    public View getTitleBarBottomShadow() {
        return this.titleBarBottomShadow;
    }

    /**
     * 如果有显示返回应用tv，则显示返回Layout
     */
    private void showBackAppLayout() {
        // Inflated and attached to the window's content frame only once, bottom-aligned with the
        // dp_value_120 bottom margin. Later calls only bring it to front and show it.
        if (mBackAppView == null) {
            ViewGroup mContentParent = (FrameLayout) getWindow().getDecorView().findViewById(android.R.id.content);
            mBackAppView = ViewFactory.getInstance(this).getLayoutInflater().inflate(R.layout.layout_back_app, null);
            // Clicking opens the other app and clears the shared flag through
            // OpenAppClickListener.
            mBackAppView.setOnClickListener(new OpenAppClickListener(this));
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.BOTTOM;
            lp.bottomMargin = (int) getResources().getDimension(R.dimen.dp_value_120);
            mContentParent.addView(mBackAppView, lp);
            mBackAppView.bringToFront();
            mBackAppView.setVisibility(View.VISIBLE);
        } else {
            mBackAppView.bringToFront();
            mBackAppView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 如果有显示返回应用tv，则隐藏返回Layout
     */
    private void hideBackAppView() {
        // Hidden only if visible, and 200 ms later through the view's message queue, not at once.
        if (mBackAppView != null && mBackAppView.getVisibility() == View.VISIBLE) {
            mBackAppView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mBackAppView.setVisibility(View.GONE);
                }
            }, 200);
        }
    }

    public void setStatusBarColorValue(int mStatusBarColorValue) {
        // Used only by setContentView(int) calls made after this.
        this.mStatusBarColorValue = mStatusBarColorValue;
    }

    public void setDisableAutoFill(boolean disableAutoFill) {
        this.disableAutoFill = disableAutoFill;
    }

    public void setStatusbarGrayWithTitleBar() {
        // Colors the title bar with the black_f color; it runs from initStatusBar for activities
        // the gray manager excludes.
        GrayTitleBarAndStatusBarManager.INSTANCE.applyTitleBarColor(this, titleBarCommon, getResources().getColor(R.color.black_f));
    }

    /**
     * Non-static inner class, so instances need an enclosing VelmefenActivity. It receives whether a
     * settings dialog was shown.
     */
    public abstract class ExposurePermissionDialogListener{
        public abstract void onPermissionResult(boolean isExpose);
    }

    /**
     * 设置权限请求通知监听
     */
    protected void setExposurePermissionDialogListener(ExposurePermissionDialogListener listener ){
        // The listener is told whether onRequestPermissionsResult showed a settings dialog, on API
        // 23 and up only.
        this.mExposurePermissionDialogListener = listener;
    }
    /**
     *
     * 当前activity需要用到自定义的授权dialog时需要用到自定义调用，在请求授权前调用该方法。
     * 自定义权限弹窗配置，默认不配置取公共弹窗文案；
     *
     * @param isNeedShowDialog 是否使用自定义弹窗
     * @param customTitle 标题
     * @param customContent 正文
     * @param customOKButtonText 确定按钮文案
     * @param customCancleButtonText 取消按钮文案
     */
    protected void setCustomPermissionDialog(boolean isNeedShowDialog, String customTitle, String customContent, String customOKButtonText, String customCancleButtonText) {
        // Title, content and button texts are stored even when isNeedShowDialog is false, but only
        // the custom dialog uses them.
        this.mCustomDialog = isNeedShowDialog;
        this.mCustomTitle = customTitle;
        this.mCustomContent = customContent;
        this.mCustomCancleButtonText = customCancleButtonText;
        this.mCustomOkButtonText = customOKButtonText;
    }


    /**
     * 恢复状态，捕获父类抛出的异常
     */
    @Override
    public void onRestoreInstanceState(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        // Same as the single-bundle overload: superclass restore failures are printed, not thrown.
        try {
            super.onRestoreInstanceState(savedInstanceState, persistentState);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
