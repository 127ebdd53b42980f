/*
 * Drives a love chart card on a home screen through a LoveChartControl view. It loads
 * HhPregnancyRateModel items from HomeHeadChartController in a TaskGroupHelper task, binds them
 * with a lazily created LoveChartBuilder, and switches the chart's container, header and loading
 * state. show() renders the chart, loading data first when the list is empty. Calendar listener
 * callbacks and EventBus events call refreshChartState, which asks shouldShowChart again, or
 * refreshIfVisible, which redraws. Three flags are shared across these paths: loading and
 * refreshing each allow one background task of their kind, and dataLoaded blocks refreshChartState
 * until a first render or load has finished. setChartView must be called before anything draws,
 * and release undoes the registrations made in the constructor.
 */
package com.velmefen.seeyou.ui.activity.sybero.card.module.lovechart.helper;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.velmefen.seeyou.R;
import com.velmefen.seeyou.ui.activity.sybero.card.module.lovechart.SyberoLoveChartView;
import com.velmefen.seeyou.ui.activity.sybero.card.module.lovechart.builder.LoveChartBuilder;
import com.velmefen.seeyou.ui.activity.new_home.controller.HomeHeadChartController;
import com.velmefen.seeyou.ui.activity.new_home.model.HhPregnancyRateModel;
import com.velmefen.seeyou.ui.homehead.HomeHeaderSwitchEvent;
import com.quavolix.calendar.controller.CalendarController;
import com.quavolix.calendar.util.PeriodRecordHelper;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.quavolix.juveniles.event.JuvenilesChangeEvent;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;

import java.util.ArrayList;
import java.util.List;

import app.event2.CodedEvent;
import app.event2.FlagPair;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 孕期首页图标Helper
 */
public class SyberoBaseHomeChartHelper {
    private static final String TAG = "SyberoBaseHomeChartHelper";

    private Activity activity;
    /**
     * Set while a loadRateModels task is pending, so further calls return at once instead of
     * starting another build; onFinish resets it.
     */
    private boolean loading;
    private List<HhPregnancyRateModel> rateModels = new ArrayList<>();
    private Context context;
    /**
     * Created lazily by getChartBuilder; refreshChart treats a non-null builder as a sign that
     * data was already bound once, so it skips rebinding.
     */
    private LoveChartBuilder chartBuilder;
    private LoveChartControl chartView;
    /**
     * Set while a shouldShowChart task from refreshChartState is pending, and cleared in that
     * task's onFinish.
     */
    private boolean refreshing;
    private CalendarController.RefreshListener dataChangeListener;
    /**
     * refreshChartState does nothing until this is true; it is set after the first bind in
     * refreshChart, after loadRateModels(true) finishes, or when updateChartState hides the chart.
     */
    private boolean dataLoaded;  //数据是否加载完毕


    public SyberoBaseHomeChartHelper(Activity activity) {
        this(activity, null);
    }

    public SyberoBaseHomeChartHelper(Activity activity, Object stateSource) {
        this.activity = activity;
        context = activity.getApplicationContext();
        // The isRegistered check is needed because greenrobot EventBus throws when the same
        // subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The listener must exist before the next line adds it; it routes calendar data changes to
        // refreshChartState.
        registerDataListener();
        CalendarController.getInstance().addListener(dataChangeListener);
    }

    /**
     * Animates a value from 0 to 1 over 300 ms, fading target in while the love chart fades out
     * with the complementary alpha; at the end both alphas return to 1, target stays visible and
     * the love chart is set to GONE.
     */
    private void crossFade(final View target) {
        final float duration = 300;
        final View switchView = chartView.getLoveChart();
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float val = (Float) animation.getAnimatedValue();
                target.setAlpha(val);
                if (switchView != null) {
                    switchView.setAlpha(1.0f - val);
                }
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                target.setVisibility(View.VISIBLE);
                switchView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                target.setAlpha(1.0f);
                switchView.setAlpha(1.0f);
                target.setVisibility(View.VISIBLE);
                switchView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        animator.setDuration((long) duration);
        animator.start();
    }

    private LoveChartBuilder getChartBuilder() {
        if (chartBuilder == null) {
            chartBuilder = new LoveChartBuilder();
        }
        return chartBuilder;
    }

    private void updateChartState(boolean show, boolean reInit) {
        try {
            // With no bound view or container there is nothing to draw, so show() called before
            // setChartView does nothing.
            if (chartView == null || chartView.getContainerView() == null) {
                return;
            }
            // With reInit the loading state is left untouched; otherwise showing clears it.
            if (!reInit) {
                chartView.setLoadingState(!show);
            }
            if (!show) {
                         setChartVisible(false);
                         dataLoaded = true;
                         return;
            }



            setChartVisible(true);
            refreshChart(reInit);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void registerDataListener() {
        dataChangeListener = () -> onDataChanged();
    }

    /**
     * There are three cases: an empty list starts an async load that renders when it finishes;
     * data with no builder yet is bound and shown here; otherwise the data is already bound and
     * only visibility changes. For example, a first show() with no data calls loadRateModels,
     * whose onFinish creates the builder, so a later show() with data takes the third path.
     */
    private void refreshChart(boolean reInit) {
        if (rateModels.size() == 0) {
            loadRateModels(true);
        } else {
            if (chartBuilder == null) {
                //渲染图标
                chartView.showChart();
                getChartBuilder().bindData(rateModels, chartView.getLoveChart());
                dataLoaded = true;
            } else {
                // Cross-fades the chart in while the switch icon is hidden; otherwise shows it
                // directly.
                if (chartView.getSwitchIcon().getVisibility() == View.GONE) {
                    chartView.getSwitchIcon().setVisibility(View.GONE);
                    crossFade(chartView.getLoveChart());
                } else {
                    //渲染图标
                    chartView.showChart();
                }
            }
        }
    }

    private void onDataChanged() {
        refreshChartState();
    }

    /**
     * @param updateView 是否刷新图表
     */
    private void loadRateModels(final boolean updateView) {
        // Calls made while a load is running are dropped, not queued.
        if (loading) {
            return;
        }
        System.currentTimeMillis();
        loading = true;
        TaskGroupHelper.addTask(context, new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                // The list is built in onExcute and applied in onFinish; the label comes from a
                // localized plugin string.
                return HomeHeadChartController.getInstance().buildPregnancyRatesWithLabel(DynamicLangController.getPluginString(R.string.app_SyberoBaseHomeChartHelper_string_1));
            }

            @Override
            public void onFinish(Object object) {
                List<HhPregnancyRateModel> result = (List<HhPregnancyRateModel>) object;
                // The old list is cleared even when the new result is empty, so no stale rates
                // remain; in that case the empty view is shown when a switch icon exists.
                rateModels.clear();
                if (result != null && result.size() > 0) {
                    rateModels.addAll(result);
                    getChartBuilder().bindData(rateModels, chartView.getLoveChart());
                    if (updateView) {
                        chartView.showChart();
                    }
                } else {
                    if (updateView) {
                        if(chartView.getSwitchIcon() != null){
                            chartView.showEmpty();
                        }
                    }
                }
                loading = false;
                // dataLoaded is raised only when the view was updated, which unblocks
                // refreshChartState.
                if (updateView) {
                    dataLoaded = true;
                }
            }
        });
    }

    private void loadCachedRates() {
        if (HomeHeadChartController.getInstance().getPregnancyRates().size() > 0) {
            rateModels.clear();
            rateModels.addAll(HomeHeadChartController.getInstance().getPregnancyRates());
        }
        HomeHeadChartController.getInstance().clearAll();
    }

    /**
     * 设置图表显示或隐藏
     *
     * @param show
     */
    private void setChartVisible(boolean show) {
        // prepareChart runs before the container becomes visible; the header is optional and
        // follows the container's visibility.
        if (chartView == null || chartView.getContainerView() == null) {
            return;
        }
        if (show) {
            chartView.prepareChart();
        }
        chartView.getContainerView().setVisibility(show ? View.VISIBLE : View.GONE);
        if (chartView.getHeaderView() != null) {
            chartView.getHeaderView().setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Applies the shouldShowChart answer: hiding collapses the container and header, while showing
     * redraws and starts a fresh loadRateModels, which is dropped if one is already running.
     */
    private void applyChartState(boolean show) {
        if (chartView == null) {
            return;
        }
        chartView.setLoadingState(!show); // 显示图表时，关闭数据加载状态
        if (!show) {
            setChartVisible(false);
        } else {
            setChartVisible(true);
            chartView.updateChart();
            loadRateModels(true);
        }
    }

    /**
     * Redraws only when the container is not GONE, meaning VISIBLE or INVISIBLE; it neither
     * reloads rate data nor asks shouldShowChart again.
     */
    private void refreshIfVisible() {
        if (chartView != null && chartView.getContainerView() != null) {
            if (chartView.getContainerView().getVisibility() != View.GONE) {
                setChartVisible(true);
                chartView.updateChart();
            }
        }
    }

    public void refreshSettings() {
        // Uses the activity, which release() sets to null, so this must be called before release.
        PeriodRecordHelper.getInstance().showRecordDialog(activity);
    }

    /**
     * Entry point for rendering the chart; setChartView must have been called first.
     */
    public void show(boolean reInit) {
        updateChartState(true, reInit);
    }

    /**
     * Handlers run on the main thread; header switch and juvenile change events only redraw a
     * visible chart, while record code 1003 and every FlagPair event go through refreshChartState.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeHeaderSwitchEvent(HomeHeaderSwitchEvent event) {
        if (event.getType() == 1 || event.getType() == 3) {
            refreshIfVisible();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJuvenilesChangeEvent(JuvenilesChangeEvent event) {
        refreshIfVisible();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecordEvent(CodedEvent event) {
        if (event.code == 1003) {
            refreshChartState();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWeightChangeEvent(FlagPair pair) {
        refreshChartState();
    }


    /**
     * Undoes the constructor's EventBus and calendar listener registrations; exceptions are
     * printed, not rethrown.
     */
    public void release() {
        try {
            EventBus.getDefault().unregister(this);
            CalendarController.getInstance().removeListener(dataChangeListener);
            dataChangeListener = null;
            activity = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * View-side contract the helper drives; shouldShowChart is called from a TaskGroupHelper
     * onExcute, and the other methods from the helper's drawing paths.
     */
    public interface LoveChartControl {
        void setLoadingState(boolean b);

        void prepareChart();

        boolean shouldShowChart();

        View getContainerView();

        View getHeaderView();   //获取图表容器的header

        SyberoLoveChartView getLoveChart();
        ImageView getSwitchIcon();
        void showChart();
        void showEmpty();

        void updateChart();


    }

    public void setChartView(LoveChartControl chartView) {
        this.chartView = chartView;
    }

    /**
     * Works in gated steps: it returns when there is no view, no first load yet, or a check
     * already in flight; otherwise it evaluates shouldShowChart in a task, passes the boolean to
     * applyChartState and then clears refreshing.
     */
    public void refreshChartState() {
        try {

            if( chartView == null || chartView.getContainerView() == null){
                return;
            }


            // Blocks refreshes triggered by events or calendar changes until a first render or
            // load has set dataLoaded.
            if (!dataLoaded) {
                return;
            }

            if (refreshing) {  //如果正在刷新孕期图标，则退出
                return;
            }
            refreshing = true;

            TaskGroupHelper.addTask(context, new TaskGroupHelper.TaskCallback() {
                @Override
                public Object onExcute() {
                    return chartView.shouldShowChart();
                }

                @Override
                public void onFinish(Object object) {
                    boolean show = (boolean) object;
                    applyChartState(show);
                    refreshing = false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Rebinds the current list to the love chart without reloading; does nothing when the list is
     * empty or the chart view is absent.
     */
    public void rebuildChart() {
        try {
            if (rateModels == null || rateModels.size() <= 0) {
                return;
            }
            if (chartView.getLoveChart() != null) {
                getChartBuilder().bindData(rateModels, chartView.getLoveChart());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
