/*
 * Keeps the app's notification preferences in the "pref_mine" preference store and sends them to
 * the server and analytics. The boolean getters read the store first. When a key is missing, they
 * copy a value from FileStorage into the store, so later reads skip that fallback. A bit-packed
 * status integer holds the switch for each category. migrateOpenStatus adjusts it once per process
 * before isIntlNotifyOpen, updateOpenStatusBit and getOpenStatusBits use it. The upload and
 * statistics methods queue work through TaskGroupHelper, and several of them print exceptions
 * instead of throwing them.
 */
package com.velmefen.seeyou.ui.activity.set.notify_setting;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.velmefen.seeyou.protocol.MineMainControllerProtocol;
import com.velmefen.seeyou.protocol.stub.calendar.CalendarMineProtocol;
import com.velmefen.seeyou.protocol.stub.calendar.SeeyouRouterToCalendarStubForMine;
import com.velmefen.seeyou.ui.activity.set.notify_setting.close_reason.FlutterNotifyCloseReasonDialog;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.util_seeyou.DataSaverPrefs;
import com.velmefen.seeyou.util_seeyou.PreferenceHelper;
import com.velmefen.seeyou.util_seeyou.SharedPreference;
import com.oblatia.app.common.support.AnnaSupport;
import com.oblatia.framework.io.FileStorage;
import com.oblatia.framework.notifycation.NotificationSoundStore;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.util.PackageUtil;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.NetworkUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.AppContextHolder;
import callback.ResultCallback;
import db.LoginStatusUtil;

/**
 * 通知相关的，处理器类
 */
public class NotifySettingController {
	/**
	 * Single-bit values used in the packed status. The values 2 through 128 fall inside
	 * FLAG_ALL_MASK, and getOpenStatusBits adds 256 through 8192 for the community-like, fans and
	 * follow-comment settings.
	 */
	public static final int FLAG_LOW_2 = 2;
	public static final int FLAG_LOW_4 = 4;
	public static final int FLAG_LOW_8 = 8;
	public static final int FLAG_LOW_16 = 16;
	public static final int FLAG_LOW_32 = 32;
	public static final int FLAG_LOW_64 = 64;
	public static final int FLAG_LOW_128 = 128;
	public static final int FLAG_LOW_256 = 256;
	public static final int FLAG_LOW_512 = 512;
	public static final int FLAG_LOW_1024 = 1024;
	public static final int FLAG_LOW_2048 = 2048;
	public static final int FLAG_LOW_4096 = 4096;
	public static final int FLAG_LOW_8192 = 8192;
	/**
	 * These hold the same numbers as the FLAG_LOW constants of equal value, so in a packed integer
	 * each FLAG_HIGH bit is the same bit as its FLAG_LOW twin.
	 */
	public static final int FLAG_HIGH_1024 = 1024;
	public static final int FLAG_HIGH_512 = 512;
	public static final int FLAG_HIGH_256 = 256;
	public static final int FLAG_HIGH_128 = 128;
	public static final int FLAG_HIGH_64 = 64;
	public static final int FLAG_HIGH_32 = 32;
	public static final int FLAG_HIGH_16 = 16;
	/**
	 * 0xfe is 254: bits 2 through 128 are set and bit 1 is clear. It is the default status, with
	 * every category on; getOpenStatusBits adds bit 1 for the system notification state.
	 */
	public static final int FLAG_ALL_MASK = 0xfe;
	/**
	 * Static, so migration runs at most once per process. It is set after the first call whether
	 * or not anything changed.
	 */
	private static boolean migrated;
	/**
	 * Read by the log lines inside the anonymous background tasks through the enclosing instance.
	 */
	private String logTag = "NotifySettingController";

	/**
	 * Holder idiom: the JVM creates INSTANCE once, lazily, on the first getInstance call.
	 */
	private static class SingletonHolder {
		public static final NotifySettingController INSTANCE = new NotifySettingController();
	}

	/**
	 * Adds is_youth_mode only when the calendar stub says the youth-mode switch should be posted;
	 * the same stub converts the boolean to its integer form. A JSONException from put propagates
	 * to the caller.
	 */
	private void putYouthMode(final JSONObject jsonObject) throws JSONException {
		if (ProtocolInterpreter.getDefault().create(SeeyouRouterToCalendarStubForMine.class).isPostJuvenilesModelSwitch()) {
			boolean isOpen = ProtocolInterpreter.getDefault().create(SeeyouRouterToCalendarStubForMine.class).isOpenJuvenilesModelSwitchDataSave();
			jsonObject.put("is_youth_mode", ProtocolInterpreter.getDefault().create(SeeyouRouterToCalendarStubForMine.class)
					.changeYouthModelServerSwitchBooleanToInt(isOpen));
		}
	}

	/**
	 * Folds an older default into the current status by adding the bits the stored default lacked.
	 * With bit 250 and an old default of 246, the result is 250 + 8 = 258. The default key is then
	 * reset to 254 and the result saved, so in a later process the defaults match and bit is
	 * returned unchanged.
	 */
	private int migrateOpenStatus(final int bit) {
		if (migrated) {
			return bit;
		}
		int bit1;
		SharedPreference sp = PreferenceHelper.getInstance().getPreference("pref_mine");
		int oldFlag = sp.getInt("intl_quavolix_notify_open_status_default", FLAG_ALL_MASK);
		if (oldFlag != FLAG_ALL_MASK) {
			bit1 = bit + (FLAG_ALL_MASK - oldFlag);
			sp.putInt("intl_quavolix_notify_open_status_default", FLAG_ALL_MASK);
			sp.putInt("intl_quavolix_notify_open_status", bit1);
		} else {
			bit1 = bit;
		}
		migrated = true;
		return bit1;
	}

	public static NotifySettingController getInstance() {
		return SingletonHolder.INSTANCE;
	}

	/**
	 * Returns false for every input, so buildPushStatusJson reports notDisturb as 0.
	 */
	public boolean isNoDisturb(Context context){
		return false;
	}
	public void setNoDisturb(Context context, boolean isNoDisturb) {
		SharedPreference sp =
				PreferenceHelper.getInstance().getPreference("pref_mine");
		sp.putBoolean("quavolix_notify_no_disturb", isNoDisturb);
	}

	/**
	 * 是否开启新闻推送
	 */
	public boolean isNotifyOpen(Context context) {
		// A missing key means the value was never copied from FileStorage. The FileStorage value,
		// defaulting to true, is written into pref_mine so the next call takes the first branch.
		// isContentShow, isSoundOpen, isVibrateOpen and isRelationNotifyOpen use the same pattern.
		SharedPreference sp = PreferenceHelper.getInstance().getPreference("pref_mine");
		if (sp.contains("quavolix_notify_open")) {
			return sp.getBoolean("quavolix_notify_open", true);
		} else {
			boolean isOpen = FileStorage.getBoolean(context, "quavolix_notify_open", true);
			sp.putBoolean("quavolix_notify_open", isOpen);
			return isOpen;
		}
	}

	/**
	 * 是否显示详细信息
	 */
	public boolean isContentShow(Context context) {
		SharedPreference sp = PreferenceHelper.getInstance().getPreference("pref_mine");
		if (sp.contains("quavolix_notify_content_show")) {
			return sp.getBoolean("quavolix_notify_content_show", true);
		} else {
			boolean isContentShow = FileStorage.getBoolean(context, "quavolix_notify_content_show", true);
			sp.putBoolean("quavolix_notify_content_show", isContentShow);
			return isContentShow;
		}
	}

	public void setNotifyOpen(Context context, boolean isOpen) {
		SharedPreference sp = PreferenceHelper.getInstance().getPreference("pref_mine");
		sp.putBoolean("quavolix_notify_open", isOpen);
		// Also passes the switch to AnnaSupport; the other setters here only write the preference.
		AnnaSupport.getInstance().setQuavolixNotifyOpen(context, isOpen);
	}

	public void setContentShow(Context context, boolean isContentShow) {
		SharedPreference sp = PreferenceHelper.getInstance().getPreference("pref_mine");
		sp.putBoolean("quavolix_notify_content_show", isContentShow);
	}

	/**
	 * 声音提醒
	 */
	public boolean isSoundOpen(Context context) {
		SharedPreference sp = PreferenceHelper.getInstance().getPreference("pref_mine");
		if (sp.contains("quavolix_notify_sound_open")) {
			return sp.getBoolean("quavolix_notify_sound_open", true);
		} else {
			boolean isSoundOpen = FileStorage.getBoolean(context, "quavolix_notify_sound_open", true);
			sp.putBoolean("quavolix_notify_sound_open", isSoundOpen);
			return isSoundOpen;
		}
	}

	public void setSoundOpen(Context context, boolean isSoundOpen) {
		SharedPreference sp = PreferenceHelper.getInstance().getPreference("pref_mine");
		sp.putBoolean("quavolix_notify_sound_open", isSoundOpen);
	}

	/**
	 * 震动提醒
	 */
	public boolean isVibrateOpen(Context context) {
		SharedPreference sp = PreferenceHelper.getInstance().getPreference("pref_mine");
		if (sp.contains("quavolix_notify_zhendong_open")) {
			return sp.getBoolean("quavolix_notify_zhendong_open", true);
		} else {
			boolean isVibrateOpen = FileStorage.getBoolean(context, "quavolix_notify_zhendong_open", true);
			sp.putBoolean("quavolix_notify_zhendong_open", isVibrateOpen);
			return isVibrateOpen;
		}
	}

	public boolean isRelationNotifyOpen(Context context) {
		SharedPreference sp =
				PreferenceHelper.getInstance().getPreference("pref_mine");
		if (sp.contains("quavolix_relation_notify_open")) {
			return sp.getBoolean("quavolix_relation_notify_open", true);
		} else {
			boolean isVibrateOpen = FileStorage.getBoolean(context, "quavolix_relation_notify_open", true);
			sp.putBoolean("quavolix_relation_notify_open", isVibrateOpen);
			return isVibrateOpen;
		}
	}

	public void setRelationNotifyOpen(Context context, boolean isOpen) {
		SharedPreference sp = PreferenceHelper.getInstance().getPreference("pref_mine");
		sp.putBoolean("quavolix_relation_notify_open", isOpen);
	}

	public void setVibrateOpen(Context context, boolean isVibrateOpen) {
		SharedPreference sp = PreferenceHelper.getInstance().getPreference("pref_mine");
		sp.putBoolean("quavolix_notify_zhendong_open", isVibrateOpen);
	}

	/**
	 * The follow-comment, fans and community-like settings are stored as ints that default to 0.
	 * getOpenStatusBits maps 0 and 1 to different bits and adds nothing for any other value.
	 */
	public void setFollowCommentNotify(int value) {
		SharedPreference sp = PreferenceHelper.getInstance().getPreference("pref_mine");
		sp.putInt("notify_follow_comment", value);
	}

	public int getFollowCommentNotify() {
		SharedPreference sp = PreferenceHelper.getInstance().getPreference("pref_mine");
		return sp.getInt("notify_follow_comment", 0);
	}


	public void setNotNotifyFans(int value) {
		SharedPreference sp = PreferenceHelper.getInstance().getPreference("pref_mine");
		sp.putInt("notify_not_notify_fans", value);
	}

	public int getNotNotifyFans() {
		SharedPreference sp = PreferenceHelper.getInstance().getPreference("pref_mine");
		return sp.getInt("notify_not_notify_fans", 0);
	}

	public void setCommunityLikeNotify(int value) {
		SharedPreference sp = PreferenceHelper.getInstance().getPreference("pref_mine");
		sp.putInt("notify_community_like", value);
	}

	public int getCommunityLikeNotify() {
		SharedPreference sp = PreferenceHelper.getInstance().getPreference("pref_mine");
		return sp.getInt("notify_community_like", 0);
	}

	public void setPushRegId(Context context, String regId) {
		try {
			// The key includes the app version code, so each app version reads and writes its own
			// stored id.
			String key = "push_reg_new_id_" + PackageUtil.getVersionCode(context);
			PreferenceHelper.getInstance().getPreference("pref_mine").putString(key, regId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getPushRegId(Context context) {
		try {
			String key = "push_reg_new_id_" + PackageUtil.getVersionCode(context);
			SharedPreference sp = PreferenceHelper.getInstance().getPreference("pref_mine");
			// On a miss, the id is read from FileStorage under the same key and cached into
			// pref_mine. Any exception, including one from the version lookup, yields an empty
			// string.
			if (sp.contains(key)) {
				return sp.getString(key);
			}
			String waterRegId = FileStorage.getString("push_reg_new_id_"
					+ PackageUtil.getVersionCode(context), context);
			sp.putString(key, waterRegId);
			return waterRegId;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Always -1.
	 */
	public long getNoValue() {
		return -1;
	}

	/**
	 * 获取整体开关配置按位的数字
	 */
	public long getOpenStatusBits() {
		// Starts from the stored bits, or 254 when nothing is stored. It adds 1 when system
		// notifications are enabled, then one bit for each of the three-way settings. For example,
		// the default status with notifications enabled and all three settings at 0 gives 254 + 1
		// + 256 + 4096 + 1024 = 5631. The sum is computed as an int and only widened to long on
		// return.
		SharedPreference sp = PreferenceHelper.getInstance().getPreference("pref_mine");
		int openStatus = FLAG_ALL_MASK;
		if (sp.contains("intl_quavolix_notify_open_status")) {
			openStatus = migrateOpenStatus(sp.getInt("intl_quavolix_notify_open_status", FLAG_ALL_MASK));
		}

		// 最低位表示推送是否开启
		if (LoginStatusUtil.isNotificationEnabled(AppContextHolder.getContext())) {
			openStatus = openStatus + 1;
		}
		if (NotifySettingController.getInstance().getCommunityLikeNotify() == 0) {
			openStatus = openStatus + FLAG_LOW_256;
		} else if (NotifySettingController.getInstance().getCommunityLikeNotify() == 1) {
			openStatus = openStatus + FLAG_LOW_512;
		}
		if (NotifySettingController.getInstance().getFollowCommentNotify() == 0) {
			openStatus = openStatus + FLAG_LOW_4096;
		} else if (NotifySettingController.getInstance().getFollowCommentNotify() == 1) {
			openStatus = openStatus + FLAG_LOW_8192;
		}

		if (NotifySettingController.getInstance().getNotNotifyFans() == 0) {
			openStatus = openStatus + FLAG_LOW_1024;
		} else if (NotifySettingController.getInstance().getNotNotifyFans() == 1) {
			openStatus = openStatus + FLAG_LOW_2048;
		}

		return openStatus;
	}


	/**
	 * True when any bit of flag is set. When the key is absent, the 254 default is saved first so
	 * later updates start from it. For flag 1 the result is false, because bit 1 is outside the
	 * mask.
	 */
	public boolean isIntlNotifyOpen(int flag, Context context) {
		SharedPreference sp = PreferenceHelper.getInstance().getPreference("pref_mine");
		if (sp.contains("intl_quavolix_notify_open_status")) {
			int openStatus = migrateOpenStatus(sp.getInt("intl_quavolix_notify_open_status", FLAG_ALL_MASK));
			return (flag & openStatus) > 0;
		} else {
			sp.putInt("intl_quavolix_notify_open_status", FLAG_ALL_MASK);
			return (flag & FLAG_ALL_MASK) > 0;
		}
	}

	/**
	 * 更新按位的开关配置
	 */
	public void updateOpenStatusBit(int openStatusFlag, boolean isOpen) {
		// Adds or subtracts flag rather than using bitwise operators, so flag is expected to be a
		// single bit. The (flag & status) check keeps a set bit from being added twice and a clear
		// one from being subtracted. Example: status 254, flag 4, isOpen false gives 250, and a
		// second call with false leaves 250.
		SharedPreference sp = PreferenceHelper.getInstance().getPreference("pref_mine");
		int openStatus = FLAG_ALL_MASK;
		if (sp.contains("intl_quavolix_notify_open_status")) {//有修改过按位配置
			openStatus = migrateOpenStatus(sp.getInt("intl_quavolix_notify_open_status", FLAG_ALL_MASK));
			if ((openStatusFlag & openStatus) > 0) {//本来配置里面已有某项的(2 & 3)
				if (!isOpen) {//需要修改为false
					openStatus = openStatus - openStatusFlag;
				}
			} else {//本来配置里面没有该项(4 & 3)
				if (isOpen) {//需要修改为true
					openStatus = openStatus + openStatusFlag;
				}
			}
		} else {//之前没修改过，需要加上整体开关标记的所有标记(要修改的项为关，其它的都为true)
			// With no stored key the 254 default is the base, and only closing a flag changes it
			// here.
			if (!isOpen) {//修改的项
				openStatus = openStatus - openStatusFlag;
			}
		}
		// Saved on every path, so after the first update the key exists and later calls take the
		// migrated branch.
		sp.putInt("intl_quavolix_notify_open_status", openStatus);
	}

	/**
	 * 系统通知开关
	 */
	public boolean isSystemNoticeOpen() {
		SharedPreference sp = PreferenceHelper.getInstance().getPreference("pref_mine");
		// Defaults to true when the key was never written. Unlike the other switches, there is no
		// FileStorage fallback.
		return sp.getBoolean("SYSTEM_NOTICE_OPEN_KEY",true);
	}

	public void setSystemNoticeOpen(boolean isSystemNoticeOpen) {
		SharedPreference sp = PreferenceHelper.getInstance().getPreference("pref_mine");
		sp.putBoolean("SYSTEM_NOTICE_OPEN_KEY",isSystemNoticeOpen);
	}

	public void showCloseReasonDialog(Activity activity, ResultCallback callback) {
		try {
			// Math.random returns a value in [0, 1), so orandom is an integer from 1 to 10. The
			// close-reason dialog is shown about one time in ten; otherwise the push feedback
			// dialog is shown.
			int orandom = (int) ((Math.random() * 10) + 1);
			if (orandom == 1){
				FlutterNotifyCloseReasonDialog dialog = new FlutterNotifyCloseReasonDialog(activity);
				dialog.setResultCallback(callback);
				dialog.show();
			}else{
				FlutterPushFeedBackDialog dialog = new FlutterPushFeedBackDialog(activity);
				dialog.setResultCallback(callback);
				dialog.show();
			}
			// Reported as soon as show() returns, not from a dismiss callback. An exception from
			// either dialog skips the report.
			NotifyStatistics.reportCloseDialogDismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void uploadClientInfo(final Context context, final long userId, final String clientId, final boolean hasPush,
						  final boolean isReceivePush, final boolean isClickPush) {
		// When offline, the method returns without queueing a task.
		if (!NetworkUtils.isNetworkAvailable(context)) {
			return;
		}
		TaskGroupHelper.addTaskForBackgroundNetwork(context, new TaskGroupHelper.TaskCallback() {
			@Override
			public Object onExcute() {
				try {
					// Both log lines print the stored push id from getPushRegId, not the clientId
					// argument. Exceptions are printed, the task returns null, and onFinish does
					// nothing.
					if (ProtocolInterpreter.getDefault().create(MineMainControllerProtocol.class).postClientInfo(context,userId,clientId,hasPush,isReceivePush,isClickPush).isSuccess()) {
						Logger2.info(logTag, "上传clientId成功："
								+ NotifySettingController.getInstance().getPushRegId(context));
					} else {
						Logger2.info(logTag, "上传clientId失败："
								+ NotifySettingController.getInstance().getPushRegId(context));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			public void onFinish(Object result) {
			}
		});
	}

	public void uploadUserSettings(Context context) {
		try {
			// Sends only when the network is available and the user is logged in; otherwise
			// nothing is sent. The application context is passed on to the request.
			if (!NetworkUtils.isNetworkAvailable(context.getApplicationContext())) {
				return;
			}
			if (!UserController.getInstance().isLoggedIn(context.getApplicationContext())) {
				return;
			}
			ProtocolInterpreter.getDefault().create(MineMainControllerProtocol.class).putUserSet(buildUserSettingJson(context.getApplicationContext()),context.getApplicationContext());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private JSONObject buildUserSettingJson(Context context) {
		// If an exception is thrown, filling stops partway and the partly built object is still
		// returned. firstday_of_week is 7 for a Sunday-first calendar and 1 otherwise;
		// reminder_bell is the index of notification sound 1002.
		DataSaverPrefs saverPrefs = DataSaverPrefs.getInstance(context);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("lock_password", saverPrefs.getPassword());
			jsonObject.put("is_auto_download_image_wifi", saverPrefs.isWifiOn());
			jsonObject.put("firstday_of_week", ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).isCalendarSundayFirst() ? 7 : 1);
			String pickRingName = NotificationSoundStore.getInstance().getSound(1002);
			jsonObject.put("reminder_bell", getRingtoneIndex(pickRingName));
			jsonObject.put("is_auto_recom",saverPrefs.isAutoRecommend());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	/**
	 * Maps the stored sound name to a server index. An empty name, the system ringtone and any
	 * unknown name all give 1, and the three built-in tones give 2 to 4.
	 */
	private static int getRingtoneIndex(String name) {
		if (TextUtils.isEmpty(name)) {
			return 1;
		}
		if (name.equals("SYSTEM_RINGTONE")) {
			return 1;
		}
		if (name.equals("internalringtone_1001")) {
			return 2;
		}
		if (name.equals("internalringtone_1002")) {
			return 3;
		}
		if (name.equals("internalringtone_1003")) {
			return 4;
		}
		return 1;
	}

	private String buildPushStatusJson(Context context) {
		JSONObject jsonObject = new JSONObject();
		try {
			// Each switch is sent as 1 or 0. On an exception, the fields already added are kept
			// and the string is still returned.
			jsonObject.put("isPush", LoginStatusUtil.isNotificationEnabled(context) ? 1 : 0);
			jsonObject.put("isNewsPush", isNotifyOpen(context) ? 1 : 0);
			jsonObject.put("isInstance", isContentShow(context) ? 1 : 0);
			jsonObject.put("notDisturb", isNoDisturb(context) ? 1 : 0);
		} catch (Exception e) {
			e.printStackTrace();
			Logger2.debug("bi_push", e.toString());
		}
		return jsonObject.toString();
	}
	/**
	 * 当前时间是否在晚上23点到早上8点之间
	 */
	public boolean isInQuietHours() {
		try {
			// Both bounds use today's date with the hour, minute and second set, while the
			// milliseconds keep their current value. The two tests are joined with "or", so the
			// window crosses midnight: at 23:30 the first test is true, at 07:59 the second is
			// true, and at 12:00 neither is.
			Calendar calendar = (Calendar) Calendar.getInstance().clone();

			// 设置夜间23点了
			Calendar calendarNight = (Calendar) Calendar.getInstance().clone();
			calendarNight.set(Calendar.HOUR_OF_DAY, 23);
			calendarNight.set(Calendar.MINUTE, 0);
			calendarNight.set(Calendar.SECOND, 0);

			Calendar calendarMorning = (Calendar) Calendar.getInstance().clone();
			calendarMorning.set(Calendar.HOUR_OF_DAY, 8);
			calendarMorning.set(Calendar.MINUTE, 0);
			calendarMorning.set(Calendar.SECOND, 0);
			if (calendar.getTimeInMillis() > calendarNight.getTimeInMillis() || calendar.getTimeInMillis() < calendarMorning.getTimeInMillis()) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;

		}

	}

	/**
	 * 上传取消推送消息统计
	 */
	public void postCancelMsgItemCount(final Context context, final int type, final int status) {
		try {
			// Queued as an IO task with an empty message; the server result only decides which log
			// line is written.
			TaskGroupHelper.addTaskForIOMsg(context, "", new TaskGroupHelper.TaskCallback() {
				@Override
				public Object onExcute() {
					try {
						if (ProtocolInterpreter.getDefault().create(MineMainControllerProtocol.class).postCancleMsgItemCount(context,type,status).isSuccess()) {
							Logger2.info(logTag, "统计成功");
						} else {
							Logger2.info(logTag, "统计失败");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					return null;
				}

				@Override
				public void onFinish(Object result) {
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void postNotifySwitchValue(Context context) {
		// Builds the status JSON inside the task and sends it as the status field of a /bi_push
		// event. Unlike the other tasks, this body has no try/catch.
		TaskGroupHelper.addTaskWithMsg(context, "postNotifySwitchValue", new TaskGroupHelper.TaskCallback() {
			@Override
			public Object onExcute() {
				Map<String, String> data = new HashMap<String, String>();
				data.put("status", buildPushStatusJson(context));
				GaController.getInstance(context).onEvent("/bi_push", data);
				return null;
			}

			@Override
			public void onFinish(Object result) {
			}
		});
	}
}
