/*
 * Diary records screen. onCreate registers the activity in ActivityStack, binds the list to a
 * MyRecordsAdapter over the records field and sets listeners, and every onResume reloads records
 * through TaskGroupHelper. The load refills records in place and refreshes the adapter.
 * handleNoResult then toggles between the list and an empty layout whose button opens today's
 * diary. ItemClickListener reads the same records field to open the tapped record.
 */
package com.quavolix.calendar.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quavolix.calendar.R;
import com.quavolix.calendar.adapter.MyRecordsAdapter;
import com.quavolix.calendar.controller.AllRecordController;
import com.quavolix.calendar.model.AllRecordModel;
import com.quavolix.calendar.util.ActivityStack;
import com.oblatia.app.common.event.EventReporter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.listener.ScrollListenerWrapper;
import com.oblatia.period.base.activity.TorneViaActivity;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.common.taskold.TaskGroupHelper.TaskCallback;
import com.oblatia.sdk.core.Logger2;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的日记(myrecord)
 */
public class MyRecordsActivity extends TorneViaActivity implements OnScrollListener {
	private String logTag = "MyRecordsActivity";

	private Button allRecordsButton;
	private ListView listView;
	private LinearLayout recordLayout;
	private TextView daysText, lineView;
	private MyRecordsAdapter adapter;
	/**
	 * Only cleared and refilled, never reassigned, so the list object given to the adapter and
	 * read by ItemClickListener stays the same for the activity's life.
	 */
	List<AllRecordModel> records = new ArrayList<AllRecordModel>();

	public static void enterActivity(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, MyRecordsActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Each call records an rj statistic as well as building the intent.
	 */
	public static Intent getNotifyIntent(Context context) {
		Intent intent = new Intent(context, MyRecordsActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		EventReporter.getInstance().recordStatistic(context, "rj", -323,DynamicLangController.getPluginString(R.string.calendar_MyRecordsActivity_string_1));
		return intent;
	}

	private void applySkin() {
		try {
			updateSkin();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	private void handleNoResult() {
		// A null or empty list hides the list and shows the record layout, attaching a new
		// OpenDiaryClickListener to its button on every such pass. A non-empty list shows the list
		// and hides the record layout.
		if (records == null || records.size() == 0) {
			lineView.setVisibility(View.INVISIBLE);
			listView.setVisibility(View.GONE);
			recordLayout.setVisibility(View.VISIBLE);
			allRecordsButton.setOnClickListener(new OpenDiaryClickListener(this));
		} else {
			listView.setVisibility(View.VISIBLE);
			lineView.setVisibility(View.GONE);
			recordLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 加载我的日记数据
	 */
	private void loadRecords(boolean showLoading) {
		Logger2.info(logTag, "----------->loadRecord");
		// The message is the localized loading string only when showLoading is true. onExcute runs
		// the fetch, and onFinish receives its return value.
		TaskGroupHelper.addTaskForIOMsg(this, showLoading ? DynamicLangController.getPluginString(R.string.loading) : "", new TaskCallback() {

			@Override
			public Object onExcute() {
				return AllRecordController.getInstance().getRecords(MyRecordsActivity.this);
			}

			@Override
			public void onFinish(Object result) {
				// A null result leaves the previous records, adapter contents and visibility
				// untouched.
				if (result == null) {
					return;
				}
				List<AllRecordModel> recordList = (List<AllRecordModel>) result;
				// Clear followed by addAll keeps the shared list object. notifyDataSetChanged must
				// follow so the adapter redraws from the new contents.
				records.clear();
				records.addAll(recordList);
				adapter.notifyDataSetChanged();
				handleNoResult();
			}
		});
	}

	@Override
	public int getLayoutId() {
		return R.layout.diary_layout;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStack.getInstance().addActivity(this);
		// Set before the first onResume, so that resume shows the loading message while later
		// resumes reload without it.
		mFirstRegister = true;
		initUI();
		applySkin();
	}



	private void initUI() {
		titleBarCommon.setTitle(R.string.calendar_MyRecordsActivity_string_1);
		recordLayout = (LinearLayout) findViewById(R.id.record_layout);
		allRecordsButton = (Button) findViewById(R.id.goallrecords_id);
		lineView = (TextView) findViewById(R.id.line_id);
		// Both views start gone. handleNoResult later sets lineView, while daysText stays hidden.
		lineView.setVisibility(View.GONE);
		daysText = (TextView) findViewById(R.id.record_tv_days_bogus);
		daysText.setVisibility(View.GONE);


		listView = (ListView) findViewById(R.id.ps_listview);
		// setListener later replaces this with the wrapper, so the wrapper is the scroll listener
		// that stays set.
		listView.setOnScrollListener(this);
		// The adapter is bound to the records list before any load, so it starts empty.
		adapter = new MyRecordsAdapter(this, records);
		listView.setAdapter(adapter);
		setListener();
	}

	private boolean mFirstRegister = false;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.getInstance().removeActivity(this);
		try {
			// Clears AllRecordController's state after the activity leaves ActivityStack; failures
			// here are printed, not thrown.
			AllRecordController.getInstance().clear();
			if(adapter != null)
				adapter = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setListener() {
		listView.setOnItemClickListener(new ItemClickListener(this));
		ScrollListenerWrapper listenerWrapper = new ScrollListenerWrapper(this, new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
		listenerWrapper.setTag(hashCode());
		listView.setOnScrollListener(listenerWrapper);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mFirstRegister) {
			mFirstRegister = false;
			loadRecords(true);
		} else {
			loadRecords(false);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}
}
