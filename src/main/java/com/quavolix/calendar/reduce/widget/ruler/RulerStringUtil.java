/*
 * Turns a ruler scale into label text, scaled by a factor. The "0.#" formatter is created once in
 * the static initializer, through a join point passed to AspectJFix. The last factor and its
 * reciprocal are cached in static fields.
 */
package com.quavolix.calendar.reduce.widget.ruler;

import java.text.DecimalFormat;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class RulerStringUtil {
    /**
     * mFormateItem holds the factor last seen and mFormateNum its reciprocal; they start at 0 and
     * 1.
     */
    private static float mFormateItem;
    private static float mFormateNum;
    private static DecimalFormat mDecimalFormat;
    private static JoinPoint.StaticPart staticPart;
    static {
        try {
            initJoinPoints();
            mFormateItem = 0.0f;
            mFormateNum = 1.0f;
            Object[] openFactory = new Object[]{"0.#", Factory.makeJP(staticPart, null, null, "0.#")};
            mDecimalFormat = (DecimalFormat) AspectJFix.getInstance().aroundDecimalFormatCreate(new DecimalFormatClosure(openFactory).linkClosureAndJoinPoint(0));
        } catch (Throwable th) {
            // rethrow lets any Throwable, checked or not, leave the initializer without being
            // wrapped.
            throw rethrow(th);
        }
    }

    private static void initJoinPoints() {
        Factory fac = new Factory("RulerStringUtil.java", RulerStringUtil.class);
        staticPart = fac.makeSJP("constructor-call",fac.makeConstructorSig("1","java.text.DecimalFormat","java.lang.String","pattern",""),14);
    }
    /**
     * The join point is not read; only the pattern shapes the result.
     */
    static final DecimalFormat createDecimalFormat(String pattern, JoinPoint joinPoint) {
        return new DecimalFormat(pattern);
    }
    public static String formatScale(float value, float factor) {
        // Factors of 1 or more truncate to an integer: value 12 with factor 2 gives "24".
        if (factor >= 1.0f) {
            return String.valueOf((int) (value * factor));
        }
        // Zero, negative and NaN factors fall here, print a stack trace and give an empty string.
        if (!(factor > 0.0f)) {
            try {
                throw new Exception("Invalid factor!");
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }
        if (mFormateItem != factor) {
            mFormateItem = factor;
            mFormateNum = 1.0f / factor;
        }
        // Example: factor 0.1 gives mFormateNum 10, so value 655 becomes 65.5 and prints as
        // "65.5", with at most one decimal place.
        return mDecimalFormat.format(value / mFormateNum);
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }

}
