/*
 * Screen that lists the leukorrhea records of the current record manager. onCreate sets up the
 * loading helper, the title bar with its back listener and the views, then takes the record
 * manager and starts loadRecords. The records are fetched inside a SingleValueObservable and
 * passed to fillRecordList, which either shows an empty tip or binds a LeukorrheaRecordAdapter.
 * The observer is registered under the key "LeukorrheaAnalysisRecordActivity", and onDestroy
 * disposes that same key.
 */
package com.quavolix.calendar.activity.leukorrhea;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.leukorrhea.adapter.LeukorrheaRecordAdapter;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.controller.LoadingViewHelper;
import com.quavolix.calendar.controller.reactivex.DisposableManager;
import com.quavolix.calendar.controller.reactivex.KeyedObserver;
import com.quavolix.calendar.controller.reactivex.SingleValueObservable;
import com.quavolix.calendar.mananger.CalendarRecordManager;
import com.quavolix.calendar.model.CalendarRecordModel;
import com.oblatia.app.common.util.UiDateHelper;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.views.LinearListView;
import com.oblatia.period.base.activity.TorneViaActivity;

import java.util.List;

/**
 * 白带记录列表页面
 */
public class LeukorrheaAnalysisRecordActivity extends TorneViaActivity {
    private static final String TAG = "LeukorrheaAnalysisRecordActivity";
    private LinearListView recordList;
    private CalendarRecordManager recordManager;
    private TextView titleView;
    private LoadingViewHelper viewHelper;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a context that is not an
     * activity, such as the application context.
     */
    public static void enter(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, LeukorrheaAnalysisRecordActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * An empty list shows the empty tip through the loading helper and hides the list. A non-empty
     * list gets a fresh adapter on each call, so a later call replaces the rows rather than
     * appending to them.
     */
    private void fillRecordList(List<CalendarRecordModel> mMoodRecordList) {
        if (mMoodRecordList.isEmpty()) {
            viewHelper.showLoadingStatus(getString(R.string.empty_leukorrhea_tip));
            recordList.setVisibility(View.GONE);
        } else {
            recordList.setVisibility(View.VISIBLE);
            viewHelper.hideLoading();
            LeukorrheaRecordAdapter adapter = new LeukorrheaRecordAdapter(
                    getApplicationContext(), mMoodRecordList);
            recordList.setRemoveDivider(true);
            recordList.setAdapter(adapter);
            UiDateHelper.logElapsed("fillListView");
        }
    }

    private void bindViews() {
        recordList = (LinearListView) findViewById(R.id.mydata_list_id);
        titleView = (TextView) findViewById(R.id.dtail_title2);
    }

    /**
     * Needs titleView and recordManager to be set already. getLeukorrheaRecords runs inside
     * startOnNext, and its single value reaches onNext.
     */
    private void loadRecords() {
        titleView.setText(DynamicLangController.getPluginString(R.string.calendar_GoodHabitAdapter_string_4));
        DisposableManager.subscribe(new SingleValueObservable<List<CalendarRecordModel>>() {

            @Override
            protected List<CalendarRecordModel> startOnNext() {
                return recordManager.getLeukorrheaRecords();
            }
        }, new KeyedObserver<List<CalendarRecordModel>>("LeukorrheaAnalysisRecordActivity", "intLogic") {

            @Override
            public void onNext(List<CalendarRecordModel> value) {
                // A null result leaves the screen as it was, with no empty tip and no list.
                if (value != null) {
                    fillRecordList(value);
                }
            }
        });
    }

    private void initTitle() {
        getTitleBar().setTitle(R.string.calendar_SymptomsAnalysisRecordActivity_string_7)
                .setLeftAndRightClickListeners(new BackClickListener(this), null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_analy_mood_record;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order below matters: loadRecords uses titleView from bindViews, recordManager, and
        // viewHelper through fillRecordList.
        super.onCreate(savedInstanceState);
        viewHelper = new LoadingViewHelper(this);
        initTitle();
        bindViews();
        recordManager = CalendarController2.getInstance().getCurrentRecordManager();
        loadRecords();
    }

    @Override
    protected void onDestroy() {
        // The key must match the first argument given to the KeyedObserver in loadRecords, or the
        // subscription outlives the screen.
        DisposableManager.getInstance().dispose("LeukorrheaAnalysisRecordActivity");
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
