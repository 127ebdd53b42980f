/*
 * Counts how often symptoms were selected in calendar records and returns one model per symptom,
 * sorted by count. The type given at construction picks the source: 0 counts each record's symptom
 * flags into 34 slots, 1 counts its tongjing flags into 12 slots, and 2 counts its list of custom
 * names. The range analyses (last week, thirty days, six months, from a day, between or until
 * dates) take the records with any symptom from the current record manager and keep those within
 * their dates. They then count them with buildModels and pass the result through filterByCount,
 * which drops entries under a threshold and sorts the rest. Results are recomputed on every call
 * except the last-week analysis.
 */
package com.quavolix.calendar.mananger.analysis;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.quavolix.calendar.R;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.mananger.CalendarBaseManager;
import com.quavolix.calendar.model.CalendarRecordModel;
import com.quavolix.calendar.model.SympDescModel;
import com.quavolix.calendar.model.SymptomAnalysisModel;
import com.quavolix.calendar.model.SymptomAnalysisTimeModel;
import com.quavolix.calendar.util.CalendarHelper;
import com.quavolix.calendar.util.DateUtil;
import com.quavolix.intl.DateFormatUtil;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.joda.time.PeriodType;
import app.AppContextHolder;

public class SymptomManager extends CalendarBaseManager{
    private Context context;
    private CalendarController2 calendarController;

    private int type; // 0 平时症状 1 痛经 2 自定义症状
    private List<SymptomAnalysisModel> cachedModels;
    /**
     * Filled by getLastWeekAnalysis and reused while non-empty; clearCache resets only
     * cachedModels, not this list.
     */
    private List<SymptomAnalysisModel> lastWeekCache;

    public SymptomManager(Context context,int type) {
        super(context);
        this.context = context;
        this.calendarController = CalendarController2.getInstance();
        this.type = type;
    }

    public void clearCache() {
        this.cachedModels = null;
    }


    /**
     * 症状模型构建列表
     */
    public List<SymptomAnalysisModel> buildModels(List<CalendarRecordModel> records){
        List<SymptomAnalysisModel> models = new ArrayList<>();
        // Any type other than 0, 1 or 2 leaves the list empty.
        switch (type) {
            case 0:
                models = countSymptoms(34, records,DynamicLangController.getPluginStringArray(R.array.samptoms));
                break;
            case 1:
                models = countSymptoms(12, records,DynamicLangController.getPluginStringArray(R.array.tongjing_samptoms));
                break;
            case 2:
                models = countCustomSymptoms(records);
                break;
        }
        return models;
    }

    /**
     * 把搜集的数据对每个症状的选定次数进行统计
     * @param nameArray 症状名字 自定义症状没有
     */
    public List<SymptomAnalysisModel> countSymptoms(int count, List<CalendarRecordModel> records, String[] nameArray) {
        // Builds the count slots in order, each taking its id and icon from the descriptor for
        // position i. The name comes from nameArray at the descriptor id when the array has more
        // than i entries, and from the descriptor otherwise.
        List<SymptomAnalysisModel> models = new ArrayList<>();
        List<SympDescModel> sympDescModels = SymptomAnalysisModel.getSympDescModels(type);
        for (int i = 0; i < count; i++) {
            SymptomAnalysisModel md = new SymptomAnalysisModel(i,type);
            SympDescModel descModel = SymptomAnalysisModel.getDescModel(i, sympDescModels);
            int index = descModel.id;
            md.id = index;
            String name;
            if (nameArray != null && nameArray.length > i) {
                name = nameArray[index];
            } else {
                name = descModel.name;
            }
            md.name = name;
            md.icon = descModel.iconId;
            models.add(md);
        }
        // A true flag at position j adds one to the slot at list position j, not to the slot whose
        // id is j, so a flag array must be no longer than count. Type 2 leaves the flags empty and
        // counts nothing.
        for (int i = 0; i < records.size(); i++) {
            CalendarRecordModel record = records.get(i);
            boolean[] booleans = new boolean[0];
            if (type == 0) {
                booleans = record.getmSymptom().symptomArray;
            } else if (type == 1) {
                booleans = record.getmSymptom().tongjingArray;
            }
            for (int j = 0; j < booleans.length; j++) {
                if (booleans[j]) {
                    SymptomAnalysisModel model = models.get(j);
                    model.mCount++;
                }
            }
        }
        return models;
    }

    /**
     * 统计选定次数 自定义症状
     */
    public List<SymptomAnalysisModel> countCustomSymptoms(List<CalendarRecordModel> records){
        // Tallies custom names by exact string, and the same name twice in one record counts
        // twice. Each distinct name becomes one model with the default icon, in HashMap order,
        // which the later sort replaces.
        List<SymptomAnalysisModel> models = new ArrayList<>();
        HashMap<String,Integer> customMap = new HashMap<String, Integer>();
        for (CalendarRecordModel record : records) {
            List<String> customList = record.getmSymptom().sympCustomList;
            for (String customName : customList) {
                if (customMap.containsKey(customName)) {
                    int count = customMap.get(customName);
                    customMap.put(customName, count + 1);
                } else {
                    customMap.put(customName, 1);
                }
            }
        }
        int icon = SymptomAnalysisManager.getInstance().getDefaultIconRes();
        Iterator<Map.Entry<String, Integer>> it = customMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Integer> entry = it.next();
            SymptomAnalysisModel model = new SymptomAnalysisModel(0,2);
            model.icon = icon;
            model.name = entry.getKey();
            model.mCount = entry.getValue();
            models.add(model);
        }
        return models;
    }

    /**
     * 对症列表筛选统计
     * @param minCount 最低选定数标准
     * @param list 统计完毕得模型数组
     */
    public List<SymptomAnalysisModel> filterByCount(int minCount, List<SymptomAnalysisModel> list) {
        // Changes the list passed in. Indices under minCount are gathered in ascending order and
        // removed from the last back to the first, so each removal leaves the earlier indices
        // valid; for [1, 3], index 3 goes first. With minCount 3, counts 5, 1, 2 and 4 leave 5 and
        // 4.
        List<Integer> toRemove = new ArrayList<>();
        int i = 0;
        int maxCount = 0;
        while (i < list.size()) {
            SymptomAnalysisModel model = list.get(i);
            if (model.mCount < minCount) {
                toRemove.add(i);
            } else {
                maxCount = Math.max(maxCount, model.mCount);
            }
            i++;
        }
        for (i = 0; i < toRemove.size(); i++) {
            int mToRemove = ((Integer) toRemove.get((toRemove.size() - 1) - i)).intValue();
            list.remove(mToRemove);
        }
        return sortByCountDesc(list);
    }

    /**
     * 获取有数据的记录
     */
    public List<CalendarRecordModel> getRecordsWithSymptom() {
        // Every analysis in this class starts from this list of records whose symptom reports any
        // entry.
        List<CalendarRecordModel> list = new ArrayList<>();
        for (CalendarRecordModel record : calendarController.getCurrentRecordManager().getRecords()) {
            if (record.getmSymptom().hasRecord()) {
                list.add(record);
            }
        }
        return list;
    }

    public List<SymptomAnalysisModel> getAnalysisUntilToday() {
        return getAnalysisUntil(Calendar.getInstance());
    }

    /**
     * 以1条或一条以上选定次数为标准统计
     */
    public List<SymptomAnalysisModel> analyzeAtLeastOnce(List<CalendarRecordModel> records) {
        // A threshold of 1 drops symptoms that were never selected in the given records.
        int minCount = 1;
        return filterByCount(minCount, buildModels(records));
    }

    /**
     * 根据选定次数由大到小排序
     */
    public static List<SymptomAnalysisModel> sortByCountDesc(List<SymptomAnalysisModel> models) {
        // Bubble sort in place that moves larger counts toward the front. It swaps only when the
        // left count is strictly smaller, so equal counts keep their order; 2, 5, 5 and 1 become
        // 5, 5, 2 and 1.
        for (int i = 0; i < models.size(); i++) {
            for (int j = models.size() - 1; j > i; j--) {
                if ((models.get(j - 1)).mCount < (models.get(j)).mCount) {
                    SymptomAnalysisModel temp = models.get(j);
                    models.set(j, models.get(j - 1));
                    models.set(j - 1, temp);
                }
            }
        }
        return models;
    }

    public List<SymptomAnalysisModel> getAnalysisSince(Calendar start) {
        return analyzeFrom(start);
    }

    /**
     * 最近30天的统计分析
     */
    public List<SymptomAnalysisModel> getAnalysisLastMonth() {
        Calendar start = Calendar.getInstance();
        // Going back 29 days covers today plus the 29 days before it, thirty days in all.
        start.add(Calendar.DATE, -29);
        return analyzeFrom(start);
    }

    /**
     * 最近6个月的统计分析
     */
    public List<SymptomAnalysisModel> getAnalysisLastSixMonths() {
        Calendar start = Calendar.getInstance();
        start.add(Calendar.MONTH, -6);
        // The start lands one day after the date six months ago.
        start.add(Calendar.DATE, 1);
        return analyzeFrom(start);
    }

    /**
     * 最近一星期的数据统计分析
     */
    public List<SymptomAnalysisModel> getLastWeekAnalysis() {
        // The result is recomputed only when the cache is null or empty.
        if(this.lastWeekCache == null || this.lastWeekCache.size() == 0){
            Calendar today = Calendar.getInstance();
            Calendar lastWeek = Calendar.getInstance();
            lastWeek.add(Calendar.DAY_OF_YEAR, -7);
            List<CalendarRecordModel> list = new ArrayList<>();
            for (CalendarRecordModel record : getRecordsWithSymptom()) {
                boolean isLastWeekRecord = true;
                // A record qualifies only if it falls after this moment seven days ago and is not
                // on today's date, so today's entries are left out.
                if (CalendarHelper.isSameDay(today, record.getmCalendar()) || !lastWeek.before(record.getmCalendar())) {
                    isLastWeekRecord = false;
                }
                if (isLastWeekRecord) {
                    list.add(record);
                }
            }
            // Uses a threshold of 3 rather than 1, so only symptoms chosen at least three times in
            // that week remain.
            lastWeekCache = analyzeFrequent(list);
        }
        return lastWeekCache;
    }

    public List<SymptomAnalysisModel> getAnalysisUntil(Calendar end) {
        List<CalendarRecordModel> list = new ArrayList<>();
        for (CalendarRecordModel record : getRecordsWithSymptom()) {
            // Keeps records whose day count from the record to end is zero or more, that is,
            // records not after end.
            if (DateUtil.periodBetween(record.getmCalendar(), end, PeriodType.days()).getDays() >= 0) {
                list.add(record);
            }
        }
        return analyzeAtLeastOnce(list);
    }

    /**
     * 从选中日期到今天的统计分析
     */
    public List<SymptomAnalysisModel> getSelectedDayAnalysis() {
        List<SymptomAnalysisModel> list = new ArrayList<>();
        // With no selected day the result is an empty list, not null.
        Calendar selectDay = this.calendarController.getCurrentPeriodManager().getSelectedCalendar();
        if (selectDay == null) {
            return list;
        }
        return analyzeFrom(selectDay);
    }

    /**
     * 从某个时间点到现在的数据统计分析
     */
    private List<SymptomAnalysisModel> analyzeFrom(Calendar start) {
        List<CalendarRecordModel> list = new ArrayList<>();
        for (CalendarRecordModel record : getRecordsWithSymptom()) {
            // Keeps records from start up to now, with both limits tested as day counts of zero or
            // more.
            if(DateUtil.periodBetween(start, record.getmCalendar(), PeriodType.days()).getDays() >= 0 && DateUtil.periodBetween(record.getmCalendar(), Calendar.getInstance(), PeriodType.days()).getDays() >= 0)
                list.add(record);
        }
        return analyzeAtLeastOnce(list);
    }

    public List<SymptomAnalysisModel> getAnalysisBetween(Calendar start, Calendar end) {
        List<CalendarRecordModel> list = new ArrayList<>();
        for (CalendarRecordModel record : getRecordsWithSymptom()) {
            if (DateUtil.periodBetween(start, record.getmCalendar(), PeriodType.days()).getDays() >= 0 && DateUtil.periodBetween(record.getmCalendar(), end, PeriodType.days()).getDays() >= 0) {
                list.add(record);
            }
        }
        return analyzeAtLeastOnce(list);
    }

    private List<SymptomAnalysisModel> analyzeFrequent(List<CalendarRecordModel> records) {
        return filterByCount(3, buildModels(records));
    }

    public ArrayList<SymptomAnalysisTimeModel> getSymptomTimeline() {
        ArrayList<SymptomAnalysisTimeModel> list = new ArrayList<>();
        for (CalendarRecordModel record : getRecordsWithSymptom()) {
            // Keeps records up to now whose symptom text is non-empty. The check reads the text
            // with this manager's context, while the stored text uses the application context.
            if(DateUtil.periodBetween(record.getmCalendar(), Calendar.getInstance(), PeriodType.days()).getDays() >= 0){
                if (!StringUtils.isEmpty(record.getmSymptom().getRecordRealNew(context))) {
                    SymptomAnalysisTimeModel timeModel = new SymptomAnalysisTimeModel();
                    Context context = AppContextHolder.getContext();
                    timeModel.symptom = record.getmSymptom().getRecordRealNew(context);
                    timeModel.date = DateFormatUtil.Helper.formatDateMedium(record.getmCalendar());
                    list.add(timeModel);
                }
            }
        }
        return list;
    }

    public List<SymptomAnalysisModel> getAnalysisFrom(Calendar start) {
        return analyzeFrom(start);
    }

    public List<CalendarRecordModel> getRecordsBetween(Calendar start, Calendar end) {
        // Uses the same date filter as getAnalysisBetween but returns the raw records without
        // counting them.
        List<CalendarRecordModel> list = new ArrayList<>();
        for (CalendarRecordModel record : getRecordsWithSymptom()) {
            if (DateUtil.periodBetween(start, record.getmCalendar(), PeriodType.days()).getDays() >= 0 && DateUtil.periodBetween(record.getmCalendar(), end, PeriodType.days()).getDays() >= 0) {
                list.add(record);
            }
        }
        return list;
    }


    public SpannableStringBuilder buildHighlightText(String prefix, String number, String suffix, Context context) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(prefix);
        // Only the space-padded number and suffix are coloured; the prefix keeps the builder's
        // default colour.
        SpannableString spanString = new SpannableString(" " + number + " " + suffix);
        spanString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black_b)), 0, spanString.length(), 33);
        builder.append(spanString);
        return builder;
    }
}
