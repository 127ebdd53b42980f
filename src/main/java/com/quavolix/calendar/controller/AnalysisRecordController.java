/*
 * Builds the calendar's analysis cards for the current pending period and posts them, split by
 * read status, on the EventBus. loadAllAnalysisModels runs a background task that reads stored
 * records since the pending period's start day, fills chart-type records with per-day averages
 * over recent periods, flags when a timestamp should show, and splits the list. Chart text is
 * assembled from plugin string resources, with key values wrapped in HTML font markup. A second
 * path, through shouldShow, isEnabled and hasStableCycles, decides visibility from user state, a
 * preference, and the spread of the last six cycle gaps. The instance is a lazily created
 * singleton.
 */
package com.quavolix.calendar.controller;

import android.os.Handler;
import android.os.Looper;

import app.AppContextHolder;
import app.event2.AnalysisRecordPair;

import com.quavolix.calendar.R;
import com.quavolix.calendar.mananger.AnalysisRecordManager;
import com.quavolix.calendar.mananger.PeriodManager;
import com.quavolix.calendar.model.AnalysisChartModel;
import com.quavolix.calendar.model.AnalysisRecordModel;
import com.quavolix.calendar.model.CalendarRecordModel;
import com.quavolix.calendar.model.PeriodModel;
import com.quavolix.calendar.procotol.router.stub.SeeyouRouterToCalendarStub;
import com.quavolix.calendar.util.CalendarHelper;
import com.quavolix.calendar.util.CalendarPrefs;
import com.quavolix.calendar.util.DateUtil;
import com.quavolix.calendar.util.format.DateFormatUtil;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.period.base.controller.SeeyouController;
import com.oblatia.sdk.core.StringUtils;

import org.greenrobot.eventbus.EventBus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

/**
 * @description 日历-显示的图标、文本分析结果的控制层
 */
public class AnalysisRecordController extends SeeyouController {

	public static final String PERIOD_PICKER_PATH = "/period/date/picker";
	public static final String STATISTICS_PERIOD_PICKER_PATH = "/statistics/period/date/picker";
	public static final String BIRTHDAY_PICKER_PATH = "/birthday/date/picker";
	public static final String KNOWLEDGE_PATH = "/period/knowlege";
    public static final String HEIGHT_PICKER_PATH = "/record/height/getPicker";
    public static final String TARGET_WEIGHT_PICKER_PATH = "/record/target/weight/getPicker";

    /**
     * Created once with the application context when the singleton is built; every record read and
     * delete goes through it.
     */
    private AnalysisRecordManager analysisRecordManager = new AnalysisRecordManager(AppContextHolder.getContext());
    /**
     * Compared against a chart record's getValue() to choose between the menalgia average and the
     * period-flow average.
     */
    public static final String TYPE_MENALGIA = "1";
    public static final String TYPE_PERIOD = "2";

    private Handler mainHandler;

    private Calendar calendar;

    /**
     * Splits chart days into two "、"-joined lists: index 0 holds days whose value is at least 4,
     * index 1 holds days with 0 < value <= 2. Values above 2 and below 4 go in neither list. For
     * example, values 4.5, 3, 1.5 and 0 on days 1 to 4 give "1" and "3".
     */
    private String[] splitChartDays(List<AnalysisChartModel> mChartList) {
        String[] str = new String[2];
        StringBuffer higutones = new StringBuffer();
        StringBuffer lowtones = new StringBuffer();
        for (AnalysisChartModel model : mChartList) {
            if (model.getValue() >= 4) {
                higutones.append(model.getDay());
                higutones.append("、");
            }
            if (model.getValue() > 0 && model.getValue() <= 2) {
                lowtones.append(model.getDay());
                lowtones.append("、");
            }
        }
        // Each appended day is followed by a separator, so the last character is dropped when the
        // list is not empty.
        String higtooneresult = higutones.toString();
        if (!StringUtils.isEmpty(higtooneresult)) {
            higtooneresult = higtooneresult.substring(0, higtooneresult.length() - 1);
        }
        String lowtoonresult = lowtones.toString();
        if (!StringUtils.isEmpty(lowtoonresult)) {
            lowtoonresult = lowtoonresult.substring(0, lowtoonresult.length() - 1);
        }
        str[0]=higtooneresult;
        str[1]=lowtoonresult;
        return str;
    }

    /**
     * Creates the main-looper Handler on first use and reuses it afterwards.
     */
    private Handler getMainHandler(){
        if(mainHandler==null){
            mainHandler=new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /**
     * 懒加载
     */
    static class InstanceHolder {
        /**
         * The holder class is initialised, and the instance created, only on the first getInstance
         * call.
         */
        static AnalysisRecordController INSTANCE = new AnalysisRecordController();
    }

    /**
     * 获取单例
     *
     * @return
     */
    public static AnalysisRecordController getInstance() {
        return AnalysisRecordController.InstanceHolder.INSTANCE;
    }

    private AnalysisRecordController() {
    }

    /**
     * 计算所有经期中最长的天数
     *
     * @param periods
     * @return
     */
    private int getMaxPeriodLength(List<PeriodModel> periods) {
        // Returns 0 for null or empty input, so fillChartModels then builds no day rows.
        int maxPeriodLenth = 0;
        if (periods == null || periods.size() == 0) {
            return maxPeriodLenth;
        }
        for (PeriodModel periodModel : periods) {
            // Inclusive length: a period whose end is 4 days after its start counts as 5 days. The
            // calendars are cloned, so the helper gets copies and never the period's own objects.
            int lengths = CalendarHelper.daysBetween((Calendar) periodModel.getStartCalendar().clone(), (Calendar) periodModel.getEndCalendar().clone()) + 1;
            if (lengths > maxPeriodLenth) {
                maxPeriodLenth = lengths;
            }
        }
        // Capped so that a chart never shows more than 7 day columns.
        if (maxPeriodLenth > 7) {
            maxPeriodLenth = 7;
        }
        return maxPeriodLenth;
    }

    /**
     * 求数组中位数
     *
     * @param arr
     * @return
     */
    private int median(int[] arr) {
        // Expects a sorted array; hasStableCycles sorts before calling countOutliers. It returns
        // -1 for null or empty input.
        try {
            if (arr != null && arr.length != 0) {
                if (arr.length % 2 == 0) {// 偶数，取中间两个计算其平均数
                    int mid = arr.length / 2;
                    // Integer division truncates: for 26, 28, 29, 30 the middle pair 28 and 29
                    // gives 28.
                    return (arr[mid] + arr[mid - 1]) / 2;
                } else return arr[arr.length / 2];
            }
            return -1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * 求数组中的异常值的个数（与中位数相差超过3的值）
     *
     * @return
     */
    private int countOutliers(int[] arr) {
        // Counts the values lying more than 3 away from the median. For the sorted gaps 27, 28,
        // 29, 30, 40 the median is 29, so only 40 (above 32) counts, giving 1.
        int outliersCount = 0;
        try {
            if (arr == null || arr.length == 0)
                return outliersCount;
            int median = median(arr);
            for (Integer i : arr) {
                if (i > median + 3 || i < median - 3) {
                    outliersCount++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return outliersCount;
    }

    /**
     * 小痛经评论处理
     *
     * @param mChartList
     * @return
     */
    private String buildMenalgiaContent(List<AnalysisChartModel> mChartList) {
        // Index 0 is the list of days at level 2 or above, and index 1 is the count of days at
        // level 3 or above, as a string.
        String[] days = collectDaysAndCount(mChartList);
        String day = days[0];
        String countstr = days[1];
        StringBuffer buffer = new StringBuffer();
        // Four sentence forms are chosen from plugin strings: day list and positive count, day
        // list only, count only, or neither. The neither case ends with a highlighted fallback
        // phrase and a full stop.
        if (!StringUtils.isEmpty(day) && StringUtils.toInt(countstr) > 0) {
            buffer.append(DynamicLangController.getPluginString(R.string.calendar_AnalysisRecordController_string_1));
            buffer.append(highlight(day));
            buffer.append(DynamicLangController.getPluginString(R.string.calendar_AnalysisRecordController_string_2));
            buffer.append(highlight(countstr));
            buffer.append(DynamicLangController.getPluginString(R.string.calendar_AnalysisRecordController_string_3));
        } else if (!StringUtils.isEmpty(day)) {
            buffer.append(DynamicLangController.getPluginString(R.string.calendar_AnalysisRecordController_string_1));
            buffer.append(highlight(day));
            buffer.append(DynamicLangController.getPluginString(R.string.calendar_AnalysisRecordController_string_4));
        } else if (StringUtils.toInt(countstr) > 0) {
            buffer.append(DynamicLangController.getPluginString(R.string.calendar_AnalysisRecordController_string_5));
            buffer.append(highlight(countstr));
        } else {
            buffer.append(DynamicLangController.getPluginString(R.string.calendar_AnalysisRecordController_string_6));
            buffer.append(highlight(DynamicLangController.getPluginString(R.string.calendar_AnalysisRecordController_string_7)));
            buffer.append("。");
        }
        return buffer.toString();
    }

    /**
     * 计算痛经等级达到2（包括2）的天数 及达到3（包括3）的次数
     *
     * @param mChartList
     * @return
     */
    private String[] collectDaysAndCount(List<AnalysisChartModel> mChartList) {
        // Despite its name, days counts chart entries at level 3 or above, while higutones
        // collects the day numbers at level 2 or above. For values 3, 2 and 1 on days 1 to 3 the
        // result is "1、2" and "1".
        int days = 0;
        StringBuffer higutones = new StringBuffer();
        for (AnalysisChartModel model : mChartList) {
            if (model.getValue() >= 2) {
                higutones.append(model.getDay());
                higutones.append("、");
            }
            if (model.getValue() >= 3) {
                days++;
            }
        }
        String higtooneresult = higutones.toString();
        if (!StringUtils.isEmpty(higtooneresult)) {
            higtooneresult = higtooneresult.substring(0, higtooneresult.length() - 1);
        }
        String[] str = new String[2];
        str[0] = higtooneresult;
        str[1] = (int) days+"";
        return str;
    }

    private int getUserAge() {
        // The birthday comes from the router stub; an empty value leads straight to -1.
        String birtday = ProtocolInterpreter.getDefault().create(SeeyouRouterToCalendarStub.class).getUserBirthdayTime();// 获取生日时间
        if (!StringUtils.isEmpty(birtday)) {
            try {
                Calendar bir = (Calendar) Calendar.getInstance().clone();
                // Parsed as yyyy-MM-dd. A parse failure is caught below and also yields -1.
                bir.setTimeInMillis(DateFormatUtil.getFormatter().parse("yyyy-MM-dd", birtday).getTime());
                Calendar now = Calendar.getInstance();
                // A birthday later than now yields -1 rather than a negative age.
                if (now.before(bir)) {
                    return -1;
                }
                int yearNow = now.get(Calendar.YEAR);
                int monthNow = now.get(Calendar.MONTH);
                int dayOfNow = now.get(Calendar.DAY_OF_MONTH);
                int yearBir = bir.get(Calendar.YEAR);
                int monthBir = bir.get(Calendar.MONTH);
                int dayOfBir = bir.get(Calendar.DAY_OF_MONTH);
                int age = yearNow - yearBir;
                // Subtracts a year when this year's birthday has not yet come. If the years differ
                // by 24 but the birth month or day is still ahead of today, the age is 23.
                if (monthNow < monthBir || (monthNow == monthBir && dayOfNow < dayOfBir)) {
                    age--;
                }
                return age;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    /**
     * 装配AnalysisRecordModel的图表模型chartmodels
     *
     * @param records
     */
    private void fillChartModels(List<AnalysisRecordModel> records) {
        // For each chart-type record, builds one AnalysisChartModel per period day, averaged
        // across the recent periods. Records whose averages are all zero are removed from the
        // caller's list. Other record types are left as they are.
        if (records == null || records.size() == 0) {
            return;
        }
        // An explicit iterator is used so that records can be removed during the loop without a
        // ConcurrentModificationException.
        Iterator<AnalysisRecordModel> iterator = records.iterator();
        while (iterator.hasNext()) {
            AnalysisRecordModel record = iterator.next();
            if (record != null && record.getType() == AnalysisRecordModel.CHART_TYPE) {
                // Recent periods are fetched again for each chart record, and their longest
                // inclusive length (at most 7) sets how many day rows are built.
                List<PeriodModel> periods = CalendarDataProvider.getInstance().getCurrentPeriodManager().getRecentPeriods();
                int maxPeriodLength = getMaxPeriodLength(periods);
                List<AnalysisChartModel> chartModels = new ArrayList<>();
                for (int periodindex = 0; periodindex < maxPeriodLength; periodindex++) {//行列为经期天数
                    int count = 0;
                    int totalvalue = 0;

                    //----------------天换成行开始----------------------
                    for (PeriodModel periodModel : periods) {
                        // The date is the start of the period plus periodindex days. Cloning keeps
                        // the period's start calendar unchanged across iterations.
                        Calendar date = (Calendar) periodModel.getStartCalendar().clone();
                        date.add(Calendar.DAY_OF_YEAR, periodindex);
                        int days2 = CalendarHelper.daysBetween(date, (Calendar) periodModel.getEndCalendar().clone());
                        // A negative day count means this period is shorter than periodindex + 1
                        // days, so it adds nothing to this day row.
                        if (days2 >= 0) {
                            CalendarRecordModel calendarRecordModel = CalendarDataProvider.getInstance().getCurrentRecordManager().getOrCreateRecord(date);
                            // For the menalgia type, only days marked with dysmenorrhea count, and
                            // their menalgia level is summed. The continue skips the period-type
                            // check.
                            if (TYPE_MENALGIA.equals(record.getValue())) {
                                if (calendarRecordModel.hasDysmenorrhea()) {
                                    count = count + 1;
                                    totalvalue = totalvalue + calendarRecordModel.getMenalgia();
                                }
                                continue;
                            }
                            if (TYPE_PERIOD.equals(record.getValue())) {
                                if (calendarRecordModel.hasPeriod()) {
                                    count = count + 1;
                                    // For the period type, the flow level is stored one higher. A
                                    // day with getmPeriod() of 0 therefore still adds 1 and counts
                                    // as recorded.
                                    totalvalue = totalvalue + calendarRecordModel.getmPeriod() + 1;
                                }
                            }
                        }
                    }
                    //----------------天换成行结束----------------------
                    AnalysisChartModel chartModel = new AnalysisChartModel();
                    chartModel.setChartType(record.getValue());
                    chartModel.setDay(periodindex + 1);
                    float average = 0;
                    if (count > 0) {
                        // The average is taken over the periods that actually recorded that day.
                        // Two periods with menalgia 2 and 3 on day 2 give 2.5, and no records give
                        // 0.
                        average = totalvalue / (float) (count);
                    }
                    // Recorded type is 1 only when the average is positive. The default value
                    // keeps an empty day drawable at a fixed height.
                    chartModel.setRecordedType(average > 0 ? 1 : 0);
                    chartModel.setValue(average);
                    chartModel.setDefaultValue(defaultValue(average, record.getValue()));
                    chartModels.add(chartModel);
                }
                float sumValues = sumValues(chartModels);
                // A zero sum means no period had any qualifying record, so the whole card is
                // dropped from the list.
                if (sumValues == 0) {
                    iterator.remove();
                    continue;
                }
                record.setChartModels(chartModels);
                // Text is built only for the two known types. A chart record with any other value
                // keeps its chart models but gets no content.
                if (TYPE_MENALGIA.equals(record.getValue())) {
                    String content = buildMenalgiaContent(chartModels);
                    record.setContent(content);
                } else if (TYPE_PERIOD.equals(record.getValue())) {
                    String content = buildPeriodContent(chartModels);
                    record.setContent(content);

                }
            }

        }

    }

    /**
     * 已读的和未读的分开
     *
     * @param analysisRecordModels
     */
    private void partitionByReadStatus(List<AnalysisRecordModel> analysisRecordModels, List<AnalysisRecordModel> readList, List<AnalysisRecordModel> unReadList) {
        // Unread records go to unReadList; every other read status goes to readList. In
        // loadAllAnalysisModels the readList argument is the list posted first.
        if (analysisRecordModels == null || analysisRecordModels.size() == 0) {
            return;
        }
        for (AnalysisRecordModel model : analysisRecordModels) {
            if (model.getReadStatus() == AnalysisRecordModel.UN_READ) {
                unReadList.add(model);
                continue;
            }
            readList.add(model);
        }
    }

    /**
     * 加载所有经期分析记录
     */
    public void loadAllAnalysisModels() {
        // Runs through submitLocalTask. The event is posted even when there is no pending period,
        // in which case both lists are empty.
        submitLocalTask("load_all_analysis_model", new Runnable() {
            @Override
            public void run() {
                PeriodModel periodModel = CalendarDataProvider.getInstance().getCurrentPeriodManager().getPendingPeriod();
                ArrayList<AnalysisRecordModel> allAnalysisModelList = new ArrayList<>();
                ArrayList<AnalysisRecordModel> unReadList = new ArrayList<>();
                if (periodModel != null) {
                    Calendar startCal = periodModel.getStartCalendar();
                    // Normalised to the start of the day, so records stored earlier on the
                    // period's first day are included.
                    startCal = DateUtil.startOfDay(startCal);
                    long startTime = startCal.getTimeInMillis();
                    List<AnalysisRecordModel> records = AnalysisRecordController.this.getCalendarRecords(startTime);
                    AnalysisRecordController.this.fillChartModels(records);//构建图表数据模型
                    AnalysisRecordController.this.setShowTimes(records);
                    // Order matters: chart filling may remove records, and show times are computed
                    // on the remaining sequence before it is split.
                    AnalysisRecordController.this.partitionByReadStatus(records, allAnalysisModelList, unReadList);
                }
                EventBus.getDefault().post(new AnalysisRecordPair(allAnalysisModelList, unReadList));

            }
        });
    }

    /**
     * 设置showTime
     */
    private void setShowTimes(List<AnalysisRecordModel> records) {
        // Each record from the second onward gets showTime set from DateUtil.isOverTwoHours on its
        // own time and the previous record's time. The first record's flag is never set here.
        if (records == null || records.size() == 0) return;
        AnalysisRecordModel current;
        AnalysisRecordModel last;
        for (int i = 0; i < records.size(); i++) {
            current = null;
            last = null;
            if (i > 0) {
                current = records.get(i);
                last = records.get(i - 1);
            }
            if (current != null && last != null) {
                current.setShowTime(DateUtil.isOverTwoHours(last.getTime(), current.getTime()));
            }
        }
    }

    /**
     * @param calendarRecordModel 为空或 calendar 在其日期之后时返回 true
     * @return
     */
    private boolean isDateAfterRecord(Calendar calendar, CalendarRecordModel calendarRecordModel) {
        // True when the record is null or when the day count from the record's date to calendar is
        // positive.
        if (calendarRecordModel == null) {
            return true;
        } else {
            // The record's calendar is cloned so that the helper gets a copy.
            return CalendarHelper.daysBetween((Calendar) calendarRecordModel.getCalendar().clone(), calendar) > 0;
        }
    }

    /**
     * 快速排序
     *
     * @param str
     * @param startIndex
     * @param endIndex
     */
    public static void quickSort(int str[], int startIndex, int endIndex) {
        // Sorts the array in place in ascending order between the inclusive indexes. Ranges with
        // fewer than two elements return at once.
        if (startIndex >= endIndex)
            return;
        try {
            // The right pointer moves first, so when the pointers meet, left rests on a value no
            // greater than the pivot, which can be swapped into the start slot.
            int pivot = str[startIndex];//哨兵默认先放在最左边，所以必须先进行向前遍历
            int left = startIndex;
            int right = endIndex;
            while (left < right) {
                while (str[right] >= pivot && left < right) {//向前遍历，找到比pivot小的值为止
                    right--;
                }
                while (str[left] <= pivot && left < right) {//向后遍历，找到比pivot大的值为止
                    left++;
                }
                if (left < right) {
                    int temp = str[left];
                    str[left] = str[right];//交换left和right的值
                    str[right] = temp;
                }

            }
            // The value where the pointers met moves to the start slot, and the pivot takes its
            // final sorted position.
            str[startIndex] = str[left];//当left==right时，替换当前未处理的边界值为pivot
            str[left] = pivot;//将pivot放到中间left位置
            // Recurses on each side of the pivot, excluding the pivot itself.
            quickSort(str, startIndex, left - 1);
            quickSort(str, left + 1, endIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 相减
     *
     * @param v1
     * @param v2
     * @return v1-v2
     */
    private Double subtractPrecise(double v1, double v2) {
        // Going through Double.toString and BigDecimal keeps decimal digits exact, so 0.3 minus
        // 0.1 gives 0.2 rather than 0.19999999999999998.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.subtract(b2).doubleValue();
    }

    private static String toUnicodeEscape(String string) {
        char[] chars = string.toCharArray();
        String result = "";
        for (int i = 0; i < chars.length; i++) {
            result += "\\u" + Integer.toString(chars[i], 16);
        }
        return result;
    }

    /**
     * Adds up all chart values, returning 0 for null or empty input. fillChartModels uses a zero
     * sum to drop a card.
     */
    private float sumValues(List<AnalysisChartModel> chartModels) {
        if (chartModels == null || chartModels.size() == 0) {
            return 0;
        }
        float result = 0;
        for (AnalysisChartModel model : chartModels) {
            result += model.getValue();
        }
        return result;
    }

    /**
     * Wraps the text in a font tag coloured from the current skin's black_at colour and makes it
     * bold, as HTML markup inside the content string.
     */
    private String highlight(String material) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("<font color='");
        stringBuffer.append(SkinManager2.getInstance().getColor(R.color.black_at));
        stringBuffer.append("'>");
        stringBuffer.append("<b>");
        stringBuffer.append(material);
        stringBuffer.append("</b>");
        stringBuffer.append("</font>");
        return stringBuffer.toString();
    }

    /**
     * Like highlight but uses the skin's red_bt colour and no bold tag.
     */
    private String redHighlight(String material) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("<font color='");
        stringBuffer.append(SkinManager2.getInstance().getColor(R.color.red_bt));
        stringBuffer.append("'>");
        stringBuffer.append(material);
        stringBuffer.append("</font>");
        return stringBuffer.toString();
    }

    /**
     * A recorded average is kept. An empty day falls back to 1 for menalgia and 3 for any other
     * type.
     */
    private float defaultValue(float value, String type) {
        if (value > 0) {
            return value;
        }
        return TYPE_MENALGIA.equals(type) ? 1 : 3;
    }

    private String buildPeriodContent(List<AnalysisChartModel> mChartList) {
        // Index 0 holds the high-flow days (value 4 or more), and index 1 the low-flow days (above
        // 0, up to 2).
        String[] days = splitChartDays(mChartList);
        String high = days[0];
        String low = days[1];
        StringBuffer stringBuffer = new StringBuffer();
        // Chooses among four sentence forms: both lists, high only, low only, or neither. The
        // low-only form reuses the same opening and closing strings as the both form.
        if (!StringUtils.isEmpty(high) && !StringUtils.isEmpty(low)) {
            stringBuffer.append(DynamicLangController.getPluginString(R.string.calendar_AnalysisRecordController_string_8));
            stringBuffer.append(highlight(days[0]));
            stringBuffer.append(DynamicLangController.getPluginString(R.string.calendar_AnalysisRecordController_string_9));
            stringBuffer.append(highlight(days[1]));
            stringBuffer.append(DynamicLangController.getPluginString(R.string.calendar_AnalysisRecordController_string_10));
        } else if (!StringUtils.isEmpty(high)) {
            stringBuffer.append(DynamicLangController.getPluginString(R.string.calendar_AnalysisRecordController_string_8));
            stringBuffer.append(highlight(days[0]));
            stringBuffer.append(DynamicLangController.getPluginString(R.string.calendar_AnalysisRecordController_string_11));
        } else if (!StringUtils.isEmpty(low)) {
            stringBuffer.append(DynamicLangController.getPluginString(R.string.calendar_AnalysisRecordController_string_8));
            stringBuffer.append(highlight(days[1]));
            stringBuffer.append(DynamicLangController.getPluginString(R.string.calendar_AnalysisRecordController_string_10));
        } else {
            stringBuffer.append(DynamicLangController.getPluginString(R.string.calendar_AnalysisRecordController_string_12));
            stringBuffer.append(highlight(DynamicLangController.getPluginString(R.string.calendar_AnalysisRecordController_string_13)));
            stringBuffer.append("。");
        }
        return stringBuffer.toString();
    }

    /**
     * 此功能是否可用
     *
     * @return 返回 false 表示不可用，不会启动此功能
     */
    public boolean isAvailable() {
        // Always true here, so isEnabled never stops at this check.
        return true;
    }

    /**
     * The threshold hasStableCycles compares its outlier count against.
     */
    public int getMinCycleCount() {
        return 3;
    }

    /**
     * 根据开关状态和经期数据判断是否显示
     *
     * @return
     */
    public boolean shouldShow() {
        // A disabled feature hides the card before the preference or cycle data is checked.
        if (!isEnabled()) {
            return false;
        }
        // When the preference says no cycle check is needed, the card shows without looking at
        // cycle gaps.
        if (!CalendarPrefs.getInstance().needsCycleCheck()) {
            return true;
        }
        boolean show = hasStableCycles();
        return show ? true : false;
    }

    /**
     * 最近6次经期的间隔天数中，异常值个数是否达到 getMinCycleCount()
     *
     * @return
     */
    public boolean hasStableCycles() {
        // Needs at least 6 periods, and only the first 6 in the manager's order are used.
        PeriodManager manager = CalendarDataProvider.getInstance().getCurrentPeriodManager();
        List<PeriodModel> periodLasts = manager.getPeriods(false);
        if (periodLasts == null || periodLasts.size() == 0) {
            return false;
        }
        if (periodLasts.size() < 6) {
            return false;
        }

        List<PeriodModel> sixMonthPeriod = periodLasts.subList(0, 6);
        PeriodModel last = null;
        // Five gaps for six periods: days[k] holds the day count from period k+1's start to period
        // k's start.
        int[] days = new int[sixMonthPeriod.size() - 1];
        for (int i = sixMonthPeriod.size() - 1; i >= 0; i--) {
            PeriodModel lastxx = sixMonthPeriod.get(i);
            int ii = i - 1;
            if (ii >= 0) {
                last = sixMonthPeriod.get(i - 1);
            } else {
                last = null;
            }
            if (last != null) {
                days[ii] = CalendarHelper.daysBetween(lastxx.getStartCalendar(), last.getStartCalendar());
            }
        }
        // Sorted first, because median reads the middle positions and assumes ascending order.
        quickSort(days, 0, days.length - 1);
        // Returns true when at least 3 of the 5 gaps lie more than 3 days from the median gap.
        int outLierSize = countOutliers(days);
        return outLierSize >= getMinCycleCount();
    }


    /**
     * 分析对应按钮的功能是否开启
     *
     * @return
     */
    public boolean isEnabled() {
        // All four conditions must hold: the feature is available, the period manager has data,
        // isVirtualUser returns true, and no birthday is stored.
        if (!isAvailable()) {
            return false;
        }
        boolean hasCycleData = CalendarDataProvider.getInstance().getCurrentPeriodManager().hasData();
        boolean isLogin = UserInfoHelper.getInstance().isVirtualUser(AppContextHolder.getContext());
        String birthDay = ProtocolInterpreter.getDefault().create(SeeyouRouterToCalendarStub.class).getUserBirthdayTime();// 生日
        boolean noBirthDay = StringUtils.isEmpty(birthDay);
        return isLogin && hasCycleData && noBirthDay;
    }


    /**
     * Submits a background task that deletes the given record through the manager.
     */
    public void updateAnalysisRecord(AnalysisRecordModel record) {
        submitLocalTask("updateAnalysisRecordModel", new Runnable() {
            @Override
            public void run() {
                analysisRecordManager.deleteRecord(record);
            }
        });
    }

    /**
     * Delegates to the manager's getReadRecords with the given time.
     */
    public List<AnalysisRecordModel> getPeriodRecords(long endDaysTimeMillis) {
        return analysisRecordManager.getReadRecords(endDaysTimeMillis);
    }

    /**
     * Delegates to the manager's getRecordsSince; loadAllAnalysisModels passes the pending
     * period's start-of-day millis.
     */
    public List<AnalysisRecordModel> getCalendarRecords(long startDaysTimeMillis) {
        return analysisRecordManager.getRecordsSince(startDaysTimeMillis);
    }

    /**
     * Delegates to the manager's getUnreadRecords with the given time.
     */
    public List<AnalysisRecordModel> getNoteRecords(long startDaysTimeMillis) {
        return analysisRecordManager.getUnreadRecords(startDaysTimeMillis);

    }


}
