/*
 * Static helpers for an Android UI layer: starting activities and view intents, turning Calendar
 * values into fixed or localized text, formatting numbers with DecimalFormat, sizing list and grid
 * views to their content, building rounded tag views and logging elapsed time. Localized strings
 * are looked up by resource id through DynamicLangController, and colors come from SkinManager2.
 * Each of the four number formatters makes a JoinPoint from a static part registered in the static
 * initializer and passes a closure to AspectJFix, whose result it casts to DecimalFormat. State
 * shared across calls is the parse format, the weekday arrays filled at class load, the lazily
 * built corner radii and the two timer fields.
 */
package com.oblatia.app.common.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 通用工具类
 */
@SuppressLint("SimpleDateFormat")
public class UiDateHelper {

    private static JoinPoint.StaticPart stringFormatJoinPoint;
    private static JoinPoint.StaticPart moneyFormatJoinPoint;
    private static JoinPoint.StaticPart oneDecimalJoinPoint;
    private static JoinPoint.StaticPart twoDecimalJoinPoint;

    static {
        // Runs when the class loads, before any static method can be called, so the formatters
        // never see a null static part.
        initJoinPoints();
    }

    /**
     * Registers the join points of the woven DecimalFormat constructor calls.
     */
    private static void initJoinPoints() {
        // All four parts share one Factory and describe the same DecimalFormat(String) constructor
        // signature; they differ only in the trailing number passed to makeSJP.
        Factory factory = new Factory("Helper.java", UiDateHelper.class);
        stringFormatJoinPoint = factory.makeSJP("constructor-call",
                factory.makeConstructorSig("1", "java.text.DecimalFormat", "java.lang.String", "pattern", ""), 451);
        moneyFormatJoinPoint = factory.makeSJP("constructor-call",
                factory.makeConstructorSig("1", "java.text.DecimalFormat", "java.lang.String", "pattern", ""), 482);
        oneDecimalJoinPoint = factory.makeSJP("constructor-call",
                factory.makeConstructorSig("1", "java.text.DecimalFormat", "java.lang.String", "pattern", ""), 498);
        twoDecimalJoinPoint = factory.makeSJP("constructor-call",
                factory.makeConstructorSig("1", "java.text.DecimalFormat", "java.lang.String", "pattern", ""), 507);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets the call succeed from a non-Activity context such as an
     * application or service context.
     */
    public static void startActivityNewTask(Context c, Class<?> cl) {
        Intent intent = new Intent();
        intent.setClass(c, cl);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        c.startActivity(intent);
    }

    /**
     * No task flag is added, so this is meant for an Activity context.
     */
    public static void startActivity(Context c, Class<?> cl) {
        Intent intent = new Intent();
        intent.setClass(c, cl);
        c.startActivity(intent);
    }


    /**
     * 播放视频
     *
     * @param url
     */
    public static void playVideo(Context context, String url) {
        /* 调用系统的媒体播放器 */
        Uri uri = Uri.parse(url);
        // The video/mp4 type routes the URL to an installed video player; nothing is caught here,
        // so a missing handler surfaces as an exception to the caller.
        Intent it = new Intent(Intent.ACTION_VIEW);
        it.setDataAndType(uri, "video/mp4");
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(it);
    }


    @Deprecated
    public static Calendar parseDate(String strDate) {
        try {
            // Uses the shared dateTimeFormat; any parse failure, including a null string, ends in
            // the catch and returns null.
            Date date = dateTimeFormat.parse(strDate);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            return calendar;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Shared by parseDate and parseIso8601, so changing it changes both; when parsing, M and d
     * accept one or two digits.
     */
    public static DateFormat dateTimeFormat = new SimpleDateFormat(
            "yyyy-M-d HH:mm:ss");


    @Deprecated
    public static Calendar parseIso8601(String strDate) {
        try {
            if (strDate != null) {
                // Text of the form yyyy-MM-ddTHH:mm:ss+08:00 has every T turned into a space and
                // everything from the first plus sign cut off, leaving text dateTimeFormat can
                // parse; text without T is parsed as is.
                if (strDate.contains("T")) {
                    strDate = strDate.replaceAll("T", " ");
                    // When a T is present but no plus sign, indexOf returns -1, substring throws,
                    // and the catch returns null.
                    strDate = strDate.substring(0, strDate.indexOf("+"));
                }
                Date date = dateTimeFormat.parse(strDate);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                return calendar;
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String formatIso8601(Calendar calendar) {
        try {
            if (calendar != null) {
                // The offset is written as literal text, not taken from the calendar; the time
                // fields use the formatter's default time zone, and kk prints hours 1 to 24, so
                // midnight appears as 24.
                SimpleDateFormat format = new SimpleDateFormat(
                        "yyyy'-'MM'-'dd'T'kk':'mm':'ss'+08:00'");
                return format.format(calendar.getTime());
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Filled once at class load from localized strings, so the entries keep whatever the language
     * controller returned at that moment.
     */
    static String[] weekdayAbbreviations = new String[]{
            DynamicLangController.getPluginString(R.string.UIKit_Helper_string_12),
            DynamicLangController.getPluginString(R.string.UIKit_Helper_string_13),
            DynamicLangController.getPluginString(R.string.UIKit_Helper_string_14),
            DynamicLangController.getPluginString(R.string.UIKit_Helper_string_15),
            DynamicLangController.getPluginString(R.string.UIKit_Helper_string_16),
            DynamicLangController.getPluginString(R.string.UIKit_Helper_string_17),
            DynamicLangController.getPluginString(R.string.UIKit_Helper_string_18)};
    /**
     * getWeekdayName and getWeekdayLabel index this with DAY_OF_WEEK minus one, so entry 0 belongs
     * to Calendar.SUNDAY (value 1) and entry 6 to Saturday.
     */
    static String[] weekdayNames = new String[]{
            DynamicLangController.getPluginString(R.string.UIKit_Helper_string_19),
            DynamicLangController.getPluginString(R.string.UIKit_Helper_string_20),
            DynamicLangController.getPluginString(R.string.UIKit_Helper_string_21),
            DynamicLangController.getPluginString(R.string.UIKit_Helper_string_22),
            DynamicLangController.getPluginString(R.string.UIKit_Helper_string_23),
            DynamicLangController.getPluginString(R.string.UIKit_Helper_string_24),
            DynamicLangController.getPluginString(R.string.UIKit_Helper_string_25)};


    /**
     * Pads a number below ten with a leading zero.
     */
    static String padTwoDigits(int value) {
        // For example 7 becomes "07" while 12 stays "12".
        if (value < 10) {
            return "0" + value;
        }
        return "" + value;
    }

    /**
     * DateCompute in 24 hour
     *
     * @param date
     * @return String: 1:30
     */
    public static String getHourMinute(Calendar date) {
        if (date == null) {
            date = Calendar.getInstance();
        }
        // Only the minute is padded: 9 hours and 5 minutes give "9:05", 14 hours and 30 minutes
        // give "14:30".
        return date.get(Calendar.HOUR_OF_DAY) + ":" + padTwoDigits(date.get(Calendar.MINUTE));
    }



    /**
     * if selectedDate is null, now is used.
     *
     * @param selectedDate
     * @return String: sunday
     */
    public static String getWeekdayName(Calendar selectedDate) {
        if (selectedDate == null) {
            selectedDate = Calendar.getInstance();
        }
        // DAY_OF_WEEK runs from 1 to 7, so the index stays within the seven entries.
        return weekdayNames[selectedDate.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * if selectedDate is null, now is used.
     *
     * @param selectedDate
     * @return String: sunday
     */
    public static String getWeekdayLabel(Calendar selectedDate) {
        if (selectedDate == null) {
            selectedDate = Calendar.getInstance();
        }
        return weekdayNames[selectedDate.get(Calendar.DAY_OF_WEEK) - 1];
    }

    public static String getDayOfMonth(Calendar date) {
        if (date == null) {
            date = Calendar.getInstance();
        }
        // The empty-string prefix turns the int into text with no padding, so the fifth of the
        // month gives "5".
        return "" + date.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * DateCompute with unit "day"
     *
     * @param date
     */
    public static String getDayOfMonthText(Calendar date) {
        if (date == null) {
            date = Calendar.getInstance();
        }
        // The day number is followed by a localized suffix string.
        return date.get(Calendar.DAY_OF_MONTH)
                + DynamicLangController.getPluginString(R.string.UIKit_Helper_string_7);
    }


    /**
     * Unlike the other date helpers, a null date is not replaced by now, so it fails on the first
     * date.get call.
     */
    public static String getLunarDateText(Calendar date) {
        CalendarUtil util = new CalendarUtil();
        // CalendarUtil is given a 1-based month, hence the plus one on Calendar.MONTH.
        String lunarMD = util.getLunarMonthDay(date.get(Calendar.YEAR), date.get(Calendar.MONTH) + 1, date.get(Calendar.DATE));
        String initLunarDay = util.getLunarDay(date.get(Calendar.YEAR), date.get(Calendar.MONTH) + 1, date.get(Calendar.DATE));
        return DynamicLangController.getPluginString(R.string.UIKit_Helper_string_26) + lunarMD + initLunarDay;
    }

    public static String getYearMonthDayText(Calendar date) {
        if (date == null) {
            date = Calendar.getInstance();
        }
        // The year part comes from a localized SimpleDateFormat pattern, then the 1-based month
        // and day are appended with localized suffixes; an invalid pattern string makes the
        // SimpleDateFormat constructor throw.
        return new SimpleDateFormat(DynamicLangController.getPluginString(R.string.UIKit_Helper_string_11)).format(date.getTime()) + (date.get(Calendar.MONTH) + 1)
                + DynamicLangController.getPluginString(R.string.UIKit_Helper_string_9) + date.get(Calendar.DAY_OF_MONTH)
                + DynamicLangController.getPluginString(R.string.UIKit_Helper_string_7);
    }

    /**
     * DateCompute
     *
     * @param date
     * @return String: M-d
     */
    public static String getMonthDashDay(Calendar date) {
        if (date == null) {
            date = Calendar.getInstance();
        }
        // Month is shifted from Calendar's 0-based value; neither month nor day is padded.
        return (date.get(Calendar.MONTH) + 1) + "-" + date.get(Calendar.DAY_OF_MONTH);
    }

    public static String getMonthDayText(Calendar time) {
        if (time == null) {
            time = Calendar.getInstance();
        }
        // Same month and day as getMonthDashDay but joined by localized strings instead of a dash.
        return (time.get(Calendar.MONTH) + 1)
                + DynamicLangController.getPluginString(R.string.UIKit_Helper_string_9) + time.get(Calendar.DAY_OF_MONTH)
                + DynamicLangController.getPluginString(R.string.UIKit_Helper_string_7);
    }

    /**
     * DateCompute
     *
     * @param date
     */
    public static String getMonthDayTextAlt(Calendar date) {
        if (date == null) {
            date = Calendar.getInstance();
        }
        // The whole format comes from a localized pattern, so its output depends on the current
        // language resources.
        return new SimpleDateFormat(DynamicLangController.getPluginString(R.string.UIKit_Helper_string_10)).format(date.getTime());
    }

    /**
     * DateCompute
     *
     * @param date
     * @return String: yyyy
     */
    public static String getYearText(Calendar date) {
        if (date == null) {
            date = Calendar.getInstance();
        }
        // Always four digits for the year, taken in the formatter's default time zone.
        return new SimpleDateFormat("yyyy").format(date.getTime());
    }

    /**
     * DateCompute
     *
     * @param date
     */
    public static String getYearMonthText(Calendar date) {
        if (date == null) {
            date = Calendar.getInstance();
        }
        // The localized pattern formats the year part; the 1-based month and a localized suffix
        // are appended by hand.
        return new SimpleDateFormat(DynamicLangController.getPluginString(R.string.UIKit_Helper_string_8))
                .format(date.getTime())
                + (date.get(Calendar.MONTH) + 1)
                + DynamicLangController.getPluginString(R.string.UIKit_Helper_string_9);
    }

    public static String getFullDateText(Calendar date) {
        if (date == null)
            date = Calendar.getInstance();
        // Same construction as getYearMonthText with the day number and its localized suffix added
        // at the end.
        return new SimpleDateFormat(DynamicLangController.getPluginString(R.string.UIKit_Helper_string_8))
                .format(date.getTime())
                + (date.get(Calendar.MONTH) + 1)
                + DynamicLangController.getPluginString(R.string.UIKit_Helper_string_9)
                + date.get(Calendar.DAY_OF_MONTH)
                + DynamicLangController.getPluginString(R.string.UIKit_Helper_string_7);
    }

    /**
     * DateCompute
     *
     * @param date
     */
    public static String formatDateDefault(Calendar date) {
        if (date == null) {
            date = Calendar.getInstance();
        }
        // A fresh SimpleDateFormat is built on each call from the localized pattern.
        return new SimpleDateFormat(DynamicLangController.getPluginString(R.string.UIKit_Helper_string_6)).format(date.getTime());
    }

    /**
     * DateCompute
     *
     * @param date
     * @return String: yyyy-M-d HH:mm:ss
     */
    public static String formatDateTime(Calendar date) {
        if (date == null) {
            date = Calendar.getInstance();
        }
        // Same pattern as dateTimeFormat, so the result can be read back by parseDate.
        return new SimpleDateFormat("yyyy-M-d HH:mm:ss").format(date.getTime());
    }

    /**
     * Each of these builds a new DecimalFormat from the given pattern; the four exist so each
     * formatter has its own creation method.
     */
    static final DecimalFormat createStringDecimalFormat(String pattern, JoinPoint joinPoint) {
        return new DecimalFormat(pattern);
    }

    static final DecimalFormat createDoubleDecimalFormat(String pattern, JoinPoint joinPoint) {
        return new DecimalFormat(pattern);
    }

    static final DecimalFormat createOneDecimalFormat(String pattern, JoinPoint joinPoint) {
        return new DecimalFormat(pattern);
    }

    static final DecimalFormat createTwoDecimalFormat(String pattern, JoinPoint joinPoint) {
        return new DecimalFormat(pattern);
    }

    /**
     * Formats with pattern "##.00".
     *
     * @param x
     */
    public static String formatTwoDecimals(float x) throws Throwable {
        // Any Exception falls back to plain float text; other Throwables escape through the
        // declared throws Throwable.
        try {
            JoinPoint joinPoint = Factory.makeJP(twoDecimalJoinPoint, null, null, "##.00");
            // The closure carries the pattern and join point; aroundDecimalFormatCreate returns
            // the object that is cast to DecimalFormat. With "##.00", 3.456f gives "3.46" and 0.5f
            // gives ".50" because the integer digits are optional.
            DecimalFormat format = (DecimalFormat)AspectJFix.getInstance().aroundDecimalFormatCreate(new StringMClosure(new Object[]{"##.00", joinPoint}).linkClosureAndJoinPoint(0));
            return format.format(x);
        } catch (Exception e) {
            e.printStackTrace();
            return "" + x;
        }
    }

    /**
     * Formats with pattern "##.0".
     *
     * @param x
     */
    public static String formatOneDecimal(float x) {
        try {
            // Exceptions fall back to the float's own text; the outer catch takes any other
            // Throwable and rethrows it unchecked, so the method can omit a throws clause.
            try {
                JoinPoint joinPoint = Factory.makeJP(oneDecimalJoinPoint, null, null, "##.0");
                // With "##.0", 2.46f gives "2.5".
                DecimalFormat format = (DecimalFormat)AspectJFix.getInstance().aroundDecimalFormatCreate(new StringLClosure(new Object[]{"##.0", joinPoint}).linkClosureAndJoinPoint(0));
                return format.format(x);
            } catch (Exception e) {
                e.printStackTrace();
                return "" + x;
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * A null x makes DecimalFormat.format throw IllegalArgumentException, which lands in the catch
     * and yields "0".
     */
    public static String formatMoneyDouble(Double x) throws Throwable {
        try {
            JoinPoint joinPoint = Factory.makeJP(moneyFormatJoinPoint, null, null, "###.00");
            // "###.00" prints at most as many integer digits as needed and always two decimals, so
            // 12.3 gives "12.30".
            DecimalFormat format = (DecimalFormat)AspectJFix.getInstance().aroundDecimalFormatCreate(new StringKClosure(new Object[]{"###.00", joinPoint}).linkClosureAndJoinPoint(0));
            return format.format(x);
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.debugLegacy(">>" + x);
            return "0";
        }
    }

    /**
     * Parses the text as a number and formats it with pattern "##.00".
     *
     * @param x
     */
    public static String formatMoneyString(String x) {
        try {
            try {
                // Non-numeric text throws NumberFormatException and null text throws
                // NullPointerException; both reach the catch, which returns the input unchanged.
                Double f = Double.valueOf(x);
                JoinPoint joinPoint = Factory.makeJP(stringFormatJoinPoint, null, null, "##.00");
                DecimalFormat format = (DecimalFormat)AspectJFix.getInstance().aroundDecimalFormatCreate(new StringJoinPointClosure(new Object[]{"##.00", joinPoint}).linkClosureAndJoinPoint(0));
                return format.format(f);
            } catch (Exception e) {
                e.printStackTrace();
                Logger2.debugLegacy(">>" + x);
                return x;
            }
        } catch (Throwable throwable) {
            // Same unchecked rethrow as formatOneDecimal, so callers need not catch Throwable.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Rethrows any throwable without declaring it.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to the type variable lets a checked Throwable leave without being
        // declared; the RuntimeException return type only lets callers write throw
        // sneakyThrow(...), and the method never returns normally.
        throw (T) thrown;
    }

    /**
     * @param context
     * @param url
     */
    @Deprecated
    public static void openUri(Context context, String url) {
        try {
            // An empty url, as judged by StringUtils.isNull, ends the call without starting
            // anything.
            if (StringUtils.isNull(url))
                return;
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the app's page in the market app.
     *
     * @param context
     */
    public static void openMarketForRating(Context context) {
        // Both this and buildMarketIntent use the same market URI for the app's own package.
        Uri uri = Uri.parse("market://details?id=com.velmefen.seeyou");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            // Reached when no app can open the market URI or starting fails for another reason;
            // the user sees a localized toast instead of a crash.
            ToastUtils2.show(context, DynamicLangController.getPluginString(R.string.UIKit_Helper_string_1));
        }
    }


    /**
     * Whether the text contains a match of the localized pattern.
     *
     * @param inStr
     * @return
     */

    public static boolean matchesPattern(String inStr) {
        // The regex is compiled from a localized string on every call; find succeeds on a match
        // anywhere in the text, not just a full match.
        Pattern pattern = Pattern.compile(DynamicLangController.getPluginString(R.string.UIKit_Helper_string_27));
        Matcher m = pattern.matcher(inStr);
        if (m.find())
            return true;
        else
            return false;
    }

    /**
     * Counts each character outside 0x00-0xff as one unit and every two
     * other characters as one unit, rounded up.
     */
    public static int getDisplayLength(String str) {
        // Matches every character whose code is above 0xff, such as CJK characters.
        Pattern p = Pattern.compile("[^\\x00-\\xff]");
        Matcher m = p.matcher(str);
        int count = 0;
        while (m.find()) {
            count++;
        }
        // Characters in the 0x00-0xff range are halved and rounded up: "ab中c" has count 1 and
        // length 3, which rounds to 4, giving 1 + 2 = 3.
        int length = str.length() - count;
        if (length % 2 != 0)
            length += 1;
        return count + (length / 2);
    }

    /**
     * Highlights the first occurrence of keyword in text with the skin color.
     *
     * @param text
     * @param keyword
     * @param colorRes
     */
    public static SpannableStringBuilder highlightKeyword(Context context, String text, String keyword,
                                                          int colorRes) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        int start = text.indexOf(keyword);
        if (start != -1) {
            int color = SkinManager2.getInstance().getColor(colorRes);
            // The span covers the keyword's length from its first index; a keyword that is absent
            // leaves the text unstyled, and only the first occurrence is colored.
            builder.setSpan(new ForegroundColorSpan(color), start, keyword.length() + start, 34);
        }
        return builder;
    }

    /**
     * Returns the view's bounds on screen, or null if they can't be read.
     *
     * @param view
     */
    public static Rect getViewRectOnScreen(View view) {
        // A null view returns null before any measurement; a NullPointerException from
        // getLocationOnScreen also returns null rather than a partial rect.
        int[] location = new int[2];
        if (view == null) {
            return null;
        }
        try {
            view.getLocationOnScreen(location);
        } catch (NullPointerException e) {
            return null;
        }
        Rect rect = new Rect();
        rect.left = location[0];
        rect.top = location[1];
        // Right and bottom add the view's current width and height, so an unlaid-out view gives a
        // zero-size rect at its position.
        rect.right = rect.left + view.getWidth();
        rect.bottom = rect.top + view.getHeight();
        return rect;
    }

    /**
     * Sets the grid's height to fit all rows of three items.
     *
     * @param context
     * @param listView
     */
    public static void adjustGridViewHeight(Context context, GridView listView) {

        // The grid must already have layout params, since they are read and changed below.
        Adapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        // Three items per row, rounded up: 7 items give 3 rows.
        int numOfRows = (int) Math.ceil((double) listAdapter.getCount() / 3);
        for (int i = 0; i < numOfRows; i++) {
            // Each row's height is taken by measuring the item at position 0, so rows are treated
            // as equal in height.
            View listItem = listAdapter.getView(0, null, listView);
            // measure(0, 0) passes UNSPECIFIED specs, letting each item report its natural size.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Adds 10dp between each pair of rows plus 10dp above and below: 3 rows of 100px with 10dp
        // at 3x density give 300 + 30 × 2 + 30 × 2 = 420px.
        params.height = totalHeight + DeviceUtils2.dpToPx(context, 10)
                * (numOfRows - 1) + DeviceUtils2.dpToPx(context, 10) * 2;
        listView.setLayoutParams(params);
    }

    /**
     * Sets the list's height to fit all items and dividers.
     *
     * @param listView
     */
    public static void adjustListViewHeight(ListView listView) {

        Adapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        // Every item is inflated and measured, so the cost grows with the adapter's count.
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between items, hence count minus one: 4 items of 50px with 2px
        // dividers give 200 + 6 = 206px.
        params.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    /**
     * Rounds the first decimal to .0 or .5 (8 and 9 round up); 0 becomes 5.
     *
     * @param score
     * @return
     */
    public static float roundToHalf(float score) {
        try {
            // Reads the first character as the integer part and the first digit after the point as
            // the decider, so this works on scores with a one-digit integer part.
            String before = String.valueOf(score).substring(0, 1);
            // For 3.46, after is 4 and the score becomes 3.5; for 3.84 it becomes 4.0; for 3.2 it
            // becomes 3.0.
            int after = Integer.parseInt(String.valueOf(score).substring(2, 3));
            if (0 <= after && after <= 2) {
                score = Float.valueOf(before + ".0");
            }
            if (3 <= after && after <= 7) {
                score = Float.valueOf(before + ".5");
            }
            if (8 <= after && after <= 9) {
                int k = Integer.parseInt(before) + 1;
                score = Float.valueOf(k + ".0");
            }
        } catch (Exception e) {
        }
        // Any input that rounds down to zero, such as 0.2, also ends up as 5; if parsing throws,
        // the score is returned unchanged unless it is 0.
        if (score == 0f) {
            score = 5;
        }
        return score;
    }

    /**
     * Built once and shared by every rounded tag; later calls with another context keep the first
     * values.
     */
    private static float[] cornerRadii;

    private static void initCornerRadii(Context context) {
        if (cornerRadii == null) {
            cornerRadii = new float[8];
            for (int i = 0; i < cornerRadii.length; ++i) {
                // RoundRectShape expects eight values, an x and y radius for each of the four
                // corners, so all corners share the same space_xxxs radius.
                cornerRadii[i] = context.getResources().getDimension(R.dimen.space_xxxs);
            }
        }
    }

    /**
     * Gives the TextView a rounded background and sets its text.
     *
     * @param tv       TextView
     * @param text     text to show
     * @param colorRes background color
     */

    public static void setTagBackground(Context context, TextView tv, String text,
                                        int colorRes) {
        initCornerRadii(context);
        ShapeDrawable shapeDrawable = new ShapeDrawable();
        // Null inset and inner radii give a solid rounded rectangle with no hole.
        RoundRectShape roundRectShape = new RoundRectShape(cornerRadii, null, null);
        shapeDrawable.setShape(roundRectShape);
        shapeDrawable.getPaint().setColor(context.getResources().getColor(colorRes));
        // initCornerRadii must run first, since RoundRectShape reads cornerRadii when it is built.
        tv.setBackgroundDrawable(shapeDrawable);
        tv.setText(text);
    }

    /**
     * Adds a rounded tag view to the container.
     *
     * @param context
     * @param container layout that receives the tag
     * @param text      tag text
     * @param colorRes  background color
     */
    public static void addTagView(Context context, LinearLayout container, String text,
                                  int colorRes){
        initCornerRadii(context);

        final int tempVar = R.layout.textview_tag;
        // Inflated without a parent, so the layout params set below are the only ones the tag
        // gets.
        TextView tv = (TextView) ViewFactory.from(context).getLayoutInflater().inflate(tempVar,
                null);
        ShapeDrawable shapeDrawable = new ShapeDrawable();
        RoundRectShape roundRectShape = new RoundRectShape(cornerRadii, null, null);
        shapeDrawable.setShape(roundRectShape);
        shapeDrawable.getPaint().setColor(context.getResources().getColor(colorRes));
        tv.setBackgroundDrawable(shapeDrawable);
        tv.setText(text);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        int left = 0;
        // A right margin of space_xxxs spaces consecutive tags in the row.
        int right = (int) context.getResources().getDimension(R.dimen.space_xxxs);
        int top = 0;
        int bottom = 0;
        params.setMargins(left, top, right, bottom);
        // The tag is a fixed 17dp square regardless of its text.
        params.height = DeviceUtils2.dpToPx(context, 17);
        params.width = DeviceUtils2.dpToPx(context, 17);
        tv.setLayoutParams(params);
        container.addView(tv);
    }

    /**
     * Adds a rounded tag view whose width is a multiple of 17dp.
     *
     * @param context
     * @param container layout that receives the tag
     * @param text      tag text
     * @param colorRes  background color
     * @param width     width in units of 17dp
     */
    public static void addTagViewWithWidth(Context context, LinearLayout container,
                                           String text, int colorRes, int width) {
        initCornerRadii(context);
        // Same drawable setup as addTagView; only the width differs.
        TextView tv = (TextView) ViewFactory.from(context).getLayoutInflater().inflate(R.layout.textview_tag, null);
        ShapeDrawable shapeDrawable = new ShapeDrawable();
        RoundRectShape roundRectShape = new RoundRectShape(cornerRadii, null, null);
        shapeDrawable.setShape(roundRectShape);
        shapeDrawable.getPaint().setColor(context.getResources().getColor(colorRes));
        tv.setBackgroundDrawable(shapeDrawable);
        tv.setText(text);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, (int) context.getResources().getDimension(R.dimen.space_xxxs), 0);
        params.height = DeviceUtils2.dpToPx(context, 17);
        // The dp value is multiplied before conversion, so width 2 gives a 34dp wide, 17dp high
        // tag.
        params.width = DeviceUtils2.dpToPx(context, 17 * width);
        tv.setLayoutParams(params);
        container.addView(tv);
    }

    /**
     * Initialized when the class loads, so the first logElapsed without a reset measures from
     * class load.
     */
    private static long lastTickMillis = System.currentTimeMillis();
    private static long totalCostMillis = 0;
    /**
     * Restarts the elapsed-time log.
     */
    public static void resetLogTimer() {
        // Both fields are static, so one reset affects every caller's next logElapsed.
        lastTickMillis = System.currentTimeMillis();
        totalCostMillis = 0;
    }

    private static final String TAG = "time-log";
    /**
     * Logs the time since the previous tick and the running total.
     * @param event event name
     */
    public static void logElapsed(String event) {
        // After a reset, a call 120ms later logs cost 120 and total 120; a second call 30ms after
        // that logs cost 30 and total 150.
        long currTick = System.currentTimeMillis();
        long cost = currTick - lastTickMillis;
        totalCostMillis += cost;
        lastTickMillis = System.currentTimeMillis();
        Logger2.debug(TAG, "event:【" + event
                + "】 cost:【" + cost + "】 total:【" + totalCostMillis +"】");

    }



    /**
     * Rounds to two decimals.
     *
     * @param value
     * @return
     */
    public static Double roundTwoDecimals(Double value) {
        try {
            // Math.round on the scaled double returns a long, then dividing by 100.0 restores two
            // decimals: 1.236 becomes 123.6, then 124, then 1.24; a null value fails on unboxing
            // and the catch returns it as null.
            return Math.round(value * 100) / 100.0;
        } catch (Exception e) {
            e.printStackTrace();
            return value;
        }
    }

    /**
     * Builds an intent for the activity class in a new task.
     *
     * @param c
     * @param cl
     * @return
     */
    public static Intent buildActivityIntent(Context c, Class<?> cl) {
        // Built like startActivityNewTask but returned unstarted, so the caller can add extras
        // first.
        Intent intent = new Intent();
        intent.setClass(c, cl);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * The context argument is not needed to build this intent.
     */
    public static Intent buildMarketIntent(Context context) {
        Uri uri = Uri.parse("market://details?id=com.velmefen.seeyou");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Returns the skin's red_b color as "#" followed by its hex digits without alpha.
     *
     * @return
     */
    public static String getThemeColorHex() {
        int themeColor = SkinManager2.getInstance().getColor(R.color.red_b);
        String color = Integer.toHexString(themeColor);
        // toHexString of an opaque color gives eight digits, so dropping the first two removes
        // alpha: 0xFFE03C3C gives "#e03c3c".
        return "#" + color.substring(2);
    }

    /**
     * Returns the same value as getThemeColorHex; the context is not read.
     */
    public static String getThemeColorHexForContext(Context context) {
        int themeColor = SkinManager2.getInstance().getColor(R.color.red_b);
        String color = Integer.toHexString(themeColor);
        return "#" + color.substring(2);
    }

    /**
     * Animation listener that only needs onAnimationEnd.
     */
    public abstract static class AnimationEndListener implements Animation.AnimationListener {
        /**
         * The start and repeat callbacks do nothing, so subclasses only supply onAnimationEnd.
         */
        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }
    }

}
