/*
 * A lazily created singleton that passes an event name and its parameter map to the device event
 * emitter of the given context. It keeps no state of its own, so the context must be passed with
 * every call.
 */
package com.quavolix.android.react;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

/**
 * Sends named device events to the JavaScript side. Events sent before the JS instance is up are
 * dropped.
 */
public class ReactEventEmitter {

    private static volatile ReactEventEmitter instance;

    public static ReactEventEmitter getInstance() {
        // The volatile field lets this unlocked check see only a fully built instance. The second
        // check, inside the lock, stops two threads from each creating one.
        if (instance == null) {
            synchronized (ReactEventEmitter.class) {
                if (instance == null) {
                    instance = new ReactEventEmitter();
                }
            }
        }
        return instance;
    }

    public void sendEvent(ReactContext reactContext, String eventName, WritableMap params) {
        // A null context also drops the event, without an error.
        if (reactContext == null || !reactContext.hasActiveReactInstance()) {
            return;
        }
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
    }
}
