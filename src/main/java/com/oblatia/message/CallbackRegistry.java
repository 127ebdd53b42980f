package com.oblatia.message;

import com.oblatia.framework.ui.common.ObjectCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The open chat screens that want to hear when the socket is back: they register in onCreate,
 * leave in onDestroy, and notifyCallbacks calls each of them.
 */
public class CallbackRegistry {
    private static final CallbackRegistry INSTANCE = new CallbackRegistry();
    private final List<ObjectCallback> callbacks = new CopyOnWriteArrayList<>();

    private CallbackRegistry() {
    }

    public static CallbackRegistry getInstance() {
        return INSTANCE;
    }

    public void addCallback(ObjectCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeCallback(ObjectCallback callback) {
        callbacks.remove(callback);
    }

    public void notifyCallbacks() {
        for (ObjectCallback callback : callbacks) {
            callback.call(null);
        }
    }
}
