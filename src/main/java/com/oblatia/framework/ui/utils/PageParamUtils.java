/*
 * Page helpers: getPageParams merges an activity's uri-call parameters and the top-level keys of
 * its JSON "pageParams" value into one map, and readAssetText loads an asset file as UTF-8 text.
 */
package com.oblatia.framework.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quavolix.wukong.analytics.util.BiUtil;
import com.oblatia.sdk.core.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 页面专用工具类
 */
public class PageParamUtils {

	/**
	 * Returns an empty map when the intent has no call parameters, and a partial map when
	 * pageParams is missing or not a JSON object; any exception is printed and whatever was merged
	 * so far is returned.
	 */
	public static HashMap<String,Object> getPageParams(Activity activity){
		HashMap<String,Object> result = new HashMap<>();
		try {
			Intent intent = activity.getIntent();
			if(intent != null && UriCallParams.hasCallParams(intent)){
				String allCallParams = intent.getExtras().getString("uri-call-all");
				if(allCallParams == null){
					return result;
				}
				// Parses the full call string; a null result ends the method with the empty map.
				HashMap<String, Object> paramsMap = BiUtil.parseParams(allCallParams);
				if(paramsMap == null){
					return result;
				}
				result.putAll(paramsMap);
				String pageParams = UriCallParams.getParamFromIntent("pageParams",intent);
				if(StringUtils.isEmpty(pageParams)){
					return result;
				}
				JSONObject jsonObject = null;
				try {
					jsonObject = JSON.parseObject(pageParams);
				} catch (Exception e) {
					e.printStackTrace();
					return result;
				}
				if(jsonObject == null){
					return result;
				}
				Set<Map.Entry<String, Object>> sets = jsonObject.entrySet();
				// JSON keys overwrite same-named keys taken from the call string.
				for (Map.Entry<String, Object> entry : sets) {
					result.put(entry.getKey(), entry.getValue());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}


	public static String readAssetText(Context context, String name){
		String result="";
		try {
			InputStream is = context.getResources().getAssets().open(name);
			// The buffer is sized from available() and filled by a single read; on IOException the
			// method returns "".
			int length = is.available();
			byte[] buffer = new byte[length];
			is.read(buffer);
			result = new String(buffer, "utf-8");
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}
	
}
