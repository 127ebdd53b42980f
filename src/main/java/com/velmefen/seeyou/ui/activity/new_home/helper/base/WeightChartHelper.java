/*
 * Keeps one weight chart host in step with weight data. loadWeightData first queues a task that
 * decides the chart's visibility, then a task that builds the weight list and passes it to the
 * host. The host, set through setChartHelper, owns the chart view and the enable checks, and with
 * no host neither task changes anything. The helper registers on EventBus when built, so every
 * FlagPair event reloads, and destroy unregisters it and clears the lazily created Handler.
 */
package com.velmefen.seeyou.ui.activity.new_home.helper.base;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.velmefen.seeyou.ui.activity.new_home.controller.HomeHeadChartController;
import com.velmefen.seeyou.ui.activity.new_home.model.HhWeightModel;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;

import java.util.List;

import app.event2.FlagPair;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WeightChartHelper {

    protected Context context;

    /**
     * Created on first getHandler call; destroy removes its pending callbacks and drops it.
     */
    private Handler handler;

    /**
     * Read again when each task finishes rather than captured, so the host set at that moment is
     * the one updated.
     */
    private WeightChartHost chartHelper;

    public interface WeightChartHost {
        void setWeightData(List<HhWeightModel> weights);
        View getChartView();
        boolean canShowChart();
        boolean isWeightEnabled();
    }

    /**
     * Registers on EventBus unless already registered; any exception is printed and construction
     * still completes.
     */
    public WeightChartHelper(Context context) {
        try {
            this.context = context;
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected Handler getHandler() {
        if (handler == null) {
            handler = new Handler();
        }
        return handler;
    }

    public void loadWeightData() {
        try {
            updateVisibility();
            TaskGroupHelper.addTask(context, new TaskGroupHelper.TaskCallback() {
                @Override
                public Object onExcute() {
                    return HomeHeadChartController
                            .getInstance()
                            .buildWeightList();
                }

                @Override
                public void onFinish(Object result) {
                    // The result may be null or empty; it is handed to the host unchanged.
                    List<HhWeightModel> list = (List<HhWeightModel>) result;
                    if (chartHelper != null) {
                        chartHelper.setWeightData(list);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void destroy() {
        try {
            EventBus.getDefault().unregister(this);
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
                handler = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Visible only when the host reports both canShowChart and isWeightEnabled, and the task
     * yields false with no host. The view changes only if a host with a chart view exists when the
     * task finishes.
     */
    public void updateVisibility() {
        TaskGroupHelper.addTask(context, new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                if (chartHelper != null) {
                    return chartHelper.canShowChart() && chartHelper.isWeightEnabled();
                } else {
                    return Boolean.FALSE;
                }
            }

            @Override
            public void onFinish(Object result) {
                if (chartHelper != null && chartHelper.getChartView() != null) {
                    chartHelper.getChartView().setVisibility(((Boolean) result) ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    public void setChartHelper(WeightChartHost chartHelper) {
        this.chartHelper = chartHelper;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWeightChangeEvent(FlagPair pair) {
        loadWeightData();
    }
}
