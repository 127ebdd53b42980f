/*
 * Fans push events out to receivers: first a single callback, if one is set, then each callback in
 * an ordered list. Adding a list callback or setting the single callback starts the matching
 * replay in PendingCallbackCache, so intents buffered before any receiver existed are delivered
 * then. Each dispatch method wraps all deliveries in one try, so an exception from one receiver
 * stops delivery to every receiver after it.
 */
package com.oblatia.pushsdk.callback;

import android.content.Intent;

import com.oblatia.pushsdk.model.PushMsgModel;
import com.oblatia.sdk.core.Logger2;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息分发器
 */
public class PushCallbackDispatcher {
    private PushCallbackDispatcher() {

    }

    private static class CallbackInstanceHolder {
        static PushCallbackDispatcher instance = new PushCallbackDispatcher();
    }

    public static PushCallbackDispatcher getInstance() {
        return CallbackInstanceHolder.instance;
    }

    private IPushCallback singleCallback = null;

    private ArrayList<IPushCallback> callbacks = new ArrayList<>();


    public void addCallback(IPushCallback callback) {
        // Duplicates, judged by equals, are ignored, and the replay runs only when a callback is
        // actually added; it goes to the whole list, including callbacks added earlier.
        if (!callbacks.contains(callback)) {
            Logger2.info("PushSDK", "addIPushCallback : " + callback);
            callbacks.add(callback);
            PendingCallbackCache.getInstance().dispatchNewEntries();
        }
    }

    @Deprecated
    public IPushCallback getSingleCallback() {
        return singleCallback;
    }

    /**
     * Returns the live list, so changes made through it change who receives later events.
     */
    public List<IPushCallback> getCallbacks() {
        return callbacks;
    }

    public void dispatchMessage(int pushType, PushMsgModel model) {
        try {
            if (singleCallback != null) {
                singleCallback.onMessageReceived(pushType, model);
            }
            for (IPushCallback callback : callbacks) {
                callback.onMessageReceived(pushType, model);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dispatchRegId(String regId) {
        try {
            if (singleCallback != null) {
                singleCallback.onRegIdReceived(regId);
            }
            for (IPushCallback callback : callbacks) {
                callback.onRegIdReceived(regId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void dispatchAlias(int pushType, String alias) {
        try {
            if (singleCallback != null) {
                singleCallback.onAliasSet(pushType, alias);
            }
            for (IPushCallback callback : callbacks) {
                callback.onAliasSet(pushType, alias);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Deprecated
    public void setSingleCallback(IPushCallback iPushCallback) {
        // Replaces any earlier callback; passing null stops single-callback delivery, and the
        // replay below then returns without delivering.
        singleCallback = iPushCallback;
        Logger2.info("PushSDK", "setIPushCallback : " + iPushCallback);
        // The replay runs after assignment so the cache sees the new callback.
        PendingCallbackCache.getInstance().dispatchOldEntries();
    }

    /**
     * Delivers the intent directly without buffering; with no receivers registered it is simply
     * dropped.
     */
    public void handleMessageData(int pushClientType, Intent data) {
        try {
            if (singleCallback != null) {
                Logger2.info("PushSDK", "handleMessageData mIPushCallback : " + singleCallback + " , pushClientType : " + pushClientType);
                singleCallback.onIntentReceived(pushClientType, data);
            }
            for (IPushCallback iPushCallback : callbacks) {
                Logger2.info("PushSDK", "handleMessageData iPushCallback : " + iPushCallback + " , pushClientType : " + pushClientType);
                iPushCallback.onIntentReceived(pushClientType, data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
