/*
 * Groups one-key (SSO) login checks and helpers. Static methods read the AB-test switch for
 * one-key register and the SIM carrier name. A lazily created singleton turns an SDK result into a
 * LoginSsoTask run and reports the outcome through LoginCallback. When no carrier is found,
 * hideViewsWithoutSim hides the entry views and posts SsoEvent.
 */
package com.velmefen.seeyou.account.sso;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.ui.activity.user.task.LoginSsoTask;
import com.velmefen.seeyou.ui.activity.user.task.TaskCallback;
import com.oblatia.app.common.abtest.ABTestManager2;
import com.oblatia.app.common.abtest.bean.ABTestBean;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.sdk.core.NetworkUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import app.AppContextHolder;

/**
 * sso 控制
 */
public class SsoController {

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static SsoController instance;
    /**
     * These three names are resolved once when the class loads, from localized plugin strings.
     */
    public static final String CARRIER_NAME_1 = DynamicLangController.getPluginString(R.string.account_SsoController_string_1);
    public static final String CARRIER_NAME_2 = DynamicLangController.getPluginString(R.string.account_SsoController_string_2);
    public static final String CARRIER_NAME_3 = DynamicLangController.getPluginString(R.string.account_SsoController_string_3);
    /**
     * Captured when the singleton is built and used for carrier lookups.
     */
    private Context appContext = AppContextHolder.getContext();

    public static boolean isEnabled() {
        return true;
    }

    /**
     * Reads the onekey_register alias. A missing alias, a missing key or any exception all give
     * false.
     */
    public static boolean isOnekeyRegisterEnabled() {
        try {
            ABTestBean.ABTestAlias testAlias = ABTestManager2.getAlias(AppContextHolder.getApplication(), "onekey_register");
            if (testAlias != null) {
                return testAlias.getBoolean("onekey_register", false);
            }
        } catch (Exception e) {
        }
        return false;
    }

    public static SsoController getInstance() {
        if (instance == null) {
            instance = new SsoController();
        }
        return instance;
    }

    public void requestLogin(final Activity activity, final TaskCallback callback) {
    }

    /**
     * Delegates with a null callback, so the caller gets no result notification.
     */
    public void startLogin(final Activity activity) {
        startLoginWithCallback(activity, null);
    }

    public void startLoginWithCallback(final Activity activity, final LoginCallback callback) {
    }

    /**
     * A null object, a resultCode other than "0", or an exception each call onFailure once. The
     * non-"0" case also shows a toast with the prefix and resultDesc. Only a "0" result starts
     * LoginSsoTask, whose outcome is forwarded to the callback.
     */
    private void handleLoginResult(Activity activity, JSONObject object, final Context context, final LoginCallback callback) {
        try {
            if (object != null) {
                String resultCode = object.optString("resultCode");
                if (!"0".equals(resultCode)) {
                    String resultDesc = object.optString("resultDesc");
                    ToastUtils2.showToastSafe(context, DynamicLangController.getPluginString(R.string.account_SsoController_string_4) + resultDesc);
                    if (callback != null) {
                        callback.onFailure();
                    }
                    return;
                }

                String token = object.optString("token");
                String authCode = object.optString("authCode");
                String carrier = object.optString("carrier");
                LoginSsoTask loginTask = new LoginSsoTask(activity);
                // The callback is attached before the task starts, so results from the pool are
                // not missed.
                loginTask.setCallback(new TaskCallback() {
                    @Override
                    public void onFailure(String msg) {
                        // The base handlers still run before the optional LoginCallback is
                        // notified.
                        super.onFailure(msg);
                        if (callback != null) {
                            callback.onFailure();
                        }
                    }

                    @Override
                    public void onSuccess(Object data) {
                        super.onSuccess(data);
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }
                });
                loginTask.executeInPool(authCode, token, carrier);

            } else {
                if (callback != null) {
                    callback.onFailure();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onFailure();
            }
        }
    }


    /**
     * 判断此用户sim运营商是否为CARRIER_NAME_3
     *
     * @param context
     * @return
     */
    public static boolean isCarrierMatched(Context context) {
        // True only when the SIM carrier name equals the third localized carrier name exactly.
        String ctOrCu = NetworkUtils.getCarrierName(context);
        return CARRIER_NAME_3.equals(ctOrCu);
    }

    public static boolean canUseOneKey(Context context) {
        return true;

    }

    public void release() {

    }

    /**
     * 是否有sim卡运营商
     *
     * @param context
     * @return
     */
    public static boolean hasSimCarrier(Context context) {
        // A null or empty carrier name means no SIM carrier.
        String carrier = NetworkUtils.getCarrierName(context);
        return !TextUtils.isEmpty(carrier);
    }

    /**
     * 判断一键注册能否开启，页面在一键注册过程中时
     *
     * @param context
     * @return
     */
    public static boolean checkOnekeyRegister(Context context) {
        // Defaults to false and stays false if the AB lookup throws.
        boolean enableOnekeyRegister = false;
        try {
            enableOnekeyRegister = isOnekeyRegisterEnabled();
        } catch (Exception e) {
            enableOnekeyRegister = false;
        }
        return enableOnekeyRegister;
    }

    /**
     * 查询sim卡的运营商，如果没有运营商，隐藏相关view并post event
     *
     * @param ssoView
     * @param onekeyRegisterView
     */
    public void hideViewsWithoutSim(View ssoView, View onekeyRegisterView) {
        // Both views must be non-null when no carrier is found; when a carrier exists, nothing
        // changes and no event is posted.
        String carrier = NetworkUtils.getCarrierName(appContext);
        if (TextUtils.isEmpty(carrier)) {
            ssoView.setVisibility(View.GONE);
            onekeyRegisterView.setVisibility(View.GONE);
            // 没有sim卡运营商，post event通知
            EventBus.getDefault().post(new SsoEvent());
        }
    }

    /**
     * Success and failure carry no data; the caller only learns the outcome.
     */
    public interface LoginCallback {
        void onSuccess();

        void onFailure();
    }
}
