/*
 * Shows the symptom analysis screen. A helper loads symptom data asynchronously, and the result
 * fills up to three sections (part, tongjing and custom), each with its own adapter, or an empty
 * view when all three are empty. The static pendingResult callback is stored by enter, cleared by
 * getNotifyIntent and onDestroy, and reported by ResultCancelClickListener from the empty view.
 * Clicks on the activity and on its nested RecordClickListener go through the AspectJFix around
 * advice with a closure and join point. Rx subscriptions registered under TAG are disposed in
 * onDestroy.
 */
package com.quavolix.calendar.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.main.AnalysisMainBaseHelper;
import com.quavolix.calendar.activity.main.AnalysisMainSymptomHelper;
import com.quavolix.calendar.adapter.SymptomAnalysisAdapter2;
import com.quavolix.calendar.controller.reactivex.DisposableManager;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.views.LinearListView;

import java.util.HashMap;
import java.util.List;

import calendar.period.LegacyResultCallback;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import com.quavolix.crsdk.util.EventsUtils;
import com.oblatia.framework.statistics.StatisticsManager;

@SuppressLint("ResourceAsColor")
public class SymptomsAnalysisOneActivity extends AnalysisBaseActivity {
	/**
	 * Static, so there is one callback per process: a second enter before the first screen closes
	 * replaces the earlier callback.
	 */
	static LegacyResultCallback pendingResult;
	private String title = "";
	private static final String TAG = "SymptomsAnalysisOneActivity";
	private SymptomAnalysisAdapter2 partAdapter, tongjingAdapter, customAdapter;
	private LinearListView partListView;
	private LinearListView tongjingListView;
	private LinearListView customListView;
	private AnalysisMainSymptomHelper analysisHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The helper is keyed with TAG so that onDestroy can dispose its subscriptions by the same
		// key.
		analysisHelper = new AnalysisMainSymptomHelper(this, 1);
		analysisHelper.initRxJavaKey(TAG);
		// The title must be resolved before initViews, which puts it on the title bar.
		title = DynamicLangController.getPluginString(R.string.calendar_layout_calendar_panel_zhengzhuang_string_1);
		initViews();
		loadAnalysisData();
		View rl_layout = findViewById(R.id.rl_symp_layout);
		// The cast needs the layout's parent to be a LinearLayout; any other parent makes it throw
		// ClassCastException.
		LinearLayout.LayoutParams layoutParams = (android.widget.LinearLayout.LayoutParams) rl_layout.getLayoutParams();
		layoutParams.topMargin = 0;
		rl_layout.setLayoutParams(layoutParams);
	}

	@Override
	protected void onDestroy() {
		// Cleared here so the callback is not kept once this screen is gone.
		pendingResult = null;
		DisposableManager.getInstance().dispose(TAG);
		super.onDestroy();
	}

	private void initViews() {
		getTitleBar().setTitle(title);
		// The back handler goes in the first slot with null in the second; the right text view
		// gets RecordClickListener directly below.
		getTitleBar().setLeftAndRightClickListeners(new BackClickListener(this), null);
		titleBarCommon.setRightText(R.string.calendar_SymptomsAnalysisRecordActivity_string_7);
		titleBarCommon.getRightTextView().setOnClickListener(new RecordClickListener(this));

		initLoadingView();
		analysisHelper.initViews();
		partListView = (LinearListView) findViewById(R.id.lv_symp_part);
		tongjingListView = (LinearListView) findViewById(R.id.lv_symp_tongjing);
		customListView = (LinearListView) findViewById(R.id.lv_symptom_custom);
	}

	@Override
	public int getChildLayoutId() {
		return R.layout.layout_analy_symptoms_1;
	}

	public static void enter(Context context, LegacyResultCallback resultCallback) {
		pendingResult = resultCallback;
		Intent intent = new Intent();
		intent.setClass(context, SymptomsAnalysisOneActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}


	/**
	 * Clears pendingResult so a screen opened from this intent does not report a callback left by
	 * an earlier enter call.
	 */
	public static Intent getNotifyIntent(Context context) {
		pendingResult = null;
		Intent intent = new Intent();
		intent.setClass(context, SymptomsAnalysisOneActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	private void showEmptyView() {
		String emptyTip = getString(R.string.empty_symptom_tip);
		ViewStub emptyStub = (ViewStub) findViewById(R.id.vs_empty);
		// The stub's action is a ResultCancelClickListener, which reports the result and closes
		// the screen.
		initViewStubEmpty(emptyStub, emptyTip, new ResultCancelClickListener(this));
	}

	private void loadAnalysisData() {
		analysisHelper.loadSymptomData(new AnalysisMainBaseHelper.HelperCallback() {
			@SuppressWarnings("unchecked")
			@Override
            public void onResult(Object object) {
				// The map is keyed by Integer 0, 1 and 2 for part, tongjing and custom, so
				// map.get(0) autoboxes to the matching key. A missing key would give a null list
				// and fail at size().
				HashMap map = (HashMap) object;
				List partlist = (List) map.get(0);
				List tongjinglist = (List) map.get(1);
				List customList = (List) map.get(2);

				// The empty view is shown, and every section header and list hidden, only when all
				// three lists are empty. Otherwise each section is decided on its own, e.g. part
				// with two items and the others empty shows only the part section.
				if (partlist.size() == 0 && tongjinglist.size() == 0
						&& customList.size() == 0) {
					showEmptyView();
					showEmpty();
					setEmptyBgColor(R.color.white_an);
					setViewVisibly(View.GONE, findViewById(R.id.id_sysptom_part), partListView, findViewById(R.id.id_sysptom_title), tongjingListView,findViewById(R.id.tv_list_title_custom),customListView, findViewById(R.id.rl_love_layout), findViewById(R.id.dividerHeader));
				} else {
					onPageRenderFinished();
					if (partlist.size() < 1) {
						setViewVisibly(View.GONE, findViewById(R.id.id_sysptom_part), partListView);
					} else {
						// The last argument is the section index, matching the map key the list
						// came from.
						partAdapter = new SymptomAnalysisAdapter2(mActivity, partlist, 0);
						partListView.setRemoveDivider(true);
						partListView.setAdapter(partAdapter);
					}

					if (tongjinglist.size() < 1) {
						setViewVisibly(View.GONE, findViewById(R.id.id_sysptom_title), tongjingListView);
					} else {
						tongjingAdapter = new SymptomAnalysisAdapter2(mActivity, tongjinglist, 1);
						tongjingListView.setRemoveDivider(true);
						tongjingListView.setAdapter(tongjingAdapter);
					}

					//自定义的症状
					if (customList.size() < 1) {
						setViewVisibly(View.GONE, findViewById(R.id.tv_list_title_custom), customListView);
					} else {
						customAdapter = new SymptomAnalysisAdapter2(mActivity, customList, 2);
						customListView.setRemoveDivider(true);
						customListView.setAdapter(customAdapter);
					}
				}
				// Runs on both branches, so the loading view is hidden whether or not data was
				// found.
				hideLoadingView();
			}
		});
	}

	/**
	 * The activity's own join point static part. RecordClickListener declares its own joinPoint
	 * and rethrow, which shadow these inside the nested class.
	 */
	private static JoinPoint.StaticPart joinPoint;

	static {
		initJoinPoint();
	}

	static final void handleClick(final com.quavolix.calendar.activity.SymptomsAnalysisOneActivity activity, View view, JoinPoint joinPoint) {
		view.getId();
	}

	/**
	 * The activity's own clicks go through the around advice with the activity as target, in the
	 * same way as the listeners.
	 */
	@Override
	public void onClick(View v) {
		try {
			AspectJFix.getInstance().aroundOnClick(new com.quavolix.calendar.activity.SymptomsOneActivityClickClosure(new Object[]{this, v, Factory.makeJP(joinPoint, this, this, v)}).linkClosureAndJoinPoint(69648));
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	private static void initJoinPoint() {
		Factory factory = new Factory("SymptomsAnalysisOneActivity.java", SymptomsAnalysisOneActivity.class);
		joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.activity.SymptomsAnalysisOneActivity", "android.view.View", "v", "", "void"), 197);
	}

	// Rethrows whatever the around advice throws, checked or not, unchanged
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

    /**
     * Opens the symptom record list from the title bar's right text. As a static nested class it
     * reaches the activity only through its field, not through an implicit outer reference.
     */
    static class RecordClickListener implements View.OnClickListener {
    	final SymptomsAnalysisOneActivity symptomsAnalysisOneActivity;

    	RecordClickListener(SymptomsAnalysisOneActivity symptomsAnalysisOneActivity) {
    		this.symptomsAnalysisOneActivity = symptomsAnalysisOneActivity;
    	}

    	@Override
    	public void onClick(View v) {
    		try {
    			AspectJFix.getInstance().aroundOnClick(new SymptomsOneRecordClickClosure(new Object[]{this, v, Factory.makeJP(joinPoint, this, this, v)}).linkClosureAndJoinPoint(69648));
    		} catch (Throwable thrown) {
    			throw rethrow(thrown);
    		}
    	}

    	/**
    	 * Logs the tap through StatisticsManager and EventsUtils, then opens
    	 * SymptomsAnalysisRecordActivity with SYMTOMSTATUS_MOTHER.
    	 */
    	static final void performClick(RecordClickListener listener, View v, JoinPoint joinPoint) {
    		StatisticsManager.onEvent(listener.symptomsAnalysisOneActivity, "bsf-syjl");
    		EventsUtils.getInstance().countEvent(listener.symptomsAnalysisOneActivity, "jkfx-syjl", -323, DynamicLangController.getPluginString(R.string.calendar_SymptomsAnalysisOneActivity_string_3));
    		SymptomsAnalysisRecordActivity.enter(listener.symptomsAnalysisOneActivity, SymptomsAnalysisRecordActivity.SYMTOMSTATUS_MOTHER);
    	}

    	private static JoinPoint.StaticPart joinPoint;
    	static  {
    		initJoinPoint();
    	}

    	private static void initJoinPoint() {
    		Factory factory = new Factory("SymptomsAnalysisOneActivity.java", RecordClickListener.class);
    		joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.activity.SymptomsAnalysisOneActivity$2", "android.view.View", "v", "", "void"), 107);
    	}

    	// Rethrows whatever the around advice throws, checked or not, unchanged
    	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    		throw (T) thrown;
    	}

    }
}
