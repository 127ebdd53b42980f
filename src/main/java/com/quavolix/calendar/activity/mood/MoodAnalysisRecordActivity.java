/*
 * Screen listing the mood records of the current record manager. onCreate sets up the loading
 * helper, the title bar and the list view, then takes the manager from CalendarController2 and
 * subscribes to load its mood records. The result is shown in a LinearListView through
 * RecordListAdapter, or as an empty-state tip when there are none. The subscription is registered
 * under TAG and disposed by that key in onDestroy.
 */
package com.quavolix.calendar.activity.mood;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quavolix.calendar.R;
import com.quavolix.calendar.adapter.factory.RecordListAdapter;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.controller.LoadingViewHelper;
import com.quavolix.calendar.controller.reactivex.DisposableManager;
import com.quavolix.calendar.controller.reactivex.KeyedObserver;
import com.quavolix.calendar.controller.reactivex.SingleValueObservable;
import com.quavolix.calendar.mananger.CalendarRecordManager;
import com.quavolix.calendar.model.CalendarRecordModel;
import com.oblatia.app.common.util.UiDateHelper;
import com.oblatia.framework.ui.views.LinearListView;
import com.oblatia.period.base.activity.TorneViaActivity;

import java.util.List;

/**
 * 心情记录.
 */
public class MoodAnalysisRecordActivity extends TorneViaActivity {

	private final static String TAG = "HabitAnalysisRecordActivity";

	private LinearListView listView;
	private CalendarRecordManager manager;

	private LoadingViewHelper tipHelper;

	public static void enter(Context mContext) {
		Intent intent = new Intent();
		intent.setClass(mContext, MoodAnalysisRecordActivity.class);
		// Needed because mContext may be a non-activity context, which cannot start an activity
		// without this flag.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.layout_analy_mood_record;
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters: tipHelper and listView must exist and manager must be set before
		// loadRecords, because its callbacks read all three.
		tipHelper = new LoadingViewHelper(this);
		initTitle();
		findViews();
		manager = CalendarController2.getInstance().getCurrentRecordManager();
		loadRecords();
	}

	private void loadRecords() {
		DisposableManager.subscribe(new SingleValueObservable<List<CalendarRecordModel>>() {
			@Override
			protected List<CalendarRecordModel> startOnNext() {
				return manager.getMoodRecords();
			}
		},new KeyedObserver<List<CalendarRecordModel>>(TAG,"intLogic"){
			@Override
			public void onNext(List<CalendarRecordModel> models) {
				if (models != null) {
					fillListView(models);
				}
			}
		});
	}

	/**
	 * 设置顶部
	 */
	private void initTitle() {
		getTitleBar().setTitle(R.string.calendar_SymptomsAnalysisRecordActivity_string_7).setLeftAndRightClickListeners(new BackClickListener(this), null);
	}

	/**
	 * 表格填充数据
	 */
	private void fillListView(List<CalendarRecordModel> models) {
		// An empty list shows the empty-mood tip and hides the list; otherwise the tip is hidden
		// and a new adapter replaces any previous one.
		if (models.isEmpty()) {
			tipHelper.showLoadingStatus(getString(R.string.empty_mood_tip));
			listView.setVisibility(View.GONE);
		} else {
			listView.setVisibility(View.VISIBLE);
			tipHelper.hideLoading();
			RecordListAdapter listAdapter = new RecordListAdapter(getApplicationContext(), models);
			listView.setRemoveDivider(true);
			listView.setAdapter(listAdapter);
			UiDateHelper.logElapsed("fillListView");
		}
	}

	/**
	 * 初始化组建
	 */
	private void findViews() {
		listView = (LinearListView) findViewById(R.id.mydata_list_id);
	}

	@Override
	protected void onDestroy() {
		// Releases the subscriptions registered under TAG in loadRecords before the base teardown.
		DisposableManager.getInstance().dispose(TAG);
		super.onDestroy();
	}

}
