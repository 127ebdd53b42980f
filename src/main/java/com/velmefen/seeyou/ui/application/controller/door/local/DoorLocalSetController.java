/*
 * Reads and edits door entries kept in three stores: the private preference file PREF_DOOR_LOCAL,
 * the DoorPref cache, and the AB test JSON held by ABTestHelper. Each store is read as a map from
 * key to JSON string and turned into DoorInfoBean lists sorted by key, ignoring case. A separate
 * preference file holds one boolean, written by putDoorLocalStatus and read by getDoorLocalStatus.
 * AB test edits are saved back through ABTestHelper; updateAbTestItem also pushes the new JSON to
 * ABTestManager2.
 */
package com.velmefen.seeyou.ui.application.controller.door.local;

import android.content.Context;
import android.content.SharedPreferences;

import app.AppContextHolder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.oblatia.app.common.abtest.ABTestHelper;
import com.oblatia.app.common.abtest.ABTestManager2;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import door.DoorPref;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class DoorLocalSetController {
	private static final String TAG = "DoorLocalSetController";

	private static final String PREF_DOOR_LOCAL = "pref_door_local";// 记录本地设置
	private static final String PREF_DOOR_LOCAL_STATUS = "pref_door_local_status";// 记录是否设置了本地设置的状态

	/**
	 * The instance is created the first time getInstance touches this holder class, so no locking
	 * is needed.
	 */
	private static class InstanceHolder{
		static DoorLocalSetController INSTANCE = new DoorLocalSetController();
	}

	public static DoorLocalSetController getInstance(){
		return DoorLocalSetController.InstanceHolder.INSTANCE;
	}

	/**
	 * 从sharedpre获取数据
	 *
	 * @param context
	 * @return
	 */
	public static String getPrefString(String prefname, String key, Context context) {

		// A null context, or any exception while reading, yields "", so callers can't tell a
		// missing key from a failure.
		if (context == null) {
			return "";
		}
		try {
			SharedPreferences settings = context.getSharedPreferences(prefname, Context.MODE_PRIVATE);
			return settings.getString(key, "");

		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 存储 sharedpre的值
	 *
	 * @param context
	 * @param key
	 * @param value
	 */
	public static void putPrefString(String prefname, String key, String value, Context context) {

		SharedPreferences settings = context.getSharedPreferences(prefname, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(key, value);
		// commit writes synchronously before returning; a null context is not checked here and
		// fails on the first call.
		editor.commit();
	}

	/**
	 * 存储door在sharedpre中，设置的值
	 *
	 * @param key
	 * @param value
	 */
	public static void putDoorLocalPref(String key, String value) {
		// Values written here are what getLocalPrefAll and getLocalDoorList read back.
		putPrefString(PREF_DOOR_LOCAL, key, value, AppContextHolder.getContext());
	}

	/**
	 * 保存值到cache中
	 *
	 * @param key
	 * @param value
	 */
	public static void putCacheString(String key, String value) {
		// Values written here are read back by getCacheAll through DoorPref's key list.
		DoorPref.putString(key, value, AppContextHolder.getContext());
	}


	/**
	 * 对bean的key进行排序
	 *
	 * @param list
	 * @param sortfalg 0：升序，1：降序，其它：不排序
	 * @return
	 */
	public static List<DoorInfoBean> sortByKey(List<DoorInfoBean> list, int sortfalg) {
		// Sorts the given list in place and returns the same list. Keys compare upper-cased, and a
		// null bean or null key counts as "", so it sorts first when ascending. Example: keys "b",
		// null, "A" become null, "A", "b" with flag 0 and "b", "A", null with flag 1.
		if (sortfalg == 0) {
			Collections.sort(list, new Comparator() {
				public int compare(Object arg0, Object arg1) {
					DoorInfoBean temp0 = (DoorInfoBean) arg0;
					DoorInfoBean temp1 = (DoorInfoBean) arg1;
					String key0 = "";
					String key1 = "";
					if (temp0 != null && temp0.getKey() != null) {
						key0 = temp0.getKey().toUpperCase();
					}

					if (temp1 != null && temp1.getKey() != null) {
						key1 = temp1.getKey().toUpperCase();
					}

					return key0.compareTo(key1);
				}
			});
		} else if (sortfalg == 1) {
			Collections.sort(list, new Comparator() {
				@Override
				public int compare(Object arg0, Object arg1) {
					DoorInfoBean temp0 = (DoorInfoBean) arg0;
					DoorInfoBean temp1 = (DoorInfoBean) arg1;

					String key0 = "";
					String key1 = "";

					if (temp0 != null && temp0.getKey() != null) {
						key0 = temp0.getKey().toUpperCase();
					}
					if (temp1 != null && temp1.getKey() != null) {
						key1 = temp1.getKey().toUpperCase();
					}

					return key1.compareTo(key0);
				}
			});
		}
		return list;
	}

	/*
	 * 获取ab test的数据
	 */
	public List<DoorInfoBean> getAbTestDoorList() {
		// Each top-level key of the AB test JSON becomes a bean of type 1 whose info is that key's
		// value re-serialized. Empty data returns an empty list; a parse error or a value that
		// isn't a JSON object is caught, leaving whatever beans were added so far, unsorted.
		List<DoorInfoBean> list = new ArrayList<DoorInfoBean>();
		String abtestDatas = "";
		abtestDatas = ABTestHelper.getInstance(AppContextHolder.getContext()).getAbTestData();
		if (StringUtils.isEmpty(abtestDatas)) {
			return list;
		}
		try {
			Map map = JSON.parseObject(abtestDatas, Map.class);
			if (map != null) {
				for (Iterator iter = map.entrySet().iterator(); iter.hasNext(); ) {
					Map.Entry element = (Map.Entry) iter.next();
					String key = (String) element.getKey();
					String info = JSON.toJSONString((JSONObject) element.getValue());
					DoorInfoBean bean = new DoorInfoBean();
					bean.setKey(key);
					bean.setInfo(info);
					bean.setType(1);
					list.add(bean);

				}
			}
			list = sortByKey(list, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return list;
	}

	//解析得到的所有值
	public List<DoorInfoBean> parseDoorInfoList(Map<String, ?> map) {
		// A null map yields an empty list. Every value must be a String: the cast is outside the
		// try, and only JSONException is caught.
		List<DoorInfoBean> ablist = new ArrayList<DoorInfoBean>();
		if (map == null) {
			return ablist;
		}
		for (Map.Entry<String, ?> entry : map.entrySet()) {
			String key = entry.getKey();
			String info = (String) entry.getValue();
			DoorInfoBean bean = new DoorInfoBean();
			bean.setKey(key);
			bean.setInfo(info);
			ablist.add(bean);
			// The bean is already in the list, so info that isn't valid JSON only prints a stack
			// trace and the entry is still returned.
			try {
				//解析值
				org.json.JSONObject object = new org.json.JSONObject(info);
				//得到开关状态
				boolean isswitch = object.optBoolean("status");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Sorted ascending by key, ignoring case.
		ablist = sortByKey(ablist, 0);
		return ablist;
	}

	/*
	 * 得到本地设置的值
	 */
	public Map<String, ?> getLocalPrefAll() {
		// getAll returns every entry of the local file; putDoorLocalPref only writes strings,
		// which parseDoorInfoList needs.
		SharedPreferences sharedpre = AppContextHolder.getContext().getSharedPreferences(PREF_DOOR_LOCAL, Context.MODE_PRIVATE);
		return sharedpre.getAll();
	}

	//得到本地设置的数据
	public List<DoorInfoBean> getLocalDoorList() {
		return parseDoorInfoList(getLocalPrefAll());
	}


	//得到状态的值
	public boolean getDoorLocalStatus(Context context) {
		if (context == null) {
			return false;
		}
		try {
			// The flag lives in its own file under a key equal to the file name; it defaults to
			// false when unset or on error.
			SharedPreferences localStatus = context.getSharedPreferences(PREF_DOOR_LOCAL_STATUS, Context.MODE_PRIVATE);
			boolean status = localStatus.getBoolean(PREF_DOOR_LOCAL_STATUS, false);
			return status;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 从cache中获取数据并转换为需要的list
	 *
	 * @return
	 */
	public List<DoorInfoBean> getCacheDoorList() {
		return parseDoorInfoList(getCacheAll());
	}

	public Map<String, ?> getCacheAll() {
		// Returns an empty map when DoorPref has no key array; a null value is stored as "" so
		// parsing sees a string.
		Map<String, Object> map = new HashMap<String, Object>();
		String[] cacheKeys = DoorPref.getInstance(AppContextHolder.getContext()).getAllKeys();
		if (cacheKeys == null) {
			return map;
		}
		for (String key : cacheKeys) {
			String str = "";
			String localStr = DoorPref.getInstance(AppContextHolder.getContext()).getStr(key, "");
			if (localStr != null) {
				str = localStr;
			}
			map.put(key, str);
		}
		return map;
	}

	/*
	 * DEBUG 调试
	 * 打印列表的数据
	 */
	public void printListData(List<DoorInfoBean> list) {
		if(list == null){
			return;
		}
		// Entries are numbered from 1 in the debug log.
		int index = 1;
		for (DoorInfoBean bean : list) {
			String key = bean.getKey();

			Logger2.debug(TAG, "printListData:" + (index++) + ":" + key + "\n");
		}
	}

	/**
	 * 将修改后的key和Value,更新到ABTEST缓存数据中
	 *
	 * @param key
	 * @param value
	 */
	public void updateAbTestItem(String key, String value) {
		try {
			// Only a key already present in the stored AB test JSON is replaced. A missing key
			// leaves the data untouched, and value must parse as a JSON object or the exception is
			// caught.
			JSONObject totlalJson = JSON.parseObject(ABTestHelper.getInstance(AppContextHolder.getContext()).getAbTestData());
			if (totlalJson != null && totlalJson.containsKey(key)) {
				JSONObject itemJson = JSON.parseObject(value);
				totlalJson.remove(key);
				totlalJson.put(key, itemJson);
				String strJson = totlalJson.toJSONString();
				// Saved first, then the same string is passed to ABTestManager2.update.
				ABTestHelper.getInstance(AppContextHolder.getContext()).saveAbTestData(strJson);

				// 刷新ab test
				ABTestManager2.update(AppContextHolder.getContext(), strJson);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除ABTEST缓存数据中某个值
	 *
	 * @param key
	 */
	public void removeAbTestItem(String key) {
		try {
			// Unlike updateAbTestItem, this saves the reduced JSON without calling
			// ABTestManager2.update; an absent key changes nothing.
			JSONObject totlalJson = JSON.parseObject(ABTestHelper.getInstance(AppContextHolder.getContext()).getAbTestData());
			if (totlalJson != null && totlalJson.containsKey(key)) {
				totlalJson.remove(key);
				String strJson = totlalJson.toJSONString();
				ABTestHelper.getInstance(AppContextHolder.getContext()).saveAbTestData(strJson);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	   *删除sharedpre中的值
	   */
	public void removePrefKey(String prefname, String key, Context context) {
		SharedPreferences settings = context.getSharedPreferences(prefname, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		// commit makes the removal synchronous before the method returns.
		editor.remove(key);
		editor.commit();
	}

	//删除door在sharedpresferene中，设置的值
	public void removeDoorLocalPref(String key) {
		removePrefKey(PREF_DOOR_LOCAL, key, AppContextHolder.getContext());
	}


	//设置door是否参与本地设置状态值
	public void putDoorLocalStatus(Context context, boolean flag) {

		// Writes the same file and key that getDoorLocalStatus reads.
		SharedPreferences localStatus = context.getSharedPreferences(PREF_DOOR_LOCAL_STATUS, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = localStatus.edit();
		editor.putBoolean(PREF_DOOR_LOCAL_STATUS, flag);
		editor.commit();
	}

}
