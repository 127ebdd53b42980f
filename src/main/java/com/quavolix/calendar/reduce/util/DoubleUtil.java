/*
 * Does decimal arithmetic through BigDecimal built from the decimal string form of each operand,
 * which avoids binary floating-point artefacts, and formats numbers with five shared DecimalFormat
 * patterns. The static initializer first fills the join-point descriptors, then for each pattern
 * builds an AspectJ join point and an around-closure whose run calls the matching newXFormat
 * factory, and passes it to AspectJFix.aroundDecimalFormatCreate, casting the result to
 * DecimalFormat. The format helpers set a rounding mode on the format they are given each time
 * they are called, so a shared format keeps whichever mode was set last.
 */
package com.quavolix.calendar.reduce.util;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class DoubleUtil {
    /**
     * Descriptors for the five DecimalFormat(String) constructor sites; they stay null until
     * init$ajc$preClinit$DoubleUtil runs at the start of the static block.
     */
    private static JoinPoint.StaticPart hashFormatSite;
    private static JoinPoint.StaticPart hashDotFormatSite;
    private static JoinPoint.StaticPart hashDotHashHashFormatSite;
    private static JoinPoint.StaticPart zeroDotZeroFormatSite;
    private static JoinPoint.StaticPart zeroDotZeroZeroFormatSite;
    /**
     * "#" prints no decimals, "#.#" and "#.##" print up to one or two, "0.0" and "0.00" always
     * print exactly one or two; 3.0 gives "3" with "#.#" and "3.0" with "0.0".
     */
    public static final DecimalFormat integerFormat;
    public static final DecimalFormat oneDecimalOptFormat;
    public static final DecimalFormat twoDecimalOptFormat;
    public static final DecimalFormat oneDecimalFormat;
    public static final DecimalFormat twoDecimalFormat;

    static {
        JoinPoint joinPoint;
        JoinPoint joinPoint2;
        JoinPoint joinPoint3;
        JoinPoint joinPoint4;
        JoinPoint joinPoint5;
        try {
            // This has to come first, because makeJP below reads the static parts it fills.
            init$ajc$preClinit$DoubleUtil();
            // Each of the five blocks repeats the same steps: a join point for the constructor
            // call with the pattern as its argument, then a state array holding [pattern, join
            // point] that the closure's run reads by index.
            joinPoint = Factory.makeJP(hashFormatSite, null, null, "#");
            Object[] integerState = new Object[2];
            integerState[0] = "#";
            integerState[1] = joinPoint;
            // linkClosureAndJoinPoint gives the advice a proceeding join point whose proceed runs
            // the closure, and through it newHashFormat; any result that is not a DecimalFormat
            // would fail this cast.
            integerFormat = (DecimalFormat) AspectJFix.getInstance().aroundDecimalFormatCreate(new HashFormatClosure(integerState).linkClosureAndJoinPoint(0));
            joinPoint2 = Factory.makeJP(hashDotFormatSite, null, null, "#.#");
            Object[] oneDecimalOptState = new Object[2];
            oneDecimalOptState[0] = "#.#";
            oneDecimalOptState[1] = joinPoint2;
            oneDecimalOptFormat = (DecimalFormat) AspectJFix.getInstance().aroundDecimalFormatCreate(new HashDotFormatClosure(oneDecimalOptState).linkClosureAndJoinPoint(0));
            joinPoint3 = Factory.makeJP(hashDotHashHashFormatSite, null, null, "#.##");
            Object[] twoDecimalOptState = new Object[2];
            twoDecimalOptState[0] = "#.##";
            twoDecimalOptState[1] = joinPoint3;
            twoDecimalOptFormat = (DecimalFormat) AspectJFix.getInstance().aroundDecimalFormatCreate(new HashDotHashHashFormatClosure(twoDecimalOptState).linkClosureAndJoinPoint(0));
            joinPoint4 = Factory.makeJP(zeroDotZeroFormatSite, null, null, "0.0");
            Object[] oneDecimalState = new Object[2];
            oneDecimalState[0] = "0.0";
            oneDecimalState[1] = joinPoint4;
            oneDecimalFormat = (DecimalFormat) AspectJFix.getInstance().aroundDecimalFormatCreate(new ZeroDotZeroFormatClosure(oneDecimalState).linkClosureAndJoinPoint(0));
            joinPoint5 = Factory.makeJP(zeroDotZeroZeroFormatSite, null, null, "0.00");
            Object[] twoDecimalState = new Object[2];
            twoDecimalState[0] = "0.00";
            twoDecimalState[1] = joinPoint5;
            twoDecimalFormat = (DecimalFormat) AspectJFix.getInstance().aroundDecimalFormatCreate(new ZeroDotZeroZeroFormatClosure(twoDecimalState).linkClosureAndJoinPoint(0));
        } catch (Throwable th) {
            // Any throwable, including checked ones, leaves the static initializer unchanged and
            // reaches callers as ExceptionInInitializerError.
            throw rethrow(th);
        }
    }

    public static float subtractFloat(float f, float f2) {
        return new BigDecimal(Float.toString(f)).subtract(new BigDecimal(Float.toString(f2))).floatValue();
    }

    /**
     * A null or non-numeric string throws; the sum is exact, but toString can use exponent form,
     * for example "1E-7" for 0.0000001.
     */
    public static String subtractStrings(String str, String str2) {
        return new BigDecimal(str).subtract(new BigDecimal(str2)).toString();
    }

    /**
     * Going through Double.toString makes 0.1 + 0.2 come out as 0.3 rather than
     * 0.30000000000000004.
     */
    public static double addDouble(double d, double d2) {
        return new BigDecimal(Double.toString(d)).add(new BigDecimal(Double.toString(d2))).doubleValue();
    }

    public static float addFloat(float f, float f2) {
        return new BigDecimal(Float.toString(f)).add(new BigDecimal(Float.toString(f2))).floatValue();
    }

    /**
     * Rounding mode 4 is HALF_UP, so (3, 2.5) gives 6 and (3, 2.4) gives 5.
     */
    public static int addIntAndRounded(int i, double d) {
        return BigDecimal.valueOf(d).setScale(0, 4).intValue() + i;
    }

    public static String addStrings(String str, String str2) {
        return new BigDecimal(str).add(new BigDecimal(str2)).toString();
    }

    /**
     * Builds one Factory and five constructor-call static parts for DecimalFormat(String), one for
     * each format field.
     */
    private static void init$ajc$preClinit$DoubleUtil() {
        Factory factory = new Factory("DoubleUtil.java", DoubleUtil.class);
        hashFormatSite = factory.makeSJP("constructor-call", factory.makeConstructorSig("1", "java.text.DecimalFormat", "java.lang.String", "pattern", ""), 13);
        hashDotFormatSite = factory.makeSJP("constructor-call", factory.makeConstructorSig("1", "java.text.DecimalFormat", "java.lang.String", "pattern", ""), 14);
        hashDotHashHashFormatSite = factory.makeSJP("constructor-call", factory.makeConstructorSig("1", "java.text.DecimalFormat", "java.lang.String", "pattern", ""), 15);
        zeroDotZeroFormatSite = factory.makeSJP("constructor-call", factory.makeConstructorSig("1", "java.text.DecimalFormat", "java.lang.String", "pattern", ""), 16);
        zeroDotZeroZeroFormatSite = factory.makeSJP("constructor-call", factory.makeConstructorSig("1", "java.text.DecimalFormat", "java.lang.String", "pattern", ""), 17);
    }

    /**
     * Ten decimal places rounded toward positive infinity: 1/3 gives 0.3333333334 and -1/3 gives
     * -0.3333333333; a zero divisor throws ArithmeticException.
     */
    public static double divideDouble(double d, double d2) {
        return new BigDecimal(Double.toString(d)).divide(new BigDecimal(Double.toString(d2)), 10, RoundingMode.CEILING).doubleValue();
    }

    /**
     * i is the scale, so (2, 3, 2) gives 0.67 and (1, 3, 2) gives 0.34 under CEILING.
     */
    public static double divideDoubleScaled(double d, double d2, int i) {
        return new BigDecimal(Double.toString(d)).divide(new BigDecimal(Double.toString(d2)), i, RoundingMode.CEILING).doubleValue();
    }

    public static float divideFloat(float f, float f2) {
        return new BigDecimal(Float.toString(f)).divide(new BigDecimal(Float.toString(f2)), 10, RoundingMode.CEILING).floatValue();
    }

    /**
     * The result keeps all ten places: "1" / "4" gives "0.2500000000".
     */
    public static String divideStrings(String str, String str2) {
        return new BigDecimal(str).divide(new BigDecimal(str2), 10, RoundingMode.CEILING).toString();
    }

    /**
     * HALF_UP to a whole number: 2.5 gives 3, -2.5 gives -3, 2.49 gives 2.
     */
    public static int roundToInt(double d) {
        return BigDecimal.valueOf(d).setScale(0, 4).intValue();
    }

    /**
     * A null format falls back to String.valueOf; otherwise the passed format keeps FLOOR after
     * the call, and 1.29 with "0.0" gives "1.2" while -1.21 gives "-1.3".
     */
    public static String formatFloor(double d, DecimalFormat decimalFormat) {
        if (decimalFormat == null) {
            return String.valueOf(d);
        }
        decimalFormat.setRoundingMode(RoundingMode.FLOOR);
        return decimalFormat.format(d);
    }

    /**
     * Formats, then parses the text back, so 3.789 with "#.##" becomes 3.78.
     */
    public static double roundFloorDouble(double d, DecimalFormat decimalFormat) {
        if (decimalFormat == null) {
            return d;
        }
        decimalFormat.setRoundingMode(RoundingMode.FLOOR);
        return Double.parseDouble(decimalFormat.format(d));
    }

    /**
     * HALF_UP: 1.25 with "0.0" gives "1.3" and 1.24 gives "1.2"; the mode stays set on the passed
     * format.
     */
    public static String formatHalfUp(double d, DecimalFormat decimalFormat) {
        if (decimalFormat == null) {
            return String.valueOf(d);
        }
        decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
        return decimalFormat.format(d);
    }

    /**
     * Same as formatHalfUp, except the float is widened to double before formatting, so its exact
     * binary value is what gets rounded.
     */
    public static String formatHalfUpFloat(float f, DecimalFormat decimalFormat) {
        if (decimalFormat == null) {
            return String.valueOf(f);
        }
        decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
        return decimalFormat.format(f);
    }

    /**
     * Rounds HALF_UP through the format text and parses it back; 2.345 with "0.00" becomes 2.35.
     */
    public static double roundHalfUpDouble(double d, DecimalFormat decimalFormat) {
        if (decimalFormat == null) {
            return d;
        }
        decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
        return Double.parseDouble(decimalFormat.format(d));
    }

    /**
     * A positive fraction rounds up: 2.3 gives 3 and 4.0 gives 4; for -2.3 the remainder is
     * negative and the cast truncates toward zero to -2.
     */
    public static int ceilToInt(double d) {
        if (d % 1.0d > 0.0d) {
            return (int) ((d / 1.0d) + 1.0d);
        }
        return ((int) d) / 1;
    }

    /**
     * The closures' run methods call this factory, so whatever the around-advice does finally
     * builds the format here; the other four factories work the same way.
     */
    static final DecimalFormat newHashFormat(String str, JoinPoint joinPoint) {
        return new DecimalFormat(str);
    }

    static final DecimalFormat newHashDotFormat(String str, JoinPoint joinPoint) {
        return new DecimalFormat(str);
    }

    static final DecimalFormat newHashDotHashHashFormat(String str, JoinPoint joinPoint) {
        return new DecimalFormat(str);
    }

    static final DecimalFormat newZeroDotZeroFormat(String str, JoinPoint joinPoint) {
        return new DecimalFormat(str);
    }

    static final DecimalFormat newZeroDotZeroZeroFormat(String str, JoinPoint joinPoint) {
        return new DecimalFormat(str);
    }

    /**
     * 1.1 * 3 gives 3.3 here instead of 3.3000000000000003.
     */
    public static double multiplyDouble(double d, double d2) {
        return new BigDecimal(Double.toString(d)).multiply(new BigDecimal(Double.toString(d2))).doubleValue();
    }

    public static float multiplyFloat(float f, float f2) {
        return new BigDecimal(Float.toString(f)).multiply(new BigDecimal(Float.toString(f2))).floatValue();
    }

    /**
     * The product is exact, but longValue keeps only the low 64 bits when it exceeds the long
     * range.
     */
    public static long multiplyLong(long j, long j2) {
        return new BigDecimal(Long.toString(j)).multiply(new BigDecimal(Long.toString(j2))).longValue();
    }

    /**
     * The result's scale is the sum of the operands' scales: "1.5" * "2.0" gives "3.00".
     */
    public static String multiplyStrings(String str, String str2) {
        return new BigDecimal(str).multiply(new BigDecimal(str2)).toString();
    }

    /**
     * 0.3 - 0.1 gives 0.2 here, not 0.19999999999999998.
     */
    public static double subtractDouble(double d, double d2) {
        return new BigDecimal(Double.toString(d)).subtract(new BigDecimal(Double.toString(d2))).doubleValue();
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        // T is inferred as an unchecked type at the call site and the cast is erased, so the
        // original throwable propagates; the RuntimeException return type lets callers write throw
        // rethrow(th).
        throw (T) th;
    }
}
