/*
 * Shows the cycle report as a scrolling list. onCreate redirects to the newer report route when
 * one is available, and then always builds the title bar, the status bar spacer and the
 * RecyclerView. It loads report items through TaskGroupHelper into reportList, the list object the
 * adapter was given. A loading view shows a status until items arrive, or a message when none do.
 * The title bar turns opaque once the list leaves its top, event-bus events reload the list or
 * remove one item, and finish can switch the menstrual mode.
 */
package com.quavolix.calendar.activity.periodcyclereport;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.periodcyclereport.adpter.PeriodCycleReportAdapter;
import com.quavolix.calendar.periodreport.controller.PeriodReportController2;
import com.quavolix.calendar.util.SafeValues;
import com.oblatia.dilutions.Router;
import com.oblatia.dilutions.annotations.ActivityProtocol;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.common.TitleBarCommon;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.statusbar.StatusBarController;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.period.base.activity.TorneViaActivity;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.DeviceUtils2;

import app.AppContextHolder;
import app.event2.HealthReportHolder;
import cyclereport.CycleReportDataChangeEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@ActivityProtocol({"/period/cycle/report"})
public class PeriodCycleReportActivity extends TorneViaActivity {
    private TitleBarCommon titleBar;
    private RecyclerView recyclerView;
    private LoadingView loadingView;
    private PeriodCycleReportController cycleManager;
    private PeriodCycleReportAdapter adapter;
    // This single list object is handed to the adapter in setupRecyclerView. It is only changed in
    // place (clear, addAll, remove) and never reassigned.
    private List<com.chad.library.adapter.base.entity.MultiItemEntity> reportList = new ArrayList<>();
    private boolean openIntelligent;

    // Runs on create and on each HealthReportHolder event. If items are already shown, the loading
    // view hides at once and the reload happens behind the current list; otherwise status 111101
    // stays up until the task ends. onExcute builds the list from the controller, and onFinish
    // receives its return value.
    private void initLogic() {
        cycleManager = PeriodCycleReportController.getInstance();
        if (reportList.size() > 0) {
            loadingView.hide();
        } else {
            loadingView.setStatus(111101);
        }
        TaskGroupHelper.addTaskWithMsg(AppContextHolder.getContext(), "PeriodCycleReportActivity", new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                return cycleManager.buildReportList();
            }

            @Override
            public void onFinish(Object result) {
                List tmpModels = (List) result;
                // A null or empty result keeps whatever list is already shown and puts a message
                // on the loading view. A non-empty result replaces every item in place and redraws
                // the whole adapter.
                if (tmpModels != null && tmpModels.size() > 0) {
                    onPageRenderFinished();
                    reportList.clear();
                    reportList.addAll(tmpModels);
                    loadingView.hide();
                    adapter.notifyDataSetChanged();
                } else {
                    loadingView.setContent(20200001, DynamicLangController.getPluginString(R.string.calendar_PeriodCycleReportActivity_string_2));
                }
            }
        });
    }

    // Sizes the spacer view to the system status bar height, because initTitle makes the status
    // bar transparent. If reading the height fails, the layout's own height stays.
    private void initStatusBar(){
        View statusBarView = findViewById(R.id.activity_period_cycle_report_virtual_status_bar);
        statusBarView.setVisibility(View.VISIBLE);
        try {
            statusBarView.getLayoutParams().height = DeviceUtils2.getStatusBarHeight(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // The title bar is configured before onViewsReady is called. The back button and the bottom
    // line are fetched only after that call, each guarded against null, and initStatusBar runs
    // last.
    private void initTitle() {
        StatusBarController.getInstance().setTransparentStatusBar(this);
        getTitleBar().setCustomTitleBar(-1);
        titleBar = findViewById(R.id.include_activity_period_cycle_report_title);
        titleBar.setTitle(DynamicLangController.getPluginString(R.string.calendar_PeriodCycleReportActivity_string_1));
        titleBar.setLeftIconRes(R.drawable.jingqi_icon_back_white);
        titleBar.getTvTitle().setTextColor(SkinManager2.getInstance().getColor(R.color.white_a));
        titleBar.setLayoutInflater(ViewFactory.getInstance(getApplicationContext()).getLayoutInflater());
        titleBar.onViewsReady();
        if (titleBar.getLeftButtonView() != null) {
            titleBar.getLeftButtonView().setOnClickListener(new BackClickListener(this));
        }
        if (titleBar.getViewBottomLine() != null) {
            titleBar.getViewBottomLine().setVisibility(View.GONE);
        }
        initStatusBar();
    }

    // setupRecyclerView needs recyclerView to be found first, so it comes last. initLogic needs
    // loadingView, so onCreate calls it only after initView.
    private void initView(){
        initTitle();
        recyclerView = findViewById(R.id.recycleView);
        loadingView = findViewById(R.id.lv_view);
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PeriodCycleReportAdapter(this, reportList);
        adapter.setHasStableIds(true);
        recyclerView.setHorizontalScrollBarEnabled(false);
        recyclerView.setVerticalScrollBarEnabled(false);
        adapter.bindToRecyclerView(recyclerView);
        recyclerView.setAdapter(adapter);
        // canScrollVertically(-1) is true once the list has been scrolled down from its top. The
        // title bar then takes the report background color, and it turns transparent again when
        // the list is back at the top.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (recyclerView.canScrollVertically(-1)) {
                    applyTitleBarBackground();
                } else {
                    clearTitleBarBackground();
                }
            }
        });
    }

    private void applyTitleBarBackground() {
        if (titleBar != null) {
            titleBar.setBackgroundColor(SkinManager2.getInstance().getColor(R.color.period_cycle_report_title_color_bg));
        }
    }

    private void clearTitleBarBackground() {
        if (titleBar != null) {
            titleBar.setBackgroundColor(SkinManager2.getInstance().getColor(R.color.trans_color));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_period_cycle_report;
    }

    // Rebuilds the list on the main thread whenever a HealthReportHolder event is posted.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAgeBigDataEvent(HealthReportHolder event) {
        initLogic();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the newer report is available, this navigates there and calls finish, but onCreate
        // still goes on to initView and initLogic for this instance.
        if (PeriodReportController2.Companion.getInstance().isReportAvailable()) {
            Router.getInstance().navigate("oblatia:///period/cycle/new/report");
            finish();
        }
        initView();
        initLogic();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCycleReportDataChangeEvent(CycleReportDataChangeEvent event) {
        // Removes an item only for type 1, with a non-empty list, an adapter, and a position
        // inside 0..size-1. With 3 items, position 3 or -1 is ignored. The removal notice is
        // followed by a full data-set refresh.
        if (event.type == 1 && !SafeValues.getInstance().isListEmpty(reportList) && adapter != null && event.position >= 0 && event.position < reportList.size()) {
            reportList.remove(event.position);
            adapter.notifyItemRemoved(event.position);
            adapter.notifyDataSetChanged();
        }
    }

    // The mode switch runs after super.finish and only when openIntelligent is true, so it is
    // always passed true.
    @Override
    public void finish() {
        super.finish();
        if (openIntelligent) {
            cycleManager.switchMenstrualMode(openIntelligent);
        }
    }

    public void setOpenIntelligent(boolean openIntelligent) {
        this.openIntelligent = openIntelligent;
    }
}
