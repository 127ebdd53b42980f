/*
 * Assembles the period cycle report as an ordered list of typed card models. It also holds the
 * switches, preferences, analytics calls and birthday dialog that go with the report.
 * buildStageModel takes the newest one or two cycles from the calendar provider, sets a stage of
 * 1, 2 or 3 and splits the day records between those cycles. buildReportList passes that stage
 * model through a fixed series of add methods, each of which may append one card. Chart cards
 * compare the two cycles day by day, and their advice text is drawn at random from two bundled
 * JSON assets, merged once into the cached reportJson. The singleton also owns the report manager
 * and the lastLoadTime stamp, which ReportLoadTask reads and writes while holding the controller's
 * lock.
 */
package com.quavolix.calendar.activity.periodcyclereport;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.annotation.Nullable;

import app.AppContextHolder;

import app.calendar.analysis.PeriodAnalysisHelper;

import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.periodcyclereport.model.BigDataHealthReportModel;
import com.quavolix.calendar.activity.periodcyclereport.model.BigDataHealthReportSymptomModel;
import com.quavolix.calendar.activity.periodcyclereport.model.BigDataHealthReportSymptomSublModel;
import com.quavolix.calendar.controller.AnalysisRecordController;
import com.quavolix.calendar.controller.CalendarController;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.controller.CalendarProviderController;
import com.quavolix.calendar.controller.DataSaverHelper;
import com.quavolix.calendar.controller.UserInfoHelper;
import com.quavolix.calendar.dialog.DateDialog;
import com.quavolix.calendar.mananger.PeriodManager;
import com.quavolix.calendar.mananger.analysis.SymptomAnalysisManager;
import com.quavolix.calendar.mananger.js.CalendarJsManager;
import com.quavolix.calendar.app.CalendarApp;
import com.quavolix.calendar.model.CalendarRecordModel;
import com.quavolix.calendar.model.PCRSubChartModel;
import com.quavolix.calendar.model.PeriodCycleModel;
import com.quavolix.calendar.model.PeriodCycleReportChartModel;
import com.quavolix.calendar.model.PeriodCycleReportModel;
import com.quavolix.calendar.model.PeriodCycleReportStageModel;
import com.quavolix.calendar.model.PeriodModel;
import com.quavolix.calendar.model.SympDescModel;
import com.quavolix.calendar.model.SymptomModel;
import com.quavolix.calendar.model.SymptomReportModel;
import com.quavolix.calendar.procotol.router.stub.SeeyouRouterToCalendarStub;
import com.quavolix.calendar.util.CalendarHelper;
import com.quavolix.calendar.util.CalendarPrefs;
import com.quavolix.calendar.util.SafeValues;
import com.quavolix.wukong.analytics.AnalyticsAgent;
import com.quavolix.wukong.analytics.entity.BiEntity;
import com.quavolix.wukong.analytics.entity.ExposureEntityBuilder;
import com.oblatia.app.common.abtest.ABTestManager2;
import com.oblatia.app.common.abtest.bean.ABTestBean;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.period.base.controller.SeeyouController;
import com.oblatia.period.base.event.BirthDayChangeEvent;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.RandomUtils;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.core.CacheUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.event2.CodedEvent;
import app.event2.HealthReportHolder;

import analytics.exposure.ExposureListener;

import listener.BigDataLoadListener;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class PeriodCycleReportController extends SeeyouController {
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;
    public static final int DEFAULT_VALUE_ONE = 1;
    public static final int DEFAULT_VALUE_TWO = 2;
    public static final int DEFAULT_VALUE_THREE = 3;
    /**
     * Chart kinds passed to buildChartLists and buildChartSubModel. TYPE_ONE reads dysmenorrhea
     * values with a default of 1. TYPE_TWO reads period values plus one, with a default of 3.
     */
    private static final int TYPE_ONE = 1;
    private static final int TYPE_TWO = 2;
    public static final String DATE_PATTERN = "yyyyMMdd";
    private Context context;
    /**
     * Cap on how many symptoms addSymptomReport checks for a health test; the symptom card itself
     * keeps up to five.
     */
    private int maxSymptomCount = 3;
    /**
     * Merged advice texts, loaded on first use by loadReportJson and then kept for the life of the
     * singleton; it holds an empty object if loading failed.
     */
    private JSONObject reportJson;
    /**
     * The four names applyHealthTestType compares symptom names against, read once when the
     * singleton is built.
     */
    private String healthTestNameA = DynamicLangController.getPluginString(R.string.calendar_PeriodCycleReportController_string_1);
    private String healthTestNameB = DynamicLangController.getPluginString(R.string.calendar_PeriodCycleReportController_string_2);
    private String healthTestNameC = DynamicLangController.getPluginString(R.string.calendar_PeriodCycleReportController_string_3);
    private String healthTestNameD = DynamicLangController.getPluginString(R.string.calendar_PeriodCycleReportController_string_4);
    /**
     * Package-private so ReportLoadTask can fetch through it; getBigDataReport also reads its
     * cached report.
     */
    PeriodCycleReportManager reportManager;
    /**
     * Formats a chosen birthday without zero padding, so 15 June 1990 becomes 1990-6-15.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-M-d");

    /**
     * Returns the single instance, which is built when InstanceHolder is first initialised.
     */
    public static PeriodCycleReportController getInstance() {
        return PeriodCycleReportController.InstanceHolder.instance;
    }

    /**
     * Private, so getInstance is the only way to obtain the controller; the report manager created
     * here lives as long as the singleton.
     */
    private PeriodCycleReportController() {
        context = AppContextHolder.getContext();
        reportManager = new PeriodCycleReportManager(context);
    }

    /**
     * Its static field is set during class initialisation, which the JVM runs once, on the first
     * getInstance call.
     */
    static class InstanceHolder {
        static PeriodCycleReportController instance = new PeriodCycleReportController();
    }

    /**
     * True only when the cycle_report experiment alias exists, its status is 2 and its
     * enable_report flag is set. A missing alias or any other status gives false.
     */
    public boolean isCycleReportEnabled() {
        ABTestBean.ABTestAlias abTestBean = ABTestManager2.getAlias(AppContextHolder.getContext(), "cycle_report");
        if (abTestBean == null) {
            return false;
        }
        int abTestStatus = abTestBean.getABTestExpStatus();
        if (abTestStatus == 1 || abTestStatus == 0 || abTestStatus == 3 || abTestStatus != 2) {
            return false;
        }
        return abTestBean.getBoolean("enable_report", false);
    }

    /**
     * Reads the feedback preference that decides whether addFlowReport appends the type 5 card;
     * resetRefreshFlags sets it and disableRefreshFlag clears it.
     */
    public boolean isFlowReminderOn() {
        return CalendarPrefs.getInstance().isShowPeriodReportFeedback();
    }

    /**
     * Reads the period-setting preference that addSettingReport requires; resetRefreshFlags sets
     * it and enableRefreshFlag clears it.
     */
    public boolean isSymptomReminderOn() {
        return CalendarPrefs.getInstance().isShowPeriodReportPeriodSetting();
    }

    /**
     * True only for a virtual user while the average mode is enabled and its script has stopped;
     * addLevelReport also requires nine cycles.
     */
    public boolean canShowLevelReport() {
        CalendarJsManager calendarJsManager = CalendarJsManager.getInstance(context);
        if (UserInfoHelper.getInstance().isVirtualUser(context) && calendarJsManager.isAverageUserEnabled() && calendarJsManager.isAverageJsStopped()) {
            return true;
        }
        return false;
    }


    /**
     * Builds the cards in display order: period range (type 1), cycle summary (2), setting advice
     * (3), level (6), flow chart (7), dysmenorrhea chart (8), symptoms (4) and the flow reminder
     * (5). When buildStageModel finds nothing it returns an empty list rather than null. That
     * early return also keeps out the chart builders, which read the stage without a null check.
     */
    @Nullable
    public List<PeriodCycleReportModel> buildReportList() {
        PeriodCycleReportStageModel stageModel = buildStageModel();
        List<PeriodCycleReportModel> dataList = new ArrayList<>();
        if (stageModel == null) {
            return dataList;
        }
        // Taken from the report manager's cached report; when it is null, the chart and symptom
        // cards are built without their big-data parts.
        BigDataHealthReportModel bigDataHealthReportModel = getBigDataReport();
        addPeriodReport(stageModel, dataList);
        addCycleSummaryReport(stageModel, dataList);
        addSettingReport(stageModel, dataList);
        addLevelReport(dataList);
        addFlowChartReport(stageModel, bigDataHealthReportModel, dataList);
        // The dysmenorrhea card must be built before the symptom card. Its health test flag tells
        // applyHealthTestType to skip healthTestNameA and healthTestNameB, so the symptom card
        // does not offer that test a second time.
        boolean showHealthyTest = addDysmenorrheaReport(stageModel, bigDataHealthReportModel, dataList).isShowMenalgiaHealthyTest();
        addSymptomReport(stageModel, dataList, bigDataHealthReportModel, showHealthyTest);
        addFlowReport(dataList);

        return dataList;
    }


    /**
     * Sends the jl_jqbg_txnl event; public_type is added only for action 2, with the birthdayType
     * that showBirthdayPicker computes.
     */
    private void logReportEvent(int type, int birthdayType, String businessId) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        //1-曝光 2-点击
        map.put("action", type + "");
        map.put("public_info", businessId);
        if (type == 2) {
            //1-默认生日 2-修改生日
            map.put("public_type", birthdayType + "");
        }
        map.put("event", "jl_jqbg_txnl");
        GaController.getInstance(AppContextHolder.getContext()).onEvent("/event", map);
    }

    /**
     * Sends an event with the given name and action. Position is added only for the zqbg event;
     * the other callers in this class pass -1.
     */
    public void logCycleEvent(String event, int action, int position) {
        Logger2.debug("cycle_postGa", "event = " + event + " action =" + action + " position=" + position);
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("event", event);
        map.put("action", action);
        if (event.equals("zqbg")) {
            map.put("position", position);
        }
        GaController.getInstance(AppContextHolder.getContext()).onEvent("/event", map);
    }

    /**
     * Epoch milliseconds of the last fetch, compared and updated by ReportLoadTask inside
     * synchronized(controller); the starting value of zero makes the first load fetch.
     */
    long lastLoadTime = 0l; //上次加载报告的时间 需要隔超过一分钟才能重新加载数据

    /**
     * Posts a HealthReportHolder on the EventBus only when the load yields a report; a null result
     * posts nothing.
     */
    public void reloadBigDataReport() {
        loadBigDataReport(new ReportCallback() {
            @Override
            public void onResult(BigDataHealthReportModel report) {
                if (report != null) {
                    EventBus.getDefault().post(new HealthReportHolder(report));
                }
            }
        });
    }


    /**
     * May return null; buildReportList and ReportLoadTask both read the report through here.
     */
    public BigDataHealthReportModel getBigDataReport() {
        return reportManager.getCachedReport();
    }

    /**
     * Calls the callback at once, on the caller's thread, with a null report; a null callback is
     * ignored.
     */
    public void loadBigDataReport(ReportCallback callback) {
        if (callback != null) {
            callback.onResult(null);
        }
    }

    /**
     * Brackets a load with listener calls: onStart first, then onSuccess for a non-null report or
     * onFailed for null. The listener may be null at every step.
     */
    public void loadBigDataReportWithListener(BigDataLoadListener listener) {
        if (listener != null) {
            listener.onStart();
        }
        loadBigDataReport(new ReportCallback() {
            @Override
            public void onResult(BigDataHealthReportModel report) {
                if (report != null) {
                    if (listener != null) {
                        listener.onSuccess(report);
                    }
                } else {
                    if (listener != null) {
                        listener.onFailed();
                    }
                }
            }
        });
    }

    /**
     * Hands requestReportData to submitLocalTask under a name suffixed with the current time in
     * milliseconds.
     */
    public void requestUserReqDate() {
        this.submitLocalTask("requestUserReqDate" + System.currentTimeMillis(), () -> requestReportData());
    }

    /**
     * Returns one inner list per day index, up to the length of the longer cycle. Each inner list
     * holds the previous cycle's cell first, when that cycle exists, then the latest cycle's cell;
     * buildChartSuggest and getColor expect that order. Example: a 28-day latest cycle and a
     * 30-day previous cycle give 30 lists, and at indexes 28 and 29 the latest cycle's cell has a
     * date but no value.
     */
    public List<List<PCRSubChartModel>> buildChartLists(int type, PeriodCycleReportStageModel stageModel) {
        List<List<PCRSubChartModel>> intervalList = new ArrayList<>();
        if (stageModel == null) {
            return intervalList;
        }
        PeriodCycleModel lastCycle = stageModel.getLastEndModel();
        PeriodCycleModel upCycle = stageModel.getUpEndModel();
        List<CalendarRecordModel> chartRecords1 = new ArrayList<>();
        List<CalendarRecordModel> chartRecords2 = new ArrayList<>();
        int cycleDays1 = 0;
        int cycleDays2 = 0;
        if (lastCycle != null) {
            // Length is inclusive: a cycle from the 1st to the 28th gives 27 + 1 = 28 days.
            // Records are fetched over the same start-to-end range.
            cycleDays1 = CalendarHelper.daysBetween(lastCycle.getStartCalendar(), lastCycle.getEndCalendar()) + 1;
            chartRecords1 = CalendarController2.getInstance().getCurrentRecordManager().getRecordsInDateRange(lastCycle.getStartCalendar(), lastCycle.getEndCalendar());
        }
        if (upCycle != null) {
            cycleDays2 = CalendarHelper.daysBetween(upCycle.getStartCalendar(), upCycle.getEndCalendar()) + 1;
            chartRecords2 = CalendarController2.getInstance().getCurrentRecordManager().getRecordsInDateRange(upCycle.getStartCalendar(), upCycle.getEndCalendar());
        }
        // A missing cycle counts as 0 days, so it never lengthens the chart.
        int maxCycle = Math.max(cycleDays1, cycleDays2);
        for (int i = 0; i < maxCycle; i++) {
            List<PCRSubChartModel> subList = new ArrayList<>();
            if (upCycle != null) {
                subList.add(buildChartSubModel(type, upCycle, cycleDays2, chartRecords2, i));
            }
            // Added even when the latest cycle is null; buildChartSubModel then gets 0 days and
            // returns an empty cell without touching the cycle.
            subList.add(buildChartSubModel(type, lastCycle, cycleDays1, chartRecords1, i));
            intervalList.add(subList);
        }
        return intervalList;
    }

    /**
     * Works only in cycle manager mode 0; any other mode, or an empty cycle list, gives null.
     * Entry 0 of the provider list becomes the latest cycle and entry 1 the previous one.
     */
    public PeriodCycleReportStageModel buildStageModel() {
        if (CalendarController2.getInstance().getCycleManager().getMode() == 0) {
            CalendarProviderController calendarProviderController = CalendarProviderController.getInstance();
            List<PeriodCycleModel> periodCycleModelList = calendarProviderController.getCyclesNotAfterPregnancy(true);
            PeriodCycleModel lastCycle = null, upCycle = null;
            int stage = 0;
            if (periodCycleModelList != null && !periodCycleModelList.isEmpty()) {
                // Stage 3 means there are at least two cycles to compare. With a single cycle, the
                // stage is 2 during a current pregnancy and 1 otherwise. Stages 1 and 2 select the
                // fixed first and pre texts in every suggest builder.
                if (periodCycleModelList.size() >= 2) {
                    lastCycle = periodCycleModelList.get(0);
                    upCycle = periodCycleModelList.get(1);
                    stage = 3;
                } else {
                    lastCycle = periodCycleModelList.get(0);
                    if (calendarProviderController.getCurrentPregnancy() != null) {
                        stage = 2;
                    } else {
                        stage = 1;
                    }
                }
            }
            if (lastCycle == null) {
                return null;
            }
            List<CalendarRecordModel> allRecordModels = calendarProviderController.getAllRecords();
            List<CalendarRecordModel> records1 = new ArrayList<>();
            List<CalendarRecordModel> records2 = new ArrayList<>();
            Calendar calendarStart1 = lastCycle.getStartCalendar();
            Calendar calendarEnd1 = lastCycle.getLastDayCalendar();
            // Records are bucketed by each cycle's start and last day. With two cycles, the
            // previous cycle's range is tested first, so a date inside both ranges goes only to
            // the previous cycle.
            if (upCycle == null) {
                for (CalendarRecordModel model : allRecordModels) {
                    if (CalendarHelper.isBetween(calendarStart1, calendarEnd1, model.getCalendar())) {
                        records1.add(model);
                    }
                }
            } else {
                Calendar calendarStart2 = upCycle.getStartCalendar();
                Calendar calendarEnd2 = upCycle.getLastDayCalendar();
                for (CalendarRecordModel model : allRecordModels) {
                    Calendar calendar = model.getCalendar();
                    if (CalendarHelper.isBetween(calendarStart2, calendarEnd2, calendar)) {
                        records2.add(model);
                    } else if (CalendarHelper.isBetween(calendarStart1, calendarEnd1, calendar)) {
                        records1.add(model);
                    }
                }
            }
            PeriodCycleReportStageModel stageModel = new PeriodCycleReportStageModel();
            stageModel.setCycleStage(stage);
            stageModel.setLastEndModel(lastCycle);
            stageModel.setUpEndModel(upCycle);
            stageModel.setLastRecordList(records1);
            stageModel.setUpRecordList(records2);
            return stageModel;
        }
        return null;
    }


    /**
     * Through submitLocalTask, sets both report preferences back to true, which makes the type 5
     * reminder card and the setting card eligible again.
     */
    public void refreshReport() {
        submitLocalTask("handlePeriodCycleReportDialog" + System.currentTimeMillis(), new Runnable() {
            @Override
            public void run() {
                PeriodCycleReportController.this.resetRefreshFlags();
            }
        });
    }

    private void resetRefreshFlags() {
        CalendarPrefs.getInstance().setShowPeriodReportFeedback(true);
        CalendarPrefs.getInstance().setShowPeriodReportPeriodSetting(true);
    }

    /**
     * True only in cycle mode zero with at least two upcoming periods; a null list or a single
     * entry gives false.
     */
    public boolean hasEnoughPeriodRecordsFlag() {
        if (!CalendarController2.getInstance().getCycleManager().isModeZero())
            return false;
        List<PeriodModel> list = CalendarController2.getInstance().getCurrentPeriodManager().getUpcomingPeriods();
        if (list == null || list.size() <= 1)
            return false;
        return true;
    }


    /**
     * Turns off the feedback preference that isFlowReminderOn reads, so addFlowReport stops adding
     * the type 5 card.
     */
    public void disableRefreshFlag() {
        CalendarPrefs.getInstance().setShowPeriodReportFeedback(false);
    }

    /**
     * Turns off the period-setting preference that isSymptomReminderOn reads, so addSettingReport
     * stops adding the setting card.
     */
    public void enableRefreshFlag() {
        CalendarPrefs.getInstance().setShowPeriodReportPeriodSetting(false);
    }

    /**
     * Opens a date dialog starting at 15 June 1990 and limited to 1 January 1900 through now. A
     * picked date is accepted only with a network connection and only when it is not after today.
     * An accepted date is stored locally and synced to the server. The method then posts
     * BirthDayChangeEvent, reloads the report and logs two events, in that order.
     */
    public void showBirthdayPicker(final Activity mactivity, final String mBusinessId) {
        Calendar defaultCalendar = Calendar.getInstance();
        defaultCalendar.set(Calendar.YEAR, 1990);
        defaultCalendar.set(Calendar.MONTH, 5); // 0-11 so 1 less
        defaultCalendar.set(Calendar.DAY_OF_MONTH, 15);
        Calendar minCalendar = Calendar.getInstance();
        minCalendar.set(Calendar.YEAR, 1900);
        minCalendar.set(Calendar.MONTH, 0); // 0-11 so 1 less
        minCalendar.set(Calendar.DAY_OF_MONTH, 1);
        Calendar maxCalendar = Calendar.getInstance();
        DateDialog dialog = new DateDialog(mactivity, defaultCalendar, DynamicLangController.getPluginString(R.string.calendar_PeriodCycleReportController_string_11), minCalendar, maxCalendar) {
            @Override
            public void onSelectedResult(boolean result, int year, int month, int day) {
                if (result) {
                    if (NetworkUtils.isNetworkAvailable(mContext)) {
                        Calendar calendar = (Calendar) Calendar.getInstance().clone();
                        // The dialog reports months starting from 1, so one is subtracted for
                        // Calendar; the time of day stays the current one.
                        calendar.set(year, month - 1, day);
                        // 和当前时间做比较
                        int diff = CalendarHelper.daysBetween(calendar, Calendar.getInstance());
                        if (diff < 0) {
                            ToastUtils2.showToast(AppContextHolder.getContext(), DynamicLangController.getPluginString(R.string.calendar_PeriodCycleReportController_string_12));
                            return;
                        } else {
                            // 更新数据
                            String birthdayString = dateFormat.format(calendar.getTime());
                            // 更新到本地
                            ProtocolInterpreter.getDefault().create(SeeyouRouterToCalendarStub.class).setUserBirthdayTime(birthdayString);
                            //更新到服务器
                            ProtocolInterpreter.getDefault().create(SeeyouRouterToCalendarStub.class).syncUserConfig2Server();
                            EventBus.getDefault().post(new BirthDayChangeEvent());
                            // 生日更新后重现加载数据
                            reloadBigDataReport();
                            //统计事件数据
                            logCycleEvent("txsr", 2, -1);
                            //1-默认生日 2-修改生日
                            int birthdayType = 2;
                            // Compares against the dialog's starting date in its 1-based months,
                            // so keeping the default birthday logs type 1.
                            if (year == 1990 && month == 6 && day == 15) {// 默认数据
                                birthdayType = 1;
                            }
                            logReportEvent(2, birthdayType, mBusinessId);
                        }
                    } else {
                        ToastUtils2.showToast(mContext, DynamicLangController
                                .getPluginString(R.string.not_network));
                    }

                }
            }

            @Override
            public void onScrollFinish(int year, int month, int day) {

            }
        };
        dialog.show();
    }

    /**
     * Syncs the registration date only for a user id above 0 whose stored request time is still 0.
     */
    private void requestReportData() {
        if (UserInfoHelper.getUserId(context) > 0L && CalendarPrefs.getInstance().getUserReqTime() == 0L) {
            reportManager.syncRegDate();
        }
    }

    /**
     * isOn sets the average-user disuse flag to true, stores 0 and posts event 1005. Off sets the
     * flag to false, stores 1 and posts 1004 then 1005. The stored value is read back and reported
     * unless it is -1, and only turning the mode on logs kqznyc.
     */
    public void switchMenstrualMode(boolean isOn) {
        CalendarJsManager calendarJsManager = CalendarJsManager.getInstance(context);
        if (isOn) {
            calendarJsManager.setAverageUserDisuse(true);
            DataSaverHelper.getInstance().setUserDisuse(0);
            EventBus.getDefault().post(new CodedEvent(1005));
        } else {
            calendarJsManager.setAverageUserDisuse(false);
            DataSaverHelper.getInstance().setUserDisuse(1);
            EventBus.getDefault().post(new CodedEvent(1004));
            EventBus.getDefault().post(new CodedEvent(1005));
        }
        int disuse = DataSaverHelper.getInstance().getUserDisuse();
        if (disuse != -1) {
            CalendarJsManager.getInstance(context).reportUserDisuse(disuse);
        }
        if (isOn) {
            logCycleEvent("kqznyc", 2, -1);
        }
    }

    /**
     * Tracks the first item under an exposure key unique to this activity instance, with strict
     * mode and a full exposure ratio. Each completed exposure logs action 1, with the page name
     * passed as the business id.
     */
    public void trackExposure(View firstItemView, Activity mactivity, final String pageName) {
        AnalyticsAgent.trackViewDeprecated(firstItemView,
                ExposureEntityBuilder.newBuilder()
                        .setActivity(mactivity)
                        .setExposureKey(pageName + mactivity.hashCode())
                        .setEnabled(true)
                        .setStrict(true)
                        .setPosition(-1)
                        .setExposureRatio(1f)
                        .setExposureListener(new ExposureListener() {
                            @Override
                            public boolean onInterpectExposure(String key, BiEntity biEntity) {
                                return false;
                            }

                            @Override
                            public void onExposureCompelete(boolean status, String key, BiEntity biEntity) {
                                logReportEvent(1, -1, pageName);
                            }
                        })
                        .build()
        );
    }

    /**
     * Works like trackExposure, but the key also includes the list position, and logging goes
     * through logCycleEvent with dataPosition, which is recorded only for the zqbg page. Any error
     * while registering is printed and ignored.
     */
    public void trackItemExposure(View viewItem, Activity mactivity, int position, final String pageName, int dataPosition) {
        try {
            AnalyticsAgent.trackViewDeprecated(viewItem,
                    ExposureEntityBuilder.newBuilder()
                            .setActivity(mactivity)
                            .setExposureKey(pageName + mactivity.hashCode() + position)
                            .setEnabled(true)
                            .setStrict(true)
                            .setPosition(position)
                            .setExposureListener(new ExposureListener() {
                                @Override
                                public boolean onInterpectExposure(String key, BiEntity biEntity) {
                                    return false;
                                }

                                @Override
                                public void onExposureCompelete(boolean status, String key, BiEntity biEntity) {
                                    logCycleEvent(pageName, 1, dataPosition);
                                }
                            })
                            .build()
            );
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds one chart cell for a cycle at the given day offset; a cycle of 0 days gives an empty
     * cell. Otherwise the cell gets the date start plus position and the default for its type. It
     * also gets a value from the first record on that date, but only while that date is not past
     * the cycle end.
     */
    private PCRSubChartModel buildChartSubModel(int type, PeriodCycleModel periodCycleModel, int cycleDays, List<CalendarRecordModel> chartRecords, int position) {
        PCRSubChartModel subChartModel = new PCRSubChartModel();
        if (cycleDays > 0) {
            // Cloned so that add does not move the cycle's own start date; the stored date is
            // cloned again, so the cell and the loop below hold separate objects.
            Calendar calendar = (Calendar) periodCycleModel.getStartCalendar().clone();
            calendar.add(Calendar.DAY_OF_YEAR, position);
            subChartModel.setCalendar((Calendar) calendar.clone());
            if (type == TYPE_ONE) {
                subChartModel.setDefualValue(1);
            } else if (type == TYPE_TWO) {
                subChartModel.setDefualValue(3);
            }
            if (!SafeValues.getInstance().isListEmpty(chartRecords)) {
                // Offsets past this cycle's end occur when the other cycle is longer; those cells
                // keep only their date and default.
                if (CalendarHelper.daysBetween(calendar, periodCycleModel.getEndCalendar()) >= 0) {
                    // only the first record of that day is used
                    for (CalendarRecordModel recordModel : chartRecords) {
                        if (recordModel.getCalendar() == null) {
                            continue;
                        }
                        if (CalendarHelper.daysBetween(recordModel.getCalendar(), calendar) == 0) {
                            if (type == TYPE_ONE && recordModel.hasDysmenorrhea()) {
                                subChartModel.setHasValue(true);
                                subChartModel.setValue(recordModel.getMenalgia());
                            } else if (type == TYPE_TWO && recordModel.hasPeriod()) {
                                // Stored one above the raw value, so a raw 0 is charted as 1.
                                subChartModel.setValue(recordModel.getmPeriod() + 1);
                                subChartModel.setHasValue(true);
                            }
                            // Stops at the first record on the date, even when that record has no
                            // value of the requested kind.
                            break;
                        }
                    }
                }
            }
        }
        return subChartModel;
    }

    /**
     * Adds the type 3 card that suggests new period and cycle lengths. It needs stable cycles, the
     * average script stopped, the period-setting preference on and at least four periods. It adds
     * nothing when the averages are out of range or already equal the settings.
     */
    private void addSettingReport(PeriodCycleReportStageModel stageModel, List<PeriodCycleReportModel> dataList) {
        if (stageModel == null) {
            return;
        }

        boolean isCycleStable = AnalysisRecordController.getInstance().hasStableCycles();
        boolean isAverageUser = !CalendarJsManager.getInstance(CalendarApp.getContext()).isAverageJsStopped();

        boolean isPeriodNoStable = false;
        if (isCycleStable && !isAverageUser) {
            if (getInstance().isSymptomReminderOn()) {
                isPeriodNoStable = true;
            }
        }
        if (!isPeriodNoStable) {
            return;
        }

        PeriodCycleReportModel model = new PeriodCycleReportModel();
        model.setType(3);
        model.setSettingPeriodLength(CalendarController2.getInstance().getPeriodDuration());
        model.setSettingCycleLength(ProtocolInterpreter.getDefault().create(SeeyouRouterToCalendarStub.class).getPeriodCircle());
        // Indexes 0 to 3 are read below, so four periods are needed to get three gaps.
        List<PeriodModel> periodModels = CalendarController2.getInstance().getCurrentPeriodManager().getPeriods(false);
        if (periodModels == null || periodModels.size() < 4) {
            return;
        }

        int periodCount = 3;
        int periodDays = 0;
        int cycleDays = 0;
        // Walks i = 3, 2, 1, skipping 0. It sums the inclusive lengths of periods 3, 2 and 1, and
        // the start-to-start days from each of them to the next lower index. Those gaps are
        // positive when lower indexes hold later periods. Example: four periods starting 28 days
        // apart, each 5 days long, give 15 / 3 = 5 and 84 / 3 = 28.
        for (int i = periodCount; i >= 0; i--) {
            PeriodModel periodModel0 = periodModels.get(i);
            int position1 = i - 1;
            if (position1 < 0) {
                continue;
            }
            PeriodModel periodModel1 = periodModels.get(position1);
            periodDays += CalendarHelper.daysBetween(periodModel0.getStartCalendar(), periodModel0.getEndCalendar()) + 1; //加上日差本身的一天
            cycleDays += CalendarHelper.daysBetween(periodModel0.getStartCalendar(), periodModel1.getStartCalendar());
        }
        int averagePeriodDay = periodDays / 3; //计算三次经期的平均天数
        int averageCycleDays = cycleDays / 3; //计算三次周期的平均天数
        // Integer division truncates, so 16 period days over three periods gives 5. Averages
        // outside 3–15 period days or 17–60 cycle days add no card.
        if (averagePeriodDay < 3 || averagePeriodDay > 15 || averageCycleDays < 17 || averageCycleDays > 60) {
            return;
        }
        // Returns only when both averages equal the stored settings; a single difference is enough
        // to add the card.
        if (averagePeriodDay == model.getSettingPeriodLength() && averageCycleDays == model.getSettingCycleLength()) {
            return;
        }
        model.setRecommendPeriodLength(averagePeriodDay);
        model.setRecommendCycleLength(averageCycleDays);
        model.setPeriodNoStable(isPeriodNoStable);
        dataList.add(model);
    }

    /**
     * Picks the summary advice key. Stages 1 and 2 have fixed keys; otherwise a change within ±3
     * days counts as steady. A steady period change gives men_stable with a steady cycle change
     * and men_delay without one. An unsteady period change gives men_fluc or men_irreg by the same
     * cycle test. Example: +1 period day and +5 cycle days give men_delay.
     */
    private String buildMenstrualSuggest(int cycleStage, int periodDays, int cycleDays) {
        String type = null;
        if (cycleStage == 1) {
            type = "men_first";
        } else if (cycleStage == 2) {
            type = "men_pre";
        } else {
            if (periodDays >= -3 && periodDays <= 3) {
                if (cycleDays >= -3 && cycleDays <= 3) {
                    type = "men_stable";
                } else {
                    type = "men_delay";
                }
            } else {
                if (cycleDays >= -3 && cycleDays <= 3) {
                    type = "men_fluc";
                } else {
                    type = "men_irreg";
                }
            }
        }
        return pickReportText(type);
    }

    /**
     * Adds the type 1 card, which spans the latest cycle from its start to its last day.
     */
    private void addPeriodReport(PeriodCycleReportStageModel stageModel, List<PeriodCycleReportModel> dataList) {
        if (stageModel == null) {
            return;
        }
        PeriodCycleModel lastEndModel = stageModel.getLastEndModel();
        if (lastEndModel == null) {
            return;
        }
        PeriodCycleReportModel model = new PeriodCycleReportModel();
        model.setType(1);
        model.setReportStart(lastEndModel.getStartCalendar());
        model.setReportEnd(lastEndModel.getLastDayCalendar());
        dataList.add(model);
    }

    /**
     * Loads the advice texts once by joining the two asset files as text. Every closing brace of
     * the first file is dropped and every opening brace of the second becomes a comma. This forms
     * one valid object only when each file's only braces are its outer pair. On any error an empty
     * object is cached, so later lookups find no key and loading is not retried.
     */
    private JSONObject loadReportJson() {
        if (this.reportJson == null) {
            try {
                String type1 = CacheUtils.readAssetFile(this.context, "period_cycle/periodic_report_menstrual.json");
                String type2 = CacheUtils.readAssetFile(this.context, "period_cycle/periodic_report_symptom.json");
                String cache = type1.replace("}", "") + type2.replace("{", ",");
                this.reportJson = new JSONObject(cache);
            } catch (Exception exception) {
                exception.printStackTrace();
                this.reportJson = new JSONObject();
            }
        }
        return reportJson;
    }

    /**
     * Returns the dysmenorrhea advice text and its key. For stage 3 it compares each day's latest
     * value with the previous cycle's, treating negatives as 0. One positive difference on any day
     * selects the upward rules: two days up by 2 or one up by 3+ give dy_most, two up by 1 or
     * exactly one up by 2 give dy_more, else dy_equal. Without an upward day, dy_less, dy_least
     * and dy_equal are checked in the code's order. Example: differences 1, 1, 0, -2 give dy_more.
     */
    private String[] buildDysmenorrheaSuggest(int cycleStage, List<PeriodCycleReportChartModel> chartModels) {
        String type = "";
        int upOne = 0;
        int upTwo = 0;
        int upThree = 0;
        int downOne = 0;
        int downTwo = 0;
        int downThree = 0;
        boolean upFlag = false;
        if (cycleStage == 1) {
            type = "dy_first";
        } else if (cycleStage == 2) {
            type = "dy_pre";
        } else {
            if (chartModels == null || chartModels.isEmpty()) {
                //缺少数据
            } else {
                //解析数据
                if (chartModels.isEmpty()) {
                    //数据波动不大
                    type = "dy_equal";
                } else {
                    // 相比上一次 数据多几天
                    for (PeriodCycleReportChartModel chartModel : chartModels) {
                        int value1 = chartModel.getLastValue();
                        int value2 = chartModel.getUpValue();
                        if (value1 < 0) {
                            value1 = 0;
                        }
                        if (value2 < 0) {
                            value2 = 0;
                        }
                        int diff = value1 - value2;
                        if (diff > 0) {
                            if (diff == 1) {
                                upOne++;
                            }
                            if (diff == 2) {
                                upTwo++;
                            }
                            if (diff >= 3) {
                                upThree++;
                            }
                            upFlag = true;
                        } else {
                            if (diff == -1) {
                                downOne++;
                            }
                            if (diff == -2) {
                                downTwo++;
                            }
                            if (diff <= -3) {
                                downThree++;
                            }
                        }
                    }
                    //根据规则生成判断条件
                    if (upFlag) { //相比上一次多几天
                        if (upTwo >= 2 || upThree >= 1) {
                            //多了不少天
                            type = "dy_most";
                        } else if (upOne >= 2 || upTwo == 1) {
                            //多了几天
                            type = "dy_more";
                        } else {
                            //数据波动不大
                            type = "dy_equal";
                        }
                    } else {
                        if (downOne >= 2 || downTwo == 1) {
                            //少了几天
                            type = "dy_less";
                        } else if (downTwo >= 2 || downThree >= 1) {
                            //少了不少天
                            type = "dy_least";
                        } else {
                            //数据波动不大
                            type = "dy_equal";
                        }
                    }
                }
            }
        }
        return new String[]{pickReportText(type), type};
    }

    /**
     * Follows the dysmenorrhea rules' shape, but negatives become 3 and the direction is whichever
     * has more days, up or down; a tie gives flow_equal. Up: two days up by 2 or one up by 3+ give
     * flow_most, two up by 1 or one up by 2 give flow_more, else flow_equal. Down: two days down
     * by 2 or one down by 3+ give flow_least, else flow_less. Example: differences 1, 1, -1 give
     * two up against one down, so flow_more.
     */
    private String[] buildFlowSuggest(int cycleStage, List<PeriodCycleReportChartModel> chartModels) {
        String type = "";
        int upOne = 0;
        int upTwo = 0;
        int upThree = 0;
        int downTwo = 0;
        int downThree = 0;
        int upFlag = 0;
        int downFlag = 0;
        if (cycleStage == 1) {
            type = "flow_first";
        } else if (cycleStage == 2) {
            type = "flow_pre";
        } else {
            if (chartModels == null || chartModels.isEmpty()) {
                //缺少数据
            } else {
                //解析数据
                if (chartModels.isEmpty()) {
                    //数据波动不大
                    type = "flow_equal";
                } else {
                    for (PeriodCycleReportChartModel chartModel : chartModels) {
                        int value1 = chartModel.getLastValue();
                        int value2 = chartModel.getUpValue();
                        if (value1 < 0) {
                            value1 = 3;
                        }
                        if (value2 < 0) {
                            value2 = 3;
                        }
                        int diff = value1 - value2;
                        if (diff > 0) {
                            upFlag++;
                            if (diff == 1) {
                                upOne++;
                            }
                            if (diff == 2) {
                                upTwo++;
                            }
                            if (diff >= 3) {
                                upThree++;
                            }
                        } else if (diff < 0) {
                            downFlag++;
                            if (diff == -2) {
                                downTwo++;
                            }
                            if (diff <= -3) {
                                downThree++;
                            }
                        }
                    }
                    //根据规则生成判断条件
                    if (upFlag > downFlag) {
                        if (upTwo >= 2 || upThree >= 1) {
                            //排卵出血天数多
                            type = "flow_most";
                        } else if (upOne >= 2 || upTwo == 1) {
                            //排卵出血大了几天
                            type = "flow_more";
                        } else {
                            //数据波动不大
                            type = "flow_equal";
                        }
                    } else if (upFlag == downFlag) {
                        //数据波动不大
                        type = "flow_equal";
                    } else {
                        if (downTwo >= 2 || downThree >= 1) {
                            //排卵出血天数少
                            type = "flow_least";
                        } else {
                            //排卵出血小了几天
                            type = "flow_less";
                        }
                    }
                }
            }
        }
        return new String[]{pickReportText(type), type};
    }

    /**
     * Turns each day's cells into a comparison row. With two cells the first is the previous cycle
     * and the second the latest; with one cell only the latest value is set. Null or empty day
     * lists are skipped. Type 2 uses the flow rules and any other type the dysmenorrhea rules.
     */
    private String[] buildChartSuggest(int type, int cycleStage, List<List<PCRSubChartModel>> chartLists) {
        List<PeriodCycleReportChartModel> chartModels = new ArrayList<>();
        for (List<PCRSubChartModel> chartList : chartLists) {
            PeriodCycleReportChartModel report = new PeriodCycleReportChartModel();
            if (chartList != null && chartList.size() > 1) {
                PCRSubChartModel cur = chartList.get(0);
                PCRSubChartModel last = chartList.get(1);
                report.setUpValue(cur.getValue());
                report.setLastValue(last.getValue());
                chartModels.add(report);
            } else if (chartList != null && chartList.size() > 0) {
                PCRSubChartModel last = chartList.get(0);
                report.setLastValue(last.getValue());
                chartModels.add(report);
            }
        }
        if (type == 2) {
            return buildFlowSuggest(cycleStage, chartModels);
        } else {
            return buildDysmenorrheaSuggest(cycleStage, chartModels);
        }
    }

    /**
     * Sets a health test type from the first displayed symptom whose name matches: healthTestNameD
     * gives 58, healthTestNameC gives 59, and healthTestNameA or healthTestNameB gives 57. When
     * the dysmenorrhea card already shows its test, A and B are skipped and the scan goes on.
     * Nothing is set for an empty list or when the jkzc experiment is off.
     */
    private void applyHealthTestType(PeriodCycleReportModel reportModel, List<SymptomReportModel> symptomList, boolean isMenalgiaReport) {
        if (symptomList == null || symptomList.size() == 0) {
            return;
        }
        //判断ab的历史症状
        if (!isHealthTestEnabled()) {
            return;
        }
        for (int i = 0; i < symptomList.size(); i++) {
            SymptomReportModel temp = symptomList.get(i);
            if (temp.getSymptomName().equals(healthTestNameD)) {
                reportModel.setSymptomHealthTestType(58);
                return;
            } else if (temp.getSymptomName().equals(healthTestNameC)) {
                reportModel.setSymptomHealthTestType(59);
                return;
            } else if ((healthTestNameA.equals(temp.getSymptomName()))
                    || healthTestNameB.equals(temp.getSymptomName())) {
                if (isMenalgiaReport) {
                    continue;
                }
                reportModel.setSymptomHealthTestType(57);
                return;
            }
        }

    }

    /**
     * True only when the jkzc experiment has status 2 and its type parameter is 1; a missing alias
     * gives false.
     */
    private boolean isHealthTestEnabled() {
        ABTestBean.ABTestAlias abTestBean = ABTestManager2.getAlias(AppContextHolder.getContext(), "jkzc");
        if (abTestBean == null) {
            return false;
        }
        int abTestStatus = abTestBean.getABTestExpStatus();
        if (abTestStatus == 1 || abTestStatus == 0 || abTestStatus == 3 || abTestStatus != 2) {
            return false;
        }
        int type = abTestBean.getInt("type", 0);
        if (type == 1) {
            return true;
        }
        return false;
    }


    /**
     * Joins advice for up to three symptoms that have a known id, separated by a blank line.
     * Negative ids are skipped, which covers every type 2 symptom. The key is symptomType_ for
     * type 0 and tongjingType_ otherwise, followed by id + 1, so id 4 of type 0 reads
     * symptomType_5. The trailing separator is then removed.
     */
    private String buildSymptomSuggest(List<SymptomReportModel> symptomList) {
        String type = null;
        int i = 0;
        StringBuilder builder = new StringBuilder();
        for (SymptomReportModel symptomReportModel : symptomList) {
            if (symptomReportModel.getSymptomId() < 0) {
                continue;
            }
            int id = symptomReportModel.getSymptomId() + 1;
            if (symptomReportModel.getSymptomType() == 0) {
                type = "symptomType_" + id;
            } else {
                type = "tongjingType_" + id;
            }
            builder.append(pickReportText(type));
            builder.append("\n\n");
            i++;
            if (i >= 3) {
                break;
            }
        }
        int size = builder.length();
        if (size > 2) {
            builder.delete(size - 2, size);
        }
        return builder.toString();
    }

    /**
     * Adds the type 4 card, which compares how often each symptom was recorded in the latest and
     * the previous cycle. Each name becomes one row with both counts, their difference and a
     * first-record time. Rows are then sorted and cut to five. Any exception drops the card, and
     * the rest of the list stays as built.
     */
    private void addSymptomReport(PeriodCycleReportStageModel stageModel, List<PeriodCycleReportModel> dataList, BigDataHealthReportModel bigDataHealthReportModel, boolean isMenalgiaReport) {
        try {
            List<CalendarRecordModel> lastRecordList = stageModel.getLastRecordList();
            List<CalendarRecordModel> upRecordList = stageModel.getUpRecordList();
            List<SymptomReportModel> symptomList = new ArrayList<>();
            List<BigDataHealthReportSymptomSublModel> bigSymptomDataList = null;
            // With no records in either cycle the maps are skipped, and the card is added with an
            // empty list and no big-data list.
            if (lastRecordList.size() > 0 || upRecordList.size() > 0) {
                Map<String, SympDescModel> allDescMap = new HashMap<>();
                Map<String, SympDescModel> specialDescMap = new HashMap<>();
                Map<String, SympDescModel> yuyedaoDescMap = new HashMap<>();
                Map<String, SympDescModel> tongjingDescMap = new HashMap<>();
                Map<String, SympDescModel> shefuDescSet = new HashMap<>();
                List<SympDescModel> specialList = SymptomAnalysisManager.getInstance().specialSymptomList;
                for (int i = 0; i < specialList.size(); i++) {
                    SympDescModel desc = specialList.get(i);
                    String symptomName = desc.name;
                    // Special and yuyedao descriptions form the lookup for ids and icons. A name
                    // present in both keeps the yuyedao entry in allDescMap but still counts as
                    // special for the type.
                    allDescMap.put(symptomName, desc);
                    specialDescMap.put(symptomName, desc);
                }

                List<SympDescModel> yuyedaoList = SymptomAnalysisManager.getInstance().yuyedaoSymptomList;
                for (int i = 0; i < yuyedaoList.size(); i++) {
                    SympDescModel desc = yuyedaoList.get(i);
                    String symptomName = desc.name;
                    allDescMap.put(symptomName, desc);
                    yuyedaoDescMap.put(symptomName, desc);
                }
                List<SympDescModel> tongjingList = SymptomAnalysisManager.getInstance().tongjingDescModels;
                for (int i = 0; i < tongjingList.size(); i++) {
                    SympDescModel desc = tongjingList.get(i);
                    String symptomName = desc.name;
                    // Only tongjing and shefu names absent from the lookup are excluded from
                    // counting, so a name shared with the special or yuyedao lists is still
                    // counted.
                    if (!allDescMap.containsKey(symptomName)) {
                        tongjingDescMap.put(symptomName, desc);
                    }
                }

                List<SympDescModel> shefuList = SymptomAnalysisManager.getInstance().shefuSymptomList;
                for (int i = 0; i < shefuList.size(); i++) {
                    SympDescModel desc = shefuList.get(i);
                    String symptomName = desc.name;
                    if (!allDescMap.containsKey(symptomName)) {
                        shefuDescSet.put(symptomName, desc);
                    }
                }

                // Each occurrence in a day record adds one, and the time kept is that of the first
                // record met in list order.
                Map<String, Integer> mapLastCount = new HashMap<>();//症状对应次数
                Map<String, Long> mapLastTime = new HashMap<>();//第一次填写的时间
                for (CalendarRecordModel recordModel : lastRecordList) {
                    SymptomModel symptomModel = recordModel.getmSymptom();
                    if (!symptomModel.hasRecord()) {
                        continue; // 没有症状数据
                    }
                    List<String> symptomNames = symptomModel.getSymtom(context);
                    if (!symptomNames.isEmpty()) {
                        for (String mName : symptomNames) {
                            if (tongjingDescMap.containsKey(mName) || shefuDescSet.containsKey(mName)) {
                                //同经和摄护中的症状不处理
                                continue;
                            }
                            if (mapLastCount.containsKey(mName)) {
                                mapLastCount.put(mName, mapLastCount.get(mName) + 1);
                            } else {
                                mapLastCount.put(mName, 1);
                            }
                            if (!mapLastTime.containsKey(mName)) {
                                mapLastTime.put(mName, recordModel.getCalendar().getTimeInMillis());
                            }
                        }
                    }
                }
                Map<String, Integer> mapUpCount = new HashMap<>();
                Map<String, Long> mapUpTime = new HashMap<>();
                for (CalendarRecordModel recordModel : upRecordList) {
                    SymptomModel symptomModel = recordModel.getmSymptom();
                    if (!symptomModel.hasRecord()) {
                        continue;
                    }
                    List<String> symptomNames = symptomModel.getSymtom(context);
                    if (!symptomNames.isEmpty()) {
                        for (String mName : symptomNames) {
                            if (tongjingDescMap.containsKey(mName) || shefuDescSet.containsKey(mName)) {
                                continue;
                            }
                            if (mapUpCount.containsKey(mName)) {
                                mapUpCount.put(mName, mapUpCount.get(mName) + 1);
                            } else {
                                mapUpCount.put(mName, 1);
                            }
                            if (!mapUpTime.containsKey(mName)) {
                                mapUpTime.put(mName, recordModel.getCalendar().getTimeInMillis());
                            }
                        }
                    }
                }

                int defaultIconId = SymptomAnalysisManager.getInstance().getDefaultIconRes();
                // Handles names seen in the latest cycle. When a name also appears in the previous
                // cycle, its count and first time come from there, and it is removed from
                // mapUpCount. That leaves mapUpCount with names seen only in the previous cycle.
                // Example: 4 latest and 1 previous give subTimes 3.
                for (Map.Entry<String, Integer> entry : mapLastCount.entrySet()) {
                    String name = entry.getKey();
                    int last = entry.getValue();
                    int up = 0;
                    long fistTime = -1;
                    if (mapUpCount.containsKey(name)) {
                        up = mapUpCount.get(name);
                        fistTime = mapUpTime.get(name);
                        mapUpCount.remove(name);
                    } else {
                        fistTime = mapLastTime.get(name);
                    }
                    int sub = last - up;

                    SympDescModel symptom = allDescMap.get(name);
                    int id = -1;
                    int iconId = defaultIconId;
                    if (symptom != null) {
                        id = symptom.id;
                        iconId = symptom.iconId;
                    }
                    // Type 2 for a name with no description (id -1), 0 for a special symptom, 1
                    // for any other known symptom.
                    int symptomType = -1;
                    if (id == -1) {
                        symptomType = 2;
                    } else if (specialDescMap.containsKey(name)) {
                        symptomType = 0;
                    } else {
                        symptomType = 1;
                    }
                    SymptomReportModel report = new SymptomReportModel();
                    report.setSymptomId(id);
                    report.setDrawableId(iconId);
                    report.setSymptomType(symptomType);
                    report.setSymptomName(name);
                    report.setLastTimes(last);
                    report.setUpTimes(up);
                    report.setSubTimes(sub);
                    report.setFistAddTime(fistTime);
                    symptomList.add(report);
                }

                // Handles names recorded only in the previous cycle: the latest count is 0, so
                // subTimes is the negative previous count.
                for (Map.Entry<String, Integer> entry : mapUpCount.entrySet()) {
                    String name = entry.getKey();
                    int up = entry.getValue();
                    int last = 0;
                    long fistTime = mapUpTime.get(name);
                    int sub = last - up;
                    SympDescModel symptom = allDescMap.get(name);
                    int id = -1;
                    int iconId = defaultIconId;
                    if (symptom != null) {
                        id = symptom.id;
                        iconId = symptom.iconId;
                    }
                    int symptomType = -1;
                    if (id == -1) {
                        symptomType = 2;
                    } else if (specialDescMap.containsKey(name)) {
                        symptomType = 0;
                    } else {
                        symptomType = 1;
                    }
                    SymptomReportModel report = new SymptomReportModel();
                    report.setSymptomId(id);
                    report.setDrawableId(iconId);
                    report.setSymptomType(symptomType);
                    report.setSymptomName(name);
                    report.setLastTimes(last);
                    report.setUpTimes(up);
                    report.setSubTimes(sub);
                    report.setFistAddTime(fistTime);
                    symptomList.add(report);
                }
                // This order decides which rows survive the five-row cut and which three are
                // checked for a health test.
                SymptomReportModel.sort(symptomList, false);

                // Gives each big-data symptom the icon of the matching local description, or the
                // default icon; this runs only when there were local records.
                if (bigDataHealthReportModel != null) {
                    BigDataHealthReportSymptomModel symptoms = bigDataHealthReportModel.getSymptoms();
                    if (symptoms != null) {
                        bigSymptomDataList = symptoms.getData();
                        if (bigSymptomDataList != null && !bigSymptomDataList.isEmpty()) {
                            for (BigDataHealthReportSymptomSublModel model : bigSymptomDataList) {
                                SympDescModel symptom = allDescMap.get(model.getName());
                                int iconId = defaultIconId;
                                if (symptom != null) {
                                    iconId = symptom.iconId;
                                }
                                model.setDrawableId(iconId);
                            }
                        }

                    }
                }
            }

            // subList returns views over the sorted list. The card keeps up to five rows, only the
            // first maxSymptomCount are checked for a health test, and the advice text uses at
            // most three.
            if (symptomList.size() > 5) {
                symptomList = symptomList.subList(0, 5);
            }
            List<SymptomReportModel> displayList = symptomList;
            if (displayList.size() > maxSymptomCount) {
                displayList = symptomList.subList(0, maxSymptomCount);
            }
            String suggest = buildSymptomSuggest(symptomList);

            PeriodCycleReportModel model = new PeriodCycleReportModel();
            model.setType(4);
            model.setSymptomReportList(symptomList);
            model.setSymptomSuggest(suggest);
            model.setBigSymptomDataList(bigSymptomDataList);
            applyHealthTestType(model, displayList, isMenalgiaReport);
            dataList.add(model);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the type 7 chart card for period values (TYPE_TWO) with its flow advice text, and
     * attaches the big-data flow part when a report is cached. The stage model must be non-null
     * here.
     */
    private void addFlowChartReport(PeriodCycleReportStageModel stageModel, BigDataHealthReportModel bigDataHealthReportModel, List<PeriodCycleReportModel> dataList) {
        PeriodCycleReportModel model = new PeriodCycleReportModel();
        model.setType(7);
        List<List<PCRSubChartModel>> chartLists = buildChartLists(TYPE_TWO, stageModel);
        model.setChartModelList(chartLists);
        String[] suggestArr = buildFlowChart(stageModel.getCycleStage(), chartLists);
        String suggestStr = suggestArr[0];
        model.setSuggestStr(suggestStr);
        if (bigDataHealthReportModel != null) {
            model.setBigDataHealthReportFlowModel(bigDataHealthReportModel.getFlow());
        }
        dataList.add(model);
    }

    /**
     * Adds the empty type 6 card only when canShowLevelReport holds and there are at least nine
     * cycles.
     */
    private void addLevelReport(List<PeriodCycleReportModel> dataList) {
        if (!canShowLevelReport()) {
            return;
        }
        List<PeriodCycleModel> list = CalendarProviderController.getInstance().getCyclesNotAfterPregnancy(true);
        if (list == null || list.size() < 9) {
            return;
        }
        PeriodCycleReportModel model = new PeriodCycleReportModel();
        model.setType(6);
        dataList.add(model);
    }

    /**
     * Adds the type 8 chart card for dysmenorrhea values and returns it, so buildReportList can
     * read its health test flag. The flag is written only when the advice key is not blank and the
     * jkzc experiment is on: true for dy_more or dy_most, false otherwise. The big-data hurt part
     * is attached as this card's flow model.
     */
    private PeriodCycleReportModel addDysmenorrheaReport(PeriodCycleReportStageModel stageModel, BigDataHealthReportModel bigDataHealthReportModel, List<PeriodCycleReportModel> dataList) {
        PeriodCycleReportModel model = new PeriodCycleReportModel();
        model.setType(8);
        List<List<PCRSubChartModel>> chartLists = buildChartLists(TYPE_ONE, stageModel);
        model.setChartModelList(chartLists);
        String[] suggestArr = buildDysmenorrheaChart(stageModel.getCycleStage(), chartLists);
        String suggestStr = suggestArr[0];
        model.setSuggestStr(suggestStr);
        if (suggestArr[1] != null && !StringUtils.isBlank(suggestArr[1])) {
            if (isHealthTestEnabled()) {
                if (suggestArr[1].equals("dy_more") || suggestArr[1].equals("dy_most")) {
                    model.setShowMenalgiaHealthyTest(true);
                } else {
                    model.setShowMenalgiaHealthyTest(false);
                }
            }
        }
        if (bigDataHealthReportModel != null) {
            model.setBigDataHealthReportFlowModel(bigDataHealthReportModel.getHurt());
        }
        dataList.add(model);
        return model;
    }

    /**
     * The int argument is the cycle stage, passed on as buildChartSuggest's cycleStage; the same
     * holds for buildFlowChart.
     */
    private String[] buildDysmenorrheaChart(int type, List<List<PCRSubChartModel>> chartLists) {
        return buildChartSuggest(TYPE_ONE, type, chartLists);
    }

    private String[] buildFlowChart(int type, List<List<PCRSubChartModel>> chartLists) {
        return buildChartSuggest(TYPE_TWO, type, chartLists);
    }

    /**
     * Adds the empty type 5 card while the feedback preference is on.
     */
    private void addFlowReport(List<PeriodCycleReportModel> dataList) {
        if (!getInstance().isFlowReminderOn()) {
            return;
        }
        PeriodCycleReportModel model = new PeriodCycleReportModel();
        model.setType(5);
        dataList.add(model);
    }

    /**
     * Adds the type 2 summary card. It holds a score, a period length and a cycle length for the
     * latest cycle. When a previous cycle exists, it also holds the change of each against that
     * cycle. The changes feed buildMenstrualSuggest. In a test configuration, an empty advice text
     * is replaced by a fixed text built from six plugin strings.
     */
    private void addCycleSummaryReport(PeriodCycleReportStageModel stageModel, List<PeriodCycleReportModel> dataList) {
        if (stageModel == null) {
            return;
        }
        PeriodCycleReportModel model = new PeriodCycleReportModel();
        model.setType(2);
        PeriodCycleModel lastEndModel = stageModel.getLastEndModel();
        PeriodCycleModel upEndModel = stageModel.getUpEndModel();

        boolean hasUpLastCycle = (upEndModel != null);
        model.setHasUpLastCycle(hasUpLastCycle);

        int lastPeriodScore = 0;
        int upLastPeriodScore = 0;

        PeriodManager currentPeriodManager = CalendarController2.getInstance().getCurrentPeriodManager();
        List<PeriodModel> allPeriods = CalendarController2.getInstance().getCurrentPeriodManager().getPeriods(false);
        if (allPeriods != null && allPeriods.size() > 0) {
            // Only positions 0 and 1 do work. Position 0 scores periods 0 and 1 together, and
            // position 1 scores periods 1 and 2 when a previous cycle exists and a third period is
            // present.
            for (int position = 0; position < allPeriods.size(); position++) {
                PeriodModel cur = allPeriods.get(position);
                int next = position + 1;
                PeriodModel nextPeriodModel = null;
                if (next < allPeriods.size()) {
                    nextPeriodModel = allPeriods.get(next);
                }
                if (position == 0) {
                    lastPeriodScore = calcPeriodScore(cur, nextPeriodModel);
                }
                if (position == 1 && hasUpLastCycle && nextPeriodModel != null) {
                    upLastPeriodScore = calcPeriodScore(cur, nextPeriodModel);
                }
            }
        }
        model.setPeriodScore(lastPeriodScore);

        // Period length counts from start to end inclusive, and cycle length from start to last
        // day inclusive, both through the period manager.
        int lastInclusiveDays = currentPeriodManager.getInclusiveDaysBetween(lastEndModel.getStartCalendar(), lastEndModel.getEndCalendar());
        model.setPeriodDays(lastInclusiveDays);

        int lastCycleInclusiveDays = currentPeriodManager.getInclusiveDays(lastEndModel.getStartCalendar(), lastEndModel.getLastDayCalendar());
        model.setPeriodCycleDays(lastCycleInclusiveDays);

        if (hasUpLastCycle) {
            int upLastInclusiveDays = currentPeriodManager.getInclusiveDaysBetween(upEndModel.getStartCalendar(), upEndModel.getEndCalendar());
            // Each change is latest minus previous, so a longer latest period gives a positive
            // value. Without a previous cycle the changes stay at the model's defaults; that
            // happens only in stages 1 and 2, where buildMenstrualSuggest ignores them.
            model.setPeriodScoreChange(lastPeriodScore - upLastPeriodScore);
            model.setPeriodDaysChange(lastInclusiveDays - upLastInclusiveDays);
            int upLastCycleInclusiveDays = currentPeriodManager.getInclusiveDays(upEndModel.getStartCalendar(), upEndModel.getLastDayCalendar());
            model.setPeriodCycleDaysChange(lastCycleInclusiveDays - upLastCycleInclusiveDays);
        }
        String suggest = buildMenstrualSuggest(stageModel.getCycleStage(), model.getPeriodDaysChange(), model.getPeriodCycleDaysChange());
        if (StringUtils.isEmpty(suggest) && ConfigManager.getInstance(AppContextHolder.getContext()).isTest()) {
            StringBuilder builder = new StringBuilder();
            builder.append(DynamicLangController.getPluginString(R.string.calendar_PeriodCycleReportController_string_5));
            builder.append(DynamicLangController.getPluginString(R.string.calendar_PeriodCycleReportController_string_6));
            builder.append(DynamicLangController.getPluginString(R.string.calendar_PeriodCycleReportController_string_7));
            builder.append(DynamicLangController.getPluginString(R.string.calendar_PeriodCycleReportController_string_8));
            builder.append(DynamicLangController.getPluginString(R.string.calendar_PeriodCycleReportController_string_9));
            builder.append(DynamicLangController.getPluginString(R.string.calendar_PeriodCycleReportController_string_10));
            suggest = builder.toString();
        }
        model.setPeriodSuggestContent(suggest);
        dataList.add(model);
    }

    /**
     * Computes the dysmenorrhea and period results from the records in nextPeriod's start-to-end
     * range, then passes them with both periods to calculateCycleScore.
     */
    private int calcPeriodScore(PeriodModel curPeriod, PeriodModel nextPeriod) {
        List<CalendarRecordModel> lastRecordList = CalendarController2.getInstance().getCurrentRecordManager().getRecordsInDateRange(nextPeriod.getStartCalendar(), nextPeriod.getEndCalendar());
        int lastMenalgiaResult = PeriodAnalysisHelper.calculateMenalgiaResult(CalendarController2.getInstance().getCurrentPeriodManager(), lastRecordList);
        int lastPeriodResult = PeriodAnalysisHelper.calculatePeriodResult(CalendarController2.getInstance().getCurrentPeriodManager(), lastRecordList);
        return CalendarController.getInstance().getPeriodManager().calculateCycleScore(
                CalendarController2.getInstance().getCurrentPeriodManager(),
                nextPeriod, curPeriod,
                lastMenalgiaResult,
                lastPeriodResult,
                true);
    }

    /**
     * Type 0 gets one colour and every other type a second one; the three helpers below follow the
     * same split.
     */
    public static int getFlowTextColor(int type) {
        if (type == 0) {
            return Color.parseColor("#FFFFB52B");
        }
        return Color.parseColor("#FFFF4D88");
    }

    public static int getFlowBackgroundColor(int type) {
        if (type == 0) {
            return Color.parseColor("#FFFFEEA2");
        }
        return Color.parseColor("#FFFFBDDE");
    }

    public static int getSymptomTextColor(int type) {
        if (type == 0) {
            return Color.parseColor("#FFFFA900");
        }
        return Color.parseColor("#FFFF4D88");
    }

    public static int getSymptomBackgroundColor(int type) {
        if (type == 0) {
            return Color.parseColor("#FFFBC04B");
        }
        return Color.parseColor("#FFFFAAD5");
    }

    /**
     * Receives the loaded report, or null when none was produced.
     */
    public interface ReportCallback {
        void onResult(BigDataHealthReportModel report);
    }

    /**
     * Returns a random entry of the JSON array under the key, so the same key can give different
     * texts on each build. A missing key or an empty array ends in an exception, which is printed,
     * and an empty string is returned.
     */
    private String pickReportText(String type) {
        try {
            JSONArray array = loadReportJson().optJSONArray(type);
            List<String> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                String temp = array.getString(i);
                list.add(temp);
            }
            return list.get(RandomUtils.nextInt(list.size()));
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return "";
    }

    /**
     * Colour of a column of the report charts: index 1 is the last cycle, any other index the
     * cycle before it.
     */
    public static int getColor(int index) {
        return SkinManager2.getInstance().getColor(index == 1 ? R.color.red_b : R.color.red_e);
    }

    /** Colour of a selected column of the report charts (see getColor). */
    public static int getSelectedColor(int index) {
        return SkinManager2.getInstance().getColor(index == 1 ? R.color.red_a : R.color.red_b);
    }

    /** Colour of the label of a column of the report charts (see getColor). */
    public static int getTextColor(int index) {
        // The index is not used; every column label gets the same colour.
        return SkinManager2.getInstance().getColor(R.color.black_c);
    }

    /** Colour of the label of a selected column of the report charts (see getColor). */
    public static int getSelectedTextColor(int index) {
        return SkinManager2.getInstance().getColor(R.color.white_a);
    }
}
