/*
 * Lists every stored record in a ListView, with an empty-state message when there are none.
 * onCreate creates the empty-view helper before loadRecords, which shows a loading view and
 * fetches records through AsyncTaskRunner. Bus events re-read the records from the controller,
 * toggle the list and empty view, and for types 1001 and 1002 copy them into the adapter's list.
 */
package com.quavolix.calendar.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.quavolix.calendar.R;
import com.quavolix.calendar.adapter.ChouchouAllRecordAdapter;
import com.quavolix.calendar.controller.ChouchouController;
import com.quavolix.calendar.controller.EmptyViewHelper;
import com.quavolix.calendar.event.ChouchouEvent;
import com.quavolix.calendar.model.ChouchouRecordModel;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.sdk.common.taskold.AsyncTaskRunner;

import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChouchouAllRecordActivity extends CalendarBaseActivity {

    private ListView recordList;
    private LoadingView loadingView;
    private ChouchouAllRecordAdapter recordAdapter;
    /**
     * The same list instance backs the adapter, so events refill it in place rather than replacing
     * it.
     */
    private List<ChouchouRecordModel> records;
    private EmptyViewHelper emptyTipController;

    @Inject
    ChouchouController mController;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chouchou_all_record;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        emptyTipController = new EmptyViewHelper(this);
        initViews();
        loadRecords();
    }

    private void initViews() {
        titleBarCommon.setTitle(R.string.all_record);
        recordList = (ListView) findViewById(R.id.lv);
        loadingView = (LoadingView) findViewById(R.id.lv_all_chouchou);
    }


    private void loadRecords() {
        loadingView.setStatus(111101);
        AsyncTaskRunner.execute(getApplicationContext(), new AsyncTaskRunner.Task() {
            @Override
            public Object onExcute() {
                return mController.getChouchouRecords();
            }

            @Override
            public void onFinish(Object data) {
                // A null or empty result hides the list and shows the empty tip; otherwise a new
                // adapter is built over records.
                records = (List<ChouchouRecordModel>) data;
                loadingView.hide();
                if (records != null && records.size() > 0) {
                    recordList.setVisibility(View.VISIBLE);
                    emptyTipController.hideEmptyView();
                    recordAdapter = new ChouchouAllRecordAdapter(ChouchouAllRecordActivity.this, recordList, records);
                    recordList.setAdapter(recordAdapter);
                } else {
                    recordList.setVisibility(View.GONE);
                    emptyTipController.showEmptyView(getString(R.string.empty_chouchou_tip));
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChouchouEvent(final ChouchouEvent event) {
        // Records are read directly here on the main thread; this local shadows the ListView
        // field, so the view is reached as this.recordList.
        final List<ChouchouRecordModel> recordList = mController.getChouchouRecords();
        if (recordList.size() == 0) {
            this.recordList.setVisibility(View.GONE);
            emptyTipController.showEmptyView(getString(R.string.empty_chouchou_tip));
        } else {
            this.recordList.setVisibility(View.VISIBLE);
            emptyTipController.hideEmptyView();
        }
        // Other event types only update visibility, leaving the rows already shown unchanged.
        if (event.type == 1001 || event.type == 1002) {
            records.clear();
            records.addAll(recordList);
            // The adapter is still null if the first load found no records, so it is created here
            // once data arrives.
            if (recordAdapter != null) {
                recordAdapter.notifyDataSetChanged();
            } else {
                this.recordAdapter = new ChouchouAllRecordAdapter(this, this.recordList, records);
                this.recordList.setAdapter(recordAdapter);
            }
        }
    }
}
