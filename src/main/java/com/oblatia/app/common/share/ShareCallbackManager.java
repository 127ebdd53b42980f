/*
 * A singleton that subscribes itself to the default EventBus only while at least one callback is
 * registered. It passes each ShareResultEvent to every registered callback.
 */
package com.oblatia.app.common.share;

import com.oblatia.framework.ui.common.ResultCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the result of every share (the JSON text ShareResultReporter posts) to the registered
 * callbacks, on the main thread.
 */
public class ShareCallbackManager {

    private static final ShareCallbackManager INSTANCE = new ShareCallbackManager();

    /**
     * Copy-on-write lets onShareResult iterate while register or unregister change the list on
     * another thread.
     */
    private final List<ResultCallback> callbacks = new CopyOnWriteArrayList<>();

    private ShareCallbackManager() {
    }

    public static ShareCallbackManager getInstance() {
        return INSTANCE;
    }

    public synchronized void register(ResultCallback callback) {
        // Null and duplicate callbacks are ignored, so each callback is told once per result.
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
        // Subscribes after the first callback arrives; the isRegistered check avoids the exception
        // EventBus throws on a second register.
        if (!callbacks.isEmpty() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public synchronized void unregister(ResultCallback callback) {
        callbacks.remove(callback);
        // Unsubscribes when the last callback leaves, so results posted after that are not
        // delivered.
        if (callbacks.isEmpty() && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareResult(ShareResultReporter.ShareResultEvent event) {
        for (ResultCallback callback : callbacks) {
            callback.onResult(event.result);
        }
    }
}
