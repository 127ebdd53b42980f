/*
 * Formats counts for display, turning values of 10000 or more into the quotient by 10000 with one
 * decimal, followed by a localized suffix string. The DecimalFormat that does the rounding is
 * built through AspectJ around advice. A static initializer creates the constructor-call
 * join-point descriptor once. Each call then wraps it with the pattern in a DecimalFormatClosure,
 * and AspectJFix runs that closure, which calls createDecimalFormat.
 */
package com.velmefen.seeyou.util_seeyou;

import com.quavolix.circle.R;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.sdk.core.StringUtils;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import java.text.DecimalFormat;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class StringFormatUtil {
    private static JoinPoint.StaticPart formatJoinPoint;

    public static String formatCount(String count) {
        try {
            int numCount = Integer.parseInt(count);
            // Values below 10000, negatives included, are returned as the original string.
            // Non-numeric or null input is caught and returned unchanged.
            return numCount < 10000 ? count : formatWanCount(numCount);
        } catch (Exception e) {
            e.printStackTrace();
            return count;
        }
    }

    public static String formatWanCount(int count) {
        // Example: 123456 becomes 12.3456, which "#.0" formats to "12.3". That is parsed back to a
        // double and rendered as 12.3 before the suffix.
        return StringUtils.concat(String.valueOf(StringFormatUtil.divideAndFormat(((double) count), 10000, "#.0")), DynamicLangController.getString(R.string.Seeyou_Mine_StringFormatUtil_string_1));
    }

    final static DecimalFormat createDecimalFormat(String pattern, JoinPoint jp) {
        return new DecimalFormat(pattern);
    }

    private static double divideAndFormat(double dividend, int divisor, String format) {
        try {
            double result = 0.0d;
            // A zero divisor, or any exception while formatting or parsing, leaves the result at
            // 0.0.
            if (divisor != 0) {
                try {
                    JoinPoint jp = Factory.makeJP(formatJoinPoint, null, null, format);
                    AspectJFix aspectJFix = AspectJFix.getInstance();
                    // The DecimalFormat is created through the around advice of AspectJFix
                    result = Double.parseDouble(((DecimalFormat) aspectJFix.aroundDecimalFormatCreate(new DecimalFormatClosure(new Object[]{format, jp}).linkClosureAndJoinPoint(0))).format(dividend / ((double) divisor)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return result;
        } catch (Throwable th) {
            throw sneakyRethrow(th);
        }
    }

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("StringFormatUtil.java", StringFormatUtil.class);
        formatJoinPoint = factory.makeSJP("constructor-call", factory.makeConstructorSig("1", "java.text.DecimalFormat", "java.lang.String", "pattern", ""), 50);
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable ex) throws T {
        throw (T) ex;
    }
}
