/*
 * Schedules and cancels reminder alarms, sending each registration either to the system calendar
 * through CalendarEventController when CalendarProviderManager reports it enabled, or to the
 * protocol-based alarm service. It also keeps an in-memory list of ReminderAlarm entries, filled
 * by add, that the remove and match helpers search by id, type, date or other fields. The remove
 * helpers return what they dropped so cancelAlarms and cancelMatching can cancel each entry's
 * PendingIntent with AlarmManager. System services are fetched through AspectjUtil.location with a
 * closure and a join point whose static parts the static initializer builds, and the closure
 * performs the real getSystemService call.
 */
package com.velmefen.seeyou.ui.activity.reminder.controller;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.velmefen.seeyou.protocol.stub.calendar.CalendarMineProtocol;
import com.velmefen.seeyou.protocol.stub.calendar.MineControllerProtocol;
import com.velmefen.seeyou.ui.activity.reminder.calendar_event.CalendarEventController;
import com.velmefen.seeyou.ui.activity.reminder.calendar_event.CalendarProviderManager;
import com.quavolix.circle.R;
import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.framework.common.AppPackageChecker;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.Logger2;
import app.AppContextHolder;
import common.callback.Callback2;
import reminder.ReminderAlarm;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

public class ReminderServiceController {
	private String tag = "ReminderServiceController";
	/**
	 * In-memory registry of scheduled alarms; entries come only from add and leave through the
	 * remove helpers.
	 */
	private List<ReminderAlarm> reminderServices;
	private static ReminderServiceController instance;
	/**
	 * 24 * 3600 is the int 86400, and multiplying by the long literal gives 86,400,000 ms as a
	 * long; a week is then 604,800,000 ms.
	 */
	public static long oneDayMillis = 24 * 3600 * 1000l;
	public static long oneWeekMillis = 7 * oneDayMillis;
	public static final String KEY_CONTEXT = "mContext";
	public static final String KEY_ID = "id";
	public static final String KEY_TYPE = "type";
	public static final String KEY_TIME = "time";
	public static final String KEY_TITLE = "title";
	public static final String KEY_TASK_NAME = "task_name";
	public static final String KEY_TASK_ID = "task_id";
	public static final String KEY_TASK_ADD_ID = "task_add_id";
	public static final String KEY_TASK_DAY_INDEX = "task_dayIndex";
	public static final String KEY_TASK_BOOLEANS = "task_booleans";
	public static final String KEY_TASK_STEP = "task_step";
	public static final String KEY_NOTIFY_ID = "notifycation_id";

	public ReminderServiceController() {
		reminderServices = new ArrayList<ReminderAlarm>();
	}

	public static ReminderServiceController getInstance() {
		if (instance == null) {
			instance = new ReminderServiceController();
		}
		return instance;
	}

	/**
	 * 移除并返回所有该ID的提醒
	 */
	private List<ReminderAlarm> removeAllById(long id) {
		// Collects matches in one pass, then removes them in a second pass with Iterator.remove,
		// the way to drop elements mid-iteration without ConcurrentModificationException; id is
		// compared with each entry's timeMillis.
		List<ReminderAlarm> alarms = new ArrayList<ReminderAlarm>();

		alarms.clear();
		for (Iterator<ReminderAlarm> iterator = reminderServices.iterator(); iterator.hasNext();) {
			ReminderAlarm reminderAlarm = iterator.next();
			if (reminderAlarm.timeMillis == id) {
				alarms.add(reminderAlarm);
			}
		}
		for (Iterator<ReminderAlarm> iterator = reminderServices.iterator(); iterator.hasNext();) {
			ReminderAlarm reminderAlarm = iterator.next();
			if (reminderAlarm.timeMillis == id) {
				iterator.remove();
			}
		}
		return alarms;
	}

	/**
	 * 移除并返回ID及各项参数都一致的提醒
	 */
	private List<ReminderAlarm> removeByKey(long id, int good, int hour, int min) {
		List<ReminderAlarm> alarms = new ArrayList<ReminderAlarm>();
		alarms.clear();
		for (Iterator<ReminderAlarm> iterator = reminderServices.iterator(); iterator.hasNext();) {
			ReminderAlarm reminderAlarm = iterator.next();
			// Arguments match by position: good against interval, hour against week, min against
			// type, plus id against timeMillis.
			if (reminderAlarm.timeMillis == id && reminderAlarm.interval == good && reminderAlarm.week == hour && reminderAlarm.type == min) {
				alarms.add(reminderAlarm);
			}
		}
		for (Iterator<ReminderAlarm> iterator = reminderServices.iterator(); iterator.hasNext();) {
			ReminderAlarm reminderAlarm = iterator.next();
			if (reminderAlarm.timeMillis == id && reminderAlarm.interval == good && reminderAlarm.week == hour && reminderAlarm.type == min) {
				iterator.remove();
			}
		}
		return alarms;
	}

	public void add(ReminderAlarm alarm) {
		// contains relies on ReminderAlarm.equals, so an entry equal to one already held is not
		// added again.
		if (!reminderServices.contains(alarm)) {
			reminderServices.add(alarm);
		}
	}

	/**
	 * service是否在运行
	 */
	public boolean isServiceRunning(Context mContext) {
		// The join point records this call site, the context and the service name for the advice.
		JoinPoint joinPoint = Factory.makeJP(isServiceRunningPoint, this, mContext, "activity");
		AspectjUtil aspectjUtil = AspectjUtil.aspectOf();
		boolean isRunning = false;
		ActivityManager activityManager;
		try {
			// The aspect runs the closure to get the service; any Throwable that is not a
			// RuntimeException or Error is wrapped in RuntimeException, since this method declares
			// no checked exceptions.
			activityManager = (ActivityManager) aspectjUtil.location(new GetSystemServiceClosure(new Object[] { this, mContext, "activity", joinPoint }).linkClosureAndJoinPoint(4112));
		} catch (RuntimeException | Error e) {
			throw e;
		} catch (Throwable t) {
			throw new RuntimeException(t);
		}
		// Compares with the plain string QuavoLixService and keeps scanning after a match.
		List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(Integer.MAX_VALUE);
		for (Iterator<ActivityManager.RunningServiceInfo> iterator = serviceList.iterator(); iterator.hasNext();) {
			ActivityManager.RunningServiceInfo runningServiceInfo = iterator.next();
			if ("QuavoLixService".equals(runningServiceInfo.service.getClassName())) {
				isRunning = true;
			}
		}
		return isRunning;
	}

	/**
	 * 创建intent
	 */
	public Intent buildIntent(String action, long id, String mContext, Calendar startTime, String title) {
		// setPackage keeps delivery inside the package AppPackageChecker reports.
		Intent mIntent = new Intent(action);
		mIntent.setPackage(AppPackageChecker.getPackageName());
		mIntent.putExtra(KEY_ID, id);
		// The action string is stored a second time under the type key.
		mIntent.putExtra(KEY_TYPE, action);
		// A null mContext string is stored as empty, so receivers always find a String under
		// KEY_CONTEXT.
		if (mContext == null) {
			mIntent.putExtra(KEY_CONTEXT, "");
		} else {
			mIntent.putExtra(KEY_CONTEXT, mContext);
		}
		// startTime must be non-null; its epoch milliseconds go under KEY_TIME.
		mIntent.putExtra(KEY_TIME, startTime.getTimeInMillis());
		mIntent.putExtra(KEY_TITLE, title);
		return mIntent;
	}

	public List<ReminderAlarm> getByType(int type) {
		List<ReminderAlarm> alarms = new ArrayList<ReminderAlarm>();
		alarms.clear();
		for (Iterator<ReminderAlarm> iterator = reminderServices.iterator(); iterator.hasNext();) {
			ReminderAlarm reminderAlarm = iterator.next();
			// Matches on requestCode; returns a new list and leaves the registry unchanged.
			if (reminderAlarm.requestCode == type) {
				alarms.add(reminderAlarm);
			}
		}
		return alarms;
	}

	public int size() {
		return reminderServices.size();
	}

	public boolean hasMatching(long id, Calendar startTime, int type, String title) {
		try {
			for (Iterator<ReminderAlarm> iterator = reminderServices.iterator(); iterator.hasNext();) {
				ReminderAlarm reminderAlarm = iterator.next();
				// A match needs equal timeMillis and id, equal requestCode and type, the same
				// calendar day and equal titles; a stored null title throws, which is caught and
				// reported as no match.
				if (reminderAlarm.timeMillis == id && ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).isYearMonthDaySame(reminderAlarm.calendar, startTime) && reminderAlarm.requestCode == type
						&& reminderAlarm.title.equals(title)) {
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public void notifyUpdate(Context mContext, int uid) {
		ProtocolInterpreter.getDefault().create(MineControllerProtocol.class).notifyServiceUpdate(mContext, uid);
	}

	/**
	 * 新增提醒时可以异步调用系统提醒
	 */
	public void registerAlarmAsync(final Context mContext, final String action, final Calendar startTime, final long id, final String title, final boolean isRepeat, final long intervalTime, final String nid, final Callback2<Boolean> callback2) {
		// Cloned because the calendar path runs later as a task, so later changes to the caller's
		// Calendar cannot shift the scheduled time; the service path below uses the original.
		final Calendar startTimeClone = (Calendar) startTime.clone();
		if (CalendarProviderManager.isSystemCalendarEnabled()) {
			TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {

				@Override
				public Object onExcute() {
					return CalendarEventController.getInstance().registerAlarm(mContext, action, startTimeClone, id, title, isRepeat, intervalTime, nid);
				}

				@Override
				public void onFinish(Object o) {
					// The task result is cast to Boolean; a null callback is skipped and callback
					// exceptions are printed, not rethrown.
					try {
						if (callback2 != null) {
							callback2.call((Boolean) o);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} else {
			// On this path registration and the callback both run on the caller's thread.
			boolean isSuccess = ProtocolInterpreter.getDefault().create(MineControllerProtocol.class).registerAlarmInService(mContext, action, startTime, id, title, isRepeat, intervalTime, nid);
			if (callback2 != null) {
				callback2.call(isSuccess);
			}
		}

	}

	/**
	 * 添加提醒service
	 * 
	 * @param action
	 *            类型
	 * @param title
	 *            标题
	 */
	public boolean registerAlarm(Context context, String action, Calendar startTime, long id, String title, boolean isRepeat, long intervalTime, String nid) {
		// Same routing as registerAlarmAsync but blocking, returning the registration result
		// directly.
		if (CalendarProviderManager.isSystemCalendarEnabled()) {
			return CalendarEventController.getInstance().registerAlarm(context, action, startTime, id, title, isRepeat, intervalTime, nid);
		} else {
			return ProtocolInterpreter.getDefault().create(MineControllerProtocol.class).registerAlarmInService(context, action, startTime, id, title, isRepeat, intervalTime, nid);
		}
	}

	/**
	 * 通过类型和时间删除提醒
	 */

	public List<ReminderAlarm> removeByTypeAndDate(long id, int type, Calendar startTime) {

		List<ReminderAlarm> alarms = new ArrayList<ReminderAlarm>();
		alarms.clear();

		try {
			for (Iterator<ReminderAlarm> iterator = reminderServices.iterator(); iterator.hasNext();) {
				ReminderAlarm reminderAlarm = iterator.next();
				// Same two-pass removal as removeAllById; if the protocol call throws partway,
				// entries already removed stay removed and the partial match list is returned.
				if (reminderAlarm.timeMillis == id && reminderAlarm.requestCode == type && ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).isYearMonthDaySame(reminderAlarm.calendar, startTime)) {
					alarms.add(reminderAlarm);
				}
			}
			for (Iterator<ReminderAlarm> iterator = reminderServices.iterator(); iterator.hasNext();) {
				ReminderAlarm reminderAlarm = iterator.next();
				if (reminderAlarm.timeMillis == id && reminderAlarm.requestCode == type && ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).isYearMonthDaySame(reminderAlarm.calendar, startTime)) {
					iterator.remove();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return alarms;
	}

	/**
	 * 根据id取消提醒
	 */
	public void cancelAlarms(final Context mContext, final long id) {
		// With the system calendar enabled, the reminder is closed by id as a background task and
		// the in-memory list is left alone; otherwise matching entries are removed and each
		// PendingIntent cancelled.
		if (CalendarProviderManager.isSystemCalendarEnabled()) {
			TaskManager.getInstance().submitRunnable("unRegisterAlarm", new Runnable() {

				@Override
				public void run() {
					CalendarEventController.getInstance().closeReminder(id);

				}
			});
		} else {
			List<ReminderAlarm> matchAlarms2 = removeAllById(id);
			if (null == matchAlarms2 || matchAlarms2.size() == 0)
				return;
			for (Iterator<ReminderAlarm> iterator = matchAlarms2.iterator(); iterator.hasNext();) {
				ReminderAlarm reminderAlarm = iterator.next();
				// Logs request code, id and scheduled time, so each entry's calendar must be
				// non-null here.
				Logger2.info(tag, "-----------》取消 提醒 type:" + reminderAlarm.requestCode + "id为：" + id + DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderServiceController_string_1) + reminderAlarm.calendar.getTime().toLocaleString());
				cancelAlarm(mContext, reminderAlarm.pendingIntent);
			}
		}

	}

	/**
	 * 取消提醒
	 */
	public void cancelAlarm(Context context, PendingIntent pendingIntent) {
		// Fetches AlarmManager through the aspect with a fresh join point on each call, then
		// cancels the intent; checked throwables are wrapped as in isServiceRunning.
		try {
			((AlarmManager) AspectjUtil.aspectOf().location(new CancelAlarmClosure(new Object[] { this, context, "alarm", Factory.makeJP(cancelAlarmPoint, this, context, "alarm") }).linkClosureAndJoinPoint(4112))).cancel(pendingIntent);
		} catch (RuntimeException | Error e) {
			throw e;
		} catch (Throwable t) {
			throw new RuntimeException(t);
		}
	}

	/**
	 * Static descriptions of the two getSystemService call sites, filled once by the static
	 * initializer when the class loads.
	 */
	private static JoinPoint.StaticPart isServiceRunningPoint;
	private static JoinPoint.StaticPart cancelAlarmPoint;

	static {
		initJoinPoints();
	}

	/**
	 * Called from GetSystemServiceClosure.run; performs the plain service lookup by name.
	 */
	static final Object getSystemServiceFor(ReminderServiceController reminderServiceController, Context context, String str, JoinPoint joinPoint) {
		return context.getSystemService(str);
	}

	private static void initJoinPoints() {
		Factory joinPointFactory = new Factory("ReminderServiceController.java", ReminderServiceController.class);
		// Both static parts describe a Context.getSystemService(String) call and differ only in
		// the last number passed.
		isServiceRunningPoint = joinPointFactory.makeSJP(JoinPoint.METHOD_CALL, joinPointFactory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "", "java.lang.Object"), 67);
		cancelAlarmPoint = joinPointFactory.makeSJP(JoinPoint.METHOD_CALL, joinPointFactory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "", "java.lang.Object"), 259);
	}

	/**
	 * Called from CancelAlarmClosure.run; the same lookup as getSystemServiceFor, kept for the
	 * alarm call site.
	 */
	static final Object getSystemServiceForAlarm(ReminderServiceController reminderServiceController, Context context, String str, JoinPoint joinPoint) {
		return context.getSystemService(str);
	}

	/**
	 * 根据id类型和时间取消提醒
	 */
	public void cancelMatching(Context context, long id, int copies, int interval, int type) {
		// Arguments pass by position, so copies is matched against interval, interval against week
		// and type against type.
		List<ReminderAlarm> matchAlarms2 = removeByKey(id, copies, interval, type);
		// No match returns quietly; otherwise each removed entry is logged and its PendingIntent
		// cancelled.
		if (null == matchAlarms2 || matchAlarms2.size() == 0)
			return;
		for (Iterator<ReminderAlarm> iterator = matchAlarms2.iterator(); iterator.hasNext();) {
			ReminderAlarm reminderAlarm = (ReminderAlarm) iterator.next();
			Logger2.info(tag, "-----------》取消 提醒 type:" + reminderAlarm.requestCode + "id为：" + id + DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderServiceController_string_1) + reminderAlarm.calendar.getTime().toLocaleString());
			cancelAlarm(context, reminderAlarm.pendingIntent);
		}
	}
}
