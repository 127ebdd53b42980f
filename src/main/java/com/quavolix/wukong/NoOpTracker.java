/*
 * Tracker whose every method, including the extra trackEvent and the overridden onExit, does
 * nothing; it is a lazily created single instance that can be passed wherever an EventTracker or
 * BaseTracker is expected.
 */
package com.quavolix.wukong;

import tracker.BaseTracker;

@Deprecated
public class NoOpTracker extends BaseTracker implements EventTracker{

    /**
     * The holder class is initialized on the first getInstance call, and class initialization
     * makes sure only one instance is created even across threads.
     */
    private static class InstanceHolder {
        static final NoOpTracker INSTANCE = new NoOpTracker();
    }

    public static NoOpTracker getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public void onPageStart(String pageName) {
        // 空实现
    }

    @Override
    public void onPageEnd(String pageName) {
        // 空实现
    }

    @Override
    public void onViewClick(String viewPath) {
        // 空实现
    }

    public void trackEvent(String event, String trace_data) {
        // 空实现
    }

    @Override
    public void onViewExpose(String viewPath) {
        // 空实现
    }

    @Override
    public void onEvent(String event) {
        // 空实现
    }

    @Override
    public void onPageChange(String pageName) {
        // 空实现
    }

    @Override
    public void onFragmentEvent(String trace_data) {
        // 空实现
    }

    @Override
    public void onExit() {
        // 空实现
    }
}
