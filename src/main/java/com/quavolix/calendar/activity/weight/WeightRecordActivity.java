/*
 * Shows one day's weight records in a recycler list with pull-to-refresh and load-more turned off.
 * The day comes from a CalendarModel passed in the intent. onCreate reads it in initTitle and
 * builds the adapter in initView, and then loadData runs a background task that queries that day's
 * record flows for the current user, converts each one to a WeightRecordModel and hands the list
 * to the adapter. A FlagPair event delivered on the main thread reruns loadData, so the list is
 * rebuilt in full after any such event.
 */
package com.quavolix.calendar.activity.weight;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.AppContextHolder;
import app.account.mate.AccountMateManager;
import app.event2.FlagPair;

import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.weight.adapter.WeightRecordAdapter;
import com.quavolix.calendar.db.recordflow.model.RecordFlowDbModel;
import com.quavolix.calendar.mananger.analysis.WeightManagerCalendar;
import com.quavolix.calendar.model.CalendarModel;
import com.quavolix.calendar.model.WeightRecordModel;
import com.quavolix.calendar.recordflow.manager.RecordFlowController;
import com.quavolix.intl.DateFormatUtil;
import com.quavolix.pullrefresh.PtrRecyclerView;
import com.quavolix.pullrefresh.PtrRecyclerViewFrameLayout;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.statusbar.StatusBarHelper;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.period.base.activity.TorneViaActivity;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.DisplayUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WeightRecordActivity extends TorneViaActivity {
    private CalendarModel calendarModel;
    private Calendar calendar;
    private static final String CALENDAR_MODEL_KEY = "calendar_model_key";
    private LoadingView loadingView;
    private PtrRecyclerViewFrameLayout refreshLayout;
    private PtrRecyclerView recyclerView;
    private WeightRecordAdapter recordAdapter;

    public static void entryActivity(CalendarModel calendarModel) {
        Intent intent = new Intent(AppContextHolder.getContext(), WeightRecordActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The model is optional here, but initTitle reads calendarModel.calendar, so the activity
        // needs a non-null model to start.
        if (calendarModel != null) {
            intent.putExtra(CALENDAR_MODEL_KEY, calendarModel);
        }
        // The activity is started from the application context, which is why
        // FLAG_ACTIVITY_NEW_TASK is set above.
        AppContextHolder.getContext().startActivity(intent);
    }


    private void initTitle(){
        // calendarModel and calendar are set here and used by initView and loadData, so initTitle
        // must run before both in onCreate.
        calendarModel = (CalendarModel) getIntent().getSerializableExtra(CALENDAR_MODEL_KEY);
        calendar = calendarModel.calendar;
        String dateStr = DateFormatUtil.Helper.formatDateMedium(calendar);
        titleBarCommon.setTitle(dateStr + " " + DynamicLangController.getPluginString(R.string.calendar_layout_calendar_panel_weight_string_1));
        getTitleBar().setTitleTextColor(ContextCompat.getColor(this, R.color.black_f));
        StatusBarHelper.INSTANCE.setStatusBarColor2(this, ContextCompat.getColor(this, R.color.black_f));
        getTitleBar().getViewBottomLine().setVisibility(View.GONE);
    }

    private void initView() {
        loadingView = findViewById(R.id.weight_record_loading);

        refreshLayout = findViewById(R.id.weight_ptrRF);
        recyclerView = (PtrRecyclerView) refreshLayout.getRecyclerView();
        recyclerView.setLayoutManager(new LinearLayoutManager(AppContextHolder.getContext()));

        loadingView.setStatus(111101);
        // 禁止刷新操作
        refreshLayout.setCloseRefresh(true);
        refreshLayout.setCloseLoadMore(true);

        recordAdapter = new WeightRecordAdapter(this, recyclerView, calendarModel, calendar);
        recyclerView.setAdapter(recordAdapter);

        // Posting delays the call until the recycler view has been attached and laid out.
        recyclerView.post(()-> scrollToBottom());
    }

    private void scrollToBottom() {
        recordAdapter.reportEvent(1);
    }

    private void loadData() {

        TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() throws SQLException {
                List<RecordFlowDbModel> recordFlowDbModels = RecordFlowController.Companion.getInstance().getRecordFlowsByDate(calendar, AccountMateManager.getInstance().getUserId());
                List<WeightRecordModel> weightRecordModels = new ArrayList<>();
                // Each record flow becomes one list row that carries the record, its client id,
                // its data value and a start Calendar built by WeightManagerCalendar.
                for (RecordFlowDbModel recordFlowDbModel : recordFlowDbModels) {
                    WeightRecordModel weightRecordModel = new WeightRecordModel();
                    weightRecordModel.recordFlowDbModel = recordFlowDbModel;
                    weightRecordModel.clientId = recordFlowDbModel.getClientId();
                    weightRecordModel.mDuration = recordFlowDbModel.getData();
                    weightRecordModel.mStartCalendar = WeightManagerCalendar.toCalendar(recordFlowDbModel);
                    weightRecordModels.add(weightRecordModel);
                }
                // A trailing item with viewType 1 and no record is always appended, so the list is
                // never empty: two records give three items, and no records give one.
                WeightRecordModel weightRecordModel = new WeightRecordModel();
                weightRecordModel.viewType = 1;
                weightRecordModels.add(weightRecordModel);
                return weightRecordModels;
            }

            @Override
            public void onFinish(Object result) {
                if (result != null) {
                    loadingView.hide();
                    recordAdapter.setData((List<WeightRecordModel>) result);
                    // Scrolls to the last position, which holds the trailing viewType 1 item.
                    recyclerView.scrollToPosition(recordAdapter.getItemCount()-1);
                } else {
                    // With a null result the adapter data is left unchanged, and the loading view
                    // switches to a different status instead of hiding.
                    loadingView.setStatus(20200001);
                }
            }

        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_weight_record;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNoSwipeRange(DisplayUtils.dpToPx(getApplicationContext(), 50),
                DisplayUtils.getDisplayWidth(getApplicationContext()), 0, 0);
        initTitle();
        initView();
        loadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWeightChangeEvent(FlagPair flagPair) {
        // Any FlagPair reloads the whole day, whatever the event carries.
        loadData();
    }
}
