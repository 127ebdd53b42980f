/*
 * Builds local, on-device reminder messages from the user's profile, cycle and pregnancy state and
 * writes them into the message store once, about a minute after start(). The single timer task
 * loads the reminder text arrays, honours a one-shot suppression flag, and may emit a single
 * default reminder when a device property check passes. Otherwise collectReminderTypes yields rule
 * pairs, buildReminderList turns them into title, text and push-type triples, buildPushMessage and
 * buildMessageJson wrap each triple as push JSON, and insertOrUpdateReminder inserts it or
 * refreshes an existing copy. The texts, the suppression flag and the timer are shared instance
 * state of the lazily created singleton.
 */
package com.velmefen.seeyou.controller;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.velmefen.seeyou.R;
import com.velmefen.seeyou.protocol.IMessageSeeyouFunction;
import com.velmefen.seeyou.protocol.stub.calendar.CalendarMineProtocol;
import com.velmefen.seeyou.protocol.stub.calendar.CalendarRouterProtocol;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.util_seeyou.DataSaverPrefs;
import com.quavolix.calendar.controller.CalendarProviderController;
import com.quavolix.calendar.model.PeriodCycleModel;
import com.quavolix.calendar.util.CalendarHelper;
import com.oblatia.app.common.util.CalendarUtil;
import com.oblatia.app.common.util.ExtendOperationDispatcher;
import com.oblatia.framework.io.FileStorage;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.util.Base64Util2;
import com.oblatia.framework.util.ChannelUtil;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;
import app.AppContextHolder;

import constants.MessageType;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class LocalReminderController {
	private String tag = "LocalReminderController";
	private static LocalReminderController instance;
	/**
	 * Only the Timer from the most recent start() call is kept, so stop() cancels that one alone.
	 */
	private Timer timer;
	private static final String oppoColorOsFlagKey = "OPPO_ColorOS3.0";
	/**
	 * The three text arrays stay null until the timer task first runs; buildReminderList indexes
	 * into them, so they must be loaded before it is called.
	 */
	private String[] homeReminderTexts;					// 家页提醒的文字
	private String[] paReminderTexts;						// 家页备孕提醒的文字
	private String[] pbReminderTexts;						// 家页备孕提醒的文字
	/**
	 * One-shot flag: the next timer run that sees it true clears it and skips all reminder work
	 * for that run.
	 */
	private boolean suppressNext = false;		// 是否禁止闪过本地提醒
	/**
	 * Captured once when the singleton is constructed and reused for resources, preferences and
	 * inserts.
	 */
	private Context appContext = AppContextHolder.getContext();

	// 判断是不是OPPO Color OS 3.0，以此决定是否显示提醒
	private boolean shouldShowOppoReminder(Context context){
		try {
			// Returns false when the property is empty. Otherwise takes the first run of digits as
			// the major version: "V3.2" collects '3' and stops at '.', giving 3, and "V11.1" gives
			// 11.
			String colorOSVersion = ChannelUtil.getProp("ro.build.version.opporom");
			if(StringUtils.isEmpty(colorOSVersion)){
				return false;
			}
			int length = colorOSVersion.length();
			StringBuilder sBuilder = new StringBuilder();
			for (int i = 0; i < length; i++) {
				char c = colorOSVersion.charAt(i);
				boolean isDigit = Character.isDigit(c);
				if(isDigit){
					sBuilder.append(c);
				}else if(sBuilder.length()>0){
					break;
				}
			}
			// If the property holds no digit, the builder is empty, Integer.valueOf throws, and
			// the catch returns false.
			int v = Integer.valueOf(sBuilder.toString());
			if( v>= 3){// ColorOS 3.0 及以上
				// The flag defaults to true and is cleared right after reading, so this path
				// answers true at most once until something stores true again.
				boolean flag = getOppoFlag(context);
				clearOppoFlag(context);
				return flag;
			}else{
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

	}

	private boolean isReminderDeleted(Context context, int type) {
		try {
			// The key combines the push type with the user's latest timestamp, so a deletion mark
			// only applies to that push type for that timestamp.
			String fileName = "local_reminder_" + type + "_" + UserController.getInstance().getLatestTimestamp(context);
			Logger2.debug(tag," isDeleted  key:" + fileName);
        	boolean flag = FileStorage.getBoolean(context, fileName, false);
			return flag;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only when an exception is thrown, so a failed lookup is treated as deleted and
		// the reminder is not shown.
		return true;
	}


	private boolean isLovedAfterLastPeriodStart2() {
		Logger2.debug("getRecordLists"," isLovedAfterLastPeriodStart");
		return ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).isLovedAfterLastPeriodStart();
	}
	private void clearOppoFlag(Context context) {
		FileStorage.saveBoolean(context.getApplicationContext(), oppoColorOsFlagKey, false);
	}

	private void insertOrUpdateReminder(Context context,String tempPushJson, int pregnancyWeekCount,int pregnancyDayCount) {
		// A null result means no stored message matches this JSON, so it is inserted as new. A
		// non-null result holds the stored row, whose updated_date, count and content drive the
		// refresh rules below.
		ContentValues cv = ProtocolInterpreter.getDefault().create(IMessageSeeyouFunction.class).isXiaoyouziMessageExist(tempPushJson);// 如果返回为空的话，则表明该提醒不存在
		if (cv == null) {
			Logger2.info(tag,"该提醒不存在,进行插入操作");
			ProtocolInterpreter.getDefault().create(IMessageSeeyouFunction.class).insertMessage(tempPushJson, true);
		}else{
			try {
				JSONObject pushobject = new JSONObject(tempPushJson);
				JSONObject messageobject = pushobject.getJSONObject("message");
				int type = messageobject.optInt("uri_type");
				String updated_date = cv.getAsString("updated_date");
				int count = cv.getAsInteger("count");
				String name = context.getResources().getString(R.string.app_name);
				// Days from the stored updated_date to now. Each branch needs a minimum gap before
				// it rewrites the message, and below that gap it returns without touching the
				// store.
				int cycleDayBetween = daysBetween(CalendarUtil.parseCalendar(updated_date), (Calendar) Calendar.getInstance()
						.clone());
				// uri_type is the push type written by buildMessageJson, with 19 already mapped to
				// 8. Types with no branch here are never refreshed once stored.
				if ((type == 1)) {
					Logger2.debug(tag,"相等 类型 OBLATIA_ZILIAO"+" count:"+cycleDayBetween);
					if (cycleDayBetween < 2) {
						return;
					} else {
						// The count accumulates the elapsed days. A stored count of 4 last updated
						// 3 days ago gives cycleDayBetween 3 and a new count of 7, which is placed
						// in the content and saved.
						count = count + cycleDayBetween;
						messageobject.put("updated_date",CalendarUtil.formatDate(CalendarUtil.toDateValue(Calendar.getInstance())));
						messageobject.put(
								"content",
								name
										+ DynamicLangController.getString(R.string.app_LocalReminderController_string_28)
										+ name
										+ count
										+ DynamicLangController.getString(R.string.app_LocalReminderController_string_29));
						messageobject.put("count", count);
						ProtocolInterpreter.getDefault().create(IMessageSeeyouFunction.class).insertMessage(pushobject.toString(), true);
					}
				} else if ((type == 2)) {
					Logger2.debug(tag,"相等 类型 OBLATIA_ZILIAO");
					if (cycleDayBetween < 10) {
						return;
					} else {
						messageobject.put("updated_date",CalendarUtil.formatDate(CalendarUtil.toDateValue(Calendar.getInstance())));
						messageobject.put(
								"content",
								cv.getAsString("content").replace(
										name+DynamicLangController.getString(R.string.app_LocalReminderController_string_30),
										name
										+DynamicLangController.getString(R.string.app_LocalReminderController_string_31)));
						ProtocolInterpreter.getDefault().create(IMessageSeeyouFunction.class).insertMessage(pushobject.toString(), true);
					}
				} else if ((type == 11) || ((type == 12))) {
					Logger2.debug(tag,"相等 类型 OBLATIA_TIXING4 或 类型 OBLATIA_TIXING5");
					if (cycleDayBetween < 15) {
						return;
					} else {
						messageobject.put("updated_date",CalendarUtil.formatDate(CalendarUtil.toDateValue(Calendar.getInstance())));
						ProtocolInterpreter.getDefault().create(IMessageSeeyouFunction.class).insertMessage(pushobject.toString(), true);
					}
				}else if (type == 6) {
					Logger2.debug(tag,"相等 类型 OBLATIA_ZHOUQI");
					if (cycleDayBetween < 5) {
						return;
					} else {
						messageobject.put("updated_date",CalendarUtil.formatDate(CalendarUtil.toDateValue(Calendar.getInstance())));
						messageobject
								.put("content",
										context.getResources().getString(R.string.home_reminder_period_again, pregnancyWeekCount, pregnancyDayCount));
						ProtocolInterpreter.getDefault().create(IMessageSeeyouFunction.class).insertMessage(pushobject.toString(), true);
					}
				} else if (type == 16) {
					Logger2.debug(tag,"相等 类型 OBLATIA_ZHOUQI");
					if (cycleDayBetween < 5) {
						return;
					} else {
						messageobject.put("updated_date",CalendarUtil.formatDate(CalendarUtil.toDateValue(Calendar.getInstance())));
						messageobject
								.put("content",
										context.getResources().getString(R.string.home_reminder_period_min_again, pregnancyWeekCount, pregnancyDayCount));
						ProtocolInterpreter.getDefault().create(IMessageSeeyouFunction.class).insertMessage(pushobject.toString(), true);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private int daysBetween(Calendar smdate, Calendar bdate) {

    	// A null argument is treated as the current moment.
    	if(smdate == null){
    		smdate = Calendar.getInstance();
    	}
    	if(bdate == null){
    		bdate = Calendar.getInstance();
    	}
    	// Across a year boundary, day-of-year subtraction is meaningless. The earlier date is
    	// given the later date's time of day, the gap is turned into seconds and then divided by
    	// 86400, and rounding absorbs an hour of clock shift. From the last day of one year to the
    	// second day of the next, this gives 2.
    	if(bdate.get(Calendar.YEAR) != smdate.get(Calendar.YEAR)){
    		Calendar tempCalendar = (Calendar) smdate.clone();
    		tempCalendar.set(Calendar.HOUR_OF_DAY, bdate.get(Calendar.HOUR_OF_DAY));
    		tempCalendar.set(Calendar.MINUTE, bdate.get(Calendar.MINUTE));
    		tempCalendar.set(Calendar.SECOND, bdate.get(Calendar.SECOND));
    		long milliseconds = (bdate.getTimeInMillis() - tempCalendar.getTimeInMillis()) / 1000;
    		float days = milliseconds / (24.0f * 60.0f * 60.0f);
    		return Math.round(days);
    	}

        // Within one year, only the day-of-year numbers are compared, so time of day is ignored:
        // day 40 to day 45 gives 5. The result is negative when bdate is earlier.
        int c = bdate.get(Calendar.DAY_OF_YEAR) - smdate.get(Calendar.DAY_OF_YEAR);
        return c;
    }

	/**
	 * The instance is created on first call and reused afterwards.
	 */
	public static LocalReminderController getInstance(){
		if(instance == null){
			instance = new LocalReminderController();
		}
		return instance;
	}
	/**
	 * 第一个数为类别，第二个数为显示的文字，第三个数为推送的类型
	 * 所有本地的提醒都在这次了
	 */
	private synchronized List<String[]> buildReminderList(){
		List<String[]> strings = new ArrayList<String[]>();
		try {
			List<Integer[]> tempArray = collectReminderTypes();
			if(tempArray != null && tempArray.size() > 0){
				int len = tempArray.size();
				for(int i = 0 ; i < len; i++){
					Integer[] a = tempArray.get(i);
					String[] s = new String[3];		// 第一个数为类别，第二个数为显示的文字，第三个数为推送的类型
					// Maps each rule's first number to a title resource, a text and a push-type
					// string. Only rule 2 reads its text index from the rule's second number, and
					// the others use fixed indices. For example, {5, 1} yields the third group's
					// title, pbReminderTexts[1] and push type "7".
					if (a[0].intValue() == 2) {
						s[0] = DynamicLangController.getString(R.string.app_LocalReminderController_string_19);
						s[1] = homeReminderTexts[a[1].intValue()];
						s[2] = "2";
					} else if (a[0].intValue() == 3) {
						s[0] = DynamicLangController.getString(R.string.app_LocalReminderController_string_20);
						s[1] = paReminderTexts[1];
						s[2] = "3";
					} else if (a[0].intValue() == 8) {
						s[0] = DynamicLangController.getString(R.string.app_LocalReminderController_string_20);
						s[1] = paReminderTexts[2];
						s[2] = "9";
					} else if (a[0].intValue() == 9) {
						s[0] = DynamicLangController.getString(R.string.app_LocalReminderController_string_20);
						s[1] = paReminderTexts[3];
						s[2] = "10";
					} else if (a[0].intValue() == 10) {
						s[0] = DynamicLangController.getString(R.string.app_LocalReminderController_string_20);
						s[1] = paReminderTexts[5];
						s[2] = "11";
					} else if (a[0].intValue() == 11) {
						s[0] = DynamicLangController.getString(R.string.app_LocalReminderController_string_20);
						s[1] = paReminderTexts[4];
						s[2] = "12";
					} else if (a[0].intValue() == 4) {
						s[0] = DynamicLangController.getString(R.string.app_LocalReminderController_string_21);
						s[1] = pbReminderTexts[0];
						s[2] = "4";
					} else if (a[0].intValue() == 5) {
						s[0] = DynamicLangController.getString(R.string.app_LocalReminderController_string_21);
						s[1] = pbReminderTexts[1];
						s[2] = "7";
					} else if (a[0].intValue() == 7) {
						s[0] = DynamicLangController.getString(R.string.app_LocalReminderController_string_21);
						s[1] = pbReminderTexts[2];
						s[2] = "8";
					} else if (a[0].intValue() == 12) {
						s[0] = DynamicLangController.getString(R.string.app_LocalReminderController_string_21);
						s[1] = pbReminderTexts[3];
						s[2] = "19";
					} else if (a[0].intValue() == -5) {
						s[0] = DynamicLangController.getString(R.string.app_LocalReminderController_string_22);
						s[1] = DynamicLangController.getString(R.string.app_LocalReminderController_string_23);
						s[2] = "5";
					} else if (a[0].intValue() == -6) {
						s[0] = DynamicLangController.getString(R.string.app_LocalReminderController_string_22);
						s[1] = DynamicLangController.getString(R.string.app_LocalReminderController_string_24);
						s[2] = "15";
					}else if(a[0].intValue() == -2){			// -2 直接忽略掉
						// A null entry is still added to the list, and the timer loop skips null
						// entries.
						s = null;
					} else {
						// Any other rule number uses the general title plus the app name, with
						// homeReminderTexts at rule number minus one.
						s[0] = DynamicLangController.getString(R.string.app_LocalReminderController_string_25)
							+ appContext.getResources().getString(R.string.app_name);
						s[1] = homeReminderTexts[a[0].intValue() - 1];
						s[2] = "1";
					}
					strings.add(s);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strings;
	}

	/**
	 * Fixed reminder with push type 18, used only on the device-property path of the timer task.
	 */
	private String[] getDefaultReminder(){
		String[] s = {DynamicLangController.getString(R.string.app_LocalReminderController_string_26),
				DynamicLangController.getString(R.string.app_LocalReminderController_string_27),
				"18"};
		return s;
	}



	private boolean getOppoFlag(Context context) {
		return FileStorage.getBoolean(context.getApplicationContext(), oppoColorOsFlagKey, true);
	}

	/**
	 * Returns "" for null or empty input. Otherwise the JSON is Base64-encoded from its
	 * default-charset bytes and appended as a params query parameter.
	 */
	private String buildParams(String jsonParams){
		String params = "";
		if(StringUtils.isNotEmpty(jsonParams)){
			params = "?params="+new String(Base64Util2.encode(jsonParams.getBytes()));
		}

		return params;
	}

	private String buildPushMessage(int type,String title,String content,String updateTime){

		String uri = "";
		try {
			// Only push type 2 replaces the title, content and target URI. Every other type keeps
			// the given texts and an empty URI.
			if (type == 2) {
				DataSaverPrefs dataSaverPrefs = DataSaverPrefs.getInstance(appContext);
				int pcount = 0;
				// Each missing profile field overwrites the three values, so when exactly one
				// field is missing its own text and URI are used. For example, an empty skin name
				// alone leads to the nickname URI.
				if (StringUtils.isEmpty(dataSaverPrefs.getAccountStringA())) {
					pcount++;
					title = DynamicLangController.getString(R.string.app_LocalReminderController_string_1);
					content = DynamicLangController.getString(R.string.app_LocalReminderController_string_2);
					JSONObject paramsObject = new JSONObject();
					paramsObject.put("jumpStatus", 1);
					uri = "oblatia:///user/profileMore"+buildParams(paramsObject.toString());
				}

				if (StringUtils.isEmpty(dataSaverPrefs.getAccountSkinName() )) {
					pcount++;
					title = DynamicLangController.getString(R.string.app_LocalReminderController_string_3);
					content = DynamicLangController.getString(R.string.app_LocalReminderController_string_4);
					uri = "oblatia:///user/nickname";
				}

				if (StringUtils.isEmpty(dataSaverPrefs.getAccountStringC() )) {
					pcount++;
					title = DynamicLangController.getString(R.string.app_LocalReminderController_string_5);
					content = DynamicLangController.getString(R.string.app_LocalReminderController_string_6);
					JSONObject paramsObject = new JSONObject();
					paramsObject.put("isShow", true);
					uri = "oblatia:///modeimmother"+buildParams(paramsObject.toString());
				}

				if (StringUtils.isEmpty(dataSaverPrefs.getAccountStringB() )) {
					pcount++;
					title = DynamicLangController.getString(R.string.app_LocalReminderController_string_7);
					content = DynamicLangController.getString(R.string.app_LocalReminderController_string_8);
					uri = "oblatia:///account/myCity";
				}

				if (dataSaverPrefs.getAccountFloatB() <= 0) {
					pcount++;
					title = DynamicLangController.getString(R.string.app_LocalReminderController_string_11);
					content = DynamicLangController.getString(R.string.app_LocalReminderController_string_12);
					JSONObject paramsObject = new JSONObject();
					paramsObject.put("jumpStatus", 2);
					uri = "oblatia:///user/profileMore"+buildParams(paramsObject.toString());
				}
				// When two or more fields are missing, for instance both StringA and StringB are
				// empty, the per-field choice is replaced by a general prompt aimed at the profile
				// page.
				if (pcount > 1) {
					title = DynamicLangController.getString(R.string.app_LocalReminderController_string_13);
					content = DynamicLangController.getString(R.string.app_LocalReminderController_string_14);
					uri = "oblatia:///user/profileMore";
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		String message = buildMessageJson(type,title,content,updateTime,uri);
		return message;
	}


	/**
	 * Builds the push envelope. The outer "type" is fixed to the local-reminder message type,
	 * while push_type and uri_type carry the caller's type. Returns null if JSON building throws.
	 */
	private String buildMessageJson(int type,String title,String content,String updateTime,String uri){
		try {
        	JSONObject json = new JSONObject();
        	json.put("type", MessageType.LOCAL_REMINDER);
        	// Push type 19 is stored as 8 with leap_type 1. Every other type keeps its number and
        	// gets leap_type 3, so a later lookup by uri_type sees 8, not 19.
        	if(type == 19){
        		type = 8;
            	json.put("leap_type", 1);
        	}else{
            	json.put("leap_type", 3);
        	}
        	json.put("push_type", type);
        	JSONObject message = new JSONObject();
			message.put("uri_type", type);
        	message.put("title", title);
        	message.put("push_title", title);
			message.put("content", content);
        	message.put("updated_date", updateTime);
        	message.put("updates", 1);
        	message.put("uri", uri);
        	// A blank publisher with id 0 is attached.
        	JSONObject jsonObjectpublisher=new JSONObject();
        	jsonObjectpublisher.put("id", 0);
        	jsonObjectpublisher.put("screen_name", "");
        	jsonObjectpublisher.put("avatar", "");
        	message.put("publisher", jsonObjectpublisher);
        	json.put("message", message);
        	json.put("updates", 1);

			return json.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private boolean isAfter8am(){
		try {
			// True from 08:00 local time until midnight. Any exception reports false.
			Calendar c = (Calendar) Calendar.getInstance().clone();
			int time = c.get(Calendar.HOUR_OF_DAY);
			if(time >= 8){
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Affects only the next timer run. It has no effect if that run has already happened.
	 */
	public void setSuppressNext(boolean b){
		suppressNext = b;
	}
	/**
	 * 启动本地提醒的定时器
	 */
	public void start() {
		try {
			Logger2.debug(tag,"启动本地提醒的 定时器");
			// schedule with a single delay runs the task once, 60 seconds later, on the Timer's
			// own thread. Each call makes a new Timer without cancelling the earlier one.
			timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					try {
						if(homeReminderTexts == null){
							homeReminderTexts = DynamicLangController.getStringArray(R.array.home_reminder);
						}
						if(paReminderTexts == null){
							paReminderTexts = DynamicLangController.getStringArray(R.array.home_pa_reminder);
						}
						if(pbReminderTexts == null){
							pbReminderTexts = DynamicLangController.getStringArray(R.array.home_pb_reminder);
						}
						// The flag is consumed here, and the operation is dispatched on the main
						// looper because this code runs on the Timer thread.
						if(suppressNext){
							suppressNext = false;
							//这里放弃此次本地提醒的显示
							new Handler(Looper.getMainLooper()).post(new Runnable() {
								@Override
								public void run() {
									//通过 operation 禁掉这次闪过
									ExtendOperationDispatcher.getInstance().dispatch(-701,"");
								}
							});
							return;
						}
						// When the one-shot property check passes, only the default reminder is
						// written, inserted directly as a list with no existence check, and the
						// normal rules are skipped for this run.
						boolean isShowOppoReminder = shouldShowOppoReminder(AppContextHolder.getContext());
						if(isShowOppoReminder){
							StatisticsManager.onEvent(AppContextHolder.getContext(),
									"yyxxdd");
							String[] oppoReminder = getDefaultReminder();
							String title = oppoReminder[0];		// 类别
							String content = oppoReminder[1];	// 显示的文字
							int pushType = Integer.valueOf(oppoReminder[2]);	// 推送的类型
							String updateTime = CalendarUtil.formatDate(
									CalendarUtil.toDateValue(Calendar.getInstance()));
							String message = buildPushMessage(pushType,title,content,updateTime);
							List<String> messages = new ArrayList<String>();
							messages.add(message);
							ProtocolInterpreter.getDefault().create(IMessageSeeyouFunction.class).insertMessage(messages, true);
							return;
						}
						List<String[]> strings = buildReminderList();
						Logger2.debug(tag,"得到大小为：" + strings.size());
						
						if(strings.size() == 0){
							return;
						}
						for(int i = 0; i < strings.size(); i ++){
							String[] cSring = strings.get(i);	// 第一个数为类别，第二个数为显示的文字，第三个数为推送的类型
							// Skips the null entries that buildReminderList adds for rule -2.
							if(cSring == null || cSring.length <= 0){
								Logger2.debug(tag, "获取本地提醒失败");
								continue;
							}
							Logger2.debug(tag, "string[0]:" + cSring[0]);
							Logger2.debug(tag, "string[1]:" + cSring[1]);
							Logger2.debug(tag, "string[2]:" + cSring[2]);
							// 查看该提醒是否被删除过
							boolean isDeleted = isReminderDeleted(AppContextHolder.getContext().getApplicationContext(),
									Integer.valueOf(cSring[2]));
							// Returning here, not continuing, means that entries after a deleted
							// one are not processed in this run.
							if(isDeleted){
								Logger2.debug(tag,"已经被删除了，不重新提示，类型为：" + Integer.valueOf(cSring[2]));
								return;
							}
							
							int pushType = Integer.valueOf(cSring[2]);
							String title = cSring[0];		// 类别
							String content = cSring[1];		// 显示的文字
							String updateTime = CalendarUtil.formatDate(
									CalendarUtil.toDateValue(Calendar.getInstance()));
							Logger2.info(tag, "本地提醒 内容:" + content + "==>时间:" + updateTime+"==>pushtype:"+pushType);
							
							String message = buildPushMessage(pushType,title,content,updateTime);
							DataSaverPrefs dataSaverPrefs = DataSaverPrefs.getInstance(appContext);
							// The cycle value and the account integer feed the content text that
							// insertOrUpdateReminder builds for types 6 and 16.
							int pregnancyWeekCount = ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).getPeriodCicle(true);// 周期
							int pregnancyDayCount = dataSaverPrefs.getAccountIntC();							// 天
							insertOrUpdateReminder(appContext,message,pregnancyWeekCount,pregnancyDayCount);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}, 60000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 停止定时器
	 */
	public void stop() {
		try {
			Logger2.debug(tag, "停止本地提醒的 定时器");
			// Cancelling discards any task still pending. A later start() creates a fresh Timer.
			if(timer != null) {
				timer.cancel();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 收集提醒规则
	 */
	public List<Integer[]> collectReminderTypes(){
		List<Integer[]> typeRulesArray = new ArrayList<Integer[]>();
		try {
				// 补充资料提醒
				if (UserController.getInstance().isLoggedIn(appContext)) {
					DataSaverPrefs dataSaverPrefs = DataSaverPrefs
							.getInstance(appContext);
					// While logged in, any one empty or non-positive profile field adds the single
					// profile rule {2, 1}.
					if (StringUtils.isEmpty(dataSaverPrefs.getAccountStringA())
							|| dataSaverPrefs.getAccountFloatB() <= 0
							|| StringUtils.isEmpty(dataSaverPrefs.getAccountSkinName() )
							|| StringUtils.isEmpty(dataSaverPrefs.getAccountStringC() )
							|| StringUtils.isEmpty(dataSaverPrefs.getAccountStringB() )
							) {
						typeRulesArray.add(new Integer[] { 2, 1 });
					}
				}

				// 备孕提醒
				boolean isPregnancy = ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).isInPregnancyBabyMode();
				if (!isPregnancy) {
					Calendar latestPeriodCalendar = ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).getLatestPeriodStartCalendar();
					// Days from the latest period start to today drive every rule in this branch.
					int cyclesDayBetweeen = ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).get2CalendarDaysBetween(latestPeriodCalendar, Calendar.getInstance());
					if (!ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).isEndSet()) {
						// On day 13 after 08:00, this rule replaces the day-count rules below.
						// Before 08:00, day 13 falls through to them.
						if (cyclesDayBetweeen == 13 && isAfter8am()) {// 排卵日提醒
							typeRulesArray.add(new Integer[] { 12, 3 });
						} else {

							int temp = cyclesDayBetweeen+1;
							// Day count plus one, minus the period duration. Day 6 with a 5-day
							// duration gives 2, which adds {4, 0}. Values 3 to 9 add {5, 1}, 10
							// and above add {7, 2}, and negative values add nothing.
							int days = temp - ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).getPeriodDuration();
							if(days >= 0){
								if (days >= 0 && days < 3) {
									typeRulesArray.add(new Integer[] {4, 0});
								} else if (days >= 3 && days < 10) {
									typeRulesArray.add(new Integer[] {5, 1});
								} else if (days >= 10) {
									typeRulesArray.add(new Integer[] { 7, 2 });
								}
							}
						}
					}else{
						int circle = -1;
						try {
							PeriodCycleModel currentCycle = CalendarProviderController.getInstance().getCurrentCycle();
							// When the current cycle has a hand-set ovulation date, the cycle
							// length is the span from the cycle start to that date plus 13 days,
							// plus one. Otherwise, or when this throws, the protocol's stored
							// cycle length is used.
							if (currentCycle!=null && currentCycle.isHandOvulation()){
								Calendar handCal=(Calendar)currentCycle.getPlCalendar().clone();
								handCal.add(Calendar.DATE,13);
								int a=CalendarHelper.daysBetween(currentCycle.getStartCalendar(), handCal);
								a+=1;
								circle=a;
							}else {
								circle=ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).getPeriodCircle();
							}
							
						} catch (Exception e) {
							e.printStackTrace();
							circle=ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).getPeriodCircle();
						}
						// Days past the expected cycle end. With a 28-day cycle on day 35 this
						// gives 7, which adds {3, 1}. Zero adds nothing.
						int days = cyclesDayBetweeen - circle;
						if (days >= 0) {// 判断是否超期
							if (days >= 1 && days <= 7) {// 备孕的Type3
								typeRulesArray.add(new Integer[] { 3, 1 });
							} else if (days >= 8 && days <= 14) {// 备孕的Type8
								typeRulesArray.add(new Integer[] { 8, 2 });
							} else if (days >= 15 && days < 30) {// 备孕的Type9 或 Type11
								
								boolean isLove = isLovedAfterLastPeriodStart2();
								if (isLove) {// Type9
									typeRulesArray.add(new Integer[] { 9, 3 });
								} else {
									typeRulesArray.add(new Integer[] { 11,4 });
								}
							} 
							else if (days >= 30) {// 备孕的Type10
								// At 30 or more days over, a rule is added only when love was
								// recorded. Otherwise nothing is added.
								if (isLovedAfterLastPeriodStart2()) {
									typeRulesArray.add(new Integer[] { 10, 5 });
								} 
							}
						}
					}
				} else {
					// 孕期提醒
					Calendar startCalendar = ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).getPregnancyStartTime();
					Calendar yuchanCalendar = ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).getPregnancyYuchanTime();
					if (startCalendar != null) {
						// The day count here runs from the due date to today, and the start time
						// is only checked for null. A count of 9 or more adds {-6, 1}, 0 to 8 adds
						// {-5, 1}, and dates before the due date add nothing.
						int dayBetween= ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).get2CalendarDaysBetween(yuchanCalendar, Calendar.getInstance());
						Logger2.debug(tag, "dayBetween===>"+dayBetween);
						if (dayBetween >= 9){// 超过预产期9天了
							typeRulesArray.add(new Integer[] { -6, 1 });
						} else if (dayBetween >= 0 && dayBetween <= 8) {// 已过预产期 0~8 天
							typeRulesArray.add(new Integer[] { -5, 1 });
						}
					}
				}
			}catch (Exception e){
			e.printStackTrace();
		}
		return typeRulesArray;
	}
}
