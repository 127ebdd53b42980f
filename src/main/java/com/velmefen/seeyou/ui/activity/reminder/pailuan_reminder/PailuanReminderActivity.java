/*
 * Settings screen for the reminder stored under type key 25. It reuses the detail screen from its
 * base class and only supplies the type, the shared controller and the title and subtitle strings.
 */
package com.velmefen.seeyou.ui.activity.reminder.pailuan_reminder;

import android.content.Context;
import android.content.Intent;

import com.velmefen.seeyou.ui.activity.reminder.gaipian_reminder.BaseReminderDetailActivity;
import com.quavolix.circle.R;

/**
 * 排卵提醒设置
 */
public class PailuanReminderActivity extends BaseReminderDetailActivity {

	private String TAG = "PailuanReminderActivity";

	public static void enterActivity(Context context, boolean fromSettings) {
		Intent mIntent = new Intent();
		mIntent.setClass(context, PailuanReminderActivity.class);
		// The new-task flag lets a non-activity context start this screen. The fromSettings
		// argument is not put into the intent.
		mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(mIntent);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	public void initController(){
		// The type and the controller are set together so the base class works on key 25 records
		// through the matching controller.
		reminderType = 25;
		this.controller = PailuanReminderController.getInstance();
	}

	@Override
	protected int getSubtitleResId() {
		return R.string.reminder_pailuan_pomotion;
	}

	@Override
	protected int getTitleResId() {
		return R.string.reminder_pailuan_title;
	}
}
