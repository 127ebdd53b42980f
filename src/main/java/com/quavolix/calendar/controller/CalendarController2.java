/*
 * Serves as the app-wide singleton hub for calendar data. It hands out per-user period, record and
 * pregnancy managers cached by uid, derives menstrual cycles (ovulation day and fertile window)
 * from stored periods, maps a day to a status code, and picks the home tip card as a JSON string.
 * Network work for the mode description, ideal weight and average period runs through
 * submitNetworkTask and stores results in preferences, the cache facade or the record manager,
 * often posting CodedEvent 1004, which this class also receives. A date-change receiver and
 * EventBus handlers re-run period auto-fill and pregnancy-end handling, then registered
 * CalendarListener objects are told through the notify methods. init must run before listeners are
 * added, and the current user is always cached under uid 0.
 */
package com.quavolix.calendar.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.view.accessibility.AccessibilityManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.report.controller.PregnancyReportPopupHelper;
import com.quavolix.calendar.activity.report.controller.ReportDataController;
import com.quavolix.calendar.app.CalendarApp;
import com.quavolix.calendar.cache.CalendarCacheFacade;
import com.quavolix.calendar.db.CalendarPreferences;
import com.quavolix.calendar.db.manager.RecordDbManager;
import com.quavolix.calendar.diaryflow.controller.ServiceOvulationController;
import com.quavolix.calendar.diaryflow.model.ServiceOvulationModel;
import com.quavolix.calendar.http.CalendarApiUrl;
import com.quavolix.calendar.mananger.BabyAgeHelper;
import com.quavolix.calendar.mananger.CalendarManager;
import com.quavolix.calendar.mananger.CalendarRecordManager;
import com.quavolix.calendar.mananger.IdentifyModeManager;
import com.quavolix.calendar.mananger.PeriodManager;
import com.quavolix.calendar.mananger.PregnancyManager;
import com.quavolix.calendar.mananger.js.CalendarJsManager;
import com.quavolix.calendar.model.CalendarModel;
import com.quavolix.calendar.model.CalendarRecordModel;
import com.quavolix.calendar.model.HomeToolTodayCanDu;
import com.quavolix.calendar.model.BabyModel;
import com.quavolix.calendar.util.date.DateHelper;
import com.quavolix.calendar.model.PeriodCycleModel;
import com.quavolix.calendar.model.PeriodModel;
import com.quavolix.calendar.model.PregnancyModel;
import com.quavolix.calendar.procotol.router.stub.SeeyouRouterToCalendarStub;
import com.quavolix.calendar.reduce.db.ReduceDatabase;
import com.quavolix.calendar.sync.SynchroSaver;
import com.quavolix.calendar.util.AbTestHelper;
import com.oblatia.sdk.core.CacheUtils;
import com.quavolix.calendar.util.CalendarHelper;
import com.quavolix.calendar.util.CalendarDayStateHelper;
import com.quavolix.calendar.util.DateUtil;
import com.quavolix.calendar.util.MessageRouterHelper;
import com.quavolix.calendar.util.WebViewLauncher;
import com.quavolix.calendar.util.panel.BaseHelper;
import com.quavolix.calendar.util.panel.YimaView;
import com.oblatia.app.common.abtest.ABTestManager2;
import com.oblatia.app.common.abtest.bean.ABTestBean;
import com.oblatia.app.common.event.LoginSyncSuccessEvent;
import com.oblatia.app.common.event.ModeChangeEvent;
import com.oblatia.app.common.util.ExtendOperationDispatcher;
import com.oblatia.app.common.util.IoHandleCache;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.http.HttpFilterRules;
import com.oblatia.framework.imageuploader.OssImageUploader;
import com.oblatia.framework.imageuploader.ResultCallback;
import com.oblatia.framework.imageuploader.UploadOptions;
import com.oblatia.framework.imageuploader.qiniu.UnUploadPicModel;
import com.oblatia.framework.imageuploader.result.ImageUploaderResult;
import com.oblatia.framework.io.MmkvStore;
import com.oblatia.framework.statistics.GaIntlController;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.base.VelmefenController;
import com.oblatia.framework.ui.configcenter.ConfigCenterImpl;
import com.oblatia.framework.ui.configlist.ConfigHelper;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.protocol.ProtocolUIManager;
import com.oblatia.framework.ui.webview.OblaTiaJSBridgeUtil;
import com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView;
import com.oblatia.period.base.controller.IdentityFixController;
import com.oblatia.period.base.event.BaseNetEvent;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.wrapper.task.NetworkRunnable;
import app.account.mate.AccountMateManager;
import app.AppContextHolder;
import common.callback.Callback2;
import app.event2.CodedEvent;
import app.event2.ToggleValue;
import app.event2.WeightAnalysisRefreshEvent;
import calendar.period.PeriodDataSource;
import calendar.period.PeriodDataSourceImpl;
import uploader.UploadOutcome;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

public class CalendarController2 extends VelmefenController {

    /**
     * Name of the MmkvStore handle fetched from IoHandleCache by getPreferences, where the
     * good-pregnancy tip timestamps are kept per uid.
     */
    private static final String PREF_NAME_KEY = "CalendarController_name";
    /**
     * Manager caches keyed by uid: key 0 always stands for the current user, and positive keys for
     * mates. They are filled lazily by the matching getXxxManagerById method, and
     * closeMateDatabases removes every positive key again.
     */
    private HashMap<Long, PregnancyManager> pregnancyManagers = new HashMap();
    private HashMap<Long, PeriodManager> periodManagers = new HashMap();
    private HashMap<Long, CalendarRecordManager> recordManagers = new HashMap();
    /**
     * Created lazily by getCalendarDataManager; getTodayTipJson reads the baby birthday from it.
     */
    private BabyAgeHelper calendarDataManager;
    private JuvenilesController juvenilesController;
    /**
     * One instance shared by getCycleManager and getCycleManagerFor; it stays null until a context
     * is available.
     */
    private IdentifyModeManager periodManager;
    private ReportDataController reportController;
    /**
     * Created in init, so it is null before then; the notify methods check for null but
     * addListener and removeListener do not.
     */
    private List<CalendarListener> listener;
    private String source;
    /**
     * Set by markRefreshPending or setRecordChanged, and read and cleared in a single step by
     * consumeRefreshPending.
     */
    private boolean refreshPending;
    /**
     * Written only by readHighTextContrast; it stays false until that reflective read succeeds.
     */
    private boolean highTextContrastEnabled;
    private CalendarManager calendarManager;
    /**
     * The cycle length last read from CalendarJsManager.getPeriodCircle2. Repeat calls to
     * requestPeriodAverage compare against it to decide whether to post 1004 again; the no-cycles
     * path resets it to 0.
     */
    private int lastAveragePeriod;
    /**
     * Becomes true when the first requestPeriodAverage task is submitted; later calls without
     * force then skip the network entirely.
     */
    private boolean average_request;
    /**
     * Supplied by init; getConfigProvider falls back to a fresh PeriodDataSourceImpl when init has
     * not set one.
     */
    private PeriodDataSource periodDataProvider;

    /**
     * Runs once, when SingletonHolder is first touched. The CalendarManager is built here, so the
     * network tasks can use calendarManager even if init was never called.
     */
    private CalendarController2() {
        EventBus.getDefault().register(this);
        this.calendarManager = new CalendarManager(AppContextHolder.getContext());
    }

    /**
     * Initialises HttpHelper with UTF-8, keeps the data source and registers the DATE_CHANGED
     * receiver. The listener list is created only when absent, so a repeated init keeps the
     * listeners already added.
     */
    public void init(Context context, PeriodDataSource periodDataSource) {
        HttpHelper.init(this.getContext(), true, "UTF-8");
        this.periodDataProvider = periodDataSource;
        this.registerDateChangedReceiver(this.getContext());
        if (this.listener == null) {
            this.listener = new LinkedList<>();
        }

    }

    /**
     * Lazily falls back to a default PeriodDataSourceImpl, so the period, baby and cycle managers
     * always receive a non-null provider.
     */
    public PeriodDataSource getConfigProvider() {
        if (this.periodDataProvider == null) {
            this.periodDataProvider = new PeriodDataSourceImpl();
        }

        return this.periodDataProvider;
    }

    public Context getContext() {
        return AppContextHolder.getContext();
    }

    /**
     * Holder idiom: the JVM initialises SingletonHolder once, on the first call, so only one
     * controller is ever built.
     */
    public static CalendarController2 getInstance() {
        return CalendarController2.SingletonHolder.instance;
    }

    /**
     * Resets in order: the current user's period cache, record database and pregnancy data (all
     * key 0), then the mate managers and the reduce database. It then marks the period end as set,
     * clears the sync tag, and finally re-downloads the ideal weight into the key-0 record
     * manager. onLoginOut and resetAll both end here.
     */
    public void resetAllDatabases() {
        this.getPeriodManagerById(0L).clearCache();
        this.getRecordManagerById(0L).reopenDatabase();
        this.getPregnancyManagerById(0L).reset();
        this.closeMateDatabases();
        ReduceDatabase.getInstance().reset();
        this.getPeriodManagerById(0L).setEndSet(true);
        SynchroSaver.getInstance(this.getContext()).clearTag();
        this.requestIdealWeight();
    }

    /**
     * Walks each cache with an explicit Iterator and removes entries through iterator.remove,
     * which is the only way to drop entries during the walk without a
     * ConcurrentModificationException. Key 0 (the current user) is never touched. An exception
     * ends the pass, and the entries not yet visited stay in place.
     */
    public void closeMateDatabases() {
        try {
            Iterator<Map.Entry<Long, PeriodManager>> periodIterator = this.periodManagers.entrySet().iterator();
            while (periodIterator.hasNext()) {
                Map.Entry<Long, PeriodManager> entry = periodIterator.next();
                if (entry.getKey() > 0L) {
                    entry.getValue().clearCache();
                    periodIterator.remove();
                    Logger2.error("closeMateDB", "periodIterator size:" + this.periodManagers.size());
                }
            }

            RecordDbManager.ofId(2147483647L).closeMateDbs();

            Iterator<Map.Entry<Long, CalendarRecordManager>> recordIterator = this.recordManagers.entrySet().iterator();
            while (recordIterator.hasNext()) {
                Map.Entry<Long, CalendarRecordManager> entry = recordIterator.next();
                if (entry.getKey() > 0L) {
                    entry.getValue().reopenDatabase();
                    recordIterator.remove();
                    Logger2.error("closeMateDB", "recordIterator size:" + this.recordManagers.size());
                }
            }

            Iterator<Map.Entry<Long, PregnancyManager>> pregnancyIterator = this.pregnancyManagers.entrySet().iterator();
            while (pregnancyIterator.hasNext()) {
                Map.Entry<Long, PregnancyManager> entry = pregnancyIterator.next();
                if (entry.getKey() > 0L) {
                    entry.getValue().reset();
                    pregnancyIterator.remove();
                    Logger2.error("closeMateDB", "pregnancyIterator size:" + this.pregnancyManagers.size());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when AppContextHolder has no context yet. Callers such as getTodayTipJson
     * dereference the result directly, so they depend on a context existing.
     */
    public IdentifyModeManager getCycleManager() {
        if (this.periodManager == null && this.getContext() != null) {
            this.periodManager = new IdentifyModeManager(this.getContext(), this.getConfigProvider());
        }

        return this.periodManager;
    }

    /**
     * The context argument is not used; this returns the same shared instance as getCycleManager.
     */
    public IdentifyModeManager getCycleManagerFor(Context context) {
        if (this.periodManager == null && this.getContext() != null) {
            this.periodManager = new IdentifyModeManager(this.getContext(), this.getConfigProvider());
        }

        return this.periodManager;
    }

    public ReportDataController getReportController() {
        if (this.reportController == null) {
            this.reportController = new ReportDataController();
        }

        return this.reportController;
    }

    public CalendarRecordManager getCurrentRecordManager() {
        // AccountMateManager's user id goes through the uid normalisation in getRecordManagerById,
        // so it resolves to key 0 when it is the logged-in (or virtual) user.
        return this.getRecordManagerById(AccountMateManager.getInstance().getUserId());
    }

    /**
     * The weight text of the current user's latest weight record up to today, or "" when none.
     */
    public String getLatestWeight() {
        CalendarRecordModel latest = this.getCurrentRecordManager().getLatestWeightRecord();
        return latest == null || latest.getmWeight() == null ? "" : latest.getmWeight();
    }

    /**
     * Normalises uid before the lookup: negative ids and the id of the current user both collapse
     * to 0. For example, with current uid 1234, the calls for 1234, 0 and -5 all return the same
     * key-0 manager, while mate 5678 gets its own manager, created once and cached.
     */
    public CalendarRecordManager getRecordManagerById(long uid) {
        if (uid < 0L || uid == this.getCurrentUid()) {
            uid = 0L;
        }

        CalendarRecordManager manager = this.recordManagers.get(uid);
        if (manager == null) {
            manager = new CalendarRecordManager(this.getContext(), uid);
            this.recordManagers.put(uid, manager);
        }

        return manager;
    }

    public PregnancyManager getCurrentPregnancyManager() {
        return this.getPregnancyManagerById(AccountMateManager.getInstance().getUserId());
    }

    /**
     * Uses the same uid normalisation and lazy caching as getRecordManagerById, with managers
     * built by PregnancyManager.forUser.
     */
    public PregnancyManager getPregnancyManagerById(long uid) {
        if (uid < 0L || uid == this.getCurrentUid()) {
            uid = 0L;
        }

        PregnancyManager manager = this.pregnancyManagers.get(uid);
        if (manager == null) {
            manager = PregnancyManager.forUser(uid);
            this.pregnancyManagers.put(uid, manager);
        }

        return manager;
    }

    public PeriodManager getCurrentPeriodManager() {
        return this.getPeriodManagerById(AccountMateManager.getInstance().getUserId());
    }

    /**
     * Uses the same uid normalisation and lazy caching as getRecordManagerById. Each new manager
     * gets the shared config provider.
     */
    public PeriodManager getPeriodManagerById(long uid) {
        if (uid < 0L || uid == this.getCurrentUid()) {
            uid = 0L;
        }

        PeriodManager manager = this.periodManagers.get(uid);
        if (manager == null) {
            manager = PeriodManager.create(this.getContext(), this.getConfigProvider(), uid);
            this.periodManagers.put(uid, manager);
        }

        return manager;
    }

    private void refreshCache() {
        DataSaverHelper.getInstance().removeShowedModePromotionLifeTime(this.getContext());
    }

    /**
     * Clears only the current user's record cache, then the stored promotion lifetime through
     * DataSaverHelper; the period and pregnancy caches are left alone.
     */
    public void clearAllCache() {
        this.getCurrentRecordManager().clearCache();
        this.refreshCache();
    }

    /**
     * Runs on the network task queue. The mode description text is stored in CalendarPreferences
     * only when BaseNetEvent reports success; a failure leaves the previous text in place.
     */
    public void requestIdentityDesMap() {
        this.submitNetworkTask("requestIdentityDesMap", new NetworkRunnable() {
            public void run() {
                if (CalendarController2.this.calendarManager != null) {
                    HttpResult result = CalendarController2.this.calendarManager.requestModeConfig();
                    BaseNetEvent event = new BaseNetEvent(result, -1L);
                    if (event.isSuccess) {
                        CalendarPreferences.getInstance().setIdentityDesc(event.dataString);
                    }
                }

            }
        });
    }

    /**
     * Reads data.weight from the BMI response and saves it for the key-0 (current) user. A missing
     * data object throws inside the try and is only logged.
     */
    public void requestIdealWeight() {
        this.submitNetworkTask("requestIdealWeight", new NetworkRunnable() {
            public void run() {
                try {
                    HttpResult result = CalendarController2.this.calendarManager.requestWithoutParams(CalendarApiUrl.BMI);
                    if (result.isSuccess()) {
                        String weight = new org.json.JSONObject(result.getResult().toString()).optJSONObject("data")
                                .optString("weight");
                        CalendarController2.this.getRecordManagerById(0L).saveIdealWeight(weight);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Synchronized so the average_request check and set happen together. After the first request,
     * a call without force makes no network request: it only re-reads the cycle length and posts
     * 1004 when that differs from lastAveragePeriod. A forced call always submits a new network
     * task.
     */
    public synchronized void requestPeriodAverage(final boolean force) {
        if (this.average_request && !force) {
            Logger2.debug("CalendarController", "requestPeriodAvarge() 已经请求过了");
            int periodCircle = CalendarJsManager.getInstance(AppContextHolder.getContext()).getPeriodCircle2();
            if (this.lastAveragePeriod != periodCircle) {
                this.lastAveragePeriod = periodCircle;
                EventBus.getDefault().post(new CodedEvent<>(1004));
            }
            return;
        }
        this.average_request = true;
        this.submitNetworkTask("calendarController_requestPeriodAvarge", new NetworkRunnable() {
            public void run() {
                // The server average is used only for a virtual user outside mode one, when
                // CalendarJsManager reports the average-user feature on and the average script
                // stopped; in every other case only lastAveragePeriod is refreshed.
                if (!CalendarController2.this.getCycleManager().isModeOne() && UserInfoHelper.getInstance().isVirtualUser(AppContextHolder.getContext()) && CalendarJsManager.getInstance(AppContextHolder.getContext()).isAverageUserEnabled() && CalendarJsManager.getInstance(AppContextHolder.getContext()).isAverageJsStopped()) {
                    List<PeriodCycleModel> cycles = CalendarProviderController
                            .getInstance().getCyclesBeforePregnancy(0L);
                    Iterator<PeriodCycleModel> iterator = cycles.iterator();
                    while (iterator.hasNext()) {
                        PeriodCycleModel cycleModel = iterator.next();
                        // 只保留已经结束且开始日不晚于今天的周期
                        if (cycleModel.isNowCycle() || CalendarHelper
                                .daysBetween(cycleModel.getStartCalendar(),
                                        Calendar.getInstance()) < 0) {
                            iterator.remove();
                        }
                    }
                    // At least one finished past cycle is needed before the server average is
                    // requested; with none, the stored averages are cleared instead.
                    if (cycles.size() > 0) {
                        try {
                            HttpResult result = CalendarController2.this.calendarManager.requestUserAvgPeriod();
                            BaseNetEvent event = new BaseNetEvent(result, -1L);
                            if (event.isSuccess) {
                                String dataString = event.dataString;
                                // An empty data string leaves the cached averages untouched and
                                // only syncs lastAveragePeriod.
                                if (StringUtils.isNull(dataString)) {
                                    CalendarController2.this.lastAveragePeriod = CalendarJsManager
                                            .getInstance(AppContextHolder.getContext())
                                            .getPeriodCircle2();
                                    return;
                                }
                                // The old duration is captured before overwriting, so a changed
                                // avg_dur can trigger re-filling of predicted periods. Missing
                                // keys read as 0 through optInt.
                                int oldDuration = CalendarCacheFacade.getInstance().getNewAvgDuration();
                                org.json.JSONObject data = new org.json.JSONObject(dataString);
                                int avgDur = data.optInt("avg_dur");
                                int avgMent = data.optInt("avg_menst");
                                // A forced request stores only the duration. The average period
                                // (avg_menst) is written only on the non-forced path.
                                if (!force) {
                                    CalendarCacheFacade.getInstance().setNewAvgPeriod(avgMent);
                                }
                                CalendarCacheFacade.getInstance().setNewAvgDuration(avgDur);
                                CalendarController2.this.lastAveragePeriod = CalendarJsManager
                                            .getInstance(AppContextHolder.getContext())
                                            .getPeriodCircle2();

                                EventBus.getDefault().post(new CodedEvent<>(1004));
                                // Auto-fill runs only when the duration actually changed. Its
                                // completion callback tells listeners through
                                // notifyEnabledChanged(true).
                                if (oldDuration != avgDur) {
                                    CalendarController2.this.getPeriodManagerById(0L).autoFillPeriod(
                                            AppContextHolder.getContext(),
                                            new BaseHelper.UiCallback() {
                                                @Override
                                                public void onComplete() {
                                                    CalendarController2.getInstance().notifyEnabledChanged(true);
                                                }
                                            });
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // No usable cycles: both cached averages are reset to 0. Event posting and
                        // auto-fill happen only if either value was non-zero before, so repeated
                        // runs with no data stay quiet.
                        CalendarController2.this.lastAveragePeriod = 0;
                        int oldDuration = CalendarCacheFacade.getInstance().getNewAvgDuration();
                        int oldAvgPeriod = CalendarJsManager.getInstance(AppContextHolder.getContext()).getPeriodCircle2();
                        CalendarCacheFacade.getInstance().setNewAvgPeriod(0);
                        CalendarCacheFacade.getInstance().setNewAvgDuration(0);
                        if (oldDuration != 0 || oldAvgPeriod != 0) {
                            EventBus.getDefault().post(new CodedEvent<>(1004));
                            CalendarController2.this.getPeriodManagerById(0L).autoFillPeriod(AppContextHolder.getContext(),
                                    new BaseHelper.UiCallback() {
                                        @Override
                                        public void onComplete() {
                                            CalendarController2.getInstance().notifyEnabledChanged(true);
                                        }
                                    });
                        }
                    }
                } else {
                    CalendarController2.this.lastAveragePeriod = CalendarJsManager.getInstance(AppContextHolder.getContext()).getPeriodCircle2();
                }
            }
        });
    }

    /**
     * Chooses one home tip card and returns it as a JSON string built by buildRecommendJson. It
     * returns null when there is no context, or when the manual-ovulation branch has no next
     * period date; it returns an empty string when no branch picks a card. The status comes from
     * getStatusCode for today.
     */
    public String getTodayTipJson(int type) {
        if (this.getContext() == null) {
            return null;
        }
        JSONObject json = null;
        Calendar today = Calendar.getInstance();
        Calendar ovulationCalendar = ManualOvulationController.getInstance().getOvulationCalendar();
        Calendar nextPeriodDate = this.getCurrentPeriodManager().getNextDateForPregnancy();
        Calendar firstEnd = this.getCurrentPeriodManager().getFirstEnd();
        Calendar babyBirthday = this.getCalendarDataManager().getBabyBirthday();
        // The first birthday is the birthday plus one calendar year, cloned so the stored birthday
        // is not shifted. shouldShowOvulationTip compares today against both dates.
        Calendar babyFirstYear = null;
        if (babyBirthday != null) {
            babyFirstYear = (Calendar) babyBirthday.clone();
            babyFirstYear.add(Calendar.YEAR, 1);
        }

        int duration = this.getCurrentPeriodManager().getDuration();
        int status = CalendarController2.getInstance().getStatusCode(Calendar.getInstance());
        // This branch applies outside mode one, when a manual ovulation day exists at least 5 days
        // before today and the first period end lies before today.
        if (!this.getCycleManager().isModeOne() && ovulationCalendar != null && DateUtil.daysBetween(ovulationCalendar, today) >= 5 && firstEnd != null && DateUtil.daysBetween(firstEnd, today) > 0) {
            if (this.getCurrentPeriodManager().hasData()) {
                this.getCurrentPeriodManager().saveYimaSwitch();
                String title = DynamicLangController.getPluginString(R.string.calendar_CalendarController_string_1);
                if (nextPeriodDate == null) {
                    return null;
                }

                // Type 3 is chosen when the days since the next period date, minus the duration,
                // are still at least the duration. For example, with a 28-day duration, this means
                // 56 or more days have passed.
                if (DateUtil.daysBetween(nextPeriodDate, today) - duration >= duration) {
                    json = this.buildRecommendJson(5, 15, 3, DynamicLangController.getPluginString(R.string.calendar_CalendarController_string_2), DynamicLangController.getPluginString(R.string.calendar_CalendarController_string_3), null, null, null);
                } else if (DateUtil.daysBetween(firstEnd, today) <= YimaView.SAME_PERIOD_GAP) {
                    json = this.buildRecommendJson(5, 15, 2, DynamicLangController.getPluginString(R.string.calendar_CalendarController_string_4), null, null, null, null);
                } else {
                    json = this.buildRecommendJson(5, 15, 1, title, null, null, null, null);
                }
            }

            // The ovulation tip check runs last, so when it holds it replaces whatever card the
            // block above chose.
            if (this.shouldShowOvulationTip(today, babyBirthday, babyFirstYear, status)) {
                json = this.buildRecommendJson(5, 15, 1, DynamicLangController.getPluginString(R.string.calendar_CalendarController_string_1), null, null, null, null);
            }
        } else if (this.shouldShowOvulationTip(today, babyBirthday, babyFirstYear, status)) {
            json = this.buildRecommendJson(5, 15, 1, DynamicLangController.getPluginString(R.string.calendar_CalendarController_string_1), null, null, null, null);
        } else if (status != -2 && this.getCurrentPeriodManager().hasData()) {
            // Type 2 is chosen for a period day whose end is not set, when today is at least
            // periodLength-1 and fewer than duration days after the next period date. For example,
            // with length 5 and duration 28, that covers days 4 through 27.
            if (status == 2 && !this.getCurrentPeriodManager().isEndSet() && nextPeriodDate != null && DateUtil.daysBetween(nextPeriodDate, today) < duration && DateUtil.daysBetween(nextPeriodDate, today) >= this.getCurrentPeriodManager().getPeriodLength() - 1) {
                json = this.buildRecommendJson(5, 15, 2, DynamicLangController.getPluginString(R.string.calendar_CalendarController_string_4), null, null, null, null);
            } else if (this.isMissingPeriod(status, nextPeriodDate, today)) {
                json = this.buildRecommendJson(5, 15, 8, null, null, null, null, null);
            } else if (this.isMissingDysmenorrhea(status, nextPeriodDate, today)) {
                json = this.buildRecommendJson(5, 15, 9, null, null, null, null, null);
            } else if (this.shouldShowSecondTip(status, ovulationCalendar, today)) {
                json = this.buildRecommendJson(5, 15, 10, DynamicLangController.getPluginString(R.string.calendar_CalendarController_string_5), null, null, null, null);
            } else if (this.getCurrentPeriodManager().isEndSet() && firstEnd != null && DateUtil.daysBetween(firstEnd, today) >= 0 && this.getCurrentPeriodManager().isYimaSwitchClicked() && !this.getCurrentPeriodManager().isYimaScoreShowed()) {
                // The overall score comes from the CalendarController period manager; negative
                // scores are shown as "0" in r_text.
                int score = CalendarController.getInstance().getPeriodManager().getOverallScore();
                String scoreText = String.valueOf(score < 0 ? 0 : score);
                json = this.buildRecommendJson(5, 15, 4, DynamicLangController.getPluginString(R.string.calendar_CalendarController_string_6), scoreText, "oblatia:///record/analyze/menses", null, null);
            } else if (status == 1 || status == 3) {
                CalendarCacheController cacheController = CalendarCacheController.getInstance();
                cacheController.clearStalePregnancyScoreDate();
                cacheController.clearStalePreparationReportDate();
                if (this.isReportReady()) {
                    if (!cacheController.isPregnancyScoreClicked()) {
                        if (cacheController.isPregnancyScoreDue() || cacheController.isPreparationReportClicked()) {
                            json = this.buildAnalyzeItem();
                            cacheController.showPregnancyScoreIfDue();
                        } else {
                            json = this.buildRecommendJson(5, 15, 7, DynamicLangController.getPluginString(R.string.calendar_CalendarController_string_7), null, "oblatia:///record/analyze/preparationreport", null, null);
                            cacheController.showPreparationReportIfDue();
                        }
                    } else if (!cacheController.isPreparationReportClicked()) {
                        if (cacheController.isPreparationReportDue() || cacheController.isPregnancyScoreClicked()) {
                            json = this.buildRecommendJson(5, 15, 7, DynamicLangController.getPluginString(R.string.calendar_CalendarController_string_7), null, "oblatia:///record/analyze/preparationreport", null, null);
                            cacheController.showPreparationReportIfDue();
                        } else {
                            json = this.buildAnalyzeItem();
                            cacheController.showPregnancyScoreIfDue();
                        }
                    }
                } else {
                    json = this.buildAnalyzeItem();
                    cacheController.showPregnancyScoreIfDue();
                }
            }
        } else {
            json = this.buildRecommendJson(5, 15, 1, DynamicLangController.getPluginString(R.string.calendar_CalendarController_string_1), null, null, null, null);
        }

        String result = "";
        if (json != null) {
            result = json.toJSONString();
        }

        return result;
    }

    /**
     * Builds a card object in which id, recomm_type and type are always present. title, r_text,
     * redirect_url, cando and cannotdo are added only when non-blank, so callers pass null for the
     * fields a card does not use.
     */
    private JSONObject buildRecommendJson(int id, int recommType, int type, String title, String rText, String redirectUrl, String cando, String cannotdo) {
        JSONObject json = new JSONObject();
        json.put("id", id);
        json.put("recomm_type", recommType);
        json.put("type", type);
        if (!StringUtil.isBlank(title)) {
            json.put("title", title);
        }

        if (!StringUtil.isBlank(rText)) {
            json.put("r_text", rText);
        }

        if (!StringUtil.isBlank(redirectUrl)) {
            json.put("redirect_url", redirectUrl);
        }

        if (!StringUtil.isBlank(cando)) {
            json.put("cando", cando);
        }

        if (!StringUtil.isBlank(cannotdo)) {
            json.put("cannotdo", cannotdo);
        }

        return json;
    }

    /**
     * Calls the period, pregnancy and record managers for uid in turn and returns true only when
     * all three report true; any exception gives false. onLoginOut calls it with 0 and ignores the
     * result.
     */
    private boolean isDateRecorded(long uid) {
        boolean result = false;

        try {
            boolean periodDone = this.getPeriodManagerById(0L).isPeriodEnabled(uid);
            boolean pregnancyDone = this.getPregnancyManagerById(0L).isIntelPregnancy(uid) && periodDone;
            boolean recordDone = RecordDbManager.ofId(0L).deleteRecordDb(uid);
            result = recordDone && pregnancyDone;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Requires init to have run, because listener is created there.
     */
    public void addListener(CalendarController2.CalendarListener calendarListener) {
        this.listener.add(calendarListener);
    }

    public void removeListener(CalendarController2.CalendarListener calendarListener) {
        this.listener.remove(calendarListener);
    }

    /**
     * Hands every non-null date to ManualOvulationController.executeWithDialog as a
     * CalendarDateTask. All the tasks share one counter, so the callback fires once, after the
     * last removal finishes. A null or empty list does nothing and never calls the callback.
     */
    public void removePeriods(ArrayList<Calendar> calendars, Callback2<Boolean> callback) {
        if (calendars != null && !calendars.isEmpty()) {
            // 全部处理完成后才回调
            int[] counter = {1};
            for (Calendar calendar : calendars) {
                if (calendar != null) {
                    ManualOvulationController.getInstance().executeWithDialog(null, "",
                            new CalendarDateTask(this, calendar, callback, counter, calendars), false);
                }
            }
        }
    }

    /**
     * Returns the first model on the same day whose status is not -1. Failing that, it scans
     * backwards from the end down to the second entry for any model whose status is not -1, then
     * falls back to the last model, or null for an empty list.
     */
    public CalendarModel findCalendarModel(Calendar calendar, List<CalendarModel> models) {
        int size = models.size();
        for (int i = 0; i < models.size(); i++) {
            CalendarModel model = models.get(i);
            if (CalendarHelper.isSameDay(calendar, model.calendar) && model.status != -1) {
                return model;
            }
        }
        int lastIndex = size - 1;
        for (int i = lastIndex; i > 0; i--) {
            CalendarModel model = models.get(i);
            if (model.status != -1) {
                return model;
            }
        }
        return size == 0 ? null : models.get(lastIndex);
    }

    public PeriodCycleModel getCurrentCycle() {
        return this.getPeriodCycle(AccountMateManager.getInstance().getUserId());
    }

    /**
     * Builds the cycle of the latest period (index 0) for uid, or returns null when there are no
     * periods. Example with duration 28 and period length 5: a period starting on day 0 ends on
     * day 4, the cycle's last day is day 27, ovulation is day 14 (13 days before), and the fertile
     * window runs from day 9 to day 18 (5 before to 4 after).
     */
    public PeriodCycleModel getPeriodCycle(long uid) {
        List<PeriodModel> periodList = getPeriodManagerById(uid).getPeriodList();
        if (periodList == null || periodList.size() == 0) {
            return null;
        }

        List<CalendarRecordModel> recordList = RecordLoadController.getInstance().getRecordsAt(uid);
        int duration = getPeriodManagerById(uid).getDuration();
        int periodLength = getPeriodManagerById(uid).getPeriodLength();
        PeriodModel firstPeriod = periodList.get(0);
        Calendar cycleStart = firstPeriod.getStartCalendar();
        Calendar cycleEnd = firstPeriod.getEndCalendar();
        // A period without a recorded end is assumed to last periodLength days from its start.
        if (null == cycleEnd) {
            cycleEnd = (Calendar) cycleStart.clone();
            cycleEnd.add(Calendar.DATE, periodLength - 1);
        }
        Calendar cycleLastDay = (Calendar) cycleStart.clone();
        cycleLastDay.add(Calendar.DATE, duration - 1);
        Calendar ovulationDay = (Calendar) cycleLastDay.clone();
        boolean isVirtualEnd;
        // When the predicted last day has already passed, the cycle is stretched to end today. The
        // estimated ovulation is then counted from yesterday, and the cycle is flagged as having a
        // virtual end.
        if (CalendarHelper.daysBetween(cycleLastDay, Calendar.getInstance()) > 0) {
            cycleLastDay = Calendar.getInstance();
            cycleLastDay.add(Calendar.DATE, -1);
            ovulationDay = (Calendar) cycleLastDay.clone();
            cycleLastDay.add(Calendar.DATE, 1);
            isVirtualEnd = true;
        } else {
            isVirtualEnd = false;
        }
        // The cycle counts as current when its last day is today or later.
        boolean afterNow = CalendarHelper.daysBetween(Calendar.getInstance(), cycleLastDay) >= 0;
        ovulationDay.add(Calendar.DATE, -13);
        boolean hasRecord = false;
        // The first record whose date falls inside the cycle becomes the hand-set ovulation day.
        // The loop breaks right after removing that record, so the for-each never continues over
        // the modified list, and no other cycle can reuse it.
        if (recordList != null && !recordList.isEmpty()) {
            for (CalendarRecordModel record : recordList) {
                Calendar recordDate = record.getCalendar();
                if (CalendarHelper.isInclusiveRange(cycleStart, cycleLastDay, recordDate)) {
                    ovulationDay = (Calendar) recordDate.clone();
                    recordList.remove(record);
                    hasRecord = true;
                    break;
                }
            }
        }

        // For a current cycle with a hand-set ovulation, the last day moves to 13 days after that
        // ovulation, capped to today if that day is already past.
        if (hasRecord && afterNow) {
            cycleLastDay = (Calendar) ovulationDay.clone();
            cycleLastDay.add(Calendar.DATE, 13);
            if (CalendarHelper.daysBetween(cycleLastDay, Calendar.getInstance()) > 0) {
                cycleLastDay = (Calendar) Calendar.getInstance().clone();
                isVirtualEnd = true;
            } else {
                isVirtualEnd = false;
            }
        }

        Calendar plStart = (Calendar) ovulationDay.clone();
        plStart.add(Calendar.DATE, -5);
        Calendar plEnd = (Calendar) ovulationDay.clone();
        plEnd.add(Calendar.DATE, 4);
        // Clips the fertile window against the period. If the window ends on or before the period
        // end, ovulation and the window are dropped. If only its start overlaps, the start moves
        // to the day after the period end. Example: duration 21 gives ovulation day 7 and window
        // days 2 to 11; with the period ending on day 4, the start becomes day 5 and ovulation is
        // kept.
        if (CalendarHelper.daysBetween(cycleEnd, plEnd) <= 0) {
            ovulationDay = null;
            plStart = null;
            plEnd = null;
        } else if (CalendarHelper.daysBetween(cycleEnd, plStart) <= 0) {
            plStart = (Calendar) cycleEnd.clone();
            plStart.add(Calendar.DATE, 1);
            if (CalendarHelper.daysBetween(plStart, ovulationDay) < 0) {
                ovulationDay = null;
            }
        }

        PeriodCycleModel cycle = new PeriodCycleModel();
        cycle.setStartCalendar(cycleStart);
        cycle.setEndCalendar(cycleEnd);
        cycle.setLastDayCalendar(cycleLastDay);
        cycle.setPlCalendar(ovulationDay);
        cycle.setPlStartCalendar(plStart);
        cycle.setPlEndCalendar(plEnd);
        cycle.setNowCycle(afterNow);
        cycle.setHandOvulation(hasRecord);
        cycle.setVirtualInEnd(isVirtualEnd);
        // A current cycle may collide with the user's pregnancy; the pregnancy end falls back to
        // the due date when no end is recorded.
        if (afterNow) {
            PregnancyModel pregnancy = CalendarProviderController.getInstance().getPregnancyOf(uid);
            if (pregnancy != null) {
                Calendar pregnancyStart = pregnancy.getCalendarStart();
                Calendar pregnancyEnd = pregnancy.getCalendarEnd();
                if (null == pregnancyEnd) {
                    pregnancyEnd = pregnancy.getCalendarYuchan();
                }

                boolean ignore;
                // In mode one, a pregnancy that ended after its due date uses the real end, and
                // the overlap check below is forced to apply.
                if (getCycleManager().isModeOne(uid)
                        && CalendarHelper.daysBetween(pregnancy.getCalendarYuchan(), pregnancy.getCalendarEnd()) > 0) {
                    pregnancyEnd = pregnancy.getCalendarEnd();
                    ignore = true;
                } else {
                    ignore = false;
                }

                // In mode three, a pregnancy that ends on or before the cycle start, or before
                // today, is handled by the overlap check. Otherwise the cycle is cut at the
                // pregnancy end and stops being the current cycle.
                if (getCycleManager().isModeThree(uid)) {
                    if (CalendarHelper.daysBetween(pregnancyEnd, cycleStart) >= 0
                            || CalendarHelper.daysBetween(pregnancyEnd, Calendar.getInstance()) > 0) {
                        ignore = true;
                    } else {
                        cycle.setLastDayCalendar(pregnancyEnd);
                        cycle.setNowCycle(false);
                    }
                }

                // When the pregnancy overlaps the cycle, the cycle is replaced by a new current
                // one from createCycleForUser. It starts periodDays-1 days before the pregnancy
                // end; for example, with 5 period days it starts 4 days before.
                if ((!getCycleManager().isModeOne(uid) && !getCycleManager().isModeThree(uid) || ignore)
                        && CalendarHelper.daysBetween(pregnancyStart, cycleLastDay) > 0
                        && CalendarHelper.daysBetween(cycleStart, pregnancyEnd) > 0) {
                    Calendar newCycleStart = (Calendar) pregnancyEnd.clone();
                    newCycleStart.add(Calendar.DATE, -(CalendarProviderController.getInstance().getPeriodDays(uid) - 1));
                    cycle = CalendarProviderController.getInstance().createCycleForUser(newCycleStart, null, uid);
                    cycle.setNowCycle(true);
                }
            }
        }

        return cycle;
    }

    public ArrayList<PeriodCycleModel> getPeriodCycles() {
        return getPeriodCyclesFor(AccountMateManager.getInstance().getUserId());
    }

    /**
     * Builds every cycle of uid in chronological order, returning an empty list when there are no
     * periods. periodList is read newest first (index 0 is the latest), so walking from the last
     * index down yields the oldest cycle first. Each earlier cycle ends the day before the next
     * period starts.
     */
    public ArrayList<PeriodCycleModel> getPeriodCyclesFor(long uid) {
        ArrayList<PeriodCycleModel> cycles = new ArrayList<>();
        List<PeriodModel> periodList = getPeriodManagerById(uid).getPeriodList();
        if (periodList == null || periodList.size() == 0) {
            return cycles;
        }

        List<CalendarRecordModel> recordList = RecordLoadController.getInstance().getRecordsAt(uid);
        List<ServiceOvulationModel> ovulationList =
                ServiceOvulationController
                        .getInstance().getOvulationList();
        int duration = getPeriodManagerById(uid).getDuration();
        int periodLength = getPeriodManagerById(uid).getPeriodLength();

        // 从后边向前判断
        for (int periodItera = periodList.size() - 1; periodItera >= 0; periodItera--) {
            // 经期开始时间
            PeriodModel periodModel = periodList.get(periodItera);
            Calendar cycleStart = periodModel.getStartCalendar();
            // 经期结束时间
            Calendar cycleEnd = periodModel.getEndCalendar();
            if (null == cycleEnd) {
                cycleEnd = (Calendar) cycleStart.clone();
                cycleEnd.add(Calendar.DATE, periodLength - 1);
            }

            Calendar cycleLastDay;
            Calendar ovulationDay;
            boolean isVirtualEnd;
            // For a closed cycle, the last day is the day before the following (newer) period
            // starts, and the estimated ovulation is counted back from that day.
            if (periodItera - 1 >= 0) {
                cycleLastDay = (Calendar) periodList.get(periodItera - 1).getStartCalendar().clone();
                cycleLastDay.add(Calendar.DATE, -1);
                ovulationDay = (Calendar) cycleLastDay.clone();
                isVirtualEnd = false;
            } else {
                cycleLastDay = (Calendar) cycleStart.clone();
                cycleLastDay.add(Calendar.DATE, duration - 1);
                Calendar predictedLastDay = (Calendar) cycleLastDay.clone();
                if (CalendarHelper.daysBetween(cycleLastDay, Calendar.getInstance()) > 0) {
                    cycleLastDay = Calendar.getInstance();
                    cycleLastDay.add(Calendar.DATE, -1);
                    ovulationDay = (Calendar) cycleLastDay.clone();
                    cycleLastDay.add(Calendar.DATE, 1);
                    isVirtualEnd = true;
                } else {
                    ovulationDay = predictedLastDay;
                    isVirtualEnd = false;
                }
            }

            boolean afterNow = false;
            if (CalendarHelper.daysBetween(Calendar.getInstance(), cycleLastDay) >= 0) {
                afterNow = true;
            }

            boolean hasRecord = false;
            // Hand-recorded ovulation takes priority. The matching record is removed and the loop
            // breaks at once, so each record is used by at most one cycle and the iteration ends
            // before the list change could be seen.
            if (recordList != null && !recordList.isEmpty()) {
                for (CalendarRecordModel record : recordList) {
                    Calendar recordDate = record.getCalendar();
                    if (CalendarHelper.isInclusiveRange(cycleStart, cycleLastDay, recordDate)) {
                        ovulationDay = (Calendar) recordDate.clone();
                        recordList.remove(record);
                        hasRecord = true;
                        break;
                    }
                }
            }

            boolean haveOvu = hasRecord;
            boolean is_service_ovulation = false;
            // Record中没有时，再查询服务端下发的排卵日
            if (!hasRecord && ovulationList != null && ovulationList.size() > 0) {
                for (ServiceOvulationModel ovulationModel : ovulationList) {
                    Calendar ovulationCalendar = ovulationModel.getOvulationCalendar();
                    if (CalendarHelper.isInclusiveRange(cycleStart, cycleLastDay, ovulationCalendar)) {
                        ovulationDay = (Calendar) ovulationCalendar.clone();
                        ovulationList.remove(ovulationModel);
                        haveOvu = true;
                        is_service_ovulation = true;
                        break;
                    }
                }
            }

            // The estimated ovulation lies delta days before the cycle's last day, where delta is
            // one less than the value CalendarDayStateHelper gives for this cycle start. Recorded
            // or server ovulation days keep their own date.
            int delta = CalendarDayStateHelper.getCycleDaysAt(cycleStart, uid) - 1;
            if (!haveOvu) {
                ovulationDay.add(Calendar.DATE, -delta);
            }

            // For a current cycle with a known ovulation, the last day is recomputed as ovulation
            // plus delta, capped to today when that day is already past.
            if (haveOvu && afterNow) {
                cycleLastDay = (Calendar) ovulationDay.clone();
                cycleLastDay.add(Calendar.DATE, delta);
                if (CalendarHelper
                        .daysBetween(cycleLastDay, Calendar.getInstance()) > 0) {
                    cycleLastDay = (Calendar) Calendar.getInstance()
                            .clone();
                    isVirtualEnd = true;
                } else {
                    isVirtualEnd = false;
                }
            }

            Calendar duration_notify_start = (Calendar) ovulationDay.clone();
            duration_notify_start.add(Calendar.DATE, -5);
            Calendar duration_notify_end = (Calendar) ovulationDay.clone();
            duration_notify_end.add(Calendar.DATE, 4);

            // Uses the same window clipping against the period end as getPeriodCycle; the window
            // is again 5 days before to 4 days after ovulation.
            if (CalendarHelper.daysBetween(cycleEnd, duration_notify_end) <= 0) {
                duration_notify_start = null;
                duration_notify_end = null;
                ovulationDay = null;
            } else if (CalendarHelper.daysBetween(
                    cycleEnd, duration_notify_start) <= 0) {
                duration_notify_start = (Calendar) cycleEnd.clone();
                duration_notify_start.add(Calendar.DATE, 1);
                if (CalendarHelper.daysBetween(duration_notify_start,
                        ovulationDay) < 0) {
                    ovulationDay = null;
                }
            }

            // Unlike getPeriodCycle, the window end is also cut back to the cycle's last day, so
            // the window never spills into the next cycle.
            if (CalendarHelper.daysBetween(cycleLastDay,
                    duration_notify_end) > 0) {
                duration_notify_end = (Calendar) cycleLastDay.clone();
            }

            PeriodCycleModel cycle = new PeriodCycleModel();
            cycle.setStartCalendar(cycleStart);
            cycle.setEndCalendar(cycleEnd);
            cycle.setLastDayCalendar(cycleLastDay);
            cycle.setPlCalendar(ovulationDay);//排卵日
            cycle.setPlStartCalendar(duration_notify_start);
            cycle.setPlEndCalendar(duration_notify_end);
            cycle.setNowCycle(afterNow);
            cycle.setHandOvulation(haveOvu);
            cycle.setServiceOvulation(is_service_ovulation);
            cycle.setVirtualInEnd(isVirtualEnd);

            // When the current cycle overlaps the pregnancy, two cycles are produced: a copy cut
            // to end at the pregnancy end, and a new current cycle from createCycleForUser
            // starting periodDays-1 days before that end.
            if (afterNow) {
                PregnancyModel pregnancy = CalendarProviderController.getInstance().getPregnancyOf(uid);
                if (pregnancy != null) {
                    Calendar pregnancyStart = pregnancy.getCalendarStart();
                    Calendar pregnancyEnd = pregnancy.getCalendarEnd();
                    if (null == pregnancyEnd) {
                        pregnancyEnd = pregnancy.getCalendarYuchan();
                    }

                    boolean ignore = false;
                    if (getCycleManager().isModeOne(uid)) {
                        Calendar yuchan = pregnancy.getCalendarYuchan();
                        if (CalendarHelper.daysBetween(yuchan, pregnancy.getCalendarEnd()) > 0) {
                            pregnancyEnd = pregnancy.getCalendarEnd();
                            ignore = true;
                        }
                    }

                    if (getCycleManager().isModeThree(uid)) {
                        if (CalendarHelper.daysBetween(pregnancyEnd, cycleStart) >= 0) {
                            ignore = true;
                        } else {
                            cycle.setLastDayCalendar(pregnancyEnd);
                            cycle.setNowCycle(false);
                        }
                    }

                    // Outside modes one and three, every overlapping pregnancy splits the cycle.
                    if (!getCycleManager().isModeOne(uid) && !getCycleManager().isModeThree(uid)) {
                        ignore = true;
                    }

                    if (ignore && CalendarHelper.daysBetween(pregnancyStart, cycleLastDay) > 0 && CalendarHelper.daysBetween(cycleStart, pregnancyEnd) > 0) {
                        PeriodCycleModel cc = new PeriodCycleModel();
                        cc.setStartCalendar(cycleStart);
                        cc.setEndCalendar(cycleEnd);
                        cc.setLastDayCalendar(pregnancyEnd);
                        cc.setPlCalendar(ovulationDay);
                        cc.setPlStartCalendar(duration_notify_start);
                        cc.setPlEndCalendar(duration_notify_end);
                        cc.setNowCycle(false);
                        cc.setHandOvulation(haveOvu);
                        cc.setServiceOvulation(is_service_ovulation);

                        // Each window date, and the ovulation day, is cleared when it falls from
                        // the cycle start through the pregnancy end or anywhere after it. Clearing
                        // the ovulation also resets the hand and service flags on the cut cycle.
                        if (CalendarHelper.isInclusiveRange(cycleStart, pregnancyEnd, duration_notify_start) || CalendarHelper.daysBetween(pregnancyEnd, duration_notify_start) > 0) {
                            cc.setPlStartCalendar(null);
                        }

                        if (CalendarHelper.isInclusiveRange(cycleStart, pregnancyEnd, ovulationDay) || CalendarHelper.daysBetween(pregnancyEnd, ovulationDay) > 0) {
                            cc.setPlCalendar(null);
                            cc.setHandOvulation(false);
                            cc.setServiceOvulation(false);
                        }

                        if (CalendarHelper.isInclusiveRange(cycleStart, pregnancyEnd, duration_notify_end) || CalendarHelper.daysBetween(pregnancyEnd, duration_notify_end) > 0) {
                            cc.setPlEndCalendar(null);
                        }

                        cycles.add(cc);

                        Calendar newCycleStart = (Calendar) pregnancyEnd.clone();
                        newCycleStart.add(Calendar.DATE, -(CalendarProviderController.getInstance().getPeriodDays(uid) - 1));
                        cycle = CalendarProviderController.getInstance().createCycleForUser(newCycleStart, null, uid);
                        cycle.setNowCycle(true);
                    }
                }
            }

            cycles.add(cycle);
        }
        return cycles;
    }

    /**
     * Whether day lies in the postpartum period (the day after the birth up to the first
     * birthday) of one of the account's babies born from a recorded pregnancy (gestation id above
     * 0), the days the calendar marks with the baby sign.
     */
    public boolean isPostpartumDay(Calendar day) {
        if (day == null) {
            return false;
        }
        for (BabyModel baby : BabyInfoController.getInstance().getBabyList()) {
            if (baby != null && baby.getGestation_id() > 0
                    && DateHelper.getInstance().isInPostpartumPeriod(baby.getBirthday(), day.getTimeInMillis())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Status code of a day as the home cards, reminders and charts read it: 4 inside a
     * pregnancy, 5 in a baby's postpartum period (isPostpartumDay), 2 in a recorded or the next predicted period, 3 on the ovulation day, 1 in the rest of the
     * fertile window, 0 on any other day.
     */
    public int getStatusCode(Calendar date) {
        if (date == null) {
            return 0;
        }
        if (getCurrentPregnancyManager().isDateInPregnancy(date)) {
            return 4;
        }
        if (isPostpartumDay(date)) {
            return 5;
        }
        // The first cycle whose range contains the date decides the result. A date inside a cycle
        // but outside the period, ovulation day and fertile window gives 0, without checking the
        // predicted period below.
        for (PeriodCycleModel cycle : getPeriodCycles()) {
            if (!CalendarHelper.isInclusiveRange(cycle.getStartCalendar(), cycle.getLastDayCalendar(), date)) {
                continue;
            }
            if (CalendarHelper.isInclusiveRange(cycle.getStartCalendar(), cycle.getEndCalendar(), date)) {
                return 2;
            }
            if (cycle.getPlCalendar() != null && CalendarHelper.isSameDay(cycle.getPlCalendar(), date)) {
                return 3;
            }
            if (cycle.getPlStartCalendar() != null && cycle.getPlEndCalendar() != null
                    && CalendarHelper.isInclusiveRange(cycle.getPlStartCalendar(), cycle.getPlEndCalendar(), date)) {
                return 1;
            }
            return 0;
        }
        // Dates after every cycle fall back to the predicted next period, which spans getMensDays
        // days. For example, with 5 days starting on day N, days N through N+4 give 2.
        Calendar next = getCurrentPeriodManager().getNextPeriodDate();
        if (next != null) {
            Calendar nextEnd = CalendarHelper.addDays(next, getCurrentPeriodManager().getMensDays() - 1);
            if (CalendarHelper.isInclusiveRange(next, nextEnd, date)) {
                return 2;
            }
        }
        return 0;
    }

    /**
     * Uses the cached server average duration only when the algorithm_config flag jq_period,
     * isCalendarReady and the guide A/B test all hold and the average is positive. Every other
     * path, including exceptions, returns the hand-entered duration from the router stub.
     */
    public int getPeriodDuration() {
        try {
            boolean canUseMethod = ConfigCenterImpl.getInstance()
                    .getGroupJson(AppContextHolder.getContext(), "quavolix_app_setting", "algorithm_config")
                    .optBoolean("jq_period", false);
            if (isCalendarReady() && this.shouldShowGuide() && canUseMethod) {
                int avgDuration = CalendarCacheFacade.getInstance().getNewAvgDuration();
                if (avgDuration > 0) {
                    return avgDuration;
                }
                return ProtocolInterpreter.getDefault().create(SeeyouRouterToCalendarStub.class).getHandPeriodDuration();
            }
            return ProtocolInterpreter.getDefault().create(SeeyouRouterToCalendarStub.class).getHandPeriodDuration();
        } catch (Exception e) {
            e.printStackTrace();
            return ProtocolInterpreter.getDefault().create(SeeyouRouterToCalendarStub.class).getHandPeriodDuration();
        }
    }

    public void openWebUrl(String url) {
        WebViewLauncher.openWebPage(this.getContext(), url);
    }

    public void openUrlFromRequest(CalendarApiUrl apiUrl) {
        try {
            this.openWebUrl(apiUrl.getUrl());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * markRefreshPending and setRecordChanged write the same flag; consumeRefreshPending returns
     * true at most once per set.
     */
    public void markRefreshPending() {
        this.refreshPending = true;
    }

    public void setRecordChanged(boolean changed) {
        this.refreshPending = changed;
    }

    /** Whether a weight entered on the home chart is being saved. */
    private volatile boolean saving;

    public void setSaving(boolean saving) {
        this.saving = saving;
    }

    public boolean consumeRefreshPending() {
        boolean pending = this.refreshPending;
        this.refreshPending = false;
        return pending;
    }

    public void autoSetPregnancyEnd(Context context) {
        this.autoSetPregnancyEndTask(context, true);
    }

    /**
     * Runs on the IO task group for the key-0 pregnancy. It stops early when
     * exitPregnancyModeIfNeeded returns false, when there is no start date, or when there is no
     * pregnancy model. Otherwise it picks an end date from today's position against the due date,
     * the next recorded date after today, and a 294-day limit from the start. The force argument
     * is not read.
     */
    public void autoSetPregnancyEndTask(Context context, boolean force) {
        try {
            TaskGroupHelper.addTaskForIOMsg(context, "", new TaskGroupHelper.TaskCallback() {
                @Override
                public Object onExcute() {
                    try {
                        Logger2.info("CalendarController", "--->自动处理孕期结束状态");
                        if (!CalendarController2.this.getPregnancyManagerById(0L).exitPregnancyModeIfNeeded()) {
                            Logger2.info("CalendarController", "孕期模式未开启");
                            return Boolean.FALSE;
                        }
                        Calendar startDate = CalendarController2.this.getPregnancyManagerById(0L).getCurrentStartDate();
                        if (startDate == null) {
                            Logger2.info("CalendarController", "获取开始日失败");
                            return Boolean.FALSE;
                        }
                        PregnancyModel pregnancyModel = CalendarController2.this.getPregnancyManagerById(0L)
                                .getPregnancyAt(startDate);
                        if (pregnancyModel == null) {
                            Logger2.info("CalendarController", "获取PregnancyModel失败");
                            return Boolean.FALSE;
                        }

                        Calendar fromUpdateCalendar = (Calendar) startDate.clone();
                        fromUpdateCalendar.add(Calendar.DAY_OF_YEAR, 294);
                        // Signed days from today to the due date; a positive value means the due
                        // date is still ahead.
                        int betweenYuchan = CalendarHelper.daysBetweenSigned(Calendar.getInstance(), pregnancyModel.getCalendarYuchan());

                        Calendar calendarEnd = CalendarController2.this.getPeriodManagerById(0L).getNextStartOrPregnancy(Calendar.getInstance());
                        // Before the due date: if a later date was recorded, the pregnancy ends
                        // the day before it; otherwise the due date becomes the end.
                        if (betweenYuchan > 0) {
                            Logger2.info("CalendarController", "--》在预产期之前");
                            if (calendarEnd != null) {
                                Logger2.info("CalendarController", "--》怀孕后有记录经期数据");
                                calendarEnd.add(Calendar.DATE, -1);
                                CalendarController2.this.getPregnancyManagerById(0L).updateEndDate(pregnancyModel, calendarEnd, new callback.ResultCallback() {
                                    @Override
                                    public void onResult(Object result) {
                                        if (null != result && result instanceof Boolean && ((Boolean) result)) {
                                            Logger2.info("CalendarController", "设置结束日前一天：" + calendarEnd.getTime().toLocaleString());
                                        }
                                    }
                                });
                            } else {
                                Logger2.info("CalendarController", "--》怀孕后无记录经期数据,设置预产期为结束日");
                                CalendarController2.this.getPregnancyManagerById(0L).updateEndDate(pregnancyModel, pregnancyModel.getCalendarYuchan(), new callback.ResultCallback() {
                                    @Override
                                    public void onResult(Object result) {
                                        if (null != result && result instanceof Boolean && ((Boolean) result)) {
                                            Logger2.info("CalendarController", "设置成功：" + pregnancyModel.getCalendarYuchan());
                                        }
                                    }
                                });
                            }
                        } else {
                            Logger2.info("CalendarController", "--》在预产期之后");
                            if (calendarEnd == null) {
                                if (CalendarHelper.daysBetweenSigned(startDate, Calendar.getInstance()) <= 294) {
                                    Logger2.info("CalendarController", "未记录怀孕后的大姨妈,，且距离<=294");
                                    CalendarController2.this.getPregnancyManagerById(0L).updateEndDate(pregnancyModel, Calendar.getInstance(), new callback.ResultCallback() {
                                        @Override
                                        public void onResult(Object result) {
                                            if (null != result && result instanceof Boolean && ((Boolean) result)) {
                                                Logger2.info("CalendarController", "设置结束日为今天：" + Calendar.getInstance().getTime().toLocaleString());
                                            }
                                        }
                                    });
                                } else {
                                    Logger2.info("CalendarController", "未记录怀孕后的大姨妈,，且距离>294,并关闭状态");
                                    ProtocolInterpreter.getDefault().create(SeeyouRouterToCalendarStub.class).pregnancyToLamaFrom42weekAutoChange();
                                }
                            } else if (CalendarHelper.daysBetweenSigned(startDate, calendarEnd) < 294) {
                                Logger2.info("CalendarController", "有记录怀孕后的大姨妈,，且距离<=294，设置为前一天");
                                calendarEnd.add(Calendar.DATE, -1);
                                CalendarController2.this.getPregnancyManagerById(0L).updateDueDate(pregnancyModel,
                                        calendarEnd, new callback.ResultCallback() {
                                            @Override
                                            public void onResult(Object result) {
                                                Logger2.info("CalendarController", "设置结束日为前一天:" + calendarEnd.getTime().toLocaleString());
                                            }
                                        });
                            } else {
                                Logger2.info("CalendarController", "有记录怀孕后的大姨妈,，且距离>294,并关闭状态");
                                ProtocolInterpreter.getDefault().create(SeeyouRouterToCalendarStub.class).pregnancyToLamaFrom42weekAutoChange();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                public void onFinish(Object o) {
                    // Early exits return Boolean.FALSE and the normal path returns null; null
                    // results are ignored here.
                    if (o == null)
                        return;
                    try {
                        ((Boolean) o).booleanValue();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public boolean isHighTextContrastEnabled() {
        return this.highTextContrastEnabled;
    }

    /**
     * Reads the hidden mIsHighTextContrastEnabled field of AccessibilityManager by reflection,
     * since it has no public getter. If the field is missing or inaccessible, the exception is
     * logged and the previous value stays.
     */
    public void readHighTextContrast() {
        try {
            Context context = AppContextHolder.getContext();
            AccessibilityManager manager = (AccessibilityManager) context.getSystemService("accessibility");
            // 通过反射读取系统隐藏的高对比度文字开关
            Field field = Class.forName("android.view.accessibility.AccessibilityManager")
                    .getDeclaredField("mIsHighTextContrastEnabled");
            field.setAccessible(true);
            this.highTextContrastEnabled = (Boolean) field.get(manager);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public JuvenilesController getJuvenilesController() {
        if (this.juvenilesController == null) {
            this.juvenilesController = new JuvenilesController();
        }
        return this.juvenilesController;
    }

    /**
     * Created lazily with the shared config provider; supplies the baby birthday used by the tip
     * logic.
     */
    public BabyAgeHelper getCalendarDataManager() {
        if (this.calendarDataManager == null) {
            this.calendarDataManager = new BabyAgeHelper(this.getContext(), this.getConfigProvider());
        }

        return this.calendarDataManager;
    }

    /**
     * reloadData, reloadDataWithSync and this method all end in fixApplicationMode with useNetMode
     * false; reloadDataWithSync passes mode source 4.
     */
    public void reloadDataWithSyncMode(boolean notifyResult, int modeSource) {
        this.fixApplicationMode(notifyResult, modeSource, false);
    }

    public void reloadData() {
        this.reloadDataWithSync(false);
    }

    public void reloadDataWithSync(boolean notifyResult) {
        this.reloadDataWithSyncMode(notifyResult, 4);
    }

    /**
     * Runs in the background. When the latest pregnancy is not ongoing it switches to mode 1. When
     * it is ongoing and the mode is one, it uses the server-supplied netMode if useNetMode is set
     * and netMode is neither -1 nor 1; otherwise it picks mode 3 when a past pregnancy exists, and
     * mode 0 when none does. IdentityFixController learns whether a switch happened only when
     * notifyResult is set.
     */
    public void fixApplicationMode(final boolean notifyResult, final int modeSource, final boolean useNetMode) {
        TaskManager.getInstance().submitRunnable("fixApplicationMode", new Runnable() {
            public void run() {
                boolean fixed = false;
                boolean ongoing = CalendarController2.this.getPregnancyManagerById(0L).isLatestPregnancyOngoing();
                if (!ongoing) {
                    Logger2.info("SeeyouApplication", "fixApplicationMode-->修复为孕期模式");
                    CalendarController2.this.getCycleManager().switchToModeWithSource(1, modeSource);
                    fixed = true;
                } else if (CalendarController2.this.getCycleManager().isModeOne()) {
                    int netMode = IdentityFixController.getInstance().getNetMode();
                    Logger2.info("SeeyouApplication", "fixApplicationMode-->Me下发修复netMode：%1$s", new Object[]{netMode});
                    if (useNetMode && netMode != -1 && netMode != 1) {
                        CalendarController2.this.getCycleManager().switchToModeWithSource(netMode, modeSource);
                        Logger2.info("SeeyouApplication", "fixApplicationMode-->修复孕期身份，根据Me下发修复netMode：%1$s", new Object[]{netMode});
                    } else {
                        Logger2.info("SeeyouApplication", "fixApplicationMode-->修复为一般模式");
                        if (CalendarController2.this.getPregnancyManagerById(0L).hasPastPregnancy()) {
                            CalendarController2.this.getCycleManager().switchToModeWithSource(3, modeSource);
                        } else {
                            CalendarController2.this.getCycleManager().switchToModeWithSource(0, modeSource);
                        }
                    }

                    fixed = true;
                }

                if (notifyResult) {
                    IdentityFixController.getInstance().onCalendarFixed(fixed);
                }

            }
        });
    }

    /**
     * Holds only in mode three with a known birthday, in one of two cases: today is after the
     * first birthday and no period was recorded after the birth, or today is after the birth up to
     * the first birthday while the status is 5.
     */
    public boolean shouldShowOvulationTip(Calendar today, Calendar babyBirthday, Calendar babyFirstYear, int status) {
        boolean inFirstYear = this.getCycleManager().isModeThree() && status == 5 && babyBirthday != null && DateUtil.daysBetween(babyBirthday, today) > 0 && babyFirstYear != null && DateUtil.daysBetween(today, babyFirstYear) >= 0;
        return this.getCycleManager().isModeThree() && babyBirthday != null && getInstance().getCurrentPeriodManager().findLaterPeriod(babyBirthday) == null && babyFirstYear != null && DateUtil.daysBetween(babyFirstYear, today) > 0 || inFirstYear;
    }

    /**
     * Appends each non-empty text no longer than maxLength; null arrays or a null target are
     * ignored.
     */
    private void addFilteredTexts(int maxLength, List<String> target, String[] texts) {
        if (texts != null && texts.length > 0 && target != null) {
            for (String text : texts) {
                if (!StringUtils.isNull(text) && text.length() <= maxLength) {
                    target.add(text);
                }
            }
        }

    }

    /**
     * Reads the home_tool_today_cando asset and gathers the cando and cannotdo texts of entries
     * matching identify and any of the given periods, split on commas and filtered by maxLength.
     * incrementCandoFlag supplies rotating indexes, taken modulo each list size; for example, flag
     * 7 over 3 texts picks index 1. Slots with no text stay null.
     */
    public String[] getTodayCanDo(int maxLength, int identify, int... periods) {
        PeriodModel firstModel = this.getCurrentPeriodManager().getFirstModel();
        String[] result = new String[2];
        List<HomeToolTodayCanDu> canDuList = JSON.parseArray(CacheUtils.readAssetFile(this.getContext(), "home_tool_today_cando"), HomeToolTodayCanDu.class);
        List<String> canDoList = new ArrayList<>();
        List<String> cannotDoList = new ArrayList<>();
        if (canDuList != null && canDuList.size() > 0) {
            for (HomeToolTodayCanDu canDu : canDuList) {
                if (periods != null && periods.length > 0) {
                    for (int period : periods) {
                        if (canDu.getIdentify() == identify && canDu.getPeriod() == period) {
                            String[] cando = canDu.getCando().split(",");
                            String[] cannotdo = canDu.getCannotdo().split(",");
                            this.addFilteredTexts(maxLength, canDoList, cando);
                            this.addFilteredTexts(maxLength, cannotDoList, cannotdo);
                        }
                    }
                }
            }
            int[] flags = this.getCurrentPeriodManager().incrementCandoFlag(firstModel);
            int canDoIndex = flags[0];
            int cannotDoIndex = flags[1];
            if (canDoList.size() > 0) {
                result[0] = canDoList.get(canDoIndex % canDoList.size());
            }

            if (cannotDoList.size() > 0) {
                result[1] = cannotDoList.get(cannotDoIndex % cannotDoList.size());
            }

            return result;
        }
        return result;
    }

    /**
     * Returns the registered user id when positive, otherwise the virtual user id; the manager
     * getters map this uid to key 0.
     */
    public long getCurrentUid() {
        long userId = UserInfoHelper.getUserId(AppContextHolder.getContext());
        return userId > 0L ? userId : UserInfoHelper.getVirtualUserId2(AppContextHolder.getContext());
    }

    /**
     * Shown in mode two only until the calculation tools were clicked today: either the first
     * calculation has not been shown yet, or isEligibleForTip holds.
     */
    public boolean shouldShowSecondTip(int status, Calendar ovulationCalendar, Calendar today) {
        CalendarCacheController cacheController = CalendarCacheController.getInstance();
        return !cacheController.isTodayCalculationToolsClicked() && this.getCycleManager().isModeTwo() && (!cacheController.isFirstCalculationShown() || this.isEligibleForTip(status, ovulationCalendar, today));
    }

    private boolean isEligibleForTip(int status, Calendar ovulationCalendar, Calendar today) {
        // The status must be a fertile or ovulation day (1 or 3), or a normal day (0) more than 5
        // days before the ovulation day. A love record for today and an old good-pregnancy
        // calculation are also required.
        boolean statusMatched = status == 1 || status == 3 || status == 0 && ovulationCalendar != null && DateUtil.daysBetween(today, ovulationCalendar) > 5;
        boolean loveRecorded = CalendarCacheController.getInstance().isLoveBehaviorRecordedToday();
        boolean calculationOld = CalendarCacheController.getInstance().isGoodPregnancyCalculationOld();
        return statusMatched && loveRecorded && calculationOld;
    }

    public boolean isMissingPeriod(int status, Calendar nextPeriodDate, Calendar today) {
        // True only on period days (status 2) from the predicted start through periodLength-2 days
        // after it, when today's record lacks a period mark. For example, with length 5 that is
        // days 0 to 3. getOrCreateRecord supplies a record even for an empty day.
        boolean inPeriod = status == 2 && nextPeriodDate != null && DateUtil.daysBetween(nextPeriodDate, today) >= 0 && DateUtil.daysBetween(nextPeriodDate, today) <= this.getCurrentPeriodManager().getPeriodLength() - 2;
        return inPeriod ? !getInstance().getCurrentRecordManager().getOrCreateRecord(today).hasPeriod() : false;
    }

    public boolean isMissingDysmenorrhea(int status, Calendar nextPeriodDate, Calendar today) {
        // Uses the same day window as isMissingPeriod, checking today's dysmenorrhea mark instead.
        boolean inPeriod = status == 2 && nextPeriodDate != null && DateUtil.daysBetween(nextPeriodDate, today) >= 0 && DateUtil.daysBetween(nextPeriodDate, today) <= this.getCurrentPeriodManager().getPeriodLength() - 2;
        return inPeriod ? !getInstance().getCurrentRecordManager().getOrCreateRecord(today).hasDysmenorrhea() : false;
    }

    /**
     * Always true in a debug build on the test environment. Otherwise the znjqts experiment must
     * report status 2 and show_znjqts 2, and any exception gives false.
     */
    private boolean shouldShowGuide() {
        try {
            if (ConfigManager.getInstance(AppContextHolder.getContext()).isTestEnv() && ConfigManager.getInstance(AppContextHolder.getContext()).isDebugMode()) {
                return true;
            } else {
                ABTestBean.ABTestAlias alias = ABTestManager2.getAlias(AppContextHolder.getContext(), "znjqts");
                return alias != null && alias.getABTestExpStatus() == 2 && alias.getInt("show_znjqts", 0) == 2;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean isCalendarReady() {
        return AbTestHelper.INSTANCE.isJsrEnabled() && UserInfoHelper.getInstance().isVirtualUser(AppContextHolder.getContext()) && CalendarJsManager.getInstance(AppContextHolder.getContext()).isAverageUserEnabled();
    }

    public static boolean isNewPeriodAvgDisabled() {
        return ConfigHelper.INSTANCE.getBoolean(AppContextHolder.getContext(), "disable_new_period_avg");
    }

    public static boolean hasNoPeriodData() {
        return getInstance().getCycleManagerFor(CalendarApp.getContext()).getMode() == 0;
    }

    /**
     * Builds the file name from the name and the uid, leaving the uid off when it is 0 or less.
     * For example, ("record", 42) deletes record42.db, and ("record", 0) deletes record.db.
     */
    public boolean deleteDatabase2(String name, long uid) {
        return AppContextHolder.getContext().deleteDatabase(name + (uid <= 0L ? "" : uid) + ".db");
    }

    /**
     * Requires mode two, a period that is not overdue, and an available report.
     */
    public boolean isReportReady() {
        return this.getCycleManager().isModeTwo() && !this.getCurrentPeriodManager().isOverdue() && this.getReportController().isReportAvailable();
    }

    /**
     * Stored per uid, so each account keeps its own tip timestamp; onModeChangeEvent writes 0 to
     * reset it.
     */
    public void saveGoodPregnancyDateTime(long time) {
        this.getPreferences().putLong("showGoodPregnancyDateTime" + this.getCurrentUid(), time);
    }

    /**
     * The first call (timestamp 0 or absent) stores now and returns true. Later calls return false
     * while the stored day lies in the current cycle, or when no cycle exists. Otherwise they
     * return true, re-stamping now, once more than 15 days have passed.
     */
    public boolean shouldShowGoodPregnancyTip() {
        long savedTime = IoHandleCache.getLong(this.getPreferences(), "showGoodPregnancyDateTime" + this.getCurrentUid(), 0L);
        if (savedTime > 0L) {
            Calendar savedCalendar = Calendar.getInstance();
            savedCalendar.setTimeInMillis(savedTime);
            PeriodCycleModel cycle = this.getCurrentCycle();
            if (cycle == null) {
                return false;
            } else if (CalendarHelper.isDayInRange(cycle.getStartCalendar(), cycle.getLastDayCalendar(), savedCalendar)) {
                return false;
            } else if (CalendarHelper.daysBetween(savedCalendar, Calendar.getInstance()) > 15) {
                this.saveGoodPregnancyDateTime(Calendar.getInstance().getTimeInMillis());
                return true;
            } else {
                return false;
            }
        } else {
            this.saveGoodPregnancyDateTime(Calendar.getInstance().getTimeInMillis());
            return true;
        }
    }

    /**
     * On each DATE_CHANGED broadcast it re-runs period auto-fill for the key-0 user, tells
     * listeners when that completes, and then starts the automatic pregnancy-end handling.
     * Registration failures are only logged.
     */
    private void registerDateChangedReceiver(Context context) {
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.intent.action.DATE_CHANGED");
            BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    Logger2.debug("CalendarController", "日期改变广播>>" + intent.getAction());
                    if ("android.intent.action.DATE_CHANGED".equals(intent.getAction())) {
                        CalendarController2.this.getPeriodManagerById(0L).autoFillPeriod(context, new BaseHelper.UiCallback() {
                            @Override
                            public void onComplete() {
                                CalendarController2.getInstance().notifyEnabledChanged(true);
                            }
                        });
                        // 自动设置怀孕后的结束状态
                        CalendarController2.this.autoSetPregnancyEnd(context);
                    }

                }
            };
            // From API level 33 (Android 13), registerReceiver needs an explicit export flag, so
            // that overload is used there.
            if (Build.VERSION.SDK_INT >= 33) {
                context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
            } else {
                context.registerReceiver(receiver, filter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private MmkvStore getPreferences() {
        return IoHandleCache.getInstance().getHandle(PREF_NAME_KEY);
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onIdentifyEvent(ToggleValue event) {
        Logger2.debug("CalendarController", "-->IdentifyEvent MODE_CHANGE");
        // Dispatches code -1239 with the toggle value, resets the love rate to 0, and pushes the
        // open-notification message only when the mode is 1.
        ExtendOperationDispatcher.getInstance().dispatch(-1239, event.isEnabled());

        try {
            CalendarController.getInstance().getLoveManager().saveRate(0.0F, false);
            if (this.getCycleManager().getMode() == 1) {
                MessageRouterHelper.pushOpenNotification();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onLoginSynSucessEvent(LoginSyncSuccessEvent event) {
        // After a login sync, the pregnancy end is re-evaluated, as on a date change.
        if (event != null) {
            if (this.getContext() != null) {
                this.autoSetPregnancyEnd(this.getContext());
            }
        }
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onModeChangeEvent(ModeChangeEvent event) {
        // Entering mode 2 clears the good-pregnancy timestamp, so the next
        // shouldShowGoodPregnancyTip call returns true; it also refreshes the pregnancy report
        // popup.
        if (event.mode == 2) {
            this.saveGoodPregnancyDateTime(0L);
            PregnancyReportPopupHelper.getInstance().clearRedPoint();
            PregnancyReportPopupHelper.getInstance().loadNowPregnancyReport();
        }

    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onRecordEvent(CodedEvent event) {
        // Reacts to the 1004 events posted by requestPeriodAverage and refreshes love data through
        // CalendarController.
        if (event.code == 1004) {
            CalendarController.getInstance().refreshLove();
        }

    }

    public String getSource() {
        return this.source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Iterates by index over the current listeners and skips nulls. An exception from one listener
     * is logged and the loop moves on to the next. notifyRefresh and notifyModeChanged follow the
     * same pattern.
     */
    public void notifyEnabledChanged(boolean enabled) {
        if (this.listener != null) {
            for (int i = 0; i < this.listener.size(); ++i) {
                CalendarController2.CalendarListener calendarListener = this.listener.get(i);
                if (calendarListener != null) {
                    try {
                        calendarListener.onEnabledChanged(enabled);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    /**
     * The context argument is not used, and unlike the other notify methods, an exception thrown
     * by a listener propagates to the caller.
     */
    public void notifyStateChanged(Context context, boolean state) {
        if (this.listener != null) {
            for (int i = 0; i < this.listener.size(); ++i) {
                CalendarController2.CalendarListener calendarListener = this.listener.get(i);
                if (calendarListener != null) {
                    calendarListener.onStateChanged(state);
                }
            }
        }

    }

    public void notifyRefresh() {
        if (this.listener != null) {
            for (int i = 0; i < this.listener.size(); ++i) {
                CalendarController2.CalendarListener calendarListener = this.listener.get(i);
                if (calendarListener != null) {
                    try {
                        calendarListener.onRefresh();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    public void notifyModeChanged(int mode) {
        if (this.listener != null) {
            for (int i = 0; i < this.listener.size(); ++i) {
                CalendarController2.CalendarListener calendarListener = this.listener.get(i);
                if (calendarListener != null) {
                    try {
                        calendarListener.onModeChanged(mode);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    /**
     * A registered-uid logout first runs the key-0 manager calls in isDateRecorded. Both kinds of
     * logout then go through resetAllDatabases.
     */
    public void onLoginOut(boolean isRegisterUidLogout) {
        Logger2.info("CalendarController", "loginOut isRegisterUidLogout:" + isRegisterUidLogout);
        if (isRegisterUidLogout) {
            this.isDateRecorded(0L);
            Logger2.info("CalendarController", "deleteAllDBData(0)");
        }

        this.resetAllDatabases();
    }

    public void resetAll() {
        this.resetAllDatabases();
    }

    public void postWeight(String weight) {
        this.postIdealWeight(weight, true);
    }

    /**
     * Blank weights are ignored. The value is rounded to two decimals before being sent to
     * BMI_ALT. On success it is saved for the current user and a WeightAnalysisRefreshEvent is
     * posted. On failure with syncWebView set, the stored ideal weight is pushed back to the top
     * web view through /weight/setWeight, so the page shows the saved value again.
     */
    public void postIdealWeight(final String weight, final boolean syncWebView) {
        if (!StringUtils.isEmpty(weight)) {
            this.submitNetworkTask("postIdealWeight", new NetworkRunnable() {
                public void run() {
                    try {
                        Double weightValue = Double.parseDouble(CalendarHelper.formatTwoDecimalsString(weight));
                        Map<String, Double> params = new HashMap<>();
                        params.put("weight", weightValue);
                        HttpResult result = CalendarController2.this.calendarManager.requestWithParams(CalendarApiUrl.BMI_ALT, params);
                        // API code 11000001 is added to HttpFilterRules around the request and
                        // removed after the response is handled.
                        HttpFilterRules.addApiCode(11000001);
                        if (result.isSuccess()) {
                            CalendarController2.this.getCurrentRecordManager().saveIdealWeight(weight);
                            EventBus.getDefault().post(new WeightAnalysisRefreshEvent());
                        } else if (syncWebView) {
                            try {
                                CustomWebView topWebView = ProtocolUIManager.getInstance().getTopWebView();
                                String idealWeight = String.valueOf(CalendarController2.this.getCurrentRecordManager().getIdealWeight());
                                org.json.JSONObject data = new org.json.JSONObject();
                                data.put("weight", idealWeight);
                                OblaTiaJSBridgeUtil.getInstance().dispatchListener(topWebView, "/weight/setWeight", data.toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        HttpFilterRules.removeApiCode(11000001);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }
    }

    /**
     * Uploads the pictures compressed and synchronously. Each image of the record is then replaced
     * by the tag of every upload result whose tag contains it, and an image without a match keeps
     * its original entry. The rebuilt image set and diary content are written to the record, and
     * the record is saved to the current user's database on a background task.
     */
    public void uploadDiaryImages(final CalendarRecordModel recordModel, List<UnUploadPicModel> picList) {
        if (picList != null && !picList.isEmpty()) {
            UploadOptions options = UploadOptions.newBuilder().setCompress(true).setSync(true).build();
            OssImageUploader.getInstance().uploadListWithResultCallback(picList, options, null, new ResultCallback() {
                public void onResult(UploadOutcome outcome) {
                    final List results = outcome.getSuccessList();
                    if (recordModel != null) {
                        List<String> imageList = recordModel.convertDiaryImg2Set();
                        List<String> uploadedList = new ArrayList<>();
                        for (String image : imageList) {
                            boolean found = false;
                            for (ImageUploaderResult uploaderResult : (List<ImageUploaderResult>) results) {
                                if (uploaderResult.getTag().contains(image)) {
                                    uploadedList.add(uploaderResult.getTag());
                                    Logger2.debug("Mooddiary", "result url = " + uploaderResult.getTag());
                                    found = true;
                                }
                            }

                            if (!found) {
                                uploadedList.add(image);
                            }
                        }

                        recordModel.setmDiaryImgSet(recordModel.convertDiaryImg2Str(uploadedList).toString());
                        recordModel.setDiary_content(recordModel.getOldDiaryFomatJson());
                        TaskManager.getInstance().submitRunnable("Mooddiary", new Runnable() {
                            public void run() {
                                CalendarController2.getInstance().getCurrentRecordManager().updateRecord(recordModel);
                                Logger2.debug("Mooddiary", "success size = %1$s", new Object[]{results.size()});
                            }
                        });
                    }

                }

                public void onProcess(String id, int progress, int rate) {
                }
            });
        }

    }

    /**
     * Logs to the /event analytics path with event name and action; the variant below adds the
     * public_type array.
     */
    public static void sendEvent(String event, int action) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("event", event);
        params.put("action", Integer.valueOf(action));
        GaIntlController.INSTANCE.onEvent("/event", params);
    }

    public static void sendEventWithPublicType(String event, int action, float[] publicType) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("event", event);
        params.put("action", Integer.valueOf(action));
        params.put("public_type", publicType);
        GaIntlController.INSTANCE.onEvent("/event", params);
    }

    /**
     * Type 5 card linking to the ooxx analysis. It returns null when the router reports the
     * juveniles model open, and getTodayTipJson then yields an empty string.
     */
    @NotNull
    private JSONObject buildAnalyzeItem() {
        if (!ProtocolInterpreter.getDefault().create(SeeyouRouterToCalendarStub.class).isOpenJuvenilesModel()) {
            return this.buildRecommendJson(5, 15, 5, DynamicLangController.getPluginString(R.string.calendar_CalendarController_string_8), null, "oblatia:///record/analyze/ooxx", null, null);
        } else {
            return null;
        }
    }

    static class SingletonHolder {
        static CalendarController2 instance = new CalendarController2();

    }

    /**
     * Callbacks delivered by the notify methods, on the caller's thread.
     */
    public interface CalendarListener {
        void onEnabledChanged(boolean enabled);

        void onStateChanged(boolean state);

        void onRefresh();

        void onModeChanged(int mode);
    }
}
