/*
 * Lists the current record manager's mood records. loadRecords subscribes a SingleValueObservable
 * that returns getMoodRecords() to a KeyedObserver built with TAG, and the observer passes a
 * non-null list to showRecords. showRecords shows the empty tip for an empty list and otherwise
 * binds a RecordListAdapter to the LinearListView. onDestroy disposes what DisposableManager holds
 * under TAG.
 */
package com.quavolix.calendar.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quavolix.calendar.R;
import com.quavolix.calendar.adapter.factory.RecordListAdapter;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.controller.EmptyViewHelper;
import com.quavolix.calendar.controller.reactivex.SingleValueObservable;
import com.quavolix.calendar.controller.reactivex.DisposableManager;
import com.quavolix.calendar.controller.reactivex.KeyedObserver;
import com.quavolix.calendar.mananger.CalendarRecordManager;
import com.quavolix.calendar.model.CalendarRecordModel;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.framework.ui.views.LinearListView;
import com.oblatia.period.base.activity.TorneViaActivity;

import java.util.List;

public class MoodAnalysisRecordActivity extends TorneViaActivity {
    private static final String TAG = "HabitAnalysisRecordActivity";
    private LinearListView listView;
    private EmptyViewHelper moodController;
    private CalendarRecordManager recordManager;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers start this screen from any Context, not only from an
     * Activity.
     */
    public static void enter(Context ctx) {
        Intent intent = new Intent();
        intent.setClass(ctx, MoodAnalysisRecordActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        moodController = new EmptyViewHelper(this);
        setupTitleBar(); // 标题
        bindViews();
        // Fetched before loadRecords because the query reads recordManager.
        recordManager = CalendarController2.getInstance().getCurrentRecordManager();
        loadRecords();
    }

    private void bindViews() {
        listView = (LinearListView) findViewById(R.id.mydata_list_id);
    }

    private void loadRecords() {
        DisposableManager.subscribe(new SingleValueObservable() {
            @Override
            protected Object startOnNext() {
                return queryRecords();
            }

            protected List<CalendarRecordModel> queryRecords() {
                return recordManager.getMoodRecords();
            }
        }, new KeyedObserver(TAG, "intLogic") {
            @Override
            public void onNext(Object o) {
                handleResult((List<CalendarRecordModel>) o);
            }

            public void handleResult(List<CalendarRecordModel> mTaskResult) {
                // A null result skips showRecords, so neither the empty tip nor the list
                // visibility is changed.
                if (null != mTaskResult) {
                    showRecords(mTaskResult);
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_analy_mood_record;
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
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Releases what DisposableManager holds under TAG before the activity itself is torn down.
        DisposableManager.getInstance().dispose(TAG);
        super.onDestroy();

    }

    /**
     * 初始化标题栏
     */
    private void setupTitleBar() {
        getTitleBar().setTitle(R.string.calendar_all_record_title)
                .setLeftAndRightClickListeners(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                }, null);
    }

    /**
     * 显示所有数据记录
     */
    private void showRecords(List<CalendarRecordModel> calendarRecordModes) {
        // An empty list shows the mood empty tip and hides the list, and no adapter is set.
        if (calendarRecordModes.isEmpty()) {
            moodController.showEmptyView(getString(R.string.empty_mood_tip));
            listView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.VISIBLE);
            moodController.hideEmptyView();

            RecordListAdapter adapter = new RecordListAdapter(
                    getApplicationContext(), calendarRecordModes);
            listView.setAdapter(adapter);
            LogUtils.log("fillListView");
        }
    }
}
