/*
 * Runs the settings home screen. It finds the rows, fills them from DataSaverPrefs, IntlManager
 * and the calendar and login protocols, and routes most taps through onClick and an AspectJ
 * closure to handleClick, which dispatches on the view id. Small package-level helper classes
 * handle single rows and write back into this class's package-private fields and settingManager.
 * onCreate needs settingManager and initView to run before initData and setListener, and onResume
 * refreshes the feedback, lock, skin and privacy markers each time the screen returns.
 * handleComplete uploads the settings as JSON from getUserSet when the user leaves through the
 * back key or the title bar.
 */
package com.velmefen.seeyou.ui.activity.set;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.AppContextHolder;
import app.callback2.RequestListener;
import mineevent.BackClickClosure;
import app.account.mate.AccountMateManager;
import common.result.SuccessResult;

import com.velmefen.seeyou.account.protocol.SeeyouToAccountStub;
import com.velmefen.seeyou.protocol.HomePageProtocol;
import com.velmefen.seeyou.protocol.ISkinMarketStubApp;
import com.velmefen.seeyou.protocol.MineMainControllerProtocol;
import com.velmefen.seeyou.protocol.SeeyouClient2NewsInf;
import com.velmefen.seeyou.protocol.stub.calendar.CalendarMineProtocol;
import com.velmefen.seeyou.protocol.stub.calendar.CalendarRouterProtocol;
import com.velmefen.seeyou.protocol.stub.calendar.MineControllerProtocol;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.velmefen.seeyou.ui.activity.my.feedback.FeedBackController;
import com.velmefen.seeyou.ui.activity.my.mine.control.MineController;
import com.velmefen.seeyou.ui.activity.my.mine.model.IsNewStatus;
import com.velmefen.seeyou.ui.activity.set.about.AboutActivity;
import com.velmefen.seeyou.ui.activity.set.controller.PrivacyDotController;
import com.velmefen.seeyou.ui.activity.set.controller.SetShareController;
import com.velmefen.seeyou.ui.activity.set.currency.CurrencyActivity;
import com.velmefen.seeyou.ui.activity.set.currency.SetTempGeneralSelectActivity;
import com.velmefen.seeyou.ui.activity.set.currency.youthmodel.YouthModelViewModel;
import com.velmefen.seeyou.ui.activity.set.password.PasswodOFFONActivity;
import com.velmefen.seeyou.ui.activity.set.password.PasswordChangeNotifier;
import com.velmefen.seeyou.ui.activity.set.permission.CheckPermissionActivity;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.view.ChooseDateDialog;
import com.velmefen.seeyou.util_seeyou.DataSaverPrefs;
import com.quavolix.circle.R;
import com.quavolix.crsdk.video.core.VideoDownManager;
import com.quavolix.intl.IntlManager;
import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.app.common.event.EventReporter;
import com.oblatia.app.common.util.ExtendOperationDispatcher;
import com.oblatia.app.common.util.ExtendOperationListener;
import com.oblatia.app.common.util.UiDateHelper;
import com.oblatia.app.common.util.ViewUtilController;
import com.oblatia.dilutions.Router;
import com.oblatia.dilutions.annotations.ActivityProtocol;
import com.oblatia.framework.notifycation.NotificationSoundStore;
import com.oblatia.framework.share.ShareChooser;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.SocialService;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.configcenter.ConfigCenterImpl;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.http.HostConfig;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewEvent;
import com.oblatia.framework.ui.webview.WebViewParams;
import com.oblatia.framework.ui.webview.cache.WebViewCacheManager;
import com.oblatia.framework.ui.webview.util.WebViewUrlUitl;
import com.oblatia.framework.ui.widgets.switchbutton.SwitchNewButton;
import com.oblatia.framework.util.ChannelUtil;
import com.oblatia.period.base.activity.TorneViaActivity;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.common.taskold.TaskGroupHelper.TaskCallback;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.dratevio.base.utils.ViewUtilsKt;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 设置首页
 *
 */
@ActivityProtocol("/setting")
@SuppressLint("ResourceAsColor")
public class SetActivity extends TorneViaActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, PasswordChangeNotifier.PasswordChangeListener,
        ExtendOperationListener {

    private RelativeLayout skinLayout;// 气泡皮肤
    private TextView skinNewDot;// 气泡皮肤new

    /**
     * Preferences wrapper set in onCreate. It is package-private because the row listeners read
     * and write the Taobao bind flag through it.
     */
    DataSaverPrefs settingManager;
    /**
     * Passed to doAppShare, which builds a fresh ShareAppDialog whenever this is null.
     */
    private ShareAppDialog shareInfo;
    /**
     * Package-private so loginForTaobao's callback and TaobaoLogoutDialogListener can reset the
     * switch and labels.
     */
    SwitchNewButton taobaoSwitch;
    TextView taobaoAuthStatus;
    private LinearLayout taobaoAuthLayout;
    private RelativeLayout shareLayout;
    private TextView aboutDot;
    private RelativeLayout privacyLayout;
    private TextView feedbackDot;
    private TextView answerView;
    TextView taobaoBandView;// 淘宝绑定标记
    private TextView newMsgView;
    private TextView lockStatusView;
    /**
     * Package-private because CalendarDayListener relabels this row and re-runs updateOptionView
     * on it.
     */
    TextView firstDayOfWeekView;
    TextView calendarValueView;
    /**
     * TempUnitCallback, WeightUnitCallback and HeightUnitCallback write these after a unit is
     * picked.
     */
    TextView tempUnitView, weightUnitView, heightUnitView;
    private TextView skinTitleView;
    private TextView currencyView;
    private TextView intellectDeviceView;
    private View passwordLayout;// 密码开关
    View calendarLayout;// 日历首日
    private TextView passwordLabel;
    private View juvenileModelLayout;// 青少年模式设置
    private View mateModelLayout;// 伴侣模式设置

    /**
     * onClickJoinPoint describes the execution of onClick; prepareJoinPoint describes the
     * SocialService.prepare call made in doAppShare. The static block below sets both once.
     */
    private static JoinPoint.StaticPart onClickJoinPoint;
    private static JoinPoint.StaticPart prepareJoinPoint;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("SetActivity.java", SetActivity.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.set.SetActivity", "android.view.View", "v", "", "void"), 836);
        prepareJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("1", "prepare", "com.oblatia.framework.share.SocialService", "android.app.Activity", "activity", "", "com.oblatia.framework.share.SocialService"), 1077);
    }

    /**
     * Lays out a row's left label, right value and parent through
     * ViewUtilController.setupExpandText. Callers re-run it after changing the value text, as
     * CalendarDayListener and refreshLockStatus do.
     */
    final void updateOptionView(TextView leftView, TextView rightView, View parentView) {
        ViewUtilController.getInstance().setupExpandText(leftView, rightView, parentView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the base activity already sees it while its own onCreate
        // runs.
        mNoSetStatusColor = true;
        super.onCreate(savedInstanceState);
        // Must come before initData, because refreshLockStatus and refreshTaobaoAuth read
        // settingManager.
        settingManager = DataSaverPrefs.getInstance(getApplicationContext());
        initView();
        initData();
        // Runs last because it attaches listeners to views that initView looked up.
        setListener();
    }

    private void onInitHook() {}

    @Override
    protected void onResume() {
        // These are re-read on every resume, not only at creation, so the markers follow changes
        // made while another screen was on top.
        super.onResume();
        refreshFeedbackDot();
        refreshLockStatus();
        refreshSkinState();
        updatePrivacyDot();
    }

    /**
     * 刷新意见反馈小红点
     */
    private void refreshFeedbackDot() {
        Context applicationContext = getApplicationContext();
        MineController mineController = MineController.getInstance();
        // Uses the same 25 value that handleClick passes to IsNewStatus.click when the feedback
        // row is tapped. A count of 0 hides both the dot and the answer label.
        int newCount = mineController.getCount(applicationContext, 25);
        if (newCount != 0) {
            mineController.setBadgeCount(applicationContext, feedbackDot, newCount);
            feedbackDot.setVisibility(View.VISIBLE);
            ViewUtilController.getInstance().setTextBadge(AppContextHolder.getContext(), feedbackDot, "new", 0, false);
            answerView.setVisibility(View.VISIBLE);
        } else {
            feedbackDot.setVisibility(View.GONE);
            answerView.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新隐私小红点
     */
    private void updatePrivacyDot() {
        try {
            // This method only hides the dot when PrivacyDotController reports that none is
            // needed; it never sets the dot visible. Any exception, such as a missing view, is
            // printed and ignored.
            ImageView ivPrivacyDot = (ImageView) findViewById(R.id.ivPrivacyDot);
            if (!PrivacyDotController.getInstance().needsPrivacyDot()) {
                ivPrivacyDot.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the app share dialog. A null tempShareInfo makes it build a ShareAppDialog from
     * SetShareController's share info, with a chooser that rewrites Sina shares.
     * SocialService.prepare then goes through AspectjUtil.handleSDKInit, and the returned service
     * shows the dialog.
     */
    public void doAppShare(Activity mActivity, ShareAppDialog tempShareInfo) throws Throwable {
        ShareAppDialog shareInfo = tempShareInfo;
        if (shareInfo == null) {
            shareInfo = new ShareAppDialog(mActivity, SetShareController.getInstance().
                    buildShareInfo(), new ShareChooser() {
                @Override
                public BaseShareInfo onChoose(ShareType shareType, BaseShareInfo baseShareInfo) {
                    // Only for Sina is the content swapped for a fixed localized string, with
                    // setPatchTextFrom(false); every other share type passes through unchanged.
                    if (shareType == ShareType.SINA) {
                        baseShareInfo.setPatchTextFrom(false);
                        baseShareInfo.setContent(DynamicLangController.getPluginString(R.string.Seeyou_Mine_SetActivity_string_20));
                    }
                    return baseShareInfo;
                }
            });
        }
        SocialService instance = SocialService.getInstance();
        // The join point records this activity as the caller, the SocialService as the target and
        // mActivity as the argument, the same values prepareShare takes.
        JoinPoint makeJP = Factory.makeJP(prepareJoinPoint, this, instance, mActivity);
        AspectjUtil aspectj = AspectjUtil.aspectOf();
        Object[] eAspectArgs = {this, instance, mActivity, makeJP};
        ((SocialService) aspectj.handleSDKInit(new SetActivityQAspect(eAspectArgs).linkClosureAndJoinPoint(4112))).showShareDialog(shareInfo);
    }

    /**
     * Performs the prepare call itself, SocialService.prepare on the target activity, and returns
     * the prepared service.
     */
    static final SocialService prepareShare(SetActivity setActivity, SocialService socialService, Activity targetActivity, JoinPoint joinPoint) {
        return socialService.prepare(targetActivity);
    }

    /**
     * 应用内扩展刷新操作
     */
    @Override
    public void excuteExtendOperation(int type, Object obj) {
        // ExtendOperationDispatcher calls this; initData registers it and onDestroy removes it.
        // Type -409 is what handleClick dispatches after a feedback tap, so the feedback dot
        // refreshes. Type -1060003 triggers updateSkin, and other types are ignored.
        if (type == -409) {
            refreshFeedbackDot();
        } else if (type == -1060003) {
            updateSkin();
        }
    }

    /**
     * 刷新皮肤状态
     */
    private void refreshSkinState() {
        TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskCallback() {
            @Override
            public Object onExcute() {
                return true;
            }

            @Override
            public void onFinish(Object callDate) {
                // Only a Boolean true hides the skin row; null or any other result shows it.
                if (callDate instanceof Boolean && (Boolean) callDate) {
                    skinLayout.setVisibility(View.GONE);
                } else {
                    skinLayout.setVisibility(View.VISIBLE);
                }

                String pluginString = "";
                // Night mode reads the night skin name and falls back to string_6 when that name
                // is empty.
                if (DataSaverPrefs.getInstance(getApplicationContext()).isNightMode()) {
                    pluginString = DataSaverPrefs.getInstance(getApplicationContext()).getSkinNightName();
                    if (StringUtils.isEmpty(pluginString)) {
                        pluginString = DynamicLangController.getPluginString(R.string.Seeyou_Mine_SetActivity_string_6);
                    }
                } else {
                    pluginString = DataSaverPrefs.getInstance(getApplicationContext()).getSkinName();
                    if (StringUtils.isEmpty(pluginString)) {
                        pluginString = DynamicLangController.getPluginString(R.string.Seeyou_Mine_SetActivity_string_7);
                    }

                    // In day mode the title is blanked when the name equals string_8 or the
                    // string_7 default. For example, an empty stored name becomes string_7 and
                    // then "", so the default skin shows no title.
                    if (DynamicLangController.getPluginString(R.string.Seeyou_Mine_SetActivity_string_8).equals(pluginString) || DynamicLangController.getPluginString(R.string.Seeyou_Mine_SetActivity_string_7).equals(pluginString)) {
                        pluginString = "";
                    }
                }

                skinTitleView.setText(pluginString);
                // refreshSkinDot first shows the stored new-skin flag. loadSkinData may then fetch
                // data and, on success, set the flag and refresh the dot again.
                refreshSkinDot();
                loadSkinData();
            }
        });
    }

    /**
     * 刷新皮肤小红点
     */
    private void refreshSkinDot() {
        // Shows the dot with a "new" text badge while the stored flag is set; handleClick clears
        // the flag when the skin row is tapped.
        if (DataSaverPrefs.getInstance(getApplicationContext()).isAppV60NewSkin()) {
            skinNewDot.setVisibility(View.VISIBLE);
            ViewUtilController.getInstance().setTextBadge(
                    AppContextHolder.getContext(),
                    skinNewDot, "new", 0, false);
        } else {
            skinNewDot.setVisibility(View.GONE);
        }
    }

    private void onPrepareHook() {}

    private void initData() {
        // refreshLockStatus needs lockStatusView and passwordLayout, so initView must run before
        // this method.
        refreshLockStatus();
        ChannelUtil.getChannelId(this);
        findViewById(R.id.baoxiang_name).setVisibility(View.GONE);
        findViewById(R.id.line9).setVisibility(View.GONE);
        // This registration and the ExtendOperationDispatcher one below are both paired with
        // removals in onDestroy.
        PasswordChangeNotifier.getInstance().addListener(this);
        // The left title-bar button gets BackClickListener, which uploads settings and then
        // finishes.
        titleBarCommon.setLeftAndRightClickListeners(new BackClickListener(this), null);
        ExtendOperationDispatcher.getInstance().addListener(this);
        refreshTaobaoAuth();

        // 首日
        if (ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).isCalendarSundayFirst()) {
            firstDayOfWeekView.setText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_SetActivity_string_2));
        } else {
            firstDayOfWeekView.setText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_SetActivity_string_3));
        }
        updateOptionView(calendarValueView, firstDayOfWeekView, calendarLayout);

        // The unit rows start from IntlManager's current labels, and the unit callbacks replace
        // them after a new pick.
        tempUnitView.setText(IntlManager.Companion.getInstance().getTempUnitLabel());
        weightUnitView.setText(IntlManager.Companion.getInstance().getWeightUnitLabel());
        heightUnitView.setText(IntlManager.Companion.getInstance().getHeightUnitLabel());
    }

    /**
     * True when the identify model equals the pregnancy-baby value, when HomePageProtocol reports
     * isMotherB, or when gray pattern is on. The checks run in that order and stop at the first
     * true one.
     */
    private boolean isBabyOrGrayMode() {
        return ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).getIdentifyModelValue()
                == ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).getIdentifyModelValue_PREGNANCY_BABY()
                || ProtocolInterpreter.getDefault().create(HomePageProtocol.class).isMotherB()
                || ProtocolInterpreter.getDefault().create(MineControllerProtocol.class).isOpenGrayPattern();
    }

    /**
     * Starts the login flow through HomePageProtocol. On failure it unchecks the switch, clears
     * the bind flag and shows the unbound labels. On success it sets the flag and shows the bound
     * labels. An exception from startShowLogin is printed and leaves the UI unchanged.
     */
    final void loginForTaobao() {
        try {
            ProtocolInterpreter.getDefault().create(HomePageProtocol.class).startShowLogin(this, new RequestListener() {
                @Override
                public void onFailure(int statusCode, String msg) {
                    taobaoSwitch.setCheck(false);
                    settingManager.setTaobaoBind(false);
                    taobaoAuthStatus.setText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_SetActivity_string_10));
                    taobaoBandView.setText(R.string.un_taobao_auth);
                }

                @Override
                public void onSuccess(int statusCode) {
                    settingManager.setTaobaoBind(true);
                    taobaoAuthStatus.setText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_SetActivity_string_9));
                    taobaoBandView.setText(R.string.taobao_auth_ed);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void refreshTaobaoAuth() {
        // When offline, the last stored bind flag is kept rather than overwritten.
        if (NetworkUtils.isNetworkAvailable(this)) {// 在线时，才能请求接口刷新状态
            settingManager.setTaobaoBind(ProtocolInterpreter.getDefault().create(HomePageProtocol.class).isLogin());
        }
        if (settingManager.isTaobaoBind()) {
            taobaoSwitch.setCheck(true);
            taobaoAuthStatus.setText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_SetActivity_string_9));
            taobaoBandView.setText(R.string.taobao_auth_ed);
        } else {
            taobaoSwitch.setCheck(false);
            taobaoAuthStatus.setText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_SetActivity_string_10));
            taobaoBandView.setText(R.string.un_taobao_auth);
        }
        // The check listener is attached after the setCheck calls above, so restoring the saved
        // state on this first call cannot reach loginForTaobao or logout.
        taobaoSwitch.setOnCheckListener(new SwitchNewButton.OnCheckListener() {

            @Override
            public void onCheckChanged(boolean isCheck) {
                // Turning the switch on starts the login. Turning it off logs out at once and
                // clears the flag, with no confirmation dialog, unlike the row tap handled by
                // TaobaoAuthClickListener.
                if (isCheck) {
                    loginForTaobao();
                } else {
                    //退出登录
                    ProtocolInterpreter.getDefault().create(HomePageProtocol.class).logout(SetActivity.this);
                    SetActivity.this.settingManager.setTaobaoBind(false);
                }
            }
        });
        taobaoAuthLayout.setOnClickListener(new TaobaoAuthClickListener(this));
    }

    /**
     * Looks up every view the later setup steps use. refreshModeSwitch runs last, so it sees the
     * juvenile row's visibility after YouthModelViewModel.bindViews.
     */
    private void initView() {
        titleBarCommon.setTitle(R.string.settings);
        shareLayout = (RelativeLayout) findViewById(R.id.my_rl_share);
        taobaoAuthStatus = (TextView) findViewById(R.id.tv_set_taobaoshouquan);
        taobaoAuthLayout = (LinearLayout) findViewById(R.id.ll_taobao_auth);
        taobaoAuthLayout.setVisibility(View.GONE);// 淘宝授权屏蔽
        currencyView = (TextView) findViewById(R.id.tvCurrency);
        aboutDot = (TextView) findViewById(R.id.tvMiyouDotAbout);
        newMsgView = (TextView) findViewById(R.id.tvNewMsg);
        privacyLayout = (RelativeLayout) findViewById(R.id.rlPrivancy);
        feedbackDot = (TextView) findViewById(R.id.tvNewFeedback);
        feedbackDot.setVisibility(View.GONE);
        taobaoBandView = (TextView) findViewById(R.id.taobao_band);
        answerView = (TextView) findViewById(R.id.tv_answer2);
        // INVISIBLE keeps the answer label's space for now; refreshFeedbackDot later switches it
        // between VISIBLE and GONE.
        answerView.setVisibility(View.INVISIBLE);
        taobaoSwitch = (SwitchNewButton) findViewById(R.id.setTaobaoAccount);
        skinLayout = (RelativeLayout) findViewById(R.id.rlSkinLayout);
        skinNewDot = (TextView) findViewById(R.id.tvSkinNew);
        skinTitleView = (TextView) findViewById(R.id.tvSkinTitle);
        intellectDeviceView = (TextView) findViewById(R.id.tv_intellect_device);
        newMsgView.setText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_SetActivity_string_1));

        firstDayOfWeekView = (TextView) findViewById(R.id.tvFirstDayOfWeek);
        tempUnitView = (TextView) findViewById(R.id.tvtempunit);
        weightUnitView = (TextView) findViewById(R.id.tvWeightUnit);
        heightUnitView = (TextView) findViewById(R.id.tvHeightUnit);
        passwordLayout = findViewById(R.id.set_password);
        passwordLabel = (TextView) findViewById(R.id.tvtempunit);
        lockStatusView = (TextView) findViewById(R.id.tvOFFON);
        calendarLayout = findViewById(R.id.set_calendar);
        calendarValueView = (TextView) findViewById(R.id.tvCalendar);
        juvenileModelLayout = findViewById(R.id.lc_root_juveniles_model);
        mateModelLayout = findViewById(R.id.lc_root_mate_model);
        // applyArrowIcons and applyMirrorIcons each catch their own exceptions, so a missing arrow
        // view cannot stop the rest of initView.
        applyArrowIcons();
        applyMirrorIcons();
        setStatusbarGrayWithTitleBar();
        new YouthModelViewModel(this).bindViews();
        refreshModeSwitch();
    }

    /**
     * Marks each arrow drawable as auto-mirrored so Android flips it in right-to-left layouts. All
     * five share one try block, so the first failure, such as a missing view or drawable, skips
     * every arrow after it.
     */
    private void applyMirrorIcons() {
        try {
            ImageView mImageView2 = (ImageView) findViewById(R.id.ivArrow2);
            mImageView2.getDrawable().setAutoMirrored(true);
            ImageView settings_iv_arr_right1 = (ImageView) findViewById(R.id.settings_iv_arr_right1);
            settings_iv_arr_right1.getDrawable().setAutoMirrored(true);
            ImageView mImageView3 = (ImageView) findViewById(R.id.ivArrow3);
            mImageView3.getDrawable().setAutoMirrored(true);
            ImageView mImageView4 = (ImageView) findViewById(R.id.ivArrow4);
            mImageView4.getDrawable().setAutoMirrored(true);
            ImageView ivArrow6 = (ImageView) findViewById(R.id.ivArrow6);
            ivArrow6.getDrawable().setAutoMirrored(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses two separate try blocks, so a failure in the ivArrow5 and ivArrow10 group does not stop
     * the icon_next_selector group.
     */
    private void applyArrowIcons() {
        try {
            ViewUtilController.setCompoundDrawablesWithBounds(
                    (TextView) findViewById(R.id.ivArrow5), null, null,
                    SkinManager2.getInstance().getDrawable(R.drawable.all_icon_arrow), null);
            ViewUtilController.setCompoundDrawablesWithBounds(
                    (TextView) findViewById(R.id.ivArrow10), null, null,
                    SkinManager2.getInstance().getDrawable(R.drawable.all_icon_arrow), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            ViewUtilController.setCompoundDrawablesWithBounds(
                    (TextView) findViewById(R.id.tvNewMsg), null, null,
                    SkinManager2.getInstance().getDrawable(R.drawable.icon_next_selector), null);
            ViewUtilController.setCompoundDrawablesWithBounds(
                    (TextView) findViewById(R.id.tvCurrency), null, null,
                    SkinManager2.getInstance().getDrawable(R.drawable.icon_next_selector), null);
            ViewUtilController.setCompoundDrawablesWithBounds(
                    (TextView) findViewById(R.id.baoxiang_name), null, null,
                    SkinManager2.getInstance().getDrawable(R.drawable.icon_next_selector), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Most rows share this activity as their listener and are told apart by id in handleClick; the
     * new-message and privacy rows get their own listener classes. Because there is one try block,
     * an exception from any lookup skips the remaining listeners and applyPrivacyVisibility.
     */
    private void setListener() {
        try {
            findViewById(R.id.my_rl_about).setOnClickListener(this);
            findViewById(R.id.set_tv_feedback).setOnClickListener(this);
            findViewById(R.id.baoxiang_name).setOnClickListener(this);
            findViewById(R.id.set_password).setOnClickListener(this);
            findViewById(R.id.tvTataRules).setOnClickListener(this);
            findViewById(R.id.tvCollectedList).setOnClickListener(this);
            findViewById(R.id.tvCollectedThirdList).setOnClickListener(this);
            findViewById(R.id.rl_report).setOnClickListener(this);
            newMsgView.setOnClickListener(new NotifySettingClickListener(this));
            privacyLayout.setOnClickListener(new SecretClickListener(this));
            currencyView.setOnClickListener(this);
            shareLayout.setOnClickListener(this);
            skinLayout.setOnClickListener(this);
            findViewById(R.id.set_calendar).setOnClickListener(this);
            findViewById(R.id.set_temp).setOnClickListener(this);
            findViewById(R.id.set_weight).setOnClickListener(this);
            findViewById(R.id.set_height).setOnClickListener(this);
            findViewById(R.id.linear_permission).setOnClickListener(this);
            findViewById(R.id.linearCache).setOnClickListener(this);
            findViewById(R.id.linear_privancy).setOnClickListener(this);
            applyPrivacyVisibility();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 控制构建隐私开关
     */
    private void applyPrivacyVisibility() {
        // Reads the homepage entry of the app-setting config group. status true shows the privacy
        // row and its divider. false, a missing key (optBoolean gives false) or a null config
        // hides both and gives linear_permission the top-corner background.
        try {
            // 配置格式: {"status":true}
            JSONObject json = ConfigCenterImpl.getInstance().getGroupJson(AppContextHolder.getContext(), "quavolix_app_setting", "homepage");
            if (json != null) {
                if (json.optBoolean("status")) {
                    findViewById(R.id.linear_privancy).setVisibility(View.VISIBLE);
                    findViewById(R.id.line0).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.linear_privancy).setVisibility(View.GONE);
                    findViewById(R.id.line0).setVisibility(View.GONE);
                    findViewById(R.id.linear_permission).setBackground(getResources().getDrawable(R.drawable.rectangle_top_corners_selector));
                }
            } else {
                // 配置获取失败时隐藏隐私设置项
                findViewById(R.id.linear_privancy).setVisibility(View.GONE);
                findViewById(R.id.line0).setVisibility(View.GONE);
                findViewById(R.id.linear_permission).setBackground(getResources().getDrawable(R.drawable.rectangle_top_corners_selector));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_set;
    }

    /**
     * 加载新皮肤数据
     */
    private void loadSkinData() {
        // 宝宝模式下 不做操作
        if (ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).getIdentifyModelValue() == ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).getIdentifyModelValue_PREGNANCY_BABY()) {
            return;
        }

        // The load runs as a background network task. onFinish acts only on success, setting the
        // new-skin flag and refreshing the dot, so a failed load leaves the earlier flag as it
        // was.
        TaskGroupHelper.addTaskForBackgroundNetwork(this, new TaskCallback() {
            @Override
            public Object onExcute() {
                boolean success = ProtocolInterpreter.getDefault().create(ISkinMarketStubApp.class).loadSkinNewData();
                return success;
            }

            @Override
            public void onFinish(Object result) {
                boolean success = (Boolean) result;
                if (success) {
                    DataSaverPrefs.getInstance(getApplicationContext()).setAppV60NewSkin(true);
                    refreshSkinDot();

                }
            }
        });
    }

    /**
     * Overload without the recommendation-data flag, so the is_save_person_recom_data key is left
     * out.
     */
    public static JSONObject getUserSet(Context context) {
        return getUserSet(context, null);
    }

    /**
     * 构建上传的用户设置数据
     *
     * @param context
     * @param isSaveReData 个性化推荐数据是否保存
     */
    public static JSONObject getUserSet(final Context context, @Nullable Boolean isSaveReData) {
        DataSaverPrefs prefs = DataSaverPrefs.getInstance(context);
        JSONObject userSet = new JSONObject();
        try {
            userSet.put("lock_password", prefs.getPassword());
            userSet.put("is_auto_download_image_wifi", prefs.isWifiOn());
            // Sunday-first is sent as 7 and the other start day as 1.
            userSet.put("firstday_of_week", ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).isCalendarSundayFirst() ? 7 : 1);

            // The sound stored under 1002 is mapped by ringtoneIdToValue. A null sound id would
            // throw in the string switch, and the catch below would then return the object without
            // reminder_bell or any later key.
            int value = ringtoneIdToValue(NotificationSoundStore.getInstance().getSound(1002));
            userSet.put("reminder_bell", value);
            userSet.put("is_auto_recom", prefs.isAutoRecommend());
            userSet.put("open_person_recom", prefs.isPersonalRecommendOpen());
            // A null isSaveReData leaves the key out; TRUE or FALSE is written as given.
            if (isSaveReData != null)
                userSet.put("is_save_person_recom_data", isSaveReData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Keys put before an exception stay in the returned object, and the method never returns
        // null.
        return userSet;
    }

    /**
     * Maps the three built-in ringtone ids to 2, 3 and 4 in order. For example,
     * "internalringtone_1003" gives 4, and any other non-null id gives 1.
     */
    private static int ringtoneIdToValue(String qqsound) {
        switch (qqsound) {
            case "internalringtone_1001":
                return 2;
            case "internalringtone_1002":
                return 3;
            case "internalringtone_1003":
                return 4;
            default:
                return 1;
        }
    }

    /**
     * Uploads the current settings only when the user has a non-empty auth token; otherwise it
     * does nothing. The IO task calls getUserSet(mContext) when it runs, so it sends the values as
     * they are then. onBackPressed and BackClickListener.handleBackClick call it.
     */
    public void handleComplete(Context mContext) {
        if (!TextUtils.isEmpty(UserController.getInstance().getAuthToken(mContext))) {
            TaskGroupHelper.addTaskForOtherIoMsg(mContext, false, "", new TaskCallback() {
                @Override
                public Object onExcute() {
                    return ProtocolInterpreter.getDefault().create(MineMainControllerProtocol.class).putUserSet(getUserSet(mContext), mContext);
                }

                @Override
                public void onFinish(Object result) {
                    ((HttpResult) result).isSuccess();
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent mIntent) {
        // Results are forwarded to HomePageProtocol and SocialService so the login and share flows
        // started here get their callbacks. An exception from either is printed and ignored.
        super.onActivityResult(requestCode, resultCode, mIntent);
        try {
            ProtocolInterpreter.getDefault().create(HomePageProtocol.class).onActivityResult(requestCode, resultCode, mIntent);
            SocialService.getInstance().onActivityResult(requestCode, resultCode, mIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // SocialService also receives the new intents delivered to this activity.
        SocialService.getInstance().onNewIntent(intent);
    }

    /**
     * 设置页面
     */
    public static Intent getNotifyIntent(Context context) {
        // FLAG_ACTIVITY_NEW_TASK lets a caller that holds a non-activity context start this
        // screen.
        Intent notifyIntent = new Intent(context, SetActivity.class);
        notifyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return notifyIntent;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {}

    @Override
    public void onPasswordChange() {
        // onPasswordChange and onPasswordSame both relabel the lock row from hasPassword with
        // string_18 or string_19, so either notification leaves the same text.
        if (settingManager.hasPassword()) {
            lockStatusView.setText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_SetActivity_string_18));
        } else {
            lockStatusView.setText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_SetActivity_string_19));
        }
    }

    @Override
    public void onPasswordSame() {
        if (settingManager.hasPassword()) {
            lockStatusView.setText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_SetActivity_string_18));
        } else {
            lockStatusView.setText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_SetActivity_string_19));
        }
    }

    private void refreshLockStatus() {
        if (settingManager.hasPassword()) {
            lockStatusView.setText(DynamicLangController.getPluginString(R.string.lock_unopened));
        } else {
            lockStatusView.setText(DynamicLangController.getPluginString(R.string.lock_opened));
        }

        // Re-lays out the password row after its value text changes.
        updateOptionView(passwordLabel, lockStatusView, passwordLayout);
    }

    @Override
    public void onDestroy() {
        // Removes the listeners that initData registered, so the dispatcher and notifier stop
        // calling this activity once it is destroyed.
        super.onDestroy();
        ExtendOperationDispatcher.getInstance().removeListener(this);
        PasswordChangeNotifier.getInstance().removeListener(this);
    }

    @Override
    public void onClick(View v) {
        try {
            // Packs this activity, the view and a join point into a SetActivityPAspect closure for
            // AspectJFix.aroundOnClick; handleClick takes the same three values. Any Throwable is
            // rethrown unchecked through rethrow.
            JoinPoint makeJP = Factory.makeJP(onClickJoinPoint, this, this, v);
            AspectJFix aspectj = AspectJFix.getInstance();
            Object[] eAspectArgs = {this, v, makeJP};
            aspectj.aroundOnClick(new SetActivityPAspect(eAspectArgs).linkClosureAndJoinPoint(69648));
        } catch (Throwable af) {
            throw rethrow(af);
        }
    }

    /**
     * Dispatches on the tapped view's id, and an id with no branch does nothing. It is declared
     * throws Throwable because the share branch calls doAppShare.
     */
    static final void handleClick(SetActivity setActivity, View v, JoinPoint joinPoint) throws Throwable {
        int id = v.getId();
        if (id == R.id.rlSkinLayout) {
            // The new-skin flag is cleared only on the first tap after it was set, which also
            // hides the dot and posts a BackClickClosure(-1) on EventBus. The statistics event is
            // recorded on every tap.
            if (setActivity.settingManager.isAppV60NewSkin()) {
                setActivity.settingManager.setAppV60NewSkin(false);
                setActivity.skinNewDot.setVisibility(View.GONE);
                EventBus.getDefault().post(new BackClickClosure(-1));
            }
            StatisticsManager.recordEvent(setActivity.getApplicationContext(), "sz-gxzb");

        } else if (id == R.id.tvCurrency) {
            StatisticsManager.recordEvent(setActivity.getApplicationContext(), "sz-ty");
            UiDateHelper.startActivityNewTask(setActivity.getApplicationContext(), CurrencyActivity.class);

        } else if (id == R.id.my_rl_about) {
            StatisticsManager.recordEvent(setActivity.getApplicationContext(), "sz-gymy");
            UiDateHelper.startActivityNewTask(setActivity.getApplicationContext(), AboutActivity.class);

        } else if (id == R.id.set_tv_feedback) {
            StatisticsManager.recordEvent(setActivity.getApplicationContext(), "sz-yjfk");
            EventReporter.getInstance().reportCategoryEvent(setActivity.getApplicationContext(), 52);
            // The reply flag and the 25 status are updated before -409 is dispatched. That
            // dispatch reaches excuteExtendOperation, which re-runs refreshFeedbackDot, and the
            // dot is then set INVISIBLE.
            FeedBackController.getInstance(setActivity.getApplicationContext()).setHasNewReply(setActivity.getApplicationContext(), false);
            IsNewStatus.click(setActivity.getApplicationContext(), 25, true);
            ExtendOperationDispatcher.getInstance().dispatch(-409, "");
            ProtocolInterpreter.getDefault().create(SeeyouToAccountStub.class).toFeedBackWebViewActivity(setActivity.getApplicationContext());
            setActivity.feedbackDot.setVisibility(View.INVISIBLE);

        } else if (id == R.id.baoxiang_name) {
            StatisticsManager.recordEvent(setActivity, "sz-bbx");
            ProtocolInterpreter.getDefault().create(HomePageProtocol.class).startMandatoryActivity(setActivity);

        } else if (id == R.id.set_password) {
            Logger2.infoLegacy("sz-sdmm");
            StatisticsManager.recordEvent(setActivity, "sz-mm");
            StatisticsManager.recordEvent(setActivity.getApplicationContext(), "sz-sdmm");
            UiDateHelper.startActivityNewTask(setActivity.getApplicationContext(), PasswodOFFONActivity.class);

        } else if (id == R.id.my_rl_share) {
            setActivity.doAppShare(setActivity, setActivity.shareInfo);

        } else if (id == R.id.tvTataRules) {
            // Opens the rules page in WebViewActivity with an empty title, so
            // withUseWebTitle(true) shows the page's own title.
            WebViewActivity.enterActivity(setActivity.getApplicationContext(), WebViewParams.newBuilder().withUrl("https://rules.example/users/rules.html").withTitle("").withUseWebTitle(true).withIgnoreNight(false).withRefresh(false).build());

        } else if (id == R.id.set_calendar) {
            List<String> items = new ArrayList<>();
            items.add(DynamicLangController.getPluginString(R.string.Seeyou_Mine_SetActivity_string_2));
            items.add(DynamicLangController.getPluginString(R.string.Seeyou_Mine_SetActivity_string_3));
            // checkedId preselects item 0 for Sunday-first and 1 otherwise, matching the item
            // order above and the index CalendarDayListener reads.
            int checkedId = ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).isCalendarSundayFirst() ? 0 : 1;
            ChooseDateDialog mChooseDateDialog = new ChooseDateDialog(setActivity, items, checkedId);
            mChooseDateDialog.setTitle(DynamicLangController.getPluginString(R.string.set_item_firstOfWeek));
            mChooseDateDialog.setOkListener(new CalendarDayListener(setActivity));
            mChooseDateDialog.show();

        } else if (id == R.id.set_temp) {
            // Each unit row opens SetTempGeneralSelectActivity with its type argument, the current
            // unit from IntlManager and the callback that writes the picked unit back to its row
            // and to IntlManager.
            SetTempGeneralSelectActivity.doIntent(setActivity.getApplicationContext(), 0, IntlManager.Companion.getInstance().getTempUnit(),
                    new TempUnitCallback(setActivity));

        } else if (id == R.id.set_weight) {
            SetTempGeneralSelectActivity.doIntent(setActivity.getApplicationContext(), 1, IntlManager.Companion.getInstance().getWeightUnit(), new WeightUnitCallback(setActivity));

        } else if (id == R.id.set_height) {
            SetTempGeneralSelectActivity.doIntent(setActivity.getApplicationContext(), 2, IntlManager.Companion.getInstance().getHeightUnit(), new HeightUnitCallback(setActivity));

        } else if (id == R.id.linear_permission) {
            setActivity.startActivity(new Intent(setActivity, CheckPermissionActivity.class));

        } else if (id == R.id.linearCache) {
            // clearCache2 catches its own exceptions, so a failed clear does not stop the event
            // being recorded.
            setActivity.clearCache2();
            StatisticsManager.recordEvent(setActivity.getApplicationContext(), "ty-qlhc");

        } else if (id == R.id.linear_privancy) {
            // The privacy URL goes through HostConfig to get the current environment host. It is
            // then wrapped as {"url": ...} JSON and base64url-encoded into the params of a router
            // URI. A JSON or routing failure is printed and ignored.
            String afterActualUrl = HostConfig.applyEnvironmentHost("https://privacy.example/user-settings/privacy");
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("url", afterActualUrl);
                String result = "oblatia:///web/pure?params=" + WebViewUrlUitl.base64UrlEncode(jsonObject.toString());
                Router.getInstance().open(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The WebView cache clear and ImageLoader.pauseAll run at once on the calling thread. The
     * protocol, news and ad-video cache clears run in an IO task with string_16 as its message,
     * and onFinish shows the string_17 toast. Failures inside the task are printed, and the task
     * still returns null.
     */
    private void clearCache2() {
        try {
            WebViewCacheManager.getInstance(getApplicationContext()).clear();
            ImageLoader.getInstance().pauseAll();
            TaskGroupHelper.addTaskForIOMsg(getApplicationContext(), DynamicLangController.getPluginString(R.string.Seeyou_Mine_SetActivity_string_16), new TaskCallback() {
                @Override
                public Object onExcute() {
                    try {
                        ProtocolInterpreter.getDefault().create(MineControllerProtocol.class).clearCache();
                        ProtocolInterpreter.getDefault().create(SeeyouClient2NewsInf.class).clearNewsCache();
                        VideoDownManager.clearADVideoCacheFiles(SetActivity.this, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                public void onFinish(Object result) {
                    ToastUtils2.showToastSafe(SetActivity.this.getApplicationContext(), DynamicLangController.getPluginString(R.string.Seeyou_Mine_SetActivity_string_17));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Settings are uploaded after super.onBackPressed, just as BackClickListener does for the
        // title bar's back button.
        super.onBackPressed();
        handleComplete(this);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWebViewEvent(WebViewEvent event) {}

    /**
     * 控制显示青少年模式、伴侣模式设置开关
     */
    private void refreshModeSwitch() {
        // isVip is true only when ConfigCenterImpl exists, the close_mine_setting_tab flag of
        // mate_tab is off and the user is not the mate master. It alone decides whether the mate
        // row shows.
        boolean isVip;
        if (ConfigCenterImpl.getInstance() != null
                && !ConfigCenterImpl.getInstance().getFlag(
                AppContextHolder.getContext(),
                "quavolix_app_setting",
                "mate_tab",
                "close_mine_setting_tab")) {
            isVip = !AccountMateManager.getInstance().isMateMaster2();
        } else {
            isVip = false;
        }
        if(isVip) {
            mateModelLayout.setVisibility(View.VISIBLE);
        }else {
            mateModelLayout.setVisibility(View.GONE);
        }

        boolean showJuvenile = juvenileModelLayout.getVisibility() == View.VISIBLE;
        boolean showMate = mateModelLayout.getVisibility() == View.VISIBLE;
        View divider = findViewById(R.id.divider_mode_switch);
        // With both rows shown they join into one card: top corners on the juvenile row, bottom
        // corners and no top margin on the mate row, and a visible divider. Otherwise each row
        // gets all corners and the divider is hidden.
        if (showJuvenile && showMate) {
            //同时显示青少年、伴侣
            juvenileModelLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.rectangle_top_corners_selector));
            mateModelLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.rectangle_bottom_corners_selector));
            ViewUtilsKt.setMarginTop(mateModelLayout, 0);
            divider.setVisibility(View.VISIBLE);
        } else {
            //未同时显示时都设置全部圆角
            juvenileModelLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.rectangle_all_corners_selector));
            mateModelLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.rectangle_all_corners_selector));
            divider.setVisibility(View.GONE);
        }
        // The arrow text shows lock_opened in mate mode and lock_unopened otherwise.
        if (AccountMateManager.getInstance().isInMateMode2()) {
            //当前为开启模式
            ((TextView) findViewById(R.id.mate_mode_arrow_text)).setText(R.string.lock_opened);
        } else {
            //当前为关闭模式
            ((TextView) findViewById(R.id.mate_mode_arrow_text)).setText(R.string.lock_unopened);
        }
        // A new MateModeClickListener replaces the previous one on every call, since
        // onMateSetFinishEvent also runs this method.
        mateModelLayout.setOnClickListener(new MateModeClickListener(this));
    }

    /**
     * Runs on the main thread for each SuccessResult event and re-runs refreshModeSwitch, so the
     * mate row's visibility, shape and label follow the new state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMateSetFinishEvent(SuccessResult event) {
        refreshModeSwitch();
    }

    /**
     * Lets onClick throw any Throwable unchecked; it never returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }

}
