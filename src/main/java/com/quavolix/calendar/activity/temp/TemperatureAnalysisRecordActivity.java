/*
 * Lists saved temperature records. onCreate sets up the empty-state helper, title and list, then
 * loadRecords subscribes a SingleValueObservable that asks CalendarController's temperature
 * manager for records, paired with a KeyedObserver that shows them. The subscription is keyed by
 * TAG, and onDestroy disposes that key through DisposableManager. A null or empty result shows the
 * empty tip and hides the list; otherwise a new TemperatureRecordAdapter is set on the list.
 */
package com.quavolix.calendar.activity.temp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quavolix.calendar.R;
import com.quavolix.calendar.adapter.TemperatureRecordAdapter;
import com.quavolix.calendar.controller.CalendarController;
import com.quavolix.calendar.controller.LoadingViewHelper;
import com.quavolix.calendar.controller.reactivex.DisposableManager;
import com.quavolix.calendar.controller.reactivex.KeyedObserver;
import com.quavolix.calendar.controller.reactivex.SingleValueObservable;
import com.quavolix.calendar.model.TemperautreRecordModel;
import com.oblatia.framework.ui.views.LinearListView;
import com.oblatia.period.base.activity.TorneViaActivity;

import java.util.List;

public class TemperatureAnalysisRecordActivity extends TorneViaActivity {
    /**
     * Key shared by the observer in loadRecords and the dispose call in onDestroy, so both must
     * use this same value.
     */
    private static final String TAG = "TemperatureAnalysisRecordActivity";

    private LinearListView recordListView;
    private LoadingViewHelper emptyTipHelper;
    private CalendarController recordController;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_analy_temperature_record;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        emptyTipHelper = new LoadingViewHelper(this);
        initTitle();
        initListView();
        // Assigned before loadRecords because startOnNext reads it. emptyTipHelper and
        // recordListView are set up earlier for the same reason, since onNext uses them.
        recordController = CalendarController.getInstance();
        loadRecords();
    }

    public static void enter(Context mContext) {
        Intent mIntent = new Intent();
        mIntent.setClass(mContext, TemperatureAnalysisRecordActivity.class);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(mIntent);
    }

    @Override
    protected void onDestroy() {
        // Releases the subscription registered under TAG in loadRecords.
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


    private void showRecords(List<TemperautreRecordModel> recordModels) {
        // A non-null empty list ends here with the same empty tip and hidden list as the null case
        // in onNext.
        if (recordModels.isEmpty()) {
            emptyTipHelper
                    .showLoadingStatus(getString(R.string.empty_temp_tip));
            recordListView.setVisibility(View.GONE);
        } else {
            emptyTipHelper.hideLoading();
            recordListView.setVisibility(View.VISIBLE);
            // Each result gets a new adapter built on the application context.
            TemperatureRecordAdapter recordAdapter = new TemperatureRecordAdapter(
                    getApplicationContext(), recordModels);
            recordListView.setAdapter(recordAdapter);
        }
    }

    private void initTitle() {
        // Back goes through BackClickListener, which calls onBackPressed; no right listener is
        // set.
        getTitleBar().setTitle(R.string.calendar_SymptomsAnalysisRecordActivity_string_7).setLeftAndRightClickListeners(new BackClickListener(this), null);
    }

    private void initListView() {
        recordListView = (LinearListView) findViewById(R.id.mydata_list_id);
    }

    private void loadRecords() {
        DisposableManager.subscribe(new SingleValueObservable<List<TemperautreRecordModel>>() {
            @Override
            protected List<TemperautreRecordModel> startOnNext() {
                return recordController.getTemperatureManager().loadRecords();
            }
        }, new KeyedObserver<List<TemperautreRecordModel>>(TAG, "intLogic"){
            @Override
            public void onNext(List<TemperautreRecordModel> recordModels) {
                // Null is handled here because showRecords calls isEmpty on the list and would
                // throw on null.
                if (recordModels == null) {
                    emptyTipHelper.showLoadingStatus(getString(R.string.empty_temp_tip));
                    recordListView.setVisibility(View.GONE);
                    return;
                }
                showRecords(recordModels);
            }
        });
    }
}
