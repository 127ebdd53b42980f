/*
 * Helpers for a weight-reduction plan: number and date formatting, styled TextView text, and a
 * daily target. The target is a linear estimate from weight, height and age; while a non-keep plan
 * has passed its end date, it is lowered by a per-day rate taken from the plan's weight difference
 * and its day span. Weight comes from the caller, then the controller's latest weight, then the
 * plan. A shared "yyyy-MM-dd" SimpleDateFormat backs the parse methods, and formatOneDecimal
 * builds its DecimalFormat through an AspectJ around-closure on each call. The singleton holds no
 * fields.
 */
package com.quavolix.calendar.reduce.util;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import androidx.annotation.WorkerThread;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.calendar.R;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.model.CalendarRecordModel;
import com.quavolix.calendar.reduce.model.ReducePlanModel;
import com.quavolix.calendar.reduce.widget.PlanChooseView;
import com.quavolix.calendar.util.AgeCalculator;
import com.quavolix.calendar.util.CalendarHelper;
import com.quavolix.calendar.util.DateUtil;
import com.quavolix.calendar.util.format.DateFormatUtil;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.sdk.core.DeviceUtils2;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class ReducePlanUtils {
    /**
     * The constructor-call descriptor read by formatOneDecimal; the static block sets it before
     * any method can run.
     */
    private static JoinPoint.StaticPart decimalFormatSite;
    /**
     * Used by both parseStartOfDayMillis and parseCalendar; a parse that fails there falls back to
     * their defaults.
     */
    private static SimpleDateFormat dateFormat;

    static {
        initFormatSite();
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    }

    private ReducePlanUtils() {
    }

    private static void initFormatSite() {
        Factory factory = new Factory("ReducePlanUtils.java", ReducePlanUtils.class);
        decimalFormatSite = factory.makeSJP("constructor-call", factory.makeConstructorSig("1", "java.text.DecimalFormat", "java.lang.String", "pattern", ""), 147);
    }

    /**
     * The instance is created only when getInstance first touches this holder class.
     */
    private static class InstanceHolder {
        private static ReducePlanUtils instance = new ReducePlanUtils();
    }

    public static ReducePlanUtils getInstance() {
        return InstanceHolder.instance;
    }

    static final DecimalFormat newPatternFormat(String str, JoinPoint joinPoint) {
        return new DecimalFormat(str);
    }

    /**
     * Zero, including -0.0f, returns "0" without building a format; otherwise "0.0" with the
     * default HALF_EVEN mode turns 2.36f into "2.4", and any exception while formatting also ends
     * in "0".
     */
    public static String formatOneDecimal(float f) {
        try {
            if (f != 0.0f) {
                try {
                    JoinPoint joinPoint = Factory.makeJP(decimalFormatSite, null, null, "0.0");
                    DecimalFormat decimalFormat = (DecimalFormat) AspectJFix.getInstance().aroundDecimalFormatCreate(new PlanDecimalFormatClosure(new Object[]{"0.0", joinPoint}).linkClosureAndJoinPoint(0));
                    return decimalFormat.format((double) f);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return "0";
        } catch (Throwable th) {
            // Only throwables outside the inner Exception catch, such as Errors, get here and are
            // rethrown unchanged.
            throw rethrow(th);
        }
    }

    /**
     * StringUtil.toFloat acts only as a zero check; the formatted value comes from
     * Double.parseDouble, and zero or a failed parse gives "0.00".
     */
    public static String formatTwoDecimals(String str) {
        if (StringUtil.toFloat(str) != 0.0f) {
            try {
                return CalendarHelper.formatTwoDecimals(Double.valueOf(Double.parseDouble(str)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "0.00";
    }

    /**
     * null means now; a non-null calendar is cloned so the caller's instance is never handed to
     * the formatter.
     */
    public static String formatDate(Calendar calendar) {
        if (calendar == null) {
            calendar = Calendar.getInstance();
        } else {
            calendar = (Calendar) calendar.clone();
        }
        return DateFormatUtil.getFormatter().format("yyyy-MM-dd", calendar);
    }

    /**
     * The end date is taken at local midnight, and the result is true when CalendarHelper's day
     * count from calendar to it is negative.
     */
    private boolean isBeforeEndDate(ReducePlanModel reducePlanModel, Calendar calendar) {
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(parseStartOfDayMillis(reducePlanModel.getEnd_date()));
        return CalendarHelper.daysBetween(calendar, instance) < 0;
    }

    /**
     * Fields 11 to 14 are HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND, so the result is local
     * midnight of the parsed day; a null or unparsable string returns 0.
     */
    public static long parseStartOfDayMillis(String str) {
        try {
            Date date = dateFormat.parse(str);
            Calendar instance = Calendar.getInstance();
            instance.setTime(date);
            instance.set(11, 0);
            instance.set(12, 0);
            instance.set(13, 0);
            instance.set(14, 0);
            return instance.getTimeInMillis();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * A failed parse returns the current time rather than null, so callers always get a Calendar.
     */
    public static Calendar parseCalendar(String str) {
        try {
            Date date = dateFormat.parse(str);
            Calendar instance = Calendar.getInstance();
            instance.setTime(date);
            return instance;
        } catch (Exception e) {
            e.printStackTrace();
            return Calendar.getInstance();
        }
    }

    /**
     * BigDecimal.valueOf widens each float to double first; mode 5 is HALF_DOWN at one decimal, so
     * 5.25f - 1.0f gives 4.25 and then 4.2.
     */
    public static float subtractRounded(float f, float f2) {
        try {
            return BigDecimal.valueOf(f).subtract(BigDecimal.valueOf(f2)).setScale(1, 5).floatValue();
        } catch (Exception e) {
            e.printStackTrace();
            return 0.0f;
        }
    }

    public static void showStyledText(Context context, TextView textView, String str, String str2, int i) {
        applyStyledText(context, textView, str, str2, i, true, true);
    }

    /**
     * Size (i dp converted to px), colour and, when z2 is set, bold cover only str's characters
     * [0, length); z inserts a space before str2. Flag 18 is INCLUSIVE_INCLUSIVE, 34 is
     * EXCLUSIVE_INCLUSIVE and 33 is EXCLUSIVE_EXCLUSIVE, and a null str is caught and printed,
     * leaving the text unset.
     */
    public static void applyStyledText(Context context, TextView textView, String str, String str2, int i, boolean z, boolean z2) {
        try {
            int length = str.length();
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(str + (z ? " " : "") + str2);
            spannableStringBuilder.setSpan(new AbsoluteSizeSpan(DeviceUtils2.dpToPx(context, i)), 0, length, 18);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(SkinManager2.getInstance().getColor(R.color.black_at)), 0, length, 34);
            if (z2) {
                spannableStringBuilder.setSpan(new StyleSpan(1), 0, length, 33);
            }
            if (textView != null) {
                textView.setText(spannableStringBuilder);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showTripleText(Context context, TextView textView, String str, String str2, String str3, int i) {
        applyTripleText(context, textView, str, str2, str3, i, true);
    }

    /**
     * Styles the " " + str2 segment instead: for "12", "kg" and "left" the text is "12 kg left",
     * length is 2, length2 is 3, and the spans cover [2, 5), which is " kg". There is no catch
     * here, so a null str or textView throws.
     */
    public static void applyTripleText(Context context, TextView textView, String str, String str2, String str3, int i, boolean z) {
        int length = str.length();
        int length2 = (" " + str2).length();
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(str + " " + str2 + " " + str3);
        spannableStringBuilder.setSpan(new AbsoluteSizeSpan(DeviceUtils2.dpToPx(context, i)), length, length2 + length, 18);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(SkinManager2.getInstance().getColor(R.color.black_at)), length, length2 + length, 34);
        if (z) {
            spannableStringBuilder.setSpan(new StyleSpan(1), length, length + length2, 33);
        }
        textView.setText(spannableStringBuilder);
    }

    /**
     * Weight 60, height 160, age 30 give 554.4 + 495.68 - 120.99 + 447.593 = 1376.683.
     */
    public float calculateBmr(float f, float f2, int i) {
        return (float) (f * 9.24 + f2 * 3.098 - i * 4.033 + 447.593);
    }

    /**
     * (60 - 55) / 50 days = 0.1, / 0.455 = 0.21978, × 500 ≈ 109.89; with i zero the float division
     * yields an infinite or NaN value rather than throwing.
     */
    public float calculateWeightChangeRate(float f, float f2, int i) {
        return (float) ((f - f2) / i / 0.455 * 500.0);
    }

    @WorkerThread
    public int calculateDailyTarget(ReducePlanModel reducePlanModel) {
        // Passing null weight and calendar means the latest recorded weight and today are used.
        return calculateDailyTargetOn(reducePlanModel, null, null);
    }

    @WorkerThread
    public int calculateDailyTargetOn(ReducePlanModel reducePlanModel, String str, Calendar calendar) {
        int bmr;
        try {
            if (StringUtil.isBlank(str)) {
                str = CalendarController2.getInstance().getLatestWeight();
            }
            float f = StringUtil.isBlank(str) ? 0.0f : StringUtil.toFloat(str);
            // The plan's current weight is also used when a non-blank str parses to zero or less.
            if (f <= 0.0f && reducePlanModel != null) {
                f = StringUtil.toFloat(reducePlanModel.getCurrent_weight());
            }
            float userHeight = CalendarController2.getInstance().getConfigProvider().getUserHeight();
            int userAgeYears = AgeCalculator.getInstance().getUserAgeYears();
            if (calendar == null) {
                calendar = Calendar.getInstance();
            }
            // No plan, a keep-type plan, or isBeforeEndDate being true returns the plain estimate;
            // any other case subtracts the plan's rate.
            if (reducePlanModel == null || reducePlanModel.getType() == PlanChooseView.TYPE_KEEP || isBeforeEndDate(reducePlanModel, calendar)) {
                bmr = (int) calculateBmr(f, userHeight, userAgeYears);
            } else {
                float f2 = StringUtil.toFloat(reducePlanModel.getCurrent_weight());
                float f3 = StringUtil.toFloat(reducePlanModel.getTarget_weight());
                // This returns directly instead of setting bmr; with an estimate of 1376.683 and a
                // rate of 109.89 it returns (int) 1266.79 = 1266, and exceptions from the
                // controllers or parsing fall through to 0.
                return (int) (calculateBmr(f, userHeight, userAgeYears) - calculateWeightChangeRate(f2, f3, CalendarHelper.daysBetween(parseCalendar(reducePlanModel.getStart_date()), parseCalendar(reducePlanModel.getEnd_date()))));
            }
        } catch (Exception e) {
            e.printStackTrace();
            bmr = 0;
        }
        return bmr;
    }

    /**
     * Returns the first record, in list order, whose start of day lies within [j, j2] inclusive; a
     * null or empty list, or no match, gives null.
     */
    public CalendarRecordModel findRecordInRange(List<CalendarRecordModel> list, long j, long j2) {
        if (list == null || list.size() <= 0) {
            return null;
        }
        for (CalendarRecordModel calendarRecordModel : list) {
            long startOfDayMillis = DateUtil.startOfDayMillis(calendarRecordModel.getCalendar().getTimeInMillis());
            if (startOfDayMillis <= j2 && startOfDayMillis >= j) {
                return calendarRecordModel;
            }
        }
        return null;
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        // The return type lets formatOneDecimal write throw rethrow(th) while the original
        // throwable propagates unwrapped.
        throw (T) th;
    }
}
