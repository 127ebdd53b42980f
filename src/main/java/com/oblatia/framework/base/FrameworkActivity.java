/*
 * Base activity that times and runs the shared setup in onCreate. On Android 8.0 with a
 * translucent or floating window it clears the orientation, then calls super. After that it
 * initializes routing, a skin-aware layout inflater, swipe-back and EventBus in that order, and
 * logs each step's cost. Swipe-back state lives in mHelper, which is created only when no disable
 * rule matches. Every swipe accessor and the findViewById fallback check for it, so they do
 * nothing or return defaults when swipe is off. viewFactory backs getLayoutInflater and the skin
 * hooks until onDestroy clears it. Subclasses steer the setup through the protected flags, which
 * must hold their values before super.onCreate runs.
 */
package com.oblatia.framework.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.oblatia.dilutions.Router;
import com.oblatia.framework.permission.PermissionCallback;
import com.oblatia.framework.permission.PermissionManager;
import com.oblatia.framework.skin.SkinSupport;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.skin.attr.MutableAttr;
import com.oblatia.framework.ui.SwipeConfig;
import com.oblatia.framework.util.ChannelUtil;
import com.oblatia.framework.util.LogUtil;
import com.oblatia.meetyoucostplugin.Cost;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.core.DisplayUtils;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.wrapper.activity.BaseActivity;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.Utils;
import me.imid.swipebacklayout.lib.app.SwipeBackActivityBase;
import me.imid.swipebacklayout.lib.app.SwipeBackActivityHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import events.MainEvent;

/**
 * Activity的基类
 */
public abstract class FrameworkActivity extends BaseActivity implements SkinSupport, SwipeBackActivityBase {
    /**
     * Used both as the log tag and as the prefix of every timing message.
     */
    protected static final String TAG = "FrameworkActivity";
    /**
     * Set to this in onCreate and null before that.
     */
    public Context context;
    //页面标签
    protected String mMainTab;
    //页面唯一标记
    protected final String uniqueId = "" + System.currentTimeMillis();
    //页面时间
    protected String mPageTime;
    /**
     * Null whenever initSwipeBack returned early. Every swipe method goes through
     * getSwipeBackLayout, which then yields null.
     */
    private SwipeBackActivityHelper mHelper;
    //是否在线程初始化路由，默认false，可通过子类对该字段覆写实现初始化子线程
    protected boolean initDilutionAtThread = false;
    //是否在线程初始化EventBus，默认false
    protected boolean initEventBusAtThread = false;
    //是否处理EventBus
    protected boolean isHandleEventBus = true;
    //是否处理右滑手势
    protected boolean isHandleSwipe = true;

    //onCreate耗时
    private long onCreateCostTime;
    //onStart耗时
    private long onStartCostTime;
    //onResume耗时
    private long onResumeCostTime;
    //onStop耗时
    private long onStopCostTime;
    //onPause耗时
    private long onPauseCostTime;
    //onDestroy耗时
    private long onDestoryCostTime;
    //onNewIntent耗时
    private long onNewIntentCostTime;

    /**
     * Filled lazily by getArgs and reused afterwards.
     */
    protected Object[] args = null;

    //初始化watcher耗时
    private long onInitWatcherTime;
    /**
     * Assigned in initLayoutInflater. Until then getLayoutInflater falls back to the platform
     * inflater.
     */
    protected LayoutInflater myLayoutInflater;
    /**
     * Created once by switchViewFactory and set to null in onDestroy, after which the skin hooks
     * become no-ops.
     */
    protected ViewFactory viewFactory;

    //仅允许在边缘滑动，默认是全屏滑动
    private boolean onlySwipeOnEdge = false;

    //是否在禁用侧滑的名单里也强制侧滑, 子类可对该字节覆写实现
    protected boolean forceSwipe = false;
    protected boolean preTransSwipeToTranscult = false;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The timer starts after super.onNewIntent, so the recorded cost covers only the router's
        // handling.
        long start = System.currentTimeMillis();
        dilutionsNewIntent();
        setOnNewIntentCostTime(System.currentTimeMillis() - start);
        Logger2.info(TAG, TAG + "-onNewIntent-Page耗时：" + getOnNewIntentCostTime());
    }

    private void initDilutionImp() {
        // If getInstance returns null, routing is skipped silently.
        Router router = Router.getInstance();
        if (router != null) {
            router.init(this);
        }
    }

    @Cost
    private void initDilutions() {
        // When true, the work is queued under "framework_opt" and onCreate continues at once. The
        // router may then not be initialized when onCreate returns, and the logged cost only
        // covers submitting the task.
        if (initDilutionAtThread) {
            TaskManager.getInstance().submitRunnable("framework_opt",
                    new Runnable() {
                        @Override
                        public void run() {
                            initDilutionImp();
                        }
                    });
        } else {
            initDilutionImp();
        }

    }

    /**
     * 路由处理新的Intent
     */
    public void dilutionsNewIntent() {
        Router router = Router.getInstance();
        if (router != null) {
            router.onNewIntent(this);
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Uses reflection to reach Activity's private mActivityInfo and sets its orientation to
     * unspecified. Any reflection failure is logged and reported as false rather than thrown.
     */
    private boolean fixOrientation() {
        try {
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo o = (ActivityInfo) field.get(this);
            o.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            field.setAccessible(false);
            return true;
        } catch (Exception e) {
            Logger2.error(TAG, "fixOrientation occur error: " + e.getMessage());
        }
        return false;
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // Only on API 26 (O) and only for translucent or floating windows, the request is dropped
        // with a warning. Every other version or window style passes through to super.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating()) {
            Logger2.warn(TAG, "avoid calling setRequestedOrientation when Oreo.");
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        List<String> costsDetail = new ArrayList<>();
        long start = System.currentTimeMillis();
        // This check must run before super.onCreate so that the orientation stored in the activity
        // info is already cleared when the platform creates the activity.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating()) {
            Logger2.info(TAG, "onCreate fixOrientation when Oreo, result = " + fixOrientation());
        }
        long fixOrientationCost = System.currentTimeMillis() - start;
        costsDetail.add("fixOrientation-" + fixOrientationCost);

        // initStart is taken after this call, so the time spent in super.onCreate is not counted.
        super.onCreate(savedInstanceState);
        long time = System.currentTimeMillis();
        long initStart = time;
        // The routing init below receives this activity, so context is assigned first.
        context = this;
        initDilutions();
        costsDetail.add("initDilutions-" + (System.currentTimeMillis() - time));

        time = System.currentTimeMillis();
        // Runs during onCreate so that layouts inflated afterwards through getLayoutInflater use
        // the factory's inflater.
        initLayoutInflater();
        costsDetail.add("initLayoutInflater-" + (System.currentTimeMillis() - time));

        time = System.currentTimeMillis();
        initSwipeBack();
        costsDetail.add("initSwipeBack-" + (System.currentTimeMillis() - time));

        time = System.currentTimeMillis();
        initEventBus();
        costsDetail.add("initEventBus-" + (System.currentTimeMillis() - time));

        // Sums the init steps and the orientation step. For example, 2 ms of orientation work plus
        // 5 ms of init steps gives 7 ms, whatever super.onCreate took.
        setOnCreateCostTime(System.currentTimeMillis() - initStart + fixOrientationCost);

        LogUtil.info(TAG, TAG + "-onCreate-Page耗时：" + getOnCreateCostTime() + " 分布如下：\n" + getCostString(costsDetail));
    }

    /**
     * Writes each "step-ms" entry on its own line. A null list gives an empty string.
     */
    private String getCostString(List<String> costsDetail) {
        if (costsDetail == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (String s : costsDetail) {
            builder.append(s).append("\n");
        }
        return builder.toString();
    }

    @Cost
    private void initEventBus() {
        initEventBusImp();
    }

    /**
     * The isRegistered check keeps a second call from registering twice. Any exception from
     * EventBus is printed and does not stop onCreate.
     */
    private void initEventBusImp() {
        try {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(MainEvent message) {

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        // Cleared before super.onDestroy so that skin calls made during teardown do nothing
        // instead of using the factory.
        viewFactory = null;
        super.onDestroy();
        long start = System.currentTimeMillis();
        try {
            // Unregisters only when isHandleEventBus is set. The recorded cost covers just this
            // block.
            if (isHandleEventBus && EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        setOnDestoryCostTime(System.currentTimeMillis() - start);
        Logger2.info(TAG, TAG + "-onDestroy-Page耗时：" + getOnDestoryCostTime());
    }

    public String getPageName() {
        // Simple class name of the concrete subclass.
        return this.getClass().getSimpleName();
    }

    /**
     * 获取统计页面名称
     *
     * @return
     */
    @Deprecated
    public String getMainTab() {
        // Rewrites mMainTab in place to carry the channel extra. With mMainTab "home", channel
        // "home" and extra "a", the result is "home(a)". A later call with extra "b" finds
        // "home(", takes the text between the first "(" and the first ")" and gives "home(b)". If
        // any of the three strings is empty, the value is returned unchanged.
        String channel = ChannelUtil.getPageName();
        String extra = ChannelUtil.getExtra();
        if (!TextUtils.isEmpty(channel) && !TextUtils.isEmpty(mMainTab) && !TextUtils.isEmpty(extra)) {
            if (mMainTab.contains(channel + "(")) {
                int fromIndex = mMainTab.indexOf("(");
                int toIndex = mMainTab.indexOf(")");
                String oldExtra = mMainTab.substring(fromIndex + 1, toIndex);
                mMainTab = mMainTab.replace("(" + oldExtra + ")", "(" + extra + ")");
            } else {
                // String.replace changes every occurrence of the channel text, not just the first.
                mMainTab = mMainTab.replace(channel, channel + "(" + extra + ")");
            }
        }
        return mMainTab;
    }

    @Deprecated
    public void setMainTab(String mainTab) {
        mMainTab = mainTab;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public String getPageTime() {
        // The first read stamps the current time. onResume stamps it too if it is still empty, so
        // whichever happens first fixes the value.
        if (TextUtils.isEmpty(mPageTime)) {
            mPageTime = "" + System.currentTimeMillis();
        }
        return mPageTime;
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (TextUtils.isEmpty(mPageTime)) {
            mPageTime = "" + System.currentTimeMillis();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        boolean result = super.dispatchKeyEvent(event);

        return result;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public boolean hasPermission(String permission) {
        try {
            // Below API 23 this returns true whenever checkPermission returns normally. From API
            // 23 it follows checkPermission. Any exception gives false.
            boolean hasPermission = PermissionManager.getInstance().checkPermission(this, permission);
            return (hasPermission && Build.VERSION.SDK_INT >= 23)
                    || Build.VERSION.SDK_INT < 23;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 请求权限
     *
     * @param permission
     */
    public void requestPermissions(Activity activity, final String[] permission, PermissionCallback permissionCallback) {
        // Passes the given activity, which need not be this one, to PermissionManager.
        PermissionManager.getInstance().requestPermissions(activity, permission, permissionCallback);
    }

    /**
     * 设置无侧滑范围
     *
     * @param fromY
     * @param toY
     */
    public void setNoSwipeRange(int fromY, int toY) {

        // A no-op when swipe-back was never set up.
        if (getSwipeBackLayout() != null) {
            getSwipeBackLayout().setNoSwipeRange(fromY, toY);
        }
    }

    /**
     * 设置无侧滑范围
     *
     * @param fromX
     * @param toX
     * @param fromY
     * @param toY
     */
    public void setNoSwipeRange(int fromX, int toX, int fromY, int toY) {

        if (getSwipeBackLayout() != null) {
            getSwipeBackLayout().setNoSwipeRange(fromX, toX, fromY, toY);
        }
    }

    /**
     * 增加无侧滑范围
     *
     * @param fromY
     * @param toY
     */
    public void addNoSwipeRange(int fromY, int toY) {
        // Logged at error level. It does nothing when there is no swipe layout.
        Logger2.error(TAG, "addNoSwipeRange fromY:" + fromY + " toY:" + toY);
        if (getSwipeBackLayout() != null) {
            getSwipeBackLayout().addNoSwipeRange(fromY, toY);
        }
    }

    /**
     * 增加无侧滑范围
     *
     * @param fromX 无侧划区域的起始X
     * @param toX   无侧划区域的结束X
     * @param fromY
     * @param toY
     */
    public void addNoSwipeRange(int fromX, int toX, int fromY, int toY) {
        Logger2.error(TAG, "addNoSwipeRange fromY:" + fromY + " toY:" + toY + " fromX:" + fromX + " toX:" + toX);
        if (getSwipeBackLayout() != null) {
            getSwipeBackLayout().addNoSwipeRange(fromX, toX, fromY, toY);
        }
    }


    /**
     * Returns a fresh empty list, not null, when there is no swipe layout.
     */
    public List<me.imid.swipebacklayout.lib.RangeModel> getListRangeModel() {
        if (getSwipeBackLayout() != null) {
            return getSwipeBackLayout().getListRangeModel();
        }
        return new ArrayList<me.imid.swipebacklayout.lib.RangeModel>();
    }

    public int getNoSwipeFromY() {
        // This getter and the three that follow return 0 when swipe-back is off.
        if (getSwipeBackLayout() != null) {
            return getSwipeBackLayout().getNoSwipeFromY();
        }
        return 0;
    }

    public int getNoSwipeToY() {
        if (getSwipeBackLayout() != null) {
            return getSwipeBackLayout().getNoSwipeToY();
        }
        return 0;
    }

    public int getNoSwipeFromX() {
        if (getSwipeBackLayout() != null) {
            return getSwipeBackLayout().getNoSwipeFromX();
        }
        return 0;
    }

    public int getNoSwipeToX() {
        if (getSwipeBackLayout() != null) {
            return getSwipeBackLayout().getNoSwipeToX();
        }
        return 0;
    }

    /**
     * 侧滑控制
     *
     * @param enable
     */
    @Override
    public void setSwipeBackEnable(boolean enable) {
        // A no-op without a swipe layout. Exceptions from the layout are printed and swallowed.
        try {
            if (getSwipeBackLayout() != null) {
                getSwipeBackLayout().setEnableGesture(enable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        // Looks in the activity's own views first. Only on a miss does it ask the swipe helper.
        // The unchecked cast means the caller's target type must match the view, or the cast fails
        // at the call site.
        View view = super.findViewById(id);
        if (view == null) {
            if (mHelper != null) {
                View tempView = mHelper.findViewById(id);
                if (tempView != null)
                    view = tempView;
            }
        }
        return (T) view;
    }

    /**
     * 子类应该返回自己的titlebar
     *
     * @return
     */
    public abstract TitleBar getTitleBar();

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // super runs first, then the swipe setup is completed only if initSwipeBack created a
        // helper with a layout.
        super.onPostCreate(savedInstanceState);

        long start = System.currentTimeMillis();
        if (mHelper != null && mHelper.getSwipeBackLayout() != null) {
            mHelper.onPostCreate();
            try {
                // On API 26 and below the activity is converted to translucent after the helper's
                // onPostCreate. Failures are printed and ignored.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O) {
                    Utils.convertActivityToTranslucent(this);
                    mHelper.h(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        LogUtil.info(TAG, TAG + "-onPostCreate-Page耗时：" + (System.currentTimeMillis() - start));
    }

    public void forceSwipeEdge() {
        // Same 10 dp edge that initSwipeBack uses. It has no effect when swipe-back is off.
        setSwipeEdgeSize(DisplayUtils.dpToPx(this, 10));
    }

    @Cost
    private void initSwipeBack() {
        // The first matching rule returns and leaves mHelper null. The rules are checked in order:
        // global disable, isHandleSwipe off, no-swipe model, then the per-page list. forceSwipe
        // only overrides the per-page list.
        try {
            if (SwipeConfig.getInstance().isGlobalSwipeDisabled()) {
                Logger2.error(TAG, "已全局禁用侧滑，isGlobalDisableSwipe is true");
                return;
            }
            if (!isHandleSwipe) {
                Logger2.error(TAG, "已禁用侧滑，isHandleSwipe is false");
                return;
            }
            if (SwipeConfig.getInstance().isNoSwipeModel()) {
                Logger2.error(TAG, "已禁用侧滑，isHitNoSwipeModel is true");
                return;
            }
            if (SwipeConfig.getInstance().isSwipeDisabledFor(getSwipeName())
                    && !forceSwipe) {
                Logger2.error(TAG, "已禁用侧滑，不满足条件");
                return;
            }
            mHelper = new SwipeBackActivityHelper(this);
            mHelper.onActivityCreate();
            // onlySwipeOnEdge is read only here. Setting it after onCreate does not resize an
            // existing layout.
            if (onlySwipeOnEdge || SwipeConfig.getInstance().isEdgeSwipeOnly(getSwipeName())) {
                int edge = 10;
                setSwipeEdgeSize(DisplayUtils.dpToPx(this, edge));
                Logger2.error(TAG, "已启用边缘侧滑，设置边距为" + edge);
            } else {
                Logger2.error(TAG, "已启用全屏侧滑");
            }
            // The remaining settings are a 0.25 scroll threshold, no scrim, and tracking from the
            // left edge only.
            getSwipeBackLayout().setScrollThresHold(0.25f);
            getSwipeBackLayout().setDrawScrim(false);
            getSwipeBackLayout().setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否仅允许在边缘滑动
     */
    protected void setOnlySwipeOnEdge(boolean onlySwipeOnEdge) {
        // Only stores the flag, logged at error level. To take effect it must be set before
        // onCreate reaches initSwipeBack.
        Logger2.error(TAG, "setOnlySwipeOnEdge：" + onlySwipeOnEdge);
        this.onlySwipeOnEdge = onlySwipeOnEdge;
    }

    protected String getSwipeName() {
        // The key for SwipeConfig's per-page rules. Overriding it lets several classes share one
        // rule.
        return this.getClass().getSimpleName();
    }

    /**
     * 设置侧滑边缘大小
     *
     * @param size
     */
    public void setSwipeEdgeSize(int size) {
        // The size is in pixels. It is ignored when there is no swipe layout.
        Logger2.error(TAG, "setSwipeEdgeSize：" + size);
        SwipeBackLayout swipeBackLayout = getSwipeBackLayout();
        if (swipeBackLayout != null) {
            swipeBackLayout.setEdgeSize(size);
        }
    }

    @Override
    public SwipeBackLayout getSwipeBackLayout() {
        // Null when mHelper is null, which makes every swipe accessor above fall back to its
        // default.
        if (mHelper != null) {
            return mHelper.getSwipeBackLayout();
        }
        return null;
    }

    @Override
    public void scrollToFinishActivity() {
        long start = System.currentTimeMillis();
        // Without a swipe layout nothing happens and the activity is not finished here. Only the
        // logged time is recorded.
        if (getSwipeBackLayout() != null) {
            getSwipeBackLayout().scrollToFinishActivity();
            Utils.convertActivityToTranslucent(this);
        }
        LogUtil.info(TAG, TAG + "-scrollToFinishActivity-Page耗时：" + (System.currentTimeMillis() - start));
    }

    @NonNull
    @Override
    public LayoutInflater getLayoutInflater() {
        // Before initLayoutInflater runs, callers get the platform inflater.
        return myLayoutInflater == null ? super.getLayoutInflater() : myLayoutInflater;
    }

    @Cost
    protected void initLayoutInflater() {
        switchViewFactory();
        // Falls back to the platform inflater when ViewFactory.create gave null.
        myLayoutInflater = (viewFactory != null) ? viewFactory.createLayoutInflater(this) : super.getLayoutInflater();
    }

    protected void switchViewFactory() {
        // Creates the factory only once. A subclass may assign viewFactory before this runs so
        // that its own factory is kept.
        if (viewFactory == null) {
            viewFactory = ViewFactory.create(this);
        }
    }

    @Override
    public void addRuntimeView(View view, List<MutableAttr> attrs) {
        long start = System.currentTimeMillis();
        // Does nothing once viewFactory is null, for example after onDestroy.
        if (viewFactory != null) {
            viewFactory.addRuntimeView(view, attrs);
        }
        Logger2.info(TAG, TAG + "-addRuntimeView-Page耗时：" + (System.currentTimeMillis() - start));
    }

    @Override
    public MutableAttr createMutableAttr(String propName, int resId) {
        long start = System.currentTimeMillis();
        MutableAttr attr = null;
        // Returns null when there is no factory.
        if (viewFactory != null) {
            attr = viewFactory.createMutableAttr(propName, resId);
        }
        Logger2.info(TAG, TAG + "-createMutableAttr-Page耗时：" + (System.currentTimeMillis() - start));
        return attr;
    }

    @Override
    protected Object[] getArgs() {
        // Built once as a two-element array: a weak reference to this activity, so the array does
        // not keep it alive, and a null slot. The same array is returned on later calls.
        if (args == null) {
            args = new Object[]{new WeakReference<>(this), null};
        }
        return args;
    }

    private boolean isTranslucentOrFloating() {
        boolean ret = false;
        try {
            // Reads the platform's Window styleable ids through reflection, resolves them against
            // this activity's theme, and passes them to ActivityInfo's hidden static
            // isTranslucentOrFloating. Any failure logs and returns false, so the activity is
            // treated as opaque.
            int[] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable")
                    .getField("Window").get(null);
            final TypedArray ta = obtainStyledAttributes(styleableRes);
            Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating",
                    TypedArray.class);
            m.setAccessible(true);
            ret = (boolean) m.invoke(null, ta);
            m.setAccessible(false);
        } catch (Exception e) {
            Logger2.error(TAG, "isTranslucentOrFloating occur error: " + e.getMessage());
        }
        return ret;
    }

    /**
     * Of these timing fields, only onCreate, onDestroy and onNewIntent are set in this class. The
     * others stay 0 unless a subclass or caller sets them.
     */
    public long getOnCreateCostTime() {
        return onCreateCostTime;
    }

    public void setOnCreateCostTime(long onCreateCostTime) {
        this.onCreateCostTime = onCreateCostTime;
    }

    public long getOnStartCostTime() {
        return onStartCostTime;
    }

    public void setOnStartCostTime(long onStartCostTime) {
        this.onStartCostTime = onStartCostTime;
    }

    public long getOnResumeCostTime() {
        return onResumeCostTime;
    }

    public void setOnResumeCostTime(long onResumeCostTime) {
        this.onResumeCostTime = onResumeCostTime;
    }

    public long getOnStopCostTime() {
        return onStopCostTime;
    }

    public void setOnStopCostTime(long onStopCostTime) {
        this.onStopCostTime = onStopCostTime;
    }

    public long getOnPauseCostTime() {
        return onPauseCostTime;
    }

    public void setOnPauseCostTime(long onPauseCostTime) {
        this.onPauseCostTime = onPauseCostTime;
    }

    public long getOnDestoryCostTime() {
        return onDestoryCostTime;
    }

    public void setOnDestoryCostTime(long onDestoryCostTime) {
        this.onDestoryCostTime = onDestoryCostTime;
    }

    public long getOnNewIntentCostTime() {
        return onNewIntentCostTime;
    }

    public void setOnNewIntentCostTime(long onNewIntentCostTime) {
        this.onNewIntentCostTime = onNewIntentCostTime;
    }

    public long getOnInitWatcherTime() {
        return onInitWatcherTime;
    }

    public void setOnInitWatcherTime(long onInitWatcherTime) {
        this.onInitWatcherTime = onInitWatcherTime;
    }

    public String getCurrentVisibleFragmentName() {
        try {
            // Returns the simple class name of the first visible fragment in the manager's list
            // order. It returns null when none is visible or on any exception.
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            if (fragments == null) return null;
            for (int index = 0; index < fragments.size(); index++) {
                Fragment fragment = fragments.get(index);
                if (fragment != null && fragment.isVisible()) {
                    return fragment.getClass().getSimpleName();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public Fragment getCurrentVisibleFragment() {
        try {
            // Same scan as getCurrentVisibleFragmentName, but returns the fragment itself.
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            if (fragments == null) return null;
            for (int index = 0; index < fragments.size(); index++) {
                Fragment fragment = fragments.get(index);
                if (fragment != null && fragment.isVisible()) {
                    return fragment;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }
}
