/*
 * Screen that lists all calendar records. onCreate sets up the loading helper, title bar and list
 * view, then subscribes a single-value source that fetches the records from the current record
 * manager. The keyed observer hands a non-null result to fillList. fillList either shows an
 * empty-state tip with the list hidden or attaches a RecordListAdapter to the list. The
 * subscription is keyed by LOG_TAG, the same key onDestroy disposes.
 */
package com.quavolix.calendar.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quavolix.calendar.R;
import com.quavolix.calendar.adapter.RecordListAdapter;
import com.quavolix.calendar.controller.CalendarController;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.controller.LoadingViewHelper;
import com.quavolix.calendar.controller.reactivex.DisposableManager;
import com.quavolix.calendar.controller.reactivex.KeyedObserver;
import com.quavolix.calendar.controller.reactivex.SingleValueObservable;
import com.quavolix.calendar.model.CalendarRecordModel;
import com.oblatia.app.common.util.UiDateHelper;
import com.oblatia.framework.ui.views.LinearListView;
import com.oblatia.period.base.activity.TorneViaActivity;

import java.util.List;

/**
 * 生活习惯详情页面
 */
public class HabitAnalysisRecordActivity extends TorneViaActivity {
    private static final String LOG_TAG = "HabitAnalysisRecordActivity";
    private LinearListView listView;
    private LoadingViewHelper controller;
    private CalendarController calendarController;

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK so the screen can be started from a context that is not an
     * activity, such as the application context.
     */
    public static void enter(Context context) {
        Intent it = new Intent();
        it.setClass(context, HabitAnalysisRecordActivity.class);
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(it);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_analy_habit_record;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The loading helper and list view must exist before loadRecords runs, because fillList
        // uses both when the result arrives.
        controller = new LoadingViewHelper(this);
        initTitle();
        findListView();
        calendarController = CalendarController.getInstance();
        loadRecords();
    }

    private void findListView() {
        listView = findViewById(R.id.mydata_list_id);
    }

    private void loadRecords() {
        DisposableManager.subscribe(new SingleValueObservable<List<CalendarRecordModel>>() {
            @Override
            protected List<CalendarRecordModel> startOnNext() {
                // Runs inside the observable; whatever it returns becomes the single value passed
                // to onNext.
                return CalendarController2.getInstance().getCurrentRecordManager().getRecords();
            }
        }, new KeyedObserver<List<CalendarRecordModel>>(LOG_TAG, "intLogic") {
            @Override
            public void onNext(List<CalendarRecordModel> value) {
                // A null result is ignored, so neither the list nor the empty-state tip is
                // updated.
                if (value != null) {
                    fillList(value);
                }
            }
        });
    }

    private void fillList(List<CalendarRecordModel> list) {
        // An empty list makes the helper show the empty-habit tip on a white background and
        // removes the list from layout. Otherwise the list is shown, the loading view is hidden
        // and a new adapter is set for the whole list.
        if (list.isEmpty()) {
            controller.showLoadingStatusWithBackground( getString(R.string.empty_harbit_tip), R.drawable.apk_all_white);
            listView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.VISIBLE);
            controller.hideLoading();
            RecordListAdapter adapter = new RecordListAdapter(getApplicationContext(), list);
            listView.setAdapter(adapter);
            UiDateHelper.logElapsed("fillListView");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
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
    protected void onDestroy() {
        // Disposes what was registered under LOG_TAG, the key also given to the observer in
        // loadRecords. This runs before super.onDestroy.
        DisposableManager.getInstance().dispose(LOG_TAG);
        super.onDestroy();
    }

    private void initTitle() {
        // The back listener goes on the left button; null is passed for the right one.
        getTitleBar().setTitle(R.string.calendar_all_record_title).setLeftAndRightClickListeners(new BackClickListener(HabitAnalysisRecordActivity.this), null);
    }
}
