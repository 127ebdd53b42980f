/*
 * Reports whether a URL names a GIF, judging only by Android's guessed file name.
 */
package com.oblatia.framework.ui.photo;

import android.text.TextUtils;
import android.webkit.URLUtil;

public class UrlGifChecker {
	public static boolean isGifUrl(String url) {
	       String fileName = URLUtil.guessFileName(url, null, null);
	       // Case-insensitive suffix test; an empty guessed name yields false.
	       return !TextUtils.isEmpty(fileName) && fileName.toLowerCase().endsWith(".gif");
	   }
}
