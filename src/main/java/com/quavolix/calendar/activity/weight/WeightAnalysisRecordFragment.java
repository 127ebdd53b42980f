/*
 * Loads the user's weight records and shows them in a list, or shows an empty-state message when
 * there are none. initView builds the views and starts loadRecords, which fetches the records
 * through a SingleValueObservable and passes them to showRecords. A null list and an empty list
 * both lead to the empty tip with the list hidden. The subscription is registered under TAG, and
 * onDestroy disposes that key.
 */
package com.quavolix.calendar.activity.weight;

import android.app.Activity;
import android.view.View;

import com.quavolix.calendar.R;
import com.quavolix.calendar.adapter.WeightRecordAdapter2;
import com.quavolix.calendar.controller.CalendarController;
import com.quavolix.calendar.controller.NoDataView;
import com.quavolix.calendar.controller.reactivex.DisposableManager;
import com.quavolix.calendar.controller.reactivex.KeyedObserver;
import com.quavolix.calendar.controller.reactivex.SingleValueObservable;
import com.quavolix.calendar.model.WeightRecordModel;
import com.oblatia.framework.ui.base.VelmefenFragment;
import com.oblatia.framework.ui.views.LinearListView;

import java.util.List;

/**
 * 体重记录
 *
 */
public class WeightAnalysisRecordFragment extends VelmefenFragment {

	private static final String TAG = "WeightAnalysisRecordFragment";
	private LinearListView listView;
	private Activity hostActivity;
	private NoDataView emptyTipController;
	private CalendarController dataController;

	@Override
	protected int getLayout() {
		return R.layout.fragment_weight_analysis_record;
	}

	@Override
	protected void initView(View v) {
		titleBarCommon.setCustomTitleBar(-1);
		emptyTipController = new NoDataView(v);
		listView = v.findViewById(R.id.mydata_list_id);
		dataController = CalendarController.getInstance();
		loadRecords();
	}

	private void loadRecords() {
		SingleValueObservable observable = new SingleValueObservable<List<WeightRecordModel>>() {
			@Override
			protected List<WeightRecordModel> startOnNext() {
				// Reads through the CalendarController instance that initView assigns just before
				// calling loadRecords.
				return dataController.getWeightManager().getWeightRecords();
			}
		};
		// The TAG key ties this subscription to the dispose call in onDestroy.
		DisposableManager.subscribe(observable, new KeyedObserver<List<WeightRecordModel>>(TAG,
				"intLogic") {

			@Override
			public void onNext(List<WeightRecordModel> list) {
				if (list != null) {
					showRecords(list);
				} else {
					emptyTipController.showNoData(getString(R.string.empty_weight_tip));
					listView.setVisibility(View.GONE);
				}
			}
		});

	}

	private void showRecords(List<WeightRecordModel> datas) {
		if (datas.isEmpty()) {
			emptyTipController.showNoData(getString(R.string.empty_weight_tip));
			listView.setVisibility(View.GONE);
		} else {
			listView.setVisibility(View.VISIBLE);
			emptyTipController.hideNoData();
			// hostActivity comes from onAttach and serves as the adapter's context.
			WeightRecordAdapter2 adapter = new WeightRecordAdapter2(hostActivity, datas);
			listView.setAdapter(adapter);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		hostActivity = activity;
	}

	@Override
	public void onDestroy() {
		// Disposing the TAG key before super ends the subscription made in loadRecords along with
		// the fragment.
		DisposableManager.getInstance().dispose(TAG);
		super.onDestroy();
	}
}
