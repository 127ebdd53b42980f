/*
 * Turns the current record manager's weight records and the user's height into data for weight
 * screens. It builds a sectioned list of records, two 60-day chart series, text for weight change
 * and ideal gain, BMI categories and labels, and a four-slot status summary. The config provider's
 * user height is divided by 100 and cached in heightMeters, and every BMI is weight divided by
 * that value squared. When the cycle manager's isModeOne() is true, most methods split records at
 * the pregnancy start date into earlier and later groups. buildWeightStatus sets currentRecord and
 * nextRecord, and getCurrentBmiText reads currentRecord, so the status call must come first.
 * One-decimal DecimalFormat instances come from AspectJFix, using join points built once in the
 * static initializer.
 */
package com.oblatia.tools.dratevioWeight.chart;

import android.content.Context;
import android.text.TextUtils;

import app.AppContextHolder;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.calendar.activity.weight.pregnancyweight.PregnancyWeightController;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.controller.CalendarProviderController;
import com.quavolix.calendar.mananger.CalendarBaseManager;
import com.quavolix.calendar.mananger.CalendarRecordManager;
import com.quavolix.calendar.mananger.PregnancyManager;
import com.quavolix.calendar.model.AnalysisWeightModel;
import com.quavolix.calendar.model.CalendarRecordModel;
import com.quavolix.calendar.model.PregnancyModel;
import com.quavolix.calendar.model.RCVDataModel;
import com.quavolix.calendar.model.WeightAnalysisModel;
import com.quavolix.calendar.model.WeightRecordModel;
import com.quavolix.calendar.util.BmiUtil;
import com.quavolix.calendar.util.CalendarHelper;
import com.quavolix.calendar.util.CalendarListSorter;
import com.quavolix.calendar.util.DateUtil;
import com.quavolix.calendar.util.SwitchConfig;
import com.quavolix.calendar.util.format.DateFormatUtil;
import com.oblatia.app.common.util.CalendarUtil;
import com.oblatia.app.common.util.UiDateHelper;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.quavolix.intl.UnitTextFormatter;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.tools.dratevioWeight.R;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 体重记录、BMI分析及体重图表数据
 */
public class WeightChartManager extends CalendarBaseManager {
    private static final String LOG_TAG = "WeightManagerCalendar";
    /**
     * Static join point parts for DecimalFormat(String) constructor calls. initJoinPoints assigns
     * them when the class loads, and they are passed to Factory.makeJP before each DecimalFormat
     * is requested from AspectJFix.
     */
    private static JoinPoint.StaticPart analysisFormatPoint;
    private static JoinPoint.StaticPart pregnancyFormatPoint;
    private static JoinPoint.StaticPart bmiFormatPoint;
    private static JoinPoint.StaticPart chartFormatPoint;
    /**
     * Taken from CalendarController2.getInstance() in the constructor. Height, cycle mode and
     * pregnancy start are all read through it.
     */
    private CalendarController2 recordController;
    /**
     * Current record manager of recordController. It is assigned only when the controller is
     * non-null, and it supplies the raw records that loadWeightRecords and buildWeightAnalysis
     * read.
     */
    private CalendarRecordManager recordManager;
    /**
     * List most recently built by loadWeightRecords. Each call replaces it, and clearCache sets it
     * to null.
     */
    private List<WeightRecordModel> weightRecords;
    /**
     * First record that buildWeightStatus finds before the pregnancy start. It stays null until
     * that method runs in isModeOne() mode, and getCurrentBmiText reads it.
     */
    private WeightRecordModel currentRecord;
    /**
     * First record that buildWeightStatus finds on or after the pregnancy start, or null if there
     * is none.
     */
    private WeightRecordModel nextRecord;
    /**
     * Result array of the last buildWeightStatus call. It is the same array object that call
     * returns; clearCache drops it.
     */
    private Object[] cachedStatus;
    /**
     * User height in metres, for example 160 divided by 100 gives 1.6. Zero means no height is
     * set, and every BMI method returns 0, "身高未知" or zeros in that case.
     */
    private float heightMeters;
    private Context context;

    /**
     * The context is stored for later use. reloadHeight runs last so heightMeters is filled before
     * any BMI method is called.
     */
    public WeightChartManager(Context context) {
        super(context);
        this.context = context;
        recordController = CalendarController2.getInstance();
        if (recordController != null)
            recordManager = recordController.getCurrentRecordManager();
        reloadHeight();
    }

    /**
     * Compares whole days, inclusive at both ends. Each calendar is cloned and cut to midnight, so
     * the time of day does not matter and the callers' calendars are left unchanged. For example,
     * start at 08:00 on day 1 and check at 23:00 on day 1 gives true. Any null argument gives
     * false.
     */
    private boolean isDateInRange(Calendar startCal, Calendar endCal, Calendar checkCal) {
        if (startCal == null || endCal == null || checkCal == null)
            return false;
        Calendar start = (Calendar) startCal.clone();
        Calendar end = (Calendar) endCal.clone();
        Calendar check = (Calendar) checkCal.clone();
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        end.set(Calendar.HOUR_OF_DAY, 0);
        end.set(Calendar.MINUTE, 0);
        end.set(Calendar.SECOND, 0);
        end.set(Calendar.MILLISECOND, 0);
        check.set(Calendar.HOUR_OF_DAY, 0);
        check.set(Calendar.MINUTE, 0);
        check.set(Calendar.SECOND, 0);
        check.set(Calendar.MILLISECOND, 0);
        long checkValue = check.getTimeInMillis();
        return (checkValue >= start.getTimeInMillis() && checkValue <= end.getTimeInMillis());
    }

    /**
     * 按日期排序，isASC为false时日期新的在前
     */
    private List<CalendarRecordModel> sortRecordsByDate(List<CalendarRecordModel> records, final boolean isASC) {
        // Sorts the passed list in place and returns the same list. With isASC false, rhs is
        // compared to lhs, so the newest date comes first.
        Collections.sort(records, new Comparator<CalendarRecordModel>() {
            @Override
            public int compare(CalendarRecordModel lhs, CalendarRecordModel rhs) {
                if (isASC) {
                    return lhs.getmCalendar().getTime().compareTo(rhs.getmCalendar().getTime());
                } else {
                    return rhs.getmCalendar().getTime().compareTo(lhs.getmCalendar().getTime());
                }
            }
        });
        return records;
    }

    /**
     * Returns the suggested gain in kg: heightSq × (6.65 + 0.88 × BMI) − weight. Example with 1.6
     * m and 55 kg: BMI 21.48, 0.88 × 21.48 = 18.91, plus 6.65 gives 25.56, times 2.56 gives 65.42,
     * minus 55 gives about 10.42 kg. buildWeightAnalysis then clamps this by BMI band.
     */
    private double calcBmiWeightDelta(double weight) {
        double heightSq = getHeightMeters() * getHeightMeters();
        return heightSq * ((6.65F + weight / heightSq * 0.88F)) - weight;
    }

    /**
     * Builds each BigDecimal from Double.toString, so the subtraction works on the decimal text
     * shown to the user. For example, 60.3 − 58.1 gives exactly 2.2 instead of a binary
     * floating-point remainder.
     */
    private Double subtractPrecise(double minuend, double subtrahend) {
        BigDecimal min = new BigDecimal(Double.toString(minuend));
        BigDecimal sub = new BigDecimal(Double.toString(subtrahend));
        return min.subtract(sub).doubleValue();
    }

    /**
     * Formats as month and day with Chinese suffixes, for example 3月5日 for March 5. It returns
     * null for a null calendar and "" if formatting throws; the result follows "比" ("compared
     * with") in buildWeightAnalysis.
     */
    private String formatMonthDay(Calendar calendar) {
        if (calendar == null)
            return null;
        String dateStr;
        SimpleDateFormat sdf;
        try {
            sdf = new SimpleDateFormat("M月d日");
            dateStr = sdf.format(calendar.getTime());
        } catch (Exception e) {
            e.printStackTrace();
            dateStr = "";
        }
        return dateStr;
    }

    /**
     * 移除有问题的数据(重复、数据非法)
     */
    private List<WeightRecordModel> removeDirtyAndRepeatRecords(List<WeightRecordModel> weightModes) {
        // Works in place on the passed list and returns it. "Today" is the time of the call.
        Calendar todayDate = Calendar.getInstance();
        Set<Long> set = new HashSet<>();
        List<WeightRecordModel> dirtyDatas = new LinkedList<>();
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        for (WeightRecordModel weightRecordModel : weightModes) {
            Calendar calendar = weightRecordModel.mStartCalendar;
            long timeInMillis = calendar.getTimeInMillis();
            // A record is dropped as dirty when DateUtil.daysBetween(today, record date) is
            // positive. It is skipped before the duplicate check, so its timestamp never enters
            // the set.
            if (DateUtil.daysBetween(todayDate, calendar) > 0) {
                Logger2.error(LOG_TAG, "correctPregnancyWeightList：dirty weight record：" + df.format(calendar.getTime()));
                dirtyDatas.add(weightRecordModel);
                continue;
            }
            // Duplicates are matched by exact millisecond timestamp. The first record seen at a
            // given instant is kept and any later one is dropped.
            if (set.contains(timeInMillis)) {
                Logger2.error(LOG_TAG, "correctPregnancyWeightList：repeat weight record" + df.format(calendar.getTime()));
                dirtyDatas.add(weightRecordModel);
            } else {
                set.add(timeInMillis);
            }
        }
        weightModes.removeAll(dirtyDatas);
        return weightModes;
    }

    /**
     * Thins out neighbouring marker rows. viewType 2 is a title row and 1 is an end marker, as set
     * in buildWeightRecordList. When an item and the next item share one of these types, the
     * earlier item is removed. Any exception is printed and the list is returned as it stands.
     */
    private List<WeightRecordModel> removeRedundantRecords(List<WeightRecordModel> mydataList) {
        int i = 0;
        try {
            while (i < mydataList.size()) {
                WeightRecordModel model = mydataList.get(i++);
                boolean isRemove = false;
                // i has already been advanced past model, so mydataList.get(i) is the following
                // item. This guard skips the last item, which has no follower.
                if (i <= mydataList.size() - 1) {
                    int type = mydataList.get(i).viewType;
                    if (type == 2 && type == model.viewType) {
                        isRemove = true;
                    } else if (type == 1 && type == model.viewType) {
                        isRemove = true;
                    }
                    if (isRemove) {
                        mydataList.remove(model);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mydataList;
    }

    /**
     * Maps getBmiCategory to a short label: 0 to "-", 1 standard (标准), 2 underweight (偏瘦), 3
     * overweight (偏胖), 4 obese (肥胖). An empty weight gives "". Float.parseFloat throws for
     * non-numeric text, and the error goes to the caller.
     */
    private String getBmiLabel(String weight) {
        if (StringUtils.isEmpty(weight))
            return "";
        String bmi = "";
        int type = getBmiCategory(Float.parseFloat(weight));
        switch (type) {
            case 0:
                bmi = "-";
                break;
            case 1:
                bmi = "标准";
                break;
            case 2:
                bmi = "偏瘦";
                break;
            case 3:
                bmi = "偏胖";
                break;
            case 4:
                bmi = "肥胖";
                break;
            default:
                break;
        }
        return bmi;
    }

    /**
     * True only when the cached or reloaded height in metres is positive.
     */
    public boolean hasUserHeight() {
        return getHeightMeters() > 0;
    }

    /**
     * Rebuilds the list through loadWeightRecords on every call. Only records with a parsable
     * weight above 0 count.
     */
    public boolean isRecordListEmpty() {
        return loadWeightRecords().size() == 0;
    }

    /**
     * Reads the height again unconditionally and clears both caches. Anything built from the old
     * height is rebuilt on next use.
     */
    public void reloadHeight() {
        heightMeters = recordController.getConfigProvider().getUserHeight() / 100f;
        clearCache();
    }

    private float getHeightMeters() {
        // Reads the height again when none is cached yet. It also reads it on every call unless
        // SwitchConfig.isDisableBmiResetUserHeight() is true, so by default a height change in the
        // config takes effect at once.
        if (heightMeters == 0 || !SwitchConfig.isDisableBmiResetUserHeight()) {
            heightMeters = recordController.getConfigProvider().getUserHeight() / 100f;
        }
        return heightMeters;
    }

    /**
     * Used only when isModeOne() is true; otherwise it returns 0. It walks loadWeightRecords in
     * list order and stops at the first record whose signed day difference from the pregnancy
     * start is negative. It returns 1 when no record came before that stop, −1 when no such record
     * exists, and 0 when both groups are present.
     */
    public int getWeightTrend() {
        if (recordController.getCycleManager().isModeOne()) {
            Calendar pregnancyStartCal = recordController.getCurrentPregnancyManager().getPregnancyStartCalendar();
            List<WeightRecordModel> list = loadWeightRecords();
            int currentPosition = -1;
            int firstPregnancyRecordPosition = -1;
            for (int i = 0; i < list.size(); i++) {
                WeightRecordModel bean = list.get(i);
                if (CalendarHelper.daysBetweenSigned(pregnancyStartCal, bean.mStartCalendar) < 0) {//孕前记录位置
                    currentPosition = i;
                    break;
                }
                // Set only for records met before the loop breaks. If the very first record
                // already lies before the start, this stays −1 and the method returns 1.
                if (firstPregnancyRecordPosition == -1)//孕期第一条记录位置
                    firstPregnancyRecordPosition = i;
            }
            if (firstPregnancyRecordPosition == -1) {//没有孕期记录
                return 1;
            }
            if (currentPosition == -1) {//没有孕前记录
                return -1;
            }
            return 0;
        }
        //孕前返回0
        return 0;
    }

    /**
     * Called by reloadHeight, so a height change also drops the cached list and status.
     */
    public void clearCache() {
        weightRecords = null;
        cachedStatus = null;
    }

    /**
     * Builds rows for a sectioned list. viewType 0 is a weight row, 2 a title ("孕期记录" pregnancy
     * records, "孕前记录" pre-pregnancy records), and 1 an end marker after a pregnancy block. Each
     * pregnancy is handled in turn. Records inside its date range become pregnancy rows with a
     * week number, and other records become pre-pregnancy rows. Matched records are removed from
     * records, so later pregnancies only see the rest.
     */
    public List<WeightRecordModel> buildWeightRecordList() {
        List<WeightRecordModel> mydataList = new ArrayList<>();
        List<CalendarRecordModel> removeRecords = new ArrayList<CalendarRecordModel>();
        List<WeightRecordModel> removeRecords2 = new ArrayList<WeightRecordModel>();
        PregnancyManager pregnancyManager = CalendarController2.getInstance().getCurrentPregnancyManager();
        ArrayList<PregnancyModel> pregnancies = pregnancyManager.getPregnancies();
        boolean isPregnant = CalendarController2.getInstance().getCycleManager().isModeOne();

        // The provider's records are walked in the order given. With no pregnancies, every record
        // becomes a plain pre-pregnancy row and no titles are added.
        List<CalendarRecordModel> records = CalendarProviderController.getInstance().getRecords();
        if (records != null && !records.isEmpty()) {
            if (pregnancies != null && !pregnancies.isEmpty()) {
                //遍历所有历史怀孕周期,取怀孕周期的时间段内的记录加入到mydataList中
                for (int i = 0; i < pregnancies.size(); i++) {
                    PregnancyModel pregnancy = pregnancies.get(i);
                    Calendar start = pregnancy.getCalendarStart();
                    Calendar end = pregnancy.getCalendarEnd();
                    // A pregnancy with no end date is treated as ending on the date from
                    // getCalendarYuchan, so the range check still has an end.
                    if (end == null) {
                        end = pregnancy.getCalendarYuchan();
                    }
                    boolean isNeedIncreasePregnancyRecordTitle = false;
                    boolean isNeedIncrease = false;
                    for (int k = 0; k < records.size(); k++) {
                        CalendarRecordModel record = records.get(k);
                        Calendar start2 = record.getCalendar();
                        boolean isSameDay = CalendarHelper.isSameDay(end, start2);
                        // A record counts for this pregnancy when its day falls in [start, end].
                        // One case is left out: when isModeOne() is true and the pregnancy's
                        // isBabyOut() is set, a record on the end day itself falls through and is
                        // handled as a pre-pregnancy row.
                        if (isDateInRange(start, end, start2) && !(isPregnant && isSameDay && pregnancy.isBabyOut())) {
                            // Adds the pregnancy title once per pregnancy pass, and only when rows
                            // already exist and the last one is not a pregnancy row. A list that
                            // starts with pregnancy rows therefore gets no leading title.
                            if (!isNeedIncreasePregnancyRecordTitle && mydataList.size() > 0 && !mydataList.get(mydataList.size() - 1).isHuaiyun) {
                                isNeedIncreasePregnancyRecordTitle = true;
                                WeightRecordModel item = new WeightRecordModel();
                                item.viewType = 2;
                                item.title = "孕期记录";
                                mydataList.add(item);
                            }
                            // From the second pregnancy on, earlier rows on the same day as this
                            // record are collected. They are removed after the pass, so a day
                            // keeps only its row from the later pregnancy.
                            if (i > 0 && mydataList.size() > 1) {
                                for (int j = 0; j < mydataList.size(); j++) {
                                    WeightRecordModel naviItem = mydataList.get(j);
                                    // 日期相同的已有记录移除
                                    if (CalendarHelper.isSameDay((Calendar) record.getmCalendar().clone(), naviItem.mStartCalendar)) {
                                        removeRecords2.add(naviItem);
                                    }
                                }
                            }
                            // mDuration holds the weight string. Its BMI label and value are
                            // derived from it at once, using the current height.
                            WeightRecordModel naviItem = new WeightRecordModel();
                            naviItem.mStartCalendar = (Calendar) record.getmCalendar().clone();
                            naviItem.mDuration = record.getmWeight();
                            naviItem.mBMI = getBmiLabel(naviItem.mDuration);
                            naviItem.BmiValue = parseBmiValue(naviItem.mDuration);
                            naviItem.viewType = 0;
                            naviItem.isHuaiyun = true;
                            //孕周
                            int yunzhou = pregnancyManager.getPregnancyWeek(naviItem.mStartCalendar, start);
                            // Week number within this pregnancy, counted from its own start rather
                            // than the current pregnancy's start.
                            naviItem.yunzhou = yunzhou;
                            mydataList.add(naviItem);

                            // The end marker is added only when the pregnancy record is the last
                            // of records. Otherwise the marker comes from the block below, when a
                            // non-pregnancy record follows.
                            if (k == records.size() - 1) {// 最后一条记录后加结束项
                                WeightRecordModel item = new WeightRecordModel();
                                item.viewType = 1;
                                mydataList.add(item);
                            }
                            // Resets the flag that a pre-pregnancy title was just added. The next
                            // non-pregnancy record in this pass may then open a new pre-pregnancy
                            // section.
                            isNeedIncrease = false;
                            // Marks the record as used, so records.removeAll below hides it from
                            // later pregnancies.
                            removeRecords.add(record);
                            continue;
                        }
                        // From the second pregnancy on, a non-pregnancy record may repeat a day
                        // already listed. When CalendarHelper.isDayBefore(end, existing date)
                        // holds, the existing row is removed. Otherwise the new record is dropped
                        // and marked as used.
                        if (i > 0 && mydataList.size() > 1) {
                            boolean isremove = false;
                            for (int l = 0; l < mydataList.size(); l++) {
                                WeightRecordModel navi = mydataList.get(l);
                                if (navi != null && CalendarHelper.isSameDay((Calendar) record.getmCalendar().clone(), navi.mStartCalendar)) {
                                    // 日期相同时，在本次怀孕结束前的已有记录移除，否则保留已有记录
                                    if (CalendarHelper.isDayBefore(end, navi.mStartCalendar)) {
                                        mydataList.remove(l);
                                    } else {
                                        isremove = true;
                                        removeRecords.add(record);
                                    }
                                }
                            }
                            if (isremove) {
                                continue;
                            }
                        }
                        // Closes a pregnancy block with an end marker when the last row is a
                        // pregnancy row, unless a pre-pregnancy title was already added in this
                        // pass.
                        if (mydataList.size() > 0 && !isNeedIncrease
                                && mydataList.get(mydataList.size() - 1).isHuaiyun) {
                            WeightRecordModel item = new WeightRecordModel();
                            item.viewType = 1;
                            mydataList.add(item);
                        }

                        boolean isNeedTitle;
                        // When isModeOne() is true, a pre-pregnancy title is added whenever none
                        // was added since the last pregnancy row. Otherwise it needs an existing
                        // row, and it is skipped when the last row is already a pre-pregnancy
                        // weight row, so consecutive such rows share one title.
                        if (isPregnant) {
                            isNeedTitle = !isNeedIncrease;
                        } else {
                            isNeedTitle = !isNeedIncrease && mydataList.size() > 0;
                            if (mydataList.size() > 0) {
                                WeightRecordModel lastRecord = mydataList.get(mydataList.size() - 1);
                                if (lastRecord.viewType == 0 && !lastRecord.isHuaiyun) {// 最后是孕前记录时不再加标题
                                    isNeedTitle = false;
                                }
                            }
                        }
                        if (isNeedTitle) {
                            isNeedIncrease = true;
                            WeightRecordModel item = new WeightRecordModel();
                            item.viewType = 2;
                            item.title = "孕前记录";
                            mydataList.add(item);
                        }
                        WeightRecordModel naviItem = new WeightRecordModel();
                        naviItem.mStartCalendar = (Calendar) record.getmCalendar().clone();
                        naviItem.mDuration = record.getmWeight();
                        naviItem.mBMI = getBmiLabel(naviItem.mDuration);
                        naviItem.BmiValue = parseBmiValue(naviItem.mDuration);
                        naviItem.viewType = 0;
                        naviItem.isHuaiyun = false;
                        mydataList.add(naviItem);

                    }

                    // Runs once per pregnancy. Records matched here are gone before the next
                    // pregnancy is checked, and same-day rows collected in removeRecords2 are
                    // dropped.
                    records.removeAll(removeRecords);// 把加入到怀孕生命周期期内的数据移除,其余数据继续循环遍历
                    mydataList.removeAll(removeRecords2);
                }
            } else {//只加入非怀孕期数据
                for (int i = 0; i < records.size(); i++) {
                    CalendarRecordModel record = records.get(i);
                    WeightRecordModel item = new WeightRecordModel();
                    item.mStartCalendar = (Calendar) record.getmCalendar().clone();
                    item.mDuration = record.getmWeight();
                    item.mBMI = getBmiLabel(item.mDuration);
                    item.BmiValue = parseBmiValue(item.mDuration);
                    item.viewType = 0;
                    item.isHuaiyun = false;
                    mydataList.add(item);
                }
            }

            // Removes doubled titles and end markers first, then future-dated and same-instant
            // rows. Both steps run only when records was non-empty.
            mydataList = removeRedundantRecords(mydataList);
            mydataList = removeDirtyAndRepeatRecords(mydataList);
        }
        return mydataList;
    }

    /**
     * 按日期排序后取第一条不在任何怀孕周期内的体重记录
     */
    private CalendarRecordModel findRecordOutsidePregnancy() {
        // Works on a copy, so removing weightless records does not touch the manager's list. Any
        // exception gives null.
        try {
            List<CalendarRecordModel> list = new ArrayList<>();
            list.addAll(recordManager.getRecords());
            for (Iterator<CalendarRecordModel> iterator = list.iterator(); iterator.hasNext(); ) {
                CalendarRecordModel model = iterator.next();
                if (StringUtils.isBlank(model.getmWeight()))
                    iterator.remove();
            }
            if (list.isEmpty())
                return null;
            // With no pregnancies, the first record after this sort is returned directly.
            CalendarListSorter.sortByCalendar(list, false);
            ArrayList<PregnancyModel> pregnancies = recordController.getCurrentPregnancyManager().getPregnancies();
            if (pregnancies != null && !pregnancies.isEmpty()) {
                CalendarRecordModel out = null;
                Iterator<CalendarRecordModel> iterator = list.iterator();
                while (iterator.hasNext()) {
                    CalendarRecordModel model = iterator.next();
                    Calendar date = model.getCalendar();
                    // Stops as soon as a record outside every pregnancy has been found.
                    if (out != null) {
                        break;
                    }
                    // out becomes the record only when every pregnancy has been checked and none
                    // contains its date. One containing pregnancy resets out to null and stops the
                    // scan. The result is the first record, in sorted order, that lies outside all
                    // pregnancies, or null if there is none.
                    for (PregnancyModel preg : pregnancies) {
                        if (CalendarHelper.isInclusiveRange(preg.getCalendarStart(), preg.getCalendarEnd(), date)) {
                            out = null;
                            break;
                        }
                        out = model;
                    }
                }
                return out;
            }
            return list.get(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds a day-by-day series for the chart, one point per day across the window that starts 60
     * days before now. Days without a record repeat the last value and are flagged booleansEmpty
     * true. When changeweight_changetype is 1, the label of a week-0 day-0 point is replaced by
     * its week_day text. Any exception is printed and the partly filled model is returned. With no
     * records at all, the model comes back with its arrays unset.
     */
    public RCVDataModel buildWeightChart(Context context, int changeweight_changetype) {
        RCVDataModel mHistoryModel = new RCVDataModel();
        try {
            List<WeightAnalysisModel> tempData = new ArrayList<WeightAnalysisModel>();
            Calendar pregnancyStartCal = null;
            if (recordController.getCycleManager().isModeOne()) {
                pregnancyStartCal = recordController.getCurrentPregnancyManager().getPregnancyStartCalendar();
            }
            // Window start is 60 days before now, keeping the current time of day. startCalendar
            // keeps a copy for the loop base.
            Calendar teemstartCalendar = (Calendar) Calendar.getInstance().clone();
            teemstartCalendar.add(Calendar.DAY_OF_YEAR, -60);
            Calendar startCalendar = (Calendar) teemstartCalendar.clone();
            List<CalendarRecordModel> list = recordController.getCurrentRecordManager().getRecords();
            if (list == null || list.size() == 0) {//没有记录
                return mHistoryModel;
            }

            //从后往前取第一条有体重的记录
            CalendarRecordModel firstRecord = null;
            // Scans from the end of the list for the first record that has a weight. Its weight
            // fills leading days that come before any real point.
            for (int i = list.size() - 1; i >= 0; i--) {
                CalendarRecordModel record = list.get(i);
                if (!StringUtils.isEmpty(record.getmWeight())) {
                    CalendarHelper.daysBetween(record.getmCalendar(), startCalendar);
                    firstRecord = record;
                    break;
                }
            }
            //按天补全近60天的数据，无记录的日期沿用前一天的体重
            teemstartCalendar = (Calendar) startCalendar.clone();
            int c = CalendarHelper.daysBetween(teemstartCalendar, Calendar.getInstance());
            // Offsets 1 through c, so the window start day itself is left out. If daysBetween
            // returns 60, the points run from 59 days ago through today.
            for (int i = 1; i <= c; i++) {
                Calendar date = (Calendar) teemstartCalendar.clone();
                date.add(Calendar.DAY_OF_YEAR, i);
                CalendarRecordModel fillRecord = null;
                for (CalendarRecordModel model : list) {
                    // Takes the first record on that calendar day that has a weight. Other records
                    // on the same day are ignored.
                    if (CalendarHelper.isSameDay(model.getmCalendar(), date) && !StringUtils.isEmpty(model.getmWeight())) {
                        fillRecord = model;
                        break;
                    }
                }
                if (fillRecord != null) {
                    WeightAnalysisModel mHistorys = new WeightAnalysisModel();
                    mHistorys.values = StringUtils.toFloat(fillRecord.getmWeight());
                    mHistorys.timestamp = fillRecord.getmCalendar().getTimeInMillis();
                    mHistorys.booleansEmpty = false;
                    mHistorys.lables = DateFormatUtil.getFormatter().format("M/d", fillRecord.getmCalendar().getTime());

                    // Records on or after the pregnancy start get the "after" description and a
                    // week text. Earlier ones get the "before" description and an empty week_day.
                    int v = CalendarHelper.daysBetween(pregnancyStartCal, fillRecord.getmCalendar());
                    if (v >= 0) {
                        mHistorys.des = DynamicLangController.getPluginString(R.string.weight_preg_after);
                        PregnancyManager m = PregnancyManager.getInstance(context);
                        // getWeekAndDayAt gives [week, day]. Week 0 day 0 gets a fixed string, any
                        // other day 0 gets the week text, and other days get "". A result that is
                        // null or not two long leaves week_day unset.
                        int[] result = m.getWeekAndDayAt(date);
                        if (result != null && result.length == 2) {
                            if (result[0] == 0 && result[1] == 0) {
                                mHistorys.week_day = DynamicLangController.getPluginString(R.string.calendar_WeightManagerCalendar_string_41);
                                if (changeweight_changetype == 1)
                                    mHistorys.lables = mHistorys.week_day;
                            } else if (result[1] == 0) {
                                mHistorys.week_day = UnitTextFormatter.Companion.getPregnancyWeekText(result[0]);
                            } else {
                                mHistorys.week_day = "";
                            }
                        }
                    } else {
                        mHistorys.des = DynamicLangController.getPluginString(R.string.weight_preg_before);
                        mHistorys.week_day = ("");
                    }
                    tempData.add(mHistorys);
                } else {
                    int size = tempData.size();
                    //还没有数据时用有效记录补齐
                    if (size == 0 && firstRecord != null) {
                        // Leading filler point: it uses firstRecord's weight and its pregnancy
                        // side, but takes its timestamp and label from the current day.
                        WeightAnalysisModel mHistory = new WeightAnalysisModel();
                        mHistory.values = StringUtils.toFloat(firstRecord.getmWeight());
                        mHistory.timestamp = date.getTimeInMillis();
                        mHistory.booleansEmpty = true;
                        mHistory.lables = DateFormatUtil.getFormatter().format("M/d", date.getTime());
                        int v = CalendarHelper.daysBetween(pregnancyStartCal, firstRecord.getmCalendar());
                        if (v >= 0) {
                            mHistory.des = DynamicLangController.getPluginString(R.string.weight_preg_after);
                            PregnancyManager m = PregnancyManager.getInstance(context);
                            int[] result = m.getWeekAndDayAt(date);
                            if (result != null && result.length == 2) {
                                if (result[0] == 0 && result[1] == 0) {
                                    mHistory.week_day = DynamicLangController.getPluginString(R.string.calendar_WeightManagerCalendar_string_41);
                                    if (changeweight_changetype == 1)
                                        mHistory.lables = mHistory.week_day;
                                } else if (result[1] == 0) {
                                    mHistory.week_day = UnitTextFormatter.Companion.getPregnancyWeekText(result[0]);
                                } else {
                                    mHistory.week_day = "";
                                }
                            }
                        } else {
                            mHistory.des = DynamicLangController.getPluginString(R.string.weight_preg_before);
                            mHistory.week_day = ("");
                        }
                        tempData.add(mHistory);
                    } else {
                        // Carry-forward point: it copies the previous point's weight. The
                        // pregnancy side comes from this day itself, not from a record.
                        WeightAnalysisModel historyModel = tempData.get(size - 1);
                        float value = historyModel.values;
                        WeightAnalysisModel mHistory = new WeightAnalysisModel();
                        mHistory.values = value;
                        mHistory.timestamp = date.getTimeInMillis();
                        mHistory.booleansEmpty = true;
                        mHistory.lables = DateFormatUtil.getFormatter().format("M/d", date.getTime());
                        int v = CalendarHelper.daysBetween(pregnancyStartCal, date);
                        if (v >= 0) {
                            mHistory.des = DynamicLangController.getPluginString(R.string.weight_preg_after);
                            PregnancyManager m = PregnancyManager.getInstance(context);
                            int[] result = m.getWeekAndDayAt(date);
                            if (result != null && result.length == 2) {
                                if (result[0] == 0 && result[1] == 0) {
                                    mHistory.week_day = DynamicLangController.getPluginString(R.string.calendar_WeightManagerCalendar_string_41);
                                    if (changeweight_changetype == 1)
                                        mHistory.lables = mHistory.week_day;
                                } else if (result[1] == 0) {
                                    mHistory.week_day = UnitTextFormatter.Companion.getPregnancyWeekText(result[0]);
                                } else {
                                    mHistory.week_day = "";
                                }
                            }
                        } else {
                            mHistory.des = DynamicLangController.getPluginString(R.string.weight_preg_before);
                            mHistory.week_day = ("");
                        }
                        tempData.add(mHistory);
                    }
                }
            }
            int arryLength = tempData.size();
            //至少需要两条记录,进行显示、处理;
            if (arryLength == 1) {//只有一条数据时补上前一天
                // A chart needs at least two points, so a lone point gets a twin one day earlier
                // with the same weight. Its description follows firstRecord's side of the
                // pregnancy start.
                WeightAnalysisModel first = tempData.get(0);
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(first.timestamp);
                calendar.add(Calendar.DAY_OF_YEAR, -1);
                WeightAnalysisModel mHistory = new WeightAnalysisModel();
                mHistory.values = first.values;
                mHistory.timestamp = calendar.getTimeInMillis();
                mHistory.booleansEmpty = true;
                mHistory.lables = DateFormatUtil.getFormatter().format("M/d", calendar.getTime());
                int v = CalendarHelper.daysBetween(pregnancyStartCal, firstRecord.getmCalendar());
                if (v >= 0) {
                    mHistory.des = DynamicLangController.getPluginString(R.string.weight_preg_after);
                    PregnancyManager m = PregnancyManager.getInstance(context);
                    int[] result = m.getWeekAndDayAt(calendar);
                    if (result != null && result.length == 2) {
                        if (result[0] == 0 && result[1] == 0) {
                            mHistory.week_day = DynamicLangController.getPluginString(R.string.calendar_WeightManagerCalendar_string_41);
                            if (changeweight_changetype == 1)
                                mHistory.lables = mHistory.week_day;
                        } else if (result[1] == 0) {
                            mHistory.week_day = UnitTextFormatter.Companion.getPregnancyWeekText(result[0]);
                        } else {
                            mHistory.week_day = "";
                        }
                    }
                } else {
                    mHistory.des = DynamicLangController.getPluginString(R.string.weight_preg_before);
                    mHistory.week_day = ("");
                }
                tempData.add(0, mHistory);
                arryLength = 2;
            }
            mHistoryModel.booleansEmpty = new Boolean[arryLength];
            mHistoryModel.lables = new String[arryLength];
            mHistoryModel.values = new Float[arryLength];
            mHistoryModel.week_day = new String[arryLength];
            mHistoryModel.timestamp = new long[arryLength];
            mHistoryModel.weightDes = new String[arryLength];
            mHistoryModel.unit = "KG";
            mHistoryModel.circleUnit = DynamicLangController.getPluginString(R.string.calendar_WeightManagerCalendar_string_38);
            // ymin starts at 100 and ymax at 0, so these bound the observed values. If every
            // weight is above 100, for example all 110, minValue stays 100.
            float ymaxvalue = 0;
            float yminvalue = 100;
            for (int i = 0; i < tempData.size(); i++) {
                WeightAnalysisModel mHistory = tempData.get(i);
                mHistoryModel.booleansEmpty[i] = (mHistory.booleansEmpty);
                mHistoryModel.lables[i] = (mHistory.lables);
                mHistoryModel.values[i] = mHistory.values;
                if (ymaxvalue < mHistory.values) {
                    ymaxvalue = mHistory.values;
                }
                if (yminvalue > mHistory.values) {
                    yminvalue = mHistory.values;
                }
                mHistoryModel.week_day[i] = (mHistory.week_day);
                mHistoryModel.timestamp[i] = mHistory.timestamp;
                mHistoryModel.weightDes[i] = mHistory.des;
            }
            mHistoryModel.minValue = yminvalue;
            mHistoryModel.maxValue = ymaxvalue;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mHistoryModel;
    }

    /**
     * 体重数据分析
     */
    public AnalysisWeightModel buildWeightAnalysis() throws Throwable {
        // Copies the manager's records, removes blank weights, and sorts newest first. It fills
        // weight change, BMI and ideal weight text for isModeOne() or normal mode, and exceptions
        // during the calculation are printed, leaving later fields unset.
        List<CalendarRecordModel> records = new ArrayList<>();
        records.addAll(recordManager.getRecords());
        // 去除没有体重的记录
        List<CalendarRecordModel> removes = new ArrayList<CalendarRecordModel>();
        for (CalendarRecordModel calendarRecordModel : records) {
            if (StringUtils.isBlank(calendarRecordModel.getmWeight())) {
                removes.add(calendarRecordModel);
            }
        }
        records.removeAll(removes);
        records = sortRecordsByDate(records, false);
        // Requests a "#0.0" DecimalFormat through AspectJFix. It is used to round weight
        // differences and BMI to one decimal.
        JoinPoint formatJoinPoint = Factory.makeJP(analysisFormatPoint, this, null, "#0.0");
        DecimalFormat df = (DecimalFormat) AspectJFix.getInstance().aroundDecimalFormatCreate(
                new WeightChartAClosure(new Object[]{this, "#0.0", formatJoinPoint}).linkClosureAndJoinPoint(4096));
        AnalysisWeightModel mAnalysisModel = new AnalysisWeightModel();
        // With no weights, every field gets a placeholder. BMI and ideal weight report height
        // unknown (身高未知) when no height is set, otherwise weight unknown (体重未知).
        if (records.size() == 0) {//没数据
            mAnalysisModel.setSubWeight("体重变化未知");
            if (getHeightMeters() <= 0) {
                mAnalysisModel.setBmi("身高未知");
            } else {
                mAnalysisModel.setBmi("体重未知");
            }
            mAnalysisModel.setPregnancyWeightChange("体重未知");
            mAnalysisModel.setIdealWeight("未设置");
            mAnalysisModel.setHasPregnancyWeight(false);
            mAnalysisModel.setHasBeforPregnancyWeight(false);
            if (recordController.getCycleManager().isModeOne()) {
                if (getHeightMeters() <= 0) {
                    mAnalysisModel.setIdealWeight("身高未知");
                } else {
                    mAnalysisModel.setIdealWeight("体重未知");
                }
            }
            return mAnalysisModel;
        }
        try {
            double currentWeight = Double.valueOf(records.get(0).getmWeight());
            if (records.size() >= 2) {
                double subWeight = Double.valueOf(records.get(1).getmWeight());
                double delWeight = subtractPrecise(currentWeight, subWeight);
                // The difference is rounded to one decimal and parsed back to a double. Example:
                // 56.3 and 55.0 give 1.3, shown as "+1.3", with beforeCalendar "比M月d日" naming the
                // older record's date.
                String members = df.format(delWeight);
                double val_temp = Double.parseDouble(members);
                if (val_temp >= 0)
                    mAnalysisModel.setSubWeight("+" + val_temp);
                else
                    mAnalysisModel.setSubWeight(val_temp + "");
                mAnalysisModel.setBeforeCalendar("比" + formatMonthDay(records.get(1).getmCalendar()));
            } else if (records.size() == 1) {
                mAnalysisModel.setSubWeight(records.get(0).getmWeight());
                mAnalysisModel.setBeforeCalendar("当前体重");
            }
            if (recordController.getCycleManager().isModeOne()) {
                Calendar pregnancyStartCal = recordController.getCurrentPregnancyManager().getPregnancyStartCalendar();
                //取孕期开始日期之前最近的一条体重记录
                CalendarRecordModel model = null;
                boolean hasPregnancyRecord = false;
                // Walks records newest first and skips those whose daysBetween to the pregnancy
                // start is zero or less. It stops at the first record before the start, and model
                // is the newest weight from before pregnancy.
                for (int i = 0; i < records.size(); i++) {
                    CalendarRecordModel ancord = records.get(i);
                    if (CalendarHelper.daysBetween(ancord.getmCalendar(), pregnancyStartCal) <= 0) {
                        hasPregnancyRecord = true;
                        continue;
                    }
                    model = records.get(i);
                    // When the pre-pregnancy record is the newest record (i is 0), no
                    // pregnancy-period record exists, so the change falls to the "+0kg" branch.
                    hasPregnancyRecord = i != 0;
                    break;
                }
                // Pregnancy change is the newest weight minus the pre-pregnancy weight, rounded to
                // one decimal. Example: 61.5 − 55.0 gives "+6.5kg".
                if (hasPregnancyRecord && model != null) {
                    //当前体重 - 孕前体重
                    double weightChange = Double.parseDouble(df.format(subtractPrecise(currentWeight, Double.valueOf(model.getmWeight()))));
                    if (weightChange >= 0) {
                        mAnalysisModel.setPregnancyWeightChange("+" + weightChange + "kg");
                    } else {
                        mAnalysisModel.setPregnancyWeightChange(weightChange + "kg");
                    }
                    mAnalysisModel.setHasPregnancyWeight(true);
                    mAnalysisModel.setHasBeforPregnancyWeight(true);
                } else if (hasPregnancyRecord) {//孕期没有孕前体重数据
                    mAnalysisModel.setPregnancyWeightChange("未记录");
                    mAnalysisModel.setHasPregnancyWeight(false);
                } else {//没有孕期记录
                    // No weight on or after the pregnancy start, so the change is reported as
                    // zero.
                    mAnalysisModel.setPregnancyWeightChange("＋0kg");
                    mAnalysisModel.setHasBeforPregnancyWeight(true);
                }
                if (getHeightMeters() <= 0) {
                    mAnalysisModel.setIdealWeight("身高未知");
                    return mAnalysisModel;
                }
                if (model == null) {
                    mAnalysisModel.setIdealWeight("体重未知");
                    return mAnalysisModel;
                }
                // This placeholder is replaced below. It remains only if parsing or formatting
                // throws before setIdealWeight runs again.
                mAnalysisModel.setIdealWeight("体重未知");
                double beforePregnancyWeight = Double.valueOf(model.getmWeight());//孕前体重
                // Ideal gain from calcBmiWeightDelta, rounded to one decimal. BMI is also rounded
                // to one decimal, so values such as 24.95 cannot fall between the bands 24.9 and
                // 25 or 29.9 and 30.
                double bmiChange = Double.parseDouble(df.format(calcBmiWeightDelta(beforePregnancyWeight)));//理想增重
                double bmi = Double.parseDouble(df.format(beforePregnancyWeight / (getHeightMeters() * getHeightMeters())));
                // Clamps the gain to each band's range. Example: 1.6 m and 55 kg give BMI 21.5 and
                // a raw gain of 10.4, which is raised to 11.5 for the standard band, shown as
                // "+11.5kg".
                if (bmi < 18.5) {//偏瘦
                    if (bmiChange < 12.5)
                        bmiChange = 12.5;
                    else if (bmiChange > 18)
                        bmiChange = 18;
                } else if (bmi >= 18.5 && bmi <= 24.9) {//标准
                    if (bmiChange < 11.5)
                        bmiChange = 11.5;
                    else if (bmiChange > 16)
                        bmiChange = 16;
                } else if (bmi >= 25 && bmi <= 29.9) {//偏胖
                    if (bmiChange < 7)
                        bmiChange = 7;
                    else if (bmiChange > 11.5)
                        bmiChange = 11.5;
                } else if (bmi >= 30) {//肥胖
                    if (bmiChange < 5)
                        bmiChange = 5;
                    else if (bmiChange > 8.5)
                        bmiChange = 8.5;
                }
                if (bmiChange >= 0)
                    mAnalysisModel.setIdealWeight("+" + bmiChange + "kg");
                else
                    mAnalysisModel.setIdealWeight(bmiChange + "kg");
                return mAnalysisModel;
            }
            // Normal mode: BMI text for the newest weight, plus the gap to the manager's ideal
            // weight.
            mAnalysisModel.setBmi(formatBmiWithLabel(records.get(0).getmWeight()));
            double idealWeight = recordManager.getIdealWeight();
            if (idealWeight <= 0)
                mAnalysisModel.setIdealWeight("未设置");
            else {
                // Ideal minus current. Example: ideal 52 and current 55 give −3.0, shown as
                // "-3.0kg". A non-positive ideal shows "未设置" ("not set").
                double deltaToIdeal = subtractPrecise(idealWeight, currentWeight);
                if (deltaToIdeal >= 0)
                    mAnalysisModel.setIdealWeight("+" + deltaToIdeal + "kg");
                else
                    mAnalysisModel.setIdealWeight(deltaToIdeal + "kg");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mAnalysisModel;
    }

    /**
     * BMI数值加分类，如 20.5(标准)
     */
    private String formatBmiWithLabel(String weight) throws Throwable {
        // Starts as the no-height text, so that text is returned unchanged if parsing throws or no
        // height is set.
        String label = "身高未知";
        try {
            if (getHeightMeters() <= 0) {
                return "身高未知";
            }
            double weightValue = Double.parseDouble(weight);
            double bmiValue = weightValue / (getHeightMeters() * getHeightMeters());
            JoinPoint formatJoinPoint = Factory.makeJP(chartFormatPoint, this, null, "#0.0");
            DecimalFormat df = (DecimalFormat) AspectJFix.getInstance().aroundDecimalFormatCreate(
                    new WeightChartZClosure(new Object[]{this, "#0.0", formatJoinPoint}).linkClosureAndJoinPoint(4096));
            // The number is rounded to one decimal with DecimalFormat, but the category comes from
            // calcBmi, which truncates. Example: 55 kg at 1.6 m gives 21.484. That shows as 21.5,
            // and the category uses 21.4, giving "21.5(标准)".
            double bmi = Double.parseDouble(df.format(bmiValue));
            switch (getBmiCategory((float) weightValue)) {
                case 1:
                    label = "(标准)";
                    break;
                case 2:
                    label = "(偏瘦)";
                    break;
                case 3:
                    label = "(偏胖)";
                    break;
                case 4:
                    label = "(肥胖)";
                    break;
                default:
                    break;
            }
            label = bmi + label;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return label;
    }

    /**
     * Returns calcBmi of the parsed weight, or 0 when the text is not a number.
     */
    private float parseBmiValue(String weight) {
        float value = 0.0f;
        try {
            value = calcBmi(Float.parseFloat(weight));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Rebuilds weightRecords on each call in the manager's order. It keeps only records whose
     * weight parses above 0, and each has a BMI label and a truncated BMI value.
     */
    public List<WeightRecordModel> loadWeightRecords() {
        Logger2.info("getRecordLists", "recordController getWeightRecordLists");
        weightRecords = new ArrayList<>();
        weightRecords.clear();
        List<CalendarRecordModel> list = recordManager.getRecords();
        if (list.size() != 0) {
            WeightRecordModel weightRecord;
            try {
                for (int i = 0; i < list.size(); i++) {
                    // A weight that fails to parse throws into the outer catch. That ends the
                    // loop, and the records gathered so far are still returned.
                    if (list.get(i).getmWeight() != null
                            && Double.parseDouble(list.get(i).getmWeight()) > 0) {
                        weightRecord = new WeightRecordModel();
                        weightRecord.mStartCalendar = (Calendar) list.get(i).getmCalendar().clone();
                        weightRecord.mDuration = list.get(i).getmWeight();
                        weightRecord.mBMI = getBmiLabel(weightRecord.mDuration);
                        try {
                            weightRecord.BmiValue = calcBmi(Float.parseFloat(weightRecord.mDuration));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        weightRecords.add(weightRecord);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return weightRecords;
    }

    public WeightRecordModel getCurrentRecord() {
        return currentRecord;
    }

    public WeightRecordModel getNextRecord() {
        return nextRecord;
    }

    /**
     * Returns {BMI type, BMI} from BmiUtil, using user height and birthday. It returns {0, 0} when
     * there are no records, no height, or no usable weight, and also on any exception.
     */
    public double[] getIdealWeightBounds() {
        List<WeightRecordModel> list = loadWeightRecords();
        WeightRecordModel tempBean = null;
        try {
            if (list.size() > 0) {
                tempBean = list.get(0);
            }
            if (tempBean == null || getHeightMeters() <= 0) {
                return new double[]{0, 0};
            }
            String weight = tempBean.mDuration;
            double currentWeight = 0;
            // In isModeOne() mode the weight comes from the record near the pregnancy start found
            // by getLatestWeightRecord. Otherwise it is the first listed record's weight.
            if (CalendarController2.getInstance().getCycleManager().isModeOne()) {
                CalendarRecordModel latestRecord = getLatestWeightRecord();
                if (latestRecord == null || TextUtils.isEmpty(latestRecord.getmWeight())) {
                    return new double[]{0, 0};
                } else {
                    currentWeight = Double.parseDouble(latestRecord.getmWeight());
                }
            } else {
                currentWeight = Double.parseDouble(weight);
            }
            if (currentWeight <= 0) {
                return new double[]{0, 0};
            }
            double weightIndexType = new BmiUtil().getBmiType(currentWeight, recordController.getConfigProvider().getUserHeight(), recordController.getConfigProvider().getUserBirthdayTime(), null);
            double weightIndex = new BmiUtil().calcBmiForUser(currentWeight, recordController.getConfigProvider().getUserHeight(), recordController.getConfigProvider().getUserBirthdayTime(), null);
            return new double[]{weightIndexType, weightIndex};
        } catch (Exception e) {
        }
        return new double[]{0, 0};
    }

    /**
     * Categories from the truncated BMI: below 18.5 is 2, 18.5 to 23.9 is 1, 27 or more is 4, and
     * 24.0 to 26.9 is 3. Because calcBmi keeps one decimal, no value falls between 23.9 and 24.0.
     * A missing height returns 0.
     */
    public int getBmiCategory(float weightKg) {
        if (getHeightMeters() <= 0) {
            return 0;
        }
        int category;
        float bmi = calcBmi(weightKg);

        if (bmi < 18.5) {
            category = 2;
        } else if (bmi >= 18.5 && bmi <= 23.9) {
            category = 1;
        } else if (bmi >= 27.0F) {
            category = 4;
        } else {
            category = 3;
        }
        return category;
    }

    public float calcBmi(float weight) {
        if (getHeightMeters() <= 0) return 0;
        // Truncates rather than rounds to one decimal. Example: 55 / (1.6 × 1.6) = 21.484, times
        // 10 is 214.84, cast to 214, which gives 21.4.
        return (int) ((weight / (getHeightMeters() * getHeightMeters())) * 10) / 10f;
    }

    /**
     * Returns the weight range {lower, upper} for the current pregnancy day. It is based on the
     * weight near the pregnancy start and its BMI band, rounded to one decimal. It returns {0, 0}
     * when that record or weight is missing or parsing fails.
     */
    public float[] getIdealWeightRange() {
        PregnancyManager mPregnancyManager = PregnancyManager.getInstance(AppContextHolder.getContext());
        int pregnancyTime = mPregnancyManager.getPregnancyDays();
        float corW = 0f;
        CalendarRecordModel record = getLatestWeightRecord();
        if (record == null || TextUtils.isEmpty(record.getmWeight())) {
            return new float[]{0, 0};
        } else {
            try {
                corW = Float.parseFloat(record.getmWeight());
                float[] scope = getIdealRangeForBmi(corW);
                float[] ideal = computeWeightRange(pregnancyTime, corW, scope);
                // Rounds to one decimal with Math.round. Example: 52.428 times 10 is 524.28,
                // rounded to 524, which gives 52.4.
                ideal[0] = Math.round(ideal[0] * 10) / 10f;
                ideal[1] = Math.round(ideal[1] * 10) / 10f;
                return ideal;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new float[]{0, 0};
    }

    /**
     * 按孕期天数计算体重下限和上限
     */
    public float[] computeWeightRange(int pregnancyDays, float corW, float[] scope) {
        float mH = 0f;//体重下限
        float mMX = 0f;//上限
        // Up to day 84 the range is a fixed band around corW. Example: 55 kg gives 52 to 57.
        if (pregnancyDays <= 84)// 0-12周
        {
            mH = corW - 3;
            mMX = corW + 2;
        } else if (pregnancyDays <= 98) // 13-14周
        {
            // Days 85 to 98 rise by 5/70 kg per day. Example: day 90 gives q = 6.43, so the range
            // is about 52.4 to 57.4. Day 98 gives q = 7, so 53 to 58, matching the next branch.
            float q = pregnancyDays * (5.0f / 70.0f);
            mH = corW - 9 + q;
            mMX = q + (corW - 4);
        } else// 15周以后
        {
            // After day 98 each bound is a straight line through day 98 at corW − 2 and corW + 3.
            // It reaches corW + scope[0] and corW + scope[1] at day 280. Example: 55 kg with
            // {11.5, 16} gives 53 to 58 at day 98 and 66.5 to 71 at day 280.
            float hX = (scope[0] + 2f) / 182f;
            float hB = (corW - 2f - hX * 98.0f);//下限a,b

            float mX = (scope[1] - 3f) / 182f;
            float mB = corW + 3f - mX * 98.0f;//上限a,b

            mH = pregnancyDays * hX + hB;
            mMX = pregnancyDays * mX + mB;
        }
        return new float[]{mH, mMX};
    }

    /**
     * Returns the config provider's raw height value as text, or "0" when no height is set.
     */
    public String getHeightText() {
        if (hasUserHeight())
            return "" + recordController.getConfigProvider().getUserHeight();
        else
            return "0";
    }

    /**
     * 获取近60天的体重分析图表数据
     */
    public RCVDataModel buildWeightAnalysisChart(Context context) {
        // Same 60-day fill as buildWeightChart, with a few differences. Offsets run 0 to c−1, so
        // the window start day is included and today is left out when daysBetween returns 60.
        // week_day holds the weekday name, and descriptions come from the context and only when
        // isModeOne() is true. circleUnit is "日" ("day").
        RCVDataModel mHistoryModel = new RCVDataModel();
        try {
            List<WeightAnalysisModel> tempData = new ArrayList<WeightAnalysisModel>();
            Calendar pregnancyStartCal = null;
            if (recordController.getCycleManager().isModeOne()) {
                pregnancyStartCal = recordController.getCurrentPregnancyManager().getPregnancyStartCalendar();
            }
            Calendar teemstartCalendar = (Calendar) Calendar.getInstance().clone();
            teemstartCalendar.add(Calendar.DAY_OF_YEAR, -60);
            Calendar startCalendar = (Calendar) teemstartCalendar.clone();
            Logger2.info("getRecordLists", "recordController getWeightAnalysisList");
            List<CalendarRecordModel> list = recordController.getCurrentRecordManager().getRecords();
            if (list == null || list.size() == 0) {//没有记录
                return mHistoryModel;
            }

            //从后往前取第一条有体重的记录
            CalendarRecordModel firstRecord = null;
            for (int i = list.size() - 1; i >= 0; i--) {
                CalendarRecordModel record = list.get(i);
                if (!StringUtils.isEmpty(record.getmWeight())) {
                    CalendarHelper.daysBetween(record.getmCalendar(), startCalendar);
                    firstRecord = record;
                    break;
                }
            }
            //按天补全近60天的数据，无记录的日期沿用前一天的体重
            teemstartCalendar = (Calendar) startCalendar.clone();
            int c = CalendarHelper.daysBetween(teemstartCalendar, Calendar.getInstance());
            // Starts at offset 0, unlike buildWeightChart, which starts at 1.
            for (int i = 0; i < c; i++) {
                Calendar date = (Calendar) teemstartCalendar.clone();
                date.add(Calendar.DAY_OF_YEAR, i);
                CalendarRecordModel fillRecord = null;
                for (CalendarRecordModel model : list) {
                    if (CalendarHelper.isSameDay(model.getmCalendar(), date) && !StringUtils.isEmpty(model.getmWeight())) {
                        fillRecord = model;
                        break;
                    }
                }
                if (fillRecord != null) {
                    WeightAnalysisModel mHistorys = new WeightAnalysisModel();
                    mHistorys.values = StringUtils.toFloat(fillRecord.getmWeight());
                    mHistorys.lables = DateFormatUtil.getFormatter().format("M/d", fillRecord.getmCalendar().getTime());
                    mHistorys.week_day = CalendarUtil.getWeekDay(fillRecord.getmCalendar());
                    mHistorys.timestamp = fillRecord.getmCalendar().getTimeInMillis();
                    mHistorys.booleansEmpty = false;

                    // Outside isModeOne() mode des stays unset, so weightDes entries are null for
                    // these points.
                    if (recordController.getCycleManager().isModeOne()) {
                        int v = CalendarHelper.daysBetween(pregnancyStartCal, fillRecord.getmCalendar());
                        if (v >= 0) {
                            mHistorys.des = context.getString(R.string.weight_preg_after);
                        } else {
                            mHistorys.des = context.getString(R.string.weight_preg_before);
                        }
                    }
                    tempData.add(mHistorys);
                } else {
                    int size = tempData.size();
                    //还没有数据时用有效记录补齐
                    if (size == 0 && firstRecord != null) {
                        WeightAnalysisModel mHistory = new WeightAnalysisModel();
                        mHistory.values = StringUtils.toFloat(firstRecord.getmWeight());
                        mHistory.lables = DateFormatUtil.getFormatter().format("M/d", date.getTime());
                        mHistory.week_day = CalendarUtil.getWeekDay(date);
                        mHistory.timestamp = date.getTimeInMillis();
                        mHistory.booleansEmpty = true;

                        if (recordController.getCycleManager().isModeOne()) {
                            int v = CalendarHelper.daysBetween(pregnancyStartCal, firstRecord.getmCalendar());
                            if (v >= 0) {
                                mHistory.des = context.getString(R.string.weight_preg_after);
                            } else {
                                mHistory.des = context.getString(R.string.weight_preg_before);
                            }
                        }
                        tempData.add(mHistory);
                    } else {
                        WeightAnalysisModel historyModel = tempData.get(size - 1);
                        float value = historyModel.values;
                        WeightAnalysisModel mHistory = new WeightAnalysisModel();
                        mHistory.values = value;
                        mHistory.lables = DateFormatUtil.getFormatter().format("M/d", date.getTime());
                        mHistory.week_day = CalendarUtil.getWeekDay(date);
                        mHistory.timestamp = date.getTimeInMillis();
                        mHistory.booleansEmpty = true;

                        if (recordController.getCycleManager().isModeOne()) {
                            int v = CalendarHelper.daysBetween(pregnancyStartCal, date);
                            if (v >= 0) {
                                mHistory.des = context.getString(R.string.weight_preg_after);
                            } else {
                                mHistory.des = context.getString(R.string.weight_preg_before);
                            }
                        }
                        tempData.add(mHistory);
                    }
                }
            }
            // Points are still padded to two when only one exists. Here week_day is the weekday of
            // the added earlier day.
            int arryLength = tempData.size();
            //至少需要两条记录,进行显示、处理;
            if (arryLength == 1) {//只有一条数据时补上前一天
                WeightAnalysisModel first = tempData.get(0);
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(first.timestamp);
                calendar.add(Calendar.DAY_OF_YEAR, -1);
                WeightAnalysisModel mHistory = new WeightAnalysisModel();
                mHistory.values = first.values;
                mHistory.lables = DateFormatUtil.getFormatter().format("M/d", calendar.getTime());
                mHistory.week_day = CalendarUtil.getWeekDay(calendar);
                mHistory.timestamp = calendar.getTimeInMillis();
                mHistory.booleansEmpty = true;

                if (recordController.getCycleManager().isModeOne()) {
                    int v = CalendarHelper.daysBetween(pregnancyStartCal, firstRecord.getmCalendar());
                    if (v >= 0) {
                        mHistory.des = context.getString(R.string.weight_preg_after);
                    } else {
                        mHistory.des = context.getString(R.string.weight_preg_before);
                    }
                }
                tempData.add(0, mHistory);
                arryLength = 2;
            }

            mHistoryModel.booleansEmpty = new Boolean[arryLength];
            mHistoryModel.lables = new String[arryLength];
            mHistoryModel.values = new Float[arryLength];
            mHistoryModel.week_day = new String[arryLength];
            mHistoryModel.timestamp = new long[arryLength];
            mHistoryModel.weightDes = new String[arryLength];
            mHistoryModel.unit = ("KG");
            mHistoryModel.circleUnit = ("日");
            float ymaxvalue = 0;
            // The starting bounds of 100 and 0 behave the same way as in buildWeightChart.
            float yminvalue = 100;
            for (int i = 0; i < tempData.size(); i++) {
                WeightAnalysisModel mHistory = tempData.get(i);
                mHistoryModel.booleansEmpty[i] = (mHistory.booleansEmpty);
                mHistoryModel.lables[i] = (mHistory.lables);
                mHistoryModel.values[i] = mHistory.values;
                if (ymaxvalue < mHistory.values) {
                    ymaxvalue = mHistory.values;
                }
                if (yminvalue > mHistory.values) {
                    yminvalue = mHistory.values;
                }
                mHistoryModel.week_day[i] = (mHistory.week_day);
                mHistoryModel.timestamp[i] = mHistory.timestamp;
                mHistoryModel.weightDes[i] = mHistory.des;
            }
            mHistoryModel.minValue = yminvalue;
            mHistoryModel.maxValue = ymaxvalue;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mHistoryModel;
    }

    /**
     * Recommended total gain {min, max} in kg by BMI band: under 18.5 gives 12.5–18, under 24
     * gives 11.5–16, under 28 gives 7–11.5, and otherwise 5–9. Example: 55 kg at 1.6 m gives BMI
     * 21.4, so {11.5, 16}.
     */
    public float[] getIdealRangeForBmi(float weightKg) {
        // Rounds the already truncated BMI again to one decimal, which strips float noise before
        // the band comparisons.
        float bmi = Math.round(calcBmi(weightKg) * 10f) / 10f;
        float minKg, maxKg;
        if (bmi < 18.5f) {
            minKg = 12.5f;
            maxKg = 18f;
        } else if (bmi < 24f) {
            minKg = 11.5f;
            maxKg = 16f;
        } else if (bmi < 28f) {
            minKg = 7f;
            maxKg = 11.5f;
        } else {
            minKg = 5f;
            maxKg = 9f;
        }
        return new float[]{minKg, maxKg};
    }

    /**
     * Returns {title text, hint text, drawable resource id, int type} and stores the same array in
     * cachedStatus. It is synchronized because it resets and fills the shared currentRecord,
     * nextRecord and cachedStatus fields.
     */
    public synchronized Object[] buildWeightStatus() throws Throwable {
        // Reloading first means the BMI uses the latest height and the old caches are cleared.
        reloadHeight();
        Object[] ret = new Object[4];
        int type = 0;
        if (recordController.getCycleManager().isModeOne()) {
            boolean isPregnant = PregnancyWeightController.getInstance().isPregnant();
            currentRecord = null;
            nextRecord = null;
            Calendar pregnancyStartCal = recordController.getCurrentPregnancyManager().getPregnancyStartCalendar();
            List<WeightRecordModel> list = loadWeightRecords();
            int firstPregnancyRecordPosition = -1;
            int currentPosition = -1;
            // Same split as getWeightTrend. The first record before the pregnancy start becomes
            // currentRecord, and the first record before that stop becomes nextRecord.
            for (int i = 0; i < list.size(); i++) {
                WeightRecordModel bean = list.get(i);
                if (CalendarHelper.daysBetweenSigned(pregnancyStartCal, bean.mStartCalendar) < 0) {//孕前
                    currentRecord = bean;
                    currentPosition = i;
                    break;
                }
                if (firstPregnancyRecordPosition == -1)//怀孕期
                    firstPregnancyRecordPosition = i;
            }
            if (firstPregnancyRecordPosition != -1)
                nextRecord = list.get(firstPregnancyRecordPosition);

            float currentWeight = 0;
            // When PregnancyWeightController reports pregnant, the base weight is the record near
            // the pregnancy start. Otherwise it is currentRecord's weight. A parse failure leaves
            // 0, which is reported as unknown below.
            if (isPregnant) {//怀孕期
                CalendarRecordModel model = getLatestWeightRecord();
                if (model != null && !TextUtils.isEmpty(model.getmWeight()))
                    try {
                        currentWeight = Float.parseFloat(model.getmWeight());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            } else {// 孕前体重
                if (currentPosition > -1) {
                    currentWeight = list.get(currentPosition).getDuration();
                }
            }
            // Unknown cases, checked in this order: neither weight known, no base weight, and no
            // pregnancy-period record. Each gets the analyse_unknow drawable.
            if (firstPregnancyRecordPosition == -1 && currentWeight == 0) {
                ret[0] = "怀孕后增重未知";
                ret[1] = "";
                ret[2] = R.drawable.analyse_unknow;
            } else if (currentWeight == 0) {
                ret[0] = "怀孕前体重未知";
                ret[1] = "";
                ret[2] = R.drawable.analyse_unknow;
            } else {
                if (firstPregnancyRecordPosition == -1) {
                    ret[0] = "怀孕后体重未知";
                    ret[1] = "";
                    ret[2] = R.drawable.analyse_unknow;
                } else {
                    // Change is the first pregnancy-period record's weight minus the base weight.
                    // Its sign chooses gained (增重) or lost (减重), and the magnitude is shown.
                    float evenConut = list.get(firstPregnancyRecordPosition).getDuration() - currentWeight;
                    // For magnitudes under 1 kg a "0" is inserted after the text, before the
                    // formatted value.
                    if (evenConut > -1F && evenConut < 1F) {
                        if (evenConut >= 0) {
                            ret[0] = "孕期已增重0" + UiDateHelper.formatOneDecimal(evenConut) + "kg";
                        } else {
                            ret[0] = "孕期已减重0" + UiDateHelper.formatOneDecimal(Math.abs(evenConut)) + "kg";
                        }
                    } else {
                        if (evenConut >= 0) {
                            ret[0] = "孕期已增重" + UiDateHelper.formatOneDecimal(evenConut) + "kg";
                        } else {
                            ret[0] = "孕期已减重" + UiDateHelper.formatOneDecimal(Math.abs(evenConut)) + "kg";
                        }
                    }
                    ret[2] = R.drawable.analyse_notice;
                    if (getHeightMeters() <= 0) {
                        ret[1] = "";
                    } else {
                        double bmiValue = currentWeight / (getHeightMeters() * getHeightMeters());
                        JoinPoint formatJoinPoint = Factory.makeJP(pregnancyFormatPoint, this, null, "#0.0");
                        DecimalFormat df = (DecimalFormat) AspectJFix.getInstance().aroundDecimalFormatCreate(
                                new WeightChartBClosure(new Object[]{this, "#0.0", formatJoinPoint}).linkClosureAndJoinPoint(4096));
                        // The hint names the recommended gain for the base weight's one-decimal
                        // BMI, with type 4 to 7 from thin to obese. With no height, the hint is
                        // empty and type stays 0.
                        double bmi = Double.parseDouble(df.format(bmiValue));
                        if (bmi < 18.5) {
                            ret[1] = "孕期宜增重12.5~18kg";
                            type = 4;
                        } else if (bmi >= 18.5 && bmi <= 24.9) {
                            ret[1] = "孕期宜增重11.5~16kg";
                            type = 5;
                        } else if (bmi >= 25 && bmi <= 29.9) {
                            ret[1] = "孕期宜增重7~11.5kg";
                            type = 6;
                        } else if (bmi >= 30) {
                            ret[1] = "孕期宜增重5~8.5kg";
                            type = 7;
                        }
                    }
                }
            }
        } else {
            List<WeightRecordModel> list = loadWeightRecords();
            if (list.size() > 0) {
                try {
                    if (getHeightMeters() <= 0) {
                        ret[0] = "身材状况未知";
                        ret[1] = "身材状况未知";
                        ret[2] = R.drawable.analyse_unknow;
                    } else {
                        // Normal mode uses the first listed record's BMI rounded to one decimal.
                        // Types are 1 thin, 2 good and 3 obese; the overweight band (up to 26.9)
                        // leaves type at 0.
                        double bmiValue = Double.parseDouble(list.get(0).mDuration) / (getHeightMeters() * getHeightMeters());
                        JoinPoint formatJoinPoint = Factory.makeJP(bmiFormatPoint, this, null, "#0.0");
                        DecimalFormat df = (DecimalFormat) AspectJFix.getInstance().aroundDecimalFormatCreate(
                                new WeightChartCClosure(new Object[]{this, "#0.0", formatJoinPoint}).linkClosureAndJoinPoint(4096));
                        double bmi = Double.parseDouble(df.format(bmiValue));
                        if (bmi < 18.5) {
                            ret[0] = "身材偏瘦";
                            ret[1] = "再肉一点气色多一些哦~";
                            ret[2] = R.drawable.analyse_notice;
                            type = 1;
                        } else if (bmi <= 23.9) {
                            ret[0] = "身材保持良好";
                            ret[1] = "哇哦！你简直是魔鬼身材！";
                            ret[2] = R.drawable.analyse_normal;
                            type = 2;
                        } else if (bmi <= 26.9) {
                            ret[0] = "身材偏胖";
                            ret[1] = "小心漂亮衣服穿不下咯~";
                            ret[2] = R.drawable.analyse_notice;
                        } else {
                            ret[0] = "身材肥胖";
                            ret[1] = "注意肉肉蹉跎成伤悲咯~";
                            ret[2] = R.drawable.analyse_notice;
                            type = 3;
                        }
                    }
                } catch (Exception e) {
                }
            } else {
                ret[0] = "身材状况未知";
                ret[1] = "身材状况未知";
                ret[2] = R.drawable.analyse_unknow;
            }
        }
        // The type is stored after the branches, so every path sets slot 3, including the paths
        // where a caught exception left the texts unset.
        ret[3] = type;
        cachedStatus = ret;
        // ret and cachedStatus are the same array. Replacing null slots here, for example after a
        // swallowed parse failure, also fixes the cached copy.
        ret[0] = ret[0] != null ? ret[0] : "";
        ret[1] = ret[1] != null ? ret[1] : "";
        ret[2] = ret[2] != null ? ret[2] : R.drawable.analyse_unknow;
        return cachedStatus;
    }

    //取孕期开始前后最近的一条体重记录
    public CalendarRecordModel getLatestWeightRecord() {
        // Looks for a weight near the pregnancy start from getPregnancyStartCalendar. The order is
        // the day before, then the start day, then for i from 1 to 7 the day i before and the day
        // i after. The day before is looked up twice, once first and again at i = 1.
        PregnancyManager mManager = PregnancyManager.getInstance(AppContextHolder.getContext());
        Calendar yuchantCalendar = mManager.getPregnancyStartCalendar();//孕期开始时间
        //优先查找孕期开始前一天，再依次查找开始当天及前后7天内的记录
        CalendarRecordModel model = null;
        Calendar pregnancyTime = (Calendar) yuchantCalendar.clone();
        pregnancyTime.add(Calendar.DAY_OF_YEAR, -1);
        model = CalendarController2.getInstance().getCurrentRecordManager().getRecord(pregnancyTime);
        if (model != null && !TextUtils.isEmpty(model.getmWeight())) {
            return model;
        }
        for (int i = 0; i <= 7; i++) {
            Calendar beforeCalendar = (Calendar) yuchantCalendar.clone();
            if (i == 0) {
                model = CalendarController2.getInstance().getCurrentRecordManager().getRecord(beforeCalendar);
            } else {
                beforeCalendar.add(Calendar.DAY_OF_YEAR, -i);
                model = CalendarController2.getInstance().getCurrentRecordManager().getRecord(beforeCalendar);
                if (model != null && !TextUtils.isEmpty(model.getmWeight())) {
                    return model;
                }
                Calendar afterCalendar = (Calendar) yuchantCalendar.clone();
                afterCalendar.add(Calendar.DAY_OF_YEAR, i);
                model = CalendarController2.getInstance().getCurrentRecordManager().getRecord(afterCalendar);
            }
            // After the loop, model is whatever the last lookup gave. When nothing within 7 days
            // has a weight, that can be a weightless record or null, so callers check getmWeight
            // themselves.
            if (model != null && !TextUtils.isEmpty(model.getmWeight())) {
                break;
            }
        }
        return model;
    }

    /**
     * Returns the truncated one-decimal BMI as text, or "无" ("none") when there is no record, no
     * height, no positive weight, or an exception. In isModeOne() mode the weight comes from
     * getLatestWeightRecord when PregnancyWeightController reports pregnant, and from
     * currentRecord otherwise.
     */
    public String getCurrentBmiText() {
        List<WeightRecordModel> list = loadWeightRecords();
        WeightRecordModel tempBean = null;
        try {
            if (list.size() > 0) {
                tempBean = list.get(0);
            }
            if (tempBean == null || getHeightMeters() <= 0) {
                return "无";
            }
            String weight = tempBean.mDuration;
            double currentWeight = 0;
            if (CalendarController2.getInstance().getCycleManager().isModeOne()) {
                if (PregnancyWeightController.getInstance().isPregnant()) {
                    try {
                        CalendarRecordModel latestRecord = getLatestWeightRecord();
                        if (latestRecord != null && !TextUtils.isEmpty(latestRecord.getmWeight())) {
                            currentWeight = Double.parseDouble(latestRecord.getmWeight());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // currentRecord is set only by buildWeightStatus. Without an earlier call it
                    // is null, and the result is "无".
                    WeightRecordModel model = getCurrentRecord();
                    if (model != null) {
                        currentWeight = model.getDuration();
                    }
                }
            } else {
                currentWeight = Double.parseDouble(weight);
            }
            if (currentWeight <= 0) {
                return "无";
            }
            // Truncates like calcBmi. Example: 55 kg at 1.6 m gives "21.4".
            return (int) ((currentWeight / ((getHeightMeters()) * (getHeightMeters()))) * 10) / 10.0d + "";
        } catch (Exception e) {
        }
        return "无";
    }

    static {
        // Runs when the class loads, so the join point fields are set before any instance builds a
        // formatter.
        initJoinPoints();
    }

    // AspectJ 织入 DecimalFormat 构造调用所用的连接点
    private static void initJoinPoints() {
        // Each static part describes a DecimalFormat(String pattern) constructor call and is
        // paired with one of the four formatter requests in this class.
        Factory ajcEnv = new Factory("WeightChartManager.java", WeightChartManager.class);
        analysisFormatPoint = ajcEnv.makeSJP("constructor-call", ajcEnv.makeConstructorSig("1", "java.text.DecimalFormat", "java.lang.String", "pattern", ""), 153);
        pregnancyFormatPoint = ajcEnv.makeSJP("constructor-call", ajcEnv.makeConstructorSig("1", "java.text.DecimalFormat", "java.lang.String", "pattern", ""), 710);
        bmiFormatPoint = ajcEnv.makeSJP("constructor-call", ajcEnv.makeConstructorSig("1", "java.text.DecimalFormat", "java.lang.String", "pattern", ""), 739);
        chartFormatPoint = ajcEnv.makeSJP("constructor-call", ajcEnv.makeConstructorSig("1", "java.text.DecimalFormat", "java.lang.String", "pattern", ""), 860);
    }

    /**
     * Creates a plain DecimalFormat from the pattern and ignores manager and jpi. The three
     * methods below have the same body.
     */
    static final DecimalFormat createWeightFormat(WeightChartManager manager, String pattern, JoinPoint jpi) {
        return new DecimalFormat(pattern);
    }

    static final DecimalFormat createBmiFormat(WeightChartManager manager, String pattern, JoinPoint jpi) {
        return new DecimalFormat(pattern);
    }

    static final DecimalFormat createHeightFormat(WeightChartManager manager, String pattern, JoinPoint jpi) {
        return new DecimalFormat(pattern);
    }

    static final DecimalFormat createIdealFormat(WeightChartManager manager, String pattern, JoinPoint jpi) {
        return new DecimalFormat(pattern);
    }
}
