/*
 * Builds and maintains the "mine" page. On activity creation it creates the header, family and
 * mode controllers against the root view and binds the views. It then loads local page data on a
 * background task and has MineController turn it into section views inside dataContainer, and may
 * show a login prompt. After that the page reacts to integer codes from ExtendOperationDispatcher,
 * to EventBus events (registered in onResume, unregistered in onDestroyView) and to tab-config
 * LiveData. It does so by reloading data or by walking mineItems to refresh sections, the header
 * and the skin. identifyMode holds the last seen user identity so views are rebuilt only when it
 * really changes.
 */
package com.velmefen.seeyou.ui.activity.my;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.velmefen.seeyou.account.util_seeyou.AccountHelper;
import com.velmefen.seeyou.messagein.IMessageinFunction;
import com.velmefen.seeyou.protocol.MineSeeyouMainStub;
import com.velmefen.seeyou.protocol.stub.calendar.CalendarRouterProtocol;
import com.velmefen.seeyou.ui.activity.my.controller.MineAdController;
import com.velmefen.seeyou.ui.activity.my.controller.MineModeController;
import com.velmefen.seeyou.ui.activity.my.controller.MyHeaderController;
import com.velmefen.seeyou.ui.activity.my.family.MyFamilyController;
import com.velmefen.seeyou.ui.activity.my.manager.SeeyouBottomUILoginPromotionManager;
import com.velmefen.seeyou.ui.activity.my.mine.adapter.BaseMineSection;
import com.velmefen.seeyou.ui.activity.my.mine.adapter.MineBannerAdapter;
import com.velmefen.seeyou.ui.activity.my.mine.adapter.MineBannerGridAdapter;
import com.velmefen.seeyou.ui.activity.my.mine.adapter.MineBannerHolder;
import com.velmefen.seeyou.ui.activity.my.mine.adapter.MineGridSection;
import com.velmefen.seeyou.ui.activity.my.mine.control.MineController;
import com.velmefen.seeyou.ui.activity.my.mine.control.MineTabConfigController;
import com.velmefen.seeyou.ui.activity.my.mine.model.MineModel;
import com.velmefen.seeyou.ui.activity.my.mine.model.MineTabConfig;
import com.velmefen.seeyou.ui.activity.set.controller.PrivacyDotController;
import com.velmefen.seeyou.ui.activity.set.password.PasswordChangeNotifier;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.activity.user.controller.UserPhotoManager;
import com.velmefen.seeyou.ui.activity.user.login.controller.LoginController;
import com.velmefen.seeyou.ui.dialog.LoginTipDialog;
import com.velmefen.seeyou.util_seeyou.DataSaverPrefs;
import com.velmefen.seeyou.util_seeyou.TitleBarAdjuster;
import com.quavolix.calendar.util.BitmapRtlUtil;
import com.quavolix.circle.R;
import com.quavolix.crsdk.listener.CRReQuestBackListener;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.wallet.MyFragmentWallet;
import com.quavolix.crsdk.wallet.library.core.RequiresWallet;
import com.quavolix.mate.SkinThemeManager;
import com.oblatia.app.common.event.EventReporter;
import com.oblatia.app.common.event.StringEvent;
import com.oblatia.app.common.support.CommonSupport;
import com.oblatia.app.common.util.ExtendOperationDispatcher;
import com.oblatia.app.common.util.ExtendOperationListener;
import com.oblatia.app.common.util.ViewUtilController;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.configcenter.ConfigCenterImpl;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.widgets.pulltorefreshview.ObservableScrollView;
import com.oblatia.period.base.activity.TorneViaStateFragment;
import com.oblatia.period.base.event.MessageChangeEvent;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.Logger2;

import app.AppContextHolder;
import app.FrameworkClient;
import app.event2.BabyTypedItem;
import app.billing.PurchaseInfo;
import mineevent.BackClickClosure;
import app.callback2.OverdrawListener;
import common.result.MateSkinChangeEvent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 我的
 */
@RequiresWallet(MyFragmentWallet.class)
public class MyFragment extends TorneViaStateFragment implements ExtendOperationListener, OverdrawListener, CRReQuestBackListener {
    private static final String TAG = "MyFragment";

    /**
     * Message code MineHandler reacts to by posting a MyPlaceholder event on the default EventBus.
     */
    private static final int MSG_WHAT_REFRESH = 1000011;

    private int zeroOffset = 0;
    /**
     * Pixel size of 8dp, computed once in onActivityCreated from the application context.
     */
    private int margin8dp = 0;
    private Activity activity;
    /**
     * Captured from FrameworkClient in onActivityCreated and compared in onUserIdentifyChanged, so
     * views are rebuilt only when the user identity differs from it.
     */
    private int identifyMode;

    private MyHeaderController infoController;
    /**
     * Every use of this controller is null-checked, so its calls are skipped while it is null.
     */
    private MineAdController adController;
    private MyFamilyController familyController;
    private MineModeController operationController;


    private ObservableScrollView scrollView;
    /**
     * Parent layout the sections are built into; the refresh loops do nothing while it is null or
     * has no children.
     */
    private LinearLayout dataContainer = null;
    private View bottomSpaceView;


    /**
     * Handed to MineController.buildSections when local data loads and walked by the refresh and
     * state methods below.
     */
    private List<BaseMineSection> mineItems = new ArrayList<>();
    private List<BaseMineSection> mineItemsBackup = new ArrayList<>();

    /**
     * Filled by onComplete with putAll, so a later result for the same key replaces the earlier
     * list.
     */
    private HashMap<Integer, List<CRModel>> adModels = new HashMap<>();
    private Map<Integer, Object> extraData = new HashMap<>();

    /**
     * 切换模式后,刷新数据
     */
    private void reloadAfterModeChange() {
        // Order of steps: start the async data reload, give the ad controller the current identify
        // value, refresh the mode controller, refresh header and ads, then rebuild the mode
        // controller views; any exception stops the remaining steps and is only printed.
        try {
            loadMineData();
            Logger2.error(TAG, "loadAD=====> OperationKey.MODE_CHANGE");
            if (adController != null) {
                adController.updateIdentify(ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).getIdentifyModelValue());
            }

            if (operationController != null) {
                operationController.refresh();
            }
            refreshControllers();
            if (operationController != null) {
                operationController.initView();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected int getLayout() {
        return R.layout.my_layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Order matters: controllers must exist before initViews and init call into them, and
        // init's header load reads infoController and identifyMode.
        super.onActivityCreated(savedInstanceState);

        // 保存当前默认模式值
        identifyMode = FrameworkClient.getInstance().getMode();
        // The handler keeps only a weak reference to the activity.
        handler = new MineHandler(getActivity());
        margin8dp = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 8.0F);

        initControllers();
        initViews();
        initUserAndTabs();
        // Registered here and removed again in onDestroy, so operation codes reach
        // excuteExtendOperation for the fragment's whole life.
        ExtendOperationDispatcher.getInstance().addListener(this);
        init();
        cancelOverdraw();
        registerPasswordListener();
        showRegisterPopIfNeeded();

        if (operationController != null) {
            operationController.initView();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        // The stored activity is used by the loaders, dialogs and controllers; later calls through
        // it assume the fragment has been attached.
        super.onAttach(activity);
        setTitleBar(false);
        this.activity = activity;
    }

    /**
     * Holds the activity weakly so a pending message does not keep it alive; a message that
     * arrives after the activity is gone is dropped.
     */
    private static class MineHandler extends Handler {
        private WeakReference<Activity> activityRef;

        public MineHandler(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            Activity activity = activityRef.get();
            if (activity == null) return;
            if (msg.what == MSG_WHAT_REFRESH) {
                EventBus.getDefault().post(new MyPlaceholder());
            }
        }
    }

    private Handler handler;

    /**
     * Reads the page model from local storage on an IO task; onFinish casts the result to
     * MineModel and has MineController build sections into dataContainer and mineItems.
     */
    private void loadMineData() {
        com.oblatia.sdk.common.taskold.TaskGroupHelper.addTaskWithIoMsg(activity.getApplicationContext(), true, "", new TaskGroupHelper.TaskCallback() {

            @Override
            public Object onExcute() {
                return MineController.getInstance().getMyDataFromLocal(activity.getApplicationContext());
            }

            @Override
            public void onFinish(Object object) {
                MineModel mineModel = (MineModel) object;
                MineController.getInstance().buildSections(MyFragment.this, mineModel, dataContainer, mineItems);
            }
        });
    }

    /**
     * Kept as a separate entry point for the -409 operation; it only delegates.
     */
    private void refreshItemViews() {
        refreshDynamicItems();
    }

    /**
     * Only grid sections and banner adapters are refreshed; with an empty container or no sections
     * nothing happens.
     */
    private void refreshDynamicItems() {
        if (dataContainer != null && dataContainer.getChildCount() > 0) {
            if (mineItems != null && mineItems.size() > 0) {
                for (BaseMineSection section : mineItems) {
                    if (section != null && (section instanceof MineGridSection || section instanceof MineBannerAdapter)) {
                        section.refreshItems();
                    }
                }
            }
        }
    }

    /**
     * -1 means "refresh items" rather than a state change. Other codes go to every grid section
     * and banner adapter, while banner holders and banner grid adapters react only to -2. For
     * example refreshOnDisplay passes -2 and reaches all four kinds, while operation -1060003
     * passes 7 and reaches only grids and banner adapters.
     */
    private void updateItemsState(int backEvent) {
        if (backEvent == -1) {
            refreshDynamicItems();
            return;
        }
        if (dataContainer != null && dataContainer.getChildCount() > 0) {
            if (mineItems != null && mineItems.size() > 0) {
                for (BaseMineSection section : mineItems) {
                    if (section != null) {
                        if (section instanceof MineGridSection || section instanceof MineBannerAdapter) {
                            section.onStatusChanged(backEvent);
                        }
                        if (section instanceof MineBannerHolder || section instanceof MineBannerGridAdapter) {
                            if (backEvent == -2) {
                                section.onStatusChanged(backEvent);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Pushes the stored account flag and both VIP flags to the header, together with the identity
     * captured in identifyMode.
     */
    private void loadHeaderData() {
        int accountFlag = DataSaverPrefs.getInstance(activity).getOblatiaAccount();
        boolean isBabyVip = AccountHelper.getInstance(activity).isVipTypeBlue();
        boolean isMaVip = AccountHelper.getInstance(activity).isVipTypeYellow();
        infoController.updateHeaderState(isBabyVip, isMaVip, accountFlag, false, identifyMode);
    }

    /**
     * 模式变化事件
     */
    private void onIdentifyChanged(int identifyMode) {
        // The passed mode is not read; views are simply rebound from scratch.
        initViews();
    }

    private void stopHeaderLoading() {
        // Despite the name, this only asks the header controller to refresh the avatar; failures
        // are printed and ignored.
        try {
            if (infoController != null) {
                infoController.refreshAvatar();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setBottomSpaceHeight(int height) {
        // Requires bottomSpaceView to be bound by initViews and to sit in a LinearLayout,
        // otherwise the cast or the call fails.
        LinearLayout.LayoutParams topParams = (LinearLayout.LayoutParams) bottomSpaceView.getLayoutParams();
        topParams.height = height;
        bottomSpaceView.setLayoutParams(topParams);
    }

    private void init() {
        // The family block starts hidden before the first data load.
        familyController.hideLayout();
        // 更新数据
        loadLocalMineData();
    }

    /**
     * 登录弹窗
     */
    private void showRegisterPopIfNeeded() {
        // Logged-in users and sessions where login is skipped never see the prompt.
        if (UserController.getInstance().isLoggedIn(activity))
            return;
        if (LoginController.getInstance().isSkipLogin(false))
            return;
        AccountHelper accountHelper = AccountHelper.getInstance(activity);
        boolean show_pop = false;
        int frequency = 0;
        try {
            // If the config group is missing or reading it fails, show_pop stays false and no
            // prompt is shown.
            JSONObject jsonObject = ConfigCenterImpl.getInstance().getGroupJson(AppContextHolder.getContext(), "quavolix_app_setting", "mine_page_reg_pop");
            if (jsonObject != null) {
                frequency = jsonObject.optInt("frequency", 0);
                show_pop = jsonObject.optBoolean("show_pop", false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        long lastTime = accountHelper.getLoginTipShowTime();
        // frequency is in days. For example frequency 3 gives 3 × 86,400,000 = 259,200,000 ms
        // after the last show. With frequency 0, any time later than the stored time qualifies.
        boolean isTimeShow = System.currentTimeMillis() > lastTime + frequency * 60 * 60 * 24 * 1000L;
        if (show_pop && isTimeShow) {
            new LoginTipDialog(activity).show();
            // Recording the show time restarts the interval, so the next prompt waits another
            // frequency days.
            accountHelper.setLoginTipShowTime(System.currentTimeMillis());
        }
    }

    private void resetRedDotStates() {
        // Despite the name, this clears the stored paid and VIP flags and stores account flag 9;
        // it is run on the logout operation -12440.
        DataSaverPrefs.getInstance(activity).setMpVip(false);
        DataSaverPrefs.getInstance(activity).setOblatiaAccount(9);
        // 退出登录后，清除VIP状态
        AccountHelper.getInstance(activity).setVip(false);
        AccountHelper.getInstance(activity).setVipTypeBlue(false);
        AccountHelper.getInstance(activity).setVipTypeYellow(false);
    }

    /**
     * 设置小红点样式
     *
     * @param textview
     */
    private void styleRedDot(TextView textview) {
        // Turns the view into a 10dp text-less dot with a 10dp top margin. The start margin is
        // 21dp in right-to-left layouts and 16dp otherwise, and the background goes through
        // SkinManager2 so it follows the skin.
        try {
            RelativeLayout.LayoutParams tvParams = (RelativeLayout.LayoutParams) textview
                    .getLayoutParams();
            tvParams.width = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 10.0F);
            tvParams.height = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 10.0F);
            tvParams.topMargin = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 10.0F);


            if (BitmapRtlUtil.Companion.isRtlLayout()){
                tvParams.setMarginStart(DeviceUtils2.dpToPx(AppContextHolder.getContext(), 21.0F));

            }else {
                tvParams.setMarginStart(DeviceUtils2.dpToPx(AppContextHolder.getContext(), 16.0F));

            }
            textview.setText("");
            SkinManager2.getInstance().setViewBackgroundRes(textview,
                    R.drawable.apk_small_red_dot_white_edge_bg);
            textview.setLayoutParams(tvParams);
            textview.requestLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateSettingPrompt() {
        // The prompt view is looked up on the activity, not the root view; if it is absent the
        // resulting exception is caught and printed.
        try {
            // 设置页面新状态提示
            TextView settingNewPrompt = (TextView) getActivity()
                    .findViewById(R.id.tv_my_title_setting_prompt_new);
            boolean needShow = PrivacyDotController.getInstance().needsPrivacyDot();
            if (needShow) {
                settingNewPrompt.setVisibility(View.VISIBLE);
            } else {
                settingNewPrompt.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化滚动视图及底部留白
     */
    private void initScrollView() {
        try {
            // The bottom spacer follows the ConfigManager flag; a missing spacer view is
            // tolerated.
            scrollView = (ObservableScrollView) getRootView().findViewById(R.id.scrollView);
            LinearLayout spaceBottom = (LinearLayout) getRootView().findViewById(R.id.llSpaceBottom);
            if (ConfigManager.getInstance(AppContextHolder.getContext()).isShowBottomSpace()) {
                if (spaceBottom != null) {
                    spaceBottom.setVisibility(View.VISIBLE);
                }
            } else if (spaceBottom != null) {
                spaceBottom.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏标题栏，设置消息入口点击
     */
    private void initTitleAndMessage() {
        try {
            // titleBarCommon comes from the base fragment; the page draws its own header instead.
            titleBarCommon.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Tapping the message entry records statistics and opens the message screen via
        // onMessageClick.
        getRootView().findViewById(R.id.rl_mine_msg).setOnClickListener(view -> onMessageClick(view));
    }

    /**
     * Shown only under the mate theme, scaled to full display width with a 563:465 aspect. For
     * example a 1080px width gives 1080 × 465 / 563 = 891.9, truncated to 891px height.
     */
    private void updateHeaderBackground() {
        ImageView headerBackground = getRootView().findViewById(R.id.iv_header_bg);
        if (headerBackground == null)
            return;
        if (SkinThemeManager.INSTANCE.isMateTheme()) {
            ViewGroup.LayoutParams params = headerBackground.getLayoutParams();
            params.width = DeviceUtils2.getDisplayWidth(getContext());
            params.height = (params.width * 465) / 563;
            headerBackground.setLayoutParams(params);
            headerBackground.setVisibility(View.VISIBLE);
        } else {
            headerBackground.setVisibility(View.GONE);
        }
    }

    /**
     * 消息红点显示
     */
    private void showMessageBadge(TextView tv, int count) {
        // Unlike the small dot, the count badge uses a 6dp top margin, and its size and background
        // are left to ViewUtilController based on count.
        RelativeLayout.LayoutParams tvParams = (RelativeLayout.LayoutParams) tv
                .getLayoutParams();
        tvParams.topMargin = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 6.0F);
        tv.requestLayout();
        tv.setVisibility(View.VISIBLE);
        ViewUtilController.getInstance().setMarginBadge(AppContextHolder.getContext(), tv, count,
                R.drawable.apk_big_red_dot_white_edge_bg,
                R.drawable.apk_oval_red_dot_white_edge_bg, true, 13, 15, 15);
    }

    /**
     * Also called again from onIdentifyChanged, so every step must be safe to repeat: listeners
     * are re-set and views rebound. The controllers from initControllers must already exist.
     */
    private void initViews() {
        initScrollView();
        initTitleAndMessage();
        // Asks the message module, through the protocol interface, to announce a message change.
        ProtocolInterpreter.getDefault().create(IMessageinFunction.class).notifyMsgChange();

        infoController.initViews();
        familyController.initViews();
        // Both views must be bound before reloadPage and setBottomSpaceHeight use them.
        dataContainer = getRootView().findViewById(R.id.ll_my_datacontent);
        bottomSpaceView = getRootView().findViewById(R.id.view_mine_bottom_space);
        reloadPage();
        // Uses the cached bottom bar height here, while onConfigurationChanged asks for a freshly
        // measured one.
        int spaceHeight = ProtocolInterpreter.getDefault().create(MineSeeyouMainStub.class).getSeeyouBottomCacheHeight();
        setBottomSpaceHeight(spaceHeight);

        // 测试模式
        getRootView().findViewById(R.id.ll_test_mode).setOnClickListener(v->MyFragment.onTestModeClick(v));

        TitleBarAdjuster.INSTANCE.adjustTitleBar(getActivity(), getRootView());
        updateHeaderBackground();
    }

    private SeeyouBottomUILoginPromotionManager tabManager;

    /**
     * Created lazily on first use, so initUserAndTabs and onResume share one instance.
     */
    private SeeyouBottomUILoginPromotionManager getTabManager() {
        if (tabManager == null) {
            tabManager = new SeeyouBottomUILoginPromotionManager(activity);
        }
        return tabManager;
    }

    private void initUserAndTabs() {
        // The avatar refresh, the avatar update check and the tab layout setup run once, on
        // activity creation.
        stopHeaderLoading();
        UserPhotoManager.getInstance().checkAvatarUpdate(activity);
        getTabManager().initLayout();
        getTabManager().refreshVisibility(0,false);
    }

    /**
     * Clears MineController's stored "has new" flag each time the page is displayed.
     */
    private void resetMineControl() {
        // 取消小红点提示
        MineController.saveHasNew(activity.getApplicationContext(), false);
    }

    /**
     * 初始化控制器
     */
    private void initControllers() {
        // All three controllers share the activity and the same root view; the ad controller is
        // not created here.
        ViewGroup rootView = getRootView();
        familyController = new MyFamilyController(activity, rootView);
        infoController = new MyHeaderController(activity, rootView);
        operationController = new MineModeController(activity, rootView);
    }

    /**
     * 刷新控制器
     */
    private void refreshControllers() {
        // The header always reloads user info, while the ad controller refreshes only when
        // present.
        if (infoController != null) {
            infoController.refreshUserInfo();
        }
        if (adController != null) {
            adController.refresh();
        }
    }

    /**
     * The mine sections load asynchronously, while the header is updated right away from stored
     * prefs.
     */
    private void loadLocalMineData() {
        Logger2.debug(TAG, "loadAD=====>loadMineData=====>initMyDataFromLocal");
        loadMineData();
        loadHeaderData();
    }

    /**
     * 注册密码变化通知
     */
    private void registerPasswordListener() {
        // A password change rebuilds the page sections; onPasswordSame deliberately does nothing.
        PasswordChangeNotifier.getInstance()
                .addListener(new PasswordChangeNotifier.PasswordChangeListener() {
                    @Override
                    public void onPasswordSame() {
                    }

                    @Override
                    public void onPasswordChange() {
                        loadMineData();
                    }
                });
    }

    /**
     * 重新加载只换肤的控件
     *
     */
    @SuppressLint("ResourceAsColor")
    @TargetApi(14)
    private void reloadPage() {
        // Reapplies the skin to the base views, the family block, ads and the header in that
        // order; an exception skips the remaining steps.
        try {
            super.updateSkin();
            familyController.onSkinChanged();
            if (adController != null) {
                adController.onSkinChanged();
            }
            infoController.applySkin();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示小红点
     */
    public void showSmallRedDot(TextView textview) {
        // Making the view visible before styling ensures a hidden badge view appears as the dot.
        try {
            textview.setVisibility(View.VISIBLE);
            styleRedDot(textview);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 刷新当前页面
     *
     * @param change
     */
    public void refreshOnDisplay(boolean change) {
        // Called from onResume with false, so every display refreshes controllers, clears the "has
        // new" flag and sends state -2 to the sections.
        try {
            refreshControllers();
            resetMineControl();
            if (!change) {
                // 更新页面各种状态
                updateItemsState(-2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**************************************************** 接口监听 ****************************************************/

    /**
     * CRReQuestBackListener 广告回调接口
     */
    @Override
    public void onComplete(Map<Integer, List<CRModel>> map) {
        // Ad results are accumulated in adModels.
        adModels.putAll(map);
    }

    @Override
    public void onFailure(int i, String s) {

    }

    @Override
    public void cancelOverdraw() {
        // A transparent root background avoids drawing a second layer under the page's own.
        getRootView().setBackgroundResource(R.color.bg_transparent);
    }

    /**
     * 扩展事件回调
     */
    @Override
    public void excuteExtendOperation(int operation, Object obj) {
        // -5000 only re-skins the header background through the EventBus skin event.
        if (operation == -5000) {
            EventBus.getDefault().post(new MateSkinChangeEvent());

        } else if (operation == -1239) {
            Logger2.info("lalala", "进了MODE_CHANGE:" + ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).getIdentifyModelValue());
            // The mode-change reload touches views, so it is posted to the UI thread.
            activity.runOnUiThread(() -> reloadAfterModeChange());

        } else if (operation == -12440) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Logout resets the header to defaults, moves the mode controller to the
                    // current identify mode, clears VIP and account prefs and refreshes the
                    // avatar. The skin event is posted from the calling thread without waiting for
                    // this to run.
                    infoController.updateHeaderState(false, false, 0, false, 0);

                    if (operationController != null) {
                        int currentMode = ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).getIdentifyModelValue();
                        operationController.switchMode(currentMode);
                    }

                    resetRedDotStates();
                    stopHeaderLoading();
                }
            });
            EventBus.getDefault().post(new MateSkinChangeEvent());
        } else if (operation == -40801) {
            try {
                stopHeaderLoading();
            } catch (Exception e) {
                e.printStackTrace();
            }
            EventBus.getDefault().post(new MateSkinChangeEvent());
        } else if (operation == -40800) {
            try {
                stopHeaderLoading();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (operation == -409) {
            try {
                activity.runOnUiThread(()-> refreshItemViews());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (operation == -1060003) {

            reloadPage();

            updateItemsState(7);
        }
    }

    @Override
    public void onVisibleChanged(boolean is_pause) {
        // Forwards pause and resume visibility to the wallet attached through the RequiresWallet
        // annotation.
        MyFragmentWallet.onFragmentVisibleChanged(this.getWallet(), is_pause);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the page becomes visible again, the baby header list reloads and the header
        // re-reads the login state.
        this.hiddenState = hidden;
        if (!hidden) {
            com.velmefen.seeyou.ui.activity.my.controller.BabyHeadListController.getInstance().reload();
            infoController.refreshLoginState();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBabyInfoMofidyEvent(BabyTypedItem event) {
        // Any edit to baby info reloads the shared baby header list.
        com.velmefen.seeyou.ui.activity.my.controller.BabyHeadListController.getInstance().reload();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMateSkinChangeEvent(MateSkinChangeEvent event) {
        updateHeaderBackground();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPremiumUpdateEvent(PurchaseInfo purchaseInfo) {
        // A purchase update rebuilds the sections from local data.
        loadMineData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshMineUIEvent(BackClickClosure closure) {
        // The closure's state is passed straight through, so -1 triggers a refresh and -2 reaches
        // the banner holders as well.
        if (closure != null) {
            updateItemsState(closure.state);
        }
    }

    private void onMessageClick(View view) {
        // Two statistics records are sent before the message screen opens.
        EventReporter.getInstance().recordStatistic(getActivity().getApplicationContext(), "xx", -323, DynamicLangController.getPluginString(R.string.Seeyou_Mine_MyFragment_string_1));

        EventReporter.getInstance().recordStatistic(getActivity().getApplicationContext(), "wdq-xx", -334, null);

        ProtocolInterpreter.getDefault().create(IMessageinFunction.class).showMessageActivity(AppContextHolder.getContext(), null);
    }

    private static void onTestModeClick(View view) {
        // Switches to the pregnancy-prepare identify mode through ModeChangeHelper.
        int modeIdentify = ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).getIdentifyModelValue_PREGNANCY_PREPARE();
        ModeChangeHelper.getInstance().selectMode(modeIdentify, 0);
    }

    /**
     * 用户身份变化时重新初始化页面
     */
    public void onUserIdentifyChanged() {
        // The avatar is refreshed on every call, but views rebuild only when the stored identity
        // differs; identifyMode is updated afterwards so repeat calls with the same identity do
        // nothing more.
        stopHeaderLoading();
        int userIdentify = CommonSupport.getInstance().getUserIdentify(AppContextHolder.getContext());
        if (identifyMode != userIdentify) {
            onIdentifyChanged(userIdentify);
            identifyMode = userIdentify;
        }
    }

    @Override
    public void onResume() {
        // Each resume refreshes controllers and sections, re-checks the settings prompt, tab
        // visibility and login state, and registers for EventBus only if not already registered.
        super.onResume();
        StatisticsManager.onPageStart("MyFragment");
        refreshOnDisplay(false);
        MineController.getInstance().refreshItems(mineItems);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        updateSettingPrompt();
        getTabManager().refreshVisibility(0,false);
        infoController.refreshLoginState();

        MineTabConfigController instance = MineTabConfigController.INSTANCE;
        instance.initialize();
        // The observer is bound to the view lifecycle, so it stops when the view is destroyed;
        // each tab config change rebuilds the sections.
        instance.getTabConfigLiveData().observe(getViewLifecycleOwner(), new Observer<MineTabConfig>() {
            @Override
            public void onChanged(MineTabConfig tabConfig) {
                loadMineData();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageChangeEvent(MessageChangeEvent event) {
        // Event handlers can run after the view is gone, hence the null guard. A red-point event
        // shows the plain dot, otherwise the numeric badge for msgCount.
        TextView msgPromotion = getRootView().findViewById(R.id.tv_msg_promotion);
        if (msgPromotion == null) return;
        if (event.isShowRedPoin) {
            showSmallRedDot(msgPromotion);
        } else {
            showMessageBadge(msgPromotion, event.msgCount);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModuleEvent(StringEvent event) {
        // Only the account fetch and logout module events cause a reload; other texts are ignored.
        if (event != null && ("account_get_me".equals(event.text) || "logout".equals(event.text))) {
            loadMineData();
        }
    }

    /**
     * Set from onHiddenChanged.
     */
    private boolean hiddenState;
    boolean paused = false;

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
        StatisticsManager.onPageEnd("MyFragment");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDestroy() {
        try {
            // The listener is removed before the base destroy so no operation code reaches a
            // destroyed fragment; failures here are printed and do not block super.onDestroy.
            ExtendOperationDispatcher.getInstance().removeListener(this);

            if (adController != null)
                adController.release();

        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            // Grid sections recompute item sizes for the new configuration, and the bottom spacer
            // takes a freshly measured height rather than the cached one.
            if (dataContainer != null && dataContainer.getChildCount() > 0) {
                if (mineItems != null && mineItems.size() > 0) {
                    for (BaseMineSection section : mineItems) {
                        if (section != null && section instanceof MineGridSection) {
                            ((MineGridSection) section).refreshItemSize();
                        }
                    }
                }
            }
            int spaceHeight = ProtocolInterpreter.getDefault().create(MineSeeyouMainStub.class).getSeeyouBottomHeight(getActivity().getApplicationContext());
            setBottomSpaceHeight(spaceHeight);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
