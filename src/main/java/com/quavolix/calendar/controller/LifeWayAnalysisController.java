/*
 * Supplies lifestyle analysis data through a lazily created singleton. getLastLifeWayModel builds
 * the latest model, using the newest period when one exists or the last 60 days otherwise. The two
 * load methods run their work through submitLocalTask and deliver the result either to a callback
 * or as a LifeWayList EventBus event. A static helper sorts chart columns by value.
 */
package com.quavolix.calendar.controller;

import com.quavolix.calendar.activity.chart.ColumnModel;
import com.quavolix.calendar.mananger.analysis.LifeWayAnalysisManager;
import com.quavolix.calendar.model.LifeWayModel;
import com.quavolix.calendar.model.PeriodModel;
import com.oblatia.period.base.controller.SeeyouController;
import com.oblatia.framework.ui.listener.CallBackListener;

import app.AppContextHolder;
import app.event2.LifeWayList;

import org.greenrobot.eventbus.EventBus;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * @description 生活方式分析列表、柱形图数据处理controller
 */
public class LifeWayAnalysisController extends SeeyouController {
    private static final String TAG = "LifeWayAnalysisController";

    private LifeWayAnalysisManager lifeWayAnalysisManager = new LifeWayAnalysisManager(AppContextHolder.getContext());

    /**
     * 懒加载
     */
    static class InstanceHolder {
        static LifeWayAnalysisController INSTANCE = new LifeWayAnalysisController();
    }

    /**
     * 获取单例
     *
     * @return
     */
    public static LifeWayAnalysisController getInstance() {
        return InstanceHolder.INSTANCE;
    }


    /**
     * 根据value的降序排列对列表的排序
     *
     * @param columnModelList
     * @return
     */
    public static List<ColumnModel> sortColumnsDescending(List<ColumnModel> columnModelList) {
        // Sorts the given list in place, largest value first, and returns that same list. The
        // comparison unboxes each column's Float value.
        Collections.sort(columnModelList, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                Float columnModelA = ((ColumnModel) lhs).value;
                Float columnModelB = ((ColumnModel) rhs).value;
                return columnModelB.compareTo(columnModelA);
            }
        });
        return columnModelList;
    }

    /**
     * 获取最近一次的生活方式分析数据
     */
    public LifeWayModel getLastLifeWayModel() {
        LifeWayModel lifeWayModel;
        // Without any stored record, the model is a fresh instance with isHasLifeWayData set to
        // false.
        if (!lifeWayAnalysisManager.hasAnyRecord()) {//如果记录是空，认为没有显示
            lifeWayModel = new LifeWayModel();
            lifeWayModel.isHasLifeWayData = false;
        } else {
            //获取上一次经期
            List<PeriodModel> periodList = CalendarDataProvider.getInstance().getCurrentPeriodManager().getPeriodList();
            if (periodList != null && periodList.size() > 0) {
                // Element 0 of the period list is the one the analysis is built from.
                lifeWayModel = lifeWayAnalysisManager.createLifeWayFromPeriod(periodList.get(0));
            } else {
                lifeWayModel = lifeWayAnalysisManager.createLifeWayLast60Days();
            }
        }
        return lifeWayModel;
    }


    /**
     * 加载生活方式分析数据
     */
    public void loadLastLifeWayAnalysisModel(final CallBackListener callBackListener) {
        submitLocalTask("loadLastLifeWayAnalysisModel", new Runnable() {
            @Override
            public void run() {
                // The model is built inside the submitted task, and the callback is invoked from
                // that task; a null listener means the result is discarded.
                LifeWayModel lifeWayModel = getLastLifeWayModel();
                if (callBackListener != null) { //回调
                    callBackListener.OnCallBack(lifeWayModel);
                }
            }
        });
    }

    /**
     * 加载生活方式分析数据
     */
    public void loadAllLifeWayModels() {

        submitLocalTask("loadLifeWayAnalysisDatas", new Runnable() {
            @Override
            public void run() {
                // The full list is fetched in the background and posted as a LifeWayList event for
                // subscribers.
                List<LifeWayModel> allLifeWayModelList = lifeWayAnalysisManager.getLifeWayList();
                EventBus.getDefault().post(new LifeWayList(allLifeWayModelList));
            }
        });

    }
}
