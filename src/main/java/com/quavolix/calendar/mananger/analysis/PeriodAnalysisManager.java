/*
 * Turns the user's recorded periods and daily records into analysis results: flow, tongjing,
 * duration and start-timing statuses, a text summary with error codes, and numeric scores. Period
 * data comes from the period manager of the CalendarController2 singleton, and daily records come
 * from its record manager. The analyses filter those records down to the latest period's date
 * span. The flow, tongjing, duration and start analyses all write into and return one shared
 * PeriodAnalysisModel held in a field. getAnalysisSummary produces error codes that calculateScore
 * turns into penalties, while getOverallScore feeds the tongjing and flow statuses into
 * calculateCycleScore.
 */
package com.quavolix.calendar.mananger.analysis;

import android.content.Context;

import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.main.AnalysisMainBaseHelper;
import com.quavolix.calendar.controller.CalendarController;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.http.CalendarApiUrl;
import com.quavolix.calendar.mananger.CalendarBaseManager;
import com.quavolix.calendar.mananger.PeriodManager;
import com.quavolix.calendar.model.CalendarRecordModel;
import com.quavolix.calendar.model.PeriodAnalysisCalculateModel;
import com.quavolix.calendar.model.PeriodAnalysisModel;
import com.quavolix.calendar.model.PeriodModel;
import com.quavolix.calendar.model.PeriodStatModel;
import com.quavolix.calendar.model.SymptomModel;
import com.quavolix.calendar.util.CalendarHelper;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.JsonRequestParams;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

public class PeriodAnalysisManager extends CalendarBaseManager {
    /**
     * Cache filled by getRecentPeriodStats on its first call and never cleared in this class, so
     * later calls return the same list even after the periods change.
     */
    public List<PeriodStatModel> recentPeriodStats;
    /**
     * One list reused by getPeriodRecords, which clears and refills it on every call; a caller
     * still holding an earlier result sees its contents replaced.
     */
    private List<CalendarRecordModel> periodRecords;
    private Context context;
    private CalendarController2 calendarController;

    /**
     * Set by loadPeriodStats to what the period manager's getAllStats returns, and replaced on
     * each call.
     */
    public List<PeriodStatModel> periodStats;
    public List<PeriodStatModel> periodStatsCopy;
    /**
     * Shared result object: getFlowAnalysis, getTongjingAnalysis, getPeriodDurationAnalysis and
     * getPeriodStartAnalysis all write into and return this same instance.
     */
    private PeriodAnalysisModel analysisModel = new PeriodAnalysisModel();

    public PeriodAnalysisManager(Context context) {
        super(context);
        this.context = context;
        // The controller is fetched once here for record and pregnancy access, while
        // getCalendarManager looks the singleton up again on every call.
        calendarController = CalendarController2.getInstance();
    }

    /**
     * 获取当前经期内的记录
     */
    private List<CalendarRecordModel> getCurrentPeriodRecords() {
        // Collects the daily records of the period from getFirstModel, keeping a record when its
        // signed day differences to the period's start and end place it inside that span, ends
        // included. Returns an empty list, never null, when there is no period or when any step
        // throws.
        List<CalendarRecordModel> periodRecords = new ArrayList<>();
        try {
            PeriodManager periodManager = getCalendarManager();
            PeriodModel periodModel = periodManager.getFirstModel();
            if (periodModel == null) {
                return periodRecords;
            }
            List<CalendarRecordModel> records = calendarController.getCurrentRecordManager().getRecords();
           int integer = records.size();
            for (int i = 0; i < integer; i++) {
                CalendarRecordModel record = records.get(i);
                if (CalendarHelper.daysBetweenSigned(record.getmCalendar(), periodModel.getStartCalendar()) <= 0
                        && CalendarHelper.daysBetweenSigned(record.getmCalendar(), periodModel.getEndCalendar()) >= 0) {
                    periodRecords.add(record);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return periodRecords;
    }

    private PeriodManager getCalendarManager() {
       return CalendarController2.getInstance().getCurrentPeriodManager();
    }

    /**
     * Whether the account is in period mode (mode 0).
     */
    public boolean isPeriodMode() {
        return calendarController.getCycleManager().isModeZero();
    }

    /**
     * The recorded period holding the day; null when the day is in no recorded period.
     */
    public PeriodModel getPeriodRecord(Calendar calendar) {
        return getCalendarManager().findPeriodAt(calendar);
    }

    /**
     * Classifies flow in the current period as a status (0 for no data, otherwise 1, 2 or 3)
     * together with the highest flow seen. Flow values are the raw record value plus one, and -1
     * means the day has no flow entry. With a single recorded day, a flow up to 2 gives status 1,
     * a flow of 3 gives 2, and 4 or more gives 3. With several days and two or more of them at 4
     * or above, the status is 3.
     */
    @SuppressWarnings("WeakerAccess")
    public PeriodAnalysisModel getFlowAnalysis() {
        PeriodAnalysisModel analysisModel = getAnalysisModel();
        PeriodManager periodManager = getCalendarManager();
        if (!periodManager.hasData()) {
            analysisModel.setPFlowData(0, -1);
            return analysisModel;
        }
        List<CalendarRecordModel> periodRecords = getCurrentPeriodRecords();
        if (periodRecords == null || periodRecords.size() == 0) {
            analysisModel.setPFlowData(0, -1);
            return analysisModel;
        }
        List<Integer> flows = new ArrayList<>();
        int recordCount = 0;
        int maxFlow = -1;
        int maxRecordCount = 0;
        Calendar lastLargeRecordTime = null;
        for (int i = 0; i < periodRecords.size(); i++) {
            CalendarRecordModel record = periodRecords.get(i);
            int flow = record.getmPeriod();
            if (flow == -1) {
                continue;
            }
            recordCount++;
            // The shift by one moves a raw 0 to 1, so the thresholds 3 and 4 used below apply to
            // shifted values.
            flow++;
            flows.add(flow);
            if (maxFlow < flow) {
                maxFlow = flow;
            }
            if (flow >= 4) {
                maxRecordCount++;
                lastLargeRecordTime = (Calendar) record.getmCalendar().clone();
            }
        }
        if (recordCount == 0) {
            analysisModel.setPFlowData(0, -1);
            return analysisModel;
        }
        if (recordCount == 1) {
            int flow = flows.get(0);
            int status = 0;
            if (flow <= 3) {
                if (flow == 3) {
                    status = 2;
                } else if (flow <= 2) {
                    status = 1;
                }
            } else {
                status = 3;
            }
            analysisModel.setPFlowData(status, maxFlow);
        } else if (recordCount >= 2) {
            if (maxRecordCount >= 2) {
                analysisModel.setPFlowData(3, maxFlow);
            } else {
                // With exactly one heavy day, the status is 2 only when that day falls on or
                // before the day periodLength/2 - 1 after the period start. For example, a length
                // of 6 puts the cutoff two days after the start; a later heavy day gives status 3.
                if (maxRecordCount >= 1) {
                    Calendar startCalendar = (Calendar) periodManager.getFirstModel().getStartCalendar().clone();
                    startCalendar.add(Calendar.DAY_OF_YEAR, periodManager.getPeriodLength() / 2 - 1);
                    int diff = CalendarHelper.daysBetweenSigned(startCalendar, lastLargeRecordTime);
                    if (diff <= 0) {
                        analysisModel.setPFlowData(2, 3);
                    } else {
                        analysisModel.setPFlowData(3, maxFlow);
                    }
                }
                // With no heavy day, the rounded average decides: flows 2, 3, 3 average 2.67,
                // which rounds to 3 and gives (2, 3), while flows 1 and 2 round to 2 and give (1,
                // max).
                if (maxRecordCount == 0) {
                    int total = 0;
                    for (Integer flow : flows) {
                        total += flow;
                    }
                    // The float divisor keeps the fraction, so Math.round rounds half up instead
                    // of the average being truncated.
                    int avg = Math.round(total / (flows.size() * 1.0f));
                    if (avg == 3) {
                        analysisModel.setPFlowData(2, 3);
                    } else {
                        analysisModel.setPFlowData(1, maxFlow);
                    }
                }
            }
        }
        return analysisModel;
    }

    /**
     * 获取最近一次经期内的记录
     */
    public List<CalendarRecordModel> getPeriodRecords() {
        // Uses the first entry of getPeriodList as the latest period and keeps the records inside
        // its start-to-end span. The returned list is the shared field, and it is empty when there
        // are no periods or when a step throws.
        try {
            if (periodRecords == null) {
                periodRecords = new ArrayList<>();
            }
            periodRecords.clear();
            PeriodManager periodManager = getCalendarManager();
            if (periodManager.getPeriodList().size() == 0) {
                return periodRecords;
            }
            PeriodModel periodModel = (PeriodModel) periodManager.getPeriodList().get(0);
            List<CalendarRecordModel> records = calendarController.getCurrentRecordManager().getRecords();
            int integer = records.size();
            for (int i = 0; i < integer; i++) {
                CalendarRecordModel record = records.get(i);
                if (CalendarHelper.daysBetweenSigned(record.getmCalendar(), periodModel.getStartCalendar()) <= 0
                        && CalendarHelper.daysBetweenSigned(record.getmCalendar(), periodModel.getEndCalendar()) >= 0) {
                    periodRecords.add(record);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return periodRecords;
    }

    /**
     * 获取近两年的经期统计，按倒序排列
     */
    public List<PeriodStatModel> getRecentPeriodStats() {
        // Built only once: takes the stats for periods after the day 730 days before now, then
        // copies them in the reverse of the order the manager returned.
        if (recentPeriodStats == null) {
            recentPeriodStats = new ArrayList<>();
            PeriodManager periodManager = getCalendarManager();
            Calendar foward = Calendar.getInstance();
            foward.add(Calendar.DAY_OF_YEAR, -730);
            List<PeriodStatModel> stats = periodManager.getPeriodStats(periodManager.getPeriodsAfter(foward));
            int integer = stats.size();
            for (int i = integer - 1; i >= 0; i--) {
                PeriodStatModel model = stats.get(i);
                recentPeriodStats.add(model);
            }
        }
        return recentPeriodStats;
    }

    /**
     * Recreates the shared model only if the field was set to null; otherwise every analysis
     * reuses the instance created with the object.
     */
    public PeriodAnalysisModel getAnalysisModel() {
        if (analysisModel == null) {
            analysisModel = new PeriodAnalysisModel();
        }
        return analysisModel;
    }

    /**
     * Sends an empty JSON object as the body and appends params unchanged after '?', so the caller
     * must pass an already encoded query string. Returns null if building or sending the request
     * throws.
     */
    public HttpResult requestAnalysis(String params) {
        HttpResult result = null;
        try {
            JSONObject jsonRequest = new JSONObject();
            JsonRequestParams requestParam = new JsonRequestParams(jsonRequest.toString(), null);
            HttpHelper httpHelper = new HttpHelper();
            String url = CalendarApiUrl.MENSTRUAL_SYMPTOM_REASON.getUrl();
            url = url + "?" + params;
            int method = CalendarApiUrl.MENSTRUAL_SYMPTOM_REASON.getMethod();
            result = requestWithoutParse(httpHelper, url, method, requestParam);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;

    }


    /**
     * Clamps a level to 0..4: zero or negative gives 0, values 1 to 3 pass through, and anything
     * above 3 gives 4.
     */
    private int mapSymptomLevel(int value) {
        if (value <= 0) {
            return 0;
        } else if (value == 1) {
            return 1;
        } else if (value == 2) {
            return 2;
        } else if (value == 3) {
            return 3;
        }
        return 4;
    }

    /**
     * Starts from 100 and subtracts for each code from getAnalysisSummary: code 6 costs 10, code 8
     * (the nothing-flagged marker) costs nothing, and every other code costs 20. When stats exist,
     * a cycle at index 1 of getRecentCycles of 21–27 or 36–44 days costs 10 more. A gap over 7
     * days between the cycles at indexes 1 and 2 costs another 10. Example: errors [0, 6] with a
     * 25-day cycle gives 100 − 20 − 10 − 10 = 60. An empty list returns 0, and negative totals
     * become 0.
     */
    public int calculateScore(List<Integer> errors) {
        if (!errors.isEmpty()) {
            int score = 100;
            for (int i = 0; i < errors.size(); i++) {
                if (errors.get(i) == 6){
                    score -= 10;
                }else if(errors.get(i) == 8){
                    continue;
                }else {
                    score -= 20;
                }
            }

            if (hasPeriodStats()) {
                int cycle = getRecentCycles().get(1).mCircle;
                if (cycle >= 21
                        && cycle < 28) {
                    score -= 10;
                }
                if (cycle > 35
                        && cycle < 45) {
                    score -= 10;
                }
                if (getRecentCycles().size() > 2) {
                    int lastCycle = getRecentCycles().get(2).mCircle;
                    if (Math.abs(lastCycle - cycle) > 7) {
                        score -= 10;
                    }
                }
            }
            return score >= 0 ? score : 0;
        }
        return 0;
    }

    /**
     * 异步加载分析摘要
     */
    public void loadAnalysisSummary(final Context context, final AnalysisMainBaseHelper.HelperCallback helperCallback) {
        // Queues a task whose onExcute counts the exception flags across four analyses from
        // CalendarController's period manager. It returns a formatted message containing that
        // count, or, when nothing is flagged, index 0 of that manager's getAnalysisSummary result.
        // onFinish then hands the returned value to the callback.
        TaskGroupHelper.addTaskForCalendarIoMsg(context, true, "", new TaskGroupHelper.TaskCallback() {

            @Override
            public Object onExcute() {
                PeriodAnalysisModel startAnalysisModel = CalendarController.getInstance().getPeriodManager().getPeriodStartAnalysis();
                PeriodAnalysisModel flowAnalysisModel = CalendarController.getInstance().getPeriodManager().getPeriodDurationAnalysis();
                PeriodAnalysisModel tongjingAnalysisModel = CalendarController.getInstance().getPeriodManager().getFlowAnalysis();
                PeriodAnalysisModel cycleAnalysisModel = CalendarController.getInstance().getPeriodManager().getTongjingAnalysis();
                int errorCount = 0;
                String errorString = "";
                if (startAnalysisModel.isExceptionForPStart()) {
                    errorCount++;
                }
                if (flowAnalysisModel.isExceptionForFlow()) {
                    errorCount++;
                }
                if (tongjingAnalysisModel.isExceptionForTongjing()) {
                    errorCount++;
                }
                if (cycleAnalysisModel.isExceptionForPDur()) {
                    errorCount++;
                }
                String summary = CalendarController.getInstance().getPeriodManager().getAnalysisSummary()[0].toString();
                if (errorCount > 0) {
                    errorString = String.format(DynamicLangController.getString(R.string.calendar_PeriodAnalysisManager_string_19), errorCount);
                    return errorString;
                } else {
                    return summary;
                }
            }

            @Override
            public void onFinish(
                    Object result) {
                helperCallback.onResult(result);

            }
        });

    }

    /**
     * Scores the period from getSecondPeriod together with getFirstModel, dropping the former when
     * isFuturePeriod returns true for it. The second period is passed as firstPeriod, so its
     * duration drives the duration score, with getPeriodLength used once it has been dropped.
     * getTongjingAnalysis and getFlowAnalysis both return the shared model, so both statuses are
     * read from one object.
     */
    public int getOverallScore(){
        PeriodManager periodManager = getCalendarManager();
        PeriodModel lastPeriod = periodManager.getSecondPeriod();
        if (isFuturePeriod(lastPeriod)){
            lastPeriod = null;
        }
        PeriodModel curPeriod = periodManager.getFirstModel();
        boolean isAdd = true;
        return calculateScoreFromAnalysis(periodManager,
                lastPeriod,
                curPeriod,
                getTongjingAnalysis(),
                getFlowAnalysis(),
                isAdd);
    }

    /**
     * 计算2个周期分数
     */
    public int calculateCycleScore(
            PeriodManager periodManager, PeriodModel firstPeriod,
            PeriodModel secondPeriod,int tongjingStatus,int flowStatus, boolean isAdd) {

        // Averages the better of two cycle scores with a period-length score, then multiplies by
        // the mean of a tongjing rate and a flow rate. Example: rates 1 and 1, a cycle score of
        // 100 and a duration score of 85 give round(1 × 92.5) = 93. Returns 0 when the manager is
        // null or has no data.
        int totalScore = 0;
        if (periodManager == null || !periodManager.hasData()) {
            return totalScore;
        }
        int days = periodManager.getDaysBetween(firstPeriod, secondPeriod, isAdd);
        int startScore, continueScore, circleScore;
        int variableScore = 100;
        int base = 65;
        //周期值
        if (24 <= days && days <= 32) {
            circleScore = 100;
        } else {
            // Outside 24..32 the distance from 28 is at least 5, so the formula always applies: 40
            // days gives diff 12 and 100 − (12 − 4) × 3 = 76, 20 days gives 88, and 60 days gives
            // 4, which is raised to 65.
            int diff = Math.abs(days - 28);
            int unNormalDays = 3 + 1;
            int score = 100 - (Math.abs(diff) - unNormalDays) * 3;
            circleScore = Math.max(base, diff > unNormalDays ? score : 0);
        }
        //周期波动
        int diffDays = days - periodManager.getDuration();
        // Variability score: the distance between this cycle and getDuration costs 2 points per
        // day, floored at 65, so 30 days against 28 gives 96.
        int rate = 2;
        variableScore = Math.max(base, 100 - Math.abs(diffDays) * rate);
        //经期天数评分
        if (periodManager.isModelEndValid(firstPeriod)) {
            // Period-length score, computed only when isModelEndValid accepts firstPeriod
            // (otherwise it is 100). After capping at 14 days, 3 to 7 days scores 100, 2 or fewer
            // scores 65, and longer periods lose 5 points per day over 7. So 10 days gives 85, and
            // 14 or more gives 65.
            int startDuration = 3;
            int endDuration = 7;
            int startScoreReduce = 5;
            int startDays;
            if (firstPeriod == null){
                startDays =  periodManager.getPeriodLength();
            }else {
                startDays = firstPeriod.getPeriodDuration();
            }
            if (startDays > 14) {
                startDays = 14;
            }
            if (startDuration <= startDays && startDays <= endDuration) {
                startScore = 100;
            }else {
                if (startDays <= 2) {
                    startScore = base;
                } else {
                    if (startDays > endDuration) {
                        startScore = 100 - Math.abs(startDays - endDuration) * startScoreReduce;
                    } else {
                        startScore = 100;
                    }
                }
            }
        } else {
            startScore = 100;
        }

        int analysisScore = 0;
        float statusTongjingRate;
        // Tongjing statuses 0 and 1, and any unlisted value, keep the full rate; statuses 2, 3 and
        // 4 scale by 0.95, 0.90 and 0.85.
        switch (tongjingStatus){
            case 0:
            case 1:
                statusTongjingRate = 1;
                break;
            case 2:
                statusTongjingRate = 0.95f;
                break;
            case 3:
                statusTongjingRate = 0.90f;
                break;
            case 4:
                statusTongjingRate = 0.85f;
                break;
            default:
                statusTongjingRate = 1;
                break;
        }
        float statusFlowRate;
        // Only flow status 2 keeps the full rate; every other status, including 0 for no data,
        // scales by 0.85.
        switch (flowStatus){
            case 2:
                statusFlowRate = 1;
                break;
            default:
                statusFlowRate = 0.85f;
                break;
        }
        // 周期
        int cycleScore = Math.max(circleScore, variableScore);
        // 经期天数
        int durationScore = startScore;
        //计算经期 情况
        int statusScore = Math.round(((statusTongjingRate+statusFlowRate) / 2.0F) * ((cycleScore + durationScore) / 2.0f));
        analysisScore = statusScore;
        return analysisScore;
    }

    /**
     * Reads pTongjingStatus and pFlowStatus from the two models and passes them on; when both
     * arguments are the shared analysis model, both values come from one object.
     */
    public int calculateScoreFromAnalysis(
            PeriodManager periodManager, PeriodModel firstPeriod, PeriodModel secondPeriod,
            PeriodAnalysisModel tongjingAnalysisModel,
            PeriodAnalysisModel flowAnalysisModel, boolean isAdd) {
        return calculateCycleScore(periodManager, firstPeriod, secondPeriod,
                tongjingAnalysisModel.pTongjingStatus,
                flowAnalysisModel.pFlowStatus, isAdd);
    }

    /**
     * 加载全部经期统计
     */
    public List<PeriodStatModel> loadPeriodStats() {
        // Each call asks the manager again and replaces periodStats, so getAnalysisSummary's
        // repeated calls reload the stats every time.
        PeriodManager periodManager = getCalendarManager();
        periodStats = periodManager.getAllStats();
        return periodStats;
    }

    /**
     * 获取最近几次的经期信息
     */
    public List<PeriodStatModel> getRecentCycles() {
        return getCalendarManager().getRecentStats();
    }

    /**
     * 获取综合分析，经期分析和经期状态分析
     */
    public Object[] getAnalysisSummary() {
        //index0为标题，1为描述，2为描述的图片资源，3为异常标记列表
        Object[] ret = new Object[4];
        // Error codes collected here are what calculateScore consumes: 0 cycle under 21, 1 cycle
        // of 45 or more, 2 period of 2 days or fewer, 3 period of 8 or more, 4 all-light flow, 5
        // long heavy flow, 6 mild and 7 severe menalgia, 8 nothing flagged. Without recent stats,
        // one text fills both the title and the description, and no codes are added.
        String title = "";
        String desc = "";
        List<Integer> errors = new ArrayList<>();
        boolean isError = hasPeriodStats();
        if (isError) {
            PeriodManager periodManager = getCalendarManager();
            List<String> tips = new ArrayList<>();
            int cycle = periodManager.getDuration();
            // Cycle length defaults to the manager's getDuration and is taken from the second stat
            // when there is more than one; period length always comes from the first stat.
            if (loadPeriodStats().size() > 1) {
                cycle = loadPeriodStats().get(1).mCircle;
            }
            int durationDays = loadPeriodStats().get(0).mDuration;
            if (cycle < 21) {
                tips.add(DynamicLangController.getString(R.string.calendar_PeriodAnalysisManager_string_1));
                errors.add(0);
            } else if (cycle >= 45) {
                tips.add(DynamicLangController.getString(R.string.calendar_PeriodAnalysisManager_string_2));
                errors.add(1);
            }
            if (durationDays <= 2) {
                tips.add(DynamicLangController.getString(R.string.calendar_PeriodAnalysisManager_string_3));
                errors.add(2);
            } else if (durationDays >= 8) {
                tips.add(DynamicLangController.getString(R.string.calendar_PeriodAnalysisManager_string_4));
                errors.add(3);
            }
            if (isAllLightFlow() && isLongPeriodFlow()) {
                tips.add(DynamicLangController.getString(R.string.calendar_PeriodAnalysisManager_string_5));
                errors.add(4);
                errors.add(5);
            } else if (isAllLightFlow()) {
                tips.add(DynamicLangController.getString(R.string.calendar_PeriodAnalysisManager_string_6));
                errors.add(4);
            } else if (isLongPeriodFlow()) {
                tips.add(DynamicLangController.getString(R.string.calendar_PeriodAnalysisManager_string_7));
                errors.add(5);
            }

            // Severe menalgia is checked first, so a period with both levels reports only code 7.
            String mensalgiaTime = null;
            if (hasSevereMenalgia()) {
                mensalgiaTime = DynamicLangController.getString(R.string.calendar_PeriodAnalysisManager_string_8);
                errors.add(7);
            } else if (hasMildMenalgia()) {
                mensalgiaTime = DynamicLangController.getString(R.string.calendar_PeriodAnalysisManager_string_9);
                errors.add(6);
            }

            // The title and drawable depend on which groups fired: both, only the cycle, duration
            // and flow tips, only menalgia, or none. Only the last case adds code 8 and the normal
            // drawable.
            if (tips.size() > 0 && mensalgiaTime != null) {
                title = DynamicLangController.getString(R.string.calendar_PeriodAnalysisManager_string_10);
                desc = DynamicLangController.getString(R.string.calendar_PeriodAnalysisManager_string_11);
                ret[2] = R.drawable.analyse_notice;
            } else if (tips.size() > 0) {
                title = DynamicLangController.getString(R.string.calendar_PeriodAnalysisManager_string_12);
                desc = DynamicLangController.getString(R.string.calendar_PeriodAnalysisManager_string_13);
                ret[2] = R.drawable.analyse_notice;
            } else if (mensalgiaTime != null) {
                title = DynamicLangController.getString(R.string.calendar_PeriodAnalysisManager_string_14);
                desc = DynamicLangController.getString(R.string.calendar_PeriodAnalysisManager_string_15);
                ret[2] = R.drawable.analyse_notice;
            } else {
                errors.add(8);
                title = DynamicLangController.getString(R.string.calendar_PeriodAnalysisManager_string_16);
                desc = DynamicLangController.getString(R.string.calendar_PeriodAnalysisManager_string_17);
                ret[2] = R.drawable.analyse_normal;
            }
        } else {
            title = DynamicLangController.getString(R.string.calendar_PeriodAnalysisManager_string_18);
            desc = DynamicLangController.getString(R.string.calendar_PeriodAnalysisManager_string_18);
            ret[2] = R.drawable.analyse_unknow;
        }
        ret[0] = title;
        ret[1] = desc;
        ret[3] = errors;
        return ret;
    }

    /**
     * 是否有严重痛经
     */
    private boolean hasSevereMenalgia() {
        //非全部无忍痛程度
        List<CalendarRecordModel> records = getPeriodRecords();
        // True as soon as any record of the latest period has a menalgia value above 2.
        if (records.size() > 0) {
            for (int i = 0; i < records.size(); i++) {
                CalendarRecordModel record = records.get(i);
                int menalgia = record.getMenalgia();
                if (menalgia != -1 && menalgia > 2) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 是否有轻微痛经
     */
    private boolean hasMildMenalgia() {
        //非全部无忍痛程度
        List<CalendarRecordModel> records = getPeriodRecords();
        // Matches only a menalgia value of exactly 2, the one value that is above 1 and not above
        // 2.
        if (records.size() > 0) {
            for (int i = 0; i < records.size(); i++) {
                CalendarRecordModel record = records.get(i);
                int menalgia = record.getMenalgia();
                if (menalgia != -1 && menalgia > 1
                        && menalgia <= 2) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 是否持续时间长
     */
    private boolean isLongPeriodFlow() {
        // Counts records with a raw flow of 3 or more (before the +1 shift in getFlowAnalysis) and
        // reports long when that count exceeds half the day span by integer division, so a 5-day
        // span needs 3 such days. The span runs from the first period's start to its end, or to
        // today when the end has not passed yet.
        boolean isLong = false;
        PeriodManager periodManager = getCalendarManager();
        if (periodManager.hasData()) {
            PeriodModel first = (PeriodModel) (periodManager.getPeriodList().get(0));
            Calendar end = first.getEndCalendar();
            if (CalendarHelper.daysBetweenSigned(Calendar.getInstance(), first.getEndCalendar()) >= 0) {
                end = Calendar.getInstance();// 经期尚未结束时以今天为止
            }
            int days = CalendarHelper.daysBetweenSigned(first.getStartCalendar(), end) + 1;
            List<CalendarRecordModel> records = getPeriodRecords();
            if (records.size() > 0) {
                int count = 0;
                for (int i = 0; i < records.size(); i++) {
                    CalendarRecordModel record = records.get(i);
                    int period = record.getmPeriod();
                    //非正常经期
                    if (period != -1 && period >= 3) {
                        count++;
                    }
                }
                if (count > days / 2) {
                    isLong = true;
                }
            }
        }
        return isLong;
    }

    /**
     * 是否经期全部为轻
     */
    private boolean isAllLightFlow() {
        // True only when there is a record for every day of the span (measured as in
        // isLongPeriodFlow), at least one record has a flow entry, and no recorded flow exceeds 1.
        // Any flow above 1 returns false at once.
        PeriodManager periodManager = getCalendarManager();
        if (periodManager.hasData()) {
            PeriodModel first = (PeriodModel) (periodManager.getPeriodList().get(0));
            Calendar end = first.getEndCalendar();
            if (CalendarHelper.daysBetweenSigned(Calendar.getInstance(), first.getEndCalendar()) >= 0) {
                end = Calendar.getInstance();// 经期尚未结束时以今天为止
            }
            int days = CalendarHelper.daysBetweenSigned(first.getStartCalendar(), end) + 1;

            List<CalendarRecordModel> records = getPeriodRecords();
            //非全部无忍痛程度
            if (records.size() == days && records.size() > 0) {
                boolean hasRecord = false;
                for (int i = 0; i < records.size(); i++) {
                    CalendarRecordModel record = records.get(i);
                    int period = record.getmPeriod();
                    if (period != -1) {
                        hasRecord = true;
                        if (period > 1) {
                            return false;
                        }
                    }
                }
                return hasRecord ? true : false;
            }
        }
        return false;
    }
    /**
     * 取得经期分析中的“经期”分析
     */
    @SuppressWarnings("WeakerAccess")
    public PeriodAnalysisModel getPeriodDurationAnalysis() {
        // Compares the length of the period from getFirstModel with the one before it, or with
        // getPeriodLength when there is none. Equal lengths give status 1, shorter gives 2 and
        // longer gives 3, along with the absolute difference, so 4 days after 6 gives (2, 2).
        // Status 0 with the history length is used when the period has no end.
        if (analysisModel == null) {
            analysisModel = new PeriodAnalysisModel();
        }
        int result = -1;
        PeriodManager periodManager = getCalendarManager();
        int durationHistory = periodManager.getPeriodLength();
        PeriodModel currentMonth = periodManager.getFirstModel();
        if (currentMonth == null || currentMonth.getEndCalendar() == null) {
            //没有上传数据
            analysisModel.setPDurData(0, 0, durationHistory);
            return analysisModel;
        }
        // Compares only when today lies in no recorded period or isEndSet is true; otherwise
        // status 0 is reported.
        if (periodManager.findPeriodAt(Calendar.getInstance()) == null || periodManager.isEndSet()) {
            result = currentMonth.getPeriodDuration();
            PeriodModel lastMonth = periodManager.getSecondPeriod();
            int lastTime = lastMonth == null ? durationHistory : lastMonth.getPeriodDuration();
            int diff = result - lastTime;
            if (diff == 0) {
                //正常
                analysisModel.setPDurData(1, diff, result);
            } else {
                //长短
                int status = diff < 0 ? 2 : 3;
                diff = Math.abs(diff);
                analysisModel.setPDurData(status, diff, result);
            }
        } else {
            analysisModel.setPDurData(0, 0, durationHistory);
        }

        return analysisModel;
    }

    /**
     * 是否有经期统计
     */
    public boolean hasPeriodStats() {
        // Uses getRecentStats, a different source from the getAllStats behind loadPeriodStats.
        return getRecentCycles().size() > 0;
    }

    /**
     * True when the pregnancy manager places the model's start date inside a pregnancy; null gives
     * false.
     */
    public boolean isFuturePeriod(PeriodModel model) {
        if (model == null) {
            return false;
        } else {
            return CalendarController2.getInstance().getCurrentPregnancyManager().isDateInPregnancy(model.getStartCalendar());
        }
    }


    /**
     * 计算经期分析列表
     */
    public List<PeriodAnalysisCalculateModel> getCalculateModels() {

        // Passes a new ArrayList copy of the pregnancy list, so structural changes the calculator
        // makes stay off the manager's own list.
        PeriodManager periodManager = getCalendarManager();
        List<PeriodAnalysisCalculateModel> calculateModels = new PeriodAnalysisCalculator().buildAnalysisModels(
                periodManager, new ArrayList<>(calendarController.getCurrentPregnancyManager().getPregnancyList()));

        return calculateModels;
    }
    /**
     * 取得经期分析中的“经期开始”分析
     */
    public PeriodAnalysisModel getPeriodStartAnalysis() {
        // Rates the latest start against the previous one. No start gives -1. A pregnancy start at
        // or after it by daysBetween gives 0. No earlier start, or a positive daysBetween from it
        // to the pregnancy start, gives 1. Otherwise the signed gap between the starts minus
        // getMaxDuration decides: zero gives 4, negative gives 3 and positive gives 2, so starts
        // 26 days apart against 28 give (3, 2).
        if (analysisModel == null) {
            analysisModel = new PeriodAnalysisModel();
        }
        int flag = -1;
        PeriodManager periodManager = getCalendarManager();
        Calendar start = periodManager.getFirstStart();
        if (start == null) {
            //没有上传数据
            analysisModel.setPStartData(-1, 0);
            return analysisModel;
        }
        Calendar end = calendarController.getCurrentPregnancyManager().getPregnancyStartCalendar();
        if (end != null && CalendarHelper.daysBetween(start, end) >= 0) {
            //在怀孕期间
            Calendar duration = (Calendar) end.clone();
            duration.add(Calendar.DAY_OF_YEAR, -periodManager.getPeriodLength() + 1);
            analysisModel.setPStartData(0, 0);
            return analysisModel;
        }

        Calendar lastStart = periodManager.getSecondStart();
        if (lastStart == null || CalendarHelper.daysBetween(lastStart, end) > 0) {
            //第一次记录
            analysisModel.setPStartData(1, 0);
            return analysisModel;
        }
        int diff = CalendarHelper.daysBetweenSigned(lastStart, start) - periodManager.getMaxDuration();
        if (diff == 0) {
            //正常
            analysisModel.setPStartData(4, 0);
        } else {
            //长短
            flag = diff < 0 ? 3 : 2;
            diff = Math.abs(diff);
            analysisModel.setPStartData(flag, diff);
        }

        return analysisModel;
    }

    /**
     * 取得经期分析中的“痛经”分析
     */
    public PeriodAnalysisModel getTongjingAnalysis() {
        // Scans the current period's records for menalgia above 0, keeping the first record with
        // the highest value. None gives (0, -1). A highest value of 1 gives status 2 when that
        // record's symptom model reports tongjing, and 1 otherwise. Higher values map through
        // mapSymptomLevel, so 2 gives 2 and 5 gives 4. The second value is the highest level in
        // every non-empty case.
        PeriodAnalysisModel tongjingModel = getAnalysisModel();
        int status = 0;
        int state = -1;
        PeriodManager periodManager = getCalendarManager();
        if (periodManager.hasData()) {
            //经期记录
            List<CalendarRecordModel> records = getCurrentPeriodRecords();
            if (records.size() > 0) {
                CalendarRecordModel biggestCalendarRecordModel = null;
                int count = 0;
                int biggestMenalgia = -1;
                for (int i = 0; i < records.size(); i++) {
                    CalendarRecordModel tempCalendarRecordModel = records.get(i);
                    int menalgia = tempCalendarRecordModel.getMenalgia();
                    if (menalgia > 0) {
                        count++;
                        if (menalgia > biggestMenalgia) {
                            biggestCalendarRecordModel = records.get(i);
                            biggestMenalgia = menalgia;
                        }
                    }
                }
                if (count == 0) {
                    //每天都无忍痛程度
                    tongjingModel.setPTongjingData(0, -1);
                    return tongjingModel;
                }
                if (biggestMenalgia == 1) {
                    //轻微
                    SymptomModel symptomModel = biggestCalendarRecordModel.getmSymptom();
                    if (symptomModel != null && symptomModel.hasRecordTongjing()) {
                        //有记录症状
                        status = 2;
                        state = biggestMenalgia;
                        tongjingModel.setPTongjingData(status, state);
                    } else {
                        status = 1;
                        state = biggestMenalgia;
                        tongjingModel.setPTongjingData(status, state);
                    }
                } else {
                    status = mapSymptomLevel(biggestMenalgia);
                    state = biggestMenalgia;
                    tongjingModel.setPTongjingData(status, state);
                }
            } else {
                //无此日记录
                tongjingModel.setPTongjingData(0, -1);
            }
        } else {
            //无此日记录
            tongjingModel.setPTongjingData(0, -1);
        }
        return tongjingModel;
    }

}
