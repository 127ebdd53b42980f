/*
 * Opens the mood diary screen for one record when its row's image area is tapped, passing the
 * adapter's activity and the record's calendar.
 */
package com.quavolix.calendar.adapter;

import android.view.View;

import com.quavolix.calendar.activity.MooddiaryActivity;
import com.quavolix.calendar.model.AllRecordModel;

class MooddiaryClickListener implements View.OnClickListener {
	final AllRecordModel model;
	final MyRecordsAdapter adapter;

	MooddiaryClickListener(MyRecordsAdapter adapter, AllRecordModel model) {
		this.adapter = adapter;
		this.model = model;
	}

	@Override
	public void onClick(View v) {
		// Any exception thrown while starting the screen is printed and swallowed, so a failing
		// record leaves the list running.
		try {
			MooddiaryActivity.enterActivity(adapter.activity, model.getmCalendar());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/** The click body as the around closure runs it: the listener's own onClick. */
	static final void constructs0(MooddiaryClickListener listener, View v, org.aspectj.lang.JoinPoint joinPoint) {
		listener.onClick(v);
	}
}
