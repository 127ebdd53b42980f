package com.oblatia.framework.skin;

/**
 * Posted on the EventBus when the status bar settings change, so skinned views can refresh.
 */
public class NotifyStatistics {
    public final Object data;

    public NotifyStatistics(Object data) {
        this.data = data;
    }
}
