/*
 * Turns the user's recorded temperature readings into home-screen pops, script-based analysis
 * events, chart data and a rule-based analysis state. Readings come from the record manager
 * through loadRecords, which rebuilds the shared temperatureRecords list that findRecord and most
 * checks read, with index 0 treated as the newest reading. For script analysis, buildJsParams
 * assembles a JSON day list for the current mode and calculateAndPost runs it through JsEvaluator;
 * the callback posts either a CodeDataEvent pop or a TempEventModel on EventBus. getAnalysisState
 * and the pop builders use local threshold and gap checks instead, and the list of readings after
 * the latest period is cached after its first build.
 */
package com.quavolix.calendar.mananger.analysis;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.temp.TempAnalysisController;
import com.quavolix.calendar.controller.BabyInfoController;
import com.quavolix.calendar.controller.CalendarController;
import com.quavolix.calendar.controller.CalendarProviderController;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.http.CalendarApiUrl;
import com.quavolix.calendar.mananger.CalendarBaseManager;
import com.quavolix.calendar.mananger.js.CalendarJsManager;
import com.quavolix.calendar.mananger.js.jsevaluator.JsEvaluator;
import com.quavolix.calendar.model.BabyModel;
import com.quavolix.calendar.model.CalendarRecordModel;
import com.quavolix.calendar.model.ChartModel;
import com.quavolix.calendar.model.LoveModel;
import com.quavolix.calendar.model.PeriodCycleModel;
import com.quavolix.calendar.model.PeriodModel;
import com.quavolix.calendar.model.PregnancyModel;
import com.quavolix.calendar.model.RCVDataModel;
import com.quavolix.calendar.model.ShowPopModel;
import com.quavolix.calendar.model.TempEventModel;
import com.quavolix.calendar.model.TemperatureAnalysisModel;
import com.quavolix.calendar.model.TemperatureJsDataModel;
import com.quavolix.calendar.model.TemperatureJsModel;
import com.quavolix.calendar.model.TemperautreRecordModel;
import com.quavolix.calendar.procotol.router.stub.MineForCalendarRouteStub;
import com.quavolix.calendar.util.js.JsResultTestUtil;
import com.quavolix.calendar.util.CalendarHelper;
import com.quavolix.calendar.util.DateUtil;
import com.quavolix.calendar.util.format.DateFormatUtil;
import com.oblatia.app.common.util.CalendarUtil;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.util.Base64Util2;
import com.oblatia.meetyoucostplugin.Cost;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.StringUtils;

import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import app.AppContextHolder;
import callback.JsCallback;
import app.event2.CodeDataEvent;

/**
 * One instance holds mutable state shared across calls: the record cache, the post-period cache,
 * the last script parameters and two flags. Its methods therefore depend on each other:
 * findRecord, getLatestRecord and the post-period checks all read what an earlier loadRecords or
 * getPostPeriodRecords left behind.
 */
public class TemperatureManagerCalendar extends CalendarBaseManager {
    /**
     * Type codes for calculateAndPost and postTempEvent: 18 turns the script status into a
     * TempAnalysisController state, 17 into a pair of tip strings, and any other type makes the
     * script callback build a home pop instead.
     */
    public static final int EVENT_TYPE_TEMP_ANALYSIS = 18;
    public static final int EVENT_TYPE_TEMP_TIP = 17;
    /**
     * Exact status strings the analysis script returns. isAbnormalStatus compares them after
     * trimming, while getTipTitle and postTempEvent switch on the result as received.
     */
    private static final String STATUS_NORMAL = "正常";
    private static final String STATUS_NO_OVULATION = "未排卵";
    private static final String STATUS_SUSPECTED_MISCARRIAGE = "疑似流产";
    private static final String STATUS_SUSPECTED_PREGNANCY = "疑似怀孕";
    private static final String STATUS_OVULATION = "排卵";
    /**
     * Values 1 to 3 match the literal types buildPopModel passes to calculateAndPost: 1 in the
     * branch outside modes one and two, 2 in mode two, 3 in mode one.
     */
    private static final int CALCULATE_TYPE_NORMAL = 1;
    private static final int CALCULATE_TYPE_PREPARE_PREGNANCY = 2;
    private static final int CALCULATE_TYPE_PREGNANCY = 3;
    /**
     * Mirror the fourth slot of the arrays from buildAnalysisStateByCode: 0 to 3 for outcomes
     * outside mode one, 4 for every mode-one result and 6 for an unrecognised code such as -1.
     */
    private static final int ANALYSIS_STATE_NORMAL = 0;
    private static final int ANALYSIS_STATE_NO_SHIFT = 1;
    private static final int ANALYSIS_STATE_THERMAL_SHIFT = 2;
    private static final int ANALYSIS_STATE_LOVE_NEAR_OVULATION = 3;
    private static final int ANALYSIS_STATE_PREGNANCY = 4;
    private static final int ANALYSIS_STATE_UNKNOWN = 6;
    /**
     * Ids recognised by buildTipUrl; buildPopModel uses 45259 for a high reading and switches to
     * 45261 once countConsecutiveHigh reaches three.
     */
    public static final int TIP_ID_CONTINUOUS_HIGH = 45261;
    public static final int TIP_ID_HIGH_TEMP = 45259;
    /**
     * Readings dated after the latest period's end, built lazily by getPostPeriodRecords and then
     * reused. No method in this class sets it back to null, so it reflects the readings as they
     * were on first use.
     */
    public List<TemperautreRecordModel> postPeriodRecords;
    /**
     * JSON argument of the most recent calculateAndPost call, stored so the script callback can
     * pass it to JsResultTestUtil together with the result.
     */
    private String calculateParams;
    private CalendarController2 calendarController;
    private Context context;
    private SimpleDateFormat dateFormat;
    /**
     * Set by buildJsParams when it has already posted a fallback tip event; the script callback
     * then drops its result. Reset at the start of every calculateAndPost.
     */
    private boolean eventPosted;
    private boolean jsFallback;
    /**
     * Rebuilt by every loadRecords call and null until the first one, so findRecord requires
     * loadRecords to have run on this instance.
     */
    private List<TemperautreRecordModel> temperatureRecords;

    /**
     * Only the context and the controller singleton are captured here; the record cache stays null
     * until loadRecords runs.
     */
    public TemperatureManagerCalendar(Context context) {
        super(context);
        this.eventPosted = false;
        this.context = context;
        this.calendarController = CalendarController2.getInstance();
    }

    /**
     * Placeholder day with an empty reading, so the script sees days that carry love or period
     * markers but no temperature. The calendar is cloned, so advancing the caller's cursor
     * afterwards does not move the placeholder.
     */
    private TemperautreRecordModel createEmptyRecord(Calendar calendar) {
        TemperautreRecordModel temperautreRecordModel = new TemperautreRecordModel();
        temperautreRecordModel.mStartCalendar = (Calendar) calendar.clone();
        temperautreRecordModel.mDuration = "";
        return temperautreRecordModel;
    }

    /**
     * Created on first use and reused for the lifetime of the instance.
     */
    private SimpleDateFormat getDateFormat() {
        if (this.dateFormat == null) {
            this.dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        }
        return this.dateFormat;
    }

    /**
     * Overlays a temperature-reminder prompt on the pop produced by buildPopModel. It acts only in
     * mode two with the reminder switch off, for a reading dated today that has another reading
     * one to three days apart, and only when the incoming pop is null, not showing, or has a tip
     * containing the string_50 text. In every other case the incoming pop, possibly null, is
     * returned unchanged.
     */
    private ShowPopModel buildReminderPop(TemperautreRecordModel record, ShowPopModel pop) {
        if (record == null) {
            return pop;
        }
        // isOpenTempReminder is read through the route stub that ProtocolInterpreter creates; a
        // null record was already returned above, so record.mStartCalendar is safe to read below.
        if (this.calendarController.getCycleManager().isModeTwo() && !ProtocolInterpreter.getDefault().create(MineForCalendarRouteStub.class).isOpenTempReminder()) {
            if (CalendarHelper.isToday(record.mStartCalendar) && hasRecordWithinDays(record, 3) && (pop == null || !pop.isShow() || pop.getTip() != null && pop.getTip().contains(DynamicLangController.getPluginString(R.string.calendar_TemperatureManagerCalendar_string_50)))) {
                pop = new ShowPopModel();
                pop.setTip(DynamicLangController.getPluginString(R.string.calendar_TemperatureManagerCalendar_string_51));
                pop.setRightText(DynamicLangController.getPluginString(R.string.calendar_TemperatureManagerCalendar_string_52));
                // The route parameter is Base64 of a small JSON object with targetReminderType 26,
                // the same encoding scheme buildTipUrl and buildProfileUri use.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("targetReminderType", 26);
                pop.setUriDirect("/msg/myNotify?params=" + new String(Base64Util2.encode(jsonObject.toString().getBytes())));
            }
        }
        return pop;
    }

    /**
     * Chooses the home pop for a newly saved reading. High and low readings get an immediate tip;
     * normal readings are either judged by the gap to neighbouring readings or handed to
     * calculateAndPost, whose callback later posts the real pop, while the value returned here is
     * then only a placeholder with an empty tip or a ShowPopModel(true). Returns null for a null
     * record, a null context, or a reading not dated today in the branches that require today.
     */
    private ShowPopModel buildPopModel(TemperautreRecordModel record) {
        if (record != null && this.context != null) {
            ShowPopModel popModel = new ShowPopModel();
            // getDuration gives the reading as a float; isHighTemp and isLowTemp compare it with
            // TemperautreRecordModel.HEIGHT and LOW, so a value equal to either bound counts as
            // normal.
            float duration = record.getDuration();
            String h5Url = "";
            boolean isPregnancyMode = this.calendarController.getCycleManager().isModeOne();
            String uriDirect = "";
            String tip;
            String rightText;
            int jumpCode;
            if (!isPregnancyMode) {
                // With exactly one stored reading there is nothing to compare against, so only
                // today's reading gets a pop, chosen by its range alone.
                if (isSingleRecord()) {
                    if (!CalendarHelper.isToday(record.mStartCalendar)) {
                        return null;
                    }
                    if (isHighTemp(duration)) {
                        String tip2 = DynamicLangController.getPluginString(R.string.temperature_home_content_high);
                        String rightText2 = DynamicLangController.getPluginString(R.string.look_tip);
                        return fillPopWithRightText(popModel, tip2, "", buildTipUrl(45259), rightText2);
                    }
                    if (isLowTemp(duration)) {
                        return buildPopWithTip(popModel, DynamicLangController.getPluginString(R.string.temperature_home_content_low), "", "");
                    }
                    // Normal single reading: mode two adds a help link to the body-temperature
                    // page and a right-hand button; otherwise only the tip text is shown.
                    if (!this.calendarController.getCycleManager().isModeTwo()) {
                        tip = this.context.getResources().getString(R.string.temperature_home_content_not_prepare_pregnancy_normal);
                        rightText = null;
                    } else {
                        tip = this.context.getResources().getString(R.string.temperature_home_content_prepare_pregnancy_normal);
                        rightText = DynamicLangController.getPluginString(R.string.calendar_TemperatureManagerCalendar_string_47);
                        h5Url = CalendarApiUrl.BODY_TIWEN_HELP.getUrl();
                    }
                    jumpCode = -1;
                } else {
                    // Two or more readings: a high or low reading not dated today is passed to
                    // buildNotCalledPop, which decides from the gaps to neighbouring readings.
                    if (isHighTemp(duration)) {
                        if (!CalendarHelper.isToday(record.mStartCalendar)) {
                            return buildNotCalledPop(popModel, record);
                        }
                        String tip4 = DynamicLangController.getPluginString(R.string.temperature_home_content_high);
                        String rightText3 = DynamicLangController.getPluginString(R.string.look_tip);
                        String uriDirect5 = buildTipUrl(45259);
                        // Counts today's reading and the readings directly before it that are all
                        // high with no day skipped. Example: high readings today, yesterday and
                        // the day before give 3, so the tip becomes string_48 + 3 + string_49 and
                        // the link moves to the 45261 tip page; a count of 2 keeps the 45259 page.
                        int conflag = countConsecutiveHigh(record);
                        if (conflag >= 3) {
                            tip4 = DynamicLangController.getPluginString(R.string.calendar_TemperatureManagerCalendar_string_48) + conflag + DynamicLangController.getPluginString(R.string.calendar_TemperatureManagerCalendar_string_49);
                            uriDirect5 = buildTipUrl(45261);
                        }
                        return fillPopWithRightText(popModel, tip4, "", uriDirect5, rightText3);
                    }
                    if (isLowTemp(duration)) {
                        if (!CalendarHelper.isToday(record.mStartCalendar)) {
                            return buildNotCalledPop(popModel, record);
                        }
                        return buildPopWithTip(popModel, DynamicLangController.getPluginString(R.string.temperature_home_content_low), "", "");
                    }
                    // Normal reading outside mode two: today's reading goes to the script with
                    // type 1, returning an empty placeholder here. An older reading gets a pop
                    // only from the gap checks: a neighbour within two days links to the profile
                    // page, a gap over two days sets jumpCode 1, otherwise the tip stays empty.
                    if (!this.calendarController.getCycleManager().isModeTwo()) {
                        if (CalendarHelper.isToday(record.mStartCalendar)) {
                            calculateAndPost(record, 1, true);
                            rightText = null;
                            tip = "";
                            jumpCode = -1;
                        } else if (!hasTemperatureShift(record, 2, false)) {
                            if (hasTemperatureShift(record, 2, true)) {
                                tip = DynamicLangController.getPluginString(R.string.calendar_TemperatureManagerCalendar_string_22);
                                rightText = null;
                                jumpCode = 1;
                            } else {
                                rightText = null;
                                tip = "";
                                jumpCode = -1;
                            }
                        } else {
                            tip = DynamicLangController.getPluginString(R.string.calendar_TemperatureManagerCalendar_string_19);
                            rightText = DynamicLangController.getPluginString(R.string.calendar_TemperatureManagerCalendar_string_20);
                            uriDirect = buildProfileUri();
                            jumpCode = -1;
                        }
                    } else {
                        // Mode two ignores readings not dated today. A normal one today starts
                        // type 2 analysis and returns ShowPopModel(true) at once; the type 2
                        // callback applies buildReminderPop itself because isAuto is true.
                        if (!CalendarHelper.isToday(record.mStartCalendar)) {
                            return null;
                        }
                        if (isNormalTemp(duration)) {
                            calculateAndPost(record, 2, true);
                            return new ShowPopModel(true);
                        }
                        tip = DynamicLangController.getPluginString(R.string.calendar_TemperatureManagerCalendar_string_23);
                        rightText = DynamicLangController.getPluginString(R.string.look_analysis);
                        uriDirect = "/record/analyze/temperature";
                        jumpCode = -1;
                    }
                }
            } else {
                // Mode one branch: only today's reading counts, high and low readings get the same
                // tips as elsewhere and a normal one goes to the script with type 3.
                if (!CalendarHelper.isToday(record.mStartCalendar)) {
                    return null;
                }
                if (isHighTemp(duration)) {
                    String tip7 = DynamicLangController.getPluginString(R.string.temperature_home_content_high);
                    String rightText5 = DynamicLangController.getPluginString(R.string.look_tip);
                    return fillPopWithRightText(popModel, tip7, "", buildTipUrl(45259), rightText5);
                }
                if (isLowTemp(duration)) {
                    return buildPopWithTip(popModel, DynamicLangController.getPluginString(R.string.temperature_home_content_low), "", "");
                }
                calculateAndPost(record, 3, true);
                rightText = null;
                tip = "";
                jumpCode = -1;
            }
            // fillPop leaves the model untouched if it already reports isShow, so values chosen
            // here only apply to a pop that is not yet showing.
            fillPop(popModel, tip, h5Url, uriDirect, jumpCode, rightText);
            return popModel;
        }
        return null;
    }

    /**
     * A pop that reports isSyncCalculateing is returned without the reminder overlay; everything
     * else, including null, passes through buildReminderPop, which can create a pop even from
     * null.
     */
    private ShowPopModel getPopModel(TemperautreRecordModel record) {
        ShowPopModel pop = buildPopModel(record);
        if (pop != null && pop.isSyncCalculateing()) {
            return pop;
        }
        return buildReminderPop(record, pop);
    }

    /**
     * Readings that come after the current cycle's plCalendar, used by isOvulationPassed. Without
     * a plCalendar it uses the cycle's last day minus 13 days. The loop keeps leading entries
     * while daysBetweenSigned from that day is positive and stops at the first that is not, so it
     * relies on the newest-first order. No period data or no current cycle gives an empty list,
     * and an exception returns whatever was collected so far.
     */
    private List<TemperautreRecordModel> getCycleStartRecords() {
        List<TemperautreRecordModel> cycleStartRecords = new ArrayList<>();
        try {
            if (this.calendarController.getCurrentPeriodManager().hasData()) {
                PeriodCycleModel periodCycleModel = CalendarProviderController.getInstance().getCurrentCycle();
                if (periodCycleModel == null) {
                    return cycleStartRecords;
                }
                Calendar plCalendar = periodCycleModel.getPlCalendar();
                if (plCalendar == null) {
                    plCalendar = (Calendar) periodCycleModel.getLastDayCalendar().clone();
                    // 6 is Calendar.DAY_OF_YEAR; add adjusts the year as needed, so stepping back
                    // 13 days works across a year boundary.
                    plCalendar.add(6, -13);
                }
                List<TemperautreRecordModel> records = loadRecords();
                for (int i = 0; i < records.size() && CalendarHelper.daysBetweenSigned(plCalendar, records.get(i).mStartCalendar) > 0; i++) {
                    cycleStartRecords.add(records.get(i));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cycleStartRecords;
    }

    /**
     * Takes readings from the front of the newest-first list until one falls on or before the end
     * of the first entry in getPeriodList. Example: a period that ended five days ago, readings
     * for each of the last four days and one from a week ago give four entries. The list is stored
     * in postPeriodRecords even if an exception interrupts it, so a partial list is cached too.
     */
    private List<TemperautreRecordModel> getPostPeriodRecords() {
        try {
            if (this.postPeriodRecords == null) {
                this.postPeriodRecords = new ArrayList<>();
                if (this.calendarController.getCurrentPeriodManager().hasData()) {
                    List<PeriodModel> periodList = this.calendarController.getCurrentPeriodManager().getPeriodList();
                    Calendar lastPeroidEnd = periodList.get(0).getEndCalendar();
                    List<TemperautreRecordModel> records = loadRecords();
                    for (int i = 0; i < records.size(); i++) {
                        TemperautreRecordModel model = records.get(i);
                        if (CalendarHelper.daysBetweenSigned(lastPeroidEnd, model.mStartCalendar) <= 0) {
                            break;
                        }
                        this.postPeriodRecords.add(model);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this.postPeriodRecords;
    }

    /**
     * Day list for the script outside modes 1 and 3. A non-zero mode end calendar redirects to the
     * ovulation list. After a past pregnancy, a period recorded since then uses
     * buildPeriodJsDataModel; with none, periods are predicted from the pregnancy's latest end
     * date. Without a past pregnancy it uses buildDefaultJsDataModel.
     */
    private TemperatureJsDataModel buildJsDataModel() {
        TemperatureJsDataModel dataModel = new TemperatureJsDataModel();
        List<TemperautreRecordModel> records = new ArrayList<>();
        Calendar dl = this.calendarController.getCalendarDataManager().getModeEndCalendar();
        if (dl != null && dl.getTimeInMillis() != 0) {
            return buildOvulationJsDataModel();
        }
        if (this.calendarController.getCurrentPregnancyManager().hasPastPregnancy()) {
            if (hasPeriodRecords()) {
                return buildPeriodJsDataModel();
            }
            // The pregnancy end day is treated as the last day of a predicted period, so the start
            // is end minus (period length - 1); a length of 5 puts the start four days before the
            // end. Both are stored so buildJsParams can mark predicted period days.
            Calendar calEndCalendar = CalendarHelper.startOfDay(this.calendarController.getCurrentPregnancyManager().getLatestEndDate());
            int dur = this.calendarController.getCurrentPeriodManager().getPeriodLength();
            Calendar startCalendar = (Calendar) calEndCalendar.clone();
            startCalendar.set(6, startCalendar.get(6) - dur + 1);
            dataModel.endCalendar = calEndCalendar;
            dataModel.startCalendar = startCalendar;
            int cycleDays = this.calendarController.getCurrentPeriodManager().getCycleLength();
            // The loop adds a day before each lookup, so it visits end+1 through
            // end+daysBetween+1; the end day itself is added only when daysBetween is 0.
            int daysBetween = CalendarHelper.daysBetween(calEndCalendar, Calendar.getInstance());
            Calendar currentDay = (Calendar) calEndCalendar.clone();
            if (daysBetween == 0) {
                TemperautreRecordModel record = findRecord(currentDay);
                if (record != null) {
                    records.add(record);
                }
            }
            for (int i = 0; i <= daysBetween; i++) {
                currentDay.add(5, 1);
                TemperautreRecordModel record2 = findRecord(currentDay);
                if (record2 == null) {
                    if (hasLoveRecord(currentDay)) {
                        record2 = createEmptyRecord(currentDay);
                    } else {
                        Calendar currentDay2 = (Calendar) currentDay.clone();
                        Calendar cursor = (Calendar) dataModel.startCalendar.clone();
                        // Whole cycles between the predicted start and this day decide which
                        // projected period to compare. Example: cycle length 28, period length 5,
                        // a day 58 days after the start gives n = 2, cursor at start+56 and
                        // cursor2 at start+60, so only those two days get a placeholder.
                        int n = CalendarHelper.daysBetween(cursor, currentDay2) / cycleDays;
                        if (n >= 0) {
                            // Project the predicted period start/end into the cycle containing this day
                            cursor.add(6, n * cycleDays);
                            Calendar cursor2 = (Calendar) cursor.clone();
                            cursor2.add(6, dur - 1);
                            boolean isPeriodStart = CalendarHelper.isSameDay(currentDay2, cursor);
                            boolean curPeriodEnd = CalendarHelper.isSameDay(currentDay2, cursor2);
                            if (isPeriodStart || curPeriodEnd) {
                                record2 = createEmptyRecord(currentDay);
                            }
                        }
                    }
                }
                if (record2 != null) {
                    records.add(record2);
                }
            }
            dataModel.temperatures.addAll(records);
            return dataModel;
        }
        return buildDefaultJsDataModel();
    }

    /**
     * Builds the JSON string passed to the script's calculateAndroid. Mode 1 sends the last ten
     * days with jsMode 1 and the expected due date; mode 3 sends the ovulation list and others
     * buildJsDataModel, both with jsMode 0 and an empty due date. Each day becomes a diary entry
     * with its date, reading, love flag and period start and end flags.
     */
    private String buildJsParams(int eventType, TemperautreRecordModel record, boolean isAuto) {
        System.currentTimeMillis();
        // Refreshes temperatureRecords so findRecord inside the data builders sees the current
        // readings.
        loadRecords();
        int mode = CalendarController2.getInstance().getCycleManager().getMode();
        TemperatureJsDataModel dataModel;
        if (mode == 1) {
            dataModel = buildRecentJsDataModel();
        } else if (mode == 3) {
            dataModel = buildOvulationJsDataModel();
        } else {
            dataModel = buildJsDataModel();
        }
        List temperatures = dataModel.temperatures;
        List<PeriodModel> periodes = dataModel.periodes;
        TemperatureJsModel jsModel = new TemperatureJsModel();
        int jsMode;
        if (mode == 1) {
            jsMode = 1;
        } else {
            jsMode = 0;
        }
        jsModel.mode = jsMode;
        if (jsMode == 0) {
            jsModel.duedate = "";
        } else if (jsMode == 1) {
            Date dueDate = this.calendarController.getCurrentPregnancyManager().getExpectedDueDate().getTime();
            jsModel.duedate = DateFormatUtil.getFormatter().formatDate("yyyy-MM-dd", dueDate);
        }
        jsModel.circle = this.calendarController.getCurrentPeriodManager().getCycleLength();
        jsModel.duration = this.calendarController.getCurrentPeriodManager().getPeriodLength();
        PeriodCycleModel periodCycleModel = CalendarProviderController.getInstance().getCurrentCycle();
        // Only a hand-entered ovulation day is sent; otherwise ovulation_date keeps the model's
        // default.
        if (periodCycleModel != null && periodCycleModel.isHandOvulation()) {
            jsModel.ovulation_date = DateFormatUtil.getFormatter().formatCalendar("yyyy-MM-dd", periodCycleModel.getPlCalendar());
        }
        List<TemperatureJsModel.TemperatureDiariesModel> diaries = new ArrayList<>();
        // The diary list is sent in ascending date order; the sort reorders dataModel.temperatures
        // in place, and the fallback check below runs on that same sorted list.
        Collections.sort(temperatures, new Comparator<TemperautreRecordModel>() {
            @Override
            public int compare(TemperautreRecordModel left, TemperautreRecordModel right) {
                return left.mStartCalendar.compareTo(right.mStartCalendar);
            }
        });
        for (Object item : temperatures) {
            TemperautreRecordModel temperature = (TemperautreRecordModel) item;
            TemperatureJsModel.TemperatureDiariesModel diary = new TemperatureJsModel.TemperatureDiariesModel();
            diary.date = DateFormatUtil.getFormatter().formatDate("yyyy-MM-dd", temperature.mStartCalendar.getTime());
            List<LoveModel> loveRecords = this.calendarController.getCurrentRecordManager().getLoveList(temperature.mStartCalendar);
            // A null or empty love list for the day sends is_made_love as false.
            diary.is_made_love = loveRecords != null && !loveRecords.isEmpty();
            diary.temperature = temperature.mDuration;
            if (mode == 1) {
                diary.is_menstruation_began = false;
                diary.is_menstruation_finished = false;
            } else if (mode == 3) {
                if (periodes.isEmpty()) {
                    diary.is_menstruation_began = false;
                    diary.is_menstruation_finished = false;
                } else {
                    PeriodModel periodModel = periodes.get(0);
                    diary.is_menstruation_began = CalendarHelper.isSameDay(periodModel.getStartCalendar(), temperature.mStartCalendar);
                    diary.is_menstruation_finished = CalendarHelper.isSameDay(periodModel.getEndCalendar(), temperature.mStartCalendar);
                }
            } else if (dataModel.startCalendar != null && dataModel.endCalendar != null) {
                // Predicted periods: shift the first period start by whole cycles
                Calendar day = CalendarHelper.startOfDay(temperature.mStartCalendar);
                Calendar periodStart = CalendarHelper.startOfDay(dataModel.startCalendar);
                // Example: circle 28, duration 5 and a reading 61 days after the start give cycles
                // = 2, a period start at +56 and an end at +60, so a reading on day +56 gets
                // is_menstruation_began. Readings less than one cycle after the start get both
                // flags false.
                int days = CalendarHelper.daysBetween(periodStart, day);
                int circle = jsModel.circle;
                int cycles = days / circle;
                if (cycles <= 0) {
                    diary.is_menstruation_began = false;
                    diary.is_menstruation_finished = false;
                } else {
                    periodStart.add(6, circle * cycles);
                    Calendar periodEnd = (Calendar) periodStart.clone();
                    periodEnd.add(6, jsModel.duration - 1);
                    diary.is_menstruation_began = CalendarHelper.isSameDay(periodStart, temperature.mStartCalendar);
                    diary.is_menstruation_finished = CalendarHelper.isSameDay(periodEnd, temperature.mStartCalendar);
                }
            } else if (periodes.isEmpty()) {
                diary.is_menstruation_began = false;
                diary.is_menstruation_finished = false;
            } else {
                PeriodModel periodModel = periodes.get(0);
                diary.is_menstruation_began = CalendarHelper.isSameDay(periodModel.getStartCalendar(), temperature.mStartCalendar);
                diary.is_menstruation_finished = CalendarHelper.isSameDay(periodModel.getEndCalendar(), temperature.mStartCalendar);
            }
            diaries.add(diary);
        }
        jsModel.diaries = diaries;
        // Fallback for a type 17 call that is not automatic: with no days at all, no day carrying
        // a reading, or every reading above 37.29 (so 37.3 and up), it posts the two fixed strings
        // at once and sets eventPosted so the script result is ignored. Example: readings 37.4 and
        // 37.5 give highCount 2 of 2 and post the fallback; 37.4 and 36.8 do not.
        if (!isAuto && eventType == 17) {
            if (temperatures.isEmpty()) {
                String[] strings = {DynamicLangController.getPluginString(R.string.calendar_TemperatureManagerCalendar_string_25),
                        DynamicLangController.getPluginString(R.string.calendar_TemperatureManagerCalendar_string_26)};
                TempEventModel event = new TempEventModel(eventType, strings, record);
                EventBus.getDefault().post(event);
                this.eventPosted = true;
            } else {
                List<TemperautreRecordModel> validRecords = new ArrayList<>();
                int highCount = 0;
                for (Object item : temperatures) {
                    TemperautreRecordModel temperature = (TemperautreRecordModel) item;
                    if (!StringUtils.isEmpty(temperature.mDuration)) {
                        validRecords.add(temperature);
                        if (Float.parseFloat(temperature.mDuration) > 37.29f) {
                            highCount++;
                        }
                    }
                }
                if (validRecords.isEmpty() || highCount == validRecords.size()) {
                    String[] strings = {DynamicLangController.getPluginString(R.string.calendar_TemperatureManagerCalendar_string_25),
                            DynamicLangController.getPluginString(R.string.calendar_TemperatureManagerCalendar_string_26)};
                    TempEventModel event = new TempEventModel(eventType, strings, record);
                    EventBus.getDefault().post(event);
                    this.eventPosted = true;
                }
            }
        }
        // fastjson serialises the TemperatureJsModel fields into the single string argument the
        // script receives.
        return JSON.toJSONString(jsModel);
    }

    @Cost
    public synchronized void calculateAndPost(final TemperautreRecordModel record, final int type, final boolean isAuto) {
        this.eventPosted = false;
        this.jsFallback = false;
        String jsPath = CalendarJsManager.getInstance(this.context).getTempJsPath();
        if (StringUtils.isNotEmpty(jsPath) && !jsPath.startsWith("file://")) {
            this.jsFallback = true;
        }
        String script = CalendarJsManager.getInstance(this.context).getJsContent(jsPath);
        // The closing-brace test is the only check on the loaded script before it is evaluated.
        if (!script.trim().endsWith("}")) {
            script = CalendarJsManager.getInstance(this.context).getJsContent("temperatureAnalysis.js");
            this.jsFallback = true;
        }
        JsCallback callback = new JsCallback() {
            @Override
            public void onResult(String result) {
                JsResultTestUtil.getInstance()
                        .postJsTest(TemperatureManagerCalendar.this.calculateParams, result, TemperatureManagerCalendar.this.jsFallback);
                // Empty results, and results that arrive after buildJsParams already posted a
                // fallback, are dropped without posting anything.
                if (!StringUtils.isEmpty(result) && !TemperatureManagerCalendar.this.eventPosted) {
                    // Types other than 17 and 18 come from buildPopModel (1 to 3) and end in a
                    // home pop posted as CodeDataEvent code 2.
                    if (type != 17 && type != 18) {
                        boolean isAbnormal = TemperatureManagerCalendar.this.isAbnormalStatus(result);
                        String tip = "";
                        ShowPopModel popModel;
                        String rightText;
                        String uriDirect;
                        // For a normal status the tip, button and route chosen here are not
                        // written to the model directly; they reach it only through the fillPop
                        // call further down, and the type 1 branch may replace the tip first.
                        if (!isAbnormal) {
                            popModel = new ShowPopModel();
                            if (type == 1 && TemperatureManagerCalendar.this.hasRecordWithinDays(record, 2)) {
                                tip = DynamicLangController.getPluginString(R.string.calendar_TemperatureManagerCalendar_string_19);
                                rightText = DynamicLangController.getPluginString(R.string.calendar_TemperatureManagerCalendar_string_20);
                                uriDirect = TemperatureManagerCalendar.this.buildProfileUri();
                            } else {
                                rightText = null;
                                uriDirect = "";
                            }
                        } else {
                            popModel = new ShowPopModel();
                            tip = TemperatureManagerCalendar.this.getTipTitle(result);
                            rightText = DynamicLangController.getPluginString(R.string.calendar_TemperatureManagerCalendar_string_21);
                            uriDirect = "";
                        }
                        // Abnormal statuses are written straight onto the model with the analysis
                        // route; fillPop later leaves them in place if the model then reports
                        // isShow.
                        if (!StringUtils.isEmpty(tip) && TemperatureManagerCalendar.this.isAbnormalStatus(result)) {
                            popModel.setTip(tip);
                            popModel.setUriDirect("/record/analyze/temperature");
                            popModel.setRightText(rightText);
                        }
                        int jumpCode;
                        // When nothing is showing yet, type 1 falls back to the same neighbour-gap
                        // rules as buildPopModel, and type 2 gets the analysis prompt with the
                        // analysis route.
                        if (type == 1) {
                            if (popModel.isShow()) {
                                jumpCode = -1;
                            } else if (!TemperatureManagerCalendar.this.hasTemperatureShift(record, 2, false)) {
                                if (TemperatureManagerCalendar.this.hasTemperatureShift(record, 2, true)) {
                                    tip = DynamicLangController.getPluginString(R.string.calendar_TemperatureManagerCalendar_string_22);
                                    jumpCode = 1;
                                } else {
                                    jumpCode = -1;
                                }
                            } else {
                                tip = DynamicLangController.getPluginString(R.string.calendar_TemperatureManagerCalendar_string_19);
                                rightText = DynamicLangController.getPluginString(R.string.calendar_TemperatureManagerCalendar_string_20);
                                uriDirect = TemperatureManagerCalendar.this.buildProfileUri();
                                jumpCode = -1;
                            }
                        } else if (type != 2 || popModel.isShow()) {
                            jumpCode = -1;
                        } else {
                            tip = DynamicLangController.getPluginString(R.string.calendar_TemperatureManagerCalendar_string_23);
                            rightText = DynamicLangController.getPluginString(R.string.calendar_TemperatureManagerCalendar_string_21);
                            uriDirect = "/record/analyze/temperature";
                            jumpCode = -1;
                        }
                        ShowPopModel resultPop;
                        // Only the automatic type 2 path adds the reminder overlay, since
                        // buildPopModel returned early for that case without applying it.
                        if (isAuto && type == 2) {
                            TemperatureManagerCalendar manager = TemperatureManagerCalendar.this;
                            resultPop = manager.buildReminderPop(record, manager.fillPop(popModel, tip, "", uriDirect, jumpCode, rightText));
                        } else {
                            resultPop = TemperatureManagerCalendar.this.fillPop(popModel, tip, "", uriDirect, jumpCode, rightText);
                        }
                        EventBus.getDefault().post(new CodeDataEvent(2, resultPop));
                        return;
                    }
                    // Types 17 and 18 turn the status into a TempEventModel instead of a home pop.
                    TemperatureManagerCalendar.this.postTempEvent(type, result, record);
                }
            }
        };
        // Parameters are stored before evaluate so the callback can log them with the result.
        this.calculateParams = buildJsParams(type, record, isAuto);
        JsEvaluator.getInstance().evaluate(callback, script, "calculateAndroid", new String[]{this.calculateParams});
    }

    /**
     * Day list from the first period returned by getPeriodsAfter the latest pregnancy end, or from
     * that end when no period is returned, through today inclusive. It holds readings plus empty
     * placeholders for days with love records or a period start or end day. Example: a start three
     * days ago visits four days.
     */
    private TemperatureJsDataModel buildPeriodJsDataModel() {
        Calendar dl = this.calendarController.getCurrentPregnancyManager().getLatestEndDate();
        List<PeriodModel> periodList = this.calendarController.getCurrentPeriodManager().getPeriodsAfter(dl);
        List<TemperautreRecordModel> records = new ArrayList<>();
        if (periodList != null && !periodList.isEmpty()) {
            dl = periodList.get(0).getStartCalendar();
        }
        int daysBetween = CalendarHelper.daysBetween(dl, Calendar.getInstance()) + 1;
        for (int i = 0; i < daysBetween; i++) {
            if (i >= 1) {
                dl.add(5, 1);
            }
            TemperautreRecordModel record = findRecord(dl);
            if (record == null) {
                if (hasLoveRecord(dl)) {
                    record = createEmptyRecord(dl);
                } else if (isInPeriodStart(periodList, dl)) {
                    record = createEmptyRecord(dl);
                } else if (isInPeriodEnd(periodList, dl)) {
                    record = createEmptyRecord(dl);
                }
            }
            if (record != null) {
                records.add(record);
            }
        }
        TemperatureJsDataModel dataModel = new TemperatureJsDataModel();
        dataModel.periodes.addAll(periodList);
        dataModel.temperatures.addAll(records);
        return dataModel;
    }

    /**
     * Same day list as buildPeriodJsDataModel, starting at the mode start calendar or at the first
     * period after it. The cursor is a clone, so the start calendar itself is not advanced. The
     * periods are sent along so buildJsParams in mode 3 can mark start and end days.
     */
    private TemperatureJsDataModel buildOvulationJsDataModel() {
        Calendar dl = this.calendarController.getCalendarDataManager().getModeStartCalendar();
        List<PeriodModel> periodList = this.calendarController.getCurrentPeriodManager().getPeriodsAfter(dl);
        List<TemperautreRecordModel> records = new ArrayList<>();
        loadRecords();
        if (periodList != null && !periodList.isEmpty()) {
            dl = periodList.get(0).getStartCalendar();
        }
        int daysBetween = CalendarHelper.daysBetween(dl, Calendar.getInstance()) + 1;
        Calendar cursor = (Calendar) dl.clone();
        for (int i = 0; i < daysBetween; i++) {
            if (i >= 1) {
                cursor.add(5, 1);
            }
            TemperautreRecordModel record = findRecord(cursor);
            if (record == null) {
                if (hasLoveRecord(cursor)) {
                    record = createEmptyRecord(cursor);
                } else if (isInPeriodStart(periodList, cursor)) {
                    record = createEmptyRecord(cursor);
                } else if (isInPeriodEnd(periodList, cursor)) {
                    record = createEmptyRecord(cursor);
                }
            }
            if (record != null) {
                records.add(record);
            }
        }
        TemperatureJsDataModel dataModel = new TemperatureJsDataModel();
        dataModel.periodes.addAll(periodList);
        dataModel.temperatures.addAll(records);
        return dataModel;
    }

    /**
     * Rule-based analysis state, returned as [title, description, drawable id, state]. Checks run
     * in order: no readings gives the unknown state; a reading dated today above 37.29 gives a
     * notice with state 2; mode one looks for three low readings; other modes judge the readings
     * after the latest period for love near ovulation, a thermal shift and a passed ovulation day.
     */
    private Object[] buildAnalysisState() {
        List<TemperautreRecordModel> reverseList = loadRecords();
        if (reverseList.size() == 0) {
            return buildAnalysisStateByCode(-1);
        }
        if (reverseList.size() >= 0) {
            Calendar currentDay = (Calendar) Calendar.getInstance().clone();
            // Index 0 is the newest reading; the 37.29 threshold means 37.3 and up triggers the
            // notice.
            if (CalendarHelper.daysBetweenSigned(reverseList.get(0).mStartCalendar, currentDay) == 0 && reverseList.get(0).getDuration() > 37.29f) {
                return new Object[]{DynamicLangController.getPluginString(R.string.calendar_TemperatureManagerCalendar_string_27), DynamicLangController.getPluginString(R.string.calendar_TemperatureManagerCalendar_string_28), R.drawable.analyse_notice, 2};
            }
        }
        if (this.calendarController.getCycleManager().isModeOne()) {
            // Mode one at stage 101 returns code 2 when the reading at index 2 is dated exactly
            // two days ago and not after the current start date, and all three newest readings are
            // below 36.7. Example: 36.5, 36.6 and 36.4 on the last three days qualify; 36.7 on any
            // of them does not.
            if (this.calendarController.getCurrentPregnancyManager().getCurrentStage() == 101 && reverseList.size() >= 3) {
                Calendar currentDay2 = Calendar.getInstance();
                currentDay2.add(6, -2);
                if (CalendarHelper.daysBetweenSigned(reverseList.get(2).mStartCalendar, currentDay2) == 0 && CalendarHelper.daysBetweenSigned(reverseList.get(2).mStartCalendar, this.calendarController.getCurrentPregnancyManager().getCurrentStartDate()) <= 0 && reverseList.get(0).getDuration() < 36.7f && reverseList.get(1).getDuration() < 36.7f && reverseList.get(2).getDuration() < 36.7f) {
                    return buildAnalysisStateByCode(2);
                }
            }
            return buildAnalysisStateByCode(0);
        }
        // endDays is the signed count from the latest period's end to now; no period data, or an
        // end today or later, returns the normal state.
        PeriodModel recentPeroid = this.calendarController.getCurrentPeriodManager().hasData() ? this.calendarController.getCurrentPeriodManager().getPeriodList().get(0) : null;
        int endDays = recentPeroid == null ? 0 : CalendarHelper.daysBetweenSigned(recentPeroid.getEndCalendar(), Calendar.getInstance());
        if (endDays <= 0) {
            return buildAnalysisStateByCode(0);
        }
        List<TemperautreRecordModel> postPeriodRecords = getPostPeriodRecords();
        if (postPeriodRecords.size() == 0) {
            return buildAnalysisStateByCode(-1);
        }
        // Full evaluation needs more than 16 days since the period ended, at least 12 readings,
        // more readings than a third of those days, and no gap over 3 days between readings.
        // Example: 30 days since the end needs at least 12 readings (more than 10) spaced at most
        // 3 days apart; otherwise only the passed-ovulation check is made.
        if (endDays > 16 && postPeriodRecords.size() >= 12 && postPeriodRecords.size() > endDays / 3 && isContinuousRecords(getPostPeriodRecords())) {
            // When the 16 newest post-period readings are all basal normal, love near ovulation
            // outranks a thermal shift; otherwise only the shift and passed-ovulation checks
            // apply.
            if (isFirst16Normal()) {
                if (hasLoveNearOvulation()) {
                    return buildAnalysisStateByCode(3);
                }
                if (isThermalShiftConfirmed()) {
                    return buildAnalysisStateByCode(2);
                }
                if (isOvulationPassed()) {
                    return buildAnalysisStateByCode(1);
                }
                return buildAnalysisStateByCode(0);
            }
            if (isThermalShiftConfirmed()) {
                return buildAnalysisStateByCode(2);
            }
            if (isOvulationPassed()) {
                return buildAnalysisStateByCode(1);
            }
            return buildAnalysisStateByCode(0);
        }
        if (isOvulationPassed()) {
            return buildAnalysisStateByCode(1);
        }
        return buildAnalysisStateByCode(0);
    }

    /**
     * Ten days ending today (today minus 9 through today) with readings and empty placeholders for
     * love days; used for mode 1, where no period flags are sent.
     */
    private TemperatureJsDataModel buildRecentJsDataModel() {
        List<TemperautreRecordModel> records = new ArrayList<>();
        Calendar today = CalendarHelper.startOfDay(Calendar.getInstance());
        Calendar cursor2 = (Calendar) today.clone();
        cursor2.set(6, today.get(6) - 9);
        int daysBetween = CalendarHelper.daysBetween(cursor2, today) + 1;
        for (int i = 0; i < daysBetween; i++) {
            if (i >= 1) {
                cursor2.add(5, 1);
            }
            TemperautreRecordModel record = findRecord(cursor2);
            if (record != null) {
                records.add(record);
            } else if (hasLoveRecord(cursor2)) {
                TemperautreRecordModel emptyRecord = new TemperautreRecordModel();
                emptyRecord.mDuration = "";
                emptyRecord.mStartCalendar = (Calendar) cursor2.clone();
                records.add(emptyRecord);
            }
        }
        TemperatureJsDataModel dataModel = new TemperatureJsDataModel();
        dataModel.temperatures.addAll(records);
        return dataModel;
    }

    /**
     * Builds the in-app route to a tip detail page. The two known ids get a localised title and a
     * fixed key in the page URL; any other id gets an empty title and key but still yields a
     * route. The JSON is Base64-encoded into the params query.
     */
    @NonNull
    public static String buildTipUrl(int id) {
        String title;
        String actiontipId;
        if (id != 45259) {
            if (id != 45261) {
                title = "";
                actiontipId = "";
            } else {
                title = DynamicLangController.getPluginString(R.string.calendar_TemperatureManagerCalendar_string_55);
                actiontipId = "0502f39fd99d616560d1618b82ed6059c018b95c";
            }
        } else {
            title = DynamicLangController.getPluginString(R.string.calendar_TemperatureManagerCalendar_string_54);
            actiontipId = "878e68eca536c01e8a8ca2554d03e240ca258a62";
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("tipId", Integer.valueOf(id));
        jsonObject.put("title", title);
        jsonObject.put("url", CalendarApiUrl.TIPS_CLIENT.getUrl() + "?tips_id=" + id + "&keys=" + actiontipId + "&state=0");
        jsonObject.put("thumbnail", "");
        jsonObject.put("source", "");
        jsonObject.put("shareContent", "");
        return "/dratevio/tip/detail?params=" + new String(Base64Util2.encode(jsonObject.toString().getBytes()));
    }

    /**
     * Title for the three abnormal statuses; any other status, including a known one with
     * surrounding whitespace, gives null.
     */
    private String getTipTitle(String status) {
        String title;
        switch (status) {
            case STATUS_NO_OVULATION:
                title = DynamicLangController.getPluginString(R.string.calendar_TemperatureManagerCalendar_string_6);
                break;
            case STATUS_SUSPECTED_PREGNANCY:
                title = DynamicLangController.getPluginString(R.string.calendar_TemperatureManagerCalendar_string_8);
                break;
            case STATUS_SUSPECTED_MISCARRIAGE:
                title = DynamicLangController.getPluginString(R.string.calendar_TemperatureManagerCalendar_string_7);
                break;
            default:
                title = null;
                break;
        }
        return title;
    }

    /**
     * True when any stored reading has a daysBetween to the given reading from 1 to days; a
     * reading on the same day (0) does not count. Example: with days 3, readings 2 and 5 days
     * apart give true through the first.
     */
    private boolean hasRecordWithinDays(TemperautreRecordModel record, int days) {
        List<TemperautreRecordModel> records = loadRecords();
        if (record == null || records == null || records.size() == 0) {
            return false;
        }
        for (TemperautreRecordModel r : records) {
            int intervalDays = CalendarHelper.daysBetween(r.mStartCalendar, record.mStartCalendar);
            if (intervalDays <= days && intervalDays > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Measures the gaps to neighbouring readings. Walking the list in order, each negative gap
     * overwrites preGap and the first positive gap becomes nextGap and ends the walk. allowGap
     * false wants a gap from 1 to shiftCount; allowGap true wants a gap larger than shiftCount.
     * Example with shiftCount 2: nextGap 2 passes the strict form, nextGap 5 passes the allowGap
     * form, and no neighbours leave both at 0 and fail both.
     */
    private boolean hasTemperatureShift(TemperautreRecordModel record, int shiftCount, boolean allowGap) {
        List<TemperautreRecordModel> records = loadRecords();
        int preGap = 0;
        int nextGap = 0;
        if (record == null || records == null || records.size() == 0) {
            return false;
        }
        Iterator<TemperautreRecordModel> it = records.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            TemperautreRecordModel r = it.next();
            int gap = CalendarHelper.daysBetween(r.mStartCalendar, record.mStartCalendar);
            if (gap <= 0) {
                if (gap < 0) {
                    preGap = gap;
                }
            } else {
                nextGap = gap;
                break;
            }
        }
        if (allowGap) {
            return Math.abs(nextGap) > shiftCount || Math.abs(preGap) > shiftCount;
        }
        return Math.abs(nextGap) <= shiftCount && Math.abs(nextGap) > 0 || Math.abs(preGap) <= shiftCount && Math.abs(preGap) > 0;
    }

    /**
     * getLatestRecord loads only when the cache is empty, then loadRecords reloads again; true
     * only for exactly one stored reading.
     */
    private boolean isSingleRecord() {
        return getLatestRecord() != null && loadRecords().size() == 1;
    }

    /**
     * Index 0 is the newest post-period reading, so this checks the 16 newest; fewer than 16
     * readings returns false.
     */
    private boolean isFirst16Normal() {
        List<TemperautreRecordModel> postPeriodRecords = getPostPeriodRecords();
        if (postPeriodRecords.size() < 16) {
            return false;
        }
        for (int i = 0; i < 16; i++) {
            if (!isBasalNormal(postPeriodRecords.get(i).getDuration())) {
                return false;
            }
        }
        return true;
    }

    /**
     * The status is trimmed before comparing; the only caller checks the result is not empty
     * first.
     */
    private boolean isAbnormalStatus(String status) {
        return STATUS_NO_OVULATION.equals(status.trim()) || STATUS_SUSPECTED_PREGNANCY.equals(status.trim()) || STATUS_SUSPECTED_MISCARRIAGE.equals(status.trim());
    }

    /**
     * True when any period was recorded after the latest pregnancy end date.
     */
    private boolean hasPeriodRecords() {
        Calendar cursorDt = this.calendarController.getCurrentPregnancyManager().getLatestEndDate();
        List<PeriodModel> periodList = this.calendarController.getCurrentPeriodManager().getPeriodsAfter(cursorDt);
        return !periodList.isEmpty();
    }

    /**
     * Strictly above TemperautreRecordModel.HEIGHT; a reading equal to it is not high.
     */
    public static boolean isHighTemp(float temperature) {
        return temperature > TemperautreRecordModel.HEIGHT;
    }

    /**
     * Finds the basal-normal reading nearest the end of the post-period list, then looks for any
     * calendar record from three days before to four days after it. Example: that reading on day
     * 10 gives a window of day 7 through day 14; any record returned by getRecords whose day lies
     * in it makes the result true. No basal-normal reading returns false.
     */
    private boolean hasLoveNearOvulation() {
        List<TemperautreRecordModel> postRecords = getPostPeriodRecords();
        int i = 0;
        Calendar ovuDateCal2 = null;
        while (true) {
            if (i >= postRecords.size()) {
                break;
            }
            TemperautreRecordModel r = postRecords.get((postRecords.size() - 1) - i);
            if (!isBasalNormal(r.getDuration())) {
                i++;
            } else {
                ovuDateCal2 = (Calendar) r.mStartCalendar.clone();
                break;
            }
        }
        if (ovuDateCal2 != null) {
            Calendar ovuCal = (Calendar) ovuDateCal2.clone();
            ovuCal.add(6, -3);
            Calendar endCal = (Calendar) ovuDateCal2.clone();
            endCal.add(6, 4);
            List<CalendarRecordModel> calendarRecordModels = CalendarController2.getInstance().getCurrentRecordManager().getRecords();
            for (int j = 0; j < calendarRecordModels.size(); j++) {
                if (CalendarHelper.daysBetweenSigned(ovuCal, calendarRecordModels.get(j).getmCalendar()) >= 0 && CalendarHelper.daysBetweenSigned(endCal, calendarRecordModels.get(j).getmCalendar()) <= 0) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Strictly below LOW; together with isHighTemp this makes isNormalTemp include both bounds.
     */
    public static boolean isLowTemp(float temperature) {
        return temperature < TemperautreRecordModel.LOW;
    }

    /**
     * A null or empty love list counts as no love record.
     */
    private boolean hasLoveRecord(Calendar day) {
        List<LoveModel> rs = this.calendarController.getCurrentRecordManager().getLoveList(day);
        return (rs == null || rs.isEmpty()) ? false : true;
    }

    private boolean isNormalTemp(float temperature) {
        return (isHighTemp(temperature) || isLowTemp(temperature)) ? false : true;
    }

    /**
     * True if the day is the end day of any period in the list; an empty list gives false.
     */
    private boolean isInPeriodEnd(List<PeriodModel> periodList, Calendar day) {
        boolean isPeriodEnd = false;
        Iterator<PeriodModel> it = periodList.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            PeriodModel periodModel = it.next();
            isPeriodEnd = CalendarHelper.isSameDay(day, periodModel.getEndCalendar());
            if (isPeriodEnd) {
                break;
            }
        }
        return isPeriodEnd;
    }

    /**
     * True if the day is the start day of any period in the list; an empty list gives false.
     */
    private boolean isInPeriodStart(List<PeriodModel> periodList, Calendar day) {
        boolean isPeriodStart = false;
        Iterator<PeriodModel> it = periodList.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            PeriodModel periodModel = it.next();
            isPeriodStart = CalendarHelper.isSameDay(day, periodModel.getStartCalendar());
            if (isPeriodStart) {
                break;
            }
        }
        return isPeriodStart;
    }

    /**
     * Needs more than 20 post-period readings, at least 15 of them basal normal, and then a run of
     * more than 3 readings that are not. Runs count from index 0 and reset at each normal reading
     * unless already over 3; a run still open at the end also counts. Example: normal, high, high,
     * high, high, normal stops at the second normal with a run of 4 and returns true; a run of
     * exactly 3 resets.
     */
    private boolean isThermalShiftConfirmed() {
        List<TemperautreRecordModel> postRecords = getPostPeriodRecords();
        if (postRecords.size() > 20) {
            int baseTemp = 0;
            for (int i = 0; i < postRecords.size(); i++) {
                if (isBasalNormal(postRecords.get(i).getDuration())) {
                    baseTemp++;
                }
            }
            if (baseTemp >= 15) {
                int continuous = 0;
                for (int i2 = 0; i2 < postRecords.size(); i2++) {
                    if (isBasalNormal(postRecords.get(i2).getDuration())) {
                        if (continuous > 3) {
                            break;
                        }
                        continuous = 0;
                    } else {
                        continuous++;
                    }
                }
                return continuous > 3;
            }
        }
        return false;
    }

    /**
     * Neighbouring entries more than 3 days apart by daysBetweenSigned fail; empty or single-entry
     * lists pass. Example: gaps of 2 and 3 days pass, a gap of 4 fails.
     */
    private boolean isContinuousRecords(List<TemperautreRecordModel> list) {
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) {
                TemperautreRecordModel record = list.get(i);
                if (CalendarHelper.daysBetweenSigned(list.get(i - 1).mStartCalendar, record.mStartCalendar) > 3) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Open interval: 36.7 and 37.3 themselves are not basal normal.
     */
    private boolean isBasalNormal(float duration) {
        return duration > 36.7f && duration < 37.3f;
    }

    /**
     * True when no reading is basal normal, including for an empty list.
     */
    private boolean noBasalShift(List<TemperautreRecordModel> records) {
        for (int i = 0; i < records.size(); i++) {
            if (isBasalNormal(records.get(i).getDuration())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Null records and records without a temperature give null, which loadRecords skips; the
     * calendar is cloned so the model does not share it with the record.
     */
    private TemperautreRecordModel toRecordModel(CalendarRecordModel crm) {
        if (crm != null && !crm.isTemperatureEmpty()) {
            TemperautreRecordModel model = new TemperautreRecordModel();
            model.mStartCalendar = (Calendar) crm.getmCalendar().clone();
            model.mDuration = crm.getmTemperature();
            return model;
        }
        return null;
    }

    /**
     * Starts at the head of the list and continues while each entry is 0 or 1 day from the current
     * anchor and high, moving the anchor to that entry each time. Example: high readings today,
     * yesterday and two days ago, then a normal one, give 3 for today's reading; a skipped day
     * stops the count, and a head newer than the given reading gives 0.
     */
    private int countConsecutiveHigh(TemperautreRecordModel record) {
        List<TemperautreRecordModel> weekRecords = loadRecords();
        int conflag = 0;
        if (record == null || weekRecords == null || weekRecords.size() == 0) {
            return 0;
        }
        Iterator<TemperautreRecordModel> it = weekRecords.iterator();
        while (it.hasNext()) {
            TemperautreRecordModel r = it.next();
            int dd = CalendarHelper.daysBetween(r.mStartCalendar, record.mStartCalendar);
            if (dd != 0 && dd != 1) {
                break;
            } else if (isHighTemp(r.getDuration())) {
                conflag++;
                record = r;
            } else {
                break;
            }
        }
        return conflag;
    }

    /**
     * True only with period data, a stored plCalendar before today, and more than 7 later readings
     * spaced at most 3 days apart with none basal normal. A missing cycle or plCalendar returns
     * false.
     */
    private boolean isOvulationPassed() {
        boolean canCalculateNextPeriod = this.calendarController.getCurrentPeriodManager().hasData();
        boolean isDueDate = canCalculateNextPeriod;
        if (isDueDate) {
            PeriodCycleModel periodCycleModel2 = CalendarProviderController.getInstance().getCurrentCycle();
            if (periodCycleModel2 == null) {
                return false;
            }
            Calendar plCalendar = periodCycleModel2.getPlCalendar();
            if (plCalendar == null) {
                return false;
            }
            if (CalendarHelper.daysBetween(plCalendar, Calendar.getInstance()) > 0) {
                isDueDate = true;
            } else {
                isDueDate = false;
            }
        }
        if (isDueDate) {
            List<TemperautreRecordModel> records = getCycleStartRecords();
            if (records.size() > 7 && isContinuousRecords(records) && noBasalShift(records)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Maps the script status to an index (STATUS_OVULATION 0, STATUS_NORMAL 1, STATUS_NO_OVULATION
     * 2, STATUS_SUSPECTED_PREGNANCY 3, STATUS_SUSPECTED_MISCARRIAGE 4 through the initial value,
     * -1 for anything else). Type 17 posts a pair of tip strings and type 18 a
     * TempAnalysisController state; other types post nothing.
     */
    private void postTempEvent(int eventType, String status, TemperautreRecordModel record) {
        int statusIndex = 4;
        if (eventType == 17) {
            String[] strings = new String[2];
            switch (status) {
                case STATUS_OVULATION:
                    statusIndex = 0;
                    break;
                case STATUS_NORMAL:
                    statusIndex = 1;
                    break;
                case STATUS_NO_OVULATION:
                    statusIndex = 2;
                    break;
                case STATUS_SUSPECTED_PREGNANCY:
                    statusIndex = 3;
                    break;
                // Leaves statusIndex at its initial value of 4.
                case STATUS_SUSPECTED_MISCARRIAGE:
                    break;
                default:
                    statusIndex = -1;
                    break;
            }
            switch (statusIndex) {
                case 0:
                    strings[0] = DynamicLangController.getPluginString(R.string.calendar_TemperatureManagerCalendar_string_16);
                    // The ovulation tip's second line depends on the mode at the moment the result
                    // arrives, not when the calculation started.
                    if (CalendarController2.getInstance().getCycleManager().isModeTwo()) {
                        strings[1] = DynamicLangController.getPluginString(R.string.calendar_TemperatureManagerCalendar_string_17);
                        break;
                    }
                    strings[1] = DynamicLangController.getPluginString(R.string.calendar_TemperatureManagerCalendar_string_18);
                    break;
                case 1:
                    strings[0] = DynamicLangController.getPluginString(R.string.calendar_TemperatureManagerCalendar_string_9);
                    strings[1] = DynamicLangController.getPluginString(R.string.calendar_TemperatureManagerCalendar_string_10);
                    break;
                case 2:
                    strings[0] = DynamicLangController.getPluginString(R.string.calendar_TemperatureManagerCalendar_string_11);
                    strings[1] = DynamicLangController.getPluginString(R.string.calendar_TemperatureManagerCalendar_string_12);
                    break;
                case 3:
                    strings[0] = DynamicLangController.getPluginString(R.string.calendar_TemperatureManagerCalendar_string_13);
                    strings[1] = DynamicLangController.getPluginString(R.string.calendar_TemperatureManagerCalendar_string_14);
                    break;
                case 4:
                    strings[0] = DynamicLangController.getPluginString(R.string.calendar_TemperatureManagerCalendar_string_15);
                    strings[1] = DynamicLangController.getPluginString(R.string.calendar_TemperatureManagerCalendar_string_12);
                    break;
                default:
                    // An unrecognised status posts the js_result_error marker in place of both tip
                    // strings.
                    strings[0] = "js_result_error";
                    strings[1] = "js_result_error";
                    break;
            }
            TempEventModel event = new TempEventModel(eventType, strings, record);
            EventBus.getDefault().post(event);
        } else if (eventType == 18) {
            switch (status) {
                case STATUS_OVULATION:
                    statusIndex = 0;
                    break;
                case STATUS_NORMAL:
                    statusIndex = 1;
                    break;
                case STATUS_NO_OVULATION:
                    statusIndex = 2;
                    break;
                case STATUS_SUSPECTED_PREGNANCY:
                    statusIndex = 3;
                    break;
                case STATUS_SUSPECTED_MISCARRIAGE:
                    break;
                default:
                    statusIndex = -1;
                    break;
            }
            String targetState;
            switch (statusIndex) {
                case 0:
                    targetState = TempAnalysisController.TempAnalysisStatus.STATE_FOUR;
                    break;
                // STATUS_NORMAL and STATUS_NO_OVULATION share STATE_FIVE; an unrecognised status
                // falls to STATE_ONE.
                case 1:
                case 2:
                    targetState = TempAnalysisController.TempAnalysisStatus.STATE_FIVE;
                    break;
                case 3:
                    targetState = TempAnalysisController.TempAnalysisStatus.STATE_THREE;
                    break;
                case 4:
                    targetState = TempAnalysisController.TempAnalysisStatus.STATE_TWO;
                    break;
                default:
                    targetState = TempAnalysisController.TempAnalysisStatus.STATE_ONE;
                    break;
            }
            TempEventModel event2 = new TempEventModel(eventType, targetState, record);
            EventBus.getDefault().post(event2);
        }
    }

    /**
     * Tip-only pop with no button text and jumpCode -1.
     */
    private ShowPopModel buildPopWithTip(ShowPopModel pop, String tip, String h5Url, String uriDirect) {
        return buildPopWithJump(pop, tip, h5Url, uriDirect, -1);
    }

    private ShowPopModel buildPopWithJump(ShowPopModel pop, String tip, String h5Url, String uriDirect, int jumpCode) {
        return fillPop(pop, tip, h5Url, uriDirect, jumpCode, null);
    }

    /**
     * Writes the display fields only when the pop is not already showing, so content set earlier
     * wins; a null pop is replaced by a fresh one, so the result is never null.
     */
    private ShowPopModel fillPop(ShowPopModel pop, String tip, String h5Url, String uriDirect, int jumpCode, String rightText) {
        if (pop == null) {
            pop = new ShowPopModel();
        }
        if (!pop.isShow()) {
            pop.setTip(tip);
            pop.setUriDirect(uriDirect);
            pop.setH5Url(h5Url);
            pop.setJumpCode(jumpCode);
            pop.setRightText(rightText);
        }
        return pop;
    }

    private ShowPopModel fillPopWithRightText(ShowPopModel pop, String tip, String h5Url, String uriDirect, String rightText) {
        return fillPop(pop, tip, h5Url, uriDirect, -1, rightText);
    }

    /**
     * Pop for a high or low reading not dated today, outside mode two: a neighbour within 2 days
     * links to the profile page, a gap over 2 days sets jumpCode 1, and no qualifying neighbour
     * gives null.
     */
    private ShowPopModel buildNotCalledPop(ShowPopModel popModel, TemperautreRecordModel record) {
        if (this.calendarController.getCycleManager().isModeTwo()) {
            return null;
        }
        if (hasTemperatureShift(record, 2, false)) {
            String tip = DynamicLangController.getPluginString(R.string.calendar_TemperatureManagerCalendar_string_53);
            String rightText = DynamicLangController.getPluginString(R.string.calendar_TemperatureManagerCalendar_string_20);
            fillPop(popModel, tip, "", buildProfileUri(), -1, rightText);
            return popModel;
        } else if (hasTemperatureShift(record, 2, true)) {
            String tip2 = DynamicLangController.getPluginString(R.string.calendar_TemperatureManagerCalendar_string_22);
            buildPopWithJump(popModel, tip2, "", "", 1);
            return popModel;
        } else {
            return null;
        }
    }

    /**
     * Maps a code to [title, description, drawable id, state]. Mode one always uses state 4 and
     * tells apart only 0 (normal), 2 (notice) and anything else (unknown). Other modes keep codes
     * 0 to 3 as the state and map any other code, such as -1, to the unknown state 6.
     */
    private Object[] buildAnalysisStateByCode(int code) {
        Object[] ret = new Object[4];
        if (this.calendarController.getCycleManager().isModeOne()) {
            ret[3] = 4;
            if (code != 0) {
                if (code != 2) {
                    ret[0] = DynamicLangController.getPluginString(R.string.calendar_TemperatureManagerCalendar_string_31);
                    ret[1] = DynamicLangController.getPluginString(R.string.calendar_TemperatureManagerCalendar_string_32);
                    ret[2] = R.drawable.analyse_unknow;
                } else {
                    ret[0] = DynamicLangController.getPluginString(R.string.calendar_TemperatureManagerCalendar_string_15);
                    ret[1] = DynamicLangController.getPluginString(R.string.calendar_TemperatureManagerCalendar_string_12);
                    ret[2] = R.drawable.analyse_notice;
                }
            } else {
                ret[0] = DynamicLangController.getPluginString(R.string.calendar_TemperatureManagerCalendar_string_9);
                ret[1] = DynamicLangController.getPluginString(R.string.calendar_TemperatureManagerCalendar_string_30);
                ret[2] = R.drawable.analyse_normal;
            }
        } else if (code != 0) {
            if (code != 1) {
                if (code != 2) {
                    if (code != 3) {
                        ret[0] = DynamicLangController.getPluginString(R.string.calendar_TemperatureManagerCalendar_string_31);
                        ret[1] = DynamicLangController.getPluginString(R.string.calendar_TemperatureManagerCalendar_string_41);
                        ret[2] = R.drawable.analyse_unknow;
                        ret[3] = 6;
                    } else {
                        ret[0] = DynamicLangController.getPluginString(R.string.calendar_TemperatureManagerCalendar_string_39);
                        ret[1] = DynamicLangController.getPluginString(R.string.calendar_TemperatureManagerCalendar_string_40);
                        ret[2] = R.drawable.analyse_notice;
                        ret[3] = 3;
                    }
                } else {
                    ret[0] = DynamicLangController.getPluginString(R.string.calendar_TemperatureManagerCalendar_string_37);
                    ret[1] = DynamicLangController.getPluginString(R.string.calendar_TemperatureManagerCalendar_string_38);
                    ret[2] = R.drawable.analyse_notice;
                    ret[3] = 2;
                }
            } else {
                ret[0] = DynamicLangController.getPluginString(R.string.calendar_TemperatureManagerCalendar_string_35);
                ret[1] = DynamicLangController.getPluginString(R.string.calendar_TemperatureManagerCalendar_string_36);
                ret[2] = R.drawable.analyse_notice;
                ret[3] = 1;
            }
        } else {
            ret[0] = DynamicLangController.getPluginString(R.string.calendar_TemperatureManagerCalendar_string_33);
            ret[1] = DynamicLangController.getPluginString(R.string.calendar_TemperatureManagerCalendar_string_34);
            ret[2] = R.drawable.analyse_normal;
            ret[3] = 0;
        }
        return ret;
    }

    /**
     * With period data it walks from the first listed period's start through today, adding
     * placeholders for love days and period start or end days. Without period data it takes the
     * last 50 days, today minus 49 through today, adding placeholders only for love days.
     */
    private TemperatureJsDataModel buildDefaultJsDataModel() {
        TemperatureJsDataModel dataModel = new TemperatureJsDataModel();
        List<TemperautreRecordModel> records = new ArrayList<>();
        if (this.calendarController.getCurrentPeriodManager().hasData()) {
            dataModel.periodes.addAll(this.calendarController.getCurrentPeriodManager().getPeriodList());
            Calendar cursor = dataModel.periodes.get(0).getStartCalendar();
            int days = CalendarHelper.daysBetween(cursor, Calendar.getInstance()) + 1;
            for (int i = 0; i < days; i++) {
                if (i >= 1) {
                    cursor.add(5, 1);
                }
                TemperautreRecordModel record = findRecord(cursor);
                if (record == null) {
                    if (hasLoveRecord(cursor)) {
                        record = createEmptyRecord(cursor);
                    } else if (isInPeriodStart(dataModel.periodes, cursor)) {
                        record = createEmptyRecord(cursor);
                    } else if (isInPeriodEnd(dataModel.periodes, cursor)) {
                        record = createEmptyRecord(cursor);
                    }
                }
                if (record != null) {
                    records.add(record);
                }
            }
            dataModel.temperatures.addAll(records);
        } else {
            Calendar day2 = CalendarHelper.startOfDay(Calendar.getInstance());
            Calendar cursor3 = (Calendar) day2.clone();
            // Calendar is lenient by default, so a day-of-year below 1 is normalised into the
            // previous year.
            cursor3.set(6, day2.get(6) - 49);
            int days2 = CalendarHelper.daysBetween(cursor3, day2) + 1;
            for (int i2 = 0; i2 < days2; i2++) {
                if (i2 >= 1) {
                    cursor3.add(5, 1);
                }
                TemperautreRecordModel record5 = findRecord(cursor3);
                if (record5 == null && hasLoveRecord(cursor3)) {
                    record5 = new TemperautreRecordModel();
                    record5.mStartCalendar = (Calendar) cursor3.clone();
                    record5.mDuration = "";
                }
                if (record5 != null) {
                    records.add(record5);
                }
            }
            dataModel.temperatures.addAll(records);
        }
        return dataModel;
    }

    /**
     * Route to the profile page with mode 2 as Base64 JSON params; used by the pops whose
     * neighbouring reading is within two days.
     */
    @NonNull
    private String buildProfileUri() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("mode", Integer.valueOf(2));
        return "/user/profile?params=" + new String(Base64Util2.encode(jsonObject.toString().getBytes()));
    }

    /**
     * Builds the chart series: one point per day from the current pregnancy start date, or from 60
     * days ago, through today. Days without a reading repeat the previous point's value, or 36.5
     * before the first reading, and are flagged booleansEmpty. Example: no start date gives 61
     * points. No records returns an empty model; an exception is printed and the model is returned
     * as built so far.
     */
    public RCVDataModel getRcvData(Context context) {
        RCVDataModel rcvModel = new RCVDataModel();
        try {
            List<TemperatureAnalysisModel> analysisList = new ArrayList<>();
            List<CalendarRecordModel> recordList = this.calendarController.getCurrentRecordManager().getRecords();
            if (recordList == null || recordList.size() == 0) {
                return rcvModel;
            }
            Calendar currentDay = (Calendar) Calendar.getInstance().clone();
            recordList.size();
            Calendar today = Calendar.getInstance();
            Calendar startCalendar = CalendarController2.getInstance().getCurrentPregnancyManager().getCurrentStartDate();
            if (startCalendar != null) {
                today = (Calendar) startCalendar.clone();
            } else {
                today.add(6, -60);
            }
            // The signed count plus one makes the range include both the first day and today.
            int days = CalendarHelper.daysBetweenSigned(today, Calendar.getInstance()) + 1;
            ArrayList<PregnancyModel> pregnanciesRecord = CalendarController2.getInstance().getCurrentPregnancyManager().getPregnancies();
            List<BabyModel> allBabys = BabyInfoController.getInstance().getBabyListCache();
            for (int i = 0; i < days; i++) {
                Calendar currentDate = (Calendar) today.clone();
                currentDate.add(6, i);
                CalendarRecordModel recordModel = null;
                // Linear scan per day; the first record on that day with a temperature is used.
                Iterator<CalendarRecordModel> it = recordList.iterator();
                while (it.hasNext()) {
                    CalendarRecordModel record = it.next();
                    if (CalendarHelper.isSameDay(record.getmCalendar(), currentDate) && !record.isTemperatureEmpty()) {
                        recordModel = record;
                        break;
                    }
                }
                if (recordModel != null) {
                    TemperatureAnalysisModel analysis = new TemperatureAnalysisModel();
                    // The reading string is converted with StringUtils.toFloat for the chart
                    // value.
                    analysis.values = StringUtils.toFloat(recordModel.getmTemperature());
                    analysis.lables = DateFormatUtil.getFormatter().formatDate("M/d", recordModel.getmCalendar().getTime());
                    analysis.booleansEmpty = false;
                    analysis.week_day = DateUtil.getWeekdayName(recordModel.getmCalendar());
                    analysis.peroid_types = CalendarController2.getInstance().getStatusCode(recordModel.getmCalendar());
                    analysis.timestamp = recordModel.getmCalendar().getTimeInMillis();
                    analysisList.add(analysis);
                } else {
                    int listsize = analysisList.size();
                    float lastValues;
                    if (listsize > 0) {
                        int listsize2 = listsize - 1;
                        lastValues = analysisList.get(listsize2).values;
                    } else {
                        CalendarHelper.daysBetweenSigned(today, Calendar.getInstance());
                        lastValues = 36.5f;
                    }
                    TemperatureAnalysisModel analysis2 = new TemperatureAnalysisModel();
                    analysis2.values = lastValues;
                    analysis2.lables = DateFormatUtil.getFormatter().formatDate("M/d", currentDate.getTime());
                    analysis2.booleansEmpty = true;
                    analysis2.week_day = DateUtil.getWeekdayName(currentDate);
                    analysis2.peroid_types = CalendarController2.getInstance().getStatusCode(currentDate);
                    analysis2.timestamp = currentDate.getTimeInMillis();
                    analysisList.add(analysis2);
                }
            }
            int rcvSize = analysisList.size();
            rcvModel.booleansEmpty = new Boolean[rcvSize];
            rcvModel.lables = new String[rcvSize];
            rcvModel.values = new Float[rcvSize];
            rcvModel.week_day = new String[rcvSize];
            rcvModel.peroid_types = new Integer[rcvSize];
            rcvModel.special_day = new Integer[rcvSize];
            rcvModel.timestamp = new long[rcvSize];
            rcvModel.unit = "\u2103";
            rcvModel.circleUnit = DynamicLangController.getPluginString(R.string.calendar_TemperatureManagerCalendar_string_42);
            float maxValue = 0.0f;
            // The bounds start at 0 and 100 so the first value replaces both; filler values for
            // empty days are included in the range.
            float minValue = 100.0f;
            for (int i2 = 0; i2 < analysisList.size(); i2++) {
                TemperatureAnalysisModel model = analysisList.get(i2);
                rcvModel.booleansEmpty[i2] = model.booleansEmpty;
                rcvModel.lables[i2] = model.lables;
                rcvModel.values[i2] = model.values;
                if (model.values > maxValue) {
                    maxValue = model.values;
                }
                if (model.values < minValue) {
                    minValue = model.values;
                }
                rcvModel.week_day[i2] = model.week_day;
                rcvModel.peroid_types[i2] = model.peroid_types;
                // Status code 3 moves into special_day and is drawn as period type 1; every other
                // day gets special_day -2. A period type of -2 on any day sets isShowNone.
                if (rcvModel.peroid_types[i2].intValue() == 3) {
                    rcvModel.special_day[i2] = rcvModel.peroid_types[i2];
                    rcvModel.peroid_types[i2] = 1;
                } else {
                    rcvModel.special_day[i2] = -2;
                }
                if (rcvModel.peroid_types[i2].intValue() == -2) {
                    rcvModel.isShowNone = true;
                }
                rcvModel.timestamp[i2] = model.timestamp;
            }
            rcvModel.minValue = minValue;
            rcvModel.maxValue = maxValue;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rcvModel;
    }

    /**
     * Linear search of the cache returning the first reading on the same day, or null.
     */
    public TemperautreRecordModel findRecord(Calendar day) {
        for (TemperautreRecordModel record : this.temperatureRecords) {
            if (CalendarHelper.isSameDay(record.mStartCalendar, day)) {
                return record;
            }
        }
        return null;
    }

    /**
     * Replaces the cached list with a new one on every call, so lists returned earlier are not
     * changed by later loads. The order follows getRecords, which the rest of the class treats as
     * newest first. Records without a temperature are skipped; an exception, including a null
     * record list, leaves the list empty or partial.
     */
    public List<TemperautreRecordModel> loadRecords() {
        this.temperatureRecords = new ArrayList<>();
        try {
            this.temperatureRecords.clear();
            List<CalendarRecordModel> recordList = this.calendarController.getCurrentRecordManager().getRecords();
            int num = recordList.size();
            if (num != 0) {
                for (int i = 0; i < num; i++) {
                    if (i < num) {
                        TemperautreRecordModel model = toRecordModel(recordList.get(i));
                        if (model != null) {
                            this.temperatureRecords.add(model);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this.temperatureRecords;
    }

    public Object[] getAnalysisState() {
        return buildAnalysisState();
    }

    /**
     * Bands: below 36.0, 37.3 up to 38.0, 38.0 and above, and everything else (36.0 up to 37.3).
     * Example: 37.3 falls in the second band, 36.0 in the last; an exception also returns the last
     * band's text.
     */
    public String getTemperatureTip(Context context, double temperature, boolean isIllegal) {
        try {
            if (temperature < 36.0d) {
                return DynamicLangController.getPluginString(R.string.calendar_TemperatureManagerCalendar_string_43);
            }
            if (temperature >= 37.3d && temperature < 38.0d) {
                return DynamicLangController.getPluginString(R.string.calendar_TemperatureManagerCalendar_string_44);
            }
            if (temperature >= 38.0d) {
                return DynamicLangController.getPluginString(R.string.calendar_TemperatureManagerCalendar_string_45);
            }
            return DynamicLangController.getPluginString(R.string.calendar_TemperatureManagerCalendar_string_46);
        } catch (Exception e) {
            e.printStackTrace();
            return DynamicLangController.getPluginString(R.string.calendar_TemperatureManagerCalendar_string_46);
        }
    }

    /**
     * Runs the pop computation as a task through TaskGroupHelper, using the manager returned by
     * CalendarController, and posts the result, possibly null, as CodeDataEvent code 2. A null
     * record returns at once.
     */
    public void refreshPopAsync(final CalendarRecordModel calendarRecordModel) {
        if (calendarRecordModel == null) {
            return;
        }
        TaskGroupHelper.addTaskWithMsg(AppContextHolder.getContext(), "", new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                TemperautreRecordModel record = CalendarController.getInstance().getTemperatureManager().toRecordModel(calendarRecordModel);
                return CalendarController.getInstance().getTemperatureManager().getPopModel(record);
            }

            @Override
            public void onFinish(Object o) {
                EventBus.getDefault().post(new CodeDataEvent(2, o));
            }
        });
    }

    /**
     * Counts basal-normal readings on consecutive days ending today, stopping at the first day
     * that falls in a period. The newest reading must be dated today or the count is 0. Reading i
     * counts only if it is dated exactly today minus i. Example: normal readings today and
     * yesterday, then a period day, give 2.
     */
    public int getContinuousNormalCount() {
        List<TemperautreRecordModel> records = loadRecords();
        if (records.size() == 0) {
            return 0;
        }
        if (!CalendarHelper.isSameDay(records.get(0).mStartCalendar, Calendar.getInstance())) {
            return 0;
        }
        int num = 0;
        Calendar pre = null;
        int size = records.size();
        for (int i = 0; i < size; i++) {
            TemperautreRecordModel record = records.get(i);
            Calendar currentDay = (Calendar) Calendar.getInstance().clone();
            currentDay.add(6, -i);
            if (CalendarController2.getInstance().getCurrentPeriodManager().isInPeriod(currentDay) || pre != null && CalendarHelper.daysBetween(currentDay, pre) != 1) {
                break;
            }
            if (CalendarHelper.isSameDay(record.mStartCalendar, currentDay) && isBasalNormal(record.getDuration())) {
                num++;
            }
            pre = (Calendar) currentDay.clone();
        }
        return num;
    }

    /**
     * Loads only when the cache is null or empty, so a non-empty cache may be older than the
     * record manager's data.
     */
    public TemperautreRecordModel getLatestRecord() {
        List<TemperautreRecordModel> list = this.temperatureRecords;
        if (list == null || list.size() == 0) {
            loadRecords();
        }
        if (this.temperatureRecords.size() > 0) {
            return this.temperatureRecords.get(0);
        }
        return null;
    }

    /**
     * Day of the current cycle for the temperature chart: the latest period start counts as day 1.
     * Without a period it returns 0.
     */
    public int getCycleDays() {
        // Example: a period that started 4 days ago gives day 5.
        PeriodModel latest = this.calendarController.getCurrentPeriodManager().getFirstModel();
        if (latest == null || latest.getStartCalendar() == null) {
            return 0;
        }
        return CalendarHelper.daysBetween(latest.getStartCalendar(), Calendar.getInstance()) + 1;
    }

    /**
     * The chart's latest point: the newest temperature reading, or null without readings.
     */
    public ChartModel getChartModel() {
        // Returns a TemperautreRecordModel as the chart model, which reloads only when the cache
        // is empty.
        return getLatestRecord();
    }
}
