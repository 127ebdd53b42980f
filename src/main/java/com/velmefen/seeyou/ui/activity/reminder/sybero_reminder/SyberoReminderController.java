/*
 * A lazily created singleton manages the type-12 reminder for a user key. It computes the next
 * alarm date from an ovulation date supplied through CalendarMineProtocol, saves reminder state
 * through ReminderController, and registers or cancels alarms through ReminderServiceController.
 * enableReminder creates a default reminder when none is stored and delegates to scheduleReminder,
 * while disableReminder closes and cancels every open one. The async variants run these through
 * TaskGroupHelper and call notifyUpdate on success. refreshPrepareReminder disables and re-enables
 * an open reminder in prepare mode, then reloads the reminder views.
 */
package com.velmefen.seeyou.ui.activity.reminder.sybero_reminder;

import android.content.Context;

import com.velmefen.seeyou.protocol.stub.calendar.CalendarMineProtocol;
import com.velmefen.seeyou.ui.activity.reminder.controller.ReminderController;
import com.velmefen.seeyou.ui.activity.reminder.controller.ReminderServiceController;
import com.velmefen.seeyou.ui.activity.reminder.controller.ReminderViewController;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.quavolix.circle.R;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.Logger2;

import app.AppContextHolder;

import reminder.ReminderModel;

import java.util.Calendar;
import java.util.List;

/**
 * 备孕期提醒主模块控制器
 */
public class SyberoReminderController {

	private static SyberoReminderController instance;

	public static SyberoReminderController getInstance() {
		if (instance == null) {
			instance = new SyberoReminderController();
		}
		return instance;
	}

	private String tag = "SyberoReminderController";
	

	/**
	 * 取消提醒
	 * @param context
	 * @param reminder
	 */
	public void cancelReminder(Context context, ReminderModel reminder) {
		try {
			// Alarms are keyed by the reminder id, so the model must already have been saved.
			ReminderServiceController.getInstance().cancelAlarms(context, reminder.id);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @param context
	 * @return 取消数据库所有的孕前提醒
	 */
	public boolean disableReminder(Context context,long userkey) {
		// Returns true when every open reminder was closed and cancelled, including when none were
		// open. The first failed update returns false and leaves the remaining reminders as they
		// were, and a null list throws into the catch, which also gives false.
		try {
			boolean result = false;
			List<ReminderModel> reminders = ReminderController.getInstance().getRemindersByKey(
					context, 12L, userkey);
			for (int i = 0; i < reminders.size(); i++) {
				if (reminders.get(i).isOpen) {
					reminders.get(i).isOpen = false;
					// The database is updated before the alarm is cancelled, so a failed update
					// leaves that alarm registered.
					result = ReminderController.getInstance().updateReminderTime(context, reminders.get(i),
									false,userkey);
					if (!result) {
						return false;
					}
					cancelReminder(context, reminders.get(i));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	/**
	 * 最大不能超过6个月，计算，。距离当前最近的一个提醒，包括今日
	 * @param context
	 * @param computeDate
	 * @param reminderTime
	 * @return
	 */
	public Calendar calculateRemindCalendar(Context context, String computeDate,String reminderTime) {
		Calendar _now = null;
		Calendar _alarm = null;
		try {
			int _before_month = 0;
			// Tries month offsets 0 through 5, at most six lookups, and returns the first computed
			// moment that is still in the future; a null ovulation date ends the search at once.
			do{
				_alarm = ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).getOvulationCalendar(_before_month);
				if (_alarm == null) {
					return null;
				}
				//往前减去提前天数加一天，得到提醒日期
				_alarm.add(Calendar.DATE, -(Integer.valueOf(computeDate) + 1));
				// A reminderTime without a colon throws ArrayIndexOutOfBoundsException on min[1],
				// which the catch turns into a null result.
				String[] min = reminderTime.split(":");//提醒时间  12:20
				int hour = Integer.valueOf(min[0]);//12
				int minute = Integer.valueOf(min[1]);//20
				_alarm.set(Calendar.HOUR_OF_DAY, hour);
				_alarm.set(Calendar.MINUTE, minute);
				_alarm.set(Calendar.SECOND, 1);
				_now = Calendar.getInstance();
				
				// An interval of zero or less means the moment has already passed, so the next
				// offset is tried.
				long interval = _alarm.getTimeInMillis() - _now.getTimeInMillis();
				Logger2.log(tag, "------------------------------------------------------------>interval 为："+interval+"-》"+_alarm.getTime().toLocaleString()+" --->"+Calendar.getInstance().getTime().toLocaleString());
				if (interval > 0) {
					Logger2.log(tag, "获取今天之后的那个备孕通知日期为："+_alarm.getTime().toLocaleString());
					return _alarm;//返回
				}
				_before_month++;
			}while(_before_month <=5);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 关闭排卵日提醒
	 * 
	 * @param context
	 * @param userKey
	 * @param serviceController
	 *            void
	 */
	public void closeReminderAsync(final Context context,final long userKey,
			final ReminderServiceController serviceController) {
		TaskGroupHelper.addTask(context, new  TaskGroupHelper.TaskCallback() {
			@Override
			public Object onExcute() {
				boolean result = disableReminder(context,userKey);
				return result;
			}
			
			@Override
			public void onFinish(Object result) {
				// Only a successful close notifies the service controller for type 12.
				if ((Boolean) result) {
					Logger2.log("SeeyouApplication", "关闭成功");
					serviceController.notifyUpdate(context,12);
				}
			}
		});
		
	}

	/**
	 * 开启排卵日提醒
	 * 
	 * @param context
	 * @param userKey
	 * @param serviceController
	 */
	public void openReminderAsync(final Context context,final long userKey, final ReminderServiceController serviceController) {
		TaskGroupHelper.addTask(context, new  TaskGroupHelper.TaskCallback() {
			@Override
			public Object onExcute() {
				boolean result = enableReminder(context,userKey);
				return result  ;
			}
			
			@Override
			public void onFinish(Object result) {
				boolean enable = (Boolean)result;
				if(!enable){
					Logger2.log("SeeyouApplication", "开启排卵日提醒失败");
				} else {
					serviceController.notifyUpdate(context,12);
				}
			}
		});
	}
	/**
	 * 重新计算所有开启闹钟，呢天日历
	 * @param context
	 * @param userKey
	 * void
	 */
	public void resetReminders(Context context,long userKey) {
		try {
			List<ReminderModel> list = ReminderController.getInstance()
					.getRemindersByKey(context, 12L, userKey);
			if(list == null ||list.size() == 0) {
				return;
			}
			for (ReminderModel m :list) {
				if(m.isOpen) {
					Calendar calendar = calculateRemindCalendar(context, m.computeDate,m.reminderTime);
					// The first open reminder with no future date ends the whole loop, leaving any
					// later reminders as they were.
					if(calendar == null) {
						return;
					}
					m.calendar = calendar;
					// The reminder is saved with its new date before its alarm is registered
					// asynchronously.
					ReminderController.getInstance().updateReminderTime(context, m,false,userKey);
					ReminderServiceController.getInstance().registerAlarmAsync(context, String.valueOf(12), calendar, m.id, m.content, false, 0L, m.header, null);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	public boolean enableReminder(Context context,long userkey) {
		try {
			// Returns false when the default reminder cannot be saved (negative id), when no
			// future date exists, or on any exception.
			List<ReminderModel> list = ReminderController.getInstance().getRemindersByKey(context, 12L, userkey);
			ReminderModel model = null;
			if (list == null || list.size() == 0) {
				model = new ReminderModel();
				model.type = 12;
				model.applyType(12);// 新保存提醒
				model.isOpen = true;
				model.computeDate = SyberoReminderActivity.DEFAULT_DAY;
				// The default reminder here is always created open, unlike the activity's default,
				// which follows pregnancyMode.
				model.calendar = SyberoReminderController.getInstance().calculateRemindCalendar(context, SyberoReminderActivity.DEFAULT_DAY, SyberoReminderActivity.DEFAULT_TIME);
				model.content = context.getResources().getString(R.string.reminder_sybero_one);
				model.reminderTime = SyberoReminderActivity.DEFAULT_TIME;// 当前实际提醒时间
				long id = ReminderController.getInstance().saveReminder(context, model, true,userkey);
				if(id < 0) {
					return false;
				}
				model.id = id;
			} else {
				// Only the first stored reminder is scheduled.
				model = list.get(0);
			}
			return scheduleReminder(context,model,userkey);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	public boolean scheduleReminder(Context context,ReminderModel reminder,long userKey){
		try {
			// The steps run in order: compute the date, mark the reminder open, save it, then
			// register the alarm. The alarm is registered only after a successful save, and its
			// result becomes the return value.
			Calendar _alarm = calculateRemindCalendar(context, reminder.computeDate,reminder.reminderTime);
			if(_alarm == null) {//一般情况不应该出现
				return false;
			}
			reminder.isOpen = true;
			reminder.calendar = _alarm;
			reminder.refreshCalendar();
			boolean result = ReminderController.getInstance().updateReminderTime(context, reminder, true,userKey);
			if (result) {
				return ReminderServiceController.getInstance().registerAlarm(context,
						String.valueOf(12), _alarm, reminder.id, reminder.content, false, 0L,
						reminder.header);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
		
	}

	/**
	 * 备孕模式下，提醒已开启时重新计算并加载提醒
	 */
	public void refreshPrepareReminder() {
		TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
			@Override
			public Object onExcute() {
				// This runs only in pregnancy prepare mode, and only when exactly one type-12
				// reminder exists among the user's reminders.
				if (ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).isInPregnancyPrepareMode()) {
					Context context = AppContextHolder.getContext();
					long key = UserController.getInstance().getLatestTimestamp(context);
					List<ReminderModel> reminderList = ReminderController.getInstance().getReminders(context, key);
					if (reminderList ==null||reminderList.isEmpty()) {
						return null;
					}
					List<ReminderModel> list = ReminderController.getInstance().filterByType(reminderList, 12);
					if (list == null || list.size() != 1) {
						return null;
					}
					ReminderModel m = list.get(0);
					 // 如果是开启状态，刷新配置
					if (m.isOpen) {
						// Disabling first cancels any old alarm. The reminder is re-enabled only
						// if a future date can still be computed, and otherwise stays closed.
						if (disableReminder(context,key)) {
							Calendar calendar = calculateRemindCalendar(context, m.computeDate,m.reminderTime);
							if(calendar != null) {//只有在排卵期时才开启排卵日提醒
								// enableReminder reloads the reminder from the database, where
								// disableReminder has just set isOpen to false, and
								// scheduleReminder opens it again.
								enableReminder(context, key);
							}
						}
						//加载view
						ReminderViewController.getInstance().loadReminders( context, key);
					}
				}
				return null;
			}

			@Override
			public void onFinish(Object result) {
			}
		});

	}

}
