/*
 * Serializable holder tying a notification id and type to the Intent and PendingIntent behind it.
 * It has a plain getter and setter per field and no logic of its own.
 */
package com.oblatia.message.notifycation;

import android.app.PendingIntent;
import android.content.Intent;

import java.io.Serializable;

public class NotifyCacheModel implements Serializable {
    /**
     * notifyId and type stay 0 until set.
     */
    private int notifyId;
    private Intent intent;
    private PendingIntent pendingIntent;
    private int type;

    public Intent getIntent() {
        return intent;
    }

    public int getNotifyId() {
        return notifyId;
    }

    public PendingIntent getPendingIntent() {
        return pendingIntent;
    }

    public int getType() {
        return type;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public void setNotifyId(int notifyId) {
        this.notifyId = notifyId;
    }

    public void setPendingIntent(PendingIntent pendingIntent) {
        this.pendingIntent = pendingIntent;
    }

    public void setType(int type) {
        this.type = type;
    }
}
