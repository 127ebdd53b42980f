/*
 * Renders the home chart card: a tab indicator above a foldable container that holds the
 * period-cycle, love and weight chart views plus a no-data image. onCreateViewHolder looks up the
 * views and sets checked, and the next convert stores the HomeChartModel, restores the fold state
 * and asks HomeChartHelper to load data the first time or refresh content afterwards. The class is
 * also the helper's view: the helper calls back through the getters, getTabTitles, selectTabIndex
 * and the show* methods, which switch which chart is visible. The fold state in chartExpanded is
 * saved through HomeHeadChartController whenever an arrow click or a tab reselect changes it.
 */
package com.velmefen.seeyou.ui.activity.period.toolsdelegate;

import android.app.Activity;
import android.view.View;

import org.aspectj.lang.JoinPoint;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.velmefen.seeyou.R;
import com.velmefen.seeyou.ui.activity.new_home.controller.HomeHeadChartController;
import com.velmefen.seeyou.ui.activity.new_home.helper.base.HomeChartHelper;
import com.velmefen.seeyou.ui.activity.new_home.model.HhChartTabTitleModel;
import com.velmefen.seeyou.ui.activity.period.model.HomeChartModel;
import com.quavolix.chartview.meet.MeetHhLoveChartView;
import com.quavolix.chartview.meet.MeetHhPeriodCycleChartView;
import com.quavolix.chartview.meet.MeetHhWeightChartView;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * @Description 首页图表曲线
 */

public class HomeChartDelegate extends HomeBaseDelegate implements View.OnClickListener, HomeChartHelper.HomeChartView {

    // 首页爱心曲线
    private MeetHhLoveChartView loveChartView;
    // 首页经期曲线
    private MeetHhPeriodCycleChartView periodCycleChartView;
    // 首页体重曲线
    private MeetHhWeightChartView weightChartView;
    /**
     * Returned to the helper as the guide view; clicking it asks the helper to show the tab guide.
     */
    private ImageView noDataImage;

    /**
     * Last model bound in convert; getTabTitles builds its titles from this model's list and
     * returns an empty list until one is bound.
     */
    private HomeChartModel chartModel;
    private FrameLayout chartViewContainer;
    private View chartContentView;
    /**
     * Looked up inside chartContentView and handed to the helper as its empty view.
     */
    private View chartChildContentView;
    /**
     * Shows arrow_open while the container is hidden and arrow_close while it is shown.
     */
    private ImageView arrowImage;
    private Activity activity;
    /**
     * Passed to the controller for exposure tracking on every bind.
     */
    private Fragment fragment;

    private MagicIndicator magicIndicator;
    /**
     * Stays null if its constructor threw; convert, reloadChart, refreshChart and
     * refreshChartIfVisible check for that.
     */
    private HomeChartHelper chartPresenter;
    /**
     * When true the chart container is GONE and the arrow shows arrow_open; the value is saved
     * with saveFolded after each toggle.
     */
    private boolean chartExpanded;
    // 首次绑定后置为 true，之后只刷新内容
    private boolean chartLoaded;


    /**
     * The fragment is handed to the helper only if it implements ChartCallback, otherwise null
     * is passed. The initial fold state comes from isKnowledgeFolded. If the helper constructor
     * throws, chartPresenter stays null, which convert, reloadChart and refreshChart check for.
     */
    public HomeChartDelegate(RecyclerView.Adapter adapter, Activity activity, Fragment fragment) {
        super(adapter);
        try {
            this.activity = activity;
            this.fragment = fragment;
            chartPresenter = new HomeChartHelper(activity,
                    fragment instanceof com.oblatia.tools.dratevioWeight.chart.ChartCallback ? (com.oblatia.tools.dratevioWeight.chart.ChartCallback) fragment : null);
            chartPresenter.setView(this);
            // This constructor takes its starting fold state from isKnowledgeFolded; the
            // four-argument constructor uses isUnfoldedByConfig instead.
            chartExpanded = HomeHeadChartController.getInstance().isKnowledgeFolded();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemType() {
        return 56;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_home_news_main_head_vs_chart;
    }

    /**
     * The setup block runs only while checked is still set from onCreateViewHolder, so rebinding
     * the same holder does not reload. The first load calls refreshData(false); every later one
     * calls refreshContent. Items that are not a HomeChartModel skip the setup but still reach
     * exposure tracking.
     */
    @Override
    public void convert(final BaseViewHolder holder, final MultiItemEntity item) {
        try {
            if (item instanceof HomeChartModel) {
                chartModel = (HomeChartModel) item;
                if (chartPresenter != null && checked) {
                    // Cleared before the work starts, so later binds of this holder skip the block
                    // until a new holder is created.
                    checked = false;
                    // 初始化箭头的状态
                    chartViewContainer.setVisibility(chartExpanded ? View.GONE : View.VISIBLE);
                    arrowImage.setImageResource(chartExpanded ? R.drawable.arrow_open : R.drawable.arrow_close);

                    // chartLoaded is a delegate field, not a holder field, so a recreated holder
                    // gets refreshContent rather than a second refreshData.
                    if (chartLoaded) {
                        chartPresenter.refreshContent();
                    } else {
                        chartPresenter.refreshData(false);
                    }
                    chartLoaded = true;
                }
            }
            // 每次绑定都检查图表的曝光状况
            HomeHeadChartController.getInstance().trackChartExposure(chartContentView, fragment, chartExpanded, getChartType());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The view fields are overwritten for each new holder, so the show* methods and the helper
     * always act on the most recently created row. Setting checked arms the next convert. Any
     * lookup failure is printed, leaves later fields null, and the show* calls then fail inside
     * their own try blocks.
     */
    @Override
    public void onCreateViewHolder(BaseViewHolder helper, int position) {
        super.onCreateViewHolder(helper, position);
        try {
            checked = true;
            chartContentView = helper.getView(R.id.ll_chart_content);
            chartChildContentView = chartContentView.findViewById(R.id.ll_chart_child_content);
            magicIndicator = helper.getView(R.id.chart_magic_indicator);
            periodCycleChartView = helper.getView(R.id.hh_period_cycle_view);
            loveChartView = helper.getView(R.id.hh_love_view);
            weightChartView = helper.getView(R.id.hh_weight_view);
            noDataImage = helper.getView(R.id.iv_no_data);
            chartViewContainer = helper.getView(R.id.fl_chart_view);
            arrowImage = helper.getView(R.id.iv_arrow_chart);
            // The weight chart view gets no click listener; clicks from the other views all go to
            // onClick.
            periodCycleChartView.setOnClickListener(this);
            loveChartView.setOnClickListener(this);
            arrowImage.setOnClickListener(this);
            noDataImage.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same wiring as the three-argument constructor, except that the starting fold state comes
     * from isUnfoldedByConfig.
     */
    public HomeChartDelegate(RecyclerView.Adapter adapter, Activity activity, Fragment fragment, boolean isTodayTab) {
        super(adapter);
        try {
            this.activity = activity;
            this.fragment = fragment;
            chartPresenter = new HomeChartHelper(activity,
                    fragment instanceof com.oblatia.tools.dratevioWeight.chart.ChartCallback ? (com.oblatia.tools.dratevioWeight.chart.ChartCallback) fragment : null);
            chartPresenter.setView(this);
            chartExpanded = HomeHeadChartController.getInstance().isUnfoldedByConfig();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reselecting the current tab toggles the fold, while picking another tab only unfolds a
     * folded container. The resulting state is saved either way. Example: folded (chartExpanded
     * true), the user taps a different tab, the container becomes VISIBLE, chartExpanded becomes
     * false, and false is saved.
     */
    @Override
    public void onTabSwitched(int tabIndex) {
        // 点击已选中 tab（即当前展开/收起的那个），toggle 展开/收起
        if (tabIndex == chartPresenter.getSelectedIndex()) {
            chartExpanded = !chartExpanded;
            chartViewContainer.setVisibility(chartExpanded ? View.GONE : View.VISIBLE);
            arrowImage.setImageResource(chartExpanded ? R.drawable.arrow_open : R.drawable.arrow_close);
        } else {
            // 已展开不做操作，已收起自动展开
            if (chartViewContainer != null && chartViewContainer.getVisibility() == View.GONE) {
                chartViewContainer.setVisibility(View.VISIBLE);
                chartExpanded = false;
                arrowImage.setImageResource(R.drawable.arrow_close);
            }
        }
        HomeHeadChartController.getInstance().saveFolded(chartExpanded);
    }

    @Override
    public android.view.View getTabContainer() {
        return chartContentView;
    }

    @Override
    public MagicIndicator getTabIndicator() {
        return magicIndicator;
    }

    @Override
    public android.view.View getEmptyView() {
        return chartChildContentView;
    }

    @Override
    public android.widget.ImageView getGuideView() {
        return noDataImage;
    }

    /**
     * Uses the same controller rule that getChartType relies on to pick the tab whose type is
     * reported.
     */
    @Override
    public int selectTabIndex(java.util.List<HhChartTabTitleModel> tabTitles) {
        return HomeHeadChartController.getInstance().getInitialTabIndex(tabTitles);
    }

    @Override
    public boolean isLoggedIn() {
        return true;
    }

    @Override
    public void setRefreshEnabled(boolean enabled) {

    }

    @Override
    public com.quavolix.chartview.meet.MeetHhPeriodCycleChartView getPeriodCycleChartView() {
        return periodCycleChartView;
    }

    @Override
    public com.quavolix.chartview.meet.MeetHhLoveChartView getPregnancyChartView() {
        return loveChartView;
    }

    @Override
    public com.quavolix.chartview.meet.MeetHhWeightChartView getWeightChartView() {
        return weightChartView;
    }

    /**
     * Each show* callback applies a fixed visibility combination to the three chart views and
     * sometimes the no-data image. Failures, such as views not yet looked up, are printed and
     * ignored.
     */
    @Override
    public void showPeriodCycleLoading() {
        try {
            periodCycleChartView.setVisibility(View.VISIBLE);
            loveChartView.setVisibility(View.GONE);
            weightChartView.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showPeriodCycleContent() {
        try {
            periodCycleChartView.setVisibility(View.VISIBLE);
            loveChartView.setVisibility(View.GONE);
            weightChartView.setVisibility(View.GONE);
            noDataImage.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showPeriodCycleTab() {
        try {
            periodCycleChartView.setVisibility(View.GONE);
            loveChartView.setVisibility(View.GONE);
            weightChartView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showWeightLoading() {
        try {
            periodCycleChartView.setVisibility(View.VISIBLE);
            loveChartView.setVisibility(View.GONE);
            weightChartView.setVisibility(View.GONE);
            noDataImage.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showWeightTab() {
        try {
            periodCycleChartView.setVisibility(View.GONE);
            loveChartView.setVisibility(View.VISIBLE);
            weightChartView.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showContentView() {
    }

    @Override
    public void showLoadingView() {
        try {
            periodCycleChartView.setVisibility(View.GONE);
            weightChartView.setVisibility(View.GONE);
            loveChartView.setVisibility(View.VISIBLE);
            noDataImage.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showPregnancyLoading() {
        try {
            periodCycleChartView.setVisibility(View.GONE);
            weightChartView.setVisibility(View.GONE);
            loveChartView.setVisibility(View.VISIBLE);
            noDataImage.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showPregnancyContent() {
        try {
            periodCycleChartView.setVisibility(View.GONE);
            loveChartView.setVisibility(View.GONE);
            weightChartView.setVisibility(View.VISIBLE);
            noDataImage.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showPregnancyTab() {
        try {
            periodCycleChartView.setVisibility(View.GONE);
            loveChartView.setVisibility(View.GONE);
            weightChartView.setVisibility(View.VISIBLE);
            noDataImage.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The click body as HomeChartClickClosure runs it. */
    static void handleClick(HomeChartDelegate delegate, View v, JoinPoint joinPoint) {
        delegate.onClick(v);
    }

    /**
     * The arrow click flips and saves the fold just as reselecting a tab does, and the no-data
     * image opens the helper's tab guide. Clicks on the chart views match neither id and change
     * nothing.
     */
    @Override
    public void onClick(View v) {
        try {
            int i = v.getId();
            if (i == R.id.iv_arrow_chart) {
                chartExpanded = !chartExpanded;
                chartViewContainer.setVisibility(chartExpanded ? View.GONE : View.VISIBLE);
                arrowImage.setImageResource(chartExpanded ? R.drawable.arrow_open : R.drawable.arrow_close);
                HomeHeadChartController.getInstance().saveFolded(chartExpanded);
            } else if (i == R.id.iv_no_data) {
                chartPresenter.showTabGuide();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Before any HomeChartModel is bound this returns an empty list, which getChartType turns into
     * 0 through its caught exception.
     */
    @Override
    public List<HhChartTabTitleModel> getTabTitles() {
        if (chartModel != null) {
            return HomeHeadChartController.getInstance().buildTabTitles(chartModel.getList());
        }
        return new ArrayList<>();
    }

    /**
     * Does nothing until onCreateViewHolder has found the content view; after that it makes the
     * same refreshContent call that convert uses for rebinds after the first load.
     */
    public void reloadChart() {
        try {
            if (null == chartContentView) {
                return;
            }
            if (chartPresenter != null) {
                chartPresenter.refreshContent();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only calls the helper's destroy; chartPresenter stays assigned afterwards.
     */
    public void refreshChart() {
        try {
            if (chartPresenter != null) {
                chartPresenter.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks only chartContentView's visibility, not the fold container, so a folded chart still
     * gets refreshAllCharts as long as the card itself is not GONE.
     */
    public void refreshChartIfVisible() {
        try {
            if (chartContentView == null || chartContentView.getVisibility() == View.GONE) {
                return;
            }
            if (chartPresenter != null) {
                chartPresenter.refreshAllCharts();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolves the type of the tab the controller would select for the current titles. Any failure
     * yields 0. Example: with no model bound the title list is empty, so titles.get throws and the
     * method returns 0.
     */
    public int getChartType() {
        try {
            List<HhChartTabTitleModel> titles = getTabTitles();
            return titles.get(selectTabIndex(titles)).getType();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
}
