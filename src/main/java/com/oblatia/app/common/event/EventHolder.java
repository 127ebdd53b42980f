/*
 * Mutable event holder with a typed payload, optional Bundle extras, a key and a message string,
 * and consumed and sticky flags. The fields are public and are also reachable through getters and
 * setters. Each constructor sets only some of them, leaving message as an empty string and the
 * rest null or false.
 */
package com.oblatia.app.common.event;

import android.os.Bundle;

/**
 * 事件持有者
 */
public class EventHolder<T extends entity.LoginEventPayload> {
    public T payload;
    public Bundle extras;
    public boolean consumed;
    public boolean sticky;
    public String key;
    public String message = "";

    public EventHolder(boolean sticky, T export) {
        this.payload = export;
        this.sticky = sticky;
    }

    /**
     * The string goes into key, not message, so message keeps its empty default.
     */
    public EventHolder(boolean sticky, String message) {
        this.sticky = sticky;
        this.key = message;
    }

    /**
     * Sets only consumed; payload, key and extras stay null and sticky stays false.
     */
    public EventHolder(boolean consumed) {
        this.consumed = consumed;
    }

    public T getPayload() {
        return payload;
    }

    public Bundle getExtras() {
        return extras;
    }

    public String getKey() {
        return key;
    }

    public String getMessage() {
        return message;
    }

    public boolean isConsumed() {
        return consumed;
    }

    public boolean isSticky() {
        return sticky;
    }

    public void setPayload(T export) {
        this.payload = export;
    }

    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    public void setConsumed(boolean consumed) {
        this.consumed = consumed;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSticky(boolean sticky) {
        this.sticky = sticky;
    }
}
