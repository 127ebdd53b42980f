package com.oblatia.framework.ui;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the home screen's start-up tasks until the home screen is shown (executeTasks), then
 * hands them to UiTaskScheduler; a task added after that is handed over at once.
 */
public class HomeTaskDispatcher {

    private static final HomeTaskDispatcher INSTANCE = new HomeTaskDispatcher();

    private final List<Object[]> tasks = new ArrayList<>();
    private boolean executed;

    public static HomeTaskDispatcher getInstance() {
        return INSTANCE;
    }

    public void addTask(boolean uiThread, boolean thread, boolean delayAfterEnterIdle, Runnable runnable) {
        synchronized (tasks) {
            if (!executed) {
                tasks.add(new Object[]{uiThread, thread, delayAfterEnterIdle, runnable});
                return;
            }
        }
        UiTaskScheduler.getInstance().schedule(uiThread, thread, delayAfterEnterIdle, runnable);
    }

    public void executeTasks() {
        List<Object[]> pending;
        synchronized (tasks) {
            executed = true;
            pending = new ArrayList<>(tasks);
            tasks.clear();
        }
        for (Object[] t : pending) {
            UiTaskScheduler.getInstance().schedule((Boolean) t[0], (Boolean) t[1], (Boolean) t[2], (Runnable) t[3]);
        }
    }
}
