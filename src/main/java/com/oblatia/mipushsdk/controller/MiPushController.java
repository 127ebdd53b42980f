/*
 * A singleton push channel of type 2 that holds a lazily built config and a callback. The callback
 * turns registration and alias results into calls on an event listener, tagged with type 2. That
 * listener is the base class's callback if one is set, otherwise the dispatcher's event listener;
 * when both are null the result is dropped. Arrived messages are only logged with their id.
 * getPushConfig builds the config on first use, so callers need not initialize first.
 */
package com.oblatia.mipushsdk.controller;

import com.oblatia.pushsdk.PushChannelHandler;
import com.oblatia.pushsdk.PushConfig;
import com.oblatia.pushsdk.callback.PushCallback;
import com.oblatia.pushsdk.callback.PushEventListener;
import com.oblatia.pushsdk.controller.BasePushController;
import com.oblatia.pushsdk.controller.PushMsgDispatcher;
import com.oblatia.pushsdk.model.PushMsgModel;
import com.oblatia.sdk.core.Logger2;

/**
 * The Xiaomi channel (id 2). There is no Xiaomi service behind it: initializing only makes its
 * config. XiaomiReceiver reports its results through getPushCallback(), which forwards them to the
 * channel's listener, or else to the SDK's event listener; with neither they are only logged.
 */
public class MiPushController extends BasePushController {
    /**
     * Channel id passed with every forwarded result and set on the built config.
     */
    public static final int PUSH_TYPE = 2;

    public PushConfig pushConfig;

    /**
     * Handler that overrides nothing, handed out by getCallbackManager.
     */
    private final PushChannelHandler handler = new PushChannelHandler() {
    };

    private final PushCallback pushCallback = new PushCallback() {
        @Override
        public void onPushArrived(PushMsgModel model, PushConfig config) {
            Logger2.info("PushSDK", "渠道<" + PUSH_TYPE + ">消息到达：" + (model != null ? model.getMsgId() : null));
        }

        @Override
        public void onRegisterSuccess(String regId, PushConfig config) {
            PushEventListener listener = listener();
            if (listener != null) {
                listener.onRegSuccess(regId, PUSH_TYPE);
            }
        }

        @Override
        public void onRegisterFail(String message, PushConfig config) {
            PushEventListener listener = listener();
            if (listener != null) {
                listener.onRegFail(message, PUSH_TYPE);
            }
        }

        @Override
        public void onAliasSuccess(String alias, PushConfig config) {
            PushEventListener listener = listener();
            if (listener != null) {
                listener.onAliasSuccess(alias, PUSH_TYPE);
            }
        }

        @Override
        public void onAliasFail(String message, PushConfig config) {
            PushEventListener listener = listener();
            if (listener != null) {
                listener.onAliasFail(message, PUSH_TYPE);
            }
        }
    };

    private MiPushController() {
    }

    private static class InstanceHolder {

        /**
         * Holder idiom: the instance is created when getInstance first touches this class, under
         * the JVM's class-initialization lock.
         */
        static MiPushController INSTANCE = new MiPushController();
    }

    public static MiPushController getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Looked up on every result, so a callback set or cleared after construction takes effect on
     * the next one.
     */
    private PushEventListener listener() {
        PushEventListener callback = getCallback();
        return callback != null ? callback : PushMsgDispatcher.getInstance().getEventListener();
    }

    public PushCallback getPushCallback() {
        return pushCallback;
    }

    public PushConfig getPushConfig() {
        ensureInitialized();
        return pushConfig;
    }

    @Override
    public PushChannelHandler getCallbackManager() {
        return handler;
    }

    @Override
    public synchronized void ensureInitialized() {
        if (pushConfig == null) {
            pushConfig = PushConfig.builder().setPushType(PUSH_TYPE).build();
        }
    }

    @Override
    public int getPushType() {
        return PUSH_TYPE;
    }
}
