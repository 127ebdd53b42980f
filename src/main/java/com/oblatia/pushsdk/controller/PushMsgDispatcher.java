package com.oblatia.pushsdk.controller;

import com.oblatia.pushsdk.PushConfig;
import com.oblatia.pushsdk.callback.PushCallbackDispatcher;
import com.oblatia.pushsdk.callback.PushEventListener;
import com.oblatia.pushsdk.model.BaseBizMsgModel;
import com.oblatia.pushsdk.model.PushMsgModel;
import com.oblatia.sdk.core.Logger2;

import retry.RetryConfig;

/**
 * Hands messages received by a channel receiver to the app, and retries a failed alias. The
 * channel is the config's push type (0 without a config). PushManager.init sets the event listener
 * and the alias retry; before that, messages go straight to the app callbacks.
 */
public class PushMsgDispatcher {
    private static final int MAX_RETRY = 5;

    private PushEventListener eventListener;
    private Runnable aliasRetry;

    private PushMsgDispatcher() {
    }

    private static class InstanceHolder {

        static PushMsgDispatcher INSTANCE = new PushMsgDispatcher();
    }

    public static PushMsgDispatcher getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void setEventListener(PushEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public PushEventListener getEventListener() {
        return eventListener;
    }

    public void setAliasRetry(Runnable aliasRetry) {
        this.aliasRetry = aliasRetry;
    }

    /**
     * A push message goes to the SDK's event listener, or without one straight to the app
     * callbacks. Other models are only logged.
     */
    public void dispatch(BaseBizMsgModel model, PushConfig config) {
        if (model == null) {
            return;
        }
        int pushType = config != null ? config.getPushType() : 0;
        if (model instanceof PushMsgModel) {
            if (eventListener != null) {
                eventListener.onMessage((PushMsgModel) model, pushType);
            } else {
                PushCallbackDispatcher.getInstance().dispatchMessage(pushType, (PushMsgModel) model);
            }
        } else {
            Logger2.info("PushSDK", "渠道<" + pushType + ">消息不处理：" + model.getJsonString());
        }
    }

    /**
     * Counts the failure and runs the alias retry again while fewer than five retries were made.
     */
    public void retry(PushConfig config) {
        RetryConfig.getInstance().increaseRetryCount();
        if (RetryConfig.getInstance().getRetryCount() < MAX_RETRY && aliasRetry != null) {
            Logger2.info("PushSDK", "渠道<" + (config != null ? config.getPushType() : 0) + ">重试设置别名");
            aliasRetry.run();
        }
    }
}
