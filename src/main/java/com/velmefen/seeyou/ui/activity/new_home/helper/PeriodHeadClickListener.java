/*
 * Handles a click on the home period header. It logs category event 7 and statistics events, then
 * queues a PeriodHeadTask on the task group, which does the routing and marks the helper as
 * clicked.
 */
package com.velmefen.seeyou.ui.activity.new_home.helper;

import android.view.View;

import com.velmefen.seeyou.R;
import com.quavolix.calendar.controller.CalendarController2;
import com.oblatia.app.common.event.EventReporter;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;

import java.util.HashMap;
import java.util.Map;

import app.AppContextHolder;

class PeriodHeadClickListener implements View.OnClickListener {
    /**
     * PeriodHeadTask reaches the helper's context, compact flag and clicked field through this
     * reference.
     */
    final HomeHeadContentHelper helper;

    PeriodHeadClickListener(HomeHeadContentHelper controller) {
        helper = controller;
    }

    @Override
    public void onClick(View v) {
        // 记录分类统计事件
        EventReporter.getInstance().reportCategoryEvent(
                helper.context,
                7);

        Map<String, Object> map = new HashMap<>();
        map.put(DynamicLangController.getPluginString(R.string.app_HomeHeadContentHelper_string_1), DynamicLangController.getPluginString(R.string.app_HomeHeadContentHelper_string_2));
        map.put(DynamicLangController.getPluginString(R.string.app_HomeHeadContentHelper_string_3), CalendarController2.getInstance().getCycleManager().getCurrentModeName());
        StatisticsManager.onEvent(helper.context, "home-gxq");

        EventReporter.getInstance().recordStatistic(AppContextHolder.getContext(), "jrmb",
                -323,
                DynamicLangController.getPluginString(R.string.app_HomeHeadContentHelper_string_4));

        // Routing runs as a queued task, not inside the click itself, and uses the application
        // context.
        TaskGroupHelper.addTask(AppContextHolder.getContext(), new PeriodHeadTask(this));
    }
}
