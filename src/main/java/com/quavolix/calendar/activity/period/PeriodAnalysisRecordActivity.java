/*
 * Screen listing past period records passed in through its intent. enter puts the list under
 * DATA_KEY. onCreate builds the empty-state helper, the title bar with a BackClickListener and the
 * list view, then calls loadRecords. That subscribes a SingleValueObservable, which copies and
 * orders the list and refreshes the highlight flag, and a KeyedObserver, which shows the list or
 * the empty tip. The subscription is keyed by the class's simple name, which onDestroy uses to
 * dispose it.
 */
package com.quavolix.calendar.activity.period;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quavolix.calendar.R;
import com.quavolix.calendar.adapter.PeriodRecordAdapter;
import com.quavolix.calendar.controller.CalendarController;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.controller.LoadingViewHelper;
import com.quavolix.calendar.controller.reactivex.DisposableManager;
import com.quavolix.calendar.controller.reactivex.KeyedObserver;
import com.quavolix.calendar.controller.reactivex.SingleValueObservable;
import com.quavolix.calendar.model.PeriodAnalysisCalculateModel;
import com.quavolix.calendar.util.BitmapRtlUtil;
import com.oblatia.framework.ui.views.LinearListView;
import com.oblatia.period.base.activity.TorneViaActivity;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 
 * 月经分析-历史月经记录
 */
public class PeriodAnalysisRecordActivity extends TorneViaActivity {

	private static final String TAG = "PeriodAnalysisRecordActivity";

	private static final String DATA_KEY_EXTRA = "DATA_KEY";
	private LoadingViewHelper emptyTipController;
	private LinearListView listView;
	private boolean showRecordFlag = true; // 纪录是否高亮显示第一条

	/**
	 * 调用此方法进入月经历史
	 * 
	 * @param mContext
	 * @param monthRecords
	 */
	public static void enter(Context mContext, ArrayList<PeriodAnalysisCalculateModel> monthRecords) {
		Intent intent = new Intent();
		intent.setClass(mContext, PeriodAnalysisRecordActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(DATA_KEY_EXTRA, monthRecords);
		mContext.startActivity(intent);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.layout_analy_period_record;
	}

	private CalendarController calendarController;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The empty-tip helper and the list view must exist before loadRecords, since its observer
		// touches both.
		emptyTipController = new LoadingViewHelper(this);
		initTitle();
		findListView();
		calendarController = CalendarController.getInstance();
		loadRecords( );
	}

	/**
	 * The flag becomes true unless isPregnant is true and hasPeriodInPregnancy is false. If either
	 * manager call throws, the flag keeps its previous value, which starts as true.
	 */
	private void loadRecordFlag() {
		try {
			showRecordFlag = !CalendarController2.getInstance().getCurrentPregnancyManager().isPregnant()
					|| CalendarController2.getInstance().getCurrentPeriodManager().hasPeriodInPregnancy();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initTitle() {
		getTitleBar().setTitle(R.string.calendar_SymptomsAnalysisRecordActivity_string_7)
				.setLeftAndRightClickListeners(new BackClickListener(this), null);
	}

	private void findListView() {
		listView = (LinearListView) findViewById(R.id.mydata_list_id);
	}

	private void loadRecords() {
		DisposableManager.subscribe(new SingleValueObservable<ArrayList<PeriodAnalysisCalculateModel>>() {
			@Override
			protected ArrayList<PeriodAnalysisCalculateModel> startOnNext() {

				Object data = getIntent().getSerializableExtra(DATA_KEY_EXTRA);

				// Always a fresh list, empty when the extra is missing, so startOnNext never
				// returns null.
				ArrayList<PeriodAnalysisCalculateModel> records = new ArrayList<PeriodAnalysisCalculateModel>();
				ArrayList<PeriodAnalysisCalculateModel> dataArrayList = null;
				if (data != null) {
					dataArrayList = (ArrayList<PeriodAnalysisCalculateModel>) data;
				}
				if (dataArrayList != null) {
					records.addAll(dataArrayList);
					// Outside right-to-left layouts the order is reversed, so a stored list A, B,
					// C is shown as C, B, A.
					if (!BitmapRtlUtil.Companion.isRtlLayout()) {
						Collections.reverse(records);
					}
				}

				// Called here, before the list is returned, so showRecordFlag is already set when
				// onNext hands the list to showRecords.
				loadRecordFlag();
				return records;
			}
		}, new KeyedObserver<ArrayList<PeriodAnalysisCalculateModel>>(PeriodAnalysisRecordActivity.class.getSimpleName(), "intLogic") {
			@Override
			public void onNext(ArrayList<PeriodAnalysisCalculateModel> periodAnalysisCalculateModels) {
				if (periodAnalysisCalculateModels != null) {
					showRecords(periodAnalysisCalculateModels);
				} else {
					emptyTipController.showLoadingStatus(getString(R.string.empty_period_tip));
					listView.setVisibility(View.GONE);
				}
			}
		});

	}

	/**
	 * A list holding one record whose periodStartCalendar is null counts as empty and gets the
	 * same tip as an empty list. Otherwise the adapter gets the list and highlights its first row
	 * when showRecordFlag is true.
	 */
	private void showRecords(ArrayList<PeriodAnalysisCalculateModel> records) {
		if (records.size() == 1 && records.get(0).periodStartCalendar == null) {  //仅有一条记录且其经期开始日期为空
			emptyTipController.showLoadingStatus(getString(R.string.empty_period_tip));
			listView.setVisibility(View.GONE);
		} else if (records.isEmpty()) {  //没有月经数据
			emptyTipController.showLoadingStatus(getString(R.string.empty_period_tip));
			listView.setVisibility(View.GONE);
		} else {
			emptyTipController.hideLoading();
			listView.setVisibility(View.VISIBLE);
			PeriodRecordAdapter adapter = new PeriodRecordAdapter(this, records);
			adapter.setHighlightFirst(showRecordFlag);
			listView.setAdapter(adapter);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Uses the same key as the observer in loadRecords, so the subscription made there is
		// disposed; the two keys must stay equal.
		DisposableManager.getInstance().dispose(PeriodAnalysisRecordActivity.class.getSimpleName());
		super.onDestroy();
	}

}
