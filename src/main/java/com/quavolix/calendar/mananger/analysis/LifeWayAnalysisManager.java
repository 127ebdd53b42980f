/*
 * Builds lifestyle summaries (LifeWayModel) for date spans by combining sleep records and daily
 * habit check-ins from the current record manager. getLifeWayList chooses the spans: one from the
 * first period's start to now plus one per pair of consecutive periods, or a single 60-day span
 * when there are no periods. Each create method fills a model in the same order: sleep records,
 * then five habit counts, then fillConclusion, which reads both lists to set the conclusion text
 * and average sleep. The static sort helpers order lists in place and return the same list.
 */
package com.quavolix.calendar.mananger.analysis;

import android.content.Context;

import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.chart.ColumnModel;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.model.CalendarRecordModel;
import com.quavolix.calendar.model.HabitModel;
import com.quavolix.calendar.model.LifeWayModel;
import com.quavolix.calendar.model.PeriodModel;
import com.quavolix.calendar.util.CalendarHelper;
import com.quavolix.calendar.util.CalendarUtil;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.period.base.manager.SeeyouManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LifeWayAnalysisManager extends SeeyouManager {
    /**
     * habitNames and habitIcons are parallel arrays in the same habit order as the counts list in
     * buildHabitModels, so changing one means changing all three.
     */
    public static String[] habitNames = new String[]{
        DynamicLangController.getPluginString(R.string.calendar_LifeWayAnalysisManager_string_1),
        DynamicLangController.getPluginString(R.string.calendar_LifeWayAnalysisManager_string_2),
        DynamicLangController.getPluginString(R.string.calendar_LifeWayAnalysisManager_string_3),
        DynamicLangController.getPluginString(R.string.calendar_LifeWayAnalysisManager_string_4),
        DynamicLangController.getPluginString(R.string.calendar_LifeWayAnalysisManager_string_5),
        DynamicLangController.getPluginString(R.string.calendar_LifeWayAnalysisManager_string_6)
    };
    public static int[] habitIcons = new int[]{R.drawable.life_icon_eat, R.drawable.life_icon_fruit, R.drawable.life_icon_drink, R.drawable.life_icon_sport, R.drawable.life_icon_sanbu, R.drawable.life_icon_bian};


    public LifeWayAnalysisManager(Context context) {
        super(context);
    }


    /**
     * 计算平均睡眠
     *
     * @param sleepList
     * @return 平均睡眠时间（分钟）
     */
    private int getAverageSleepMinutes(List<CalendarRecordModel> sleepList) {
        // Integer mean over sleep records, not over days in the span; for example, records of 400,
        // 450 and 450 minutes give 1300/3 = 433. Returns 0 for a null or empty list.
        int sleepTime = 0;//总睡眠时间
        if (sleepList != null && sleepList.size() != 0) {
            //统计天数内睡眠时间
            for (CalendarRecordModel sleepRecordModel : sleepList) {
                int minutes = CalendarUtil.getSleepMinutes(sleepRecordModel.getSleepingRecordModels());
                sleepTime += minutes;
            }
            //计算平均睡眠时间（分钟）
            sleepTime /= sleepList.size();
        }
        return sleepTime;
    }

    /**
     * Total of all habit check-ins in the span. fillConclusion uses it both to detect a span with
     * no data and to test the 10-check-in rule.
     */
    private int sumHabitCount(List<HabitModel> habits) {
        int count = 0;
        for (HabitModel habit : habits) {
            count += habit.count;
        }
        return count;
    }

    /**
     * Counts, for records inside the span, how many days each habit was checked. Then emits five
     * HabitModels, dropping index 3 in mode two and index 4 otherwise. A null span gives an empty
     * list.
     */
    private List<HabitModel> buildHabitModels(LifeWayModel lifeWay) {
        List<HabitModel> result = new ArrayList<HabitModel>();
        if (lifeWay == null) {
            return result;
        }

        //统计record
        List<CalendarRecordModel> totalRecordList = CalendarController2.getInstance().getCurrentRecordManager().getRecords();
        List<CalendarRecordModel> recordList = new ArrayList<CalendarRecordModel>();
        for (int i = 0, len = totalRecordList.size(); i < len; i++) {
            CalendarRecordModel r = totalRecordList.get(i);
            if (CalendarHelper.isWithinDayRange(r.getmCalendar(), lifeWay.startCalendar, lifeWay.endCalendar)) {
                recordList.add(r);
            }

        }
        int a0 = 0;
        int a1 = 0;
        int a2 = 0;
        int a3 = 0;
        int a4 = 0;
        int a5 = 0;
        for (CalendarRecordModel r : recordList) {
            if (r.ismHabitBreakFast()) {
                a0++;
            }
            if (r.ismHabitFruit()) {
                a1++;
            }
            if (r.ismHabitDrink()) {
                a2++;
            }
            if (r.ismHabitSport()) {
                a3++;
            }
            if (r.ismHabitSanbu()) {
                a4++;
            }
            if (r.ismHabitPoop()) {
                a5++;
            }
        }
        List<Integer> counts = new ArrayList<Integer>();
        counts.add(a0);
        counts.add(a1);
        counts.add(a2);
        counts.add(a3);
        counts.add(a4);
        counts.add(a5);
        // The mode is read once per build, so every record in the span is judged under the same
        // current mode.
        boolean p = CalendarController2.getInstance().getCycleManager().isModeTwo();
        for (int i = 0, len = habitNames.length; i < len; i++) {
            HabitModel model = new HabitModel();
            model.name = habitNames[i];
            model.count = counts.get(i);
            model.icon = habitIcons[i];
            if (p) {
                if (i != 3) {
                    result.add(model);
                }
            } else {
                if (i != 4) {
                    result.add(model);
                }
            }

        }
        return result;
    }

    /**
     * Only records inside the span that also have sleep data are kept. fillConclusion uses this
     * list's size as the divisor for the average.
     */
    private List<CalendarRecordModel> buildSleepRecords(LifeWayModel lifeWay) {
        List<CalendarRecordModel> result = new ArrayList<CalendarRecordModel>();
        if (lifeWay == null) {
            return result;
        }

        //统计record
        List<CalendarRecordModel> totalRecordList = CalendarController2.getInstance().getCurrentRecordManager().getRecords();
        for (int i = 0, len = totalRecordList.size(); i < len; i++) {
            CalendarRecordModel record = totalRecordList.get(i);
            if (CalendarHelper.isWithinDayRange(record.getmCalendar(), lifeWay.startCalendar, lifeWay.endCalendar) && record.hasSleepingRecord()) {
                result.add(record);
            }
        }
        return result;
    }

    /**
     * Requires sleepModels and habitModels to be filled already, because both the no-data test and
     * every conclusion branch read them.
     */
    private void fillConclusion(LifeWayModel lifeWay) {
        int habitCount = sumHabitCount(lifeWay.habitModels);
        //如果这段时间没有记录
        if (lifeWay.sleepModels.size() == 0 && habitCount == 0) {
            // The no-data branch returns before any averaging, leaving mAverageSleepTime unset and
            // marking the model as having no data.
            lifeWay.setLifeWayConclusion(DynamicLangController.getPluginString(R.string.calendar_LifeWayAnalysisManager_string_7));
            lifeWay.averageSleepTime = "--";
            lifeWay.isHasLifeWayData = false;
            return;
        }
        //根据最优规则算出结论
        int minute = getAverageSleepMinutes(lifeWay.sleepModels);
        // Hours are truncated, so a 419-minute average gives 6 and misses the 7-hour rule.
        int hour = minute / 60;
        String conclusion = "";
        if (hour >= 7 && habitCount >= 10) { // 平均睡眠不少于7小时且习惯记录不少于10条
            conclusion = DynamicLangController.getPluginString(R.string.calendar_LifeWayAnalysisManager_string_8);
        } else if (lifeWay.sleepModels.size() > 0 && hour < 5) {
            conclusion = DynamicLangController.getPluginString(R.string.calendar_LifeWayAnalysisManager_string_9);
        } else {
            // A copy is sorted so the model's own habit order stays unchanged. The list has five
            // entries here, because every create path builds the habits from a non-null span.
            List<HabitModel> habitModelList = new ArrayList<>();
            habitModelList.addAll(lifeWay.habitModels);
            // Ascending sort puts the least-checked habit first, and its name is appended to the
            // suggestion text. Ties keep buildHabitModels order because Collections.sort is
            // stable.
            habitModelList = sortHabitsByCount(habitModelList);
            String remark = habitModelList.get(0).name;
            conclusion = DynamicLangController.getPluginString(R.string.calendar_LifeWayAnalysisManager_string_10) + remark;
        }
        // 多方面考虑做的结论
        lifeWay.setLifeWayConclusion(conclusion);
        // 平均睡眠时间
        if (lifeWay.sleepModels.size() == 0) {
            // With no sleep records, only the "--" text is set and the hour field is left as it
            // was.
            lifeWay.setAverageSleepTime("--");
        } else {
            lifeWay.setAverageSleepTime(CalendarUtil.formatSleepTime(minute));
            lifeWay.setmAverageSleepTime(hour);
        }
    }

    /**
     * 给习惯模型记录排序
     */
    public static List<HabitModel> sortHabitsByCount(List<HabitModel> habitModelList) {
        // Sorts the given list in place by count, smallest first, and returns that same list.
        // Every element must be a HabitModel or the cast throws.
        Collections.sort(habitModelList, new Comparator<Object>() {

            @Override
            public int compare(Object lhs, Object rhs) { // 升序排列
                Integer count1 = ((HabitModel) lhs).count;
                Integer count2 = ((HabitModel) rhs).count;
                return count1.compareTo(count2);
            }
        });
        return habitModelList;
    }
    /**
     * 给模型记录排序
     */
    public static List<LifeWayModel> sortLifeWaysByEndTime(List<LifeWayModel> habitModelList) {
        // Sorts in place by endCalendar milliseconds, earliest first. Every element needs a
        // non-null endCalendar.
        Collections.sort(habitModelList, new Comparator<Object>() {

            @Override
            public int compare(Object lhs, Object rhs) { // 升序排列
                Long time1 = ((LifeWayModel) lhs).endCalendar.getTimeInMillis();
                Long time2 = ((LifeWayModel) rhs).endCalendar.getTimeInMillis();
                return time1.compareTo(time2);
            }
        });
        return habitModelList;
    }

    /**
     * 按时间升序排列
     * @param result
     * @return
     */
    public static ArrayList<ColumnModel> sortColumnsByTime(ArrayList<ColumnModel> result) {
        // Null or empty input is returned unchanged. Otherwise the list is sorted in place by
        // calendar milliseconds, ascending.
        if (result == null || result.isEmpty()) {
            return result;
        }
        // 给集合排序
        Collections.sort(result, new Comparator<ColumnModel>() {
            @Override
            public int compare(ColumnModel o1, ColumnModel o2) {
                Long time1 = o1.calendar.getTimeInMillis();
                Long time2 = o2.calendar.getTimeInMillis();
                return time1.compareTo(time2);
            }
        });
        return result;
    }

    /**
     * Arguments come end first, then start. The end Calendar passed in is moved back one day in
     * place, so the span stops the day before it, and the caller's Calendar object is changed.
     */
    protected LifeWayModel createLifeWay(Calendar endCalendar, Calendar startCalendar) {
        LifeWayModel lifeWay = new LifeWayModel();
        endCalendar.add(Calendar.DATE, -1);
        lifeWay.endCalendar = endCalendar;

        lifeWay.startCalendar = startCalendar;

        lifeWay.sleepModels.clear();
        lifeWay.sleepModels.addAll(buildSleepRecords(lifeWay));

        lifeWay.habitModels.clear();
        lifeWay.habitModels.addAll(buildHabitModels(lifeWay));
        fillConclusion(lifeWay);
        return lifeWay;
    }
    public boolean hasAnyRecord() {
        // Stops at the first record with sleep or habit data. Returns false for an empty record
        // list.
        boolean result = false;
        List<CalendarRecordModel> records = CalendarController2.getInstance().getCurrentRecordManager().getRecords();
        for (CalendarRecordModel r : records) {
            if (r.hasSleepingRecord() || r.isExitHabitData()) {
                result = true;
                break;
            }
        }
        return result;
    }
    /**
     * Span from the period's start to the current moment. Unlike createLifeWay, the end is not
     * shifted back a day.
     */
    public LifeWayModel createLifeWayFromPeriod(PeriodModel periodModel) {

        LifeWayModel lifeWay = new LifeWayModel();
        Calendar endCalendar = Calendar.getInstance();
        lifeWay.endCalendar = endCalendar;

        lifeWay.startCalendar = periodModel.getStartCalendar();

        lifeWay.sleepModels.clear();
        lifeWay.sleepModels.addAll(buildSleepRecords(lifeWay));

        lifeWay.habitModels.clear();
        lifeWay.habitModels.addAll(buildHabitModels(lifeWay));
        fillConclusion(lifeWay);
        return lifeWay;
    }

    /**
     * 填充聚合体的数据
     *
     * @return
     */
    public List<LifeWayModel> getLifeWayList() {
        List<LifeWayModel> result = new ArrayList<LifeWayModel>();

        //没有任何记录时返回空列表
        boolean isAnyRecord = hasAnyRecord();
        // With no sleep or habit data anywhere, the result is an empty list rather than spans with
        // empty conclusions.
        if (!isAnyRecord) {
            return result;
        }
        
        // 以两次例假时间段组成新的聚合体
        List<PeriodModel> periodModels = CalendarController2.getInstance().getCurrentPeriodManager().getPeriodList();
        if (periodModels == null || periodModels.size() == 0) {
            // 如果没有经期记录，那么显示最近60天的
            LifeWayModel lifeWayLast60Days = createLifeWayLast60Days();
            if (lifeWayLast60Days != null) {
                result.add(lifeWayLast60Days);
            }
            return result;
        }
        int count = periodModels.size();
        PeriodModel periodModel = null;
        PeriodModel nextPeriodModel = null;
        // 将今天算作一个聚合体
        LifeWayModel firstLifeWay = createLifeWayFromPeriod(periodModels.get(0));
        result.add(firstLifeWay);

        // i is advanced inside the body, so each pass pairs index i with i+1. The last pass has no
        // successor and is skipped, giving count-1 past spans plus the current one. For example,
        // with starts on day 100 at index 0 and day 72 at index 1, the pair yields a span from day
        // 72 to day 99.
        for (int i = 0; i < count; ) {
            periodModel = periodModels.get(i);
            i++;
            if (i < count) {
                nextPeriodModel = periodModels.get(i);
            } else {
                nextPeriodModel = null;
            }
            // A null entry on either side skips that pair instead of throwing.
            if (periodModel == null || nextPeriodModel == null) {
                continue;
            }
            LifeWayModel lifeWay = createLifeWay(periodModel.getStartCalendar(), nextPeriodModel.getStartCalendar());
            result.add(lifeWay);
        }
        // Ascending end time places the span that ends now last.
        result = sortLifeWaysByEndTime(result);
        return result;
    }

    /**
     * Fixed 60-day window ending now; getLifeWayList uses it when there are no period records.
     */
    public LifeWayModel createLifeWayLast60Days() {
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.add(Calendar.DAY_OF_YEAR, -60);
        LifeWayModel lifeWay = new LifeWayModel();
        Calendar endCalendar = Calendar.getInstance();
        lifeWay.endCalendar = endCalendar;

        lifeWay.startCalendar = startCalendar;

        lifeWay.sleepModels.clear();
        lifeWay.sleepModels.addAll(buildSleepRecords(lifeWay));

        lifeWay.habitModels.clear();
        lifeWay.habitModels.addAll(buildHabitModels(lifeWay));
        fillConclusion(lifeWay);
        return lifeWay;
    }

    /**
     * Same steps as the 60-day version, with a 29-day lookback.
     */
    public LifeWayModel createLifeWayLast29Days() {
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.add(Calendar.DAY_OF_YEAR, -29);
        LifeWayModel lifeWay = new LifeWayModel();
        Calendar endCalendar = Calendar.getInstance();
        lifeWay.endCalendar = endCalendar;
        lifeWay.startCalendar = startCalendar;

        lifeWay.sleepModels.clear();
        lifeWay.sleepModels.addAll(buildSleepRecords(lifeWay));

        lifeWay.habitModels.clear();
        lifeWay.habitModels.addAll(buildHabitModels(lifeWay));
        fillConclusion(lifeWay);
        return lifeWay;
    }


}
