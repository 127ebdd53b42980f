/*
 * Base for a push channel controller: subclasses supply the handler, its setup and the channel
 * type, and the client field adapts them to the PushChannel interface. The event listener is
 * stored by setCallback for subclasses to read, and the two bind hooks do nothing unless
 * overridden.
 */
package com.oblatia.pushsdk.controller;

import android.content.Context;

import com.oblatia.pushsdk.PushChannel;
import com.oblatia.pushsdk.PushChannelHandler;
import com.oblatia.pushsdk.callback.PushEventListener;

public abstract class BasePushController {
    private PushEventListener callback;

    public BasePushController() {

    }

    public PushEventListener getCallback() {
        return callback;
    }

    public void onRegIdPrepared(Context context, String data) {
    }

    public void setCallback(PushEventListener callback) {
        this.callback = callback;
    }

    public abstract PushChannelHandler getCallbackManager();

    public abstract void ensureInitialized();

    public abstract int getPushType();

    public void onExtraEvent(Context context, String data, String extra) {
    }

    /**
     * 渠道实例
     */
    public PushChannel client = new PushChannel() {

        @Override
        public PushChannelHandler getHandler() {
            // Setup runs before every handler lookup, so ensureInitialized must tolerate repeated
            // calls.
            ensureInitialized();
            return getCallbackManager();
        }

        @Override
        public int getChannelId() {
            return getPushType();
        }

        @Override
        public void bindDevice(Context context, String data) {
            onRegIdPrepared(context, data);
        }

        @Override
        public void bindDeviceAlias(Context context, String data, String extra) {
            onExtraEvent(context, data, extra);
        }

    };
}
