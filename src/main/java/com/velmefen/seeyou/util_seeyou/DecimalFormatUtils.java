/*
 * Formats a float with the one-decimal pattern "0.0". Creation of the DecimalFormat is routed
 * through AspectJFix.aroundDecimalFormatCreate, with an AspectJ join point describing the
 * DecimalFormat(String) constructor call. The static part of that join point is built once in the
 * class initializer and reused by every call.
 */
package com.velmefen.seeyou.util_seeyou;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.sdk.core.StringUtils;

import java.text.DecimalFormat;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class DecimalFormatUtils {
    private static JoinPoint.StaticPart decimalFormatConstructorPart;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("DecimalFormatUtils.java", DecimalFormatUtils.class);
        decimalFormatConstructorPart = factory.makeSJP("constructor-call",
                factory.makeConstructorSig("1", "java.text.DecimalFormat", "java.lang.String", "pattern", ""), 23);
    }

    public static String formatFloat(float num) {
        try {
            // Zero short-circuits to "0" without a formatter; -0.0f also equals 0.0f here, so it
            // gives "0" too. Other values keep one decimal, e.g. 3f gives "3.0".
            if (num == 0.0f) {
                return "0";
            }
            try {
                JoinPoint joinPoint = Factory.makeJP(decimalFormatConstructorPart, null, null, "0.0");
                AspectJFix aspect = AspectJFix.getInstance();
                Object[] closureArgs = {"0.0", joinPoint};
                return ((DecimalFormat) aspect.aroundDecimalFormatCreate(new AjcClosure(closureArgs).linkClosureAndJoinPoint(0))).format((double) num);
            } catch (Exception e) {
                e.printStackTrace();
                return StringUtils.floatToString(num);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Plain construction from the pattern; the join point argument is not read.
     */
    static final DecimalFormat createDecimalFormat(String pattern, JoinPoint joinPoint) {
        return new DecimalFormat(pattern);
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
