/*
 * Opens the detail screen for reminder type 26 on BaseReminderDetailActivity, supplying its title,
 * subtitle and TempReminderController as controller.
 */
package com.velmefen.seeyou.ui.activity.reminder.temp_reminder;

import android.content.Context;
import android.content.Intent;

import com.velmefen.seeyou.ui.activity.reminder.gaipian_reminder.BaseReminderDetailActivity;
import com.quavolix.circle.R;

/**
 * 体温提醒
 * 
 */
public class TempReminderActivity extends BaseReminderDetailActivity {

	private static boolean enabledFlag;

	private String tag3 = TempReminderActivity.class.getSimpleName();

	/**
	 * The flag is kept in a static field rather than the Intent, and FLAG_ACTIVITY_NEW_TASK lets a
	 * non-Activity context start the screen.
	 */
	public static void enterActivity(Context context, boolean enabledFlag) {
		TempReminderActivity.enabledFlag = enabledFlag;
		Intent intent = new Intent();
		intent.setClass(context, TempReminderActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	public void initController() {
		reminderType = 26;
		controller = TempReminderController.getInstance();
	}

	@Override
	protected int getTitleResId() {
		return R.string.reminder_temperature_title;
	}

	@Override
	protected int getSubtitleResId() {
		return R.string.reminder_temperature_promotion;
	}

}
