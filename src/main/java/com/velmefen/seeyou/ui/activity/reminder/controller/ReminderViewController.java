/*
 * Builds the rows of the reminder screen as ReminderMainModel items, chosen by the user's current
 * mode, and runs bulk enable, disable and refresh of reminders when the mode or the user changes.
 * loadReminders clears the shared reminders list and fetches the user's stored ReminderModel
 * records once. It then calls add* builders in a fixed order: most filter those records by a type
 * id, fill a default item with loadById, and derive the open state, a time text and a countdown
 * text before appending the item. Countdown texts come from formatCalendarDiff, formatDelay or
 * formatRemaining, which keep only the largest whole day, hour or minute unit. The single instance
 * also holds a mode flag, and getReminders and indexOfType read whatever the last loadReminders
 * built.
 */
package com.velmefen.seeyou.ui.activity.reminder.controller;

import android.content.Context;

import com.velmefen.seeyou.protocol.stub.calendar.CalendarMineProtocol;
import com.velmefen.seeyou.ui.activity.reminder.BaseReminderController;
import com.velmefen.seeyou.ui.activity.reminder.sybero_reminder.SyberoReminderController;
import com.velmefen.seeyou.ui.activity.reminder.calendar_event.CalendarEventController;
import com.velmefen.seeyou.ui.activity.reminder.customization_reminder.CustomReminderController;
import com.velmefen.seeyou.ui.activity.reminder.eightwater_reminder.EightWaterController;
import com.velmefen.seeyou.ui.activity.reminder.gaipian_reminder.GaipianReminderController;
import com.velmefen.seeyou.ui.activity.reminder.medicine_reminder.MedicineController;
import com.velmefen.seeyou.ui.activity.reminder.mianmo_reminder.MianmoController;
import com.velmefen.seeyou.ui.activity.reminder.pailuan_reminder.PailuanReminderController;
import com.velmefen.seeyou.ui.activity.reminder.peroidstart_reminder.PeriodStartReminderController;
import com.velmefen.seeyou.ui.activity.reminder.suggest.SuggestReminderController;
import com.velmefen.seeyou.ui.activity.reminder.taidong_reminder.TaidongReminderController;
import com.velmefen.seeyou.ui.activity.reminder.weishengjing_reminder.WsjReminderController;
import com.velmefen.seeyou.ui.activity.reminder.yesuan_reminder.YesuanReminderController;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.util_seeyou.DateUtil;
import com.quavolix.circle.R;
import com.oblatia.app.common.util.ConfigFlags;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.common.ObjectCallback;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.Logger2;
import app.AppContextHolder;
import reminder.ReminderMainModel;
import reminder.ReminderModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 提醒视图加载
 */
public class ReminderViewController {
	/**
	 * Single instance, created on the first call to getInstance, which does no synchronization.
	 */
	private static ReminderViewController manager;
	private String TAG = "ReminderViewController";
	/**
	 * Rows for the reminder screen, rebuilt by loadReminders. getReminders returns this same list
	 * object, so callers see later rebuilds and in-place changes.
	 */
	private List<ReminderMainModel> reminders = new ArrayList<ReminderMainModel>();
	/**
	 * Holds -1 by default and after resetMode. Only the value 1 is tested, by isSpecialMode and by
	 * loadReminders when it decides whether to add the type-29 row.
	 */
	private int mode = -1;

	/**
	 * 卫生巾提醒
	 */
	private void addHygieneReminder(Context context, List<ReminderModel> list) {
		// Created outside the try so that the catch block can still add the partly filled item.
		ReminderMainModel item = new ReminderMainModel();

		// loadById fills the default fields for type 11. The later calls in the branches that show
		// only the default row reload those same defaults.
		item.loadById(context, 11);

		try {
			if (list != null && list.size() != 0) {

				List<ReminderModel> remindList = ReminderController.getInstance().filterByType(list, 11);
				if (remindList == null || remindList.size() == 0) {
					item.loadById(context, 11);
				} else {
					StringBuilder hasClose = new StringBuilder();
					boolean bopen = false;

					// The row counts as open if any one type-11 record is open.
					for (int i = 0; i < remindList.size(); i++) {
						if (remindList.get(i).isOpen) {
							bopen = true;
							break;
						}
					}
					// When every record is closed, the default row is added and the method returns
					// before any next time is computed.
					if (!bopen) {
						// 未开启时显示普通的开关状态
						item.loadById(context, 11);
						reminders.add(item);
						return;
					}

					item.open = bopen;
					// A null next time leaves a fixed string_21 text in place of a countdown.
					Calendar nextCalendar = WsjReminderController.getInstance().getNextReminderTime(context,
							11);
					if (nextCalendar == null) {
						item.timeDelay = DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderViewController_string_21);
					} else {
						Logger2.info(TAG, "获取到下一次的卫生巾提示开始日为：" +nextCalendar.getTime().toLocaleString());


						// The countdown is truncated to one unit. For example, at 10:00 with the
						// next reminder at 13:30 the same day, the gap is 3.5 hours and the text
						// is 3 plus the hour unit.
						item.timeDelay = formatCalendarDiff(Calendar.getInstance(), nextCalendar);
					}

					// Builds a space-separated list of the reminderTime of each open record,
					// starting with a space. Each pass stores the text built so far, so item.time
					// ends with the times of all open records.
					hasClose.append(" ");
					for (int i = 0; i < remindList.size(); i++) {
						if (remindList.get(i).isOpen) {
							hasClose.append(remindList.get(i).reminderTime).append(" ");
						}

						Logger2.info(TAG, "设置时间为：" + hasClose.toString());
						item.time = hasClose.toString();
					}
				}
			} else {
				item.loadById(context, 11);
			}
			reminders.add(item);

		} catch (Exception e4) {
			// After any exception the partly filled item is still added, so this type always gets
			// a row.
			e4.printStackTrace();
			reminders.add(item);
		}
	}

	/**
	 * 叶酸提醒，没有数据时默认每天20:00开启
	 */
	private void addFolicAcidReminder(Context context, List<ReminderModel> list) {
		try {
			// Three cases. With no usable record, the row is forced open with a daily 20:00
			// default and the reminder is enabled. With exactly one record, that record drives the
			// row. With more than one record, no row is added.
			ReminderMainModel item = new ReminderMainModel();
			item.loadById(context, 21);

			// The same default handling is used whether there are no records at all or no type-21
			// records.
			if (list == null || list.size() == 0) {
				item.loadById(context, 21);
				// bopen is the literal 1, so open is always true in this branch.
				int bopen = 1;
				item.open = (bopen == 1);
				item.timeDelay = DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderViewController_string_18);

				// Today at 20:00, with seconds carried over from now, moved to tomorrow if that
				// time has already passed. For example, at 21:15 the target is 20:00 tomorrow, 22
				// hours 45 minutes ahead, which formatCalendarDiff shows as 22 hours.
				Calendar nextTime = Calendar.getInstance();
				nextTime.set(Calendar.HOUR_OF_DAY, 20);
				nextTime.set(Calendar.MINUTE, 0);
				if (nextTime.getTimeInMillis() - Calendar.getInstance().getTimeInMillis() < 0) {
					nextTime.add(Calendar.DAY_OF_MONTH, 1);
				}
				if (item.open) {
					item.timeDelay = formatCalendarDiff(Calendar.getInstance(), nextTime);
					item.time = DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderViewController_string_19);
				} else {
					item.timeDelay = DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderViewController_string_18);
					item.time = context.getResources().getString(R.string.reminder_yesuan_content);
				}
				// Creates the reminder for the user whose id comes from getLatestTimestamp, the
				// same value the other methods pass as uid.
				YesuanReminderController.getInstance().enableReminder(context,
						UserController.getInstance().getLatestTimestamp(context));
			} else {
				List<ReminderModel> remindList = ReminderController.getInstance().filterByType(list,
						21);
				if (remindList == null || remindList.size() == 0) {
					item.loadById(context, 21);
					int bopen = 1;
					item.open = (bopen == 1);
					item.timeDelay = DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderViewController_string_18);

					Calendar nextTime = Calendar.getInstance();
					nextTime.set(Calendar.HOUR_OF_DAY, 20);
					nextTime.set(Calendar.MINUTE, 0);
					if (nextTime.getTimeInMillis() - Calendar.getInstance().getTimeInMillis() < 0) {
						nextTime.add(Calendar.DAY_OF_MONTH, 1);
					}
					if (item.open) {
						item.timeDelay = formatCalendarDiff(Calendar.getInstance(), nextTime);
						item.time = DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderViewController_string_19);
					} else {
						item.timeDelay = DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderViewController_string_18);
						item.time = context.getResources().getString(R.string.reminder_yesuan_content);
					}
					YesuanReminderController.getInstance().enableReminder(context,
							UserController.getInstance().getLatestTimestamp(context));
				} else {
					// More than one type-21 record is logged and the method returns without adding
					// a row.
					if (remindList.size() > 1) {
						Logger2.info(TAG, "叶酸片时间数据大于1,数据异常");
						return;
					}
					ReminderModel model = remindList.get(0);
					boolean bopen = model.isOpen;

					item.open = bopen;
					item.reminderId = model.id;
					// 计算出服用时间
					Calendar calendar = Calendar.getInstance();
					// The next dose is today at the record's hour and minute with seconds set to
					// zero. If that has already passed, it moves forward one day, so the countdown
					// is never negative.
					calendar.set(Calendar.HOUR_OF_DAY, model.getHour());
					calendar.set(Calendar.MINUTE, model.getMinute());
					calendar.set(Calendar.SECOND, 0);

					Calendar calendar1 = Calendar.getInstance();

					if (calendar.getTimeInMillis() - calendar1.getTimeInMillis() < 0) {
						calendar.add(Calendar.DAY_OF_MONTH, 1);
					}

					if (item.open) {
						item.timeDelay = formatCalendarDiff(Calendar.getInstance(), calendar);
						item.time = DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderViewController_string_20) + model.reminderTime;
					} else {
						item.timeDelay = DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderViewController_string_18);
						item.time = context.getResources().getString(R.string.reminder_yesuan_content);
					}
					Logger2.info(TAG, "叶酸--------》" + "bopen:" + item.open + "-->strTimeDelay:"
							+ item.timeDelay + "------>strTime:" + item.time);

				}

			}

			// Only reached when no exception occurred. After an exception this type gets no row.
			reminders.add(item);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 创建并保存指定类型的提醒，失败时返回null
	 */
	private ReminderModel checkAndEnable(Context context, int type) {
		// uid is read once and used for both the save and the refresh, so both act on the same
		// user.
		long uid = UserController.getInstance().getLatestTimestamp(context);
	
		// createReminder may leave calendar null. In that case nothing is saved, and null makes
		// buildReminderModel return the default row.
		ReminderModel reminderModel = PeriodStartReminderController.getInstance().createReminder(type);
		if (reminderModel.calendar == null) {
			return null;
		}
	
		// The application context, not the caller's, is passed to saveReminder.
		long avgPeriodCycle = ReminderController.getInstance().saveReminder(context.getApplicationContext(), reminderModel, true, uid);
		// Only a non-negative result from saveReminder counts as saved and triggers the refresh. A
		// negative result returns null and shows a toast only when ConfigFlags.configFlagD is set.
		if (avgPeriodCycle >= 0) {
			
			PeriodStartReminderController.getInstance().refreshReminder(context, uid, type);
		} else {
			if (ConfigFlags.configFlagD) {
				ToastUtils2.showToastSafe(context, DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderViewController_string_22));
			}
			return null;
		}
		return reminderModel;
	}

	/**
	 * Builds the type-12 row. With zero records it shows the default row, with one record it shows
	 * a countdown and a start date, and with more than one it adds no row.
	 */
	private void addPregnancyPrepareReminder(Context context, List<ReminderModel> list) {
		try {
			ReminderMainModel item = new ReminderMainModel();
			item.loadById(context, 12);
			if (list == null || list.size() == 0) {
				item.loadById(context, 12);
			} else {
				List<ReminderModel> remindList = ReminderController.getInstance().filterByType(list,
						12);

				if (remindList == null || remindList.size() == 0) {
					item.loadById(context, 12);
				} else {
					if (remindList.size() > 1) {
						Logger2.info(TAG, "备孕时间数据大于1,数据异常");
						return;
					}
					ReminderModel model = remindList.get(0);
					boolean bopen = model.isOpen;

					item.open = bopen;
					item.reminderId = model.id;

					Logger2.info(TAG, "备孕对比时间：" + Calendar.getInstance().getTime().toLocaleString()
							+ "-->" + model.calendar.getTime().toLocaleString());
					// The countdown goes straight to model.calendar without rolling it forward. A
					// past date makes every division zero or negative, so the fallback string_7
					// text is returned.
					item.timeDelay = formatCalendarDiff(Calendar.getInstance(), model.calendar);
					Logger2.info(TAG, "标题为：" + item.timeDelay);

					// The date pattern itself comes from a localized plugin string.
					SimpleDateFormat dateFormat = new SimpleDateFormat(DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderViewController_string_2));

					String startDateStr = dateFormat.format(model.calendar.getTime());

					// computeDate must parse as an integer, and the number shown is that value
					// plus one (for example "4" shows 5). A non-number throws, the catch below
					// handles it, and no row is added.
					int tian = Integer.valueOf(model.computeDate) + 1;
					item.time = startDateStr +" "+ model.reminderTime + DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderViewController_string_16) + tian + DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderViewController_string_17);
				}
			}
			reminders.add(item);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	/**
	 * Keeps only the largest unit with a non-zero whole count and truncates the rest. For example,
	 * 90,000,000 ms gives 1 day and 5,400,000 ms gives 1 hour. Anything under 60,000 ms, including
	 * zero and negative values, falls through to string_7.
	 */
	private String formatDelay(long interval) {
		// 一天 86400000 天数可以是1天2天3天
		// 1小时 3600000
		// 1分钟 60000
		try {
			// The day constant uses a long literal. The hour value, 3,600,000, fits in an int.
			if (interval / (24 * 60 * 60 * 1000L) > 0) {
				return interval / (24 * 60 * 60 * 1000L) + DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderViewController_string_27);
			}
			if (interval / (60 * 60 * 1000) > 0) {
				return interval / (60 * 60 * 1000) + DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderViewController_string_5);
			}
			if (interval / 60000 > 0) {
				return interval / 60000 + DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderViewController_string_6);
			}
			return DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderViewController_string_7);
		} catch (Exception e) {
			e.printStackTrace();
			return DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderViewController_string_26);
		}

	}

	/**
	 * Applies the same unit rules as formatDelay to to minus from. A null on either side returns
	 * string_26 before any arithmetic.
	 */
	private String formatCalendarDiff(Calendar from, Calendar to) {
		// 一天 86400000 天数可以是1天2天3天
		// 1小时 3600000
		// 1分钟 60000
		try {
			if (null == from || null == to) {
				return DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderViewController_string_26);
			}

			long calendar1 = from.getTimeInMillis();
			long calendar2 = to.getTimeInMillis();

			long interval = calendar2 - calendar1;
			if (interval / (24 * 60 * 60 * 1000L) > 0) {
				return interval / (24 * 60 * 60 * 1000L) + DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderViewController_string_27);
			}
			if (interval / (60 * 60 * 1000) > 0) {
				return interval / (60 * 60 * 1000) + DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderViewController_string_5);
			}
			if (interval / 60000 > 0) {
				return interval / 60000 + DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderViewController_string_6);
			}
			return DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderViewController_string_7);
		} catch (Exception e) {
			e.printStackTrace();
			return DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderViewController_string_26);
		}

	}

	/**
	 * Adds one row for each type-17 record. Each row is inserted at index 0, so these rows come
	 * before everything added earlier, in reverse of the filtered order.
	 */
	private void addWeeklyReminders(Context context, List<ReminderModel> list) {
		try {

			// 每周提醒
			List<ReminderModel> weekList = ReminderController.getInstance()
					.filterByType(list, 17);
			for (ReminderModel reminder : weekList) {
				ReminderMainModel model = new ReminderMainModel();
				model.loadById(context, 17);
				model.open = reminder.isOpen;
				model.reminderId = reminder.id;
				model.time = reminder.reminderTime;
				StringBuilder weekNames = new StringBuilder();
				String weekTime = reminder.reminderTime;
				weekNames.append(context.getString(R.string.everyweek));
				String computeDate = reminder.computeDate;
				// computeDate holds colon-separated flags, one per weekday position. Position i
				// maps to getWeekName(i + 1). A "1" adds that day's name, and any "0" clears
				// tempAllOpen. For example, "1:0:1:0:0:0:0" gives the everyweek text plus the
				// names at array indexes 0 and 2.
				String[] items = computeDate.split(":");
				// Seven zeros mark a row that is shown with a month and day instead of weekday
				// names.
				boolean tempAllNotOpen = computeDate.equals("0:0:0:0:0:0:0");
				boolean tempAllOpen = true;
				for (int i = 0; i < items.length; i++) {
					if (Integer.valueOf(items[i]) == 0) {
						tempAllOpen = false;
					}
					if (Integer.valueOf(items[i]) == 1) {
						weekNames.append(getWeekName(context, i + 1)).append(",");
					}
				}
				// Drops the trailing comma left by the loop. With no "1" flag there is no comma,
				// and only the everyweek prefix remains.
				if (weekNames.indexOf(",") != -1 && weekNames.toString().split(",").length > 0) {
					weekNames = new StringBuilder(weekNames.substring(0, weekNames.length() - 1));
				}
				// reminderTime must be in "H:M" form. A missing part or a non-number throws, which
				// ends the whole loop.
				int hour = Integer.valueOf(reminder.reminderTime.split(":")[0]);
				int minute = Integer.valueOf(reminder.reminderTime.split(":")[1]);
				// Cloned so that the date arithmetic below leaves the record's calendar unchanged.
				Calendar tempMonth = (Calendar) reminder.calendar.clone();
				int yesterday = 0;

				// If the record's time of day is at or after reminderTime, the date moves one day
				// ahead and keeps its own time. Otherwise reminderTime is set on the same day. For
				// example, a calendar at 09:00 on the 5th with reminderTime 08:30 compares 540
				// with 510 and becomes the 6th.
				if (tempMonth.get(Calendar.HOUR_OF_DAY) * 60 + tempMonth.get(Calendar.MINUTE) >= hour * 60
						+ minute) {
					tempMonth.add(Calendar.DAY_OF_MONTH, 1);
				} else {
					tempMonth.set(Calendar.HOUR_OF_DAY, hour);
					tempMonth.set(Calendar.MINUTE, minute);
				}
				// If the adjusted date is still before now, the day shown is raised by one more.
				// In the example above it would show 7.
				if (tempMonth.getTimeInMillis() < Calendar.getInstance().getTimeInMillis()) {
					yesterday = 1;
				}

				if (tempAllOpen) {
					model.time = DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderViewController_string_12)  + weekTime;
				} else if (tempAllNotOpen) {
					// The month is zero-padded here, so March becomes "03".
					int month = tempMonth.get(Calendar.MONTH) + 1;
					String strMonth = month + "";
					if (month < 10) {
						strMonth = "0" + month;
					}
					model.time = strMonth + DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderViewController_string_9) + (tempMonth.get(Calendar.DAY_OF_MONTH) + yesterday) + DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderViewController_string_13)
							+ weekTime;
				} else {
					model.time = weekNames + "  " + weekTime;
				}
				// computeTriggerDelay gives the milliseconds until the next trigger, and
				// formatDelay turns that into text.
				long timeDelay = CustomReminderController.getInstance().computeTriggerDelay(context,
						reminder.computeDate, reminder.reminderTime);
				model.timeDelay = formatDelay(timeDelay);
				model.title = reminder.content;
				this.reminders.add(0, model);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Builds the type-29 row. loadReminders calls this only when mode is 1.
	 */
	private void addCourseReminder(Context context, List<ReminderModel> list) {
		try {

			boolean bopen = true;

			Logger2.info(TAG, "-------->getCourseModel");

			ReminderMainModel mItem = new ReminderMainModel();

			mItem.loadById(context, 29);
			if (list == null || list.size() == 0) {
				mItem.loadById(context, 29);
			} else {
				List<ReminderModel> mlist = ReminderController.getInstance().filterByType(list, 29);
				if (mlist == null || mlist.size() == 0) {
					mItem.loadById(context, 29);
				} else {
					// More than one record returns with no row, so the open check below only ever
					// sees a single record.
					if (mlist.size() > 1) {
						return;
					}
					bopen = false;
					for (int i = 0; i < mlist.size(); i++) {
						if (mlist.get(i).isOpen) {
							bopen = true;
							break;
						}
					}

					Logger2.info(TAG, "--->提醒开关状态为：" + bopen);
					if (!bopen) { // 关闭显示普通选项
						mItem.loadById(context, 29);
						reminders.add(mItem);
						return;
					}
					mItem.open = bopen;
					ReminderModel item = mlist.get(0);
					mItem.reminderId = item.id;

					StringBuilder weekNames = new StringBuilder();
					String weekTime = item.reminderTime;
					weekNames.append(context.getString(R.string.everyweek));
					String weekDate = item.computeDate;
					String[] items = weekDate.split(":");
					boolean tempAllNotOpen = weekDate.equals("0:0:0:0:0:0:0");
					boolean tempAllOpen = true;
					for (int i = 0; i < items.length; i++) {
						if (Integer.valueOf(items[i]) == 0) {
							tempAllOpen = false;
						}
						if (Integer.valueOf(items[i]) == 1) {
							weekNames.append(getWeekName(context, i + 1)).append(
									",");
						}
					}
					if (weekNames.indexOf(",") != -1
							&& weekNames.toString().split(",").length > 0) {
						weekNames = new StringBuilder(
								weekNames.substring(0, weekNames.length() - 1));
					}
					int hour_t = Integer
							.valueOf(item.reminderTime.split(":")[0]);
					int minute_t = Integer
							.valueOf(item.reminderTime.split(":")[1]);
					Calendar month_t = (Calendar) item.calendar.clone();
					int yesterday = 0;

					// Same date adjustment as addWeeklyReminders. Here the time text is placed
					// before the weekday or date text, and the month is not zero-padded.
					if (month_t.get(Calendar.HOUR_OF_DAY) * 60
							+ month_t.get(Calendar.MINUTE) >= hour_t * 60
									+ minute_t) {
						month_t.add(Calendar.DAY_OF_MONTH, 1);
					} else {
						month_t.set(Calendar.HOUR_OF_DAY, hour_t);
						month_t.set(Calendar.MINUTE, minute_t);
					}
					if (month_t.getTimeInMillis() < Calendar.getInstance()
							.getTimeInMillis()) {
						yesterday = 1;
					}

					if (tempAllOpen) {
						mItem.time = weekTime + DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderViewController_string_8);
					} else if (tempAllNotOpen) {

						mItem.time = weekTime + "  "
								+ (month_t.get(Calendar.MONTH) + 1)
								+ DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderViewController_string_9)
								+ (month_t.get(Calendar.DAY_OF_MONTH) + yesterday)
								+ DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderViewController_string_10);
					} else {
						mItem.time = weekTime + "  " + weekNames.toString();
					}
					// The delay for this type is also computed by MianmoController.getDelayMillis
					// from the weekday flags and reminderTime.
					long interval = MianmoController.getInstance().getDelayMillis(context, item.computeDate,
							item.reminderTime);
					Logger2.info(TAG, "获取时间间隔:" + interval);
					mItem.timeDelay = formatDelay(interval);
				}
			}
			reminders.add(mItem);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the type-13 row. It is shown as open when any record is open, and item.time lists the
	 * times of all open records.
	 */
	private void addEightWaterReminder(Context context,
			List<ReminderModel> list) {
		try {
			ReminderMainModel item = new ReminderMainModel();
			item.loadById(context, 13);
			if (list == null || list.size() == 0) {
				item.loadById(context, 13);
			} else {
				List<ReminderModel> remindList = ReminderController.getInstance().filterByType(list,
						13);
				if (remindList == null || remindList.size() == 0) {
					item.loadById(context, 13);
				} else { // 检查是否有开启的提醒
					boolean bopen = false;
					StringBuilder strTime = new StringBuilder();
					for (int i = 0; i < remindList.size(); i++) {
						if (remindList.get(i).isOpen) {
							bopen = true;
							break;
						}
					}
					if (!bopen) {
						// 未开启时显示普通的开关状态
						item.loadById(context, 13);
					} else {
						item.open = bopen;
						// This string_14 text stays when the next time is already in the past,
						// because only a non-negative interval replaces it.
						item.timeDelay = DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderViewController_string_14);

						// The next time is used without a null check. A null result throws, the
						// catch below handles it, and no row is added.
						Calendar nextTime = EightWaterController.getInstance().getNextReminderTime(context,
								UserController.getInstance().getLatestTimestamp(context));
						long interval = nextTime.getTimeInMillis()
								- Calendar.getInstance().getTimeInMillis();
						if (interval >= 0) {
							// formatRemaining has no day unit, so a 26-hour gap shows as 26 plus
							// the hour unit.
							item.timeDelay = formatRemaining(interval);
						}
						strTime.append(DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderViewController_string_15));
						for (int i = 0; i < remindList.size(); i++) {
							if (remindList.get(i).isOpen) {
								strTime.append(remindList.get(i).reminderTime)
										.append(" ");
							}
						}
						item.time = strTime.toString();
					}
				}
			}
			reminders.add(item);
		} catch (Exception e4) {
			e4.printStackTrace();
		}
	}

	/**
	 * 孕期4月后的提醒
	 * 
	 * @param context
	 */
	private void addAfterFourMonthReminder(Context context) {
		// Delegates to reloadAllReminders for type 22, which fetches its own records instead of
		// using the list from loadReminders.
		reloadAllReminders(context, 22);
	}

	public static ReminderViewController getInstance() {
		if (manager == null) {
			manager = new ReminderViewController();
		}
		return manager;
	}

	/**
	 * Exactly zero returns string_4. A non-zero gap under one minute returns string_7. Larger gaps
	 * are shown in hours, with no day unit, or else in minutes. For example, 7,500,000 ms gives 2
	 * hours.
	 */
	private String formatRemaining(long interval) {
		if (interval == 0) {
			return DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderViewController_string_4);
		}
		if (interval / (60 * 60 * 1000) > 0) {
			return interval / (60 * 60 * 1000) + DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderViewController_string_5);
		}
		if (interval / 60000 > 0) {
			return interval / 60000 + DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderViewController_string_6);
		}
		return DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderViewController_string_7);
	}

	private void addMedicineReminder(Context context, List<ReminderModel> list,
			long uid) {
		// Created outside the try so the catch block can still add it.
		ReminderMainModel item = new ReminderMainModel();
		item.loadById(context, 15);
		try {
			if (list == null || list.size() == 0) {
				item.loadById(context, 15);
			} else {
				List<ReminderModel> remindList = ReminderController.getInstance().filterByType(list,
						15);
				if (remindList == null || remindList.size() == 0) {
					item.loadById(context, 15);
				} else {
					boolean bopen = false;
					for (int i = 0; i < remindList.size(); i++) { // 检查药物提醒列表数据,如果有开启的，那么药物开关就开启
						if (remindList.get(i).isOpen) {
							bopen = true;
							break;
						}
					}
					if (!bopen) { // 未打开，显示开启向导
						item.loadById(context, 15);
						reminders.add(item);
						return;
					}
					item.open = bopen;
					ReminderModel model = remindList.get(0);
					// The first record's computeDate is read as a number of days. The end date is
					// start + take_days − 1, so a start on the 10th with 3 days ends on the 12th.
					int take_days = Integer.valueOf(model.computeDate);
					item.timeDelay = DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderViewController_string_1);


					// A null or past alarm time leaves the string_1 placeholder as the countdown.
					Calendar calendar = MedicineController.getInstance().getNextAlarmTime(
							context, uid);
					if (calendar != null) {
						Logger2.info(TAG, "获取距离最近的时间为：" +calendar.getTime().toLocaleString());

						long interval = calendar.getTimeInMillis()
								- Calendar.getInstance().getTimeInMillis();
						if (interval >= 0) {
							item.timeDelay = formatRemaining(interval);
						}
					}
					// The date range comes from the first record only, while the time list below
					// covers every open record.
					Calendar startCal = model.calendar;
					Calendar endCal = (Calendar) startCal.clone();
					endCal.add(Calendar.DAY_OF_MONTH, take_days - 1);
					SimpleDateFormat sdf = new SimpleDateFormat(DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderViewController_string_2));
					String startStr = sdf.format(startCal.getTime());
					String endStr = sdf.format(endCal.getTime());
					StringBuilder hasClose = new StringBuilder();
					for (int i = 0; i < remindList.size(); i++) {
						if (remindList.get(i).isOpen) {
							hasClose.append(remindList.get(i).reminderTime);
							hasClose.append(" ");
						}
					}
					item.time = startStr + DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderViewController_string_3) + endStr + "  " + hasClose.toString();
				}
			}
			reminders.add(item);
		} catch (Exception e) {
			e.printStackTrace();
			reminders.add(item);
		}
	}

	/**
	 * Builds the type-14 row with the same single-record, weekday-flag layout as
	 * addCourseReminder. The everyweek prefix comes from DynamicLangController here instead of
	 * context.getString.
	 */
	private void addMaskReminder(Context context, List<ReminderModel> list) {
		try {
			boolean bopen = true;

			Logger2.info(TAG, "-------->getMianmoModel");

			ReminderMainModel MianmoItem = new ReminderMainModel();

			MianmoItem.loadById(context, 14);
			if (list == null || list.size() == 0) {
				MianmoItem.loadById(context, 14);
			} else {
				List<ReminderModel> mianmoList = ReminderController.getInstance().filterByType(list,
						14);
				if (mianmoList == null || mianmoList.size() == 0) {
					MianmoItem.loadById(context, 14);
				} else {
					// More than one type-14 record is logged and the method returns without a row.
					if (mianmoList.size() > 1) {
						Logger2.info(TAG, "敷面膜数据超过1，数据错误！！大小为：" + mianmoList.size());
						return;
					}
					bopen = false;
					for (int i = 0; i < mianmoList.size(); i++) {
						if (mianmoList.get(i).isOpen) {
							bopen = true;
							break;
						}
					}

					Logger2.info(TAG, "--->获取面膜开关为：" +bopen);
					if (!bopen) { // 关闭显示普通选项
						MianmoItem.loadById(context, 14);
						reminders.add(MianmoItem);
						return;
					}
					MianmoItem.open = bopen;
					ReminderModel item = mianmoList.get(0);
					MianmoItem.reminderId = item.id;

					StringBuilder weekNames = new StringBuilder();
					String weekTime = item.reminderTime;
					weekNames.append(DynamicLangController.getPluginString(R.string.everyweek));
					String weekDate = item.computeDate;
					String[] items = weekDate.split(":");
					boolean tempAllNotOpen = weekDate.equals("0:0:0:0:0:0:0");
					boolean tempAllOpen = true;
					for (int i = 0; i < items.length; i++) {
						if (Integer.valueOf(items[i]) == 0) {
							tempAllOpen = false;
						}
						if (Integer.valueOf(items[i]) == 1) {
							weekNames.append(getWeekName(context, i + 1)).append(",");
						}
					}
					if (weekNames.indexOf(",") != -1
							&& weekNames.toString().split(",").length > 0) {
						weekNames = new StringBuilder(weekNames.substring(0, weekNames.length() - 1));
					}
					int hour_t = Integer
							.valueOf(item.reminderTime.split(":")[0]);
					int minute_t = Integer
							.valueOf(item.reminderTime.split(":")[1]);
					Calendar month_t = (Calendar) item.calendar.clone();
					int yesterday = 0;

					if (month_t.get(Calendar.HOUR_OF_DAY) * 60
							+ month_t.get(Calendar.MINUTE) >= hour_t * 60
							+ minute_t) {
						month_t.add(Calendar.DAY_OF_MONTH, 1);
					} else {
						month_t.set(Calendar.HOUR_OF_DAY, hour_t);
						month_t.set(Calendar.MINUTE, minute_t);
					}
					if (month_t.getTimeInMillis() < Calendar.getInstance()
							.getTimeInMillis()) {
						yesterday = 1;
					}

					if (tempAllOpen) {
						MianmoItem.time = weekTime + DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderViewController_string_8);
					} else if (tempAllNotOpen) {

						MianmoItem.time = weekTime + "  " + (month_t.get(Calendar.MONTH) + 1)
								+ DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderViewController_string_9) + (month_t.get(Calendar.DAY_OF_MONTH) + yesterday)
								+ DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderViewController_string_10);
					} else {
						MianmoItem.time = weekTime + "  " + weekNames.toString();
					}
					long interval = MianmoController.getInstance().getDelayMillis(context, item.computeDate,
							item.reminderTime);
					Logger2.info(TAG, "获取面膜时间间隔:" +interval);
					MianmoItem.timeDelay = formatDelay(interval);
				}

			}
			reminders.add(MianmoItem);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 添加指定类型的提醒，没有数据时尝试创建并开启
	 */
	private void addReminderForType(Context context, List<ReminderModel> list, int type) {
		// Uses the first record of the given type. With none, or with a null list, checkAndEnable
		// tries to create and save one. A null result from that still yields the default row
		// through buildReminderModel.
		try {
			ReminderModel model = null;
			if (null != list) {
				List<ReminderModel> tList = ReminderController.getInstance().filterByType(list, type);
				if (null != tList && tList.size() >= 1) {
					model = tList.get(0);
				}
			}
			if (null == model) {
				model = checkAndEnable(context, type);
			}
			ReminderMainModel pReminder = buildReminderModel(context, model, type);
			reminders.add(pReminder);
		} catch (Exception e3) {
			e3.printStackTrace();
		}

	}

	/**
	 * Builds the type-25 row. The countdown runs to the reminder time on the first future day
	 * returned by getFirstDangerDayInFuture.
	 */
	private void addOvulationTestReminder(Context context,
			List<ReminderModel> list) {
		try {
			ReminderMainModel item = new ReminderMainModel();
			Logger2.info(TAG, "-------->getPailuanModel");
			List<ReminderModel> dataList = list;
			item.loadById(context, 25);

			List<ReminderModel> pailuanList = ReminderController.getInstance().filterByType(
					dataList, 25);
			if (pailuanList == null || pailuanList.size() == 0) {
				item.loadById(context, 25);
			} else {
				boolean bopen = false;
				for (int i = 0; i < pailuanList.size(); i++) {
					if (pailuanList.get(i).isOpen) {
						bopen = true;
						break;
					}
				}
				if (!bopen) { // 未打开，显示开启向导
					item.loadById(context, 25);
					reminders.add(item);
					return;
				}
				item.open = bopen;
				ReminderModel pItem = pailuanList.get(0);
				item.reminderId = pItem.id;

				StringBuilder strTime = new StringBuilder();
				strTime.append(DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderViewController_string_11)).append(pItem.reminderTime);
				item.time = strTime.toString();
				// The protocol's date gets the record's hour and minute, with seconds and
				// milliseconds set to zero.
				Calendar nextTime = ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).getFirstDangerDayInFuture();
				nextTime.set(Calendar.HOUR_OF_DAY, pItem.getHour());
				nextTime.set(Calendar.MINUTE, pItem.getMinute());
				nextTime.set(Calendar.SECOND, 0);
				nextTime.set(Calendar.MILLISECOND, 0);

				// For example, if the date is today, the reminder is at 08:00 and it is now 09:00,
				// the target moves to 08:00 tomorrow and the countdown shows 23 hours.
				if (Calendar.getInstance().getTimeInMillis()
						- nextTime.getTimeInMillis() > 0) { // 当前时间大于设置的提醒时间，下次提醒时间要增加一天
					nextTime.add(Calendar.DAY_OF_MONTH, 1);
				}

				item.timeDelay = formatCalendarDiff(Calendar.getInstance(), nextTime);
			}

			reminders.add(item);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 记录体重
	 * 
	 * @param context
	 */
	private void addWeightReminder(Context context, List<ReminderModel> list) {
		try {
			boolean bopen = true;

			Logger2.info(TAG, "-------->getMianmoModel");

			ReminderMainModel MianmoItem = new ReminderMainModel();

			MianmoItem.loadById(context, 28);
			if (list == null || list.size() == 0) {
				MianmoItem.loadById(context, 28);
			} else {
				List<ReminderModel> mianmoList = ReminderController.getInstance().filterByType(list,
						28);
				if (mianmoList == null || mianmoList.size() == 0) {
					MianmoItem.loadById(context, 28);
				} else {
					if (mianmoList.size() > 1) {
						Logger2.info(TAG, "记录体重数据超过1，数据错误！！大小为：" + mianmoList.size());
						return;
					}
					bopen = false;
					for (int i = 0; i < mianmoList.size(); i++) {
						if (mianmoList.get(i).isOpen) {
							bopen = true;
							break;
						}
					}

					Logger2.info(TAG, "--->获取记录体重开关为：" +bopen);
					if (!bopen) { // 关闭显示普通选项
						MianmoItem.loadById(context, 28);
						reminders.add(MianmoItem);
						return;
					}
					MianmoItem.open = bopen;
					ReminderModel item = mianmoList.get(0);
					MianmoItem.reminderId = item.id;

					StringBuilder weekNames = new StringBuilder();
					String weekTime = item.reminderTime;
					weekNames.append(context.getString(R.string.everyweek));
					String weekDate = item.computeDate;
					String[] items = weekDate.split(":");
					boolean tempAllNotOpen = weekDate.equals("0:0:0:0:0:0:0");
					boolean tempAllOpen = true;
					for (int i = 0; i < items.length; i++) {
						if (Integer.valueOf(items[i]) == 0) {
							tempAllOpen = false;
						}
						if (Integer.valueOf(items[i]) == 1) {
							weekNames.append(getWeekName(context, i + 1))
									.append(",");
						}
					}
					if (weekNames.indexOf(",") != -1
							&& weekNames.toString().split(",").length > 0) {
						weekNames = new StringBuilder(
								weekNames.substring(0, weekNames.length() - 1));
					}
					int hour_t = Integer
							.valueOf(item.reminderTime.split(":")[0]);
					int minute_t = Integer
							.valueOf(item.reminderTime.split(":")[1]);
					Calendar month_t = (Calendar) item.calendar.clone();
					int yesterday = 0;

					if (month_t.get(Calendar.HOUR_OF_DAY) * 60
							+ month_t.get(Calendar.MINUTE) >= hour_t * 60
									+ minute_t) {
						month_t.add(Calendar.DAY_OF_MONTH, 1);
					} else {
						month_t.set(Calendar.HOUR_OF_DAY, hour_t);
						month_t.set(Calendar.MINUTE, minute_t);
					}
					if (month_t.getTimeInMillis() < Calendar.getInstance()
							.getTimeInMillis()) {
						yesterday = 1;
					}

					if (tempAllOpen) {
						MianmoItem.time = weekTime + DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderViewController_string_8);
					} else if (tempAllNotOpen) {

						MianmoItem.time = weekTime + "  "
								+ (month_t.get(Calendar.MONTH) + 1)
								+ DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderViewController_string_9)
								+ (month_t.get(Calendar.DAY_OF_MONTH) + yesterday)
								+ DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderViewController_string_10);
					} else {
						MianmoItem.time = weekTime + "  " + weekNames.toString();
					}
					long interval = MianmoController.getInstance().getDelayMillis(context, item.computeDate,
							item.reminderTime);
					Logger2.info(TAG, "获取记录体重时间间隔:" + interval);
					MianmoItem.timeDelay = formatDelay(interval);
				}
			}
			reminders.add(MianmoItem);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 加载指定类型的提醒，没有数据时按默认时间开启
	 */
	private void reloadAllReminders(Context context, int reminderType) {

		try {
			long uid = UserController.getInstance().getLatestTimestamp(context);
			ReminderMainModel item = new ReminderMainModel();
			item.loadById(context, reminderType);

			BaseReminderController controller = BaseReminderController
					.getController(reminderType);

			List<ReminderModel> list = ReminderController.getInstance()
					.getRemindersByKey(context, reminderType, uid);

			if (list == null || list.size() == 0) {

				item.open = true;
				// Both the default countdown and the default time text come from the type's
				// BaseReminderController.
				Calendar next = controller.getDefaultCalendar();
				item.timeDelay = formatCalendarDiff(Calendar.getInstance(),
						next);
				item.time = DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderViewController_string_20) + controller.getDefaultCalendarStr();

				controller.openReminder(context, reminderType);

			} else {

				if (list.size() > 1) {
					Logger2.info(TAG, "提醒时间数据大于1,数据异常");
					return;
				}
				ReminderModel model = list.get(0);
				boolean bopen = model.isOpen;
				item.open = bopen;
				item.reminderId = model.id;

				// An open record counts down to getNextCalendar(reminderTime). A closed one shows
				// string_18 and the timeDescription loaded by loadById.
				if (bopen) {

					Calendar next = controller
							.getNextCalendar(model.reminderTime);
					item.timeDelay = formatCalendarDiff(
							Calendar.getInstance(), next);
					item.time = DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderViewController_string_20)
							+ model.reminderTime;
				} else {
					item.timeDelay = DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderViewController_string_18);
					item.time = item.timeDescription;
				}

				Logger2.info(TAG, "钙片/提醒--------》" + item.toString());

			}

			reminders.add(item);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A null model returns the default row. Otherwise the open state and id are copied, and a
	 * target time is computed only for types 10 and 23, so other types get an empty time text.
	 */
	private ReminderMainModel buildReminderModel(Context context, ReminderModel model, int reminderType) {

		ReminderMainModel item = new ReminderMainModel();
		item.loadById(context, reminderType);

		if (null == model) {

			return item;

		}

		item.reminderId = model.id;
		item.open = model.isOpen;

		int countDate = 0;

		// computeDate must be an integer. A non-number throws to the caller, addReminderForType,
		// whose catch skips the row.
		countDate = Integer.valueOf(model.computeDate) + 1;

		String takeTimeStr = "";

		Calendar takeTime = null;

		if (reminderType == 10) {
			takeTime = PeriodStartReminderController.getInstance().calculatePeriodStartTime(model.computeDate, model.reminderTime);
		} else if (reminderType == 23) {
			takeTime = PeriodStartReminderController.getInstance().nextPeriodEndTime(model.reminderTime);
		}

		// A null model.calendar takes precedence and shows string_23 even when a target time
		// exists. A non-null calendar with no target time leaves the text empty.
		if (model.calendar == null) {
			takeTimeStr = DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderViewController_string_23);
		} else if (takeTime != null) {
			takeTimeStr = DateUtil.formatCalendar(takeTime, DateUtil.DEFAULT_DATE_TEXT) + " " + model.reminderTime;
		}


		item.time = takeTimeStr;
		// Type 10 appends the day count, for example computeDate "4" shows 5 between string_24 and
		// string_17.
		if (reminderType == 10) {
			item.time = item.time
					+ DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderViewController_string_24) + countDate
					+ DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderViewController_string_17);
		}
		// Without a target time the countdown shows string_25.
		if (null == takeTime) {
			item.timeDelay = DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderViewController_string_25);
		} else {
			item.timeDelay = formatCalendarDiff(Calendar.getInstance(), takeTime);
		}

		Logger2.info(TAG, "获取提醒内容为：" + item.toString());

		return item;
	}

	private void addTypeTwentyFourReminder(Context mContext) {

		// Delegates to reloadAllReminders for type 24.
		reloadAllReminders(mContext, 24);
	}

	/**
	 * Builds the type-30 row. It has no try block, so an exception here propagates to
	 * loadReminders, and the add* calls that follow it are not run.
	 */
	private void addFetalMovementReminder(Context context, List<ReminderModel> list) {
		ReminderMainModel item = new ReminderMainModel();
		item.loadById(context, 30);
		if (list == null || list.size() == 0) {
			item.loadById(context, 30);
		} else {
			List<ReminderModel> remindList = ReminderController.getInstance().filterByType(list,
					30);
			if (remindList == null || remindList.size() == 0) {
				item.loadById(context, 30);
			} else {
				boolean bopen = false;
				for (int i = 0; i < remindList.size(); i++) {
					if (remindList.get(i).isOpen) {
						bopen = true;
						break;
					}
				}
				if (!bopen) { // 未打开，显示开启向导
					item.loadById(context, 30);
					reminders.add(item);
					return;
				}
				item.open = bopen;
				// A fixed placeholder text that stays when the next time is already past.
				item.timeDelay = "待处理";
				Calendar nextTime = TaidongReminderController.getInstance().getNextRemindTime(
						context, UserController.getInstance().getLatestTimestamp(context));
				long interval = nextTime.getTimeInMillis()
						- Calendar.getInstance().getTimeInMillis();
				if (interval >= 0) {
					item.timeDelay = formatRemaining(interval);
				}
				StringBuilder strTime = new StringBuilder();
				strTime.append("每天   ");
				for (int i = 0; i < remindList.size(); i++) {
					if (remindList.get(i).isOpen) {
						strTime.append(remindList.get(i).reminderTime).append(
								" ");
					}
				}
				item.time = strTime.toString();
			}

		}
		reminders.add(item);
	}

	private void addTypeTwentySixReminder(Context context,
			List<ReminderModel> list) {
		// The list argument is not used. reloadAllReminders reads type-26 records itself.
		reloadAllReminders(context, 26);
	}

	private String getWeekName(Context context, int position) {
		// position is 1-based, so 1 maps to array element 0. Values outside 1 to the array length
		// throw.
		return DynamicLangController.getPluginStringArray(R.array.week_name_asc)[position - 1];
	}

	/**
	 * True only after setMode(1).
	 */
	public boolean isSpecialMode() {
		return mode == 1;
	}

	/**
	 * 判断列表是否为空
	 * 
	 * @return true 为null或空列表
	 */
	public boolean isListEmpty(List obj) {

		// Treats null and empty the same.
		return (obj == null) || obj.isEmpty();
	}


	/**
	 * Both branches act on the user read below. The calls after the if/else run on the caller's
	 * thread and may finish before the submitted task runs.
	 */
	public void closeAllReminders(final Context context) {
		final long uid = UserController.getInstance().getLatestTimestamp(
				context);


		// In pregnancy mode, the period start, period end, Sybero and Wsj calls are handed to
		// TaskManager as one task. A failed step is only logged, and the later steps still run.
		if (ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).isInPregnancyBabyMode()) {

			// 处于孕期，关闭经期、备孕、卫生巾相关的提醒
			TaskManager.getInstance().submitRunnable("closeReminderStart", new Runnable() {
				@Override
				public void run() {
					
					// context and uid are captured as finals, so the task acts on the user read
					// when closeAllReminders was called.
					if (!PeriodStartReminderController.getInstance().cancelPeriodStartReminder(context, uid)) {
						Logger2.info(TAG, "关闭经期开始提醒失败");
					}

					if (!PeriodStartReminderController.getInstance().cancelPeriodEndReminder(context, uid)) {
						Logger2.info(TAG, "关闭经期End提醒失败");
					}

					if (!SyberoReminderController.getInstance().disableReminder(context, uid)) {
						Logger2.info(TAG, "关闭备孕提醒失败");
					}

					if (!WsjReminderController.getInstance().fireDueReminders(context, uid)) {
						Logger2.info(TAG, "关闭卫生间提醒失败");
					}

				}
			});

		} else {

			// 处于非孕期状态
			PeriodStartReminderController.getInstance().refreshPeriodStartReminder(context, uid);
			
			// This refresh and the period start refresh just above run on the caller's thread.
			// Only the YesuanReminderController call is deferred to TaskManager.
			PeriodStartReminderController.getInstance().refreshPeriodEndReminder(context, uid);

			TaskManager.getInstance().submitRunnable("closeReminder", new Runnable() {
				@Override
				public void run() {
					
					YesuanReminderController.getInstance().fireDueReminders(context, uid);
				}
				
			});

			
		}

		// Pending PailuanReminderController reminders are cleared in every mode except
		// pregnancy-prepare mode.
		if (!ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).isInPregnancyPrepareMode()) {
			PailuanReminderController.getInstance().clearPendingReminders(context, uid, null);
		}

		SuggestReminderController.getInstance().rescheduleReminder(context, uid);

		PailuanReminderController.getInstance().resetPaperBeforeFlag();

	}


	/**
	 * 刷新叶酸、钙片及建议提醒
	 * 
	 * @param context
	 */
	public void refreshReminders(final Context context) {
		// The two YesuanReminderController calls run in order on the caller's thread. The
		// GaipianReminderController and SuggestReminderController removals run in their callbacks,
		// which use AppContextHolder.getContext() instead of the passed context.
		final long uid = UserController.getInstance().getLatestTimestamp(context);

		YesuanReminderController.getInstance().fireDueReminders(context, uid);
		YesuanReminderController.getInstance().removeReminders(context, uid);

		GaipianReminderController.getInstance().loadCloseReminder(context,
				new ObjectCallback() {
					@Override
					public void call(Object object) {
						GaipianReminderController.getInstance().removeReminder(AppContextHolder.getContext());

					}
				});

		SuggestReminderController.getInstance().cancelReminder(context, new ObjectCallback() {
			@Override
			public void call(Object object) {

				SuggestReminderController.getInstance().deleteReminder(AppContextHolder.getContext());

			}
		});
	}

	public void setMode(int mode) {
		this.mode = mode;
	}


	/**
	 * Submits one task that runs these calls in this order for the given uid. No result is
	 * checked.
	 */
	public void switchUser(final Context context, final long uid) {
		TaskManager.getInstance().submitRunnable("ReminderViewController_switchUser", new Runnable() {
			@Override
			public void run() {
				EightWaterController.getInstance().closeEnabledReminders(context, uid);
				MianmoController.getInstance().resetPendingReminders(context, uid);
				SyberoReminderController.getInstance().disableReminder(context, uid);
				MedicineController.getInstance().closeCheckedReminders(context, uid);
				PeriodStartReminderController.getInstance().cancelPeriodStartReminder(context, uid);
				PeriodStartReminderController.getInstance().cancelPeriodEndReminder(context, uid);
				WsjReminderController.getInstance().fireDueReminders(context, uid);
				CustomReminderController.getInstance().rescheduleReminders(context, uid);
				CalendarEventController.getInstance().reloadAllEvents();
			}
		});
	}

	/**
	 * Rows are added in call order, except the type-17 rows, which are inserted at the head. The
	 * mode checks are independent, so several blocks can add rows in one call. The type 13, 14 and
	 * 15 rows and the type-17 rows are requested in every mode.
	 */
	public void loadReminders(final Context context, 
			final long uid) {
		// Cleared first so that repeated calls do not duplicate rows.
		reminders.clear();
		// One fetch of the user's records is shared by every builder that takes a list.
		ArrayList<ReminderModel> list = ReminderController
				.getInstance().getReminders(context, uid);

		// Types 10 and 23 use addReminderForType, which creates and saves a reminder when none
		// exists.
		if (ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).isInNormLMode() || ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).isInMotherMode()) {
			// 经期准备提醒
			addReminderForType(context, list, 10);

			// 经期结束提醒
			addReminderForType(context, list, 23);
			// 卫生巾提醒
			addHygieneReminder(context, list);
		} 
	
		if (ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).isInPregnancyPrepareMode()) {
			addFolicAcidReminder(context, list);
			
			addOvulationTestReminder(context, list);
	
			addPregnancyPrepareReminder(context, list);
			
			addTypeTwentySixReminder(context, list);
		}

		if (ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).isInPregnancyBabyMode()) {
			// Within pregnancy mode each sub-check is separate, so several of these rows can be
			// added together.
			if (ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).isInPregnancyBabyModeAfterFourMonth()) {
				addAfterFourMonthReminder(context);
			}

			if (ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).isInPregnancyBabyModeBeforeThreeMonth()) {

				// 叶酸提醒
				addFolicAcidReminder(context, list);

			}

			if (ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).isNewPregnancyWeightRecord()) {

				addWeightReminder(context, list);
			}

			// 孕产课堂
			if (mode == 1) {
				// This row is added only when setMode(1) was called and resetMode has not been
				// called since.
				addCourseReminder(context, list);
			}

			if (ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).isInPregnancyBabyModeAfter28Week()) {

				// 胎动提醒
				addFetalMovementReminder(context, list);
			}

		}

		// 多喝水提醒
		addEightWaterReminder(context, list);

		// 敷面膜提醒
		addMaskReminder(context, list);

		// 服药提醒
		addMedicineReminder(context, list, uid);

		// 每周提醒
		addWeeklyReminders(context, list);

	}

	/**
	 * onExcute cancels the period, Sybero and Wsj reminders only in pregnancy mode and always
	 * returns null. onFinish then receives that null and runs its calls in every mode.
	 */
	public void resetReminders(final Context context) {
		TaskGroupHelper.addTask(context, new TaskGroupHelper.TaskCallback() {

			@Override
			public Object onExcute() {
				long uid = UserController.getInstance().getLatestTimestamp(context);
				// 处于孕期模式
				if (ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).isInPregnancyBabyMode()) {

					PeriodStartReminderController.getInstance().cancelPeriodStartReminder(context, uid);

					PeriodStartReminderController.getInstance().cancelPeriodEndReminder(context, uid);

					SyberoReminderController.getInstance().disableReminder(context, uid);

					WsjReminderController.getInstance().fireDueReminders(context, uid);

				}

				return null;
			}

			@Override
			public void onFinish(Object obj) {
				YesuanReminderController.getInstance().closeReminderAfterPregnancy(context);
				
				if (ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).isInMotherMode()) {
					
						// The callback is null here, unlike the call in refreshReminders.
						GaipianReminderController.getInstance().loadCloseReminder(context,null);
				}

				
			}
		});
	}

	/**
	 * 重置模式
	 */
	public void resetMode() {
		// Restores the default, so the type-29 row is left out of later loads.
		mode = -1;
	}

	/**
	 * @param type
	 *            提醒类型
	 * @return 该类型在列表中的位置，没有时返回-1
	 */
	public int indexOfType(int type) {
		// Returns the first row with a matching type in the list from the last load, or -1 when
		// there is none or the list is empty.
		List<ReminderMainModel> list = getReminders();
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				ReminderMainModel mmodel = list.get(i);
				if (mmodel.type == type) {
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * 特殊人群频率控制
	 * 
	 * @param context
	 * @param list
	 */
	public void addTypeTwentySevenReminder(Context context,
			List<ReminderModel> list) {
		// Not called by loadReminders. It adds a row only when a type-27 record exists, built from
		// the first such record through updateFrom.
		List<ReminderModel> mlist = ReminderController.getInstance().filterByType(list, 27);
		if (mlist != null && mlist.size() > 0) {

			ReminderModel item = mlist.get(0);
			ReminderMainModel model = new ReminderMainModel();
			model.loadById(context, 27);
			model.reminderId = item.id;
			model.updateFrom(item);
			reminders.add(model);
		}
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public List<ReminderMainModel> getReminders() {
		return reminders;
	}

}
