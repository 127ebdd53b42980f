/*
 * Handles the type-26 reminder for BaseReminderController. isReminderOn reports whether the first
 * stored reminder of that type is open. createModel builds and saves a default open reminder at
 * defaultTime. The single instance is created when SingletonHolder is first loaded, which happens
 * on the first getInstance call.
 */
package com.velmefen.seeyou.ui.activity.reminder.temp_reminder;

import android.content.Context;

import app.AppContextHolder;
import com.velmefen.seeyou.ui.activity.reminder.BaseReminderController;
import com.velmefen.seeyou.ui.activity.reminder.controller.ReminderController;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.quavolix.circle.R;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import reminder.ReminderModel;

import java.util.Calendar;
import java.util.List;

/**
 * 体温提醒
 * 
 */
public class TempReminderController extends BaseReminderController  {

	private static class SingletonHolder {
		private static final TempReminderController instance = new TempReminderController();
	}

	private TempReminderController() {
		super();
	}

	public static TempReminderController getInstance() {
		return SingletonHolder.instance;
	}

	private static final int REMINDER_TYPE = 26;

	/**
	 * Public and mutable; createModel, getDefaultCalendar and getDefaultCalendarStr read it at
	 * call time.
	 */
	public static String defaultTime = "08:00";

	public static String defaultRepeatType = "0";
	
	
	
	public boolean isReminderOn() {
		boolean result = false;
		try {
			long mTimeInMillis = UserController.getInstance()
					.getLatestTimestamp(AppContextHolder.getContext());
		List<ReminderModel> activeReminder = ReminderController.getInstance()
				.getRemindersByKey(AppContextHolder.getContext(),
						REMINDER_TYPE,mTimeInMillis);

		// Null or empty storage means off, and any exception also leaves false.
		if (activeReminder == null || activeReminder.size() <= 0) {
			return false;
		}
		
			// Only the first stored reminder decides the result.
			ReminderModel model = activeReminder.get(0);
			if (model != null) {
				result = model.isOpen;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public ReminderModel createModel(Context context,long mTimeInMillis) {
		ReminderModel model = new ReminderModel();
		model.type = REMINDER_TYPE;
		model.applyType(REMINDER_TYPE);
		model.isOpen = true;
		model.computeDate = defaultRepeatType;
		model.calendar = getDefaultCalendar();
		model.content = DynamicLangController.getPluginString(R.string.Seeyou_Mine_TempReminderController_string_1);
		model.reminderTime = defaultTime;
		// A negative id makes the method return null, so callers must check before use.
		long id = ReminderController.getInstance().saveReminder(context, model,
				true, mTimeInMillis);
		// 成功后返回model,id为保存好的
		if (id >= 0) {
			model.id = id;
		} else {
			model = null;
		}
		return model;
	}

	@Override
	public Calendar getDefaultCalendar() {
		return getNextCalendar(defaultTime);
	}

	@Override
	public String getDefaultCalendarStr() {
		return defaultTime;
	}

	@Override
	public boolean isNeedNotifyByAlarm() {
		return true;
	}

}
