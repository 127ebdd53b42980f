/*
 * Sends add, delete and update requests for sport records through ReduceSportManager on background
 * tasks. Each result is wrapped in an event and passed to the caller's ObjectCallback. Only adding
 * checks the network first and reports an offline state with a toast and a null callback.
 */
package com.quavolix.calendar.reduce.controller;

import com.quavolix.calendar.R;
import com.quavolix.calendar.reduce.manager.ReduceSportManager;
import com.oblatia.framework.ui.base.VelmefenController;
import com.oblatia.framework.ui.common.ObjectCallback;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.common.taskold.TaskGroupHelper.TaskCallback;
import com.oblatia.sdk.core.NetworkUtils;

import app.AppContextHolder;

import home.reduce.ReduceCategoryEvent;
import home.reduce.ReduceCategoryInfoEvent;

/**
 * 减重Controller
 */
public class ReduceSportController extends VelmefenController {
    /**
     * Issues the add, delete and update sport requests used below.
     */
    private ReduceSportManager sportManager = new ReduceSportManager();

    static class InstanceHolder {
        static ReduceSportController instance = new ReduceSportController();
    }

    public static ReduceSportController getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 记录热门和常规运动
     */
    public void addSportRecord(final int sportId, final ObjectCallback callback) {
        // When offline, it shows a toast and calls back with null right away on the calling
        // thread, without queuing a task.
        if (!NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())) {
            ToastUtils2.showToastSafe(AppContextHolder.getContext(), DynamicLangController.getPluginString(R.string.calendar_ReduceSportController_string_1));
            if (null != callback) {
                callback.call(null);
            }
            return;
        }

        TaskCallback task = new TaskCallback() {
            @Override
            public Object onExcute() {
                HttpResult result = sportManager.addSport(sportId);
                // Adding wraps its result in ReduceCategoryInfoEvent, while removing and updating
                // use ReduceCategoryEvent, so the callbacks receive different types.
                ReduceCategoryInfoEvent event = new ReduceCategoryInfoEvent(result, -1L);
                return event;
            }


            @Override
            public void onFinish(Object obj) {
                if (callback != null) {
                    callback.call(obj);
                }
            }
        };
        TaskGroupHelper.addTask(AppContextHolder.getContext(), task);
    }

    /**
     * 删除热门和常规运动
     */
    public void removeSportRecord(final int sportId, final ObjectCallback callback) {
        // There is no network check here, so an offline request still runs and its failure reaches
        // the callback inside the event.
        TaskCallback task = new TaskCallback() {
            @Override
            public Object onExcute() {
                HttpResult result = sportManager.deleteSport(sportId);
                ReduceCategoryEvent event = new ReduceCategoryEvent(result, -1L);
                return event;
            }


            @Override
            public void onFinish(Object obj) {
                if (callback != null) {
                    callback.call(obj);
                }
            }
        };
        TaskGroupHelper.addTask(AppContextHolder.getContext(), task);
    }

    /**
     * 修改热门和常规运动
     */
    public void updateSportRecord(final int sportId, final ObjectCallback callback) {
        // Same flow as removeSportRecord: no network check, and the result is wrapped in
        // ReduceCategoryEvent.
        TaskCallback task = new TaskCallback() {
            @Override
            public Object onExcute() {
                HttpResult result = sportManager.updateSport(sportId);
                ReduceCategoryEvent event = new ReduceCategoryEvent(result, -1L);
                return event;
            }


            @Override
            public void onFinish(Object obj) {
                if (callback != null) {
                    callback.call(obj);
                }
            }
        };
        TaskGroupHelper.addTask(AppContextHolder.getContext(), task);
    }


    /**
     * Private so that getInstance returns the only instance.
     */
    private ReduceSportController() {
    }
}
