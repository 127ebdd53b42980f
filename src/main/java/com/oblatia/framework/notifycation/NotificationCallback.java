/*
 * Contract for showing a notification, cancelling one by number, and showing a notification
 * through the grouped path.
 */
package com.oblatia.framework.notifycation;

public interface NotificationCallback {
    public boolean showNotification(NotificationConfig notificationConfig);

    public boolean cancelNotification(int type);

    public boolean showGroupedNotification(NotificationConfig notificationConfig);
}
