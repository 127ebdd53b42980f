package com.quavolix.wukong;

import android.view.View;

import com.quavolix.anna.plugin.AntiAnna;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands the events the WuKong receivers pick up (1: click, 2: long click, 3: pull to refresh) to
 * the registered EventTracker. The target is either the touched View or the intercepted method's
 * arguments, in which case the first View among them is used. Events without a view are dropped.
 */
@AntiAnna
public class EventDispatcher {

    public static final int TYPE_CLICK = 1;
    public static final int TYPE_LONG_CLICK = 2;
    public static final int TYPE_REFRESH = 3;

    private static final int VIEW_INFO_DEPTH = 5;

    private static EventTracker tracker;

    public static void setTracker(EventTracker eventTracker) {
        tracker = eventTracker;
    }

    public static void dispatch(int type, Object target, Map<String, Object> extraInfo) {
        View view = findView(target);
        if (view == null || tracker == null || ClickAdviceClosure2.getInstance().isSuspended()) {
            return;
        }
        HashMap<String, Object> info = ViewInfoCollector.getViewInfo(VIEW_INFO_DEPTH, view, extraInfo);
        String viewPath = (String) info.get("viewPath");
        Object eventName = info.get("eventName");
        if (type == TYPE_CLICK) {
            tracker.onViewClick(viewPath);
        }
        if (eventName instanceof String) {
            tracker.onEvent((String) eventName);
        }
    }

    private static View findView(Object target) {
        if (target instanceof View) {
            return (View) target;
        }
        if (target instanceof Object[]) {
            for (Object arg : (Object[]) target) {
                if (arg instanceof View) {
                    return (View) arg;
                }
            }
        }
        return null;
    }
}
