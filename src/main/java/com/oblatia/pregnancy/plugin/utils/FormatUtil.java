/*
 * Formats numbers, durations and search-highlight HTML for display. formatTenThousands calls
 * divideAndFormat. divideAndFormat gets its DecimalFormat from
 * AspectJFix.aroundDecimalFormatCreate, passing a DecimalFormatClosure whose run calls
 * createDecimalFormat. The join point it needs is built from ajc$tjp_0, which the static
 * initializer sets before any call.
 */
package com.oblatia.pregnancy.plugin.utils;

import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;

import app.AppContextHolder;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.app.common.util.UiDateHelper;
import com.oblatia.sdk.core.StringUtils;

import java.text.DecimalFormat;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class FormatUtil {

	private static JoinPoint.StaticPart ajc$tjp_0;

	static {
		ajc$preClinit();
	}

	/**
	 * 五位数及以上时去掉末四位，以“万”为单位显示
	 */
	public static String formatShortNumber(int num) {

		// Numbers with five or more digits drop their last four digits and get "万", with no
		// rounding. 123456 becomes "12万", 19999 becomes "1万", and 9999 stays "9999".
		String strNum = String.valueOf(num);
		int length = strNum.length();
		if (strNum.length() >= 5) {
			int integer = length - 4;
			return StringUtils.concat(strNum.substring(0, integer), "万");
		} else {
			return strNum;
		}
	}


	// 显示搜索关键字高亮
	public static Spanned fromHtmlHighlighted(String highlighted) {
		if (TextUtils.isEmpty(highlighted)) {
			return new SpannableString("");
		}
		String color = UiDateHelper.getThemeColorHexForContext(AppContextHolder.getContext());
		// <em> tags become font tags in the theme colour. Links and images are then stripped,
		// leaving only the text and the highlight. Null or empty input returns an empty span.
		String overlight = highlighted.replaceAll("<em>", "<font color='"+color+"'>").replaceAll(
				"</em>", "</font>");
		// 删除<a href="search/K/65">
		overlight=  overlight.replaceAll("<a href=\".*?\">", "");
		//删除</a>
		overlight = overlight.replaceAll("</a>", "");
		//删除 <img，每个都不同，所以通用表达是:<img.*?>
		overlight = overlight.replaceAll("<img.*?>","");
		return Html.fromHtml(overlight);
	}

	public static String formatArcSeconds(long time) {
		StringBuilder builder = new StringBuilder();

		// Minutes are added only for more than 60 seconds. 125 gives 2'5″, 60 gives 60″ and 45
		// gives 45″.
		if (time > 60) {
			builder.append(time/ 60).append("'");
		}
		
		if (time == 60) {
			builder.append(time).append("″");
		} else {
			builder.append(time % 60).append("″");
		}
		return builder.toString();
	}
	
	public static boolean isListEmpty(List list) {
		if (list == null || list.size() == 0) {
			return true;
		}
		return false;
	}

	/**
	 * 格式化成 时分秒的格式
	 * @param time
	 * @return
	 */
	public static String formatClock(long time){
		// time is in seconds. Hours are shown only when non-zero and are not padded. For example,
		// 3725 gives 1:02:05 and 65 gives 01:05.
		if (time <= 0) {
			return "00:00";
		}
		StringBuffer sb=new StringBuffer();
		int second=(int)(time/1%60);
		int minute=(int)(time/60%60);
		int hour=(int)(time/(60*60));
		if (hour>0) {
			sb.append(hour).append(":");
		}
		if(minute<10){
			sb.append("0").append(minute).append(":");
		}else{
			sb.append(minute).append(":");
		}
		if(second<10){
			sb.append("0").append(second);
		}else{
			sb.append(second);
		}
		String clock = sb.toString();
		return StringUtils.isEmpty(clock) ? "00:00" : clock;
	}

	private static double divideAndFormat(double dividend, int divisor, String pattern) throws Throwable {
		double result = 0.0d;
		// A zero divisor, or any exception while formatting, returns 0.0.
		if (divisor != 0) {
			try {
				JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, null, null, pattern);
				AspectJFix aspect = AspectJFix.aspectOf();
				// The quotient is rounded as text to the pattern's digits and then parsed back to
				// a double.
				result = Double.parseDouble(((DecimalFormat) aspect.aroundDecimalFormatCreate(new DecimalFormatClosure(new Object[]{pattern, joinPoint}).linkClosureAndJoinPoint(0))).format(dividend / ((double) divisor)));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	static final DecimalFormat createDecimalFormat(String pattern, JoinPoint jp) {
		return new DecimalFormat(pattern);
	}

	private static void ajc$preClinit() {
		Factory factory = new Factory("FormatUtil.java", FormatUtil.class);
		ajc$tjp_0 = factory.makeSJP("constructor-call", factory.makeConstructorSig("1", "java.text.DecimalFormat", "java.lang.String", "pattern", ""), 94);
	}

	public static String formatTenThousands(int number) throws Throwable {
		// 12345 becomes 1.2345, which "#.0" formats as 1.2, giving "1.2万". 20000 gives 2.0, whose
		// ".0" is removed, giving "2万".
		String tempStr = String.valueOf(divideAndFormat((double) number, 10000, "#.0"));
		if (tempStr.endsWith(".0")) {
			tempStr = tempStr.substring(0, tempStr.indexOf("."));
		}
		return StringUtils.concat(tempStr, "万");
	}
}
