package com.oblatia.framework.ui.utils;

import android.text.TextUtils;

/**
 * 检测是否为淘宝或者天猫的商品详情页url
 */
public class DetailUrlUtils {
    public static boolean isTaobaoDetailUrl(String url){
		if(TextUtils.isEmpty(url))
			return false;
		if(url.contains(".taobao.com")){
			int endIndex = url.indexOf('?');
			if(endIndex > 0){
				String subUrl = url.substring(0,endIndex);
				if(subUrl.contains("/detail.") || subUrl.contains("http://detail.")){
					return true;
				}
			}
		}
		return false;
	}

	public static boolean isTmallDetailUrl(String url){
		if(TextUtils.isEmpty(url))
			return false;
		if(url.contains(".tmall.com")){
			int endIndex = url.indexOf('?');
			if(endIndex > 0){
				String subUrl = url.substring(0,endIndex);
				if(subUrl.contains("/detail.") || subUrl.contains("http://detail.")){
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Matches the domain text anywhere in the URL, including the query.
	 */
	public static boolean isTaobaoOrTmallUrl(String url){
		if(TextUtils.isEmpty(url))
			return false;
		return url.contains(".tmall.com") || url.contains(".taobao.com");
	}
}
