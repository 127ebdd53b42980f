/*
 * Keeps the medicine reminders of type 15 for one user and turns them into alarms. The singleton
 * owns one reminders list that MedicineReminderActivity and MedicineAdapter read through
 * getReminders; loadReminders and syncReminders refill it from ReminderController, or seed three
 * defaults and save them when nothing is stored. Each open reminder becomes computeDate daily
 * alarms at its hour and minute, the first on the current date, registered with
 * ReminderServiceController under the model's id, which cancelAlarm then uses. Most public methods
 * catch every exception, print it and fall back to false, the current time or nothing.
 */
package com.velmefen.seeyou.ui.activity.reminder.medicine_reminder;

import android.content.Context;

import com.velmefen.seeyou.ui.activity.reminder.controller.ReminderController;
import com.velmefen.seeyou.ui.activity.reminder.controller.ReminderServiceController;
import com.quavolix.circle.R;
import com.oblatia.sdk.core.Logger2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import reminder.ReminderAlarm;
import reminder.ReminderModel;

/**
 * 吃药提醒控制器
 */
public class MedicineController {
	private static MedicineController instance;
	private String tag = "MedicineController";
	/**
	 * The single list shared with the UI: refills use clear and addAll in place instead of
	 * reassigning, because MedicineAdapter holds this same reference.
	 */
	private List<ReminderModel> reminders = new ArrayList<ReminderModel>();

	//默认时间
	private void initDefaults(Context mContext) {
		ReminderModel item0 = new ReminderModel();
		item0.isOpen = false;
		item0.type = 15;
		item0.applyType(15);
		item0.calendar = Calendar.getInstance();
		item0.computeDate = "5";//默认吃药持续天数为5
		item0.reminderTime = "08:00";
		item0.content = mContext.getString(R.string.reminder_medicine_one);

		ReminderModel item1 = new ReminderModel();
		item1.type = 15;
		item1.applyType(15);
		item1.isOpen = false;
		item1.calendar = Calendar.getInstance();
		item1.computeDate = "5";//默认吃药持续天数为5
		item1.reminderTime = "12:30";
		item1.content = mContext.getString(R.string.reminder_medicine_one);

		ReminderModel item2 = new ReminderModel();
		item2.isOpen = false;
		item2.type = 15;
		item2.applyType(15);
		item2.calendar = Calendar.getInstance();
		item2.computeDate = "5";//默认吃药持续天数为5
		item2.reminderTime = "18:30";
		item2.content = mContext.getString(R.string.reminder_medicine_one);
		reminders.clear();

		reminders.add(item0);
		reminders.add(item1);
		reminders.add(item2);
	}

	public static MedicineController getInstance() {
		if (instance == null)
			instance = new MedicineController();
		return instance;
	}

	//关闭所有开关
	public boolean closeCheckedReminders(Context mContext, long user_id) {
		try {
			// 15L is the key for the same type 15 used throughout this class.
			List<ReminderModel> models = ReminderController.getInstance().getRemindersByKey(mContext, 15L, user_id);
			for (int i = 0; i < models.size(); i++) {
				//若是开启状态则将它更新为关闭
				if (models.get(i).isOpen) {
					models.get(i).isOpen = false;
					//开关改变时保存
					if (!ReminderController.getInstance().updateReminderTime(mContext, models.get(i), false, user_id)) {
						return false;
					}
					cancelAlarm(mContext, models.get(i));
				}
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	//取消闹钟
	public void cancelAlarm(Context mContext, ReminderModel model) {
		try {
			// Keyed by model.id alone, the same id every registerAlarmAsync call in this class
			// passes for each of the model's daily alarms.
			ReminderServiceController.getInstance().cancelAlarms(mContext, model.id);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public List<ReminderModel> getReminders() {
		return reminders;
	}

	/**
	 * Picks the first future time, in the order sortCalendars returns, among the registered
	 * type-15 alarms, or, only when none are registered, among times projected from the saved
	 * reminders. With no future time it returns the first sorted entry, and with no entries or on
	 * any exception, the current time.
	 */
	public Calendar getNextAlarmTime(Context mContext, long user_id) {
		try {
			List<Calendar> calendars = new ArrayList<Calendar>();
			List<ReminderAlarm> alarms = ReminderServiceController.getInstance().getByType(15);

			for (ReminderAlarm alarm : alarms) {
				// Cloned so the returned Calendar can be changed without touching the alarm's own
				// object.
				calendars.add((Calendar) alarm.calendar.clone());
			}

			//闹钟中没有开启状态的提醒时，按照保存的提醒计算
			if (alarms.size() == 0) {
				Logger2.info(tag, "说明之前全部是关闭状态，现在要起开");
				List<ReminderModel> models = ReminderController.getInstance().getRemindersByKey(mContext, 15L, user_id);
				for (int i = 0; i < models.size(); i++) {
					ReminderModel model = models.get(i);
					Calendar calendar = (Calendar) Calendar.getInstance().clone();

					int hour = model.getHour();
					int minute = model.getMinute();
					// A non-numeric computeDate throws here, and the whole method falls back to
					// the current time.
					int length = Integer.valueOf(model.computeDate);
					Logger2.info(tag, "持续时间是：" + model.computeDate);
					// Stepping back one day lets the loop add a day before each entry, so with
					// length 3 and 08:00 the entries are today, tomorrow and the day after at
					// 08:00.
					calendar.add(Calendar.DATE, -1);
					for (int j = 0; j < length; j++) {
						calendar.add(Calendar.DATE, 1);
						calendar.set(Calendar.HOUR_OF_DAY, hour);
						calendar.set(Calendar.MINUTE, minute);
						calendars.add((Calendar) calendar.clone());
					}
				}
			}

			List<Calendar> list = ReminderController.getInstance().sortCalendars(calendars);
			for (Calendar calendar : list) {
				if (calendar.getTimeInMillis() - Calendar.getInstance().getTimeInMillis() > 0)
					return calendar;
			}

			if (list.size() > 0)
				return list.get(0);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return Calendar.getInstance();
	}

	/**
	 * 根据提醒数据，设置吃药闹钟
	 */
	public void scheduleAlarms(Context mContext, List<ReminderModel> models) {
		try {
			// Every type-15 reminder in models has its alarms cancelled first, including closed
			// ones, so closed reminders end up with no alarms.
			List<ReminderModel> medicines = ReminderController.getInstance().filterByType(models, 15);
			if (medicines.size() > 0) {
				//获取持续天数，都用同一个持续天数
				ReminderModel sampleModel = medicines.get(0);
				for (int i = 0; i < medicines.size(); i++) {//先将所有闹钟都取消掉，重新设置
					ReminderServiceController.getInstance().cancelAlarms(mContext, medicines.get(i).id);
				}
				Logger2.info(tag, "吃药数据大小为：" + medicines.size() + " 持续天数为：" + sampleModel.computeDate);
				// days 5 gives one registration on the current date and four more on the following
				// days, all at the reminder's hour and minute.
				int days = Integer.valueOf(sampleModel.computeDate);
				for (int i = 0; i < medicines.size(); i++) {
					ReminderModel model = medicines.get(i);
					if (model.isOpen) {
						int hourOfDay = model.getHour();
						int minute = model.getMinute();
						Calendar calendar = (Calendar) Calendar.getInstance().clone();
						calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
						calendar.set(Calendar.MINUTE, minute);
						ReminderServiceController.getInstance().registerAlarmAsync(mContext, String.valueOf(15), calendar, model.id, model.content, false, ReminderServiceController.oneDayMillis, model.header, null);
						for (int j = 0; j < days - 1; j++) {
							calendar.add(Calendar.DATE, 1);
							ReminderServiceController.getInstance().registerAlarmAsync(mContext, String.valueOf(15), calendar, model.id, model.content, false, ReminderServiceController.oneDayMillis, model.header, null);

						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//同步提醒，同步时需要打开开关
	public boolean syncReminders(Context mContext, long user_id) {
		try {
			List<ReminderModel> models = ReminderController.getInstance().getRemindersByKey(mContext.getApplicationContext(), 15L, user_id);

			// With nothing stored it seeds defaults, switches each on, saves it, keeps the id and
			// schedules it; a negative id returns false, leaving earlier defaults saved and
			// scheduled.
			if (models == null || models.size() == 0) {
				initDefaults(mContext);
				for (int i = 0; i < reminders.size(); i++) {
					reminders.get(i).isOpen = true;
					long id = ReminderController.getInstance().saveReminder(mContext, reminders.get(i), false, user_id);
					if (id >= 0) {
						reminders.get(i).id = id;
						scheduleAlarm(mContext, reminders.get(i));
						Logger2.info(tag, "设置ID为：" + id);
					} else {
						return false;
					}
				}
				return true;
			}

			reminders.clear();
			reminders.addAll(models);

			//判断是否所有提醒都处于关闭状态
			boolean isFirst = true;//没有开启的提醒
			// isFirst stays true only when every stored reminder is closed; then all are switched
			// on, otherwise only the ones already open are saved and scheduled.
			for (ReminderModel model : reminders) {
				if (model.isOpen) {
					isFirst = false;
					break;
				}
			}

			for (int i = 0; i < reminders.size(); i++) {
				//reminders中的所有铃声开关都设置为开启
				if (isFirst)
					reminders.get(i).isOpen = true;
				if (reminders.get(i).isOpen) {
					// The first failed update returns false, leaving later reminders unsaved and
					// unscheduled; unlike scheduleAlarms, nothing is cancelled before scheduling
					// here.
					if (!ReminderController.getInstance().updateReminderTime(mContext, reminders.get(i), false, user_id)) {
						Logger2.info(tag, "更新meidicine失败,id为：" + reminders.get(i).id);
						return false;
					} else {
						Logger2.info(tag, "更新meidicine成功,id为：" + reminders.get(i).id);
						scheduleAlarm(mContext, reminders.get(i));
					}
				}
			}
			return true;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	//根据时间与内容设置一条闹钟
	public void scheduleAlarm(Context mContext, ReminderModel model) {
		try {
			int hourOfDay = model.getHour();
			int minute = model.getMinute();

			Calendar calendar = (Calendar) Calendar.getInstance().clone();
			calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
			calendar.set(Calendar.MINUTE, minute);
			// Called before model.content and model.header are read for the alarm.
			model.resolveTexts();

			ReminderServiceController.getInstance().registerAlarmAsync(mContext, String.valueOf(15), calendar, model.id, model.content, false, ReminderServiceController.oneDayMillis, model.header, null);
			// computeDate 5 gives the current-date alarm above plus four more, one per following
			// day; 1 or less gives only the current-date alarm.
			int length = Integer.valueOf(model.computeDate);
			for (int i = 0; i < length - 1; i++) {
				calendar.add(Calendar.DATE, 1);
				ReminderServiceController.getInstance().registerAlarmAsync(mContext, String.valueOf(15), calendar, model.id, model.content, false, ReminderServiceController.oneDayMillis, model.header, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unlike syncReminders, registers no alarms: defaults are saved closed and a failed save is
	 * only logged, and forceOn switches every stored reminder on and saves it without checking
	 * results. It returns true on both paths and false only after an exception.
	 */
	public boolean loadReminders(Context mContext, boolean forceOn, long user_id) {
		try {
			List<ReminderModel> models = ReminderController.getInstance().getRemindersByKey(mContext.getApplicationContext(), 15L, user_id);
			if (models == null || models.size() == 0) {
				initDefaults(mContext);
				for (int i = 0; i < reminders.size(); i++) {
					long id = ReminderController.getInstance().saveReminder(mContext, reminders.get(i), false, user_id);
					if (id >= 0) {
						reminders.get(i).id = id;
						Logger2.info(tag, "设置ID为：" + id);
					} else {
						Logger2.info(tag, "插入数据失败");
					}
				}
				return true;
			}

			reminders.clear();
			if (forceOn) {
				for (int i = 0; i < models.size(); i++) {
					models.get(i).isOpen = true;
					ReminderController.getInstance().updateReminderTime(mContext, models.get(i), false, user_id);
				}
			}
			reminders.addAll(models);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
