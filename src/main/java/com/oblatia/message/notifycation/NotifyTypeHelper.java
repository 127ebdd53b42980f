package com.oblatia.message.notifycation;

import constants.MessageType;

public class NotifyTypeHelper {
    private static final int OFFSET = 100000;

    // These types get a notification id of their own, moved past the regular id range
    public static int offsetType(int type, int defType) {
        if ((type == MessageType.TYPE_SEPARATE_NOTIFY)) {
            return type + OFFSET;
        } else if (type == MessageType.TYPE_SEPARATE_NOTIFY_2) {
            return type + OFFSET;
        }
        return defType;
    }
}
