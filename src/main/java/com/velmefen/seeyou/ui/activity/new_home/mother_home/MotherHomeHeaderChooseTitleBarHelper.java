/*
 * Computes a date title for the given year and month off the UI thread. TaskGroupHelper runs
 * onExcute in the background and hands its return value to onFinish. traceCost is an empty method
 * that carries the @Cost annotation.
 */
package com.velmefen.seeyou.ui.activity.new_home.mother_home;

import app.AppContextHolder;

import com.velmefen.seeyou.ui.activity.new_home.helper.HomeTitleBarBHelper;
import com.oblatia.meetyoucostplugin.Cost;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;

/**
 * 首页头部标题栏Helper
 */
public class MotherHomeHeaderChooseTitleBarHelper {
    private static final String TAG = "MotherHomeHeaderChooseTitleBarHelper";

    /**
     * 在后台加载日期标题
     */
    public void loadTitleBarData(final int year,final int month) {
        // The year and month parameters are final so that the anonymous callback can capture them.
        TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                return HomeTitleBarBHelper.getDayTitle(year,month);
            }

            @Override
            public void onFinish(Object object) {
                String today = (String) object;
            }
        });

    }

    @Cost
    public void traceCost() {
    }
}
