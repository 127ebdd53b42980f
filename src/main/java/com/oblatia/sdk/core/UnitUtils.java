/*
 * Formats numbers for display. formatNumber shows whole values without decimals and other values
 * with two decimals, building its DecimalFormat through AspectJFix around advice with a join point
 * prepared in the static initializer. formatCount shortens counts of ten thousand or more into
 * thousands.
 */
package com.oblatia.sdk.core;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import java.text.DecimalFormat;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class UnitUtils {

    public static String formatNumber( String number) throws Throwable {
        if (StringUtils.isEmpty(number)) {
            return "0";
        }
        // Serves as the DecimalFormat pattern before it is overwritten with the formatted text.
        String result = "0.00";
        try {
            double temp = Double.valueOf(number);
            // Whole values skip formatting, so "12.0" returns "12".
            if (temp % 1 == 0) {
                return (long) temp + "";
            }
            // joinPointDecimalFormat must already be set by the static block, and result is passed
            // as the pattern argument.
            JoinPoint joinPoint = Factory.makeJP(joinPointDecimalFormat, null, null, result);
            DecimalFormat decimaFormat = (DecimalFormat)AspectJFix.getInstance().aroundDecimalFormatCreate(new DecimalFormatClosure(new Object[]{result, joinPoint}).linkClosureAndJoinPoint(0));

            // With pattern "0.00", "3.14159" becomes "3.14".
            result = String.valueOf(decimaFormat.format(temp));
        } catch (Exception e) {
            e.printStackTrace();
            // Text that fails to parse, such as "abc", comes back unchanged.
            return number;
        }
        return result;
    }

    /**
     * 格式化数字
     */
    public static String formatCount( int count) {
        if (count >= 10000) {
            // Integer division truncates, so 12345 gives "12k".
            int temp = count / 1000;
            return temp + "k";
        } else {
            return StringUtils.valueOf(count);
        }
    }


    /**
     * Closure target that builds the DecimalFormat when the around advice proceeds.
     */
    static final DecimalFormat createDecimalFormat(String pattern, JoinPoint joinPoint) {
    	return new DecimalFormat(pattern);
    }
    
	private static  JoinPoint.StaticPart joinPointDecimalFormat;

	private static void initJoinPoints() {
		Factory factory = new Factory("UnitUtils.java", UnitUtils.class);
		joinPointDecimalFormat = factory.makeSJP(JoinPoint.CONSTRUCTOR_CALL, factory.makeConstructorSig("1", "java.text.DecimalFormat", "java.lang.String", "pattern", ""), 21);
	}

	static {
		// Must run before any formatNumber call, which reads joinPointDecimalFormat.
		initJoinPoints();
	}
}
