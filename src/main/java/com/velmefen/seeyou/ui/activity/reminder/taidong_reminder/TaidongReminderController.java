/*
 * Manages the type-30 reminder set through one shared instance. It reads and writes stored
 * reminders through ReminderController for a given timestamp, and registers or cancels their
 * alarms through ReminderServiceController. It also keeps a cached list that getReminders hands
 * out as the same object. initReminders and syncReminders create three defaults when storage has
 * none, otherwise they reload the stored ones. refreshReminders and closeReminder set a persisted
 * flag that isClosedByUser combines with hasActiveReminder.
 */
package com.velmefen.seeyou.ui.activity.reminder.taidong_reminder;

import android.content.Context;

import app.AppContextHolder;
import com.velmefen.seeyou.ui.activity.reminder.controller.ReminderController;
import com.velmefen.seeyou.ui.activity.reminder.controller.ReminderServiceController;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.quavolix.circle.R;
import com.oblatia.app.common.util.ExtendOperationController;
import com.oblatia.framework.io.FileStoreProxy;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.Logger2;
import event.ReminderChangeEvent;
import org.greenrobot.eventbus.EventBus;
import reminder.ReminderModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TaidongReminderController {

	private static TaidongReminderController instance;

	private String tag = TaidongReminderController.class.getSimpleName();

	/**
	 * Persisted boolean set by closeReminder and refreshReminders and read by isClosedByUser;
	 * nothing shown here sets it back to false.
	 */
	private String closedFlagKey = "flag_is_already_close_taidong_reminder";

	/**
	 * Cache that is cleared and refilled in place by initDefaultReminders, initReminders and
	 * syncReminders, so holders of the list from getReminders see those changes.
	 */
	private List<ReminderModel> reminders = new ArrayList<ReminderModel>();

	/**
	 * 获取胎动提醒的单例
	 * 
	 * @return
	 */
	public static TaidongReminderController getInstance() {
		if (instance == null) {
			instance = new TaidongReminderController();
		}
		return instance;
	}

	public void closeReminder(Context context, ReminderModel model) {
		try {
			// Only the alarm is cancelled; model.isOpen and the stored record are left as they
			// are, yet the closed flag is still set.
			ReminderServiceController.getInstance().cancelAlarms(context, model.id);
			FileStoreProxy.putBoolean(closedFlagKey, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 关闭所有已打开的胎动提醒并取消闹铃
	 */
	public boolean refreshReminders(Context context, long mTimeInMillis) {
		try {
			// 30L is the type key for every lookup in this class; mTimeInMillis selects which
			// stored set is read.
			List<ReminderModel> allReminders = ReminderController.getInstance().getRemindersByKey(context,
					30L, mTimeInMillis);
			boolean result = true;
			for (int i = 0; i < allReminders.size(); i++) {
				if (allReminders.get(i).isOpen) {
					allReminders.get(i).isOpen = false;
					// A reminder's alarm is cancelled only after its closed state is stored; on
					// the first failed update the loop stops, so later reminders stay open and
					// false is returned.
					if (ReminderController.getInstance().updateReminderTime(context, allReminders.get(i), false,
							mTimeInMillis)) {
						// 取消闹铃
						ReminderServiceController.getInstance().cancelAlarms(context, allReminders.get(i).id);
					} else {
						result = false;
						break;
					}
				}
			}
			// 并设置，已经关闭了
			FileStoreProxy.putBoolean(closedFlagKey, true);
			// The flag was set even if an update failed; only an exception skips it and yields
			// false.
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public List<ReminderModel> getReminders() {
		return reminders;
	}

	/**
	 * 获取下一次胎动提醒的时间
	 * 
	 * @param context
	 * @return
	 */
	public Calendar getNextRemindTime(Context context, long mTimeInMillis) {
		List<Calendar> list = new ArrayList<Calendar>();
		List<ReminderModel> reminders = ReminderController.getInstance().getRemindersByKey(
				context.getApplicationContext(), 30L, mTimeInMillis);
		for (ReminderModel reminderModel : reminders) {
			if (!reminderModel.isOpen) { // 取消的不加入列表
				continue;
			}
			// Each calendar is today at the reminder's hour and minute, keeping the current
			// seconds and milliseconds.
			Calendar calendar = (Calendar) Calendar.getInstance().clone();
			calendar.set(Calendar.HOUR_OF_DAY, reminderModel.getHour());
			calendar.set(Calendar.MINUTE, reminderModel.getMinute());
			list.add(calendar);
		}

		// The search relies on the order sortCalendars returns; if it is ascending, open times
		// 08:00, 13:00 and 19:00 give today 13:00 at 10:00, and at 20:00 none lies ahead, so the
		// first entry moves one day forward.
		List<Calendar> calendars = ReminderController.getInstance().sortCalendars(list);
		// 如果当前时间在这几个中间，则返回正确的。
		for (Calendar calendar : calendars) {
			if (calendar.getTimeInMillis() - Calendar.getInstance().getTimeInMillis() > 0) {
				return calendar;
			}
		}
		// 如果所有都已经过去了，则返回第一个时间。
		Calendar calendar = calendars.get(0);
		calendar.add(Calendar.DAY_OF_MONTH, 1);
		return calendar;
	}

	/**
	 * True only when the flag was stored and no stored reminder is open now, so reopening any
	 * reminder makes this false again while the flag stays set.
	 */
	public boolean isClosedByUser() {
		// 已经关闭
		return FileStoreProxy.getBoolean(closedFlagKey, false) && !hasActiveReminder();
	}

	public boolean hasActiveReminder() {
		// Uses the user's latest timestamp rather than a caller-supplied one; null or empty
		// storage counts as no active reminder.
		List<ReminderModel> activeReminder = ReminderController.getInstance().getRemindersByKey(
				AppContextHolder.getContext(),
				30L,
				UserController.getInstance().getLatestTimestamp(AppContextHolder.getContext()));
		if (activeReminder == null || activeReminder.size() <= 0) {
			return false;
		}
		for (int i = 0; i < activeReminder.size(); i++) {
			if (activeReminder.get(i).isOpen) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Fills the cache with three closed reminders at 08:00, 13:00 and 19:00, with computeDate 1 to
	 * 3; nothing is saved here, callers save them and set ids.
	 */
	private void initDefaultReminders(Context context) {
		ReminderModel reminder1 = new ReminderModel();
		reminder1.isOpen = false;
		reminder1.type = 30;
		reminder1.applyType(reminder1.type);
		reminder1.calendar = Calendar.getInstance();
		reminder1.computeDate = "1";
		reminder1.reminderTime = "08:00";
		reminder1.content = context.getResources().getString(R.string.reminder_taidong);

		ReminderModel reminder2 = new ReminderModel();
		reminder2.type = 30;
		reminder2.applyType(reminder2.type);
		reminder2.isOpen = false;
		reminder2.calendar = Calendar.getInstance();
		reminder2.computeDate = "2";
		reminder2.reminderTime = "13:00";
		reminder2.content = context.getResources().getString(R.string.reminder_taidong);

		ReminderModel reminder3 = new ReminderModel();
		reminder3.isOpen = false;
		reminder3.type = 30;
		reminder3.applyType(reminder3.type);
		reminder3.calendar = Calendar.getInstance();
		reminder3.computeDate = "3";
		reminder3.reminderTime = "19:00";
		reminder3.content = context.getResources().getString(R.string.reminder_taidong);

		reminders.clear();
		reminders.add(reminder1);
		reminders.add(reminder2);
		reminders.add(reminder3);

	}

	public void initReminders(final Context context, final long mTimeInMillis) {

		// Runs as an IO task, so this returns before the cache is filled or alarms exist; onFinish
		// does nothing.
		TaskGroupHelper.addTaskForIOMsg(context, "", new TaskGroupHelper.TaskCallback() {

			@Override
			public void onFinish(Object mode) {
			}

			@Override
			public Object onExcute() {
				List<ReminderModel> list = ReminderController.getInstance().getRemindersByKey(
						context.getApplicationContext(), 30L, mTimeInMillis);
				if (list == null || list.size() == 0) {
					// Each default is opened and saved, and only a non-negative id leads to
					// storing the id and scheduling an alarm.
					initDefaultReminders(context);
					// 保存所有的提醒
					for (int i = 0; i < reminders.size(); i++) {
						reminders.get(i).isOpen = true; // 设置默认值为打开
						long id = ReminderController.getInstance().saveReminder(context, reminders.get(i), false,
								mTimeInMillis);
						if (id >= 0) {
							reminders.get(i).id = id;
							scheduleAlarm(context, reminders.get(i));
							Logger2.info(tag, "设置ID为：" + id);
						} else {
							Logger2.info(tag, "插入数据失败");
						}
					}
				} else {
					// Stored reminders are all reopened whatever their saved state; an alarm is
					// registered only where the update succeeded.
					reminders.clear();
					reminders.addAll(list);
					for (int i = 0; i < reminders.size(); i++) {
						reminders.get(i).isOpen = true;
						if (ReminderController.getInstance().updateReminderTime(context, reminders.get(i), false,
								mTimeInMillis)) {
							scheduleAlarm(context, reminders.get(i));
						}
					}
				}

				ExtendOperationController.getInstance().dispatch(-20200, "");
				return null;
			}
		});
	}

	/**
	 * Example: at 14:30 a 13:00 reminder is set for tomorrow 13:00:01, while a 19:00 reminder
	 * stays today at 19:00:01; resolveTexts runs before content and header are passed on.
	 */
	public void scheduleAlarm(Context context, ReminderModel model) {
		Calendar nowCalendar = Calendar.getInstance();
		nowCalendar.set(Calendar.HOUR_OF_DAY, model.getHour());
		nowCalendar.set(Calendar.MINUTE, model.getMinute());
		nowCalendar.set(Calendar.SECOND, 1);

		if (Calendar.getInstance().getTimeInMillis() - nowCalendar.getTimeInMillis() > 0) {
			nowCalendar.add(Calendar.DAY_OF_MONTH, 1);
		}

		model.resolveTexts();
		// 重写注册闹铃
		ReminderServiceController.getInstance().registerAlarmAsync(context, String.valueOf(30), nowCalendar,
				model.id, model.content, true, ReminderServiceController.oneDayMillis, model.header, null);
		EventBus.getDefault().post(new ReminderChangeEvent());
	}

	/**
	 * 同步更新胎动提醒开关
	 * 
	 * @param context
	 * @return
	 */
	public boolean syncReminders(Context context, boolean isOpen, long mTimeInMillis) {
		try {
			List<ReminderModel> list = ReminderController.getInstance().getRemindersByKey(
					context.getApplicationContext(), 30L, mTimeInMillis);
			if (list == null || list.size() == 0) {
				// Unlike initReminders, the defaults are saved without alarms and stay closed when
				// isOpen is false.
				initDefaultReminders(context);
				// 保存所有的提醒
				for (int i = 0; i < reminders.size(); i++) {
					if (isOpen) {
						reminders.get(i).isOpen = true; // 设置默认值为打开
					}
					long id = ReminderController.getInstance().saveReminder(context, reminders.get(i), false,
							mTimeInMillis);
					if (id >= 0) {
						reminders.get(i).id = id;
						Logger2.info(tag, "设置ID为：" + id);
					} else {
						Logger2.info(tag, "插入数据失败");
					}
				}
			} else {
				reminders.clear();
				reminders.addAll(list);

				// With isOpen false the stored reminders are only cached. With true, each is
				// updated ignoring the result, then initReminders updates again and schedules
				// alarms in the background.
				if (isOpen) {
					for (int i = 0; i < reminders.size(); i++) {
						reminders.get(i).isOpen = true;
						ReminderController.getInstance().updateReminderTime(context, reminders.get(i), false,
								mTimeInMillis);
					}
					TaidongReminderController.getInstance().initReminders(context, mTimeInMillis);
				}
			}
			// True means no exception was thrown, not that every save or update succeeded.
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
