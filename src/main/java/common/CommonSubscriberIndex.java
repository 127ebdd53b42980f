package common;

import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;

import java.util.HashMap;
import java.util.Map;

/**
 * EventBus subscriber index of the common classes. No class of the program is listed here yet, so
 * every lookup answers null and EventBus finds those subscribers' methods by reflection.
 */
public class CommonSubscriberIndex implements SubscriberInfoIndex {
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX = new HashMap<>();

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        return SUBSCRIBER_INDEX.get(subscriberClass);
    }
}
