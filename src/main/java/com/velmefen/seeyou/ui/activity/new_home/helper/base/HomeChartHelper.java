/*
 * Drives a tabbed home chart area with three chart kinds (types 0, 1 and 2). Each kind's list is
 * loaded through HomeHeadChartController tasks and drawn with a lazily created builder onto chart
 * views that a HomeChartView host supplies. refreshData checks login inside a task, pulls cached
 * lists from the controller, rebuilds the tabs and updates the selected tab. refreshContent, the
 * calendar listener and the EventBus handlers reload all kinds, but only once dataLoaded is set.
 * Tab clicks go through the navigator adapter built in setupTabs, which updates selectedIndex and
 * previousIndex and can cross-fade between charts. setView must be called before any refresh does
 * work, and destroy undoes the constructor's registrations.
 */
package com.velmefen.seeyou.ui.activity.new_home.helper.base;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velmefen.seeyou.R;
import com.velmefen.seeyou.ui.activity.new_home.builder.HhWeightChartBuilder;
import com.velmefen.seeyou.ui.activity.new_home.builder.PeriodCycleChartBuilder;
import com.velmefen.seeyou.ui.activity.new_home.builder.PregnancyRateChartBuilder;
import com.velmefen.seeyou.ui.activity.new_home.builder.WeightDialogHelper;
import com.velmefen.seeyou.ui.activity.new_home.controller.HomeHeadChartController;
import com.velmefen.seeyou.ui.activity.new_home.model.HhChartTabTitleModel;
import com.velmefen.seeyou.ui.activity.new_home.model.HhPeriodCycleModel;
import com.velmefen.seeyou.ui.activity.new_home.model.HhPregnancyRateModel;
import com.velmefen.seeyou.ui.activity.new_home.model.HhWeightModel;
import com.velmefen.seeyou.ui.homehead.HomeHeaderSwitchEvent;
import com.velmefen.seeyou.ui.view.PagerTitleView;
import com.quavolix.calendar.controller.CalendarController;
import com.quavolix.calendar.util.PeriodRecordHelper;
import com.quavolix.chartview.meet.MeetHhLoveChartView;
import com.quavolix.chartview.meet.MeetHhPeriodCycleChartView;
import com.quavolix.chartview.meet.MeetHhWeightChartView;
import com.quavolix.chartview.util.ChartUtils;
import com.quavolix.juveniles.event.JuvenilesChangeEvent;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.StringUtils;

import app.AppContextHolder;
import app.adapter.PageListener;
import app.adapter.PagerAdapterBase;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.oblatia.tools.dratevioWeight.chart.ChartCallback;
import app.event2.CodedEvent;
import app.event2.FlagPair;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeChartHelper {

    /**
     * Tab type codes as returned by HhChartTabTitleModel.getType(); the dispatch code compares
     * against the literals 0, 1 and 2 directly, so these values and those branches must stay in
     * step.
     */
    public static final int TYPE_PERIOD_CYCLE = 0;

    public static final int TYPE_PREGNANCY_RATE = 1;

    public static final int TYPE_WEIGHT = 2;

    /**
     * Application context taken from the activity; tasks are queued with it and dp sizes are
     * computed from it.
     */
    private Context context;

    /**
     * Needed by the weight builder and the guide dialogs; destroy sets it to null.
     */
    private Activity activity;

    /**
     * Padding of 8 dp converted to pixels with the screen density, passed to every period-cycle
     * render.
     */
    private int chartPadding;

    /**
     * 4 dp in pixels, used as the tab navigator's left padding.
     */
    private int leftPadding;

    private HomeChartView view;

    public ChartCallback callback;

    /**
     * Local copies of the three chart lists; an empty list signals that the kind still has to be
     * loaded, and every load replaces the whole contents rather than appending.
     */
    private List<HhPregnancyRateModel> pregnancyRates = new ArrayList<>();

    private List<HhPeriodCycleModel> periodCycles = new ArrayList<>();

    private List<HhWeightModel> weights = new ArrayList<>();

    /**
     * Tab models in display order; selectedIndex and previousIndex index into this list, and the
     * navigator adapter reads it live for its count and titles.
     */
    private List<HhChartTabTitleModel> tabTitles = new ArrayList<>();

    /**
     * True while a period-cycle load task is pending, so repeated calls do not queue a second
     * task; it is cleared only in that task's onFinish.
     */
    private boolean loadingPeriodCycles;

    /**
     * Created on first render; a null builder tells updatePeriodCycleTab that this chart has not
     * been drawn yet.
     */
    private PeriodCycleChartBuilder periodCycleBuilder;

    /**
     * Same in-flight guard as loadingPeriodCycles, for pregnancy rates.
     */
    private boolean loadingPregnancyRates;

    private PregnancyRateChartBuilder pregnancyRateBuilder;

    /**
     * Same in-flight guard as loadingPeriodCycles, for weights.
     */
    private boolean loadingWeights;

    private HhWeightChartBuilder weightBuilder;

    /**
     * Creates the weight builder on first use; once set it is never reset, which is what makes
     * updateWeightTab treat later visits as already rendered.
     */
    private HhWeightChartBuilder getWeightBuilder() {
        if (weightBuilder == null) {
            weightBuilder = new HhWeightChartBuilder();
        }
        return weightBuilder;
    }

    /**
     * Builds a helper without a chart callback.
     */
    public HomeChartHelper(Activity activity) {
        this(activity, null);
    }

    public HomeChartHelper(Activity activity, ChartCallback callback) {
        this.activity = activity;
        this.callback = callback;
        context = activity.getApplicationContext();
        chartPadding = ChartUtils.dpToPx(context.getResources().getDisplayMetrics().density, 8);
        leftPadding = DeviceUtils2.dpToPx(context, 4f);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The listener field must be assigned before it is handed to CalendarController, or a null
        // listener would be added.
        registerRefreshListener();
        CalendarController.getInstance().addListener(refreshListener);
    }

    /**
     * Calendar refresh hook, kept in a field so destroy can remove the same instance that was
     * added.
     */
    private CalendarController.RefreshListener refreshListener;

    private void registerRefreshListener() {
        // Ends in refreshContent, which ignores the call until dataLoaded is true and while
        // another refresh task is pending.
        refreshListener = () -> refreshIfReady();
    }

    /**
     * Host contract: supplies the chart views, tab container, indicator, guide and empty views,
     * and decides the login state, the tab titles and the initially selected tab.
     */
    public interface HomeChartView {

        MeetHhPeriodCycleChartView getPeriodCycleChartView();

        MeetHhWeightChartView getWeightChartView();

        MeetHhLoveChartView getPregnancyChartView();

        ImageView getGuideView();

        View getEmptyView();

        void showLoadingView();

        void showContentView();

        void showPeriodCycleTab();

        void showWeightTab();

        void showPregnancyTab();

        void showPeriodCycleContent();

        void showPeriodCycleLoading();

        void showPregnancyContent();

        void showPregnancyLoading();

        void showWeightLoading();

        View getTabContainer();

        MagicIndicator getTabIndicator();

        boolean isLoggedIn();

        int selectTabIndex(List<HhChartTabTitleModel> list);

        void setRefreshEnabled(boolean enabled);

        void onTabSwitched(int position);

        List<HhChartTabTitleModel> getTabTitles();

    }

    /**
     * Applies a login result to the selected tab. On a tab click the refresh switch and tab titles
     * are left alone, because the titles are already built and rebuilding them would reset
     * selectedIndex from view.selectTabIndex. A logged-out result hides the content and still sets
     * dataLoaded so later refreshContent calls go through. Any exception, such as an index out of
     * range on an empty tab list, is printed and swallowed.
     */
    private void refreshCurrentTab(boolean logged, boolean fromTabClick) {
        try {
            if (view == null || view.getTabContainer() == null) {
                return;
            }
            if (!fromTabClick) {
                view.setRefreshEnabled(!logged);
            }
            if (!logged) {
                setContentVisible(false);
                dataLoaded = true;
            } else {
                if (!fromTabClick) {
                    setTabTitles(view.getTabTitles());
                }
                setContentVisible(true);
                // selectedIndex must be valid for tabTitles here; type 0 goes to the period-cycle
                // tab, 1 to the pregnancy tab and any other value to the weight tab.
                int type = tabTitles.get(selectedIndex).getType();
                if (type == 0) {
                    updatePeriodCycleTab(fromTabClick);
                } else if (type == 1) {
                    updatePregnancyTab(fromTabClick);
                } else {
                    updateWeightTab(fromTabClick);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void refreshIfReady() {
        refreshContent();
    }

    /**
     * Shows the pregnancy tab in one of three states. With no data it starts a foreground load,
     * whose result toggles the guide. With data but no builder it does a first render, which also
     * sets dataLoaded. Once rendered, a multi-tab click cross-fades from the previous tab and any
     * other call just shows the content.
     */
    private void updatePregnancyTab(boolean fromTabClick) {
        if (pregnancyRates.size() == 0) {
            view.showLoadingView();
            loadPregnancyRates(true);
        } else {
            if (pregnancyRateBuilder == null) {
                view.showPregnancyLoading();
                getPregnancyRateBuilder().renderChart(pregnancyRates, view.getPregnancyChartView());
                dataLoaded = true;
            } else {
                // Cross-fade is used only on a user tab click, with more than one tab and the
                // guide image gone; any other case switches straight to the content.
                if (fromTabClick && tabTitles.size() > 1 && view.getGuideView().getVisibility() == View.GONE) {
                    view.getGuideView().setVisibility(View.GONE);
                    crossFadeTo(view.getPregnancyChartView());
                } else {
                    view.showPregnancyLoading();
                }
            }
        }
        // Preloads the other two kinds when empty; loadingMore false keeps those loads from
        // touching the guide or dataLoaded.
        if (periodCycles.size() == 0) {
            loadPeriodCycles(false);
        }
        if (weights.size() == 0) {
            loadWeights(false);
        }
    }

    /**
     * Same three-state logic as updatePregnancyTab applied to period cycles, rendering with
     * chartPadding; it then preloads pregnancy rates and weights if they are empty.
     */
    private void updatePeriodCycleTab(boolean fromTabClick) {
        if (periodCycles.size() == 0) {
            view.showWeightLoading();
            loadPeriodCycles(true);
        } else {
            if (periodCycleBuilder == null) {
                view.showPeriodCycleContent();
                getPeriodCycleBuilder().renderChart(periodCycles, view.getPeriodCycleChartView(), chartPadding);
                dataLoaded = true;
            } else {
                if (fromTabClick && tabTitles.size() > 1 && view.getGuideView().getVisibility() == View.GONE) {
                    view.getGuideView().setVisibility(View.GONE);
                    crossFadeTo(view.getPeriodCycleChartView());
                } else {
                    view.showPeriodCycleContent();
                }
            }
        }
        if (pregnancyRates.size() == 0) {
            loadPregnancyRates(false);
        }
        if (weights.size() == 0) {
            loadWeights(false);
        }
    }

    /**
     * Weight counterpart; here the first render goes through bindWeights, which also takes the
     * activity.
     */
    private void updateWeightTab(boolean fromTabClick) {
        if (weights.size() == 0) {
            view.showPregnancyTab();
            loadWeights(true);
        } else {
            if (weightBuilder == null) {
                view.showPregnancyContent();
                getWeightBuilder().bindWeights(activity, weights, view.getWeightChartView());
                dataLoaded = true;
            } else {
                if (fromTabClick && tabTitles.size() > 1 && view.getGuideView().getVisibility() == View.GONE) {
                    view.getGuideView().setVisibility(View.GONE);
                    crossFadeTo(view.getWeightChartView());
                } else {
                    view.showPregnancyContent();
                }
            }
        }
        if (periodCycles.size() == 0) {
            loadPeriodCycles(false);
        }
        if (pregnancyRates.size() == 0) {
            loadPregnancyRates(false);
        }
    }

    /**
     * Loads period cycles through a TaskGroupHelper task: onExcute builds the list via the
     * controller and onFinish replaces the local list and renders it. loadingMore marks the load
     * as the selected tab's own. Only then does an empty result show the guide, a non-empty one
     * hide it, and the finish set dataLoaded. A null or empty result leaves the list empty, so the
     * next visit to this tab starts another load.
     */
    private void loadPeriodCycles(boolean loadingMore) {
        if (loadingPeriodCycles) {
            return;
        }
        loadingPeriodCycles = true;
        TaskGroupHelper.addTask(context, new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                return HomeHeadChartController
                        .getInstance()
                        .buildPeriodCycles();
            }

            @Override
            public void onFinish(Object result) {
                List<HhPeriodCycleModel> list = (List<HhPeriodCycleModel>) result;
                // Cleared before the check, so a reload that returns nothing empties the list
                // while the chart keeps its last drawing, since no render happens on that branch.
                periodCycles.clear();
                if (list == null || list.size() <= 0) {
                    if (loadingMore && view.getGuideView() != null) {
                        view.getGuideView().setVisibility(View.VISIBLE);
                    }
                } else {
                    periodCycles.addAll(list);
                    getPeriodCycleBuilder().renderChart(periodCycles, view.getPeriodCycleChartView(), chartPadding);
                    if (loadingMore && view.getGuideView() != null) {
                        view.getGuideView().setVisibility(View.GONE);
                    }
                }
                // Reset only here, so a call made while this task runs is dropped rather than
                // queued.
                loadingPeriodCycles = false;
                if (loadingMore) {
                    dataLoaded = true;
                }
            }
        });
    }

    /**
     * Pregnancy-rate counterpart of loadPeriodCycles with the same flag, guide and dataLoaded
     * rules; its render takes no padding.
     */
    private void loadPregnancyRates(boolean loadingMore) {
        if (loadingPregnancyRates) {
            return;
        }
        loadingPregnancyRates = true;
        TaskGroupHelper.addTask(context, new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                return HomeHeadChartController
                        .getInstance()
                        .buildPregnancyRates();
            }

            @Override
            public void onFinish(Object result) {
                List<HhPregnancyRateModel> list = (List<HhPregnancyRateModel>) result;
                pregnancyRates.clear();
                if (list == null || list.size() <= 0) {
                    if (loadingMore && view.getGuideView() != null) {
                        view.getGuideView().setVisibility(View.VISIBLE);
                    }
                } else {
                    pregnancyRates.addAll(list);
                    getPregnancyRateBuilder().renderChart(pregnancyRates, view.getPregnancyChartView());
                    if (loadingMore && view.getGuideView() != null) {
                        view.getGuideView().setVisibility(View.GONE);
                    }
                }
                loadingPregnancyRates = false;
                if (loadingMore) {
                    dataLoaded = true;
                }
            }
        });
    }

    /**
     * Weight counterpart of loadPeriodCycles; bindWeights receives the activity field as it is
     * when the task finishes.
     */
    private void loadWeights(boolean loadingMore) {
        if (loadingWeights) {
            return;
        }
        loadingWeights = true;
        TaskGroupHelper.addTask(context, new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                return HomeHeadChartController
                        .getInstance()
                        .buildWeightList();
            }

            @Override
            public void onFinish(Object result) {
                List<HhWeightModel> list = (List<HhWeightModel>) result;
                weights.clear();
                if (list == null || list.size() <= 0) {
                    if (loadingMore && view.getGuideView() != null) {
                        view.getGuideView().setVisibility(View.VISIBLE);
                    }
                } else {
                    weights.addAll(list);
                    getWeightBuilder().bindWeights(activity, weights, view.getWeightChartView());
                    if (loadingMore && view.getGuideView() != null) {
                        view.getGuideView().setVisibility(View.GONE);
                    }
                }
                loadingWeights = false;
                if (loadingMore) {
                    dataLoaded = true;
                }
            }
        });
    }

    /**
     * Index into tabTitles of the tab currently shown.
     */
    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Main entry for an initial or tab-driven refresh. Login is read inside the task and counts as
     * logged out when there is no view. onFinish first pulls any lists the controller holds, so
     * the tab update can render them instead of starting loads.
     */
    public void refreshData(final boolean fromTabClick) {
        TaskGroupHelper.addTask(context, new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                return view != null ? view.isLoggedIn() : false;
            }

            @Override
            public void onFinish(Object result) {
                syncFromController();
                boolean logged = (boolean) result;
                refreshCurrentTab(logged, fromTabClick);
            }
        });
    }

    /**
     * Copies each controller list only when it is non-empty, so an empty cache never wipes data
     * already held here. The local lists are separate ArrayLists filled by addAll, so they keep
     * their contents whatever clearAll then does to the controller's lists.
     */
    private void syncFromController() {
        if (HomeHeadChartController.getInstance().getPeriodCycles().size() > 0) {
            periodCycles.clear();
            periodCycles.addAll(HomeHeadChartController.getInstance().getPeriodCycles());
        }
        if (HomeHeadChartController.getInstance().getPregnancyRates().size() > 0) {
            pregnancyRates.clear();
            pregnancyRates.addAll(HomeHeadChartController.getInstance().getPregnancyRates());
        }
        if (HomeHeadChartController.getInstance().getWeights().size() > 0) {
            weights.clear();
            weights.addAll(HomeHeadChartController.getInstance().getWeights());
        }
        HomeHeadChartController.getInstance().clearAll();
    }

    /**
     * Replaces the tab list, lets the host pick the selected index and resets previousIndex to it,
     * so a cross-fade right after a rebuild starts from the selected tab. The navigator is created
     * once and bound to the indicator. Later calls only call notifyDataSetChanged on it, which
     * picks up the new list because the adapter reads tabTitles directly. The indicator is then
     * moved to the selected tab with zero scroll offset, and any exception is printed and
     * swallowed.
     */
    private void setupTabs(List<HhChartTabTitleModel> tabItems) {
        try {
            if (view == null) return;
            tabTitles.clear();
            tabTitles.addAll(tabItems);
            selectedIndex = view.selectTabIndex(tabTitles);
            previousIndex = selectedIndex;
            // Without an indicator the tab data and indexes are still updated; only the UI binding
            // is skipped.
            if (view.getTabIndicator() == null) {
                return;
            }
            if (view.getTabIndicator().getNavigator() == null) {
                // Built with the context from AppContextHolder and kept in the field, which
                // refreshAllCharts later uses to reach the title views.
                navigator = new CommonNavigator(AppContextHolder.getContext());
                navigator.setLeftPadding(leftPadding);
                navigator.setAdapter(new PagerAdapterBase() {
                    @Override
                    public int getCount() {
                        return tabTitles.size();
                    }

                    @Override
                    public IPagerIndicator createRootView(Context context) {
                        LinePagerIndicator indicator = new LinePagerIndicator(context);
                        HomeHeadChartController
                                .getInstance()
                                .applyTabColors(indicator, tabTitles);
                        indicator.setYOffset(DeviceUtils2.dpToPx(context, 9.0f));
                        indicator.setLineWidth(DeviceUtils2.dpToPx(context, 16.0f));
                        indicator.setLineHeight(DeviceUtils2.dpToPx(context, 3.0f));
                        indicator.setRoundRadius(DeviceUtils2.dpToPx(context, 2.0f));
                        indicator.setMode(2);
                        return indicator;
                    }

                    @Override
                    public PageListener createItemView(Context context, int index) {
                        final PagerTitleView title = new PagerTitleView(context);
                        title.setText(tabTitles.get(index).getTitle());
                        final int textSize;
                        if (index == selectedIndex) {
                            title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                            textSize = context.getResources().getDimensionPixelSize(R.dimen.text_size_15);
                        } else {
                            title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                            textSize = context.getResources().getDimensionPixelSize(R.dimen.sp_15);
                        }
                        title.setSelectedColor(SkinManager2.getInstance().getColor(R.color.black_at));
                        title.setNormalColor(SkinManager2.getInstance().getColor(R.color.black_b));
                        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                        // index is captured per title, so each click reports its own position.
                        title.setOnClickListener(view -> {
                            onTabClicked(index, view);
                        });
                        title.setOnPagerTitleChangeListener(new PagerTitleView.PagerTitleChangeListener() {
                            @Override
                            public void onSelected(int selectedIndex, int totalCount) {
                                title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                                title.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.sp_13));
                            }

                            @Override
                            public void onDeselected(int deselectedIndex, int totalCount) {
                                title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                                title.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.text_size_15));
                            }

                            @Override
                            public void onLeave(int leaveIndex, int totalCount, float percent, boolean leftToRight) {

                            }

                            @Override
                            public void onEnter(int enterIndex, int totalCount, float percent, boolean leftToRight) {

                            }
                        });
                        return title;
                    }

                    // The host is told about every click, even on the tab already selected. Only a
                    // real change moves previousIndex to the old tab and stores the new index. It
                    // also persists the tab type, syncs the indicator and refreshes the tab as a
                    // tab click, which enables the cross-fade path. The module name is recorded on
                    // every click.
                    private void onTabClicked(int index, View v) {
                        if (view != null) {
                            view.onTabSwitched(index);
                        }
                        if (selectedIndex != index) {
                            previousIndex = selectedIndex;
                            selectedIndex = index;
                            HomeHeadChartController
                                    .getInstance()
                                    .saveTabIndex(tabTitles.get(selectedIndex).getType());
                            if (view != null) {
                                view.getTabIndicator().onPageSelected(index);
                                view.getTabIndicator().onPageScrolled(index, 0f, 0);
                            }
                            // Passes logged as true without checking login, and fromTabClick keeps
                            // refreshCurrentTab from rebuilding the tabs and resetting
                            // selectedIndex.
                            refreshCurrentTab(true, true);
                            // The tracked value is the tab type plus one; for example, type 0 is
                            // reported as 1.
                            HomeHeadChartController
                                    .getInstance()
                                    .trackChartClick(tabTitles.get(selectedIndex).getType() + 1);
                        }
                        StringUtils.recordModuleName(HomeHeadChartController
                                .getInstance()
                                .getModuleName(tabTitles.get(selectedIndex).getType()));
                    }
                });
                view.getTabIndicator().setNavigator(navigator);
            } else {
                // Reuses the existing navigator; its adapter re-reads tabTitles for the new count
                // and titles.
                view.getTabIndicator().getNavigator().notifyDataSetChanged();
            }
            view.getTabIndicator().onPageSelected(selectedIndex);
            view.getTabIndicator().onPageScrolled(selectedIndex, 0f, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private CommonNavigator navigator;

    /**
     * Public wrapper for setupTabs; it also resets selectedIndex to whatever view.selectTabIndex
     * returns.
     */
    public void setTabTitles(List<HhChartTabTitleModel> tabItems) {
        setupTabs(tabItems);
    }

    /**
     * Undoes the constructor's EventBus registration and calendar listener and drops the activity;
     * the view field and the data lists are not cleared.
     */
    public void destroy() {
        try {
            EventBus.getDefault().unregister(this);
            CalendarController.getInstance().removeListener(refreshListener);
            refreshListener = null;
            activity = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must be set before refreshData or refreshContent can do anything; each of them ends without
     * work while it is null.
     */
    public void setView(HomeChartView view) {
        this.view = view;
    }

    /**
     * Position in tabTitles of the shown tab; set from the host by setupTabs and changed by tab
     * clicks.
     */
    private int selectedIndex;

    /**
     * Tab shown before the last click; crossFadeTo fades out that tab's chart.
     */
    private int previousIndex;

    /**
     * False until a first render, a finished foreground load or a logged-out refresh. Until then
     * refreshContent does nothing, so listener and event refreshes cannot run before the initial
     * refreshData.
     */
    private boolean dataLoaded;

    /**
     * True while a refreshContent task is pending, so overlapping refresh requests are dropped.
     */
    private boolean refreshing;

    /**
     * Full reload for the calendar listener and the events. Unlike refreshData it does not read
     * the controller cache, and it reloads all three kinds even when data is present, limited only
     * by the per-kind loading flags.
     */
    public void refreshContent() {
        try {
            if (view == null || view.getTabContainer() == null) {
                return;
            }
            if (!dataLoaded) {
                return;
            }
            if (refreshing) {
                return;
            }
            refreshing = true;
            TaskGroupHelper.addTask(context, new TaskGroupHelper.TaskCallback() {
                @Override
                public Object onExcute() {
                    return view.isLoggedIn();
                }

                @Override
                public void onFinish(Object result) {
                    boolean logged = (boolean) result;
                    applyTabContent(logged);
                    refreshing = false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logged out hides the chart area. Logged in shows it, rebuilds the tabs from the host, calls
     * the host's state method for the selected type and starts all three loads. loadingMore is
     * true only for the selected type, so only that load drives the guide and dataLoaded.
     */
    private void applyTabContent(boolean logged) {
        if (view == null) {
            return;
        }
        view.setRefreshEnabled(!logged);
        if (!logged) {
            setContentVisible(false);
            return;
        }
        setContentVisible(true);
        refreshTabTitles();
        int type = tabTitles.get(selectedIndex).getType();
        if (type == 0) {
            view.showPeriodCycleLoading();
            loadPeriodCycles(true);
            loadPregnancyRates(false);
            loadWeights(false);
        } else if (type == 1) {
            view.showWeightTab();
            loadPregnancyRates(true);
            loadPeriodCycles(false);
            loadWeights(false);
        } else {
            view.showPeriodCycleTab();
            loadWeights(true);
            loadPregnancyRates(false);
            loadPeriodCycles(false);
        }
    }

    /**
     * The tab container and the empty view are kept opposite: the container is visible exactly
     * when the empty view is gone, and showContentView is called only when showing.
     */
    private void setContentVisible(boolean visible) {
        if (view != null && view.getTabContainer() != null) {
            if (visible) {
                view.showContentView();
            }
            view.getTabContainer().setVisibility(visible ? View.VISIBLE : View.GONE);
            if (view.getEmptyView() != null) {
                view.getEmptyView().setVisibility(visible ? View.GONE : View.VISIBLE);
            }
        }
    }

    /**
     * Light refresh for the HomeHeaderSwitchEvent and JuvenilesChangeEvent handlers. It rebuilds
     * the tabs and, if the container is shown, re-applies the host state for the selected tab
     * without loading any data. A GONE container, as left by a logged-out refresh, stays hidden.
     */
    private void refreshIfVisible() {
        if (view == null || view.getTabContainer() == null) {
            return;
        }
        // Tabs are rebuilt before the visibility check, so selectedIndex is reset from the host
        // even when nothing is shown.
        refreshTabTitles();
        if (view.getTabContainer().getVisibility() == View.GONE) {
            return;
        }
        setContentVisible(true);
        int type = tabTitles.get(selectedIndex).getType();
        if (type == 0) {
            view.showPeriodCycleLoading();
        } else if (type == 1) {
            view.showWeightTab();
        } else {
            view.showPeriodCycleTab();
        }
    }

    /**
     * Rebuilds the tabs from the host's current titles; needs a non-null view.
     */
    private void refreshTabTitles() {
        setupTabs(view.getTabTitles());
    }

    // Fades from the chart of the previously selected tab to the target chart.
    private void crossFadeTo(final View target) {
        // previousIndex picks the chart to fade out, using the same type mapping as
        // refreshCurrentTab: 0 period cycle, 1 pregnancy rate, anything else weight.
        int prevType = tabTitles.get(previousIndex).getType();
        final View previousTab;
        if (prevType == 0) {
            previousTab = view.getPeriodCycleChartView();
        } else if (prevType == 1) {
            previousTab = view.getPregnancyChartView();
        } else {
            previousTab = view.getWeightChartView();
        }
        // Over 300 ms the target's alpha goes from 0 to 1 while the previous chart's goes from 1
        // to 0; at value 0.5 both are half transparent.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                target.setAlpha(value);
                previousTab.setAlpha(1f - value);
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Both charts must be visible for the blend to show.
                target.setVisibility(View.VISIBLE);
                previousTab.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // At the end the previous chart is hidden and both alphas are reset to 1, so the
                // hidden chart is fully opaque when it is next shown directly.
                target.setAlpha(1f);
                previousTab.setAlpha(1f);
                target.setVisibility(View.VISIBLE);
                previousTab.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.setDuration(300);
        animator.start();
    }

    /**
     * Lazily created; a non-null builder means the pregnancy chart has been rendered once, which
     * updatePregnancyTab relies on.
     */
    private PregnancyRateChartBuilder getPregnancyRateBuilder() {
        if (pregnancyRateBuilder == null) {
            pregnancyRateBuilder = new PregnancyRateChartBuilder();
        }
        return pregnancyRateBuilder;
    }

    /**
     * Lazily created; a non-null builder marks the period-cycle chart as rendered for
     * updatePeriodCycleTab.
     */
    private PeriodCycleChartBuilder getPeriodCycleBuilder() {
        if (periodCycleBuilder == null) {
            periodCycleBuilder = new PeriodCycleChartBuilder();
        }
        return periodCycleBuilder;
    }

    /**
     * Re-renders every non-empty list onto its chart view, skipping chart views the host does not
     * supply. It then sets every tab title to the black_at skin colour for the text, selected and
     * normal states. Only data already held is used and no loads start.
     */
    public void refreshAllCharts() {
        try {
            if (periodCycles != null && periodCycles.size() > 0) {
                if (view.getPeriodCycleChartView() != null) {
                    PeriodCycleChartBuilder builder = getPeriodCycleBuilder();
                    builder.renderChart(periodCycles, view.getPeriodCycleChartView(), chartPadding);
                }
            }
            if (pregnancyRates != null && pregnancyRates.size() > 0) {
                if (view.getPregnancyChartView() != null) {
                    PregnancyRateChartBuilder builder = getPregnancyRateBuilder();
                    builder.renderChart(pregnancyRates, view.getPregnancyChartView());
                }
            }
            if (weights != null && weights.size() > 0) {
                if (view.getWeightChartView() != null) {
                    HhWeightChartBuilder builder = getWeightBuilder();
                    builder.bindWeights(activity, weights, view.getWeightChartView());
                }
            }
            if (navigator != null && navigator.getTitleContainer() != null) {
                LinearLayout layout = navigator.getTitleContainer();
                int count = layout.getChildCount();
                // The cast holds because createItemView returns a PagerTitleView for every index.
                for (int i = 0; i < count; i++) {
                    PagerTitleView pagerTitleView = (PagerTitleView) navigator.getPagerTitleView(i);
                    pagerTitleView.setTextColor(SkinManager2.getInstance().getColor(R.color.black_at));
                    pagerTitleView.setSelectedColor(SkinManager2.getInstance().getColor(R.color.black_at));
                    pagerTitleView.setNormalColor(SkinManager2.getInstance().getColor(R.color.black_at));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only switch types 1 and 3 trigger a refresh; other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeHeaderSwitchEvent(HomeHeaderSwitchEvent homeHeaderSwitchEvent) {
        if (homeHeaderSwitchEvent.getType() == 1 ||
                homeHeaderSwitchEvent.getType() == 3) {
            refreshIfVisible();
        }
    }

    /**
     * Every event of this type re-applies the tab state without reloading data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJuvenilesChangeEvent(JuvenilesChangeEvent juvenilesChangeEvent) {
        refreshIfVisible();
    }

    /**
     * Only code 1003 triggers a full reload; all other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecordEvent(CodedEvent event) {
        switch (event.code) {
            case 1003:
                refreshContent();
                break;
            default:
                break;
        }
    }

    /**
     * Any FlagPair event triggers a full reload, whatever its contents.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWeightChangeEvent(FlagPair pair) {
        refreshContent();
    }

    /**
     * Opens the record dialog for the selected tab: the weight dialog for type 2, otherwise the
     * period record dialog. An index at or past the end, including an empty tab list, does
     * nothing.
     */
    public void showTabGuide() {
        if (selectedIndex >= tabTitles.size()) return;
        if (tabTitles.get(selectedIndex).getType() == 2) {
            WeightDialogHelper.getInstance().showWeightDialog(activity);
        } else {
            PeriodRecordHelper.getInstance().showRecordDialog(activity);
        }
    }
}
