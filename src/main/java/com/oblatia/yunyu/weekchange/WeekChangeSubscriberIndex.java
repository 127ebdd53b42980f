/*
 * Maps each EventBus subscriber class to the event methods it declares, so EventBus can look them
 * up in this table instead of scanning classes by reflection. The static block fills one map with
 * three entries: BabyWeekChangedActivity, MotherHomeBiManager and MotherBabyWeekChangedActivity.
 * getSubscriberInfo only reads that map, so the index is complete as soon as the class loads.
 */
package com.oblatia.yunyu.weekchange;

import com.oblatia.yunyu.weekchange.event.WeekChangeShareEvent;
import com.oblatia.yunyu.weekchange.manager.MotherHomeBiManager;
import appstate.AppBackgroundEvent;
import appstate.AppForegroundEvent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

public class WeekChangeSubscriberIndex implements SubscriberInfoIndex {
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // The true flag asks EventBus to check superclasses as well. Each method name string must
        // match a real method on the class exactly, as spelled here (including
        // onAppForgroundEvent), because EventBus resolves these names to methods when it registers
        // a subscriber.
        putIndex(new SimpleSubscriberInfo(BabyWeekChangedActivity.class,
                true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onWeekChangeShareEvent", WeekChangeShareEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(MotherHomeBiManager.class,
                true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onAppForgroundEvent", AppForegroundEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onAppBackgroundEvent", AppBackgroundEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(MotherBabyWeekChangedActivity.class,
                true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onWeekChangeShareEvent", WeekChangeShareEvent.class, ThreadMode.MAIN),
        }));

    }

    private static void putIndex(SubscriberInfo info) {
        // Keyed by subscriber class. Registering the same class twice would replace the first
        // entry rather than merge the two.
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // A class with no entry returns null, and EventBus then finds that class's subscriber
        // methods by reflection.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
