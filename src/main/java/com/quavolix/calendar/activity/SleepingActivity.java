/*
 * Shows the sleep records of one calendar day in a list, with a footer row that opens the
 * add-record flow through AddSleepingClickListener. The day's CalendarRecordModel arrives as a
 * serialized intent extra and seeds sleepingRecords, the one list instance shared by the adapter
 * and the click listener. When a CalendarHolder event arrives on the main thread, the list is
 * refilled in place from the record manager and the adapter is told to redraw.
 */
package com.quavolix.calendar.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.quavolix.calendar.R;
import com.quavolix.calendar.adapter.SleepingRecordAdapter;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.model.CalendarRecordModel;
import com.quavolix.calendar.model.SleepingRecordModel;
import com.oblatia.framework.skin.ViewFactory;

import java.util.ArrayList;
import java.util.List;

import app.event2.CalendarHolder;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SleepingActivity extends CalendarBaseActivity {

	/**
	 * Set to this in onCreate; AddSleepingClickListener reads it as the context for statistics and
	 * for starting the add screen.
	 */
	Activity activity;
	private ListView sleepingListView;
	private SleepingRecordAdapter sleepingAdapter;
	public static final String CalendarRecord = "CALENDAR_RECORD";
	CalendarRecordModel calendarRecordModel;
	List<SleepingRecordModel> sleepingRecords = new ArrayList<>();

	public static void enterActivity(Context mContext, CalendarRecordModel calendarRecordModel) {
		Intent intent = new Intent(mContext, SleepingActivity.class);
		// Needed when the caller passes a context that is not an Activity, which otherwise cannot
		// start an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(CalendarRecord, calendarRecordModel);
		mContext.startActivity(intent);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_sleeping;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.activity = this;
		// Must run before initView, which reads the record's calendar to build the adapter.
		getIntentData();
		initView();
	}

	private void getIntentData() {
		Intent intent = getIntent();
		calendarRecordModel = (CalendarRecordModel) intent.getSerializableExtra(CalendarRecord);
		if (calendarRecordModel == null || calendarRecordModel.getmCalendar() == null) {
			finish();
		}
		if (calendarRecordModel.getSleepingRecordModels() != null) {
			sleepingRecords.addAll(calendarRecordModel.getSleepingRecordModels());
		}
	}

	private void initSleepingTitleBar() {
		getTitleBar().setTitleRes(R.string.sleeping_time);
	}

	private void initView() {
		initSleepingTitleBar();
		sleepingListView = (ListView) findViewById(R.id.lv_sleeping);
		LayoutInflater inflater = ViewFactory.from(this.activity).getLayoutInflater();
		View footer = inflater.inflate(R.layout.footer_sleeping_record_list, null);
		LinearLayout addSleepingLayout = (LinearLayout) footer.findViewById(R.id.ll_add_sleeping_record);
		addSleepingLayout.setOnClickListener(new AddSleepingClickListener(this));
		// The footer is added before setAdapter, since ListView on older platform versions rejects
		// footers once an adapter is set.
		sleepingListView.addFooterView(footer);
		sleepingAdapter = new SleepingRecordAdapter(activity, sleepingListView, calendarRecordModel.getmCalendar(), sleepingRecords);
		sleepingListView.setAdapter(sleepingAdapter);
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onSleepingRecordEvent(CalendarHolder holder) {
		CalendarRecordModel model = CalendarController2.getInstance().getCurrentRecordManager().getOrCreateRecord(holder.getCalendar());
		if (model == null) {
			return;
		}
		// Cleared and refilled rather than replaced, because the adapter holds this same list
		// instance.
		sleepingRecords.clear();
		if (model.getSleepingRecordModels() != null) {
			sleepingRecords.addAll(model.getSleepingRecordModels());
		}
		if (sleepingAdapter != null) {
			sleepingAdapter.notifyDataSetChanged();
		}
	}
}
