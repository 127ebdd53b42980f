/*
 * Routes third-party sign-in to a provider strategy chosen by type, 5 for Facebook and 3 for
 * Google, and creates each strategy lazily and keeps it for later calls. login wraps the caller's
 * ThirdLoginListener: onStart shows a loading dialog, and onError and onCancle close it.
 * onComplete fetches the provider's account info and runs a LoginResultTask, which closes the
 * dialog once the server responds. onActivityResult and cancelLogin must get the same type as
 * login so they reach the cached strategy. Any other type yields no strategy, and every public
 * call then does nothing.
 */
package com.velmefen.seeyou.ui.activity.user.login.manager;

import android.app.Activity;
import android.content.Intent;

import app.AppContextHolder;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.ui.activity.user.login.controller.EmptyCancelListener;
import com.velmefen.seeyou.ui.activity.user.login.controller.GoogleSwitchController;
import com.oblatia.framework.statistics.GaIntlController;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.widgets.dialog.DialogManager;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.Logger2;

import java.util.HashMap;
import java.util.concurrent.Executors;

import callback.ResultCallback;
import model.info.ItemInfo;

public class ThirdLoginManager {
    private static final String TAG = "ThirdLoginManager";

    /**
     * Null until first requested for their type, then reused, so activity results and logout reach
     * the object that started the login.
     */
    private GoogleLoginManager defaultLoginStrategy;
    private GoogleNewLoginManager googleLoginStrategy;
    private FacebookLoginManager facebookLoginStrategy;

    /**
     * 根据类型获取登录管理类
     * @param type 登录类型：3=Google，5=Facebook
     */
    private ThirdPartyLoginManager getStrategy(int type) {
        switch (type) {
            case 5: {
                return getFacebookLoginStrategy();
            }
            case 3: {
                return getGoogleLoginStrategy();
            }
        }
        // Unknown types return null; login, cancelLogin and onActivityResult each check for null
        // and then do nothing.
        return null;
    }

    //获取facebook登录实现
    private FacebookLoginManager getFacebookLoginStrategy() {
        if (facebookLoginStrategy == null){
            facebookLoginStrategy = new FacebookLoginManager();
        }
        return facebookLoginStrategy;
    }

    //获取google登录实现
    private ThirdPartyLoginManager getGoogleLoginStrategy() {
        // The switch is re-read on every call and the choice is written back to it, so if the
        // switch changes between login and onActivityResult, the other Google strategy is
        // returned.
        if (GoogleSwitchController.instance.isUseNewGoogleLogin()) {
            if (googleLoginStrategy == null) {
                googleLoginStrategy = new GoogleNewLoginManager();
            }
            GoogleSwitchController.instance.setUseNewGoogleLogin(true);
            return googleLoginStrategy;
        }

        if (defaultLoginStrategy == null) {
            defaultLoginStrategy = new GoogleLoginManager();
        }
        GoogleSwitchController.instance.setUseNewGoogleLogin(false);

        return defaultLoginStrategy;
    }

    /**
     * 登录
     * @param type 登录类型：3=Google，5=Facebook
     * @param activity 界面
     * @param listener 结果监听
     */
    public void login(final int type, final Activity activity, final ThirdLoginListener listener) {
        try {
            // Strategy lookup sits inside the try, so a failing constructor or login call only
            // logs and closes any open dialog.
            final ThirdPartyLoginManager strategy = getStrategy(type);
            if(strategy != null){
                // Each event is first forwarded to the caller's listener, when one is given, and
                // then the loading dialog is handled here.
                strategy.login(activity, new ThirdLoginListener() {
                    @Override
                    public void onCancle() {
                        Logger2.error(TAG, "onCancle ");
                        if (listener != null) {
                            listener.onCancle();
                        }
                        if (activity != null) {
                            DialogManager.dismissDialog(activity);
                        }
                    }

                    @Override
                    public void onComplete(final int loginType) {
                        Logger2.info(TAG, "onComplete " + "loginType：" + loginType);
                        if (listener != null) {
                            listener.onComplete(loginType);
                        }
                        try {
                            if (activity == null){
                                return;
                            }
                            // Account info is requested with the application context; a null
                            // result closes the dialog and reports a failure typed by loginType,
                            // otherwise the result is cast to ItemInfo and sent to the server.
                            strategy.getAccountInfo(AppContextHolder.getContext(), new ResultCallback() {
                                @Override
                                public void onResult(Object modelInfo) {
                                    if (modelInfo == null){
                                        // 关闭loading
                                        DialogManager.dismissDialog(activity);
                                        // 记录日志
                                        reportLoginFailure("获取第三方用户信息失败",loginType);
                                        return;
                                    }
                                    ItemInfo modelInfo1 = (ItemInfo) modelInfo;
                                    // The subclass keeps LoginResultTask's handling through super,
                                    // which catches its own exceptions, and then always closes the
                                    // loading dialog opened in onStart.
                                    new LoginResultTask(activity){
                                        @Override
                                        protected void onPostExecute(HttpResult httpResult) {
                                            super.onPostExecute(httpResult);
                                            // 关闭loading
                                            DialogManager.dismissDialog(activity);
                                        }
                                    }.executeOnExecutor(Executors.newCachedThreadPool(), modelInfo1);
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        Logger2.error(TAG, "onError ");
                        try {
                            if (listener != null) {
                                listener.onError(errorMsg);
                            }
                            if (activity != null) {
                                // The toast shows the generic login_fail text; errorMsg reaches
                                // only the caller's listener.
                                ToastUtils2.showToastSafe(activity, DynamicLangController.getPluginString(R.string.login_fail));
                                DialogManager.dismissDialog(activity);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onStart() {
                        Logger2.info(TAG, "onStart");
                        if (listener != null) {
                            listener.onStart();
                        }
                        if (activity != null) {
                            // 显示登录中……Dialog
                            String dialogViewTips = DynamicLangController.getPluginString(R.string.logging);
                            // The dialog stays open until onCancle, onError, a null account info,
                            // the LoginResultTask result or the outer catch dismisses it.
                            DialogManager.showMessageDialogWithListener(activity, dialogViewTips,new EmptyCancelListener());
                        }
                    }
                });
            }
        } catch (Exception e) {
            // Any exception during setup closes the dialog when an activity is present, so a
            // failed start does not leave the loading dialog up.
            e.printStackTrace();
            if (activity != null) {
                DialogManager.dismissDialog(activity);
            }
        }
    }

    /**
     * 取消登录
     */
    public void cancelLogin(int type, Activity activity){
        // Nested try blocks make failures in both strategy lookup and logout log only.
        try {
            ThirdPartyLoginManager strategy = getStrategy(type);
            if(strategy != null){
                try {
                    strategy.logout(activity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike login and cancelLogin there is no try here, so exceptions from the strategy's
     * onActivityResult reach the caller.
     */
    public void onActivityResult(int type, Activity activity, int requestCode, int resultCode, Intent data){
        ThirdPartyLoginManager strategy = getStrategy(type);
        if(strategy != null){
            strategy.onActivityResult(activity,requestCode,resultCode,data);
        }
    }

    /**
     * Same /login_failed event shape as LoginResultTask.reportError, but typed by the provider's
     * login type and with no exception handling.
     */
    private void reportLoginFailure(String errMsg, int clientType){
        HashMap<String, Object> eventParams = new HashMap<>();
        eventParams.put("message", errMsg);
        eventParams.put("type", String.valueOf(clientType));
        GaIntlController.INSTANCE.onEvent("/login_failed",  eventParams);
    }


}
