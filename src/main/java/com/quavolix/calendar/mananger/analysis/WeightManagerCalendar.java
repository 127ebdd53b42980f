/*
 * Turns the user's stored weight entries into analysis data: BMI values and category labels, a
 * recommended weight band for the current pregnancy day, two 60-day chart series, a sectioned
 * record list and a status summary with title, description, icon and state. Records come from the
 * record manager of the CalendarController2 singleton, and pregnancy dates come from its pregnancy
 * manager. Height comes from the config provider and is cached in heightMeters. getWeightStatus
 * fills currentRecord and nextRecord, and getBmiValueText reads nextRecord, so in mode one the
 * status must be built before that text. Most public methods catch exceptions and return a
 * fallback value or a partly filled model instead of throwing.
 */
package com.quavolix.calendar.mananger.analysis;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.TextAppearanceSpan;

import app.account.mate.AccountMateManager;

import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.weight.pregnancyweight.PregnancyWeightController;
import com.quavolix.calendar.controller.CalendarController;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.db.recordflow.model.RecordFlowDbModel;
import com.quavolix.calendar.mananger.CalendarBaseManager;
import com.quavolix.calendar.mananger.CalendarRecordManager;
import com.quavolix.calendar.mananger.PregnancyManager;
import com.quavolix.calendar.model.AnalysisWeightModel;
import com.quavolix.calendar.model.CalendarRecordModel;
import com.quavolix.calendar.model.ChartModel;
import com.quavolix.calendar.model.PregnancyModel;
import com.quavolix.calendar.model.RCVDataModel;
import com.quavolix.calendar.model.WeightAnalysisModel;
import com.quavolix.calendar.model.WeightRecordModel;
import com.quavolix.calendar.recordflow.manager.RecordFlowController;
import com.quavolix.calendar.util.BmiUtil;
import com.quavolix.calendar.util.CalendarHelper;
import com.quavolix.calendar.util.DateUtil;
import com.quavolix.calendar.util.SwitchConfig;
import com.quavolix.intl.DateFormatUtil;
import com.quavolix.intl.UnitTextFormatter;
import com.quavolix.intl.lang.IntlLanguageType;
import com.quavolix.intl.IntlManager;
import com.oblatia.app.common.util.CalendarUtil;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.app.common.util.UiDateHelper;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Only getWeightStatus is synchronized; every other method reads and writes the same fields
 * (records, heightMeters, currentRecord, nextRecord) without locking, so calls are expected to
 * come from one thread.
 */
public class WeightManagerCalendar extends CalendarBaseManager {
    private static final String TAG = "WeightManagerCalendar";
    /**
     * Assigned at the end of getWeightStatus and set to null by clearCache; getWeightStatus always
     * rebuilds the array rather than reading this field first.
     */
    private Object[] cachedStatus;
    /**
     * Replaced with a new list on every getWeightRecords call, so it only reflects the most recent
     * call.
     */
    private List<WeightRecordModel> records;
    /**
     * User height from the config provider divided by 100, e.g. 165 becomes 1.65. A value of zero
     * or less means no height, and every BMI path checks for that before dividing by its square.
     */
    private float heightMeters;
    /**
     * Set only by getWeightStatus in mode one: the first record in list order whose signed day gap
     * from the pregnancy start date is negative. It stays null if no such record exists.
     */
    private WeightRecordModel nextRecord;
    /**
     * Set only by getWeightStatus in mode one: the first record in list order before the one
     * chosen as nextRecord. It stays null when the list is empty or its first record already has a
     * negative gap.
     */
    private WeightRecordModel currentRecord;
    /**
     * Needed by getWeightSuggestion to resolve the TextAppearanceSpan style resource.
     */
    private Context context;
    /**
     * Singleton captured once here; several methods also call CalendarController2.getInstance()
     * directly, and both calls reach the same managers as long as the singleton is not replaced.
     */
    private CalendarController2 calendarController;

    /**
     * refreshHeight loads the height and clears both caches, so the first BMI call already has a
     * height and does not rely on the lazy path in getHeightMeters.
     */
    public WeightManagerCalendar(Context context) {
        super(context);
        this.context = context;
        calendarController = CalendarController2.getInstance();
        refreshHeight();
    }

    /**
     * Inclusive comparison at day level. All three calendars are cloned and then set to midnight,
     * so the caller's objects are unchanged and only the date counts. For example, a start on day
     * 1 at 18:00, an end on day 3 at 08:00 and a current time on day 3 at 23:00 gives true. Any
     * null argument gives false.
     */
    private boolean isDateInRange(Calendar start, Calendar end, Calendar current) {
        if (start == null || end == null || current == null) {
            return false;
        }
        Calendar startTime = (Calendar) start.clone();
        Calendar endTime = (Calendar) end.clone();
        Calendar nowTime = (Calendar) current.clone();
        startTime.set(Calendar.HOUR_OF_DAY, 00);
        startTime.set(Calendar.MINUTE, 00);
        startTime.set(Calendar.SECOND, 00);
        startTime.set(Calendar.MILLISECOND, 00);

        endTime.set(Calendar.HOUR_OF_DAY, 00);
        endTime.set(Calendar.MINUTE, 00);
        endTime.set(Calendar.SECOND, 00);
        endTime.set(Calendar.MILLISECOND, 00);

        nowTime.set(Calendar.HOUR_OF_DAY, 00);
        nowTime.set(Calendar.MINUTE, 00);
        nowTime.set(Calendar.SECOND, 00);
        nowTime.set(Calendar.MILLISECOND, 00);

        long nowInMillis = nowTime.getTimeInMillis();
        long startInMillis = startTime.getTimeInMillis();
        long endInMillis = endTime.getTimeInMillis();
        if (nowInMillis >= startInMillis && nowInMillis <= endInMillis) {
            return true;
        }

        return false;
    }

    /**
     * Returns the constant false, so the branch guarded by it in getWeightAnalysisModel does not
     * run.
     */
    public static boolean isNewAnalysisEnabled() {
        return false;
    }

    /**
     * Sorts the given list in place with Collections.sort and returns that same list. isASC true
     * puts the oldest date first; false puts the newest first, which is how getWeightAnalysisModel
     * relies on index 0 being the latest entry.
     */
    private List<CalendarRecordModel> sortByDate(List<CalendarRecordModel> fundusList, final boolean isASC) {
        Collections.sort(fundusList, new Comparator<CalendarRecordModel>() {

            @Override
            public int compare(CalendarRecordModel first, CalendarRecordModel second) {
                if (isASC) {
                    return first.getmCalendar().getTime().compareTo(second.getmCalendar().getTime());
                } else {
                    return second.getmCalendar().getTime().compareTo(first.getmCalendar().getTime());
                }
            }

        });
        return fundusList;
    }

    private double calculateWeightDifference(double weight) {
        double heightSquared = getHeightMeters() * getHeightMeters();
        return (weight / heightSquared * 0.88f + 6.65f) * heightSquared - weight;
    }

    /**
     * Converting through Double.toString and BigDecimal removes binary rounding noise from the
     * difference. Plain double math gives 60.3 - 60.1 = 0.19999999999999574, while this path gives
     * 0.2, so the formatted difference shows the value the user entered.
     */
    private Double subtractWeights(double val1, double val2) {
        BigDecimal b1 = new BigDecimal(Double.toString(val1));
        BigDecimal b2 = new BigDecimal(Double.toString(val2));

        return b1.subtract(b2).doubleValue();
    }

    private String formatCalendar(Calendar calendar) {
        if (calendar == null) {
            return null;
        }

        try {
            SimpleDateFormat format = new SimpleDateFormat(DynamicLangController.getPluginString(com.quavolix.calendar.R.string.calendar_WeightManagerCalendar_string_8));
            return format.format(calendar.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Maps a weight string to the short category text shown in list rows. Empty text gives "" and
     * category 0 (no height) gives "-". Categories 1 to 4 give a localized label. Text that does
     * not parse is caught and also gives "".
     */
    private String getBmiCategoryText(String weight) {
        String categoryText = "";

        try {
            if (StringUtils.isEmpty(weight)) {
                return categoryText;
            }

            float currentWeight = Float.parseFloat(weight);
            int category = getBmiCategory(currentWeight);
            switch (category) {
                case 0:
                    categoryText = "-";
                    break;
                case 1:
                    categoryText = DynamicLangController.getPluginString(R.string.calendar_WeightManagerCalendar_string_30);
                    break;
                case 2:
                    categoryText = DynamicLangController.getPluginString(R.string.calendar_WeightManagerCalendar_string_31);
                    break;
                case 3:
                    categoryText = DynamicLangController.getPluginString(R.string.calendar_WeightManagerCalendar_string_32);
                    break;
                case 4:
                    categoryText = DynamicLangController.getPluginString(R.string.calendar_WeightManagerCalendar_string_33);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return categoryText;
    }

    /**
     * Builds the BMI text for the analysis card: the number from calculateBmi followed by a
     * category label. With no height, or when parsing fails (the exception is caught), it returns
     * only the default label, with no number before it.
     */
    private String describeBmi(String w) {
        String label = DynamicLangController.getPluginString(R.string.calendar_WeightManagerCalendar_string_2);


        try {
            if (getHeightMeters() <= 0.0F) {
                return label;
            }

            float currentWeight = Float.parseFloat(w);
            float bmi = calculateBmi(currentWeight);
            int category = getBmiCategory(currentWeight);
            switch (category) {
                case 0:
                    label = DynamicLangController.getPluginString(R.string.calendar_WeightManagerCalendar_string_2);
                    break;
                case 1:
                    label = DynamicLangController.getPluginString(R.string.calendar_WeightManagerCalendar_string_34);
                    break;
                case 2:
                    label = DynamicLangController.getPluginString(R.string.calendar_WeightManagerCalendar_string_35);
                    break;
                case 3:
                    label = DynamicLangController.getPluginString(R.string.calendar_WeightManagerCalendar_string_36);
                    break;
                case 4:
                    label = DynamicLangController.getPluginString(R.string.calendar_WeightManagerCalendar_string_37);
                    break;
            }

            label = StringUtil.floatToString(bmi) + label;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return label;
    }

    /**
     * Returns calculateBmi of the parsed weight. Text that does not parse as a float gives 0,
     * which matches the value calculateBmi returns when there is no height.
     */
    private float parseBmi(String w) {
        try {
            float weight = Float.parseFloat(w);
            return this.calculateBmi(weight);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 0.0F;
        }
    }

    /**
     * Looks the record manager up each time rather than caching it, so a manager switched on the
     * controller is picked up at once.
     */
    private CalendarRecordManager getRecordManager() {
        return CalendarController2.getInstance().getCurrentRecordManager();
    }

    /**
     * Joins the model's date and time strings into "date time" and parses them with the
     * "yyyy-MM-dd HH:mm:ss" pattern through CalendarHelper.parseCalendar.
     */
    public static Calendar toCalendar(RecordFlowDbModel model) {
        String strDate = model.getCalendar();
        String strTime = model.getTime();
        // Only the exact time "00:00" gains ":00" seconds; any other time string is passed to the
        // parser unchanged.
        if (strTime.equals("00:00") && strTime.length() == 5) {
            strTime += ":00";
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return CalendarHelper.parseCalendar(strDate + " " + strTime, dateFormat.toPattern());
    }

    /**
     * Returns the cached height only when it is non-zero and
     * SwitchConfig.isDisableBmiResetUserHeight() is true; otherwise it reads the config again on
     * every call, so a height edited elsewhere shows up in the next BMI.
     */
    private float getHeightMeters() {
        if (heightMeters != 0 && SwitchConfig.isDisableBmiResetUserHeight()) return heightMeters;
        heightMeters = calendarController.getConfigProvider().getUserHeight() / 100.0F;
        return heightMeters;
    }

    /**
     * True only when the height read through getHeightMeters is positive; getHeightText and the
     * BMI methods use the same test.
     */
    public boolean hasHeight() {
        return getHeightMeters() > 0.0F;
    }

    /**
     * 孕期开始日期在排序记录中的位置
     *
     * @return 0-在中间，1-排在头部，-1在尾部
     */
    public int getTodayPosition() {
        // Outside mode one the position is always reported as 0.
        if (!calendarController.getCycleManager().isModeOne()) {
            return 0;
        }
        Calendar todayCalendar = calendarController.getCurrentPregnancyManager().getCurrentStartDate();
        List<WeightRecordModel> list = getWeightRecords();
        //当前的开始位置
        int startPosition = -1;
        //当前的结尾位置
        int endPosition = -1;
        //过滤当前的日期的位置
        for (int i = 0; i < list.size(); i++) {
            WeightRecordModel model = list.get(i);
            int day = CalendarHelper.daysBetweenSigned(todayCalendar, model.mStartCalendar);
            if (day < 0) {
                endPosition = i;
                break;
            } else if (startPosition == -1) {
                startPosition = i;
            }

        }
        // An empty list also leaves startPosition at -1, so no records returns 1, the same as when
        // the first record already has a negative gap.
        if (startPosition == -1) {
            //在头部
            return 1;
        } else if (endPosition == -1) {
            //在尾部
            return -1;
        } else {
            //在中间
            return 0;
        }
    }

    /**
     * Rebuilds the whole weight list through getWeightRecords just to test its size, so each call
     * reads every record again.
     */
    public boolean isRecordEmpty() {
        return this.getWeightRecords().size() == 0;
    }

    /**
     * Unlike getHeightMeters this always re-reads the config, whatever the switch says, and then
     * drops the cached list and status.
     */
    public void refreshHeight() {
        this.heightMeters = calendarController.getConfigProvider().getUserHeight() / 100.0F;
        this.clearCache();
    }

    public void clearCache() {
        this.records = null;
        this.cachedStatus = null;
    }

    /**
     * Uses the truncated BMI from calculateBmi. Below 18.5 gives 2, 18.5 through 23.9 gives 1, 27
     * and above gives 4, and the rest gives 3. No height gives 0. For example, 60 kg at 1.65 m
     * gives BMI 22.0, which is category 1, and 80 kg at 1.65 m gives 29.3, which is category 4.
     */
    public int getBmiCategory(float weight) {
        if (getHeightMeters() <= 0.0F) {
            return 0;
        }

        float bmi = this.calculateBmi(weight);
        if (bmi < 18.5D) {
            return 2;
        } else if (bmi >= 18.5D && bmi <= 23.9D) {
            return 1;
        } else {
            return bmi >= 27.0F ? 4 : 3;
        }
    }

    /**
     * Divides the weight by the height squared. The multiply and divide by 10 cancel out, and
     * setScale(1, 1) uses rounding mode 1 (ROUND_DOWN), so the BMI is cut to one decimal rather
     * than rounded. For example, 60 / 2.7225 = 22.038 gives 22.0, and 22.09 would also give 22.0.
     */
    public float calculateBmi(float weight) {
        if (getHeightMeters() <= 0.0F) {
            return 0.0F;
        } else {
            BigDecimal decimal = BigDecimal.valueOf(weight / (getHeightMeters() * getHeightMeters()) * 10.0F / 10.0F);
            return decimal.setScale(1, 1).floatValue();
        }
    }

    /**
     * The value called week is the number of pregnancy days from the pregnancy manager;
     * calculateWeightRange compares it against day counts (84 and 98). The base weight is the
     * weight on the record nearest the pregnancy start. Without such a weight, or if anything
     * throws, the result is {0, 0}.
     */
    public float[] getWeightRange() {
        int week = calendarController.getCurrentPregnancyManager().getPregnancyDays();
        CalendarRecordModel weightRecord = getLatestWeightRecord();
        if (weightRecord != null && !TextUtils.isEmpty(weightRecord.getmWeight())) {
            try {
                float adoption = Float.parseFloat(weightRecord.getmWeight());
                float[] range = getRecommendedGainRange(adoption);
                range = calculateWeightRange(week, adoption, range);
                // Both bounds are rounded to two decimals, e.g. 65.5659 becomes 65.57.
                range[0] = Math.round(range[0] * 100.0F) / 100.0F;
                range[1] = Math.round(range[1] * 100.0F) / 100.0F;
                return range;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return new float[]{0.0F, 0.0F};
    }

    /**
     * Returns BMI text cut to one decimal, or the fallback string when there are no records, no
     * height, no usable weight or an exception. Outside mode one the weight is the first record in
     * list order.
     */
    public String getBmiValueText() {
        List<WeightRecordModel> list = getWeightRecords();
        try {
            double weight = 0.0D;
            WeightRecordModel record = null;
            if (list.size() > 0) {
                record = list.get(0);
            }
            if (record == null) return DynamicLangController.getPluginString(R.string.calendar_WeightManagerCalendar_string_9);
            String s = record.mDuration;
            if (getHeightMeters() <= 0.0F) {
                return DynamicLangController.getPluginString(R.string.calendar_WeightManagerCalendar_string_9);
            }
            // In mode one the first record's value is ignored: a pregnant user gets the weight
            // nearest the pregnancy start, otherwise the weight of nextRecord. nextRecord is null
            // until getWeightStatus has run, and in that case the result falls back to the default
            // text.
            if (CalendarController2.getInstance().getCycleManager().isModeOne()) {
                if (PregnancyWeightController.getInstance().isPregnant()) {
                    try {
                        CalendarRecordModel weightRecord = getLatestWeightRecord();
                        if (weightRecord != null && !TextUtils.isEmpty(weightRecord.getmWeight())) {
                            weight = Double.parseDouble(weightRecord.getmWeight());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ChartModel nextRecord = getNextRecord();
                    if (nextRecord != null) {
                        weight = nextRecord.getDuration();
                    }
                }
            } else {
                weight = Double.parseDouble(s);
            }
            if (weight > 0) {
                // Multiplying by 10 and casting to int cuts the value rather than rounding it. For
                // example, 60 kg at 1.65 m gives 220.38, which becomes 220 and is shown as "22.0".
                double bmiValue = (weight / (getHeightMeters() * getHeightMeters())) * 10;
                int value = (int) bmiValue;
                return value / 10.0 + "";
            }
            return DynamicLangController.getPluginString(R.string.calendar_WeightManagerCalendar_string_9);
        } catch (Exception exception) {
        }
        return DynamicLangController.getPluginString(R.string.calendar_WeightManagerCalendar_string_9);
    }

    /**
     * Returns {type, bmi} from BmiUtil, or {0, 0} when there are no records, no height, no
     * positive weight or an exception. Unlike getBmiValueText, mode one always uses the weight
     * nearest the pregnancy start, whether or not the user is pregnant.
     */
    public double[] getBmiValues() {
        List<WeightRecordModel> list = getWeightRecords();
        try {
            double weight = 0.0D;
            WeightRecordModel record = null;
            if (list.size() > 0) {
                record = list.get(0);
            }
            if (record == null) return new double[]{0.0D, 0.0D};
            String s = record.mDuration;
            if (getHeightMeters() <= 0.0F) {
                return new double[]{0.0D, 0.0D};
            }
            if (CalendarController2.getInstance().getCycleManager().isModeOne()) {
                CalendarRecordModel weightRecord = getLatestWeightRecord();
                if (weightRecord != null && !TextUtils.isEmpty(weightRecord.getmWeight())) {
                    weight = Double.parseDouble(weightRecord.getmWeight());
                }
            } else {
                weight = Double.parseDouble(s);
            }
            if (weight > 0) {
                // BmiUtil gets the raw config height, not heightMeters, together with the user's
                // birthday time. Each value comes from a new BmiUtil instance.
                return new double[]{new BmiUtil().getBmiType(weight, calendarController.getConfigProvider().getUserHeight(), calendarController.getConfigProvider().getUserBirthdayTime(), null), new BmiUtil().calcBmiForUser(weight, calendarController.getConfigProvider().getUserHeight(), calendarController.getConfigProvider().getUserBirthdayTime(), null)};
            }
            return new double[]{0.0D, 0.0D};
        } catch (Exception exception) {

        }
        return new double[]{0.0D, 0.0D};
    }

    /**
     * Builds the analysis card from the record manager's entries. It copies them first so that
     * removing entries and sorting do not touch the manager's list, drops entries with blank
     * weight, and sorts newest first. Index 0 then feeds the current weight, BMI text and
     * ideal-weight gap, and index 1 feeds the change since the previous weighing.
     */
    public AnalysisWeightModel getWeightAnalysisModel() {
        List<CalendarRecordModel> list = new ArrayList<>();
        CalendarRecordManager recordManager = getRecordManager();
        //存放需要删除没有重量的记录
        List<CalendarRecordModel> removeList = new ArrayList<>();
        list.addAll(recordManager.getRecords());
        for (CalendarRecordModel model : list) {
            //没有重量的放到要删除的队列中
            if (StringUtils.isBlank(model.getmWeight())) {
                removeList.add(model);
            }
        }
        //批量移除
        list.removeAll(removeList);
        //按日期降序排序
        this.sortByDate(list, false);
        AnalysisWeightModel model = new AnalysisWeightModel();

        // With no weighted entries every field gets placeholder text. The BMI placeholder differs
        // depending on whether a height is set.
        if (list.size() == 0) {//体重记录为0
            model.setSubWeight(DynamicLangController.getPluginString(R.string.calendar_WeightManagerCalendar_string_1));
            if (getHeightMeters() <= 0.0F) {
                model.setBmi(DynamicLangController.getPluginString(R.string.calendar_WeightManagerCalendar_string_2));
            } else {
                model.setBmi(DynamicLangController.getPluginString(R.string.calendar_WeightManagerCalendar_string_3));
            }
            model.setPregnancyWeightChange(DynamicLangController.getPluginString(R.string.calendar_WeightManagerCalendar_string_3));
            model.setIdealWeight(DynamicLangController.getPluginString(R.string.calendar_WeightManagerCalendar_string_4));
            model.setHasPregnancyWeight(false);
            model.setHasBeforPregnancyWeight(false);

            if (isNewAnalysisEnabled()) {
                if (getHeightMeters() <= 0.0F) {
                    model.setIdealWeight(DynamicLangController.getPluginString(R.string.calendar_WeightManagerCalendar_string_2));
                } else {
                    model.setIdealWeight(DynamicLangController.getPluginString(R.string.calendar_WeightManagerCalendar_string_3));
                }
            }
        } else {
            try {
                double nowWeight = Double.valueOf(list.get(0).getmWeight()).doubleValue();
                // The change is newest minus previous. Zero or a gain gets an explicit "+", while
                // a loss already carries its "-". For example, 60.3 after 60.1 shows "+0.20",
                // assuming formatTwoDecimals prints two places, as its name says.
                if (list.size() >= 2) {//大于两条及以上记录的
                    double subWeight = subtractWeights(nowWeight, Double.valueOf(list.get(1).getmWeight()).doubleValue());
                    String subWeightStr = "";
                    if (subWeight >= 0) {
                        subWeightStr += "+" + CalendarHelper.formatTwoDecimals(subWeight);
                    } else {
                        subWeightStr = CalendarHelper.formatTwoDecimals(subWeight);
                    }
                    model.setSubWeight(subWeightStr);
                    String splitStr = " ";
                    String lang = IntlManager.getInstance().getCurrentLanguage();

                    // Chinese and Chinese (Taiwan) put no space between the label and the date;
                    // every other language gets one space.
                    if (IntlLanguageType.CHINESE.getLanguage().equals(lang) || IntlLanguageType.CHINESE_TW.getLanguage().equals(lang)) {
                        splitStr = "";
                    }
                    model.setBeforeCalendar(DynamicLangController.getPluginString(R.string.calendar_WeightManagerCalendar_string_5) + splitStr + DateFormatUtil.Helper.formatDateMedium(list.get(1).getmCalendar()));

                } else if (list.size() == 1) //只有一条记录的
                {
                    model.setSubWeight(CalendarHelper.formatTwoDecimalsString(list.get(0).getmWeight()));
                    model.setBeforeCalendar(DynamicLangController.getPluginString(R.string.calendar_WeightManagerCalendar_string_6));

                }
                model.setBmi(describeBmi(list.get(0).getmWeight()));

                // The ideal-weight text shows the ideal weight minus the current weight, with "kg"
                // added. For example, ideal 55 and current 60 shows "-5.00kg". A result of zero or
                // less from the record manager shows the placeholder text instead of a gap.
                double result = getRecordManager().getIdealWeight();

                if (result <= 0) {
                    model.setIdealWeight(DynamicLangController.getPluginString(R.string.calendar_WeightManagerCalendar_string_4));
                } else {
                    double gap = subtractWeights(result, nowWeight);
                    if (gap >= 0) {
                        model.setIdealWeight("+" + CalendarHelper.formatTwoDecimals(gap) + "kg");
                    } else {
                        model.setIdealWeight(CalendarHelper.formatTwoDecimals(gap) + "kg");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return model;
    }

    /**
     * 获取离孕期开始日期最接近的有体重记录的数据
     *
     * @return
     */
    public CalendarRecordModel getLatestWeightRecord() {
        // Returns a record with a weight as close as possible to the pregnancy start date, or null
        // if that date is null.
        Calendar currentCalendar = calendarController.getCurrentPregnancyManager().getCurrentStartDate();
        if (currentCalendar == null) {
            return null;
        }
        CalendarRecordModel latestWeightRecord = null;
        try {
            // 1.先算出前一天左右时间，如果找得到，则为最近有体重记录的数据
            Calendar lastestCalendar = (Calendar) currentCalendar.clone();
            lastestCalendar.add(Calendar.DAY_OF_YEAR, -1);
            latestWeightRecord = CalendarController2.getInstance().getCurrentRecordManager().getOrCreateRecord(lastestCalendar);
            if (latestWeightRecord != null && !TextUtils.isEmpty(latestWeightRecord.getmWeight())) {
                return latestWeightRecord;
            }
            //前一天没有，再在前后一周内循环，从近到远寻找最近的有体重数据
            for (int i = 0; i <= 7; i++) {
                Calendar calendar = (Calendar) currentCalendar.clone();
                int days = i;
                if (i == 0) {//先从0开始计算
                    latestWeightRecord = CalendarController2.getInstance().getCurrentRecordManager().getOrCreateRecord(calendar);
                } else {
                    calendar.add(Calendar.DAY_OF_YEAR, -days);
                    latestWeightRecord = CalendarController2.getInstance().getCurrentRecordManager().getOrCreateRecord(calendar);
                    if (latestWeightRecord != null && !TextUtils.isEmpty(latestWeightRecord.getmWeight())) { //往前查，如果找到，则直接返回
                        return latestWeightRecord;
                    }
                    calendar = (Calendar) currentCalendar.clone();
                    calendar.add(Calendar.DAY_OF_YEAR, days);
                    latestWeightRecord = CalendarController2.getInstance().getCurrentRecordManager().getOrCreateRecord(calendar);
                }
                if (latestWeightRecord != null && !TextUtils.isEmpty(latestWeightRecord.getmWeight())) {//往后查，如果找到，则直接返回
                    return latestWeightRecord;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When nothing in the ±7 day window has a weight, this returns the last record probed (the
        // +7 day), which may be non-null without a weight. Callers therefore test getmWeight as
        // well as null.
        return latestWeightRecord;
    }

    /**
     * 计算理想体重范围
     * 该方法根据当前怀孕天数及体重、推荐增长体重计算体重范围
     *
     * @param pregnantWeek 怀孕天数
     * @param weight       怀孕前体重
     * @param recommend    推荐增长体重
     * @return 返回结果浮点值float[2]
     * float[0]:体重下限
     * float[1]:体重上限
     */
    public float[] calculateWeightRange(int pregnantWeek, float weight, float[] recommend) {
        // Builds a band that is continuous at the day boundaries. Up to day 84 it is weight-3 to
        // weight+2. From day 85 to 98 both bounds rise by about 1/14 kg per day, and at day 84
        // that formula also gives -3/+2. At day 90 the band is weight-2.57 to weight+2.43, and at
        // day 98 it reaches weight-2 to weight+3.
        float[] ret = new float[2];
        if (pregnantWeek <= 12 * 7) {
            ret[0] = weight - 3;
            ret[1] = weight + 2;
        } else if (pregnantWeek <= 14 * 7) {
            float dayIncrease = pregnantWeek * 0.071428575F;
            ret[0] = weight - 9 + dayIncrease;
            ret[1] = dayIncrease + (weight - 4);
        } else {
            // The slopes spread the remaining gain over the 182 days from day 98 to day 280. At
            // day 280 the lower bound is weight + recommend[0] and the upper bound is weight +
            // recommend[1]. For example, 60 kg with {11.5, 16} at day 200 gives about 65.57 to
            // 70.29.
            float incBreakEnd = (recommend[0] + 2) / (40 * 7 - 14 * 7) * 1f;
            float decBreakEnd = (recommend[1] - 3) / (40 * 7 - 14 * 7) * 1f;
            ret[0] = incBreakEnd * pregnantWeek + (weight - 2 - incBreakEnd * 98);
            ret[1] = decBreakEnd * pregnantWeek + (weight + 3 - 98 * decBreakEnd);
        }
        return ret;
    }

    /**
     * 近60天体重趋势图数据（孕后带孕周文案）
     *
     * @param context
     * @return
     */
    public RCVDataModel getWeightRcvData(Context context) {
        // Builds the 60-day chart series in which every calendar day gets one point. A day with
        // its own weight is a real point; any other day repeats the previous value and is flagged
        // booleansEmpty. Every point is labelled as before or after pregnancy relative to the
        // current pregnancy start. Any exception leaves the model partly filled.
        RCVDataModel model = new RCVDataModel();
        try {
            List<WeightAnalysisModel> list = new ArrayList<>();
            Calendar firstDate = null;

            if (calendarController.getCycleManager().isModeOne()) {
                firstDate = calendarController.getCurrentPregnancyManager().getCurrentStartDate();
            }
            String week_str = "";
            Calendar weekCalendar = (Calendar) (Calendar.getInstance()).clone();
            weekCalendar.add(Calendar.DAY_OF_YEAR, -60);
            List<CalendarRecordModel> own = calendarController.getCurrentRecordManager().getRecords();
            if (own != null && own.size() != 0) {

                CalendarRecordModel lastRecord = null;
                // Scanning from the end of the manager's list, lastRecord becomes the last entry
                // that has a weight. It seeds the value used when the window opens before the
                // first real point.
                for (int i = own.size() - 1; i >= 0; i--) {
                    CalendarRecordModel item = own.get(i);
                    if (!StringUtils.isEmpty(item.getmWeight())) {
                        lastRecord = item;
                        CalendarHelper.daysBetween(lastRecord.getmCalendar(), weekCalendar);
                        break;
                    }
                }
                // 获取两日期之间的天数
                int days = CalendarHelper.daysBetween((Calendar) weekCalendar.clone(), Calendar.getInstance());
                Calendar cc = (Calendar) weekCalendar.clone();
                // Offsets start at 1, so with a count of 60 the points run from 59 days ago
                // through today.
                for (int i = 1; i <= days; i++) {
                    Calendar startCalendar = (Calendar) cc.clone();
                    startCalendar.add(Calendar.DAY_OF_YEAR, i);
                    CalendarRecordModel recordModel = null;
                    for (CalendarRecordModel item : own) {
                        if (CalendarHelper.isSameDay(item.getmCalendar(), startCalendar) && !StringUtils.isEmpty(item.getmWeight())) {
                            recordModel = item;
                            break;
                        }
                    }
                    if (recordModel != null) {
                        WeightAnalysisModel weightAnalysisModel = new WeightAnalysisModel();
                        weightAnalysisModel.values = StringUtils.toFloat(recordModel.getmWeight());
                        weightAnalysisModel.timestamp = recordModel.getmCalendar().getTimeInMillis();
                        weightAnalysisModel.booleansEmpty = false;
                        weightAnalysisModel.lables = (com.quavolix.calendar.util.format.DateFormatUtil.getFormatter().format("M/d", recordModel.getmCalendar().getTime()));
                        // A real point on or after the pregnancy start gets the weight_preg_after
                        // text and a week label; an earlier one gets the weight_preg_before text
                        // and its weekday name.
                        if (CalendarHelper.daysBetween(firstDate, recordModel.getmCalendar()) >= 0) {
                            //孕后
                            weightAnalysisModel.des = (DynamicLangController.getPluginString(R.string.weight_preg_after));
                            int[] weeks = calendarController.getCurrentPregnancyManager().getWeekAndDayAt(startCalendar);
                            if (weeks != null && weeks.length == 2) {
                                if (weeks[0] == 0 && weeks[1] == 0) {
                                    week_str = DynamicLangController.getPluginString(R.string.calendar_WeightManagerCalendar_string_41);
                                } else {
                                    // getWeekAndDayAt returns {weeks, days}. {0, 0} gets its own
                                    // string, a whole week gets formatted week text, and any other
                                    // day gets an empty label, so only week boundaries are
                                    // labelled.
                                    week_str = weeks[1] == 0 ? UnitTextFormatter.Companion.formatWeek(weeks[0]) : "";
                                }
                                weightAnalysisModel.week_day = (week_str);
                            }
                        } else {
                            //孕前
                            weightAnalysisModel.des = (DynamicLangController.getPluginString(R.string.weight_preg_before));
                            weightAnalysisModel.week_day = (DateUtil.getWeekdayName(recordModel.getmCalendar()));
                        }
                        list.add(weightAnalysisModel);

                    } else {
                        // A day without its own weight: if no point exists yet, it uses
                        // lastRecord's weight, and its before/after label follows lastRecord's
                        // date rather than the day itself.
                        int size = list.size();
                        if (size == 0 && lastRecord != null) {
                            WeightAnalysisModel weightAnalysisModel = new WeightAnalysisModel();
                            weightAnalysisModel.values = StringUtils.toFloat(lastRecord.getmWeight());
                            weightAnalysisModel.timestamp = startCalendar.getTimeInMillis();
                            weightAnalysisModel.booleansEmpty = true;
                            weightAnalysisModel.lables = (com.quavolix.calendar.util.format.DateFormatUtil.getFormatter().format("M/d", startCalendar.getTime()));
                            if (CalendarHelper.daysBetween(firstDate, lastRecord.getmCalendar()) >= 0) {
                                //孕后
                                weightAnalysisModel.des = (DynamicLangController.getPluginString(R.string.weight_preg_after));
                                int[] weeks = calendarController.getCurrentPregnancyManager().getWeekAndDayAt(startCalendar);
                                if (weeks != null && weeks.length == 2) {
                                    if (weeks[0] == 0 && weeks[1] == 0) {
                                        week_str = DynamicLangController.getPluginString(R.string.calendar_WeightManagerCalendar_string_41);
                                    } else {
                                        week_str = weeks[1] == 0 ? UnitTextFormatter.Companion.formatWeek(weeks[0]) : "";
                                    }
                                    weightAnalysisModel.week_day = (week_str);
                                }
                            } else {
                                //孕前
                                weightAnalysisModel.des = (DynamicLangController.getPluginString(R.string.weight_preg_before));
                                weightAnalysisModel.week_day = (DateUtil.getWeekdayName(startCalendar));
                            }
                            list.add(weightAnalysisModel);
                        } else {
                            // Otherwise it repeats the value of the previous point. If no point
                            // exists and lastRecord is null, size becomes -1 here, get(-1) throws,
                            // and the outer catch returns the model without its arrays.
                            size--;
                            float lastValue = list.get(size).values;
                            WeightAnalysisModel weightAnalysisModel = new WeightAnalysisModel();
                            weightAnalysisModel.values = (lastValue);
                            weightAnalysisModel.timestamp = startCalendar.getTimeInMillis();
                            weightAnalysisModel.booleansEmpty = true;
                            weightAnalysisModel.lables = (com.quavolix.calendar.util.format.DateFormatUtil.getFormatter().format("M/d", startCalendar.getTime()));
                            if (CalendarHelper.daysBetween(firstDate, startCalendar) >= 0) {
                                //孕后
                                weightAnalysisModel.des = (DynamicLangController.getPluginString(R.string.weight_preg_after));
                                int[] weeks = calendarController.getCurrentPregnancyManager().getWeekAndDayAt(startCalendar);
                                if (weeks != null && weeks.length == 2) {
                                    if (weeks[0] == 0 && weeks[1] == 0) {
                                        week_str = DynamicLangController.getPluginString(R.string.calendar_WeightManagerCalendar_string_41);
                                    } else {
                                        week_str = weeks[1] == 0 ? UnitTextFormatter.Companion.formatWeek(weeks[0]) : "";
                                    }
                                    weightAnalysisModel.week_day = (week_str);
                                }

                            } else {
                                //孕前
                                weightAnalysisModel.des = (DynamicLangController.getPluginString(R.string.weight_preg_before));
                                weightAnalysisModel.week_day = (DateUtil.getWeekdayName(startCalendar));
                            }
                            list.add(weightAnalysisModel);
                        }
                    }
                }
                int size = list.size();

                // A single point is padded with a copy one day earlier, flagged booleansEmpty, so
                // the chart always has at least two points to draw a line between.
                if (size == 1) {
                    // 只有一条数据时，在前一天补一个点
                    WeightAnalysisModel dayDataModel = list.get(0);
                    Calendar startCalendar = Calendar.getInstance();
                    startCalendar.setTimeInMillis(dayDataModel.timestamp);
                    startCalendar.add(Calendar.DAY_OF_YEAR, -1);
                    WeightAnalysisModel weightAnalysisModel = new WeightAnalysisModel();
                    weightAnalysisModel.values = (dayDataModel.values);
                    weightAnalysisModel.timestamp = startCalendar.getTimeInMillis();
                    weightAnalysisModel.booleansEmpty = true;
                    weightAnalysisModel.lables = (com.quavolix.calendar.util.format.DateFormatUtil.getFormatter().format("M/d", startCalendar.getTime()));
                    if (CalendarHelper.daysBetween(firstDate, lastRecord.getmCalendar()) >= 0) {
                        //孕后
                        weightAnalysisModel.des = (DynamicLangController.getPluginString(R.string.weight_preg_after));
                        int[] weeks = calendarController.getCurrentPregnancyManager().getWeekAndDayAt(startCalendar);
                        if (weeks != null && weeks.length == 2) {
                            if (weeks[0] == 0 && weeks[1] == 0) {
                                week_str = DynamicLangController.getPluginString(R.string.calendar_WeightManagerCalendar_string_41);
                            } else {
                                week_str = weeks[1] == 0 ? UnitTextFormatter.Companion.formatWeek(weeks[0]) : "";
                            }
                            weightAnalysisModel.week_day = (week_str);
                        }
                    } else {
                        //孕前
                        weightAnalysisModel.des = (DynamicLangController.getPluginString(R.string.weight_preg_before));
                        weightAnalysisModel.week_day = (DateUtil.getWeekdayName(startCalendar));
                    }
                    list.add(0, weightAnalysisModel);
                    size = 2;
                }
                // Copies the point list into the model's parallel arrays, where the same index
                // refers to the same day in every array, and tracks the smallest and largest
                // values for the axis.
                model.booleansEmpty = new Boolean[size];
                model.lables = new String[size];
                model.values = new Float[size];
                model.week_day = new String[size];
                model.timestamp = new long[size];
                model.weightDes = new String[size];
                model.unit = "KG";
                model.circleUnit = DynamicLangController.getPluginString(R.string.calendar_WeightManagerCalendar_string_38);
                // The running extremes start at 0 for the maximum and 100 for the minimum, and are
                // then updated from every point.
                float maxValue = 0f;
                float minValue = 100f;
                WeightAnalysisModel point;
                for (int i = 0; i < size; i++) {
                    point = list.get(i);
                    model.booleansEmpty[i] = point.booleansEmpty;
                    model.lables[i] = point.lables;
                    model.values[i] = point.values;
                    float values = point.values;
                    if (values > maxValue) {
                        maxValue = values;
                    }
                    if (values < minValue) {
                        minValue = values;
                    }
                    model.week_day[i] = point.week_day;
                    model.timestamp[i] = point.timestamp;
                    model.weightDes[i] = point.des;
                }
                model.minValue = minValue;
                model.maxValue = maxValue;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }

    /**
     * 根据最近一次体重与推荐体重范围生成体重建议文案
     *
     * @return 不满足条件时返回空文案
     */
    public SpannableStringBuilder getWeightSuggestion() {
        // Returns empty text unless every condition holds: the app is in mode one; there is a
        // latest weight record on or after the pregnancy start; that record has a weight; a height
        // is set; and a weight exists near the start, which is the base for the recommended band.
        CalendarRecordModel weightRecord = CalendarController.getInstance().getWeightManager().getLatestWeightRecord();
        CalendarRecordModel recordModel = CalendarController2.getInstance().getCurrentRecordManager().findLatestWeightRecordFor(false);
        if (!CalendarController2.getInstance().getCycleManager().isModeOne()
                || recordModel == null
                || DateUtil.daysBetween(calendarController.getCurrentPregnancyManager().getCurrentStartDate(), recordModel.getCalendar()) < 0
                || TextUtils.isEmpty(recordModel.getmWeight())
                || calendarController.getConfigProvider().getUserHeight() <= 0
                || ((weightRecord == null || TextUtils.isEmpty(weightRecord.getmWeight()))))
            return new SpannableStringBuilder("");
        // Compares the latest weight with the band from getWeightRange and picks one of three
        // texts: below the lower bound, above the upper bound, or inside the band (bounds
        // included).
        float[] list = getWeightRange();
        try {
            float weight = Float.parseFloat(recordModel.getmWeight());
            if (weight < list[0]) {
                SpannableStringBuilder sp = new SpannableStringBuilder();
                sp.append(DynamicLangController.getPluginString(R.string.calendar_WeightManagerCalendar_string_44));
                sp.append("\n\t");
                // Each start offset is taken just before its highlighted string is appended, so a
                // span covers exactly that string. The end is found by fetching the same string
                // again and adding its length.
                int probableStart = sp.length();
                String probable = DynamicLangController.getPluginString(R.string.calendar_WeightManagerCalendar_string_45);
                sp.append(probable);
                sp.append("\n\r").append(DynamicLangController.getPluginString(R.string.calendar_WeightManagerCalendar_string_46));
                sp.append("\n\t");
                int suggestionStart = sp.length();
                String suggestion = DynamicLangController.getPluginString(R.string.calendar_WeightManagerCalendar_string_47);
                sp.append(suggestion);
                sp.append("\n\r").append(DynamicLangController.getPluginString(R.string.calendar_WeightManagerCalendar_string_48));
                TextAppearanceSpan textAppearanceSpan1 = new TextAppearanceSpan(context, R.style.style_subtitle_weight_analysis);
                // CharacterStyle.wrap gives a separate object with the same effect. One style
                // object can be attached to only one region of a Spanned, so each highlighted
                // region needs its own wrapper.
                CharacterStyle characterStyle1 = CharacterStyle.wrap(textAppearanceSpan1);
                sp.setSpan(characterStyle1, probableStart, probableStart + DynamicLangController.getPluginString(R.string.calendar_WeightManagerCalendar_string_45).length(), 0);
                CharacterStyle characterStyle2 = CharacterStyle.wrap(textAppearanceSpan1);
                sp.setSpan(characterStyle2, suggestionStart, suggestionStart + DynamicLangController.getPluginString(R.string.calendar_WeightManagerCalendar_string_47).length(), 0);
                return sp;
            } else if (weight > list[1]) {
                SpannableStringBuilder sp = new SpannableStringBuilder();
                // The offsets are measured in the StringBuilder. They are still valid in sp
                // because sp is empty when the builder is appended to it.
                StringBuilder builder = new StringBuilder();

                builder.append(DynamicLangController.getPluginString(R.string.calendar_WeightManagerCalendar_string_49)).append("\n\t");
                int probableStart = builder.length();
                builder.append(DynamicLangController.getPluginString(R.string.calendar_WeightManagerCalendar_string_50))
                        .append("\n\r").append(DynamicLangController.getPluginString(R.string.calendar_WeightManagerCalendar_string_51))
                        .append("\n\t");
                int reasonStart = builder.length();
                builder.append(DynamicLangController.getPluginString(R.string.calendar_WeightManagerCalendar_string_52))
                        .append("\n\r").append(DynamicLangController.getPluginString(R.string.calendar_WeightManagerCalendar_string_53))
                        .append("\n\t");
                int sugStart = builder.length();
                builder.append(DynamicLangController.getPluginString(R.string.calendar_WeightManagerCalendar_string_54))
                        .append("\n\r").append(DynamicLangController.getPluginString(R.string.calendar_WeightManagerCalendar_string_55));

                sp.append(builder);
                // The highlight text is appended after all offsets are fixed, so it does not shift
                // any of the spans set below.
                sp.append(DynamicLangController.getPluginString(R.string.weight_suggest_highlight));
                TextAppearanceSpan textAppearanceSpan1 = new TextAppearanceSpan(context, R.style.style_subtitle_weight_analysis);
                CharacterStyle characterStyle1 = CharacterStyle.wrap(textAppearanceSpan1);
                sp.setSpan(characterStyle1, probableStart, probableStart + DynamicLangController.getPluginString(R.string.calendar_WeightManagerCalendar_string_50).length(), 0);
                CharacterStyle characterStyle2 = CharacterStyle.wrap(textAppearanceSpan1);
                sp.setSpan(characterStyle2, reasonStart, reasonStart + DynamicLangController.getPluginString(R.string.calendar_WeightManagerCalendar_string_52).length(), 0);
                CharacterStyle characterStyle3 = CharacterStyle.wrap(textAppearanceSpan1);
                sp.setSpan(characterStyle3, sugStart, sugStart + DynamicLangController.getPluginString(R.string.calendar_WeightManagerCalendar_string_54).length(), 0);
                return sp;
            } else {
                SpannableStringBuilder sp = new SpannableStringBuilder();
                StringBuilder builder = new StringBuilder();

                builder.append(DynamicLangController.getPluginString(R.string.calendar_WeightManagerCalendar_string_56)).append("\n\t");

                int probableStart = builder.length();
                builder.append(DynamicLangController.getPluginString(R.string.calendar_WeightManagerCalendar_string_45))
                        .append("\n\r").append(DynamicLangController.getPluginString(R.string.calendar_WeightManagerCalendar_string_57))
                        .append("\n\t");
                int reasonStart = builder.length();
                builder.append(DynamicLangController.getPluginString(R.string.calendar_WeightManagerCalendar_string_52))
                        .append("\n\r").append(DynamicLangController.getPluginString(R.string.calendar_WeightManagerCalendar_string_58))
                        .append("\n\t");
                int sugStart = builder.length();
                builder.append(DynamicLangController.getPluginString(R.string.calendar_WeightManagerCalendar_string_59))
                        .append("\n\r").append(DynamicLangController.getPluginString(R.string.calendar_WeightManagerCalendar_string_55));

                sp.append(builder);
                sp.append(DynamicLangController.getPluginString(R.string.weight_suggest_highlight));
                TextAppearanceSpan textAppearanceSpan1 = new TextAppearanceSpan(context, R.style.style_subtitle_weight_analysis);
                CharacterStyle characterStyle1 = CharacterStyle.wrap(textAppearanceSpan1);
                sp.setSpan(characterStyle1, probableStart, probableStart + DynamicLangController.getPluginString(R.string.calendar_WeightManagerCalendar_string_45).length(), 0);
                CharacterStyle characterStyle2 = CharacterStyle.wrap(textAppearanceSpan1);
                sp.setSpan(characterStyle2, reasonStart, reasonStart + DynamicLangController.getPluginString(R.string.calendar_WeightManagerCalendar_string_52).length(), 0);
                CharacterStyle characterStyle3 = CharacterStyle.wrap(textAppearanceSpan1);
                sp.setSpan(characterStyle3, sugStart, sugStart + DynamicLangController.getPluginString(R.string.calendar_WeightManagerCalendar_string_59).length(), 0);
                return sp;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new SpannableStringBuilder("");
    }

    /**
     * 体重记录列表，按孕期拆分为孕前与孕后并插入分割项
     *
     * @return
     */
    public List<WeightRecordModel> getWeightRecordList() {
        // Builds the rows of the weight list from the current user's record flows. viewType 0 is a
        // weight row, 1 is a blank row and 2 is a section title. Rows inside a pregnancy get
        // isHuaiyun, the day count and the week; rows outside get a title once per run of such
        // rows. With no flows the list is empty.
        List<WeightRecordModel> list = new ArrayList<WeightRecordModel>();
        List<WeightRecordModel> pregnancyList = new ArrayList<WeightRecordModel>();
        //获取孕史记录
        PregnancyManager pregnancyManager = CalendarController2.getInstance().getCurrentPregnancyManager();
        ArrayList<PregnancyModel> pregnancyList2 = pregnancyManager.getPregnancies();
        boolean isPersonMode = CalendarController2.getInstance().getCycleManager().isModeOne();
        List<RecordFlowDbModel> recordFlows = RecordFlowController.Companion.getInstance().getRecordFlows(AccountMateManager.getInstance().getUserId());
        if (recordFlows != null && !recordFlows.isEmpty()) {
            // With no pregnancies every flow becomes a plain weight row, in the order the
            // controller returned the flows, with no titles or blank rows.
            if (pregnancyList2 == null || pregnancyList2.isEmpty()) {
                for (int j = 0; j < recordFlows.size(); j++) {
                    //完全按照排序显示出现
                    RecordFlowDbModel recordFlowDbModel = recordFlows.get(j);
                    WeightRecordModel record = new WeightRecordModel();
                    record.recordFlowDbModel = recordFlowDbModel;
                    record.clientId = recordFlowDbModel.getClientId();
                    Calendar calendar = toCalendar(recordFlowDbModel);
                    record.mStartCalendar = calendar;
                    record.mDuration = recordFlowDbModel.getData();
                    record.mBMI = getBmiCategoryText(record.mDuration);
                    record.BmiValue = this.parseBmi(record.mDuration);
                    record.viewType = 0;
                    record.isHuaiyun = false;
                    list.add(record);
                }
            } else {
                // Every flow is checked against every pregnancy, so a flow outside one pregnancy
                // may be met again while processing a later one; the duplicate checks below handle
                // that.
                for (int i = 0; i < pregnancyList2.size(); i++) { //按排序循环所有孕期记录
                    PregnancyModel pregnancyModel = pregnancyList2.get(i);
                    Calendar startPregnancyTime = pregnancyModel.getCalendarStart();
                    //没有结束时间，则以预产期为结束时间
                    Calendar endPregnantTime = pregnancyModel.getCalendarEnd();
                    // A pregnancy with no end date is taken to end on its due date, read through
                    // getCalendarYuchan.
                    if (endPregnantTime == null) {
                        endPregnantTime = pregnancyModel.getCalendarYuchan();
                    }
                    //当前这段孕期里是否已加过孕后分割
                    boolean sp = false;
                    //是否已加过孕前分割
                    boolean beforeSp = false;
                    for (int j = 0; j < recordFlows.size(); j++) {
                        RecordFlowDbModel recordFlowDbModel = recordFlows.get(j);
                        Calendar calendar = toCalendar(recordFlowDbModel);
                        boolean isSameDay = CalendarHelper.isSameDay(endPregnantTime, calendar);
                        // A flow belongs to the pregnancy when its day falls inside the range,
                        // inclusive. In mode one, a flow on the end day of a pregnancy whose baby
                        // is out is treated as outside it.
                        if (isDateInRange(startPregnancyTime, endPregnantTime, calendar)
                                && (!isPersonMode || !isSameDay || !pregnancyModel.isBabyOut())) {
                            // The pregnancy title goes in only once per pregnancy, only when the
                            // list already has rows, and only when the last row is not already a
                            // pregnancy row.
                            if (!sp && list.size() > 0 && !list.get(list.size() - 1).isHuaiyun) {
                                //孕后只加一个分割
                                WeightRecordModel record = new WeightRecordModel();
                                record.viewType = 2;
                                record.title = DynamicLangController.getPluginString(R.string.calendar_WeightManagerCalendar_string_39);
                                list.add(record);
                                sp = true;
                            }
                            WeightRecordModel record = new WeightRecordModel();
                            record.recordFlowDbModel = recordFlowDbModel;
                            record.clientId = recordFlowDbModel.getClientId();
                            record.mStartCalendar = calendar;
                            record.mDuration = recordFlowDbModel.getData();
                            record.mBMI = getBmiCategoryText(record.mDuration);
                            record.BmiValue = this.parseBmi(record.mDuration);
                            record.viewType = 0;
                            record.isHuaiyun = true;
                            record.pregnancyDay = pregnancyManager.getGestationDaysFrom(record.mStartCalendar, startPregnancyTime);
                            record.yunzhou = pregnancyManager.getPregnancyWeek(record.mStartCalendar, startPregnancyTime);
                            list.add(record);
                            pregnancyList.add(record);
                            //最后一条
                            if (j == recordFlows.size() - 1) {
                                record = new WeightRecordModel();
                                //空白项
                                record.viewType = 1;
                                list.add(record);
                            }
                            beforeSp = false;
                        } else {
                            // From the second pregnancy on, the rows already in the list are
                            // checked for the same day. A row whose date is after this pregnancy's
                            // end, by isDayBefore, is removed; otherwise isOutDataList stops the
                            // flow from being added a second time.
                            boolean isOutDataList = false;
                            if (i > 0 && list.size() > 1) {
                                //已有的集合中是否包括当前这个时间
                                for (int k = 0; k < list.size(); k++) {
                                    WeightRecordModel recordModel = list.get(k);
                                    if (recordModel != null && CalendarHelper.isSameDay(calendar, recordModel.mStartCalendar)) {
                                        //判断是否在这段孕期的结束时间之前
                                        if (CalendarHelper.isDayBefore(endPregnantTime, recordModel.mStartCalendar)) {
                                            list.remove(k);
                                        } else {
                                            isOutDataList = true;
                                        }
                                    }

                                }
                            }

                            // After a pregnancy row, a blank row is inserted before the run of
                            // rows outside the pregnancy starts.
                            if (!isOutDataList) {
                                if (list.size() > 0 && !beforeSp && list.get(list.size() - 1).isHuaiyun) {
                                    WeightRecordModel record = new WeightRecordModel();
                                    //空白项
                                    record.viewType = 1;
                                    list.add(record);
                                }

                                boolean isadd = false;

                                // In mode one the title is added whenever one has not yet been
                                // added in this run. Otherwise it needs a non-empty list, and it
                                // is left out when the last row is already a plain weight row
                                // outside a pregnancy. For example, an empty list in that mode
                                // gets no title before its first row.
                                if (isPersonMode) {
                                    isadd = !beforeSp;
                                } else {
                                    if (!beforeSp && list.size() > 0) {
                                        isadd = true;
                                    }
                                    if (list.size() > 0) {
                                        WeightRecordModel onetime = list.get(list.size() - 1);
                                        if (onetime.viewType == 0 && !onetime.isHuaiyun) {
                                            isadd = false;
                                        }
                                    }
                                }
                                if (isadd) {
                                    WeightRecordModel record = new WeightRecordModel();
                                    record.viewType = 2;
                                    record.title = DynamicLangController.getPluginString(R.string.weight_analysis_record_before_pregnancy);
                                    list.add(record);
                                    beforeSp = true;
                                }

                                WeightRecordModel record = new WeightRecordModel();
                                record.recordFlowDbModel = recordFlowDbModel;
                                record.clientId = recordFlowDbModel.getClientId();
                                record.mStartCalendar = calendar;
                                record.mDuration = recordFlowDbModel.getData();
                                record.mBMI = getBmiCategoryText(record.mDuration);
                                record.BmiValue = this.parseBmi(record.mDuration);
                                record.viewType = 0;
                                record.isHuaiyun = false;
                                list.add(record);
                            }
                        }
                    }
                }
                //过滤孕前与孕后重复的记录
                for(Iterator<WeightRecordModel> it = list.iterator(); it.hasNext();){
                    WeightRecordModel oneTime = it.next();
                    for(WeightRecordModel chartModel:pregnancyList){
                        if(CalendarHelper.isSameDay(chartModel.mStartCalendar,oneTime.mStartCalendar)&&!oneTime.isHuaiyun&&oneTime.viewType==0){
                            it.remove();
                            break;
                        }
                    }
                }

            }
        }
        return list;
    }

    /**
     * 根据BMI获取推荐增长值
     * 增长范围以float[]{a,b}来存储[a-b]
     *
     * @param weight
     * @return
     */
    public float[] getRecommendedGainRange(float weight) {
        // Picks the total gain band from the truncated BMI: below 18.5 gives 12.5 to 18, below 24
        // gives 11.5 to 16, below 28 gives 7 to 11.5, and the rest gives 5 to 9. With no height
        // the BMI is 0, so the first band is used. For example, 60 kg at 1.65 m (BMI 22.0) gives
        // {11.5, 16}.
        float recommendedWeight = calculateBmi(weight);
        recommendedWeight = (float) Math.round(recommendedWeight * 10) / 10;
        float[] recommendations = new float[2];
        if (recommendedWeight < 18.5) {
            recommendations[0] = 12.5F;
            recommendations[1] = 18.0F;
        } else if (recommendedWeight < 24.0D) {
            recommendations[0] = 11.5F;
            recommendations[1] = 16.0F;
        } else if (recommendedWeight < 28.0D) {
            recommendations[0] = 7.0F;
            recommendations[1] = 11.5F;
        } else {
            recommendations[0] = 5.0F;
            recommendations[1] = 9.0F;
        }

        return recommendations;
    }

    /**
     * Returns the raw config height as text, or "0" when hasHeight is false.
     */
    public String getHeightText() {
        return hasHeight() ? "" + calendarController.getConfigProvider().getUserHeight() : "0";
    }

    /**
     * 近60天体重趋势图数据
     *
     * @param context
     * @return
     */
    public RCVDataModel getWeightTrendRcvData(Context context) {
        // Same day-filling series as getWeightRcvData, with three differences: the offsets run
        // from 0, every point uses its weekday name as week_day, and the before/after text is set
        // only in mode one, so outside it the weightDes entries stay null.
        RCVDataModel model = new RCVDataModel();
        try {
            List<WeightAnalysisModel> list = new ArrayList<>();
            Calendar firstDate = null;
            if (calendarController.getCycleManager().isModeOne()) {
                firstDate = calendarController.getCurrentPregnancyManager().getCurrentStartDate();
            }
            Calendar weekCalendar = (Calendar) (Calendar.getInstance()).clone();
            // 截取前60天数据
            weekCalendar.add(Calendar.DAY_OF_YEAR, -60);
            CalendarRecordModel lastRecord = null;
            Logger2.info("getRecordLists", "recordController getWeightAnalysisList");
            List<CalendarRecordModel> own = calendarController.getCurrentRecordManager().getRecords();
            if (own != null && own.size() != 0) {

                for (int i = own.size() - 1; i >= 0; i--) {
                    CalendarRecordModel recordModel = own.get(i);
                    if (!StringUtils.isEmpty(recordModel.getmWeight())) {
                        lastRecord = recordModel;
                        CalendarHelper.daysBetween(lastRecord.getmCalendar(), weekCalendar);
                        break;
                    }
                }
                // 获取两日期之间的天数
                int days = CalendarHelper.daysBetween((Calendar) weekCalendar.clone(), Calendar.getInstance());
                Calendar cc = (Calendar) weekCalendar.clone();
                // Offsets start at 0, so with a count of 60 the points run from 60 days ago
                // through yesterday, one day earlier than getWeightRcvData.
                for (int i = 0; i < days; i++) {
                    Calendar startCalendar = (Calendar) cc.clone();
                    startCalendar.add(Calendar.DAY_OF_YEAR, i);
                    CalendarRecordModel recordModel = null;
                    for (CalendarRecordModel item : own) {
                        if (CalendarHelper.isSameDay(item.getmCalendar(), startCalendar) && !StringUtils.isEmpty(item.getmWeight())) {
                            recordModel = item;
                            break;
                        }
                    }
                    if (recordModel != null) {
                        WeightAnalysisModel weightAnalysisModel = new WeightAnalysisModel();
                        weightAnalysisModel.values = StringUtils.toFloat(recordModel.getmWeight());
                        weightAnalysisModel.lables = (com.quavolix.calendar.util.format.DateFormatUtil.getFormatter().format("M/d", recordModel.getmCalendar().getTime()));
                        weightAnalysisModel.week_day = (DateUtil.getWeekdayName(recordModel.getmCalendar()));
                        weightAnalysisModel.timestamp = recordModel.getmCalendar().getTimeInMillis();
                        weightAnalysisModel.booleansEmpty = false;
                        //孕期模式下，区分孕前与孕后
                        if (calendarController.getCycleManager().isModeOne()) {
                            if (CalendarHelper.daysBetween(firstDate, recordModel.getmCalendar()) >= 0) {
                                weightAnalysisModel.des = (DynamicLangController.getPluginString(R.string.weight_preg_after));
                            } else {
                                weightAnalysisModel.des = (DynamicLangController.getPluginString(R.string.weight_preg_before));
                            }
                        }
                        list.add(weightAnalysisModel);


                    } else {

                        int size = list.size();

                        // Before the first real point, a day without data takes lastRecord's
                        // weight; after that, it repeats the previous point's value. All such
                        // points are flagged booleansEmpty.
                        if (size == 0 && lastRecord != null) {
                            WeightAnalysisModel weightAnalysisModel = new WeightAnalysisModel();
                            weightAnalysisModel.values = StringUtils.toFloat(lastRecord.getmWeight());
                            weightAnalysisModel.lables = (com.quavolix.calendar.util.format.DateFormatUtil.getFormatter().format("M/d", startCalendar.getTime()));
                            weightAnalysisModel.week_day = (DateUtil.getWeekdayName(startCalendar));
                            weightAnalysisModel.timestamp = startCalendar.getTimeInMillis();
                            weightAnalysisModel.booleansEmpty = true;
                            //孕期模式下，区分孕前与孕后
                            if (calendarController.getCycleManager().isModeOne()) {
                                if (CalendarHelper.daysBetween(firstDate, lastRecord.getmCalendar()) >= 0) {
                                    weightAnalysisModel.des = (DynamicLangController.getPluginString(R.string.weight_preg_after));
                                } else {
                                    weightAnalysisModel.des = (DynamicLangController.getPluginString(R.string.weight_preg_before));
                                }
                            }
                            list.add(weightAnalysisModel);
                        } else {
                            size--;
                            float lastValue = list.get(size).values;
                            WeightAnalysisModel weightAnalysisModel = new WeightAnalysisModel();
                            weightAnalysisModel.values = (lastValue);
                            weightAnalysisModel.lables = (com.quavolix.calendar.util.format.DateFormatUtil.getFormatter().format("M/d", startCalendar.getTime()));
                            weightAnalysisModel.week_day = (DateUtil.getWeekdayName(startCalendar));
                            weightAnalysisModel.timestamp = startCalendar.getTimeInMillis();
                            weightAnalysisModel.booleansEmpty = true;
                            //孕期模式下，区分孕前与孕后
                            if (calendarController.getCycleManager().isModeOne()) {
                                if (CalendarHelper.daysBetween(firstDate, startCalendar) >= 0) {
                                    weightAnalysisModel.des = (DynamicLangController.getPluginString(R.string.weight_preg_after));
                                } else {
                                    weightAnalysisModel.des = (DynamicLangController.getPluginString(R.string.weight_preg_before));
                                }
                            }
                            list.add(weightAnalysisModel);
                        }

                    }
                }
                int size = list.size();
                // Pads a single point with a copy one day earlier, as in getWeightRcvData. Its
                // before/after text follows lastRecord's date.
                if (size == 1) {
                    // 只有一条数据时，在前一天补一个点
                    WeightAnalysisModel dayDataModel = list.get(0);
                    Calendar startCalendar = Calendar.getInstance();
                    startCalendar.setTimeInMillis(dayDataModel.timestamp);
                    startCalendar.add(Calendar.DAY_OF_YEAR, -1);
                    WeightAnalysisModel weightAnalysisModel = new WeightAnalysisModel();
                    weightAnalysisModel.values = (dayDataModel.values);
                    weightAnalysisModel.lables = (com.quavolix.calendar.util.format.DateFormatUtil.getFormatter().format("M/d", startCalendar.getTime()));
                    weightAnalysisModel.week_day = (DateUtil.getWeekdayName(startCalendar));
                    weightAnalysisModel.timestamp = startCalendar.getTimeInMillis();
                    weightAnalysisModel.booleansEmpty = true;
                    //孕期模式下，区分孕前与孕后
                    if (calendarController.getCycleManager().isModeOne()) {
                        if (CalendarHelper.daysBetween(firstDate, lastRecord.getmCalendar()) >= 0) {
                            weightAnalysisModel.des = (DynamicLangController.getPluginString(R.string.weight_preg_after));
                        } else {
                            weightAnalysisModel.des = (DynamicLangController.getPluginString(R.string.weight_preg_before));
                        }
                    }
                    list.add(0, weightAnalysisModel);
                    size = 2;
                }
                model.booleansEmpty = new Boolean[size];
                model.lables = new String[size];
                model.values = new Float[size];
                model.week_day = new String[size];
                model.timestamp = new long[size];
                model.weightDes = new String[size];
                model.unit = "KG";
                model.circleUnit = DynamicLangController.getPluginString(R.string.calendar_WeightManagerCalendar_string_38);
                float maxValue = 0f;
                float minValue = 100f;
                WeightAnalysisModel point;
                for (int i = 0; i < size; i++) {
                    point = list.get(i);
                    model.booleansEmpty[i] = point.booleansEmpty;
                    model.lables[i] = point.lables;
                    model.values[i] = point.values;


                    float values = point.values;
                    if (values > maxValue) {
                        maxValue = values;
                    }
                    if (values < minValue) {
                        minValue = values;
                    }

                    model.week_day[i] = point.week_day;
                    model.timestamp[i] = point.timestamp;
                    model.weightDes[i] = point.des;
                }
                model.minValue = minValue;
                model.maxValue = maxValue;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }

    /**
     * Rebuilds the list each call from the record manager, in the manager's order, keeping only
     * entries whose weight parses to a value above 0. Each kept entry gets a cloned calendar, so
     * changing a row's date does not change the manager's record, and gets its category text and
     * truncated BMI.
     */
    public List<WeightRecordModel> getWeightRecords() {
        Logger2.info("getRecordLists", "recordController getWeightRecordLists");
        this.records = new ArrayList<>();
        this.records.clear();
        CalendarRecordManager recordManager = this.getRecordManager();
        List<CalendarRecordModel> list = recordManager.getRecords();
        int count = list.size();
        if (count != 0) {
            for (int n = 0; n < count; ++n) {
                try {
                    // A null weight is skipped by the null check before parsing.
                    if (list.get(n).getmWeight() != null && Double.parseDouble(list.get(n).getmWeight()) > 0.0D) {
                        WeightRecordModel model = new WeightRecordModel();
                        model.mStartCalendar = (Calendar) list.get(n).getmCalendar().clone();
                        String duration = list.get(n).getmWeight();
                        model.mDuration = duration;
                        model.mBMI = getBmiCategoryText(model.mDuration);

                        try {
                            float weight = Float.parseFloat(duration);
                            model.BmiValue = this.calculateBmi(weight);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }

                        this.records.add(model);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            }
        }

        return this.records;
    }

    public WeightRecordModel getNextRecord() {
        return this.nextRecord;
    }

    public WeightRecordModel getCurrentRecord() {
        return this.currentRecord;
    }

    /**
     * 返回体重状态
     *
     * @return [0]标题文案，[1]描述文案，[2]图标资源，[3]状态值
     */
    public synchronized Object[] getWeightStatus() {
        // Returns {title, description, icon resource, state}. state is 0 when no case below
        // assigns one. In mode one the comparison is around the pregnancy start: the weight before
        // it against the latest weighing. Otherwise it is a plain BMI verdict on the first record.
        int state = 0;

        // Re-reads the height and clears the caches first, so each status uses the current height.
        refreshHeight();
        Object[] obs = new Object[4];

        if (calendarController.getCycleManager().isModeOne()) {
            boolean isPregnant = PregnancyWeightController.getInstance().isPregnant();
            // Both fields are reset before the scan, so values left from an earlier call cannot
            // survive when nothing matches now.
            this.currentRecord = this.nextRecord = null;
            Calendar now = this.calendarController.getCurrentPregnancyManager().getCurrentStartDate();

            List<WeightRecordModel> list = this.getWeightRecords();
            int firstIndex = -1, lastIndex = -1;
            // Same scan as getTodayPosition: lastIndex and nextRecord become the first record
            // whose signed gap from the start date is negative, and firstIndex, which feeds
            // currentRecord, becomes the first record before it.
            for (int i = 0; i < list.size(); ++i) {
                WeightRecordModel weightRecord = list.get(i);
                int compare = CalendarHelper.daysBetweenSigned(now, weightRecord.mStartCalendar);
                if (compare < 0) {
                    lastIndex = i;
                    this.nextRecord = weightRecord;
                    break;
                } else {
                    if (firstIndex == -1) {
                        firstIndex = i;
                    }
                }

            }
            if (firstIndex != -1) {
                this.currentRecord = list.get(firstIndex);
            }
            // When pregnant, the compared weight is the one nearest the pregnancy start; otherwise
            // it is the weight of nextRecord. A weight of 0 means that none was found.
            float weight = 0;
            if (isPregnant) {
                CalendarRecordModel weightRecord = this.getLatestWeightRecord();
                if (weightRecord != null && !TextUtils.isEmpty(weightRecord.getmWeight())) {
                    try {
                        weight = Float.parseFloat(weightRecord.getmWeight());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            } else if (lastIndex > -1) {
                weight = list.get(lastIndex).getDuration();
            }

            // Three fallbacks, all with the unknown icon and no description: no weight and no
            // current record, no weight only, and no current record only.
            if (firstIndex == -1 && weight == 0f) {
                obs[0] = DynamicLangController.getPluginString(R.string.calendar_WeightManagerCalendar_string_10);
                obs[1] = "";
                obs[2] = R.drawable.analyse_unknow;
            } else if (weight == 0f) {
                obs[0] = DynamicLangController.getPluginString(R.string.calendar_WeightManagerCalendar_string_11);
                obs[1] = "";
                obs[2] = R.drawable.analyse_unknow;
            } else if (firstIndex == -1) {
                obs[0] = DynamicLangController.getPluginString(R.string.calendar_WeightManagerCalendar_string_12);
                obs[1] = "";
                obs[2] = R.drawable.analyse_unknow;
            } else {
                // The change is the current record's weight minus the compared weight. Values
                // strictly between -1 and 1 use one pair of titles, and larger changes use the
                // other pair. For example, 61.4 against 60.0 gives 1.4, so the larger-change gain
                // title is used.
                float currentWeight = list.get(firstIndex).getDuration() - weight;
                if (currentWeight > -1D && currentWeight < 1D) {
                    if (currentWeight >= 0) {
                        obs[0] = DynamicLangController.getPluginString(R.string.calendar_WeightManagerCalendar_string_13) + CalendarHelper.formatTwoDecimals(currentWeight) + "kg";
                    } else {
                        obs[0] = DynamicLangController.getPluginString(R.string.calendar_WeightManagerCalendar_string_14) + CalendarHelper.formatTwoDecimals(Math.abs(currentWeight)) + "kg";
                    }
                } else {
                    if (currentWeight >= 0) {
                        obs[0] = DynamicLangController.getPluginString(R.string.calendar_WeightManagerCalendar_string_15) + CalendarHelper.formatTwoDecimals(currentWeight) + "kg";
                    } else {
                        obs[0] = DynamicLangController.getPluginString(R.string.calendar_WeightManagerCalendar_string_16) + CalendarHelper.formatTwoDecimals(Math.abs(currentWeight)) + "kg";
                    }
                }
                obs[2] = R.drawable.analyse_notice;

                if (getHeightMeters() <= 0.0F) {
                    obs[1] = "";
                } else {
                    // This BMI is taken from the compared weight, not the current record, and
                    // DecimalFormat rounds it to one decimal (half-even) instead of cutting it. It
                    // sets state 4 to 7 at 18.5, 24.9, 25 and 30.
                    double bmi = (double) (weight / (getHeightMeters() * getHeightMeters()));
                    bmi = Double.parseDouble(new DecimalFormat("#0.0").format(bmi));
                    if (bmi < 18.5) {
                        obs[1] = DynamicLangController.getPluginString(R.string.calendar_WeightManagerCalendar_string_17);
                        state = 4;
                    } else if (bmi <= 24.9D && bmi >= 18.5D) {
                        obs[1] = DynamicLangController.getPluginString(R.string.calendar_WeightManagerCalendar_string_18);
                        state = 5;
                    } else if (bmi <= 29.9D && bmi >= 25D) {
                        obs[1] = DynamicLangController.getPluginString(R.string.calendar_WeightManagerCalendar_string_19);
                        state = 6;
                    } else if (bmi >= 30D) {
                        obs[1] = DynamicLangController.getPluginString(R.string.calendar_WeightManagerCalendar_string_20);
                        state = 7;
                    }

                }
            }
        } else {
            // Outside mode one the verdict uses the first record in list order. No records, or no
            // height, gives the same unknown title and description.
            List<WeightRecordModel> list = this.getWeightRecords();
            if (list.size() > 0) {
                try {
                    if (getHeightMeters() <= 0.0F) {
                        obs[0] = DynamicLangController.getPluginString(R.string.calendar_WeightManagerCalendar_string_21);
                        obs[1] = DynamicLangController.getPluginString(R.string.calendar_WeightManagerCalendar_string_21);
                        obs[2] = R.drawable.analyse_unknow;
                    } else {
                        double bmi = (double) (Double.parseDouble(list.get(0).mDuration) / (double) (getHeightMeters() * getHeightMeters()));
                        bmi = Double.parseDouble(new DecimalFormat("#0.0").format(bmi));
                        if (bmi < 18.5) {
                            obs[0] = DynamicLangController.getPluginString(R.string.calendar_WeightManagerCalendar_string_22);
                            try {
                                obs[1] = DynamicLangController.getPluginString(R.string.calendar_WeightManagerCalendar_string_23);
                                obs[2] = R.drawable.analyse_notice;
                            } catch (Exception e) {
                            }
                            state = 1;
                        } else if (bmi <= 23.9D) {
                            obs[0] = DynamicLangController.getPluginString(R.string.calendar_WeightManagerCalendar_string_24);
                            try {
                                obs[1] = DynamicLangController.getPluginString(R.string.calendar_WeightManagerCalendar_string_25);
                                obs[2] = R.drawable.analyse_normal;
                            } catch (Exception e) {
                            }
                            state = 2;
                        } else if (bmi <= 26.9D) {
                            obs[0] = DynamicLangController.getPluginString(R.string.calendar_WeightManagerCalendar_string_26);
                            obs[1] = DynamicLangController.getPluginString(R.string.calendar_WeightManagerCalendar_string_27);
                            obs[2] = R.drawable.analyse_notice;
                        } else {
                            obs[0] = DynamicLangController.getPluginString(R.string.calendar_WeightManagerCalendar_string_28);
                            try {
                                obs[1] = DynamicLangController.getPluginString(R.string.calendar_WeightManagerCalendar_string_29);
                                obs[2] = R.drawable.analyse_notice;
                            } catch (Exception e) {
                            }
                            state = 3;
                        }
                    }
                } catch (Exception e) {
                }
            } else {
                obs[0] = DynamicLangController.getPluginString(R.string.calendar_WeightManagerCalendar_string_21);
                obs[1] = DynamicLangController.getPluginString(R.string.calendar_WeightManagerCalendar_string_21);
                obs[2] = R.drawable.analyse_unknow;
            }
        }

        obs[3] = state;
        // cachedStatus refers to the same array as obs, so the null defaults written below also
        // show in the returned value.
        this.cachedStatus = obs;

        if (obs[0] == null) {
            obs[0] = "";
        }
        if (obs[1] == null) {
            obs[1] = "";
        }

        if (obs[2] == null) {
            obs[2] = R.drawable.analyse_unknow;
        }
        return this.cachedStatus;
    }

}
