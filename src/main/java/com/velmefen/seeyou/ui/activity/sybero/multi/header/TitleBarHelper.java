/*
 * Sets up a title bar: initViews finds the title, record-text, message and back layouts under the
 * root view, then attaches the back, title and message click listeners. Those listeners read this
 * helper's activity and callback. updateRecordText builds the record text in a TaskGroupHelper
 * task and writes it into the record TextView in onFinish. buildTitleText picks the text from
 * plugin strings, based on postpartum state, whether period data exists, and the day difference it
 * is given.
 */
package com.velmefen.seeyou.ui.activity.sybero.multi.header;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.R;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.util.CalendarHelper;
import com.oblatia.meetyoucostplugin.Cost;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.listener.CallBackListener;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import app.AppContextHolder;

import java.util.Calendar;

public class TitleBarHelper {
	private static final String TAG = "TitleBarHelper";

	Activity activity;
	private RelativeLayout titleLayout;
	private TextView recordContent;
	private RelativeLayout messageLayout;
	private RelativeLayout backLayout;
	private View rootView;
	/**
	 * Package-visible so the click listeners can call it; it may be null.
	 */
	CallBackListener callback;

	public TitleBarHelper(Activity activity, View rootView, CallBackListener callback) {
		this.activity = activity;
		this.rootView = rootView;
		this.callback = callback;
	}

	/**
	 * Postpartum today, or no period data, gives string 1. A positive dateDiff gives the number
	 * followed by string 2, so 3 gives "3" then string 2. A dateDiff at or below -loopCount gives
	 * string 3. Otherwise the text is the day count since the first period start, placed between
	 * strings 4 and 5. It returns null when that start is missing.
	 */
	public static String buildTitleText(int dateDiff, int loopCount) {
		String strRecord = "";
		if (CalendarController2.getInstance().isPostpartumDay(Calendar.getInstance())) {
			strRecord = DynamicLangController.getPluginString(R.string.app_TitleBarHelper_string_1);
		} else {
			CalendarController2 controller = CalendarController2.getInstance();
			if (controller.getCurrentPeriodManager().hasData()) {
				if (dateDiff > 0) {
					strRecord = dateDiff + DynamicLangController.getPluginString(R.string.app_TitleBarHelper_string_2);
				} else if (dateDiff < -loopCount) {
					strRecord = DynamicLangController.getPluginString(R.string.app_TitleBarHelper_string_3);
				} else if (dateDiff == -loopCount) {
					strRecord = DynamicLangController.getPluginString(R.string.app_TitleBarHelper_string_3);
				} else {
					Calendar month = controller.getCurrentPeriodManager().getFirstStart();
					if (month == null) return null;
					// Adding 1 makes the start day itself day 1, so two days after the start gives
					// 3.
					int days = CalendarHelper.daysBetween(month, Calendar.getInstance());
					strRecord = DynamicLangController.getPluginString(R.string.app_TitleBarHelper_string_4) + (days + 1) + DynamicLangController.getPluginString(R.string.app_TitleBarHelper_string_5);
				}
			} else {
				strRecord = DynamicLangController.getPluginString(R.string.app_TitleBarHelper_string_1);
			}
		}
		return strRecord;
	}

	private void bindClicks() {
		backLayout.setOnClickListener(new BackClickListener(this));

		titleLayout.setOnClickListener(new TitleClickListener(this));

		messageLayout.setOnClickListener(new MessageClickListener(this));

	}

	/**
	 * onFinish writes to recordContent, so initViews must already have run. A null result from
	 * buildTitleText is passed straight to setText.
	 */
	public void updateRecordText(final int dateDiff, final int loopCount) {
		TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
			@Override
			public Object onExcute() {
				return buildTitleText(dateDiff, loopCount);
			}

			@Override
			public void onFinish(Object ret) {
				String strRecord = (String) ret;
				recordContent.setText(strRecord);
			}
		});
	}

	@Cost
	public void initViews() {

		titleLayout = (RelativeLayout) rootView.findViewById(
				R.id.rl_test_b_title);
		recordContent = (TextView) rootView.findViewById(R.id.tv_test_b_record_content);
		messageLayout = (RelativeLayout) rootView.findViewById(R.id.rl_test_b_message);
		backLayout = (RelativeLayout) rootView.findViewById(R.id.rl_home_test_b_back);

		// Listeners are bound only after all four layouts have been found, because bindClicks sets
		// them on those fields.
		bindClicks();
	}

}
