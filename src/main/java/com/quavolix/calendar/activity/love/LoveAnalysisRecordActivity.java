/*
 * Lists every love entry from the stored calendar records, one row per entry, each tagged with its
 * day and that day's status code. onCreate sets up the loading view and the title, gets the
 * controller, then starts initLogic. initLogic flattens the records into LoveDetail items inside
 * an observable keyed by TAG, and onNext either shows the list or an empty-state message.
 * onDestroy disposes the keyed subscription.
 */
package com.quavolix.calendar.activity.love;

import android.content.Context;
import com.quavolix.calendar.controller.CalendarController2;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quavolix.calendar.R;
import com.quavolix.calendar.controller.CalendarController;
import com.quavolix.calendar.controller.LoadingViewHelper;
import com.quavolix.calendar.controller.reactivex.DisposableManager;
import com.quavolix.calendar.controller.reactivex.KeyedObserver;
import com.quavolix.calendar.controller.reactivex.SingleValueObservable;
import com.quavolix.calendar.adapter.LoveRecordAdapter;
import com.quavolix.calendar.model.CalendarRecordModel;
import com.quavolix.calendar.model.LoveDetail;
import com.quavolix.calendar.model.LoveModel;
import com.quavolix.calendar.util.CalendarHelper;
import com.oblatia.framework.ui.views.LinearListView;
import com.oblatia.period.base.activity.TorneViaActivity;
import app.AppContextHolder;

import java.util.ArrayList;
import java.util.List;

public class LoveAnalysisRecordActivity extends TorneViaActivity{
    private static final String TAG="LoveAnalysisRecordActivity";
	private LinearListView detailList;
	private LoadingViewHelper loadingView;
	private CalendarController calendarController;
	/**
	 * NEW_TASK allows entry from a context that is not an activity.
	 */
	public static void enter(Context c){
		Intent intent = new Intent();
		intent.setClass(c,LoveAnalysisRecordActivity.class);
		intent.addFlags(
				Intent.FLAG_ACTIVITY_NEW_TASK);
		c.startActivity(intent);
	}
	
	private void initLogic(){	
		DisposableManager.subscribe(new SingleValueObservable<ArrayList<LoveDetail>>() {
			@Override
			protected ArrayList<LoveDetail> startOnNext() {		
				// A null list gives an empty result, which onNext shows as the empty state.
				List<CalendarRecordModel> list = calendarController.getLoveManager().loadLoveRecords();
				ArrayList<LoveDetail> detailList = new ArrayList<LoveDetail>();
				if (list!=null) {
					for (CalendarRecordModel calendarRecordModel : list) {
						// A record with several love entries produces one detail per entry, all
						// sharing the record's day; two entries on one day give two rows.
						for (LoveModel loveModel : calendarRecordModel.getLoveList()) {
							LoveDetail temp = new LoveDetail();
							temp.loveMethod = loveModel.loveMethod;
							temp.mCalendar = calendarRecordModel.getmCalendar();
							// The status code is looked up per day, once for each entry.
							temp.state = CalendarController2.getInstance().getStatusCode(temp.mCalendar);
							detailList.add(temp);
						}
					}
				}
				return detailList;
			}
		}, new KeyedObserver<ArrayList<LoveDetail>>(TAG,"initLogic") {

			@Override
			public void onNext(ArrayList<LoveDetail> value) {
				// Data present: show the list, hide the loading view and bind a fresh adapter.
				if (value!=null&&value.size()>0) {
					detailList.setVisibility(View.VISIBLE);
					loadingView.hideLoading();
					detailList.setAdapter(new LoveRecordAdapter(LoveAnalysisRecordActivity.this.getApplicationContext(), value));
				}else {
					// Null or empty data hides the list and shows the empty-love tip in the
					// loading area.
					loadingView.showLoadingStatus(getString(R.string.empty_love_tip));
					detailList.setVisibility(View.GONE);	
				}
			}});
	}

	private void initTitle(){
		getTitleBar()
		.setTitle(R.string.calendar_SymptomsAnalysisRecordActivity_string_7)
		.setLeftAndRightClickListeners(new BackClickListener(this), null)
		;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.layout_analy_love_record;
	}

	@Override
	protected void onCreate(
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadingView = new LoadingViewHelper(this);
		initTitle();
		// Assigned before initLogic, whose task reads calendarController.
		calendarController = CalendarController.getInstance();
		initLogic();
		// onNext uses detailList, so it relies on the result arriving after this assignment.
		detailList = (LinearListView)findViewById(R.id.mydata_list_id);
	}
	
	@Override
	protected void onDestroy() {
		DisposableManager.getInstance().dispose(TAG);
		super.onDestroy();
	}	

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}

}
