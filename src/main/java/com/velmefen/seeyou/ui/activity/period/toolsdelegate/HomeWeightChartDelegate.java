/*
 * Adds a weight-trend chart to the home weight card and keeps all the card behaviour it inherits.
 * The constructor builds a WeightChartHelper and registers this delegate as its host. convert and
 * onStop then ask that helper to loadWeightData, and setWeightData is the host method that
 * receives a list and redraws it through HhWeightChartBuilder into the chart view found in
 * onCreateViewHolder. The inherited checked flag, set when views are created, decides whether
 * convert reloads data. So convert must read it before calling super.convert, which clears it.
 */
package com.velmefen.seeyou.ui.activity.period.toolsdelegate;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.velmefen.seeyou.R;
import com.velmefen.seeyou.controller.PeriodHomeStatisticsController;
import com.velmefen.seeyou.ui.activity.new_home.builder.HhWeightChartBuilder;
import com.velmefen.seeyou.ui.activity.new_home.helper.base.WeightChartHelper;
import com.velmefen.seeyou.ui.activity.new_home.model.HhWeightModel;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.quavolix.calendar.util.CalendarPrefs;
import com.quavolix.chartview.meet.MeetHhWeightChartView;
import com.quavolix.utils.HomeToolsSwitchManager;
import com.quavolix.wukong.analytics.AnalyticsAgent;
import com.quavolix.wukong.analytics.entity.BiEntity;
import com.quavolix.wukong.analytics.entity.ExposureEntityBuilder;
import analytics.exposure.ExposureListener;
import app.AppContextHolder;

import java.util.ArrayList;
import java.util.List;

public class HomeWeightChartDelegate extends HomeWeightsReduceDelegate implements WeightChartHelper.WeightChartHost {
    /**
     * Starts as an empty list; setWeightData replaces the reference rather than copying the list
     * it is given.
     */
    private List<HhWeightModel> weightModels = new ArrayList<>();
    private View chartParentView;
    private Activity activity2;
    private HhWeightChartBuilder weightChartBuilder;
    private WeightChartHelper chartHelper;
    private MeetHhWeightChartView weightChartView;
    private Fragment fragment2;

    public HomeWeightChartDelegate(RecyclerView.Adapter mAdapter, Activity activity, Fragment fragment) {
        super(mAdapter,activity,fragment);
        this.activity2 = activity;
        this.fragment2 = fragment;
        // Falls back to the shared application context when activity is null, so the chart helper
        // still gets built even though the super constructor cannot use a null activity.
        chartHelper = new WeightChartHelper(activity != null ? activity.getApplicationContext() : AppContextHolder.getContext());
        chartHelper.setChartHelper(this);
    }

    @Override
    public boolean isWeightEnabled() {
        // The base shouldShowWeightReduce returns true, so this is true unless a subclass
        // overrides it.
        return this.shouldShowWeightReduce();
    }

    @Override
    public void setWeightData(List<HhWeightModel> weightModels) {
        // A null or empty list is stored, but refreshChart then draws nothing, so the last chart
        // drawn stays on screen.
        this.weightModels = weightModels;
        refreshChart();
    }

    /**
     * Builds the chart builder on first use and reuses the same instance for every later refresh.
     */
    private HhWeightChartBuilder getChartBuilder() {
        if (weightChartBuilder != null) {
            return weightChartBuilder;
        }
        weightChartBuilder = new HhWeightChartBuilder();
        return weightChartBuilder;
    }

    @Override
    public boolean canShowChart() {
        long latestTimestamp = UserController.getInstance().getLatestTimestamp(AppContextHolder.getContext());
        // Whether the chart shows depends on the user's latest timestamp and on whether
        // reduce-plan data exists; the "chart_weight" key and 3 are passed through unchanged.
        return HomeToolsSwitchManager.getInstance().getSwitch("chart_weight", 3, latestTimestamp, CalendarPrefs.getInstance().hasReducePlanData());
    }

    @Override
    public View getChartView() {
        return chartParentView;
    }

    @Override
    public void release() {
        // The base release destroys the reduce helper first, then the chart helper is destroyed
        // here.
        super.release();
        if (chartHelper != null) {
            chartHelper.destroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void trackChartExposure(View view, final Fragment fragment) {
        // The event name ends with the fragment's hashCode, so each fragment instance gets its own
        // once-only, fully visible exposure.
        AnalyticsAgent.trackViewDeprecated(view, ExposureEntityBuilder.newBuilder()
                .setFragment(fragment)
                .setEventName("home_weight_chart_exposure" + fragment.hashCode())
                .setOnlyOnce(true)
                .setCheckVisible(true)
                .setOnlyOnce(true)
                .setExposureRatio(1.0f)
                .setExposureListener(new ExposureListener() {
                    @Override
                    public void onExposureCompelete(boolean z, String str, BiEntity biEntity) {
                        // Reports the home chart module as shown once the exposure completes.
                        PeriodHomeStatisticsController.getInstance().showModule(PeriodHomeStatisticsController.HomeModule.TYPE_HOME_CHART);
                    }

                    @Override
                    public boolean onInterpectExposure(String str, BiEntity biEntity) {
                        return false;
                    }
                })
                .build());
    }

    public void resetChart() {

    }

    public void onStop() {
        // Reloads weight data when the host stops; any exception is printed instead of being
        // passed to the lifecycle caller.
        try {
            if (chartHelper != null) {
                chartHelper.loadWeightData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void refreshChart() {
        if (weightModels != null && weightModels.size() > 0) {
            getChartBuilder().bindWeights(activity2, weightModels, weightChartView);
        }
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, MultiItemEntity multiItemEntity) {
        // Must run before super.convert, because the base convert sets checked to false once it
        // has refreshed.
        if (chartHelper != null && checked) {
            chartHelper.loadWeightData();
        }
        trackChartExposure(weightChartView, fragment2);
        super.convert(baseViewHolder, multiItemEntity);
    }

    @Override
    public int getItemType() {
        // A type distinct from the base card's 54, so the adapter creates this chart layout for
        // its own items.
        return 57;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_home_news_main_head_vs_weight_chart;
    }

    @Override
    public void onCreateViewHolder(BaseViewHolder holder, int viewType) {
        super.onCreateViewHolder(holder, viewType);
        chartParentView = holder.getView(R.id.chart_weight_parent_view);
        weightChartView = holder.getView(R.id.chart_weight_view);
        resetChart();
        // Sets checked again after the base has bound its views, so the next convert reloads both
        // the chart data and the reduce data.
        checked = true;
    }
}
