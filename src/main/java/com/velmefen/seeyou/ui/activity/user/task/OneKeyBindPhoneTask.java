/*
 * Binds a phone number in one of two modes, picked by which constructor is used. With a token, it
 * calls loginWithTokenAndCode using the password and verify code set through the setters, so those
 * must be called before execute. Without a token, it calls loginWithPhone with the phone and
 * country code; execute arguments are never read. onPostExecute reads code and message from a
 * LingganDataWrapper. Code 0 refreshes binding info, toasts, posts AccountEvent(10) and calls
 * callback.onSuccess(message); any other code calls onFailure and shows either a one-button dialog
 * or a toast.
 */
package com.velmefen.seeyou.ui.activity.user.task;

import android.app.Activity;
import android.text.TextUtils;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.http.manager.AccountManager;
import com.velmefen.seeyou.ui.activity.my.binding.BindingController;
import com.velmefen.seeyou.ui.activity.user.login.controller.EmptyCancelListener;
import com.oblatia.framework.http.LingganDataWrapper;
import com.oblatia.framework.ui.common.VoidCallback;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.framework.ui.widgets.dialog.DialogManager;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.NetworkUtils;

import event.AccountEvent;
import events.ChatDataManager;

import org.greenrobot.eventbus.EventBus;

public class OneKeyBindPhoneTask extends AccountBaseTask {
    private String phone;
    private String token;
    private String password;
    private String verifyCode;
    private String countryCode;

    public OneKeyBindPhoneTask(Activity activity) {
        super(activity);
        activity.getApplicationContext();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        DialogManager.showMessageDialogWithListener(activity,DynamicLangController.getPluginString(R.string.account_OneKeyBindPhoneTask_string_1), new EmptyCancelListener());

    }

    @Override
    protected HttpResult doInBackground(String... mVals) {
        super.doInBackground(mVals);
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils2.showToastSafe(activity, DynamicLangController.getPluginString(R.string.account_OneKeyBindPhoneTask_string_2));
            return null;
        }
        // A null or empty token selects the phone path, so the token given to the two-argument
        // constructor decides the mode.
        if(TextUtils.isEmpty(token)){
            return AccountManager.getInstance().loginWithPhone(activity,phone,countryCode);
        }else{
            return AccountManager.getInstance().loginWithTokenAndCode(activity,token,password,verifyCode);
        }
    }

    @Override
    protected void onPostExecute(HttpResult httpResult) {
        super.onPostExecute(httpResult);
        // code starts at -1, so a null result, a failed request or an exception while casting all
        // end in the failure branch, with message "" unless the wrapper was read.
        int code = -1;
        String message = "";
        try {
            if(httpResult != null && httpResult.isSuccess()){
                LingganDataWrapper dataWrapper = (LingganDataWrapper)httpResult.getResult();
                code = dataWrapper.code;
                message = dataWrapper.message;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        if(code == 0){
            //重新获取绑定关系
            BindingController.getInstance(activity.getApplicationContext()).refreshBindingInfo(activity.getApplicationContext(), new VoidCallback() {
                @Override
                public void call() {
                    EventBus.getDefault().post(new ChatDataManager());
                }
            });
            ToastUtils2.showToastSafe(activity, DynamicLangController.getPluginString(R.string.account_OneKeyBindPhoneTask_string_3));
            AccountEvent event = new AccountEvent(10);
            EventBus.getDefault().post(event);
            callback.onSuccess(message);
        }else{
            // The callback learns of the failure before any dialog or toast is shown.
            callback.onFailure(message);

            // Code 11005010 shows a one-button ConfirmDialog with the server message instead of a
            // toast; both listener methods only dismiss it.
            if(code == 11005010) {
                final ConfirmDialog dialog = new ConfirmDialog(activity, DynamicLangController.getPluginString(R.string.account_OneKeyBindPhoneTask_string_4), message);
                dialog.setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onOk() {
                        dialog.dismiss();
                    }
                    @Override
                    public void onCancle() {
                        dialog.dismiss();
                    }
                });
                dialog.showOneButton();
                dialog.show();
            }else{
                ToastUtils2.showToastSafe(activity,message);
            }
        }
    }

    /**
     * Token mode: setPassword and setVerifyCode still need to be called before execute.
     */
    public OneKeyBindPhoneTask(Activity activity, String token) {
        super(activity);
        activity.getApplicationContext();
        this.token = token;
    }

    /**
     * Phone mode: token stays null, so doInBackground takes the loginWithPhone path.
     */
    public OneKeyBindPhoneTask(Activity activity, String phone, String countryCode) {
        super(activity);
        activity.getApplicationContext();
        this.phone = phone;
        this.countryCode = countryCode;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

}
