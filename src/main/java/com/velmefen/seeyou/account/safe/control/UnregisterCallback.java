/*
 * Serves JS bridge calls from the account-deregistration H5 page. It posts a logout request,
 * returns the account's phone number, and answers local-number lookups from a static cache.
 * Replies go back through dispatchWait to the top web view under a protocol name. The helpers turn
 * a one-key phone lookup or a carrier name into the JSON reply shapes the page receives.
 */
package com.velmefen.seeyou.account.safe.control;

import androidx.annotation.Keep;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.sso.SsoController;
import com.velmefen.seeyou.account.util_seeyou.AccountHelper;
import com.velmefen.seeyou.ui.activity.user.task.TaskCallback;
import com.velmefen.seeyou.ui.activity.user.task.XwOneKeyGetPhoneTask;
import com.oblatia.app.common.event.StringEvent;
import com.oblatia.dilutions.annotations.MethodProtocol;
import com.oblatia.framework.meetyouwatcher.WatcherManager2;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.protocol.ProtocolUIManager;
import com.oblatia.framework.ui.webview.OblaTiaJSBridgeUtil;
import com.oblatia.sdk.core.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import app.AppContextHolder;

/**
 * 注销账号H5回调
 */
@Keep
public class UnregisterCallback {

    /**
     * H5通知退出登录
     */
    @MethodProtocol("/account/logout")
    public void dnaVerifySuccess() {
        // Logout runs through a string event, and the H5 page gets no reply here.
        EventBus.getDefault().post(new StringEvent("execLogout"));
    }

    /**
     * Static, so every instance shares it. It is set only by a successful handleGetPhoneResule,
     * and an empty value means no number is cached.
     */
    private static String CURRENT_PHONE = "";

    /**
     * 获取手机号
     */
    @MethodProtocol("/account/phone/get")
    public void getPhone() {
        try {
            // If this returns null, JSONObject.put removes the key, so the reply then has no
            // "phone" field.
            String phone = AccountHelper.getInstance(AppContextHolder.getContext()).getPhoneNumber();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("phone", phone);
            // This protocol name has no leading slash, unlike the one in the annotation.
            OblaTiaJSBridgeUtil.getInstance().dispatchWait(ProtocolUIManager.getInstance().getTopWebView(), "account/phone/get",
                    jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取本机号码
     */
    @MethodProtocol("/account/phone/getLocal")
    public void getLocalPhone() {
        try {
            // A cached number is returned straight away with code 0. Otherwise the method calls
            // SsoController.release() and dispatches nothing from here.
            if (!StringUtils.isEmpty(CURRENT_PHONE)){
                handleGetPhoneResule(true, CURRENT_PHONE);
            } else {
                SsoController.getInstance().release();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @MethodProtocol("/account/phone/getCarrier")
    public void getLocalPhoneCarrier() {
    }

    /**
     * Checks the SDK result in order. A null object fails with a localized message, and any
     * resultCode other than "0" fails with resultDesc. Only "0" starts the phone lookup task with
     * token, carrier and authCode.
     */
    private void requestGetPhone(JSONObject object) {
        if (object == null) {
            handleGetPhoneResule(false, DynamicLangController.getPluginString(R.string.account_UnregisterCallback_string_1));
            return;
        }
        String resultCode = object.optString("resultCode");
        if (!"0".equals(resultCode)) {
            handleGetPhoneResule(false, object.optString("resultDesc"));
            return;
        }

        String token = object.optString("token");
        String authCode = object.optString("authCode");
        String carrier = object.optString("carrier");
        XwOneKeyGetPhoneTask loginTask = new XwOneKeyGetPhoneTask(WatcherManager2.getInstance().getActivityWatcher().getTopActivity());
        loginTask.executeInPool(token, carrier, authCode);
        loginTask.setCallback(new TaskCallback() {

            /**
             * 任务失败回调
             *
             * @param msg 报错信息
             */
            @Override
            public void onFailure(String msg) {
                // The task's error text becomes both "phone" and "msg" in the failure reply.
                handleGetPhoneResule(false, msg);
            }


            /**
             * 任务成功回调
             */
            @Override
            public void onSuccess(Object data) {
                // String.valueOf turns a null result into the text "null", and that text is cached
                // as the phone.
                handleGetPhoneResule(true, String.valueOf(data));
            }

        });
    }

    /**
     * Builds the getLocal reply, where code is 0 for success and 1 for failure. For example,
     * (false, "timeout") gives {"code":1,"phone":"timeout","msg":"timeout"}. A success also stores
     * data in CURRENT_PHONE for later calls.
     */
    private void handleGetPhoneResule(boolean success, String data) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", success ? 0 : 1);
            jsonObject.put("phone", data);
            if (!success) {
                jsonObject.put("msg", data);
            } else {
                CURRENT_PHONE = data;
            }
            OblaTiaJSBridgeUtil.getInstance().dispatchWait(ProtocolUIManager.getInstance().getTopWebView(), "account/phone/getLocal",
                    jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the carrier name to a code: -1 when it is empty or null, 1, 2 or 3 when it matches one
     * of three localized names, and 0 for any other name.
     */
    private void handleGetCarrier(String phone, String carrier) {
        try {
            JSONObject jsonObject = new JSONObject();
            int carrierInt = -1;
            if (!StringUtils.isEmpty(carrier)) {
                if (DynamicLangController.getPluginString(R.string.account_UnregisterCallback_string_2).equals(carrier)) {
                    carrierInt = 1;
                } else if (DynamicLangController.getPluginString(R.string.account_UnregisterCallback_string_3).equals(carrier)) {
                    carrierInt = 2;
                } else if (DynamicLangController.getPluginString(R.string.account_UnregisterCallback_string_4).equals(carrier)) {
                    carrierInt = 3;
                } else {
                    carrierInt = 0;
                }
            }
            jsonObject.put("phone", phone);
            jsonObject.put("code", carrierInt);
            // This one uses a leading slash in the protocol name, unlike the other two replies.
            OblaTiaJSBridgeUtil.getInstance().dispatchWait(ProtocolUIManager.getInstance().getTopWebView(), "/account/phone/getCarrier",
                    jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
