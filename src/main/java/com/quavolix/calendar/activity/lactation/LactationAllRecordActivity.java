/*
 * Lists every lactation record grouped by day in a ListView, with an empty-state footer. onCreate
 * builds the controller and sets up the views. It then loads the groups on the controller's local
 * task runner and hands them back to the main thread through a Handler that holds the activity
 * weakly. A LactationDataEvent of type 5 saves its data through the controller, refreshes the list
 * state and posts a type-2 event.
 */
package com.quavolix.calendar.activity.lactation;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.AppContextHolder;
import app.event2.LactationDataEvent;

import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.CalendarBaseActivity;
import com.quavolix.calendar.adapter.LactationAllRecordAdapter;
import com.quavolix.calendar.app.CalendarApp;
import com.quavolix.calendar.controller.LactationController;
import com.quavolix.calendar.model.LactationModel;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.StatisticsManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LactationAllRecordActivity extends CalendarBaseActivity {

    private LactationAllRecordAdapter adapter;
    private View emptyView;
    /**
     * 按天分组的记录
     */
    private List<List<LactationModel>> groups;
    private ListView listView;
    /**
     * Created during construction on the main thread, so handleMessage runs there and showGroups
     * may touch views.
     */
    private Handler handler = new RecordHandler(this);
    LactationController controller;

    private static class RecordHandler extends Handler {

        /**
         * The weak reference lets a destroyed activity be collected while a load is still pending;
         * the result is then dropped.
         */
        private WeakReference<LactationAllRecordActivity> activityRef;

        public RecordHandler(LactationAllRecordActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override public void handleMessage(Message msg) {
            LactationAllRecordActivity act = activityRef.get();
            if (act != null) {
                act.showGroups((List<List<LactationModel>>) msg.obj);
            }
        }
    }

    private void loadGroups() {
        controller.submitLocalTask("getGroupByDay", new Runnable() {
            @Override public void run() {
                // Runs off the main thread. The result travels as msg.obj with what 0, and
                // handleMessage casts it back without a check.
                List<List<LactationModel>> growTasks =
                        controller.getGroupedLactations(controller.getBirthdayMillis());
                handler.obtainMessage(0, growTasks).sendToTarget();
            }
        });
    }

    private void showGroups(List<List<LactationModel>> groups) {
        // Fills the same list instance the adapter was built with instead of replacing it, so
        // notifyDataSetChanged sees the new rows. Null or empty input leaves the list empty and
        // shows the empty view.
        if (this.groups == null) {
            this.groups = new ArrayList<>();
        }
        this.groups.clear();
        if (groups != null && groups.size() > 0) {
            this.groups.addAll(groups);
        }
        adapter.notifyDataSetChanged();
        setEmptyVisible(this.groups.size() > 0 ? false : true);
    }

    private void setEmptyVisible(boolean isEmpty) {
        if (isEmpty) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    private void initLogic() {
        groups = new ArrayList<>();
        adapter = new LactationAllRecordAdapter(CalendarApp.getContext(), groups);
        listView.setAdapter(adapter);
        loadGroups();
    }

    private void initUI() {
        titleBarCommon.setTitle(R.string.all_record);
        listView = (ListView) findViewById(R.id.lv_all_lactation);
        // The empty view is a non-selectable footer, not ListView.setEmptyView, so setEmptyVisible
        // toggles it by hand.
        emptyView = ViewFactory.from(getApplicationContext()).getLayoutInflater()
                .inflate(R.layout.layout_lactation_nodata, listView, false);
        TextView tv = (TextView) emptyView.findViewById(R.id.tv_lactation_nodata);
        tv.setText(R.string.empty_pregrany_tip);
        emptyView.setVisibility(View.GONE);
        // The footer is added in initUI, which runs before initLogic sets the adapter; older
        // platforms required that order.
        listView.addFooterView(emptyView, null, false);
    }

    @Override protected int getLayoutId() {
        return R.layout.activity_lactation_all_record;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        controller = new LactationController(AppContextHolder.getContext());
        initUI();
        initLogic();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOnLactationDataEvent(LactationDataEvent event) {
        // Only type 5 is handled. When the activity is finishing, the save and the refresh are
        // skipped, but the type-2 event is still posted.
        if (event.type == 5) {
            if (!isFinishing()) {
                StatisticsManager.onEvent(getApplicationContext(), "brjl-sc");
                controller.saveLactationAndSync(event.data);
                // The groups are not reloaded here, so the empty view reflects the list as it
                // already stands.
                setEmptyVisible(groups == null || groups.size() <= 0);
                adapter.notifyDataSetChanged();
            }
            EventBus.getDefault().post(new LactationDataEvent(2, null));
        }
    }
}
