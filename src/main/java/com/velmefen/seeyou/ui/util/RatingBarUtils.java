/*
 * Helpers for a star rating bar. They turn a touch x position into a rating snapped to a step
 * size, clamp a rating, and tell a tap from a drag. Numbers are rounded through one shared
 * two-decimal DecimalFormat that is built lazily. Its construction goes through
 * AspectJFix.aroundDecimalFormatCreate, using a prepared join point and DecimalFormatClosure.
 */
package com.velmefen.seeyou.ui.util;

import android.view.MotionEvent;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.velmefen.seeyou.ui.view.PartialView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class RatingBarUtils {

	// -- Datas -- //
    private final static int CLICK_TIMEOUT = 200;
    /**
     * Largest x or y movement still counted as a tap. CLICK_TIMEOUT above is the longest press in
     * milliseconds.
     */
    private final static int MOVE_TOLERANCE = 5;
    /**
     * Built once by getFormatter and reused by every later call.
     */
    private static DecimalFormat formatter;
    private static JoinPoint.StaticPart decimalFormatCreatePart;

    static {
        // Must run before getFormatter, because the join point it builds uses
        // decimalFormatCreatePart.
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("RatingBarUtils.java", RatingBarUtils.class);
        // Describes the DecimalFormat(String, DecimalFormatSymbols) constructor call as a static
        // join point for the advice.
        decimalFormatCreatePart = factory.makeSJP("constructor-call",
                factory.makeConstructorSig("1", "java.text.DecimalFormat",
                        "java.lang.String:java.text.DecimalFormatSymbols",
                        "pattern:symbols", ""), 54);
    }

    // -- Methods -- //
    /**
     * @param view PartialView 类型
     * @param stepSize 最小均等份
     * @param coord 手指滑动坐标位置
     * 通过手指滑动位置计算当前的第几颗星号，并转化为一格代表星星的多大份额
     * @return 当前星号的份额值
     */
    public static float getRatingFromX(PartialView view, float stepSize, float coord) {
        float point;
        float rating;
        NumberFormat numberFormat = getFormatter();
        // Fraction of the view's width covered by the touch, rounded to two decimals. The English
        // symbols with '.' keep the text parseable by Float.parseFloat.
        rating = Float.parseFloat(numberFormat.format(((coord - view.getLeft()) / view.getWidth())));
        // Snaps the fraction to the nearest multiple of stepSize.
        point = stepSize * Math.round(rating / stepSize);
        // The tag must be an Integer giving this star's number, and point is how much of that star
        // is filled. Example: tag 3, a touch 30 px into a 40 px wide star gives 0.75. With step
        // 0.5, 0.75/0.5 = 1.5 rounds to 2, so point is 1.0 and the rating is 3.
        rating = (Integer) view.getTag() - (1 - point);
        // Rounded again to drop float noise left by the subtraction.
        rating = Float.parseFloat(numberFormat.format(rating));

        return rating;

    }
    /**
     *  formatter 用来控制交互时显示到屏幕上的小数后2位格式。
     */
    public static DecimalFormat getFormatter() {
        try {
            // The first call builds the formatter; later calls return the same instance.
            if (formatter == null) {
                DecimalFormatSymbols formatSymbols = new DecimalFormatSymbols(Locale.ENGLISH);
                formatSymbols.setDecimalSeparator('.');
                JoinPoint joinPoint = Factory.makeJP(decimalFormatCreatePart, null, null, "#.##", formatSymbols);
                AspectJFix aspectJFix = AspectJFix.getInstance();
                // The around advice decides what is returned. The result is cast to DecimalFormat,
                // so the advice must return one.
                formatter = (DecimalFormat) aspectJFix.aroundDecimalFormatCreate(new DecimalFormatClosure(new Object[]{"#.##", formatSymbols, joinPoint}).linkClosureAndJoinPoint(0));
            }
            return formatter;
        } catch (Throwable throwable) {
            // Any Throwable from the advice is rethrown unchanged, without wrapping.
            throw rethrow(throwable);
        }
    }

    /**
     *
     * @param rating 星级
     * @param numStars 星星总数
     * @param stepSize 步伐
     * @return 限定在0到numStars之间的星级；不是stepSize整数倍时返回stepSize
     */
    public static float snapRating(float rating, int numStars, float stepSize) {
        // Clamps to the range 0 to numStars before the step check.
        if (rating < 0) {
            rating = 0;
        }
        if (rating > numStars) {
            rating = numStars;
        }
        // Uses the float remainder. 2.5 % 0.5 is 0, so 2.5 is returned. 2.3 % 0.5 is not 0, so
        // stepSize 0.5 is returned rather than a rounded rating.
        if ((rating % stepSize) == 0) {
            return rating;
        } else {
            return stepSize;
        }
    }
    static final DecimalFormat createDecimalFormat(String pattern, DecimalFormatSymbols symbols, JoinPoint joinPoint){
        // Builds the formatter that the closure hands back to the advice; the join point argument
        // is not used here.
        return new DecimalFormat(pattern, symbols);
    }

    /**
     * 判断当前event是否满足作为一个tap event的“点”判定，
     * @param initialX 手指做出点击or触屏时的初始坐标
     * @param initialY
     * @param event 当前event
     * @return 如果当前的手势为tap event，则返回true。否则返回否。
     */
    public static boolean isTapGesture(float initialX, float initialY, MotionEvent event) {
        // Press duration in milliseconds from the down event to this event; anything over 200 is
        // not a tap.
        float timeSpan = event.getEventTime() - event.getDownTime();
        if (timeSpan > RatingBarUtils.CLICK_TIMEOUT) {
            return false;
        }
        float xDiff = Math.abs(initialX - event.getX());
        float yDiff = Math.abs(initialY - event.getY());
        // Movement over 5 on either axis from the initial point counts as a drag. Example: 150 ms
        // with a 3-unit x shift is a tap, while 6 units is not.
        if (xDiff > RatingBarUtils.MOVE_TOLERANCE || yDiff > RatingBarUtils.MOVE_TOLERANCE) {
            return false;
        }
        return true;
    }

    // 不声明受检异常地重新抛出 around 通知可能抛出的异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        // The unchecked cast to T lets a checked exception pass undeclared. The RuntimeException
        // return type exists only so callers can write throw rethrow(...), and nothing is ever
        // returned.
        throw (T) throwable;
    }
}
