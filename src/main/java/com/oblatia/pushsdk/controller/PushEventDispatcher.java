/*
 * Turns channel events into logging, analytics and fan-out through PushCallbackDispatcher, using
 * the shared PushClientManager to record each channel's registration id. Two PushEventListener
 * implementations share the private handlers: safeCallback guards every event with a try/catch and
 * also drives PushManager's backup-channel setup, while plainCallback only forwards and guards
 * just registration success. A successful registration stores the id and then dispatches the
 * manager's whole JSON string rather than the single id. A successful alias also triggers new-user
 * registration.
 */
package com.oblatia.pushsdk.controller;

import com.oblatia.framework.statistics.GaIntlController;
import com.oblatia.pushsdk.PushManager;
import com.oblatia.pushsdk.callback.PushCallbackDispatcher;
import com.oblatia.pushsdk.callback.PushEventListener;
import com.oblatia.pushsdk.model.PushMsgModel;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import java.util.HashMap;

import app.push.client.PushClientManager;

public class PushEventDispatcher {
    private PushClientManager channelInfo;

    public PushEventDispatcher(PushClientManager channelInfo) {
        this.channelInfo = channelInfo;
    }

    private void handleMessage(PushMsgModel model, int pushClientType) {
        try {
            // The JSON string is built before dispatch, so a null model throws here, is caught,
            // and nothing is dispatched.
            Logger2.info("PushSDK", "渠道<" + pushClientType + ">的消息到达： " + model.getJsonString());
            PushCallbackDispatcher.getInstance().dispatchMessage(pushClientType, model);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void handleRegFail(String message, int pushClientType) {
        // A null or empty message leaves the error text out of the log.
        Logger2.info("PushSDK", "渠道<" + pushClientType + ">regID注册失败" + (StringUtils.isNotEmpty(message) ? " 错误信息：" + message : ""));
        try {
            HashMap params = new HashMap();
            params.put("channel", pushClientType);
            // Appending "" turns a null message into the string "null" for analytics.
            params.put("message", message + "");
            GaIntlController.INSTANCE.onEvent("/push_reg_fail", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void handleRegSuccess(String regId, int pushClientType) {
        Logger2.info("PushSDK", "渠道<" + pushClientType + ">注册成功 regId：" + regId);
        // The id is stored first so the JSON dispatched next already includes it.
        channelInfo.putRegId(pushClientType, regId);
        PushCallbackDispatcher.getInstance().dispatchRegId(channelInfo.toJsonString());
    }

    private void handleAliasFail(String alias, int pushClientType) {
        // The alias argument is logged as the error text.
        Logger2.info("PushSDK", "渠道<" + pushClientType + ">设置别名失败" + (StringUtils.isNotEmpty(alias) ? " 错误信息：" + alias : ""));
    }

    private void handleAliasSuccess(String alias, int pushClientType) {
        Logger2.info("PushSDK", "渠道<" + pushClientType + ">设置别名成功：" + alias);
        PushCallbackDispatcher.getInstance().dispatchAlias(pushClientType, alias);
        // Runs after the alias is dispatched; exceptions from receivers are caught inside the
        // dispatcher, so this still runs.
        PushManager.getInstance().registerNewUser();
    }

    public PushEventListener safeCallback = new PushEventListener() {
        @Override
        public void onMessage(PushMsgModel model, int pushClientType) {
            try {
                handleMessage(model, pushClientType);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onAliasSuccess(String alias, int pushClientType) {
            try {
                handleAliasSuccess(alias, pushClientType);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onAliasFail(String alias, int pushClientType) {
            try {
                handleAliasFail(alias, pushClientType);
                // Backup setup starts only when the failing channel is not the base type; with
                // base type 1, a failure on channel 2 starts it and a failure on channel 1 does
                // not.
                if (pushClientType != channelInfo.getBaseType()) {
                    PushManager.getInstance().initBackupChannel();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onRegFail(String message, int pushClientType) {
            try {
                handleRegFail(message, pushClientType);
                channelInfo.getBaseType();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onRegSuccess(String regId, int pushClientType) {
            try {
                handleRegSuccess(regId, pushClientType);
                // Runs after every successful registration, the base channel included, but is
                // skipped if handleRegSuccess throws.
                PushManager.getInstance().initBackupChannel();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };//end safeCallback

    public PushEventListener plainCallback = new PushEventListener() {
        @Override
        public void onMessage(PushMsgModel model, int pushClientType) {
            // Unlike safeCallback, exceptions from these handlers reach the caller, except for
            // registration success.
            handleMessage(model, pushClientType);
        }

        @Override
        public void onAliasSuccess(String alias, int pushClientType) {
            handleAliasSuccess(alias, pushClientType);
        }

        @Override
        public void onAliasFail(String alias, int pushClientType) {
            handleAliasFail(alias, pushClientType);
        }

        @Override
        public void onRegFail(String message, int pushClientType) {
            handleRegFail(message, pushClientType);
        }

        @Override
        public void onRegSuccess(String regId, int pushClientType) {
            try {
                handleRegSuccess(regId, pushClientType);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
