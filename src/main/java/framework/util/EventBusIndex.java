/*
 * A prebuilt EventBus subscriber index: a static map, filled once in the class initializer, maps
 * each subscriber class to its subscriber methods so they need not be found by reflection. Only
 * FrameworkActivity is registered. getSubscriberInfo returns null for any other class, for which
 * EventBus falls back to its reflective lookup.
 */
package framework.util;

import com.oblatia.framework.base.FrameworkActivity;

import java.util.HashMap;
import java.util.Map;

import events.MainEvent;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

public class EventBusIndex implements SubscriberInfoIndex {
    private static final Map<Class<?>, org.greenrobot.eventbus.meta.SubscriberInfo> SUBSCRIBER_INFO;

    static {
        SUBSCRIBER_INFO = new HashMap<>();

        // FrameworkActivity.onMainEvent receives MainEvent on the main thread. The true flag
        // also has superclasses checked for subscribers.
        putSubscriberInfo(new org.greenrobot.eventbus.meta.SimpleSubscriberInfo(FrameworkActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMainEvent", MainEvent.class, ThreadMode.MAIN),
        }));

    }

    /**
     * Keyed by the info's own subscriber class, so a second entry for the same class replaces the
     * first.
     */
    private static void putSubscriberInfo(org.greenrobot.eventbus.meta.SubscriberInfo subscriberInfo) {
        SUBSCRIBER_INFO.put(subscriberInfo.getSubscriberClass(), subscriberInfo);
    }

    @Override
    public org.greenrobot.eventbus.meta.SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        org.greenrobot.eventbus.meta.SubscriberInfo info = SUBSCRIBER_INFO.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
