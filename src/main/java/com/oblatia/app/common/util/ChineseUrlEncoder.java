/*
 * Percent-encodes each run of CJK ideographs in a URL with the given charset and leaves every
 * other character as it was. If the charset name is not supported, the stack trace is printed and
 * the input URL is returned unchanged.
 */
package com.oblatia.app.common.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Deprecated
public class ChineseUrlEncoder {

	/**
	 * Covers U+4E00 to U+9FA5, and the trailing + makes each unbroken run of ideographs one match,
	 * so the whole run is encoded in a single call.
	 */
	private static String chinesePattern = "[\u4E00-\u9FA5]+";
	
	/**
	 * 对URL中的中文字符进行编码
	 * @param url
	 * @param encode UTF-8/GBK/GB2312
	 * @return
	 */
	public static String encodeChineseCharacters(String url, String encode)
	{
		try {
			Pattern pattern = Pattern.compile(chinesePattern);
			Matcher matcher = pattern.matcher(url);
			StringBuffer strbuff = new StringBuffer();//存储结果
			while (matcher.find())
				matcher.appendReplacement(strbuff, URLEncoder.encode(matcher.group(0), encode));
			matcher.appendTail(strbuff); 
			return strbuff.toString();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return url;
	}
}
