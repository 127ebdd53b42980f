package com.oblatia.message.notifycation;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The notifications NotifycationController has posted, by notification id, in posting order.
 */
class NotifyCacheStore {
    private final Map<Integer, NotifyCacheModel> notifications = new LinkedHashMap<>();

    Map<Integer, NotifyCacheModel> getAll() {
        return notifications;
    }

    void put(int notifyId, NotifyCacheModel model) {
        notifications.put(notifyId, model);
    }
}
