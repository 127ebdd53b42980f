package com.velmefen.seeyou.ui.application;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.velmefen.seeyou.R;
import com.velmefen.seeyou.account.util_seeyou.AccountHelper;
import com.velmefen.seeyou.controller.SeeyouLauncher;
import com.velmefen.seeyou.messagein.IMessageinFunction;
import com.velmefen.seeyou.model.ReminderAlarmModel;
import com.velmefen.seeyou.privacypolicy.UserPrivacyPolicyController;
import com.velmefen.seeyou.protocol.Seeyou2ToolStub;
import com.velmefen.seeyou.protocol.stub.calendar.CalendarMineProtocol;
import com.velmefen.seeyou.protocol.stub.calendar.CalendarRouterMainStub;
import com.velmefen.seeyou.receiver.QuavolixWifiReceiver;
import com.velmefen.seeyou.ui.activity.dynamic.DynamicHomeActivity;
import com.velmefen.seeyou.ui.activity.main.SeeyouActivity;
import com.velmefen.seeyou.ui.activity.main.seeyou.EcoTabManager;
import com.velmefen.seeyou.ui.activity.my.coin.MyCoinManager;
import com.velmefen.seeyou.ui.activity.set.password.PasswordActivity;
import com.velmefen.seeyou.ui.activity.user.ContactWayActivity;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.activity.user.controller.UserSyncManager;
import com.velmefen.seeyou.ui.activity.version.VersionController;
import com.velmefen.seeyou.ui.application.usopp.AppStartPrefs;
import com.velmefen.seeyou.ui.dialog.InviteCommentDialog;
import com.velmefen.seeyou.util_seeyou.BbjProtocolWrapper;
import com.velmefen.seeyou.util_seeyou.DataSaverPrefs;
import com.quavolix.calendar.controller.BabyInfoController;
import com.quavolix.calendar.ovulatepaper.PregnancyToolApp;
import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.manager.OpenScreenManager;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.EventsUtils;
import com.quavolix.crsdk.util.UrlUtil;
import com.quavolix.crsdk.util.ViewUtil;
import com.oblatia.app.common.abtest.ABTestManager2;
import com.oblatia.app.common.abtest.ABTestOpenTimes;
import com.oblatia.app.common.event.ShareEvent;
import com.oblatia.app.common.event.ModeChangeEvent;
import com.oblatia.app.common.skin.SkinCallback;
import com.oblatia.app.common.support.AnnaSupport;
import com.oblatia.app.common.util.ImageSizeUtils;
import com.oblatia.dilutions.Router;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.io.FileStorage;
import com.oblatia.framework.io.MmkvStore;
import com.oblatia.framework.meetyouwatcher.WatcherManager2;
import com.oblatia.framework.permission.PermissionCallback;
import com.oblatia.framework.statistics.GaConfig;
import com.oblatia.framework.statistics.GaIntlController;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.statistics.batch.controller.GaBatchOptController;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.abtest.controller.ABTestController;
import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.framework.ui.configcenter.ConfigCenterCallback;
import com.oblatia.framework.ui.configcenter.ConfigCenterImpl;
import com.oblatia.framework.ui.configcenter.ConfigResult;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.http.HostConfig;
import com.oblatia.framework.ui.protocol.IUI;
import com.oblatia.framework.ui.utils.CountryUtils;
import com.oblatia.framework.ui.utils.PermissionUtils;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewBirthdayEvent;
import com.oblatia.framework.ui.webview.WebViewEvent;
import com.oblatia.framework.ui.webview.WebViewParams;
import com.oblatia.framework.ui.webview.intl.H5TemplateIntlController;
import com.oblatia.framework.ui.webview.intl.InitTemplateParams;
import com.oblatia.framework.ui.webview.intl.InitTemplateParamsItem;
import com.oblatia.framework.ui.webview.protocol.model.PageLoadStatistics;
import com.oblatia.framework.util.DateUtils;
import com.oblatia.framework.watcher.BehaviorActivityWatcherController;
import com.oblatia.home.tips.TodayTipsActivity;
import com.oblatia.meetyoucostplugin.Cost;
import com.oblatia.period.base.activity.TorneViaActivity;
import com.oblatia.sdk.common.http.mountain.HttpResult;
import com.oblatia.sdk.common.http.mountain.IQuavolixCall;
import com.oblatia.sdk.common.http.mountain.QuavolixCallback;
import com.oblatia.sdk.common.http.mountain.Mountain;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.CacheUtils;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import java.lang.ref.SoftReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import dagger.ObjectGraph;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import app.AppContextHolder;
import app.FrameworkClient;
import abtest.ABTestEvent;
import appstate.AppBackgroundEvent;
import background.BackgroundHandler;
import callback.ResultCallback;
import invite.InviteCommentEvent;
import mode.ShowingModeChangedEvent;
import profile.UserProfileChangeEvent;
import app.state.WebStatisticsEvent;
import api.endpoints.HttpWhiteListController;

public class ApplicationController {

    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;
    public static final int MODE_THREE = 3;
    public static final int MODE_FOUR = 4;
    public static final int MODE_FIVE = 5;
    public static final int MODE_SIX = 6;

    private static final String VERSION_CODE_FILE = "version_code_file";

    private String logTag = "ApplicationController";

    private static volatile ApplicationController instance;
    private long lastStartTime;
    public static final String FAMILY_NAME = "familyName";//主账号家族id
    public static final String BEHAVIOR = "bechavior";//图片流行为
    private boolean finishedInit;
    private MmkvStore preferences;
    public boolean privacyAgreed = false;
    public static volatile boolean sReadyFlag;
    public static boolean sEnabledFlag;
    private long lastDoorRequestTime;
    private long lastDoorRequestTimeAlt;
    private String oaid;

    private HashMap<String, String> extraMap;

    public ApplicationController() {
        TaskManager.getInstance().submitRunnable("frame-opt", new Runnable() {
            @Override
            public void run() {
                registerEventBus();
            }
        });
    }


    public static ApplicationController getInstance() {
        if (instance == null) {
            synchronized (ApplicationController.class) {
                if (instance == null) {
                    instance = new ApplicationController();
                }
            }
        }
        return instance;
    }

    public void sendGaBatchEvents() {
        try {
            String cloudEvents = ConfigCenterImpl.getInstance().getString(AppContextHolder.getContext(), "apptech", "api", "gabatch");
            if (!StringUtils.isNullOrEmpty(cloudEvents) && cloudEvents.contains(",")) {
                Logger2.info(logTag, "下发ga实时事件：" + cloudEvents);
                String[] events = cloudEvents.split(",");
                for (String event : events) {
                    GaConfig.addIgnoredPath(event);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void requestNotificationPermission(Activity activity) {
        if (Build.VERSION.SDK_INT >= 33 && activity != null
                && !PermissionUtils.hasPermission(activity, "android.permission.POST_NOTIFICATIONS")) {
            String[] permissions = {"android.permission.POST_NOTIFICATIONS"};
            ((VelmefenActivity) activity).requestPermissions(activity, permissions, new PermissionCallback() {
                @Override
                public void onDenied(String permission) {
                }

                @Override
                public void onGranted() {
                }
            });
        }
    }

    public void reportUserInfo() {
        try {
            Logger2.info(logTag, "==>handleReportUserInfoEveryLaunch");
            String URL = HostConfig.applyEnvironmentHost(HostConfig.getUsersHostAlt());
            JSONObject jsonParams = new JSONObject();
            jsonParams.put("lang", "" + ProtocolInterpreter.getDefault().create(IUI.class).getLang());
            jsonParams.put("zone", TimeZone.getDefault().getRawOffset() / 1000);
            Mountain.newInstance(URL, null)
                    .createRequestBuilder()
                    .method("PUT")
                    .path("/v2/user_extra_info")
                    .setBody(jsonParams.toString())
                    .build()
                    .enqueue(new QuavolixCallback() {
                        @Override
                        public void onFailure(IQuavolixCall call, Throwable e) {
                            Logger2.error(logTag, "handleReportUserInfoEveryLaunch onFailure ");
                        }

                        @Override
                        public void onResponse(IQuavolixCall call, HttpResult response) {
                            try {
                                Logger2.info(logTag, "handleReportUserInfoEveryLaunch response.code:" + response.code);
                                String responseBody = response.getRawResponse().bodyString();
                                JSONObject rootJson = new JSONObject(responseBody);
                                JSONObject rspJson = rootJson.optJSONObject("data");
                                String uregion = rspJson.optString("uregion");
                                if (!StringUtils.isNullOrEmpty(uregion)) {
                                    saveRegion(uregion);
                                }
                                String country = rspJson.optString("country");
                                if (!StringUtils.isNullOrEmpty(country)) {
                                    CountryUtils.setRegCountry(country);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private boolean isHuaweiSpecialDevice() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (Build.MANUFACTURER.equalsIgnoreCase("HUAWEI")) {
                String model = Build.MODEL;
                if (model.equalsIgnoreCase("RLI-AN00")
                        || model.equalsIgnoreCase("RLI-AN00")
                        || model.equalsIgnoreCase("RLI-N29")
                        || model.equalsIgnoreCase("TAH-AN00")
                        || model.equalsIgnoreCase("TAH-AN00")) {
                    return true;
                }
            }
        }
        return false;
    }


    public static boolean isFirstStart(Context context) {
        return AppStartPrefs.getInstance().isFirstTimeApp(context);
    }

    public static void setFirstStart(Context context, boolean firstStart) {
        Logger2.info("XXX", "XXX setFristStart:" + firstStart);
        AppStartPrefs.getInstance().setFirstTimeApp(context, firstStart);
    }

    public static boolean isNougatOrAbove() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return true;
        }
        return false;
    }

    private boolean canRequestDoor() {
        try {
            long currentTime = System.currentTimeMillis();
            long inteval = currentTime - lastDoorRequestTime;
            Logger2.debug(logTag, "==>canRequestDoor inteval:" + inteval + "==>lastRequestTime:" + lastDoorRequestTime);
            boolean canRequest = false;
            if (lastDoorRequestTime == 0 || (lastDoorRequestTime > 0 && inteval > 60 * 60 * 1000)) {
                canRequest = true;
            }
            if (canRequest) {
                lastDoorRequestTime = System.currentTimeMillis();
            }
            return canRequest;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    private boolean canRequestDoorAlt() {
        try {
            long currentTime = System.currentTimeMillis();
            long inteval = currentTime - lastDoorRequestTimeAlt;
            Logger2.debug(logTag, "==>canRequestDoor inteval:" + inteval + "==>lastRequestTime:" + lastDoorRequestTimeAlt);
            boolean canRequest = false;
            if (lastDoorRequestTimeAlt == 0 || (lastDoorRequestTimeAlt > 0 && inteval > 60 * 60 * 1000)) {
                canRequest = true;
            }
            if (canRequest) {
                lastDoorRequestTimeAlt = System.currentTimeMillis();
            }
            return canRequest;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    private void initConfigCenter() {
        if (!ConfigManager.getInstance(AppContextHolder.getContext()).isProduct()) {
            ConfigCenterImpl.getInstance().addProject("pk");
            ConfigCenterImpl.getInstance().addProject("example_project");
        }
        ConfigCenterImpl.getInstance().addProject("quavolix_app_setting");
        ConfigCenterImpl.getInstance().addProject("security");
        ConfigCenterImpl.getInstance().addProject("apptech");
        ConfigCenterImpl.getInstance().addProject("web_template");
        ConfigCenterImpl.getInstance().addProject("subscription_plan");
        ConfigCenterImpl.getInstance().addProject("community_config");
        //初始化激励广告配置
        ConfigCenterImpl.getInstance().addProject("rewarded_video");
        //初始化女性健康配置
        ConfigCenterImpl.getInstance().addProject("female_health");
        ConfigCenterImpl.getInstance().fetchProjects(AppContextHolder.getContext(), new ConfigCenterCallback() {
            @Override
            public void onResult(@Nullable ConfigResult error) {
                Logger2.info(logTag, "==>initCenterConfigSDK init callback!");
                new EcoTabManager().onDetach();
                TaskManager.getInstance().submitRunnable("h5template", new Runnable() {
                    @Override
                    public void run() {
                        HttpWhiteListController.INSTANCE.loadWhiteListFromConfig();
                        InitTemplateParamsItem mtdiscount = new InitTemplateParamsItem();
                        mtdiscount.setInner_mywtb_name("mywtb_name=mtdiscounts");
                        mtdiscount.setInner_src("https://static.example/ctrm-mtdiscounts/mtdiscounts-1651114676899.zip");
                        mtdiscount.setInnerTemplateFileName("mtdiscounts-1651114676899.zip");
                        InitTemplateParamsItem mywtb = new InitTemplateParamsItem();
                        mywtb.setInner_mywtb_name("mywtb_name=news");
                        mywtb.setInner_src("https://static.example/ctrm-news/news-1669362127851.zip");
                        mywtb.setInnerTemplateFileName("news-1669362127851.zip");
                        InitTemplateParams params = new InitTemplateParams();
                        params.add(mtdiscount);
                        params.add(mywtb);
                        H5TemplateIntlController.INSTANCE.init(AppContextHolder.getContext(), params);
                        sendGaBatchEvents();
                    }
                });
            }
        });
        Logger2.info(logTag, "==>initCenterConfigSDK done");
    }

    public void requestInitData(final boolean reload, int type, final ResultCallback callback) {
        if (AccountHelper.getInstance(AppContextHolder.getContext()).isUseLocalAbData()) {
            initConfigCenter();
            if (callback != null) {
                callback.onResult(null);
            }
            return;
        }
        if (reload || canRequestDoor()) {
            final Context mContext = SeeyouApplication.getContext();
            try {
                TaskGroupHelper.addTask(mContext, new TaskGroupHelper.TaskCallback() {
                    @Override
                    public Object onExcute() {
                        com.oblatia.sdk.common.http.HttpResult result = null;
                        HashMap<String, String> extra = new HashMap<>();
                        Long fdate = ABTestOpenTimes.getFirstOpenTime();
                        Long ldate = ABTestOpenTimes.getLastOpenTime();
                        Long yldate = ABTestOpenTimes.getYesterdayOpenTime();
                        Long switchmodeTime = ABTestOpenTimes.getSwitchModeTime();

                        String birthday = AccountHelper.getInstance(mContext).getBirthday();
                        if (!TextUtils.isEmpty(birthday)) {
                            Date mDate = new Date(System.currentTimeMillis());
                            int currentYear = mDate.getYear();
                            Calendar c = DateUtils.parseDate(birthday);
                            if (null != c) {
                                extra.put("age", (currentYear - c.getTime().getYear()) + "");
                            }
                        } else {
                            extra.put("age", "0");
                        }

                        long baby_out_birthday = DataSaverPrefs.getInstance(AppContextHolder.getContext()).getBabyOutBirthday2();//新生儿出生
                        if (baby_out_birthday > 0) {

                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                            String baby_out_date = sdf.format(new Date(baby_out_birthday));
                            if (!StringUtils.isNullOrEmpty(baby_out_date)) {
                                extra.put("babyAge", baby_out_date);
                            }
                        }


                        CalendarMineProtocol mineProtocol = ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class);
                        Calendar yuchanCalendar = mineProtocol.getPregnancyYuchanTime();
                        if (yuchanCalendar != null) {

                            Date yuchanDate = yuchanCalendar.getTime();
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                            String mPregnancyDateStr = sdf.format(yuchanDate);
                            if (!StringUtils.isNullOrEmpty(mPregnancyDateStr)) {
                                extra.put("expectingDate", mPregnancyDateStr);
                            }
                        }

                        extra.put("firstOpenTime", fdate == -1 ? "0" : fdate / 1000 + "");
                        extra.put("lastOpenTime", ldate == -1 ? "0" : ldate / 1000 + "");
                        extra.put("yesterdayOpenTime", yldate == -1 ? "0" : yldate / 1000 + "");
                        extra.put("switchModeTime", switchmodeTime == -1 ? "0" : switchmodeTime / 1000 + "");
                        int babyCount = BabyInfoController.getInstance().getBabyList().size();
                        if (babyCount > 0) {
                            extra.put("babyCount", String.valueOf(babyCount));
                        }

                        result = ABTestController.getInstance(mContext).requestABTestInit(extra.size() <= 0 ? null : extra);
                        if (result != null && result.getResult() != null) {
                            String resultStr = result.getResult().toString();
                            try {
                                JSONObject jsonObject = new JSONObject(resultStr);
                                String data = jsonObject.optString("data");
                                if (TextUtils.isEmpty(data)) {
                                    ABTestManager2.clear(mContext);
                                } else {
                                    ABTestManager2.save(mContext, data);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        EventBus.getDefault().post(new ABTestEvent());
                        return result;
                    }

                    @Override
                    public void onFinish(Object result) {
                        if (callback != null) {
                            callback.onResult(null);
                        }
                        initConfigCenter();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (callback != null) {
                callback.onResult(null);
            }
        }

    }

    private List<String> getBeanModuleNames() {
        List<String> modules = new ArrayList<>();
        modules.add("com.velmefen.seeyou.ui.application.BeanModule");
        modules.add("com.quavolix.calendar.app.BeanModule");
        modules.add("com.quavolix.calendar.ovulatepaper.entity.ToolBeanModule");
        modules.add("com.oblatia.pregnancy.weekchange.BeanModule");
        modules.add("com.oblatia.yunyu.babyweek.BeanModule");

        return modules;
    }

    /**
     * 通过class.forname方式，查找BeanModule对象,实例化后，加入到beans中
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected List<Object> createBeanModules() throws ClassNotFoundException {
        List<Object> modules = new ArrayList<>();
        try {
            for (String moduleName : getBeanModuleNames()) {
                Class<?> clazz = Class.forName(moduleName);
                Constructor constructor = clazz.getConstructor(new Class[]{Context.class});
                if (constructor == null) {
                    throw new RuntimeException(moduleName + DynamicLangController.getPluginString(R.string.app_ApplicationController_string_1));
                } else {
                    Object object = constructor.newInstance(AppContextHolder.getContext());
                    modules.add(object);
                }
            }
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        return modules;
    }

    /**
     * 用 getBeanModuleNames 的全部 BeanModule 建一张对象图，交给 SeeyouInjector 与备孕工具模块
     */
    public void initDagger(Context context) {
        try {
            ObjectGraph objectGraph = ObjectGraph.create(createBeanModules().toArray());
            SeeyouInjector.getInstance().init(objectGraph);
            objectGraph.get(PregnancyToolApp.class).init(context, objectGraph);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void handleShareEvent(Context context, ShareEvent event) {
        int productId = MyCoinManager.getInstance().getProductId(context);
        int taskId = MyCoinManager.getInstance().getCurrencyTaskId(context);
        if (event.getShareType() == 3) {
            MyCoinManager.getInstance().putQqShareSuccess(context, false);
        }
        if (event.getShareType() == 1) {
            MyCoinManager.getInstance().putWeiboShareSuccess(context, false);
        }
        if (event.getShareType() == 5) {
            MyCoinManager.getInstance().putWxFriendShareSuccess(context, false);
        }
        MyCoinManager.getInstance().reportShare(context, productId, taskId, new MyCoinManager.ShareSuccessCallback() {
            @Override
            public void onSuccess() {
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserProfileChangeEvent(UserProfileChangeEvent event) {
        UserSyncManager.getInstance().syncUser();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWebViewEvent(WebViewEvent event) {
        if (event.type == 11) {
            boolean isBackToMain = AnnaSupport.getInstance().isBackToMain();
            if (isBackToMain) {//从首页打开web，再回到首页
                SeeyouLauncher.startSeeyouActivity(AppContextHolder.getContext());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWebViewStatisticsEvent(WebStatisticsEvent event) {
        EventsUtils.webStatisticsEventProcess(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareEvent(ShareEvent event) {
        handleShareEvent(AppContextHolder.getContext(), event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppBackgroundEvent(AppBackgroundEvent event) {
        BackgroundHandler.getInstance().handleBackground();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModeChangeEvent(ModeChangeEvent event) {
        handleModeChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowingModeMayChangedEvent(ShowingModeChangedEvent event) {
        handleModeChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWebViewBirthdayEvent(WebViewBirthdayEvent event) {
        if (event == null) {
            return;
        }
        DataSaverPrefs.getInstance(AppContextHolder.getContext()).saveBirthday(event.attr_txt);
    }

    // 是否已隐藏BBJ悬浮球
    private boolean bbjFloatBallHidden = false;

    private void handleModeChanged() {
        Logger2.debug(logTag, "handleModeOrShowingModeChanged, showingMode = %1$d, hasSetBBJFloatBallInvisible: %2$s", 0, bbjFloatBallHidden);
        BbjProtocolWrapper.start();
        if (bbjFloatBallHidden) {
            BbjProtocolWrapper.setFloatBallVisible(true);
            bbjFloatBallHidden = false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInviteCommentEvent(InviteCommentEvent event) {
        try {
            Activity mCurrentActivity = WatcherManager2.getInstance().getActivityWatcher().getCurrentActivity();
            new InviteCommentDialog(mCurrentActivity, event.entrySource).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    public void saveOaid() {
        try {
            oaid = FileStorage.getString("oaid", AppContextHolder.getContext());
            if (!StringUtils.isNullOrEmpty(oaid)) {
                FrameworkClient.getInstance().setOaid(oaid);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean enabled = true;
    private boolean appUIVisible = false;

    public boolean isFinishedInit() {
        return finishedInit;
    }

    public void setFinishedInit() {
        this.finishedInit = true;
    }

    public synchronized MmkvStore getPreferences() {
        if (this.preferences == null) {
            this.preferences = new MmkvStore(AppContextHolder.getContext(), "app_controller_sp", false);
        }
        return this.preferences;
    }

    public boolean isAppUIVisible(Context context) {
        return this.appUIVisible;
    }

    /**
     * When the main screen pauses, the period home is told (-106000600) only while the app's UI
     * is still visible, i.e. another screen of the app comes up.
     */
    public boolean needPauseNotify(Context context) {
        return isAppUIVisible(context);
    }

    public void setAppUIVisible2(boolean appUIVisible) {
        this.appUIVisible = appUIVisible;
        AnnaSupport.getInstance().setAppUIVisible(appUIVisible);
    }

    private List<ReminderAlarmModel> reminderAlarms = new ArrayList<>();

    int unreadCount = 0;

    public boolean isShuoshuoDynamicOpen(Context context) {
        return FileStorage.getBoolean(context, "shuoshuo_dynamic_open_" + UserController.getInstance().getLatestTimestamp(context.getApplicationContext()), true);
    }

    public void setShuoshuoDynamicOpen(Context context, boolean shuoshuoDynamicOpen) {
        FileStorage.putBoolean(context, "shuoshuo_dynamic_open_" + UserController.getInstance().getLatestTimestamp(context.getApplicationContext()), shuoshuoDynamicOpen);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean shouldShowGuide(Context mContext) {
        try {
            if (ApplicationController.isFirstStart(mContext)) {
                if (VersionController.getInstance().isNewVersion(mContext)) {
                    return true;
                }
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    public int checkStartType(Context context) {
        if (isFirstStart(context)) {
            privacyAgreed = true;
            if (VersionController.getInstance().isNewVersion(context)) {
                return 2;
            }
            UserPrivacyPolicyController.getInstance().setFirstStart(true);
            return 3;
        }
        return 1;
    }

    public void handleLaunch(Context context, boolean flag) {
    }

    /**
     * 应用是否进入后台
     */
    public boolean isAppInBackground(Context context) {
        return FileStorage.getBoolean(context.getApplicationContext(), "app_in_bg", false);
    }

    /**
     * 设置应用进入后台
     */
    public void setAppInBackground(Context context, boolean isApp) {
        FileStorage.putBoolean(context.getApplicationContext(), "app_in_bg", isApp);
    }

    /**
     * 当前是否在消息中心界面
     */
    public boolean isInMessagePage() {
        return AppStartPrefs.getInstance().getBooleanLegacy(AppContextHolder.getContext(), "app_in_msg_page_");
    }

    public void setInMessagePage(boolean inMessagePage) {
        try {
            AppStartPrefs.getInstance().setBooleanLegacy("app_in_msg_page_", inMessagePage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 默认展示绑定app浮层
     */
    public boolean shouldShowBindApp(Context mContext) {
        return AppStartPrefs.getInstance().getBooleanFromAppContext(mContext.getApplicationContext(),
                "show_bind_app_" + UserController.getInstance().getLatestTimestamp(mContext.getApplicationContext()));
    }

    /**
     * 设置绑定app浮层状态
     */
    public void setShouldShowBindApp(Context mContext, boolean shouldShow) {
        AppStartPrefs.getInstance().setBooleanFromAppContext("show_bind_app_" + UserController.getInstance().getLatestTimestamp(mContext.getApplicationContext()), shouldShow);
    }

    public boolean getFileFlag(Context context, String key) {

        return FileStorage.getBoolean(context.getApplicationContext(), key + "_fifle", false);
    }

    public void setFileFlag(Context context, String key, boolean flag) {

        FileStorage.putBoolean(context.getApplicationContext(), key + "_fifle", flag);
    }

    public void addExtra(String key) {
        if (extraMap == null) {
            extraMap = new HashMap<>();
        }
        extraMap.put(key, key);
    }

    public boolean hasExtra(String key) {
        HashMap<String, String> map = extraMap;
        if (map != null) {
            return map.containsKey(key);
        }
        return false;
    }

    public void finishAllAndExit() {
        try {
            List<SoftReference<Activity>> activities = WatcherManager2.getInstance().getActivityWatcher().getActivities();
            if ((activities != null) && activities.size() > 0) {
                for (SoftReference<Activity> reference : activities) {
                    Activity activity = reference.get();
                    if (activity == null) continue;
                    if (!activity.isFinishing()) {
                        activity.finish();
                    }
                }
            }
            exitApp(null, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void syncSkinSettings(Context context) {
        DataSaverPrefs.getInstance(context).setNightMode(AnnaSupport.getInstance().getIsNightMode(context));
        DataSaverPrefs.getInstance(context).setNightSkinApkName(AnnaSupport.getInstance().getNightSkinApkName(context));
        DataSaverPrefs.getInstance(context).setSkinApkName(AnnaSupport.getInstance().getSkinApkName(context));
        DataSaverPrefs.getInstance(context).setSkinPackageName(AnnaSupport.getInstance().getSkinPackageName(context));
        DataSaverPrefs.getInstance(context).setSkinName(AnnaSupport.getInstance().getSkinName(context));
        DataSaverPrefs.getInstance(context).setSkinNightName(AnnaSupport.getInstance().getSkinNightName(context));
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void refreshUnreadCount(TorneViaActivity activity, boolean refresh) {
        try {
            initExcludedActivities();
            if (refresh) {
                ProtocolInterpreter.getDefault().create(IMessageinFunction.class)
                        .getUnreadMsgCount(new UnreadCountCallback(this, activity));
            } else if (unreadCount > 0) {
                if (isNotExcludedActivity(activity)) {
                    activity.hideMessageBox();
                    return;
                }
                activity.showMessageBox(unreadCount);
            } else {
                activity.hideMessageBox();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideMessageBox(TorneViaActivity activity) {
        try {
            activity.hideMessageBox();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void backToHome(final Activity activity) {
        try {
            Intent intentHome = new Intent();
            intentHome.setAction("android.intent.action.MAIN");
            intentHome.addCategory(Intent.CATEGORY_HOME);
            activity.startActivity(intentHome);

            //主动上传ga批量日志
            if (!GaBatchOptController.getInstance().isBatchDisabled(AppContextHolder.getContext())) {
                GaBatchOptController.getInstance().triggerUpload();
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (activity != null) {
                            activity.finish();
                        }
                        //关闭其余堆栈中的activity
                        try {
                            List<SoftReference<Activity>> activityList = WatcherManager2.getInstance().getActivityWatcher().getActivities();
                            if (activityList != null) {
                                Logger2.info(logTag, "剩余的activity数量为：" + activityList.size());
                                for (SoftReference<Activity> softReferenceActivity : activityList) {
                                    Activity nActivity = softReferenceActivity.get();
                                    if (nActivity == null) continue;
                                    if (!nActivity.isFinishing()) {
                                        nActivity.finish();
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        getInstance().exitApp(activity, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 500);
            goingHome = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void exitApp(final Activity activity, boolean killProcess) {
        try {
            BehaviorActivityWatcherController.getInstance().setSkipBackground(false);
            ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).savePeriodRecordDataCount();
            ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).destroy(AppContextHolder.getContext());
            ProtocolInterpreter.getDefault().create(IMessageinFunction.class).saveSynData();
            getInstance().setAppInBackground(AppContextHolder.getContext(), true);
            ProtocolInterpreter.getDefault().create(IMessageinFunction.class).logout();
            ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).clear();
            if (activity != null) {
                ProtocolInterpreter.getDefault().create(Seeyou2ToolStub.class).stopFloatLayer(activity);
                ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).stopPuruFloat();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Logger2.info(logTag, "GaTemp killprocess");
            if (isHuaweiSpecialDevice() && !killProcess) {
                return;
            }
            if (UserPrivacyPolicyController.getInstance().isAcceptFirstStart()) {
                if (activity != null) {
                    StatisticsManager.reportExit(activity);
                } else {
                    StatisticsManager.reportExit(AppContextHolder.getContext());
                }
            }
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Cost
    public void trackCostEnd() {

    }

    @Cost
    public void trackStartupCost() {

    }


    public void reportExtraEvent(String actionName, Map<String, Object> extra) {
    }

    public boolean isNotExcludedActivity(Activity activity) {
        if (excludedActivities == null || excludedActivities.size() == 0) {
            return true;
        }
        String name = activity.getClass().getName();
        for (String excludeName : excludedActivities) {
            if (excludeName.equalsIgnoreCase(name)) {
                return false;
            }
        }
        return true;
    }

    public void exitToHome(final Activity activity) {
        backToHome(activity);
    }

    public void registerWifiReceiver() {
        try {
            QuavolixWifiReceiver receiver = new QuavolixWifiReceiver(AppContextHolder.getApplication());
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            filter.setPriority(Integer.MAX_VALUE);
            if (Build.VERSION.SDK_INT >= 33) {
                AppContextHolder.getContext().registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
            } else {
                AppContextHolder.getContext().registerReceiver(receiver, filter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private List<String> lockExemptActivities = new ArrayList<>();

    public List<String> getLockExemptActivities() {
        if (lockExemptActivities.size() > 0) {
            return lockExemptActivities;
        }
        lockExemptActivities.add("com.velmefen.seeyou.ui.activity.set.password.PasswordActivity");//加锁界面
        lockExemptActivities.add("com.quavolix.crsdk.CRActivity");
        lockExemptActivities.add("com.velmefen.seeyou.ui.activity.main.guide.GuideActivity");//新手引导
        lockExemptActivities.add("com.velmefen.seeyou.ui.activity.main.identify.IDentifyActivity");
        lockExemptActivities.add("com.velmefen.seeyou.ui.activity.user.login.LoginActivity");//登录
        lockExemptActivities.add("com.velmefen.seeyou.ui.activity.user.register.RegisterActivity");
        return lockExemptActivities;
    }

    public void postAppStartStatistics(boolean isSunCall) {
        if (System.currentTimeMillis() - lastStartTime < 1000) {
            return;
        }
        if (isSunCall) {
            CRController.getInstance().postStatics((CRModel) null, ACTION.APP_START_SECOND);
        } else {
            CRController.getInstance().postStatics((CRModel) null, ACTION.APP_START_FIRST);
        }
        lastStartTime = System.currentTimeMillis();
    }

    public boolean isLockExempt(String className) {
        for (String lockExempt : getLockExemptActivities()) {
            if (className.equals(lockExempt)) {
                return true;
            }
        }
        return false;
    }

    private List<String> excludedActivities = new ArrayList<>();

    public void initExcludedActivities() {
        if (excludedActivities.size() > 0) {
            return;
        }
        excludedActivities.add(TodayTipsActivity.class.getName());//今日提示
        excludedActivities.add(DynamicHomeActivity.class.getName());
        excludedActivities.add(SeeyouActivity.class.getName());
    }

    public boolean isOpenScreenFullName(String activityName) {

        if (StringUtils.isNullOrEmpty(activityName)) {
            return false;
        }
        return activityName.equals(OpenScreenManager.getOpenScreenFullName());
    }

    public boolean isOpenScreenSimpleName(String activityName) {
        if (StringUtils.isNullOrEmpty(activityName)) {
            return false;
        }
        return activityName.equals(OpenScreenManager.getOpenScreenSimpleName());
    }

    public boolean hasVersionCode53(Context context) {
        try {
            List<Integer> versionCodes = getVersionCodes(context);
            for (int versionCode : versionCodes) {
                if (versionCode == 53) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private List<Integer> getVersionCodes(Context context) {
        List<Integer> versionCodes = new ArrayList<>();
        try {
            versionCodes = (List<Integer>) CacheUtils.readObject(context, VERSION_CODE_FILE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCodes;
    }

    public void reportExitEvent(String essearch_id, int resultCode, String message, int exitStatue) {
        try {
            HashMap<String, Object> map = new HashMap<>();
            map.put("action", 2);
            JSONObject json = new JSONObject();
            json.put("exit_type", exitStatue);
            json.put("exit_uid", UserController.getInstance().getLatestTimestamp(AppContextHolder.getContext()));
            if (resultCode > 0) {
                json.put("code", resultCode);
            }
            if (!StringUtils.isNullOrEmpty(message)) {
                json.put("message", message);
            }
            if (!StringUtils.isNullOrEmpty(essearch_id)) {
                json.put("url", essearch_id);
            }
            map.put("public_type", json);
            map.put("event", "dlgq_smtz");
            GaIntlController.INSTANCE.onEvent("/event", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public boolean isGoingHome() {
        return goingHome;
    }

    private boolean goingHome = false;

    public void openH5Page(String resultUrl) {
        Intent intent = buildLaunchIntent(resultUrl);
        AppContextHolder.getContext().startActivity(intent);
    }

    public boolean registerAlarm(Context appContext, String sKey, Calendar eventDate, long intervalInMillis, String strReminderTitle, boolean bInternal, long nSubId, String libraryName) {
        Logger2.error("QuavoLixService", "registerAlarmInService");
        return false;
    }

    public void saveRegion(String uregion) {
        AccountHelper.getInstance(AppContextHolder.getContext()).setUregion(uregion);
    }

    public String getUregion() {
        return AccountHelper.getInstance(AppContextHolder.getContext()).getUregion();
    }

    public void syncUserProfile() {
        UserSyncManager.getInstance().syncUser();
    }

    public int getPeriodCycle(Context context, DataSaverPrefs prefs) {
        return getPeriodCycle(context, prefs, true);
    }

    public int getPeriodCycle(Context context, DataSaverPrefs prefs, boolean refresh) {
        return ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getPeriodCicle(refresh);
    }

    public Intent buildLaunchIntent(String urlStr) {
        String h5Url = FileStorage.getString("address_h5_url", AppContextHolder.getContext());
        if (StringUtils.isEmpty(h5Url)) {
            Intent contactWayIntent = ContactWayActivity.getNotifyIntent(AppContextHolder.getContext());
            if (StringUtils.isNotEmpty(urlStr)) {
                contactWayIntent.putExtra("uri-call-param", urlStr);
            }
            return contactWayIntent;
        }
        if (StringUtils.isEmpty(urlStr)) {
            h5Url = ImageSizeUtils.appendParam(h5Url, "fromNative", "1");
        }
        WebViewParams params = WebViewParams.newBuilder().withUrl(h5Url).withUseWebTitle(true).build();
        Intent intent = WebViewActivity.getIntent(AppContextHolder.getContext(), params);
        return intent;
    }

    /**
     * 处理开屏广告点击跳转
     */
    @Cost
    public void handleSplashAdClick(final Context context, CRModel model, final boolean skipJump, boolean finishAfterJump) {
        try {
            int type = model.type;
            int attrId = StringUtils.parseInt(model.attr_id);
            String attrText = model.attr_text;
            final GlobalJumpModel jumpModel = new GlobalJumpModel();
            jumpModel.type = type;
            jumpModel.forum_id = StringUtils.parseInt(model.attr_id);
            jumpModel.topic_id = StringUtils.parseInt(model.attr_id);
            boolean shouldFinish = false;
            jumpModel.bInAddCircle = false;
            jumpModel.user_id = StringUtils.parseInt(model.attr_id);
            jumpModel.skin_id = StringUtils.parseInt(model.attr_id);
            jumpModel.id = StringUtils.parseInt(model.attr_id);
            jumpModel.attr_text = attrText;
            jumpModel.attr_id = attrId;
            jumpModel.bFromNotify = false;
            jumpModel.bInAddCircle = false;
            jumpModel.bSendCountToServer = model.bSendToServer;
            jumpModel.send_count_to_server_id = model.id;
            jumpModel.source = "Splash";
            jumpModel.url = attrText;
            jumpModel.share_title = model.getShare_title();
            jumpModel.share_content = model.getShare_content();
            jumpModel.share_url = model.getShare_url();
            jumpModel.share_picture = model.getShare_picture();
            jumpModel.handleFixAttrIdAndAttrText();
            PageLoadStatistics statistics = new PageLoadStatistics();
            jumpModel.pageLoad = statistics;
            statistics.position = model.position;
            Integer ordinal = model.ordinal;
            if (ordinal != null) {
                statistics.ordinal = ordinal;
            }
            PageLoadStatistics pageLoad = jumpModel.pageLoad;
            pageLoad.planid = model.planid;
            pageLoad.extraparam = model.extraparam;
            jumpModel.is_cool = model.is_cool;
            jumpModel.uri = model.scheme_uri;
            final boolean isThirdParty = model.isThirdPartySDK();
            Intent intent = null;
            if (!isThirdParty && !model.isHWDownLoadService()) {
                if (model.isDelayDeeplinkEnable(AppContextHolder.getContext())) {
                    ViewUtil.clickAd(AppContextHolder.getContext(), model, false);
                } else {
                    ViewUtil.checkDeepLinkTrackFailure(AppContextHolder.getContext(), model);
                    if (!skipJump) {
                        if (TextUtils.isEmpty(jumpModel.uri)) {
                            intent = GlobalJumpManager.getInstance().getJumpIntent(AppContextHolder.getContext(), jumpModel, null);
                        } else {
                            String uri = jumpModel.uri;
                            PageLoadStatistics uriPageLoad = jumpModel.pageLoad;
                            if (uriPageLoad != null) {
                                uri = UrlUtil.transformAdUri(uri, uriPageLoad);
                            }
                            if (!TextUtils.isEmpty(uri)) {
                                Router.getInstance().run(uri);
                            }
                        }
                    }
                }
            }
            if (!DataSaverPrefs.getInstance(context.getApplicationContext()).isPasswordEmpty() && finishAfterJump) {
                final Intent jumpIntent = intent;
                PasswordActivity.doIntent(context.getApplicationContext(), true, false, null, new SkinCallback() {
                    @Override
                    public void onNitifation(Object o) {
                        try {
                            if (context instanceof Activity) {
                                if (jumpModel.type == 3) {
                                    SeeyouLauncher.startSeeyouActivity(AppContextHolder.getContext());
                                }
                                ((Activity) context).finish();
                            }
                            if (!isThirdParty && !skipJump) {
                                GlobalJumpManager.getInstance().startIntentSafely(context, jumpIntent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                if (finishAfterJump && context instanceof Activity) {
                    if (jumpModel.type == 3) {
                        SeeyouLauncher.startSeeyouActivity(AppContextHolder.getContext());
                    }
                    shouldFinish = true;
                }
                if (!isThirdParty && !skipJump) {
                    GlobalJumpManager.getInstance().startIntentSafely(context, intent);
                }
                if (shouldFinish) {
                    ((Activity) context).finish();
                }
            }
            if (!getInstance().isInMessagePage()) {
                AnnaSupport.getInstance().setBackToMain(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
