/*
 * Keeps an app-wide Context and reacts to app-foreground events once init has registered the
 * instance on the EventBus. On each such event it queues a task that checks whether the floating
 * lactation layer may be shown, and a finish callback starts the floating service when that check
 * passed.
 */
package com.quavolix.calendar.app;

import android.content.Context;

import app.AppContextHolder;

import com.quavolix.calendar.activity.lactation.LactationFloatingLayerService;
import com.quavolix.calendar.controller.CalendarSettings;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import appstate.AppForegroundEvent;

/**
 * 将application种的逻辑放到这边
 *
 */
public class CalendarApp {

    private static final String TAG = "CalendarApp";
    /**
     * Starts from the holder's context and is replaced with the application context in init.
     */
    protected static Context appContext = AppContextHolder.getContext();
    private static final Object lock = new Object();

    public static Context getContext() {
        return appContext;
    }

    public static <T> void consume(T item) {
    }

    public void init(Context context) {
        // Registration comes first, so foreground events reach this instance only after init runs.
        EventBus.getDefault().register(this);
        appContext = context.getApplicationContext();

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppForgroundEvent(AppForegroundEvent appForegroundEvent) {
        try {
            TaskGroupHelper.addTask(AppContextHolder.getContext(),
                    new TaskGroupHelper.TaskCallback() {
                        @Override
                        public Object onExcute() {
                            // True only when settings allow the layer and the service is not
                            // already running, so a running service is not started again.
                            return CalendarSettings.canShowFloatLayer() && !LactationFloatingLayerService.serviceRunning;
                        }

                        @Override
                        public void onFinish(Object o) {
                            // The cast relies on onExcute always returning a Boolean.
                            if ((Boolean) o) {
                                CalendarSettings.startFloatingService(getContext());
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
