/*
 * Keeps a comma-separated list of formatted dates, calendarTag, that marks records waiting to sync
 * for a user who is not logged in (userId <= 0); most list methods return early for a positive
 * userId. The list is cached in a field, read lazily when null, and written with commit to the
 * "sync" preferences under a key suffixed by the current user's token table key. The same
 * singleton also stores the per-user sync timestamp in the "user" preferences and sync status
 * flags in an MmkvStore. Remote config flags choose between inline and queued appends and between
 * clearing strategies.
 */
package com.quavolix.calendar.sync;

import android.content.Context;
import android.content.SharedPreferences;

import app.AppContextHolder;

import com.oblatia.app.common.dbold.BaseSqliteTable;
import com.oblatia.app.common.util.IoHandleCache;
import com.quavolix.calendar.controller.BabyInfoController;
import com.quavolix.calendar.controller.UserInfoHelper;
import com.quavolix.calendar.model.CalendarRecordModel;
import com.quavolix.calendar.util.CalendarHelper;
import com.quavolix.calendar.util.DateFormatUtil;
import com.oblatia.framework.io.MmkvStore;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.ui.configcenter.ConfigCenterImpl;
import com.oblatia.framework.ui.configlist.ConfigListUtils;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

/**
 * 获取、保存同步信息
 */
public class SynchroSaver {
	/**
	 * Created lazily by getInstance and shared by every caller.
	 */
	private static SynchroSaver instance;
	private static final String PREF_NAME_KEY = "SynchroSaver_name";

	private SynchroSaver(Context context) {
		this.context = context;
		prefs = context.getSharedPreferences(PREF_SYNC, Context.MODE_PRIVATE);
		// The tag is loaded eagerly here; it becomes null again only through clearTag or
		// resetFromRecords.
		calendarTag = loadCalendarTag();
	}

	private String calendarTag = null;
	private Context context;
	/**
	 * Dates recorded by setDates; clearSync compares them with the stored list before clearing.
	 */
	private String unsyncedDates = "";
	private static final String PREF_SYNC = "sync";
	private static final String KEY_SYNCS = "syncs";
	private static final String KEY_SYNCS_CHANJIAN = "syncs_chanjian";
	private static final String KEY_SYNCS_CHANJIAN_TIMESTAMP = "syncs_chanjian_timestamp";

	private static final String TAG = SynchroSaver.class.getSimpleName();
	private SharedPreferences prefs;

	/**
	 * The key changes with the current user's token table key, so each identity has its own stored
	 * list.
	 */
	private String getSyncsKey() {
		return KEY_SYNCS + BaseSqliteTable.getTokenTableKey(context, getUserId());
	}

	private String getChanjianKey() {
		return KEY_SYNCS_CHANJIAN + BaseSqliteTable.getTokenTableKey(context, getUserId());
	}

	/**
	 * Holds the application context, or AppContextHolder's context when null is passed, never the
	 * caller's context itself.
	 */
	public static SynchroSaver getInstance(Context context) {
		if (instance == null) {
			instance = new SynchroSaver(context == null ? AppContextHolder.getContext()
					: context.getApplicationContext());
		}
		return instance;
	}

	private void saveCalendarTag(String calendarTag) {
		try {
			// Both branches write the same key with commit; the disabled branch goes through the
			// synchronized setCalendarTag with isRemove false.
			if (isClearEnabled()) {
				Logger2.error(TAG, "calendarTag is [" + calendarTag + "]");
				if (calendarTag == null) {
					Logger2.error(TAG, "calendarTag is null");
				}
				prefs.edit().putString(getSyncsKey(), calendarTag).commit(); // 这里不用apply,保证保存的calendarTag都是最新的
			} else {
				setCalendarTag(calendarTag, false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private synchronized void setCalendarTag(String calendarTag, boolean isRemove) {
		try {
			if (isRemove) {
				// The whole argument is removed as one substring. Stored "a,b,c" minus "a,b" gives
				// ",c", trimmed to "c". Removing "b" gives "a,,c", whose empty entry
				// getCalendarTags skips.
				calendarTag = loadCalendarTag().replace(calendarTag, "");
				if (calendarTag.startsWith(",")) {
					calendarTag = calendarTag.substring(1);
				}
				this.calendarTag = calendarTag;
			} else {
				Logger2.error(TAG, "calendarTag is [" + calendarTag + "]");
				if (calendarTag == null) {
					Logger2.error(TAG, "calendarTag is null");
				}
			}
			prefs.edit().putString(getSyncsKey(), calendarTag).commit(); // 这里不用apply,保证保存的calendarTag都是最新的
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 仅用于游客模式时，添加日历
	 */
	private void addUnsyncCalendar(final String date, long userId){
		// Only guest users (userId <= 0) record unsynced dates.
		if (userId > 0){
			return;
		}
		// With the flag on, the date is appended on the calling thread and persisted by
		// saveInThread. Otherwise the whole append runs in a queued task through the synchronized
		// addCalendarTagSync.
		if (ConfigListUtils.isEnabled(AppContextHolder.getContext(), "disable_use_new_add_sync")) {
			if (calendarTag == null){
				calendarTag = loadCalendarTag();
			}
			if (calendarTag != null && !calendarTag.equals("")){
				// 检测是否包含了 防止重复
				if (!containsCalendar(date)){
					calendarTag = calendarTag + "," + date;
				}
			} else {
				calendarTag = date;
			}
			saveInThread();
		} else {
			TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {

				@Override
				public Object onExcute() {
					addCalendarTagSync(date);
					return null;
				}

				@Override
				public void onFinish(Object msg) {
				}
			});
		}
	}

	/**
	 * Synchronized, so appends queued on this instance do not overwrite each other's
	 * read-modify-write of calendarTag.
	 */
	private synchronized void addCalendarTagSync(String date){
		if (calendarTag == null){
			calendarTag = loadCalendarTag();
		}
		if (calendarTag != null && !calendarTag.equals("")){
			// 检测是否包含了 防止重复
			if (!containsCalendar(date)){
				calendarTag = calendarTag + "," + date;
			}
		} else {
			calendarTag = date;
		}
		if (prefs != null) {
			saveCalendarTag(calendarTag);
		}
	}

	private String formatIso8601(Calendar calendar) {
		if (calendar != null) {
			try {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy'-'MM'-'dd'T'HH':'mm':'ss'+08:00'");
				return sdf.format(calendar.getTime());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	private long getUserId() {
		return UserInfoHelper.getUserId(context);
	}

	/**
	 * The list is split on commas, so a date matches only a whole entry, not part of another
	 * entry.
	 */
	private boolean containsCalendar(String date) {
		if (calendarTag == null){
			calendarTag = loadCalendarTag();
		}
		if (calendarTag == null || date == null || date.equals("")) {// 为空不包含
			return false;
		}
		String[] s = calendarTag.split(",");
		for (int i = 0; i < s.length; i++) {
			if (date.equals(s[i])) {
				return true;
			}
		}

		return false;
	}

	void saveTimestamp(String rTime) {
		saveTimestampForUser(rTime, getUserId());
	}

	public void saveSyncTimestamp(long timestamp) {
		saveTimestamp(String.valueOf(timestamp));
	}

	/**
	 * An empty timestamp is reported as a statistics event but still written. Writing null removes
	 * the stored key, which is how clearUserSync resets it. Non-positive user ids write nothing.
	 */
	void saveTimestampForUser(String rTime, long userId) {
		try {
			if (StringUtils.isNull(rTime)) {
				StatisticsManager.onEvent(context, "ss-calendar-null");
			}
			if (userId > 0) {
				context.getSharedPreferences("user", Context.MODE_PRIVATE).edit()
						.putString("timestamp_" + userId, rTime).commit();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rebuilds unsyncedDates from scratch; a null or empty array leaves it "".
	 */
	public void setDates(Calendar[] calendarTmps,long userId) {
		if (userId > 0){
			return;
		}
		unsyncedDates = "";
		try {
			if (calendarTmps != null && calendarTmps.length > 0) {
				for (Calendar c : calendarTmps) {
					String date = CalendarHelper.formatDateTime(c);
					if (StringUtils.isEmpty(unsyncedDates)) {
						unsyncedDates = date;
					} else {
						unsyncedDates = unsyncedDates + "," + date;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Persists the cached list, then drops the cache so the next reader reloads it from
	 * preferences.
	 */
	public void saveAll() {
		saveCalendarTag(calendarTag);
		clearTag();
	}

	public void saveTag(String tag) {
		saveCalendarTag(tag);
		clearTag();
	}

	/**
	 * 子线程中保存
	 */
	void saveInThread() {
		// 记录准备同步的记录
		if (prefs != null) {
			// The task reads calendarTag when it runs, not when it is queued, so later appends are
			// included.
			TaskGroupHelper.addTaskForIOMsg(AppContextHolder.getContext(), "saveInThread_mAllUnSyncCalendar",
					new TaskGroupHelper.TaskCallback() {

								@Override
								public Object onExcute() {
									saveCalendarTag(calendarTag);
									return null;
								}

								@Override
								public void onFinish(Object msg) {
								}
							});
		}
	}

	/**
	 * 记录同步状态
	 */
	public void setLastSyncCount(int size) {
		// Status values live in the MmkvStore, keyed with the current user id appended.
		getPrefFile().putInt("last_sync_count" + getUserId(), size);
	}

	void setLastSyncTime(long time) {
		getPrefFile().putLong("last_sync_time" + getUserId(), time);
	}

	void setSyncing(boolean isSyncing) {
		getPrefFile().putBoolean("is_sync_ing" + getUserId(), isSyncing);
	}

	public void clearTag() {
		// Clears only the in-memory cache; the stored list is untouched.
		calendarTag = null;
	}

	public void addCalendars(long userId,Calendar... calendars) {
		if (userId > 0){
			return;
		}
		for (Calendar calendar : calendars) {
			if (calendar != null) {

				String date = CalendarHelper.formatDateTime(calendar);
				addUnsyncCalendar(date, userId);
			}
		}
	}

	/**
	 * 无登录标识时清除该用户的同步时间戳
	 *
	 * @param context
	 */
	public void clearUserSync(Context context, long toUserId) {
		// Acts only when the target user has no token table key: the timestamp is written as null
		// and the default baby id is reset.
		if (StringUtils.isNull(BaseSqliteTable.getTokenTableKey(context, toUserId))) {
			SynchroSaver.getInstance(context).saveTimestampForUser(null, toUserId);
			BabyInfoController.getInstance().setDefaultBabyId(toUserId);
		}
	}

	/**
	 * 清除calendarTag日历
	 *
	 */
	public void clearSync(long userId) {
		if (userId > 0){
			return;
		}
		// With clearing disabled, the list is always emptied. With it enabled,
		// "synchroSaver_clear" forces the clear. Otherwise the list is emptied only if setDates
		// recorded nothing or exactly the stored list, so dates added since setDates survive.
		if (isClearEnabled()) {
			if (ConfigListUtils.isEnabled(
					AppContextHolder.getContext(),
					"synchroSaver_clear")) {
				calendarTag = "";
				saveCalendarTag(calendarTag);
			} else {
				if (StringUtils.isEmpty(unsyncedDates)) {
					calendarTag = "";
					saveCalendarTag(calendarTag);
				} else if (unsyncedDates.equals(loadCalendarTag())) {
					calendarTag = "";
					saveCalendarTag(calendarTag);
				}
			}
		} else {
			calendarTag = "";
			saveCalendarTag(calendarTag);
		}
	}

	/**
	 * true 表示可以清除list,去除已经同步的记录
	 */
	public boolean isClearEnabled() {
		// A missing group or key, or any exception, yields false.
		try {
			JSONObject json = ConfigCenterImpl.getInstance()
					.getGroupJson(AppContextHolder.getContext(),
							"quavolix_app_setting",
							"synchro_saver");
			return json.optBoolean("android_clear",
					false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 删除已同步的calendarTag
	 *
	 * @param calendars
	 */
	public void setCalendarsTag(Calendar[] calendars,long userId) {
		if (userId > 0){
			return;
		}
		try {
			// Dates are joined in array order and removed as one substring, so they come off only
			// where they appear contiguously in that order in the stored list.
			String calendarTags = "";
			if (calendars != null && calendars.length > 0) {
				for (Calendar c : calendars) {
					String date = CalendarHelper.formatDateTime(c);
					if (StringUtils.isEmpty(calendarTags)) {
						calendarTags = date;
					} else {
						calendarTags = calendarTags + "," + date;
					}
				}
				setCalendarTag(calendarTags, true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getTimestamp() {
		return context.getSharedPreferences("user", Context.MODE_PRIVATE).getString(
				"timestamp_" + getUserId(), "");
	}

	/**
	 * Returns null for logged-in users or an empty list. Empty entries left by removals are
	 * filtered out.
	 */
	public String[] getCalendarTags(long userId) {
		if (userId > 0){
			return null;
		}
		if (calendarTag == null){
			calendarTag = loadCalendarTag();
		}

		if (calendarTag != null && calendarTag.length() > 0) {
			String[] calendars = calendarTag.split(",");
			List<String> mCalendar = new ArrayList<String>();
			for (String string : calendars) {
				if (!StringUtils.isEmpty(string)) {
					mCalendar.add(string);
				}

			}
			return mCalendar.toArray(new String[mCalendar.size()]);
		} else {
			return null;
		}
	}

	Calendar[] getCalendars(long userId) {
		if (userId > 0){
			return null;
		}
		String[] calendarStrings = getCalendarTags(userId);
		if (calendarStrings != null) {
			try {
				List<Calendar> cs = new ArrayList<Calendar>();
				for (int i = 0; i < calendarStrings.length; i++) {
					Calendar calendar = null;
					try {
						// Entries that fail to parse are skipped rather than failing the whole
						// conversion.
						calendar = DateFormatUtil.parseCalendar(calendarStrings[i]);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (calendar != null) {
						cs.add(calendar);
					}
				}
				return cs.toArray(new Calendar[cs.size()]);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	int getLastSyncCount() {

		// Read from the "sync" preferences under the user-suffixed key, defaulting to 0.
		return prefs.getInt(getChanjianKey(), 0);
	}

	/**
	 * 获取日历数组获取
	 */
	public int getCalendarCount(long userId) {
		if (userId > 0){
			return 0;
		}
		String[] calendarStrings = getCalendarTags(userId);
		if (calendarStrings != null) {
			return calendarStrings.length;
		}
		return 0;
	}

	public String loadCalendarTag() {
		// Returns "" when nothing is stored, so a cache filled from here is never null.
		return prefs.getString(getSyncsKey(), "");
	}

	/**
	 * 保存安装后，添加就有的数据于同步标记中
	 */
	public void initOnceAfterInstall() {
		// 记录准备同步的记录
		if (!prefs.contains(getSyncsKey())) {
			TaskGroupHelper.addTaskForIOMsg(AppContextHolder.getContext(), "initOnceTimeAfterInstall",
					new TaskGroupHelper.TaskCallback() {

						@Override
						public Object onExcute() {
							List<CalendarRecordModel> list = SynchroController.getInstance().loadRecords();
							if (list != null && list.size() > 0) {
								for (CalendarRecordModel item : list){
									addCalendars(0,item.getmCalendar());
								}
							}
							return null;
						}

						@Override
						public void onFinish(Object msg) {
						}
					});
		}
	}

	private MmkvStore getPrefFile(){
		return IoHandleCache.getInstance().getHandle(PREF_NAME_KEY);
	}

	boolean isSyncing(){
		// Defaults to false when no status has been written for the current user.
		return IoHandleCache.getBoolean(getPrefFile(),"is_sync_ing" + getUserId(),false);
	}

    /**
     * Rebuilds the list from the loaded records in their list order. A null or empty result leaves
     * calendarTag null, and writing null removes the stored entry.
     */
    public void resetFromRecords() {
        List<CalendarRecordModel> list = SynchroController.getInstance().loadRecords();
        calendarTag = null;
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (i == 0) {
                    calendarTag = CalendarHelper.formatDateTime(list.get(i).getmCalendar());
                } else {
                    calendarTag += ("," + CalendarHelper.formatDateTime(list.get(i).getmCalendar()));
                }
            }
        }
        saveCalendarTag(calendarTag);
    }
}
