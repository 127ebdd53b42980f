/*
 * Exposes the calendar component's services to other app components through a single
 * protocol-registered class, mostly by forwarding each call to a singleton controller, manager,
 * helper or dialog. Mode, period, pregnancy and record work goes through CalendarController2's
 * managers, sync goes through SynchroController and SynchroSaver, and baby data goes through
 * BabyInfoController plus three managers held as fields. Those three fields are the only state the
 * class keeps between calls. The one method with real branching is getPeriodCicleImpl, which picks
 * an average cycle length from a chain of sources and falls back to the host app's own value.
 */
package com.quavolix.calendar.procotol.router.impl;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.google.gson.Gson;
import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.pregnant.photo.PregnantTakePhotoActivity;
import com.quavolix.calendar.activity.pregnant.photo.controller.PregnantPhotoController;
import com.quavolix.calendar.activity.report.controller.PregnancyReportPopupHelper;
import com.quavolix.calendar.app.CalendarApp;
import com.quavolix.calendar.cache.CalendarDataCache;
import com.quavolix.calendar.controller.BiStatisticsController;
import com.quavolix.calendar.controller.CalendarCacheController;
import com.quavolix.calendar.controller.CalendarController;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.controller.CalendarProviderController;
import com.quavolix.calendar.controller.CalendarSettings;
import com.quavolix.calendar.controller.BabyInfoController;
import com.quavolix.calendar.controller.ManualOvulationController;
import com.quavolix.calendar.controller.reactivex.DisposableManager;
import com.quavolix.calendar.controller.reactivex.KeyedObserver;
import com.quavolix.calendar.controller.reactivex.SingleValueObservable;
import com.quavolix.calendar.db.QueryConditions;
import com.quavolix.calendar.db.manager.RecordDbManager;
import com.quavolix.calendar.db.trace.TraceDataControl;
import com.quavolix.calendar.dialog.DateDialog;
import com.quavolix.calendar.dialog.DatePickerDialog;
import com.quavolix.calendar.dialog.CalendarDialogBuilder;
import com.quavolix.calendar.mananger.BabySymptomDBManager;
import com.quavolix.calendar.mananger.GrowthManager;
import com.quavolix.calendar.mananger.LactationManager;
import com.quavolix.calendar.mananger.PrepareReminderHelper;
import com.quavolix.calendar.mananger.js.CalendarJsManager;
import com.quavolix.calendar.mananger.js.PeriodBuffer;
import com.quavolix.calendar.model.BabyModel;
import com.quavolix.calendar.model.BaseOrmliteModel;
import com.quavolix.calendar.model.CalendarRecordModel;
import com.quavolix.calendar.model.PeriodCycleModel;
import com.quavolix.calendar.model.PeriodModel;
import com.quavolix.calendar.model.PregnancyModel;
import com.quavolix.calendar.procotol.CalendarWebViewImp;
import com.quavolix.calendar.procotol.router.stub.SeeyouRouterToCalendarStub;
import com.quavolix.calendar.repair.DataRepairManager;
import com.quavolix.calendar.sync.SynchroController;
import com.quavolix.calendar.sync.SynchroSaver;
import com.quavolix.calendar.util.AgeCalculator;
import com.quavolix.calendar.util.CalendarHelper;
import com.quavolix.calendar.util.CalendarPrefs3;
import com.quavolix.calendar.util.DateUtil;
import com.quavolix.calendar.util.HomeHeadBannerManager;
import com.quavolix.calendar.util.panel.PanelManager;
import com.quavolix.calendar.view.help.LactationTimerStateHelper;
import com.oblatia.framework.summer.Callback;
import com.oblatia.framework.summer.Protocol;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.sdk.core.Logger2;

import app.account.mate.AccountMateManager;
import app.AppContextHolder;
import home.callback.LoginCallback;
import app.event2.CodedEvent;
import calendar.period.PeriodDataSourceImpl;
import callback.ResultCallback;
import com.velmefen.seeyou.protocol.stub.calendar.CalendarRouterMainStub;

import org.greenrobot.eventbus.EventBus;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 提供给其他组件用service server
 */
@Protocol("CalendarRouterMain")
public class CalendarRouterMainImpl implements CalendarRouterMainStub {
    /**
     * Log tag used by getPeriodCicleImpl, refreshBabyList and the per-baby data checks;
     * deletePailuanPaperData writes the same text as a literal instead.
     */
    private static final String TAG = "CalendarRouterMainImpl";

    /**
     * The three manager fields are built eagerly, with the app-wide context, when this object is
     * created, and are read only by the hasBaby...Data checks further down.
     */
    LactationManager mLactationManagerLazy = new LactationManager(AppContextHolder.getContext());
    GrowthManager mGrowthManagerLazy = new GrowthManager(AppContextHolder.getContext());
    BabySymptomDBManager mBabySymptomDBManagerLazy = new BabySymptomDBManager(AppContextHolder.getContext());

    /**
     * Calls applyMode with the account-switch flag passed through and the third argument fixed to
     * false; the two-argument overload goes through switchToModeWithSource instead, and
     * setIdentifyModelValueFromLogin uses switchToModeWithFlag with true.
     */
    @Override
    public void setIdentifyModelValue(int mode, int isDefault, boolean isSwitchAccount)

    {
        CalendarController2.getInstance().getCycleManager().applyMode(mode, isDefault, false, isSwitchAccount);
    }

    /**
     * Asks the sync controller for a delayed sync start; stopAutoSync below stops its thread.
     */
    @Override
    public void startAutoSync() {
        SynchroController.getInstance().startSyncDelayed();
    }

    @Override
    public void stopAutoSync() {
        SynchroController.getInstance().stopThread();
    }

    /**
     * The period is looked up from the cache for the given calendar, but the range test always
     * uses the current time, not the argument. With no cached period the result is false.
     */
    @Override
    public boolean todayIsBetweenCurrentPeriod(Calendar calendar) {
        PeriodModel model = CalendarController2.getInstance().getCurrentPeriodManager().getPeriodCache(calendar);
        if (model != null) {
            return CalendarHelper.isBetween(model.getStartCalendar(), model.getEndCalendar(), Calendar.getInstance());
        }
        return false;
    }

    /**
     * Passes mustInit straight to the panel manager's refresh.
     */
    @Override
    public void panelManagerlInit(boolean mustInit) {
        PanelManager.getInstance().refresh(mustInit);
    }

    /**
     * 更新排卵试纸显示
     */
    @Override
    public void updateOvulatePager() {
        // Runs a silent, user-initiated sync with no listener through a single-value observable
        // keyed "SeeyouActivityController"; the emitted "success" string is fixed and carries
        // nothing about how the sync went.
        DisposableManager.subscribe(new SingleValueObservable<String>() {

            @Override
            protected String startOnNext() {
                SynchroController.getInstance().requestSyncWithListener(true, true, null);
                return "success";
            }
        }, new KeyedObserver<>("SeeyouActivityController"));
    }

    /**
     * Mode zero is the same code that getIdentifyModelValue_NORMAL returns; isInPregnancyBabyMode
     * below checks mode one, the PREGNANCY_BABY code.
     */
    public boolean isInNormLMode() {
        return CalendarController2.getInstance().getCycleManager().isModeZero();
    }

    @Override
    public boolean isInPregnancyBabyMode() {
        return CalendarController2.getInstance().getCycleManager().isModeOne();
    }

    /**
     * Compares only the argument with 2, the PREGNANCY_PREPARE code; it does not read the current
     * mode.
     */
    @Override
    public boolean isPregnancyprepareMode(int mode) {
        return mode == 2;
    }

    public boolean isNewUserIndHomeHeadBanner(String key) {
        return HomeHeadBannerManager.getInstance().recordAbTest(key);
    }

    public View getHomeHeadBannerView(boolean isPregnancyprepareMode) {
        return HomeHeadBannerManager.getInstance().getBannerView(isPregnancyprepareMode);
    }

    /**
     * Posts event code 1005 on the default EventBus; onSyncSuccess posts the same code after code
     * 1003.
     */
    @Override
    public void loadAvgPeroid() {
        EventBus.getDefault().post(new CodedEvent<>(1005));
    }


    /**
     * Registers the JS manager obtained with the app context; destroy unregisters the instance
     * obtained with the caller's context.
     */
    @Override
    public void initCalendarJsManager() {
        CalendarJsManager.getInstance(CalendarApp.getContext()).register();
    }

    @Override
    public void destroy(Context context) {
        CalendarJsManager.getInstance(context).unregister();
    }

    /**
     * The three fixApplicationMode overloads differ only in which reload they trigger: a plain
     * reload, a reload with a sync flag, or a reload with a sync flag and a default mode.
     */
    @Override
    public void fixApplicationMode() {
        CalendarController2.getInstance().reloadData();
    }

    public void fixApplicationMode(boolean isChange) {
        CalendarController2.getInstance().reloadDataWithSync(isChange);
    }

    public void fixApplicationMode(boolean isChange, int defaultModel) {
        CalendarController2.getInstance().reloadDataWithSyncMode(isChange, defaultModel);
    }

    public boolean isCurrentAtLeast18() {
        return AgeCalculator.getInstance().isAdult();
    }

    /**
     * Both strings are handed unchanged to DateUtil.parseToMillis in the order received.
     */
    @Override
    public long convertFormatToLong(String yyyyMMdd, String yyyyMMdd1) {
        return DateUtil.parseToMillis(yyyyMMdd, yyyyMMdd1);
    }

    @Override
    public Calendar setToZeroClock(Calendar calendar) {
        return DateUtil.startOfDay(calendar);
    }

    @Override
    public String getIndentifyString() {
        return CalendarController2.getInstance().getCycleManager().getCurrentModeName();
    }

    /**
     * Reads the mode through getCycleManagerFor with the app context, while most other mode calls
     * here use getCycleManager().
     */
    @Override
    public int getIdentifyModelValue() {
        return CalendarController2.getInstance().getCycleManagerFor(CalendarApp.getContext()).getMode();
    }

    /**
     * The mode codes returned by these getters are 0 normal, 1 pregnancy-baby, 2
     * pregnancy-prepare, 3 mother and 10 family; isInNormLMode, isInPregnancyBabyMode and
     * isPregnancyprepareMode test against the same numbers.
     */
    @Override
    public int getIdentifyModelValue_PREGNANCY_BABY() {
        return 1;
    }

    @Override
    public int getIdentifyModelValue_PREGNANCY_PREPARE() {
        return 2;
    }

    @Override
    public int getIdentifyModelValue_MOTHIER() {
        return 3;
    }

    public int getIdentifyModelValue_FAMILY() {
        return 10;
    }

    @Override
    public int getIdentifyModelValue_NORMAL() {
        return 0;
    }

    @Override
    public String convertLongToFormat(long timestamp, String yyyyMMdd) {
        return DateUtil.formatTime(timestamp, yyyyMMdd);
    }

    /**
     * Checks only the period manager's cache, whereas hasPeriod below asks hasData.
     */
    public boolean hasLocalPeriod() {
        return CalendarController2.getInstance().getCurrentPeriodManager().hasCachedPeriods();
    }

    @Override
    public boolean hasPeriod() {
        return CalendarController2.getInstance().getCurrentPeriodManager().hasData();
    }

    /**
     * The no-argument form measures against the latest pregnancy; the overload below measures
     * against the given date instead.
     */
    @Override
    public boolean hasPeriodAfterPregnancyEnd() {
        return CalendarController2.getInstance().getCurrentPeriodManager().isFirstStartAfterLatestPregnancy();
    }

    public boolean hasPeriodAfterPregnancyEnd(Calendar calendar) {
        return CalendarController2.getInstance().getCurrentPeriodManager().isFirstStartOnOrAfter(calendar);
    }

    @Override
    public void clear() {
        CalendarController2.getInstance().clearAllCache();
    }

    @Override
    public void switchAccount() {
        CalendarController2.getInstance().resetAll();
    }

    /**
     * The no-argument loginOut below is the same call with logoutDataClean fixed to false.
     */
    public void loginOut(boolean logoutDataClean) {
        CalendarController2.getInstance().onLoginOut(logoutDataClean);
    }

    @Override
    public void loginOut() {
        CalendarController2.getInstance().onLoginOut(false);
    }

    @Override
    public void setIdentifyModelValue(int mode, int isDefault) {
        CalendarController2.getInstance().getCycleManager().switchToModeWithSource(mode, isDefault);
    }

    @Override
    public void setIdentifyModelValueFromLogin(int mode, int isDefault) {
        CalendarController2.getInstance().getCycleManager().switchToModeWithFlag(mode, isDefault, true);
    }

    public int getIdentifyOldModelValue() {
        return CalendarController2.getInstance().getCycleManagerFor(CalendarApp.getContext()).getOldMode();
    }

    @Override
    public String getSyncTimestamp(Context context) {
        return SynchroSaver.getInstance(context).getTimestamp();
    }

    /**
     * Hands both the context and the timestamp to SynchroSaver's clearUserSync.
     */
    @Override
    public void cleanErrorSyncTimestamp(Context context, long timestamp) {
        SynchroSaver.getInstance(context).clearUserSync(context, timestamp);
    }

    @Override
    public Calendar getDueDate() {
        return CalendarController2.getInstance().getCurrentPregnancyManager().getExpectedDueDate();
    }

    /**
     * Asks the JS manager to retry its report.
     */
    @Override
    public void putFailIsUserDisus(Context context) {
        CalendarJsManager.getInstance(context).retryReport();
    }

    /**
     * Reports whether the trace data control is currently saving.
     */
    @Override
    public boolean isChangeRecord() {
        return TraceDataControl.getInstance().isSaving();
    }

    @Override
    public void save(Context context) {
        SynchroSaver.getInstance(context).saveAll();
    }

    @Override
    public void initOnceTimeAfterInstall(Context context) {
        SynchroSaver.getInstance(context).initOnceAfterInstall();
    }

    @Override
    public void saveTodayClickCalculationTools() {
        CalendarCacheController.getInstance().markTodayCalculationToolsClicked();
    }

    /**
     * Resets the stored sync timestamp to 0 through the app context rather than a caller-supplied
     * one.
     */
    @Override
    public void clearSyncCalendar() {
        SynchroSaver.getInstance(CalendarApp.getContext()).saveSyncTimestamp(0L);
    }

    /**
     * Returns the activity's fully qualified class name, so callers can start it by name.
     */
    @Override
    public String getPregnantTakePhotoActivityClassName() {
        return PregnantTakePhotoActivity.class.getName();
    }

    @Override
    public void requestIdealWeight() {
        CalendarController2.getInstance().requestIdealWeight();
    }

    @Override
    public int getCurrentPregnancyStatus() {
        return CalendarController2.getInstance().getCurrentPregnancyManager().getCurrentStage();
    }

    /**
     * Keys are always set for cycle length and interval; "lastTimeMenses" is added only when a
     * first period exists, and the two pregnancy keys only in mode one.
     */
    @Override
    public Map<String, Object> getUserInfoForProtocol() {

        Map<String, Object> maps = new HashMap<>();
        // Each field is read separately through the controller's period manager for uid 0 (the
        // current account); none are taken from one held result.
        maps.put("parsMensesDay", CalendarController2.getInstance().getPeriodManagerById(0L).getPeriodLength());
        maps.put("parsInterval", CalendarController2.getInstance().getPeriodManagerById(0L).getDuration());
        PeriodModel periodModel = CalendarController2.getInstance().getPeriodManagerById(0L).getFirstModel();

        // The start date is formatted with the "yyyy-MM-dd" pattern; when there is no period model
        // the key is left out rather than mapped to null.
        if (periodModel != null)
            maps.put("lastTimeMenses", periodModel.getStartCalendarStr("yyyy-MM-dd"));
        if (CalendarController2.getInstance().getCycleManager().isModeOne()) {
            // The due-date string comes from the current pregnancy manager, while the day count on
            // the next line comes from the manager for uid 0.
            maps.put("pregnancy", getPregnancyYuchanTimeString());
            maps.put("pregnancyStartDayDiff", CalendarController2.getInstance().getPregnancyManagerById(0L).getDaysSinceStart());
        }
        return maps;
    }

    @Override
    public Calendar getPregnancyStartTime() {
        return CalendarController2.getInstance().getCurrentPregnancyManager().getCurrentStartDate();
    }

    /**
     * Without an argument this returns getDaysToOvulation; the overload below returns
     * calcCycleOffset for the given date.
     */
    @Override
    public int getOvulatoryDay() {
        return ManualOvulationController.getInstance().getDaysToOvulation();
    }

    @Override
    public int getOvulatoryDay(Calendar calendar) {

        return ManualOvulationController.getInstance().calcCycleOffset(calendar);
    }

    @Override
    public int getPeriodCicle(boolean isNormal) {
        return getPeriodCicleImpl(isNormal);
    }

    /**
     * Static so it can be called without an instance. When the JS manager's average-user switch is
     * off, no source is consulted and the result stays 0, so the host value is used. Otherwise the
     * source depends on the new-average switch, isNormal, the buffer and the cache flag. Any
     * non-positive result is replaced by the host app's period circle, and the final value is
     * logged.
     */
    public static int getPeriodCicleImpl(boolean isNormal) {

        CalendarJsManager manager = CalendarJsManager.getInstance(CalendarApp.getContext());
        int result = 0;
        if (manager.isAverageUserEnabled()) {
            if (!CalendarController2.isNewPeriodAvgDisabled()) {
                PeriodBuffer buffer = manager.getPeriodBuffer();

                // Only a normal-cycle request with a present, valid buffer uses the buffer's
                // average; for example, isNormal false skips the buffer even when it is valid.
                if (isNormal && buffer != null && buffer.isValid()) {
                    result = buffer.getAvgCycle();
                } else {
                    // When the average cache is disabled, the older logic reads getPeriodCircle2;
                    // otherwise the cached average cycle is used, and if that is 0 the host
                    // fallback below applies.
                    if (CalendarDataCache.getInstance().isDisAvgCache()) {
                        result = oldAvgLogic(manager);
                    } else {
                        result = CalendarDataCache.getInstance().getAverageCycle();
                    }
                }
            } else {
                // When the new average is disabled, getPeriodCircle2 is read directly.
                result = manager.getPeriodCircle2();
            }
        }
        // Zero or a negative value from any branch counts as no answer; the host app's
        // getPeriodCircle through the protocol interpreter supplies the value instead.
        if (result <= 0) {

            result = ProtocolInterpreter.getDefault().create(SeeyouRouterToCalendarStub.class).getPeriodCircle();
        }
        Logger2.i(TAG, "获取平均周期为:" + result);
        return result;
    }

    /**
     * Reads getPeriodCircle2 and, when it is 0 or less, replaces it with the host app's period
     * circle.
     */
    private static int oldAvgLogic(CalendarJsManager manager) {
        int result;
        result = manager.getPeriodCircle2();
        if (result <= 0) {
            result = ProtocolInterpreter.getDefault().create(SeeyouRouterToCalendarStub.class).getPeriodCircle();
        }
        return result;
    }

    /**
     * All three arguments pass straight to requestSyncWithListener.
     */
    @Override
    public void handleAutoSync(boolean isSilent, boolean isUserSync, LoginCallback loginCallback) {
        SynchroController.getInstance().requestSyncWithListener(isSilent, isUserSync, loginCallback);
    }

    @Override
    public void handleUpdatePregnancyEndTime(Context context) {
        CalendarController2.getInstance().autoSetPregnancyEnd(context);
    }

    @Override
    public void handleCheckUnPullPregnantPhoto(Context context) {
        PregnantPhotoController.getInstance(context).pullPhotos(context);
    }

    /**
     * Refreshes the controller first, then posts event codes 1003 and 1005 in that order.
     */
    @Override
    public void onSyncSuccess() {
        CalendarController2.getInstance().notifyRefresh();
        EventBus.getDefault().post(new CodedEvent<>(1003));
        EventBus.getDefault().post(new CodedEvent<>(1005));
    }

    /**
     * Does the same refresh as doNotificationCalendarChange.
     */
    public void notifyBabyout() {
        CalendarController2.getInstance().notifyRefresh();
    }

    @Override
    public void doNotificationCalendarChange() {
        CalendarController2.getInstance().notifyRefresh();
    }

    public void loadNowPregnancyReportData() {
        PregnancyReportPopupHelper.getInstance().loadNowPregnancyReport();
    }

    /**
     * Saves the model through the ORM helper of the record database for the current account's user
     * id.
     */
    public void insertPeriodMenstrualTimeDO(BaseOrmliteModel baseOrmliteModel) {
        RecordDbManager.ofId(AccountMateManager.getInstance().getUserId()).getOrmHelper().saveModel(baseOrmliteModel);
    }

    /**
     * Returns true when the query on the current user's database yields at least one row; any
     * exception is printed and reported as false, so a failed query looks the same as an empty
     * result.
     */
    public boolean queryForGrowth(Class clazz, QueryConditions condition, boolean ascending, long start, long end) {
        try {
            return RecordDbManager.ofId(AccountMateManager.getInstance().getUserId()).getOrmHelper()
                    .query(clazz, condition, null, false, 0L, 0L).size() > 0;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 删除旧排卵试纸数据
     */
    @Override
    public void deletePailuanPaperData(Object claendar, int testPaperResult) {
        // The Object argument is cast to Long and read as epoch milliseconds; any other type
        // throws ClassCastException, and null throws NullPointerException on unboxing.
        Calendar mCalendar=Calendar.getInstance();
        mCalendar.setTimeInMillis((Long) claendar);
        // The record is fetched or created before the placeholder check, so the lookup runs even
        // when nothing is changed.
        CalendarRecordModel mTodayRecordModel = CalendarController2.getInstance().getCurrentRecordManager().getOrCreateRecord(mCalendar);
        // Records on placeholder dates are left untouched.
        if (!CalendarController2.getInstance().getCurrentRecordManager().isPlaceholderDate(mCalendar)) {
            // Only result code 2 clears the test-paper field, which is set to -1 and written back
            // through updateRecord; every other code leaves the record unchanged.
            if (testPaperResult == 2) {
                mTodayRecordModel.setmOvulationTestPaper(-1);

                CalendarController2.getInstance().getCurrentRecordManager().updateRecord(mTodayRecordModel);
                Logger2.i("CalendarRouterMainImpl", "删除旧排卵试纸: " + mTodayRecordModel.getmCalendar());
            }
        }
    }

    @Override
    public void checkTimerIsRun(Activity activity, boolean b) {
        LactationTimerStateHelper.checkTimerIsRun(activity, false);
    }

    /**
     * Starts the repair manager's asynchronous save of counts.
     */
    @Override
    public void savePeriodRecordDataCount() {
        DataRepairManager.getInstance().saveCountsAsync();
    }

    /**
     * Returns the controller's today-tip JSON for the given type.
     */
    @Override
    public String getHomeTools(int type) {
        return CalendarController2.getInstance().getTodayTipJson(type);
    }

    @Override
    public void setIsEndSet(boolean isEndSet) {
        CalendarController2.getInstance().getCurrentPeriodManager().setEndSet(isEndSet);
    }

    @Override
    public void recordBi(Context context, int BI, int operationType, int value) {
        BiStatisticsController.getInstance().recordBi(context, BI, operationType, value);
    }

    /**
     * maxDate becomes the end bound and minDate the start bound, in mode 0; scroll events are
     * dropped, and only the final choice reaches the callback as (isChange, date).
     */
    @Override
    public void showHomeDateDialogStateNorMal(Activity activity, String title, Calendar maxDate, Calendar minDate, Calendar selectDate, Callback callback) {
        new CalendarDialogBuilder().setActivity(activity).setTitle(title)
                .setEndDate(maxDate).setStartDate(minDate)
                .setSelectedDate(selectDate)
                .setMode(0).setListener(new DatePickerDialog.DateSelectListener() {
            @Override
            public void onScrollFinish(Calendar date) {
            }

            @Override
            public void onSelectedResult(boolean isChange, Calendar date) {
                callback.call(isChange, date);
            }
        }).getDialog().show();
    }

    /**
     * The anonymous DateDialog subclass forwards only the final selection to the callback as
     * (selectDate, year, month, day); scrolling does nothing.
     */
    @Override
    public void showDateDialog(Activity activity, int maxY, int maxM, int maxD, int tayle, boolean canBeancel, int minY, int minM, int minD, Callback callback) {
        DateDialog dateDialog = new DateDialog(activity, maxY, maxM, maxD, tayle, canBeancel, minY, minM, minD) {
            @Override
            public void onSelectedResult(boolean selectDate, int year, int month, int day) {
                callback.call(selectDate, year, month, day);
            }

            @Override
            public void onScrollFinish(int year, int month, int day) {

            }
        };

        // Screens of density 1.5 or less, such as 1.0 or 1.5, get the smaller text_size_s title,
        // while a density of 2.0 keeps the dialog's default size.
        float scale = activity.getResources().getDisplayMetrics().density;
        if (scale <= 1.5) {
            dateDialog.setTitleSize(activity.getResources().getDimension(R.dimen.text_size_s));
        }

        // Set to cancelable after construction, whatever value canBeancel passed to the
        // constructor.
        dateDialog.setCancelable(true);
        dateDialog.show();

    }

    /**
     * Built like the six-argument overload further down, with only maximum date bounds and no
     * minimum.
     */
    public void showDateDialog(Activity activity, int maxY, int maxM, int maxD, int tayle, boolean canBeancel, boolean unused, Callback callback) {
        DateDialog dateDialog = new DateDialog(activity, maxY, maxM, maxD, tayle, canBeancel) {
            @Override
            public void onSelectedResult(boolean selectDate, int year, int month, int day) {
                callback.call(selectDate, year, month, day);
            }

            @Override
            public void onScrollFinish(int year, int month, int day) {

            }
        };
        float scale = activity.getResources().getDisplayMetrics().density;
        if (scale <= 1.5) {
            dateDialog.setTitleSize(activity.getResources().getDimension(R.dimen.text_size_s));
        }

        dateDialog.setCancelable(true);
        dateDialog.show();

    }


    /**
     * Returns the period manager's start time in milliseconds.
     */
    @Override
    public long getLastPeroidStartTime() {

        return CalendarController2.getInstance().getCurrentPeriodManager().getStartMillis();
    }

    @Override
    public void addPeriod(Calendar calendar, Calendar calendar1) {

        CalendarController2.getInstance().getCurrentPeriodManager().addPeriod(calendar, calendar1);
    }

    public List<BabyModel> getBabyList() {
        return BabyInfoController.getInstance().getBabyList();
    }

    public PregnancyModel getCurrentPregnancyModel() {
        return CalendarController2.getInstance().getCurrentPregnancyManager().getLatestPregnancy();
    }

    public List<Calendar> getPeriodStartList() {

        return CalendarController2.getInstance().getCurrentPeriodManager().getStartDates();
    }

    /**
     * getWeekAndDayInNew returns the same array for a given date, and getPregnancyWeeksAndDays
     * returns it for the current time.
     */
    @Override
    public int[] getWeeksAndDaysOfPregnancy(Calendar calendar) {
        return CalendarController2.getInstance().getCurrentPregnancyManager().getWeekAndDayAt(calendar);
    }

    public void sendHomeHeadBannerPush(int BannerDisPlayId, boolean needListenBabyChange) {
        HomeHeadBannerManager.getInstance().showBannerPush(BannerDisPlayId, needListenBabyChange);
    }

    public int getPreparePregnantMode(boolean isPregnancyprepareMode) {

        return HomeHeadBannerManager.getInstance().getBannerMode(isPregnancyprepareMode);
    }

    public Calendar getLastPregnancyEnd() {

        return CalendarController2.getInstance().getCurrentPregnancyManager().getLatestEndDate();
    }

    /**
     * Returns 0 when there is no current cycle or no last day recorded for it.
     */
    public int getLastPeriodLength() {
        PeriodCycleModel model = CalendarProviderController.getInstance().getCurrentCycle();
        if (model == null) {
            return 0;
        }
        Calendar lastDayCalendar = model.getLastDayCalendar();
        if (lastDayCalendar == null) {
            return 0;
        }
        // 经期结束日在今天之后时，按今天计算
        Calendar endCalendar = CalendarHelper.daysBetween(Calendar.getInstance(), lastDayCalendar) > 0 ? Calendar.getInstance()
                : lastDayCalendar;
        // The count includes both ends; for example, a start on the 1st and an end on the 5th
        // gives daysBetween 4, so the result is 5.
        return CalendarHelper.daysBetween(model.getStartCalendar(), endCalendar) + 1;
    }

    /**
     * Starts the floating service with the app context; stopPuruFloat stops it the same way.
     */
    public void startPuruFloat() {

        CalendarSettings.startFloatingService(CalendarApp.getContext());
    }

    public void stopPuruFloat() {
        CalendarSettings.stopFloatingService(CalendarApp.getContext());
    }

    public int[] getWeekAndDayInNew(Calendar calendar) {

        return CalendarController2.getInstance().getCurrentPregnancyManager().getWeekAndDayAt(calendar);
    }

    /**
     * Returns the pregnancy manager's default due date.
     */
    public Calendar getDefaultYuchanTimeWithoutPeriod() {
        return CalendarController2.getInstance().getCurrentPregnancyManager().getDefaultDueDate();
    }

    public int[] getPregnancyWeeksAndDays() {
        return CalendarController2.getInstance().getCurrentPregnancyManager().getWeekAndDayAt(Calendar.getInstance());
    }

    @Override
    public String getPregnancyYuchanTimeString() {
        return CalendarController2.getInstance().getCurrentPregnancyManager().getDueDateString();
    }

    /**
     * Saves the pregnancy through the current pregnancy manager, which is handed the callback.
     */
    @Override
    public void openPregnancy(Calendar calendar, Calendar calendar1, ResultCallback callback) {
        CalendarController2.getInstance().getCurrentPregnancyManager().savePregnancy(calendar, calendar1, callback);
    }

    /**
     * Always returns the value read before any reload. A rate of 0 or less is returned as is, and
     * loadNorteVel only affects later calls.
     */
    public float getNorteVelCatchOrReload() {
        float rate = CalendarController.getInstance().getPregnancyRate();
        //如果当前缓存没有值，则手动触发一次
        if (rate <= 0) {
            CalendarController.getInstance().getLoveManager().calcPregnancyRateAsync(Calendar.getInstance(), 1);
        }
        return rate;
    }

    /**
     * Delegates to the reminder helper's prepare-date calculation.
     */
    public Calendar getOvulatoryCalenadr() {

        return PrepareReminderHelper.calculatePrepareDate();
    }

    public void initNorteVelEventReceive() {
    }

    /**
     * Any exception from the controller is printed and turns into null; getSelectBabyModel below
     * does exactly the same thing.
     */
    @Nullable
    public BabyModel getOnCheckOrDefaultrBaby() {
        BabyModel babyInfo = null;
        try {
            babyInfo = BabyInfoController.getInstance().getCurrentBaby();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return babyInfo;
    }

    @Nullable
    public BabyModel getSelectBabyModel() {
        BabyModel babyInfo = null;
        try {
            babyInfo = BabyInfoController.getInstance().getCurrentBaby();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return babyInfo;
    }

    /**
     * 选择指定的宝宝作为默认宝宝
     *
     * @param babyInfo BabyModel
     * @return 选择是否成功，false表示失败
     */
    public boolean selectBaby(@Nullable BabyModel babyInfo) {
        // A null baby is passed on to the controller unchanged; an exception is printed and
        // returns false.
        boolean success = false;
        try {
            success = BabyInfoController.getInstance().selectBaby(babyInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }

    /**
     * 通过接口同步服务端宝宝
     */
    @WorkerThread
    public void refreshBabyList() {
        // Failures are logged with the TAG; syncDataWhenBabyChange makes the same sync call but
        // only prints the stack trace.
        try {
            SynchroController.getInstance().syncBabyData(true, false, null);
        } catch (Exception e) {
            Logger2.error(TAG, "Fail to sync baby data", e);
        }
    }

    public void syncDataWhenBabyChange() {
        try {
            SynchroController.getInstance().syncBabyData(true, false, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the getters above, exceptions from the controller are not caught here.
     */
    @WorkerThread
    public BabyModel getMiniBaby() {
        return BabyInfoController.getInstance().getMiniBaby();
    }

    /**
     * 是否有此babyid的哺乳记录
     *
     * @param babyId long
     * @return
     */
    @WorkerThread
    public boolean hasBabyLactationDataForBaby(long babyId) {
        // Each per-baby check queries its own manager field and logs the result before returning
        // it.
        boolean hasData = mLactationManagerLazy.hasBabyRecordData(babyId);
        Logger2.i(TAG, "hasBabyLactationDataForBaby: %1$s", hasData);
        return hasData;
    }

    /**
     * 是否有此babyid的生长数据
     *
     * @param babyId long
     * @return
     */
    @WorkerThread
    public boolean hasBabyGrowthDataForBaby(long babyId) {
        boolean hasData = mGrowthManagerLazy.hasRecordDataForBaby(babyId);
        Logger2.i(TAG, "hasBabyGrowthDataForBaby: %1$s", hasData);
        return hasData;
    }

    @WorkerThread
    public boolean hasBabyChouchouDataForBaby(long babyId) {

        return false;
    }

    /**
     * 是否有此babyid的症状数据
     *
     * @param babyId long
     * @return
     */
    @WorkerThread
    public boolean hasBabySymptonDataForBaby(long babyId) {
        boolean hasData = mBabySymptomDBManagerLazy.hasRecordData(babyId);
        Logger2.i(TAG, "hasBabySymptonDataForBaby: %1$s", hasData);
        return hasData;
    }

    /**
     * 检查是否有宝宝的生长或哺乳记录数据
     *
     * @return boolean
     */
    @WorkerThread
    public boolean hasBabyRecordData() {
        // Growth data is checked first, and lactation data is queried only when no growth data
        // exists; symptom data is not part of this check.
        return mGrowthManagerLazy.hasRecordData() || mLactationManagerLazy.hasRecordData();
    }

    @WorkerThread
    public boolean selectMiniBaby() {
        return BabyInfoController.getInstance().selectMiniBaby();
    }

    /**
     * 判断是否有生辰数据
     *
     * @return
     */
    public boolean hasBirthdate() {
        return AgeCalculator.getInstance().hasBirthday();
    }

    /**
     * A record counts as empty exactly when its date is a placeholder in the record manager.
     */
    @Override
    public boolean isRecordEmpty(Calendar calendar) {
        return CalendarController2.getInstance().getCurrentRecordManager().isPlaceholderDate(calendar);

    }

    @Override
    public void showDateDialog(Activity activity, int maxY, int maxM, int maxD, int tayle, boolean canBeancel, Callback callback) {
        DateDialog dateDialog = new DateDialog(activity, maxY, maxM, maxD, tayle, canBeancel) {
            @Override
            public void onSelectedResult(boolean selectDate, int year, int month, int day) {
                callback.call(selectDate, year, month, day);
            }

            @Override
            public void onScrollFinish(int year, int month, int day) {

            }
        };
        float scale = activity.getResources().getDisplayMetrics().density;
        if (scale <= 1.5) {
            dateDialog.setTitleSize(activity.getResources().getDimension(R.dimen.text_size_s));
        }

        dateDialog.setCancelable(true);
        dateDialog.show();

    }

    /**
     * Marks the pregnancy-score click in the cache controller.
     */
    @Override
    public void savePregnancyScoreClickDate() {
        CalendarCacheController.getInstance().markPregnancyScoreClicked();
    }

    @Override
    public void savePreparationReportClickDate() {
        CalendarCacheController.getInstance().markPreparationReportClicked();
    }

    @Override
    public void saveYimaScoreShowFlag() {
        CalendarController2.getInstance().getCurrentPeriodManager().saveYimaScoreState();
    }

    /**
     * Reads the cycle manager's flag; setShowModeSwitchDialog below writes the same flag.
     */
    @Override
    public boolean shouldShowModeSwitchDialog() {
        return CalendarController2.getInstance().getCycleManager().shouldShowModeDialog();
    }

    @Override
    public void setShowModeSwitchDialog(boolean isShow) {
        CalendarController2.getInstance().getCycleManager().setShouldShowModeDialog(isShow);
    }

    /**
     * Each call re-runs the controller's init with the app context and a new PeriodDataSourceImpl.
     */
    @Override
    public void initCalendarListener() {
        CalendarController2.getInstance().init(CalendarApp.getContext(), new PeriodDataSourceImpl());
    }

    @Override
    public void attchActivity(Activity homeActivity) {
    }

    @Override
    public void toHaoyunWebViewActivity() {
        CalendarWebViewImp.toHaoyunWebViewActivity();
    }

    /**
     * The value is stored as Gson JSON, so the text gains quotes and escapes (abc is stored as
     * "abc" with the quotes, and null as the text null); invokePreUtilsGetString returns the
     * stored text without decoding it.
     */
    @Override
    public void invokePreUtilsSaveString(String secondeObjectName, String origin, Context context) {
        CalendarPrefs3.putStringPref(secondeObjectName, new Gson().toJson(origin), context);
    }


    @Override
    public String invokePreUtilsGetString(String secondeObjectName, Context context) {
        // Returns the raw stored string, which is still JSON-encoded when written by
        // invokePreUtilsSaveString.
        return CalendarPrefs3.getStringPref(secondeObjectName, context);
    }
}
