package com.quavolix.android.react.view;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.quavolix.android.react.ReactEventEmitter;
import com.quavolix.android.react.ui.VelmefenReactActivity;

/**
 * The root view a ReactView shows its page in. Besides running the page it sends events to the
 * page's JavaScript and follows its host activity's resume and pause.
 */
public class AMYReactView extends ReactRootView {

    public AMYReactView(Context context) {
        super(context);
    }

    public AMYReactView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sends an event with any payload; dropped while the JS instance is not up. */
    public void sendEvent(String key, Object payload) {
        ReactContext reactContext = getCurrentReactContext();
        if (reactContext == null || !reactContext.hasActiveReactInstance()) {
            return;
        }
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(key, payload);
    }

    public void emitEvent(String event, WritableMap map) {
        ReactEventEmitter.getInstance().sendEvent(getCurrentReactContext(), event, map);
    }

    public void attachActivity(VelmefenReactActivity activity) {
        ReactInstanceManager manager = getReactInstanceManager();
        if (manager != null && activity != null) {
            manager.onHostResume(activity);
        }
    }

    public void detachActivity(VelmefenReactActivity activity) {
        ReactInstanceManager manager = getReactInstanceManager();
        if (manager != null && activity != null) {
            manager.onHostPause(activity);
        }
    }

    /** Unmounts the page; the instance manager stays for other views. */
    public void destroy() {
        unmountReactApplication();
    }
}
