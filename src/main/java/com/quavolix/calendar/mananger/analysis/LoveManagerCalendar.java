/*
 * Turns period cycles, profile values and diary records into JSON for a JavaScript pregnancy-odds
 * routine, then reshapes its per-day predict and real values into JSON, chart rows, a cached
 * highest rate and EventBus events. Cycles pass through buildCycleJson and buildJsonArray.
 * runPregnancyJs evaluates calculateAndroid and falls back to the bundled js/pregnancy.js.
 * parseLoveJsModels returns a calendar-sorted LoveJsModel list. Async entry points answer through
 * listeners, a main-thread handler or EventBus. saveRate alone writes the
 * pregnancyRate/hasCachedRate cache, and buildChartModel fills chart rows by fixed rules without
 * the script.
 */
package com.quavolix.calendar.mananger.analysis;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.alibaba.fastjson.JSON;
import com.quavolix.calendar.R;
import com.quavolix.calendar.controller.CalendarController;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.controller.CalendarProviderController;
import com.quavolix.calendar.controller.RecordLoadController;
import com.quavolix.calendar.mananger.CalendarBaseManager;
import com.quavolix.calendar.mananger.IdentifyModeManager;
import com.quavolix.calendar.mananger.js.CalendarJsManager;
import com.quavolix.calendar.mananger.js.jsevaluator.JsEvaluator;
import com.quavolix.calendar.model.CalendarRecordModel;
import com.quavolix.calendar.model.ChartModel;
import com.quavolix.calendar.model.LoveJsModel;
import com.quavolix.calendar.model.LoveModel;
import com.quavolix.calendar.model.PeriodCycleModel;
import com.quavolix.calendar.model.PeriodModel;
import com.quavolix.calendar.model.PregnancyModel;
import com.quavolix.calendar.model.PregnancyRateModel;
import com.quavolix.calendar.util.CalendarHelper;
import com.quavolix.calendar.util.CalendarListSorter;
import com.quavolix.calendar.util.DateUtil;
import com.quavolix.calendar.util.date.DateHelper;
import com.quavolix.calendar.util.format.DateFormatUtil;
import com.quavolix.calendar.util.js.JsResultTestUtil;
import com.quavolix.calendar.view.ChartViewTypeModel;
import com.oblatia.app.common.util.CalendarUtil;
import com.oblatia.framework.ui.common.ObjectCallback;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.listener.CallBackListener;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import app.AppContextHolder;
import callback.ResultCallback;
import app.event2.CodedEvent;
import app.event2.CodedEventSimple;
import app.event2.DatedRatio;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 同房记录与受孕几率分析管理
 */
public class LoveManagerCalendar extends CalendarBaseManager {
    /**
     * pageType values for calcPregnancyRateResult. TYPE_ONE stores the rate on CalendarController
     * and posts CodedEvent 1001. TYPE_TWO posts a CodedEventSimple wrapping a PregnancyRateModel.
     * TYPE_THREE posts a DatedRatio. Any other value posts nothing, though the optional listener
     * is still called.
     */
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;
    private static final String TAG = "LoveManagerCalendar";
    /**
     * 几率判断为数组
     */
    public static final String[] RATE_LABELS = {
            DynamicLangController.getString(R.string.calendar_LoveManagerCalendar_string_1),
            DynamicLangController.getString(R.string.calendar_LoveManagerCalendar_string_2),
            DynamicLangController.getString(R.string.calendar_LoveManagerCalendar_string_3),
            DynamicLangController.getString(R.string.calendar_LoveManagerCalendar_string_4),
            DynamicLangController.getString(R.string.calendar_LoveManagerCalendar_string_5),
            DynamicLangController.getString(R.string.calendar_LoveManagerCalendar_string_6),
            DynamicLangController.getString(R.string.calendar_LoveManagerCalendar_string_7)};
    /**
     * Levels returned by getRateLevel, and getRateLabel uses them directly as indexes into
     * RATE_LABELS. RATE_LABELS has seven entries, matching levels 0 through 6. Both arrays of
     * labels are resolved once, when the class is initialised, so later language changes do not
     * reach them.
     */
    public static int RATE_LEVEL_NONE = 0;
    public static int RATE_LEVEL_1 = 1;
    public static int RATE_LEVEL_2 = 2;
    public static int RATE_LEVEL_3 = 3;
    public static int RATE_LEVEL_4 = 4;
    public static int RATE_LEVEL_5 = 5;
    public static int RATE_LEVEL_6 = 6;
    /**
     * Values returned by getChartType. Stage 102 maps to CHART_TYPE_102 and stage 103 to
     * CHART_TYPE_103. Stage 101 and every other stage map to CHART_TYPE_DEFAULT.
     */
    public static int CHART_TYPE_DEFAULT = 8;
    public static int CHART_TYPE_102 = 9;
    public static int CHART_TYPE_103 = 10;
    /**
     * 状态显示为数组
     */
    public static final String[] STATUS_LABELS = {
            DynamicLangController.getString(R.string.calendar_LoveManagerCalendar_string_8),
            DynamicLangController.getString(R.string.calendar_LoveManagerCalendar_string_9),
            DynamicLangController.getString(R.string.calendar_LoveManagerCalendar_string_10),
            DynamicLangController.getString(R.string.calendar_LoveManagerCalendar_string_11)
    };
    public List<CalendarRecordModel> calendarRecords;
    /**
     * CalendarController2 singleton captured in the constructor. It supplies the record, pregnancy
     * and period managers. Several methods still call CalendarController2.getInstance() directly
     * instead of using this field.
     */
    private CalendarController2 controller;
    private Context context;
    /**
     * Highest real rate from the last full computation. calcPregnancyRateInternal reports it
     * without rerunning the script while hasCachedRate is true and no refresh is forced.
     * calcHighestPregnancyRateAsync also reports it when task submission throws.
     */
    private float pregnancyRate;
    private boolean hasCachedRate = false;
    /**
     * Rebuilt as a new list on every loadLoveRecords call and returned to the caller. A caller
     * therefore holds the list from that call, and a later load does not change it.
     */
    private List<CalendarRecordModel> loveRecords;
    /**
     * Cycle manager taken from the controller once at construction. calcPregnancyRateInternal
     * checks isModeOne on it to skip the script entirely.
     */
    private final IdentifyModeManager analysis;

    public LoveManagerCalendar(Context context) {
        super(context);
        this.context = context;
        controller = CalendarController2.getInstance();
        analysis = this.controller.getCycleManager();
    }

    /**
     * 计算输出周期中的受孕几率
     */
    private synchronized String buildRateJson(Calendar start, Calendar end) {
        // Returns "" when no cycle overlaps the range, when buildJsonArray yields no cycle
        // objects, or when any step throws. Otherwise it returns a JSON array of {date, percent},
        // one per distinct day. Being synchronized, concurrent calls on one instance run one at a
        // time; the other script-running methods are not synchronized.
        try {
            List<PeriodCycleModel> cycles = CalendarProviderController.getInstance().getCyclesBetween(start, end);
            if (cycles != null && !cycles.isEmpty()) {
                // 序列化输出结果
                Calendar ck = (Calendar) start.clone();
                // Adding one gives both ends an entry. If daysBetween reports 2 between start and
                // end, three date strings are built: start, start+1 and end.
                int size = CalendarHelper.daysBetween(ck, end) + 1;
                String[] dates = new String[size];
                for (int i = 0; i < size; i++) {
                    // A fixed yyyy-MM-dd pattern with the zh locale keeps the script's res_dates
                    // format the same whatever the device locale is.
                    dates[i] = DateFormatUtil.getFormatter().formatCalendarWithLocale(
                            "yyyy-MM-dd", ck, new Locale("zh"));
                    ck.add(Calendar.DATE, 1);
                }
                // Every overlapping cycle is serialized with the same res_dates list, so the
                // script may return several entries for one day.
                String feedVal = buildJsonArray(dates, cycles);
                // buildJsonArray yields "[]" when no cycle produced an object. Any string of two
                // characters or fewer skips the script.
                if (feedVal.length() > 2) {
                    String floats = runPregnancyJs(feedVal);
                    List<LoveJsModel> temps = parseLoveJsModels(floats);
                    if (temps != null || !temps.isEmpty()) {
                        JSONArray array = new JSONArray();
                        Iterator<LoveJsModel> it = temps.iterator();
                        Calendar lastShow = null;
                        while (it.hasNext()) {
                            LoveJsModel tmp = it.next();
                            // parseLoveJsModels sorts by calendar, so entries for the same day sit
                            // next to each other. Only the first entry of each run is emitted.
                            // lastShow is updated on every step, so a third same-day entry is also
                            // skipped.
                            if (lastShow == null || !CalendarHelper.isSameDay(lastShow, tmp.getCalendar())) {
                                JSONObject jsonObject = new JSONObject();
                                // A real value above -1 wins; otherwise predict is used. For
                                // example, real -1 with predict 12 gives percent 12, and real 30
                                // with predict 12 gives 30.
                                float pregnancyRate = tmp.getReal() > -1 ? tmp.getReal() : tmp.getPredict();
                                jsonObject.put("date", tmp.getDate());
                                jsonObject.put("percent", pregnancyRate);
                                array.put(jsonObject);
                            }
                            lastShow = tmp.getCalendar();
                        }
                        return array.toString();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Every script run reports its input and output here, including the early exit for empty
     * input.
     */
    private void postJsDebug(String result) {
        JsResultTestUtil.getInstance().postJsTest(result);
    }

    /**
     * 基于受孕几率算法,计算输出周期中的受孕几率
     */
    private String runPregnancyJs(String feedVal) {
        // Script choice order: the remote path when one is configured; otherwise the bundled
        // js/pregnancy.js. It also switches to the bundled script when the remote text does not
        // end with "}", or when evaluation returns empty or throws. An exception thrown by the
        // fallback evaluation inside the inner catch reaches the outer catch, so the method
        // returns "" in that case.
        try {
            if (StringUtils.isEmpty(feedVal)) {
                postJsDebug(DynamicLangController.getString(R.string.calendar_LoveManagerCalendar_string_20));
                return "";
            }
            CalendarJsManager jsManager = CalendarJsManager.getInstance(AppContextHolder.getContext());
            // An empty path means no remote script is configured, and useAssets then starts as
            // true.
            String remoteJs = jsManager.getPregnancyOddsJsPath();
            boolean useAssets = StringUtils.isEmpty(remoteJs);
            String jsContent = jsManager.getJsContent(useAssets ? "js/pregnancy.js" : remoteJs);
            // Trailing whitespace is ignored. Any script text whose last character is not "}" is
            // replaced by the bundled script before evaluation.
            if (!jsContent.trim().endsWith("}")) {
                useAssets = true;
                jsContent = jsManager.getJsContent("js/pregnancy.js");
            }
            String floats;
            try {
                // Calls the script's calculateAndroid function with the whole JSON array string as
                // its only argument. The returned string is later parsed as a JSON array of
                // LoveJsModel.
                floats = JsEvaluator.getInstance().evaluate(jsContent, "calculateAndroid", new String[]{feedVal});
                // An empty result triggers one retry with the bundled script. When the bundled
                // script was already in use, this evaluates the same script a second time.
                if (StringUtils.isEmpty(floats)) {
                    // 远程脚本无结果时改用内置脚本
                    useAssets = true;
                    jsContent = jsManager.getJsContent("js/pregnancy.js");
                    floats = JsEvaluator.getInstance().evaluate(jsContent, "calculateAndroid", new String[]{feedVal});
                }
            } catch (Exception js) {
                useAssets = true;
                jsContent = jsManager.getJsContent("js/pregnancy.js");
                floats = JsEvaluator.getInstance().evaluate(jsContent, "calculateAndroid", new String[]{feedVal});
            }
            // Debug payload holding the exact input, the raw output, and a label chosen by
            // useAssets for which script produced it.
            JSONObject result = new JSONObject();
            result.put("post", feedVal);
            result.put("result", floats);
            result.put("jsPath", DynamicLangController.getString(useAssets ? R.string.calendar_LoveManagerCalendar_string_21 : R.string.calendar_LoveManagerCalendar_string_22));
            postJsDebug(result.toString());
            return floats;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Uses getCyclesForCalc, which gives the current cycle plus an overdue follow-on cycle, with
     * the given dates as res_dates in every cycle object. Returns "" if building or running
     * throws.
     */
    private String calcRateJs(String[] dates) {
        try {
            String post = calcRateWithCycles(dates);
            return runPregnancyJs(post);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Null entries are skipped but the array keeps its full length, so the unused slots are left
     * at the end as null. For example, (a, null, b) becomes ["a", "b", null]. Null or empty
     * varargs give an empty res_dates list.
     */
    private String calcRateForDates(Calendar... dates) {
        String[] dateStr;
        if (dates == null || dates.length == 0) {
            dateStr = new String[0];
        } else {
            dateStr = new String[dates.length];
            int i = 0;
            for (Calendar date : dates) {
                if (date != null) {
                    dateStr[i] = DateFormatUtil.getFormatter().formatCalendarWithLocale(
                            "yyyy-MM-dd", date, new Locale("zh"));
                    i++;
                }
            }
        }
        return calcRateJs(dateStr);
    }

    /**
     * 在主线程中向外通知概率变化
     */
    private void notifyRate(final PregnancyRateListener listener, final float rate) {
        // Posting to the main looper means listeners always run on the UI thread, even when called
        // from a worker thread. The null check happens at delivery time, so a null listener is
        // simply skipped.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRate(rate);
                }
            }
        });
    }

    /**
     * 转化json字符串为List<LoveJsModel>
     */
    private List<LoveJsModel> parseLoveJsModels(String floats) {
        // Returns null for empty input or when fastjson cannot parse it. Otherwise it returns the
        // parsed list sorted by sortByCalendar with true. Callers rely on this order for day
        // de-duplication and for appending future days.
        List<LoveJsModel> temps = null;
        if (StringUtils.isEmpty(floats)) {
            return null;
        }
        try {
            temps = JSON.parseArray(floats, LoveJsModel.class);
            CalendarListSorter.sortByCalendar(temps, true);
        } catch (Exception e) {
            e.printStackTrace();
            temps = null;
        }
        return temps;
    }

    /**
     * 宝宝出生后的同房记录数
     */
    private int countBabyRecords(List<CalendarRecordModel> lovingRecords) {
        // Counts love entries, not days, after a baby's birth. It returns 0 when the list is null,
        // when the cycle manager is not in mode three, or when no baby birthday is set. Only
        // records for which DateUtil.isAfter(birthday, recordDate) holds are counted. For example,
        // two qualifying records with two entries each give 4.
        int count = 0;
        if (lovingRecords == null) {
            return count;
        }
        if (!CalendarController2.getInstance().getCycleManager().isModeThree()) {
            return count;
        }
        Calendar controlDate = CalendarController2.getInstance().getConfigProvider().getBabyBirthDay();
        if (controlDate == null) {
            return count;
        }
        for (int i = 0; i < lovingRecords.size(); i++) {
            CalendarRecordModel crm = lovingRecords.get(i);
            if (crm != null
                    && crm.getLoveList() != null) {
                if (crm.getmCalendar() != null) {
                    if (DateUtil.isAfter(controlDate, crm.getmCalendar())) {
                        count += crm.getLoveList().size();
                    }
                }
            }
        }
        return count;
    }

    /**
     * Returns a String because the result fills summary slots directly. A null period gives "0".
     * Love entries of records whose date lies inclusively within the period are counted. With safe
     * set, entries with loveMethod 1 are skipped: methods [1, 2, 0] on an in-range day count 3
     * normally and 2 with safe. Any exception stops the loop and returns the partial count.
     */
    private String countLoveInPeriod(List<CalendarRecordModel> loveRecords, PeriodModel period, boolean safe) {
        if (period == null) {
            return "0";
        }
        int count = 0;
        try {
            for (int i = 0; i < loveRecords.size(); i++) {
                CalendarRecordModel crm = loveRecords.get(i);
                if (CalendarHelper.isInclusiveRange(period.getStartCalendar(), period.getEndCalendar(), crm.getmCalendar())) {
                    List<LoveModel> loves = crm.getLoveList();
                    if (safe) {
                        for (LoveModel lm : loves) {
                            if (lm.loveMethod != 1) {
                                count++;
                            }
                        }
                    } else {
                        count += loves.size();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return count + "";
    }

    /**
     * 计算输出周期中的受孕几率
     *
     * @param dates 周期日期 日期 格式:yyyy-MM-dd
     */
    private String calcRateWithCycles(String[] dates) {
        // Null dates give an empty res_dates array in each cycle object.
        return buildJsonArray(dates, getCyclesForCalc());
    }

    /**
     * 生成单个周期的算法输入json
     */
    private String buildCycleJson(final String[] dates, final PeriodCycleModel cycle) {
        // Builds one cycle object with res_dates, menstrual_cycle, birth, height, weight,
        // menstrual_start, menstrual_end, ovu_date and a dates array of day entries. A null cycle
        // or any exception returns "", and buildJsonArray drops such cycles.
        try {
            if (cycle == null) {
                return "";
            }
            JSONArray resDates = new JSONArray();
            // res_dates is always written, empty when dates is null, so the script always receives
            // the key.
            if (dates != null) {
                for (String date : dates) {
                    resDates.put(date);
                }
            }
            JSONObject input = new JSONObject();
            input.put("res_dates", resDates);
            final CalendarProviderController provider = CalendarProviderController.getInstance();
            String birth = provider.getUserBirthdayTime();
            float height = provider.getUserHeight();
            double weight = provider.getLatestWeight();
            int cycleValue = provider.getCycleDayCount(cycle);
            final Calendar menstrualStart = provider.getCycleStart(cycle);
            final Calendar menstrualEnd = provider.getCycleEnd(cycle);
            Calendar ovuDateCal = null;
            // Kept in its own try so a failed ovulation lookup leaves ovu_date as "" instead of
            // discarding the whole cycle.
            try {
                ovuDateCal = provider.getOvulationOrEstimate(cycle);
            } catch (Exception e) {
                e.printStackTrace();
            }
            input.put("menstrual_cycle", cycleValue);
            input.put("birth", birth);
            input.put("height", height);
            input.put("weight", weight);
            input.put("menstrual_start", DateFormatUtil.getFormatter().formatCalendarWithLocale(
                    "yyyy-MM-dd", menstrualStart, new Locale("zh")));
            input.put("menstrual_end", DateFormatUtil.getFormatter().formatCalendarWithLocale(
                    "yyyy-MM-dd", menstrualEnd, new Locale("zh")));
            String ovuDate = ovuDateCal == null ? ""
                    : DateFormatUtil.getFormatter().formatCalendarWithLocale(
                    "yyyy-MM-dd", ovuDateCal, new Locale("zh"));
            input.put("ovu_date", ovuDate);
            final ArrayList<CalendarRecordModel> all = new ArrayList<>();
            final ArrayList<CalendarRecordModel> temp = new ArrayList<>();
            // The pre-cycle window runs from five days before menstrualStart to the day before it.
            // Those five days feed the script together with the in-cycle days.
            final Calendar controlBefore5Day = (Calendar) menstrualStart.clone();
            controlBefore5Day.add(Calendar.DAY_OF_MONTH, -5);
            // all and temp are read right after this call. The input therefore contains only what
            // the chosen callback added before runWithCallback returned.
            RecordLoadController.getInstance().runWithCallback(new RecordLoadController.RecordCallback() {
                @Override
                public void onSuccess() {
                    // 加上周期内日记
                    Calendar startCalendar = cycle.getLastDayCalendar();
                    if (startCalendar != null) {
                        long startTime = DateHelper.getInstance().startOfDay(menstrualStart.getTimeInMillis());
                        long endTime = DateHelper.getInstance().startOfDay(startCalendar.getTimeInMillis());
                        all.addAll(CalendarController2.getInstance().getCurrentRecordManager()
                                .getRecordsBetween(startTime, endTime, true));
                    }
                    // 提取经期开始前5天的日记
                    long startTime = DateHelper.getInstance().startOfDay(controlBefore5Day.getTimeInMillis());
                    Calendar last = (Calendar) menstrualStart.clone();
                    last.add(Calendar.DAY_OF_YEAR, -1);
                    long endTime = DateHelper.getInstance().startOfDay(last.getTimeInMillis());
                    temp.addAll(CalendarController2.getInstance().getCurrentRecordManager()
                            .getRecordsBetween(startTime, endTime, true));
                }

                @Override
                public void onError() {
                    // 加上周期内日记
                    Iterator<CalendarRecordModel> iterator = provider.getAllRecords().iterator();
                    while (iterator.hasNext()) {
                        CalendarRecordModel crm = iterator.next();
                        if (CalendarHelper.isInclusiveRange(menstrualStart,
                                cycle.getLastDayCalendar(), crm.getmCalendar())) {
                            all.add(crm);
                        } else if (CalendarHelper.daysBetween(controlBefore5Day, crm.getmCalendar()) >= 0
                                && CalendarHelper.daysBetween(crm.getmCalendar(), menstrualStart) > 0) {
                            temp.add(crm);
                        }
                    }
                }
            }, false);
            // 判断temp数据是否满足5天
            // 补全 pre 5 days 缺失状态
            if (temp.size() < 5) {
                final ArrayList<CalendarRecordModel> needAdd = new ArrayList<>();
                for (int i = 0; i < 5; i++) {
                    final Calendar current = (Calendar) controlBefore5Day.clone();
                    current.add(Calendar.DAY_OF_MONTH, i);
                    boolean has = false;
                    for (CalendarRecordModel crm : temp) {
                        if (CalendarHelper.isSameDay(current, crm.getmCalendar())) {
                            has = true;
                        }
                    }
                    if (!has) {
                        CalendarRecordModel crmModel = new CalendarRecordModel();
                        crmModel.setmCalendar(current);
                        needAdd.add(crmModel);
                    }
                }
                temp.addAll(needAdd);
            }
            // The pre-window days are prepended and then the list is re-sorted, so insertion order
            // does not affect the day order sent to the script.
            all.addAll(0, temp);
            CalendarListSorter.sortByCalendar(all, true);
            JSONArray dates2 = new JSONArray();
            for (CalendarRecordModel model : all) {
                Calendar mCalendar = model.getmCalendar();
                // The mood type is shifted up by one. A mood type of 0 is sent as feeling 1.
                int feeling = model.getMoodByType() + 1;
                int phys_situation = (model.getmSymptom().hasRecordPart()
                        || model.getmSymptom().hasRecordCustom()) ? 1 : 0;// 是否有症状 0否 1是
                int sports = model.ismHabitSport() ? 1 : 0;// 是否有运动 0否 1是
                int is_latter = model.ismStayLate() ? 1 : 0;// 是否熬夜 0否 1是
                List<LoveModel> loveModels = model.getLoveList();
                // sex_time is the number of love entries that day, and sex_type gets one mapped
                // code per entry, so both always have equal length.
                int sex_time = loveModels != null ? loveModels.size() : 0;
                JSONArray sexTypes = new JSONArray();
                if (sex_time > 0) {
                    for (LoveModel loveModel : loveModels) {
                        int loveMethod = loveModel.loveMethod;
                        int sexType = 1;
                        // Maps each loveMethod to the script's sex_type code. -1 becomes 6; 0 and
                        // 1 both become 1; 2, 4, 8 and 16 become 2 to 5; 32 and 64 become 7 and 8.
                        // Any other value, such as 3, keeps the default 1.
                        switch (loveMethod) {
                            case -1:
                                sexType = 6;
                                break;
                            case 0:
                                sexType = 1;
                                break;
                            case 1:
                                sexType = 1;
                                break;
                            case 2:
                                sexType = 2;
                                break;
                            case 4:
                                sexType = 3;
                                break;
                            case 8:
                                sexType = 4;
                                break;
                            case 16:
                                sexType = 5;
                                break;
                            case 32:
                                sexType = 7;
                                break;
                            case 64:
                                sexType = 8;
                                break;
                        }
                        sexTypes.put(sexType);
                    }
                }

                // One day entry per record in date order, carrying the mapped values above under
                // the key names the script reads.
                JSONObject day = new JSONObject();
                day.put("curr_date", DateFormatUtil.getFormatter().formatCalendarWithLocale(
                        "yyyy-MM-dd", mCalendar, new Locale("zh")));
                day.put("feeling", feeling);
                day.put("phys_situation", phys_situation);
                day.put("sports", sports);
                day.put("is_latter", is_latter);
                day.put("sex_time", sex_time);
                day.put("sex_type", sexTypes);
                dates2.put(day);
            }
            input.put("dates", dates2);
            return input.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Serializes cycles for chart use with empty res_dates in every cycle object.
     */
    private String buildCyclesJson(final List<PeriodCycleModel> cycles) {
        return buildJsonArray(null, cycles);
    }

    /**
     * Null cycles give "" while an empty list gives "[]". Callers treat both as no input through
     * their length() > 2 checks. Cycles whose object is "" are skipped without leaving a gap:
     * three cycles with an empty middle one give "[c1,c3]".
     */
    private String buildJsonArray(final String[] dates, final List<PeriodCycleModel> cycles) {
        if (cycles == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (PeriodCycleModel cycle : cycles) {
            String json = buildCycleJson(dates, cycle);
            if (StringUtils.isNotEmpty(json)) {
                if (builder.length() == 0) {
                    builder.append(json);
                } else {
                    builder.append(",");
                    builder.append(json);
                }
            }
        }
        builder.insert(0, "[").append("]");
        return builder.toString();
    }

    /**
     * Tracks the running maximum real value. Any entry dated on or before the current pregnancy's
     * end resets it to 0. Since entries are sorted, only later days can raise it again. For
     * example, reals [30, 50] with the first day inside the pregnancy give 50. All-negative reals
     * leave the starting 0.
     */
    private float maxRealRate(List<LoveJsModel> temps) {
        if (temps == null || temps.isEmpty()) {
            return 0;
        }
        float real = 0;
        PregnancyModel model = CalendarProviderController.getInstance().getCurrentPregnancy();
        for (LoveJsModel tmp : temps) {
            real = tmp.getReal() > real ? tmp.getReal() : real;
            if (model != null
                    && CalendarHelper.daysBetween(tmp.getCalendar(), model.getCalendarEnd()) >= 0) {
                // 孕期结束前的几率不计入
                real = 0;
            }
        }
        if (real == -1) {
            real = 0;
        }
        return real;
    }

    /**
     * Builds a period from the current cycle's Pl start and end for buildSummary's in-period
     * counts. It returns null when there is no current cycle or it has no Pl start, and the counts
     * then report "0".
     */
    private PeriodModel currentPeriod() {
        PeriodModel period = null;
        PeriodCycleModel last = CalendarProviderController.getInstance().getCurrentCycle();
        if (last != null
                && last.getPlStartCalendar() != null) {
            period = new PeriodModel();
            period.setStartCalendar(last.getPlStartCalendar());
            period.setEndCalendar(last.getPlEndCalendar());
        }
        return period;
    }

    /**
     * 获得标题Label
     *
     * @param pregnancyRate 受孕几率(百分比)
     */
    public String getRateLabel(float pregnancyRate) {
        int rateLevel = getRateLevel(pregnancyRate);
        return RATE_LABELS[rateLevel];
    }

    /**
     * An empty or null model is handed straight back to the listener on the calling thread.
     * Otherwise the work runs as an IO task. Outside prepare mode the task returns the model
     * unchanged. When fillChartModels yields null, the original model is delivered instead.
     */
    public void loadChartAsync(final ChartViewTypeModel model, final Calendar start, final Calendar end, final ChartViewTypeListener listener) {
        try {
            if (model == null
                    || model.mChartDatas == null
                    || model.mChartDatas.size() == 0) {
                if (listener != null) {
                    listener.onResult(model);
                }
                return;
            }

            TaskGroupHelper.addTaskForIOMsg(context, "", new TaskGroupHelper.TaskCallback() {
                @Override
                public Object onExcute() {
                    if (!CalendarController2.getInstance().getCurrentPeriodManager().isPrepareMode()) {
                        return model;
                    }
                    List<ChartModel> mList = model.mChartDatas;
                    // Without an explicit start, the first chart row's date starts the cycle
                    // lookup.
                    Calendar periodStart = start == null ? mList.get(0).mStartCalendar : start;
                    ChartViewTypeModel chartViewTypeModel = fillChartModels(periodStart, end, model);
                    return chartViewTypeModel == null ? model : chartViewTypeModel;
                }

                @Override
                public void onFinish(Object object) {
                    notifyChartResult((ChartViewTypeModel) object, listener);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when no cycles fall in the range, the input is empty, or the script gives no
     * entries; the caller then keeps its own model. Otherwise rows are matched to script days,
     * then the list is extended or trimmed toward the expected cycle length. Each script entry
     * that gets matched is removed, so the leftover entries are days not yet on the chart.
     */
    public ChartViewTypeModel fillChartModels(Calendar start, Calendar end, ChartViewTypeModel model) {
        List<PeriodCycleModel> temps = CalendarProviderController.getInstance().getCyclesInRangeAdjusted(start, end);
        if (temps == null || temps.isEmpty()) {
            return null;
        }

        String input = buildCyclesJson(temps);
        if (input.length() > 2) {
            String json = runPregnancyJs(input);
            List<LoveJsModel> loveJsModels = parseLoveJsModels(json);
            if (loveJsModels == null || loveJsModels.isEmpty()) {
                return null;
            }

            List<ChartModel> mList = model.mChartDatas;
            List<ChartModel> needs = null;
            int cycleMode = CalendarProviderController.getInstance().getCycleMode();
            // In cycle mode 1, needs stays null. Rows are then updated in place, but the list is
            // never filtered, extended or trimmed.
            if (cycleMode != 1) {
                needs = new ArrayList<>();
            }

            // 为每天查找对应的几率数据
            for (ChartModel cm : mList) {
                // Rows of types 0–3 take predict as mDuration. When real is 0 or more, real
                // replaces it and predict moves to the evaluate duration. For example, predict 12
                // with real 30 shows 30 and keeps 12 for comparison.
                if (cm.period_type == 0
                        || cm.period_type == 1
                        || cm.period_type == 2
                        || cm.period_type == 3) {
                    Calendar start1 = (Calendar) cm.mStartCalendar.clone();
                    Iterator<LoveJsModel> iterator = loveJsModels.iterator();
                    while (iterator.hasNext()) {
                        LoveJsModel tjs = iterator.next();
                        if (CalendarHelper.isSameDay(start1, tjs.getCalendar())) {
                            cm.mDuration = "" + tjs.getPredict();
                            if (tjs.getReal() >= 0) {
                                cm.setmEvaluateDuration(tjs.getPredict());
                                cm.mDuration = "" + tjs.getReal();
                            }
                            if (needs != null) {
                                needs.add(cm);
                            }
                            iterator.remove();
                            break;
                        }
                    }
                } else if (cm.period_type == 5) {
                    if (needs != null) {
                        needs.add(cm);
                    }
                } else if (cycleMode != 1
                        && cm.period_type == 4) {
                    if (needs != null) {
                        needs.clear();
                    }
                }
            }
            if (needs != null && needs.size() > 0) {
                model.mChartDatas = needs;
                int size = needs.size();

                // Target length is the default cycle length. For a current cycle with manual
                // ovulation, it is instead daysBetween(cycle start, Pl date + 14 days), or up to
                // the cycle's last day when there is no Pl date.
                int count = CalendarProviderController.getInstance().getDefaultCycleLength();
                PeriodCycleModel pcm = CalendarProviderController.getInstance().getCurrentCycle();
                if (pcm != null && pcm.isHandOvulation()) {
                    Calendar pl = pcm.getPlCalendar();
                    Calendar end1 = pcm.getLastDayCalendar();
                    if (pl != null) {
                        end1 = (Calendar) pl.clone();
                        end1.add(Calendar.DAY_OF_MONTH, 14);
                    }
                    count = CalendarHelper.daysBetween(pcm.getStartCalendar(), end1);
                }

                try {
                    // Appends leftover script days that come after the last kept row, in sorted
                    // order, until the row count reaches the target. For example, 20 rows with a
                    // target of 28 take up to 8 later days. Each new row gets its period_type from
                    // getDayCategory.
                    if (size < count) {
                        ArrayList<ChartModel> adds = new ArrayList<>();
                        ChartModel lastDay = model.mChartDatas.get(size - 1);
                        for (int i = 0; i < loveJsModels.size(); i++) {
                            LoveJsModel temp = loveJsModels.get(i);
                            long dis = CalendarHelper.daysBetween(lastDay.mStartCalendar, temp.getCalendar());
                            if (dis <= 0) {
                                continue;
                            }
                            if (temp.getCalendar() != null) {
                                ChartModel newModel = new ChartModel();
                                newModel.mStartCalendar = temp.getCalendar();
                                newModel.mDuration = temp.getPredict() + "";
                                if (temp.getReal() >= 0) {
                                    newModel.setmEvaluateDuration(temp.getPredict());
                                    newModel.mDuration = temp.getReal() + "";
                                }
                                // 根据newModel开始时间,判断period_type
                                newModel.period_type = CalendarProviderController
                                        .getInstance().getDayCategory(newModel.mStartCalendar, temps);
                                adds.add(newModel);
                            }
                            if (adds.size() + size == count) {
                                break;
                            }
                        }
                        model.mChartDatas.addAll(adds);
                    } else if (size > count) { // 超出周期天数就裁剪
                        List<ChartModel> temp = new ArrayList<>();
                        Iterator<ChartModel> iterator = needs.iterator();
                        boolean todayExist = false;
                        while (iterator.hasNext()) {
                            ChartModel nm = iterator.next();
                            Calendar start1 = nm.mStartCalendar;
                            if (temp.size() < count || !todayExist) {
                                temp.add(nm);
                                if (CalendarHelper.isSameDay(start1, Calendar.getInstance())) {
                                    todayExist = true;
                                }
                            } else {
                                break;
                            }
                        }
                        model.mChartDatas = temp;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            return model;
        }
        return null;
    }

    /**
     * Same matching and resizing as fillChartModels, but it edits the caller's list in place and
     * uses only predict values, never real. Every early exit returns the list untouched.
     */
    public List<ChartModel> fillChartList(Calendar start, Calendar end, List<ChartModel> mList) {
        if (mList == null || mList.size() == 0
                || start == null || end == null) {
            return mList;
        }

        List<PeriodCycleModel> temps = CalendarProviderController.getInstance().getCyclesInRangeAdjusted(start, end);
        if (temps == null || temps.isEmpty()) {
            return mList;
        }

        String input = buildCyclesJson(temps);
        if (input.length() > 2) {
            String json = runPregnancyJs(input);
            List<LoveJsModel> loveJsModels = parseLoveJsModels(json);
            if (loveJsModels == null || loveJsModels.isEmpty()) {
                return mList;
            }

            List<ChartModel> needs = null;
            int cycleMode = CalendarProviderController.getInstance().getCycleMode();
            if (cycleMode != 1) {
                needs = new ArrayList<>();
            }

            // 为每天查找对应的几率数据
            for (ChartModel cm : mList) {
                if (cm.period_type == 0
                        || cm.period_type == 1
                        || cm.period_type == 2
                        || cm.period_type == 3) {
                    Calendar start1 = (Calendar) cm.mStartCalendar.clone();
                    Iterator<LoveJsModel> iterator = loveJsModels.iterator();
                    while (iterator.hasNext()) {
                        LoveJsModel tjs = iterator.next();
                        if (CalendarHelper.isSameDay(start1, tjs.getCalendar())) {
                            cm.mDuration = "" + tjs.getPredict();
                            if (needs != null) {
                                needs.add(cm);
                            }
                            iterator.remove();
                            break;
                        }
                    }
                } else if (cm.period_type == 5) {
                    if (needs != null) {
                        needs.add(cm);
                    }
                } else if (cycleMode != 1
                        && cm.period_type == 4) {
                    if (needs != null) {
                        needs.clear();
                    }
                }
            }
            if (needs != null && needs.size() > 0) {
                // needs holds references taken from mList, so clearing mList first and then
                // copying back keeps those rows.
                mList.clear();
                mList.addAll(needs);
                int size = needs.size();

                int count = CalendarProviderController.getInstance().getDefaultCycleLength();
                PeriodCycleModel pcm = CalendarProviderController.getInstance().getCurrentCycle();
                if (pcm != null && pcm.isHandOvulation()) {
                    Calendar pl = pcm.getPlCalendar();
                    Calendar end1 = pcm.getLastDayCalendar();
                    if (pl != null) {
                        end1 = (Calendar) pl.clone();
                        end1.add(Calendar.DAY_OF_MONTH, 14);
                    }
                    count = CalendarHelper.daysBetween(pcm.getStartCalendar(), end1);
                }

                try {
                    if (size < count) {
                        ArrayList<ChartModel> adds = new ArrayList<>();
                        ChartModel lastDay = mList.get(size - 1);
                        for (int i = 0; i < loveJsModels.size(); i++) {
                            LoveJsModel temp = loveJsModels.get(i);
                            long dis = CalendarHelper.daysBetween(lastDay.mStartCalendar, temp.getCalendar());
                            if (dis <= 0) {
                                continue;
                            }
                            if (temp.getCalendar() != null) {
                                ChartModel newModel = new ChartModel();
                                newModel.mStartCalendar = temp.getCalendar();
                                newModel.mDuration = temp.getPredict() + "";
                                // 根据newModel开始时间,判断period_type
                                newModel.period_type = CalendarProviderController
                                        .getInstance().getDayCategory(newModel.mStartCalendar, temps);
                                adds.add(newModel);
                            }
                            if (adds.size() + size == count) {
                                break;
                            }
                        }
                        mList.addAll(adds);
                    } else if (size > count) { // 超出周期天数就裁剪
                        List<ChartModel> temp = new ArrayList<>();
                        Iterator<ChartModel> iterator = needs.iterator();
                        boolean todayExist = false;
                        while (iterator.hasNext()) {
                            ChartModel nm = iterator.next();
                            Calendar start1 = nm.mStartCalendar;
                            if (temp.size() < count || !todayExist) {
                                temp.add(nm);
                                if (CalendarHelper.isSameDay(start1, Calendar.getInstance())) {
                                    todayExist = true;
                                }
                            } else {
                                break;
                            }
                        }
                        mList.clear();
                        mList.addAll(temp);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        return mList;
    }

    /**
     * Runs the listener on whichever thread calls this, which for loadChartAsync is the task
     * helper's finish callback.
     */
    public void notifyChartResult(final ChartViewTypeModel model, final ChartViewTypeListener listener) {
        if (listener != null) {
            listener.onResult(model);
        }
    }

    /**
     * Runs on a TaskManager worker. Results leave only through the events chosen by pageType,
     * because no listener is passed.
     */
    public void calcPregnancyRateAsync(final Calendar calendar, final int pageType) {
        try {
            TaskManager.getInstance().submitRunnable("handleCaculatePregnancyRate", new Runnable() {
                @Override
                public void run() {
                    calcPregnancyRateResult(calendar, pageType, null);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * If submitting the task throws, the listener still gets an answer: whatever is currently
     * cached in pregnancyRate.
     */
    public void calcHighestPregnancyRateAsync(final boolean forceRefresh, final PregnancyRateListener listener) {
        try {
            TaskManager.getInstance().submitRunnable("handleCaculatePregnancyRateHighest", new Runnable() {
                @Override
                public void run() {
                    calcPregnancyRateInternal(forceRefresh, listener);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            notifyRate(listener, pregnancyRate);
        }
    }

    /**
     * 计算当前周期中最高的受孕几率并缓存
     *
     * @param forceRefresh 为false且已有缓存时直接返回缓存的几率
     * @param listener     获得后回调
     */
    public void calcPregnancyRateInternal(boolean forceRefresh, PregnancyRateListener listener) {
        // In pregnancy mode, or when today lies within a pregnancy, 0 is cached and
        // reported without running the script.
        if (analysis.isModeOne()
                || CalendarController2.getInstance().isPostpartumDay(Calendar.getInstance())) {
            saveRate(0, true);
            notifyRate(listener, 0);
            return;
        }
        // Runs the script for the current cycle (plus any overdue follow-on) with no res_dates.
        // The highest real rate is cached and posted as CodedEvent 1007. The cached path and the
        // zero path post no event.
        if (forceRefresh || !hasCachedRate) {// 或者没有缓存
            String floats = runPregnancyJs(calcRateWithCycles(null));
            List<LoveJsModel> temps = parseLoveJsModels(floats);
            float real = maxRealRate(temps);
            saveRate(real, true);
            EventBus.getDefault().post(
                    new CodedEvent<Float>(1007, real));
            notifyRate(listener, real);
        } else {
            notifyRate(listener, pregnancyRate);
        }
    }

    /**
     * 计算指定日期的受孕几率，并按pageType分发结果
     *
     * @param currentDate 要计算的日期
     * @param pageType    结果分发类型 TYPE_ONE / TYPE_TWO / TYPE_THREE
     */
    public void calcPregnancyRateResult(Calendar currentDate, int pageType, CallBackListener listener) {
        // Defaults: rate 0 if no entry matches the date, and predict 1. When several cycles return
        // the same day, the last one in sorted order wins. A real value above -1 takes precedence
        // over predict.
        float rate = 0;
        float predict = 1;
        try {
            if (currentDate != null) {
                String floats = calcRateForDates(currentDate);
                if (!StringUtils.isEmpty(floats)) {
                    List<LoveJsModel> temps = parseLoveJsModels(floats);
                    if (temps != null && !temps.isEmpty()) {
                        for (LoveJsModel tmp : temps) {
                            if (CalendarHelper.isSameDay(currentDate, tmp.getCalendar())) {
                                if (tmp.getReal() > -1) {
                                    rate = tmp.getReal();
                                } else {
                                    rate = tmp.getPredict();
                                }
                                predict = tmp.getPredict();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 保存当天的预测几率
        if (CalendarHelper.isSameDay(currentDate, Calendar.getInstance())) {
            CalendarController.getInstance().setTodayPredictRate(!(predict > -1) ? 1 : predict);
        }

        // Rate is only -1 or lower when the matched day had no real value and a predict of -1 or
        // lower. That case reports 1 to the listener and to every event instead.
        if (rate > -1) {
            Logger2.infoLegacy(rate + "");
            Logger2.debug(TAG, "handleCaculatePregnancyRate PREGNANCY_RATE onResult:" + rate);
            if (listener != null) {
                listener.OnCallBack(rate);
            }
            if (pageType == TYPE_ONE) {
                CalendarController.getInstance().setPregnancyRate(rate);

                EventBus.getDefault().post(
                        new CodedEvent<Float>(1001, rate));
            } else if (pageType == TYPE_TWO) {
                Logger2.debug(TAG, "CalcEvent.EVENT_SYBERO_CALC");
                EventBus.getDefault().post(new CodedEventSimple(
                        0,
                        new PregnancyRateModel(currentDate, rate)));
            } else if (pageType == TYPE_THREE) {
                // Cloned so the event keeps its own date if the caller later changes currentDate.
                EventBus.getDefault().post(new DatedRatio((Calendar) currentDate.clone(), rate));
            }
        } else {
            if (listener != null) {
                listener.OnCallBack(1);
            }
            Logger2.debug(TAG, "handleCaculatePregnancyRate PREGNANCY_RATE onResult null");
            if (pageType == TYPE_ONE) {
                CalendarController.getInstance().setPregnancyRate(1);
                // Carries Integer 1, whereas the matching event in the other branch carries a
                // Float, so subscribers see a different payload type here.
                EventBus.getDefault().post(new CodedEvent<Integer>(1001, 1));
            } else if (pageType == TYPE_TWO) {
                Logger2.debug(TAG, "CalcEvent.EVENT_SYBERO_CALC");
                EventBus.getDefault().post(new CodedEventSimple(
                        0,
                        new PregnancyRateModel(currentDate, 1)));
            } else if (pageType == TYPE_THREE) {
                EventBus.getDefault().post(new DatedRatio((Calendar) currentDate.clone(), 1));
            }
        }
    }

    /**
     * Runs buildRateJson on a TaskGroupHelper task. The callback receives the resulting String,
     * which is "" when there was nothing to compute.
     */
    public void buildRateJsonAsync(final Calendar start, final Calendar end, final ObjectCallback callback) {
        TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                return buildRateJson(start, end);
            }

            @Override
            public void onFinish(Object obj) {
                if (callback != null) {
                    callback.call(obj);
                }
            }
        });
    }

    @NonNull
    @WorkerThread
    public List<LoveJsModel> fetchLoveJsModels(Calendar startCal, Calendar endCal) {
        // Same input as buildRateJson: every overlapping cycle with one res_dates entry per day
        // from startCal to endCal. It returns the parsed, sorted list without de-duplicating days.
        // It returns null when no cycles overlap, the input is empty, or an exception occurs.
        try {
            List<PeriodCycleModel> tempCycles = CalendarProviderController.getInstance().getCyclesBetween(startCal, endCal);
            if (tempCycles != null && !tempCycles.isEmpty()) {
                // 序列化输出结果
                Calendar ck = (Calendar) startCal.clone();
                int size = CalendarHelper.daysBetween(ck, endCal) + 1;
                String[] dates = new String[size];
                for (int i = 0; i < size; i++) {
                    dates[i] = DateFormatUtil.getFormatter().formatCalendarWithLocale(
                            "yyyy-MM-dd", ck, new Locale("zh"));
                    ck.add(Calendar.DATE, 1);
                }
                String feedVal = buildJsonArray(dates, tempCycles);
                if (feedVal.length() > 2) {
                    String floats = runPregnancyJs(feedVal);
                    List<LoveJsModel> temps = parseLoveJsModels(floats);
                    return temps;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The only writer of the cache fields. Passing false for cached makes the next
     * calcPregnancyRateInternal rerun the script.
     */
    public void saveRate(float rate, boolean cached) {
        pregnancyRate = rate;
        hasCachedRate = cached;
    }

    public ChartModel buildChartModel(Context context, CalendarRecordModel crm, Calendar currDate,
                                      List<PregnancyModel> pregnancyModels) {
        // Rule-based chart row for one day without the script. A record supplies the date and a
        // description with its love count; otherwise currDate is used. period_type and mDuration
        // are then derived from the controller's state for that date.
        ChartModel cm = new ChartModel();
        if (crm != null) {
            Calendar start = (Calendar) crm.getmCalendar().clone();
            cm.mStartCalendar = start;
            cm.desc = String.format(DynamicLangController.getString(R.string.calendar_LoveManagerCalendar_string_12), crm.getLoveList().size());
        } else {
            Calendar start = (Calendar) currDate.clone();
            cm.mStartCalendar = start;
        }
        // Postpartum days become type 5. In prepare mode or mode one, the controller's status code
        // is used, with 0 turned into -2 when not in prepare mode. Every other case is -2.
        if (CalendarController2.getInstance().isPostpartumDay(cm.mStartCalendar)) {
            cm.period_type = 5;
        } else if (CalendarController2.getInstance().getCurrentPeriodManager().isPrepareMode()
                || CalendarController2.getInstance().getCycleManager().isModeOne()) {
            cm.period_type = CalendarController2.getInstance().getStatusCode(cm.mStartCalendar);
            if (!CalendarController2.getInstance().getCurrentPeriodManager().isPrepareMode()) {
                if (cm.period_type == 0) {
                    cm.period_type = -2;
                }
            }
        } else {
            cm.period_type = -2;
        }
        cm.year_calendar = CalendarUtil.getWeekDay(cm.mStartCalendar);
        // Branch order matters. Types 4 and -2 give "0" first. Then a record with measured sex
        // gives "1", or "3" when it is also vitro. Then types 2, 0 and 3 get fixed values, then
        // pregnancy days get "0", and the rest go through the cycle-day table.
        if (cm.period_type == 4) {
            cm.mDuration = "0";
        } else if (cm.period_type == -2) {
            cm.mDuration = "0";
        } else if (crm != null && crm.hasLoveRecord()
                && crm.hasSexWithMeasure()) {
            cm.mDuration = "1";
            if (crm.hasSexWithVitro()) {
                cm.mDuration = "3";
            }
        } else if (cm.period_type == 2) {
            cm.mDuration = "10";
        } else if (cm.period_type == 0) {
            cm.mDuration = "3";
        } else if (cm.period_type == 3) {
            cm.mDuration = "90";
        } else if (CalendarController2.getInstance().getCurrentPregnancyManager().isDateInPregnancy(cm.mStartCalendar)) {
            cm.mDuration = "0";
        } else if (cm.period_type != 2) {
            // getCycleDay returns -1 unless the type is 1 or 3, so only type-1 rows get a real day
            // number here. For example, day 5 gives "80", and day 12 falls to the default "40".
            switch (getCycleDay(cm.mStartCalendar, cm.period_type, pregnancyModels)) {
                case 1:
                    cm.mDuration = "35";
                    break;
                case 2:
                    cm.mDuration = "40";
                    break;
                case 3:
                    cm.mDuration = "55";
                    break;
                case 4:
                case 9:
                    cm.mDuration = "65";
                    break;
                case 5:
                case 7:
                    cm.mDuration = "80";
                    break;
                case 8:
                    cm.mDuration = "75";
                    break;
                case 10:
                    cm.mDuration = "50";
                    break;
                default:
                    cm.mDuration = "40";
                    break;
            }
        }
        return cm;
    }

    /**
     * 获得状态显示文案
     */
    public String getStatusLabel() {
        // Stage 101, 102 and 103 pick labels 0, 1 and 2; every other stage picks label 3. This
        // matches the four entries in STATUS_LABELS.
        String label = "";
        // 状态显示
        int current = controller.getCurrentPregnancyManager().getCurrentStage();
        int type;
        if (101 == current) {
            type = 0;
        } else if (102 == current) {
            type = 1;
        } else if (103 == current) {
            type = 2;
        } else {
            type = 3;
        }
        label = STATUS_LABELS[type];
        return label;
    }

    /**
     * 计算日期相对当前周期getPlStartCalendar的天数(从1开始)
     */
    public int getCycleDay(Calendar disCal, int periodType, List<PregnancyModel> pregnancyModels) {
        // One-based day offset from the Pl start of the cycle chosen with the pregnancy list taken
        // into account. The Pl start itself gives 1, and earlier dates give 0 or less. Returns -1
        // for a null date, types other than 1 and 3, no cycle, or no Pl start.
        if (disCal == null) {
            return -1;
        }
        if (periodType != 1 && periodType != 3) {
            return -1;
        }
        PeriodCycleModel last = CalendarProviderController.getInstance()
                .getCurrentCycleWithPregnancies(pregnancyModels);
        if (last == null) {
            return -1;
        }
        Calendar start = last.getPlStartCalendar();
        if (start == null) {
            return -1;
        }
        return CalendarHelper.daysBetween(start, disCal) + 1;
    }

    public List<ChartModel> buildChartModels(Context context) {
        // Default window is the 45 days from 44 days ago through today. It is used when there is
        // no current cycle, or when the cycle ends no later than the latest pregnancy.
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DAY_OF_YEAR, -44);
        Calendar end = Calendar.getInstance();
        Calendar curDate = (Calendar) Calendar.getInstance().clone();
        List<ChartModel> cm = new ArrayList<>();
        try {
            List<CalendarRecordModel> crms = loadLoveRecords();
            List<PregnancyModel> pregnancyModels = controller
                    .getCurrentPregnancyManager().getPregnancyList();
            PregnancyModel lastPregnancyModel = null;
            if (pregnancyModels != null && !pregnancyModels.isEmpty()) {
                Collections.sort(pregnancyModels);
                lastPregnancyModel = pregnancyModels.get(pregnancyModels.size() - 1);
            }
            // ----------------------------------------------------------
            PeriodCycleModel last = CalendarProviderController.getInstance().getCurrentCycle();
            boolean controlPre = false;
            if (last != null) {
                Calendar cycleEnd = last.getLastDayCalendar();
                // 周期结束日不晚于最近一次孕期的结束日
                controlPre = lastPregnancyModel != null
                        && CalendarHelper.daysBetween(cycleEnd, lastPregnancyModel.getCalendarEnd()) >= 0;
                // Otherwise the window becomes the current cycle's start through its last day.
                // When that last day is already past, the window is extended to today.
                if (CalendarHelper.daysBetween(Calendar.getInstance(), cycleEnd) < 0
                        && !controlPre) {
                    cycleEnd = Calendar.getInstance();
                }
                if (!controlPre) {
                    start = last.getStartCalendar();
                    end = cycleEnd;
                }
            }
            // ----------------------------------------------------------
            int allCount = CalendarHelper.daysBetween(start, end) + 1;
            // Love records only decide which branch runs. Each day is matched against all records
            // for the first one that has a love record. Matched rows also get an evaluate duration
            // from a record-less row built for the same date.
            if (crms != null && crms.size() > 0) {
                Logger2.info("getRecordLists",
                        "recordController getLoveAnalysisList");
                List<CalendarRecordModel> loveAnalysis = controller
                        .getCurrentRecordManager().getRecords();
                for (int i = 0; i < allCount; i++) {
                    Calendar dis = (Calendar) start.clone();
                    dis.add(Calendar.DAY_OF_YEAR, i);
                    CalendarRecordModel temp = null;
                    for (CalendarRecordModel crm : loveAnalysis) {
                        if (CalendarHelper.isSameDay(crm.getmCalendar(), dis)) {
                            if (crm.hasLoveRecord()) {
                                temp = crm;
                                break;
                            }
                        }
                    }
                    ChartModel model;
                    if (temp != null) { //  有记录情况
                        model = buildChartModel(context, temp, null, pregnancyModels);
                        cm.add(model);
                        model.setmEvaluateDuration(buildChartModel(context, null,
                                (Calendar) temp.getmCalendar().clone(), pregnancyModels)
                                .getDuration());
                    } else { //  无记录情况
                        // Record-less rows continue one day after the previous row. Since each
                        // loop step adds exactly one row from start, this equals dis.
                        int size = cm.size();
                        if (size > 0) {
                            Calendar last1 = (Calendar) cm.get(size - 1).mStartCalendar.clone();
                            last1.add(Calendar.DAY_OF_YEAR, +1);
                            model = buildChartModel(context, null, last1,
                                    pregnancyModels);
                            cm.add(model);
                        } else {
                            model = buildChartModel(context, null, dis,
                                    pregnancyModels);
                            cm.add(model);
                        }
                    }
                }
            } else if (last != null && !controlPre) {
                for (int i = 0; i < allCount; i++) {
                    Calendar dis = (Calendar) start.clone();
                    dis.add(Calendar.DAY_OF_YEAR, i);
                    cm.add(buildChartModel(context, null, dis,
                            pregnancyModels));
                }
            } else if (controlPre) {
                for (int i = 0; i < allCount; i++) {
                    Calendar dis = (Calendar) start.clone();
                    dis.add(Calendar.DAY_OF_YEAR, i);
                    cm.add(buildChartModel(context, null, dis,
                            pregnancyModels));
                }
            }
            // ----------------------------------------------------------
            // 后15天日历显示
            if (last == null || controlPre) {
                Calendar cur = (Calendar) curDate.clone();
                if (cm.size() > 0) {
                    cur.add(Calendar.DAY_OF_YEAR, 1);
                }
                for (int i = 0; i < 15; i++) {
                    Calendar dis = (Calendar) cur.clone();
                    dis.add(Calendar.DAY_OF_YEAR, i);
                    cm.add(buildChartModel(context, null, dis,
                            pregnancyModels));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return cm;
    }

    @WorkerThread
    public List<LoveJsModel> fetchCycleJsModels(final String[] dates, final PeriodCycleModel cycle) {
        // The single cycle object is sent as is, not wrapped in an array as the other paths do. A
        // null cycle gives empty input, so the result is null.
        String feedVal = buildCycleJson(dates, cycle);
        String floats = runPregnancyJs(feedVal);
        List<LoveJsModel> temps = parseLoveJsModels(floats);
        return temps;
    }

    public List<PeriodCycleModel> getCyclesForCalc() {
        // Holds the current cycle plus, when it is overdue, a cycle created from its last day. The
        // list is empty when there is no current cycle. If something throws after the first add,
        // only the current cycle is returned.
        ArrayList<PeriodCycleModel> temps = new ArrayList<>();
        try {
            PeriodCycleModel currentCycle = CalendarProviderController.getInstance()
                    .getCurrentCycle();
            if (currentCycle != null) {
                temps.add(currentCycle);
                if (CalendarProviderController.getInstance()
                        .isNowCycleOverdue(currentCycle)) {
                    PeriodCycleModel model = CalendarProviderController.getInstance()
                            .createCycle(currentCycle.getLastDayCalendar(), null);
                    temps.add(model);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return temps;
    }

    public List<Integer> distinctPeriodTypes(List<ChartModel> itemList) {
        // Keeps each period_type once, in order of first appearance. For example, types [0, 2, 0,
        // 3, 2] give [0, 2, 3]. A null or empty list gives an empty result.
        Map<Integer, Boolean> flags = new HashMap<>();
        List<Integer> distinct = new ArrayList<>();// type list
        if (itemList == null || itemList.size() == 0) {
            return distinct;
        }
        for (ChartModel cm : itemList) {
            if (flags.get(cm.period_type) == null) {
                distinct.add(cm.period_type);
            }
            flags.put(cm.period_type, true);
        }
        return distinct;
    }

    /**
     * 加载全部的LoveRecords
     */
    @NonNull
    public List<CalendarRecordModel> loadLoveRecords() {
        // Keeps, in their original order, the records whose love list is non-empty.
        loveRecords = new ArrayList<>();
        loveRecords.clear();
        List<CalendarRecordModel> crms = controller
                .getCurrentRecordManager().getRecords();
        if (crms == null || crms.size() == 0) {
            return loveRecords;
        } else {
            for (int i = 0; i < crms.size(); i++) {
                if (crms.get(i).getLoveList().size() > 0) {
                    loveRecords.add(crms.get(i));
                }
            }
        }
        return loveRecords;
    }

    public Object[] buildSummary(List<CalendarRecordModel> loveRecords) {
        // Slots: [0] total count, [1] count within the current period, [2] count excluding
        // loveMethod 1 within that period, [3] average days per record, or -1. Slots 0–2 are
        // Strings and slot 3 is an Integer. Outside prepare mode, or with no records, the defaults
        // are returned.
        Object[] summary = new Object[]{"0", "0", "0", -1};
        if (CalendarController2.getInstance().getCycleManager().isModeThree()
                && !CalendarController2.getInstance().getCurrentPeriodManager().isPrepareStarted()) {
            // In mode three before preparation has started, only slot 0 is filled, with the count
            // of entries after the baby's birth.
            summary[0] = String.valueOf(countBabyRecords(loveRecords));
        } else {
            if (controller.getCurrentPeriodManager().isPrepareMode()) {
                if (loveRecords.size() > 0) {
                    Calendar start = controller.getCurrentPeriodManager().getPrepareStartCalendar();
                    Calendar end = Calendar.getInstance();
                    PeriodModel modelCycle = new PeriodModel(start, end);
                    PeriodModel modelPeriod = currentPeriod();
                    summary[0] = countLoveInPeriod(loveRecords, modelCycle, false);
                    summary[1] = countLoveInPeriod(loveRecords, modelPeriod, false);
                    summary[2] = countLoveInPeriod(loveRecords, modelPeriod, true);
                    // Integer division of the days since preparation started by the count. For
                    // example, 30 days and 4 entries give 7, and 0 entries give -1.
                    try {
                        int cycleCount = Integer.parseInt(summary[0].toString());
                        int days = CalendarHelper.daysBetweenSigned(modelCycle.getStartCalendar(), modelCycle.getEndCalendar());
                        summary[3] = cycleCount == 0 ? -1 : days / cycleCount;
                    } catch (Exception ignored) {
                    }
                }
            }
        }
        return summary;
    }

    public Object[] getTypeInfo(int currType) {
        // Returns a label and a drawable resource for each period_type from -2 and 0 to 5. Any
        // other type leaves both slots null.
        Object[] info = new Object[2];
        switch (currType) {
            case -2:
                info[0] = DynamicLangController.getString(R.string.calendar_LoveManagerCalendar_string_13);
                info[1] = R.drawable.analysis_period_weizhi;
                break;
            case 0:
                info[0] = DynamicLangController.getString(R.string.calendar_LoveManagerCalendar_string_15);
                info[1] = R.drawable.analysis_period_anquan;
                break;
            case 1:
                info[0] = DynamicLangController.getString(R.string.calendar_LoveManagerCalendar_string_16);
                info[1] = R.drawable.analysis_period_yiyun;
                break;
            case 2:
                info[0] = DynamicLangController.getString(R.string.calendar_LoveManagerCalendar_string_14);
                info[1] = R.drawable.analysis_period_yuce;
                break;
            case 3:
                info[0] = DynamicLangController.getString(R.string.calendar_LoveManagerCalendar_string_17);
                info[1] = R.drawable.analysis_period_pailuan;
                break;
            case 4:
                info[0] = DynamicLangController.getString(R.string.calendar_LoveManagerCalendar_string_18);
                info[1] = R.drawable.analysis_period_yunzao;
                break;
            case 5:
                info[0] = DynamicLangController.getString(R.string.calendar_ChartResUtil_string_11);
                info[1] = R.drawable.analysis_period_huifu;
                break;
        }
        return info;
    }

    public int getChartType() {
        int chartType;
        // Same stage test as getStatusLabel; stages other than 102 and 103 fall back to
        // CHART_TYPE_DEFAULT.
        int current = controller.getCurrentPregnancyManager().getCurrentStage();
        if (101 == current) {
            chartType = CHART_TYPE_DEFAULT;
        } else if (102 == current) {
            chartType = CHART_TYPE_102;
        } else if (103 == current) {
            chartType = CHART_TYPE_103;
        } else {
            chartType = CHART_TYPE_DEFAULT;
        }
        return chartType;
    }

    public int getRateLevel(float pregnancyRate) {
        // Exactly 0 stays at level 0. Other values are tested against the ranges in order with
        // isFloatInRange, and a value matching none, such as one above 100, also stays at level 0.
        int chatIndx = RATE_LEVEL_NONE;
        if (pregnancyRate != 0) {
            if (CalendarHelper.isFloatInRange(1, 3, pregnancyRate)) {
                chatIndx = RATE_LEVEL_1;
            } else if (CalendarHelper.isFloatInRange(4, 15, pregnancyRate)) {
                chatIndx = RATE_LEVEL_2;
            } else if (CalendarHelper.isFloatInRange(16, 40, pregnancyRate)) {
                chatIndx = RATE_LEVEL_3;
            } else if (CalendarHelper.isFloatInRange(41, 60, pregnancyRate)) {
                chatIndx = RATE_LEVEL_4;
            } else if (CalendarHelper.isFloatInRange(61, 75, pregnancyRate)) {
                chatIndx = RATE_LEVEL_5;
            } else if (CalendarHelper.isFloatInRange(76, 100, pregnancyRate)) {
                chatIndx = RATE_LEVEL_6;
            }
        }
        return chatIndx;
    }

    public void loadRateLevel(final ResultCallback callback) {
        // Uses the cached highest rate when one exists. The callback runs on the main thread
        // because notifyRate delivers there.
        calcHighestPregnancyRateAsync(false, new PregnancyRateListener() {
            @Override
            public void onRate(float rate) {
                int rateLevel = getRateLevel(rate);
                if (callback != null) {
                    callback.onResult(rateLevel);
                }
            }
        });
    }

    /**
     * Called on the main thread by notifyRate, both for fresh and for cached rates.
     */
    public interface PregnancyRateListener {
        void onRate(float rate);
    }

    /**
     * Receives the chart model from loadChartAsync. A null or empty model is passed straight
     * through.
     */
    public interface ChartViewTypeListener {
        void onResult(ChartViewTypeModel model);
    }

    public interface EmptyCallback {
        void onEmpty();
    }
}
