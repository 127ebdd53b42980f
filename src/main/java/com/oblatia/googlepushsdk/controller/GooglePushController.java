/*
 * A singleton push controller that reports push type 9. It is created lazily through the holder
 * idiom, and its constructor copies the inherited client into pushChannel. ensureInitialized does
 * nothing.
 */
package com.oblatia.googlepushsdk.controller;

import com.oblatia.pushsdk.PushChannel;
import com.oblatia.pushsdk.PushChannelHandler;
import com.oblatia.pushsdk.controller.BasePushController;

/**
 * The FCM channel (id 9). There is no Firebase service behind it; GooglePushContentProvider hands
 * its channel to the SDK.
 */
public class GooglePushController extends BasePushController {
    public static final int PUSH_TYPE = 9;

    /**
     * An anonymous handler with no overrides, so getCallbackManager returns one that keeps only
     * PushChannelHandler's own behaviour.
     */
    private final PushChannelHandler handler = new PushChannelHandler() {
    };

    public PushChannel pushChannel;

    private GooglePushController() {
        pushChannel = client;
    }

    private static class InstanceHolder {

        /**
         * Built on the first getInstance call, when the JVM first loads this holder class.
         */
        static GooglePushController INSTANCE = new GooglePushController();
    }

    public static GooglePushController getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public PushChannelHandler getCallbackManager() {
        return handler;
    }

    @Override
    public void ensureInitialized() {
    }

    @Override
    public int getPushType() {
        return PUSH_TYPE;
    }
}
