/*
 * Sends either a bind-phone or a change-phone request in the background, chosen by isPhoneBind,
 * after the caller fills the public fields. onPreExecute shows a waiting dialog. On success,
 * onPostExecute refreshes the binding info and posts a ChatDataManager event once that refresh is
 * done. For a new binding, the tokens in the response are tracked and stored, and the whole JSON
 * is applied before AccountEvent 11 is posted. For a change, a success toast is shown and
 * AccountEvent 10 is posted. A failed result takes no step here beyond the superclass's
 * onPostExecute.
 */
package com.velmefen.seeyou.ui.activity.user.task;

import android.app.Activity;
import android.content.Context;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.http.manager.AccountHttpManager;
import com.velmefen.seeyou.account.http.manager.AccountManager;
import com.velmefen.seeyou.account.util_seeyou.AccountHelper;
import com.velmefen.seeyou.account.util_seeyou.UserConfigPrefs;
import com.velmefen.seeyou.ui.activity.my.binding.BindingController;
import com.velmefen.seeyou.ui.activity.user.controller.AuthRefreshTracker;
import com.velmefen.seeyou.ui.activity.user.controller.RefreshTokenController;
import com.velmefen.seeyou.ui.activity.user.login.controller.EmptyCancelListener;
import com.oblatia.framework.ui.common.VoidCallback;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.widgets.dialog.DialogManager;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.StringUtils;

import event.AccountEvent;
import events.ChatDataManager;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定／修改手机号
 */
public class BindPhoneTask extends AccountBaseTask {
    /**
     * The request inputs are public fields that the caller sets before starting the task;
     * doInBackground reads them on the worker thread.
     */
    public String phone;
    public int type;
    public String code;
    public String password;
    public String token;
    /**
     * status is sent only by the change request; the bind request ignores it and isBindEnable.
     */
    public int status;
    public boolean isBindEnable;
    public boolean isPhoneBind; // true :绑定手机 false: 修改手机绑定
    private UserConfigPrefs dialogHelper;
    AccountHelper activityUtil;

    public BindPhoneTask(Activity context) {
        super(context);
        activityUtil = AccountHelper.getInstance(context);
        dialogHelper = UserConfigPrefs.getInstance(context);
    }

    @Override
    protected HttpResult doInBackground(String... params) {
        AccountManager httpManager = AccountManager.getInstance();
        if (isPhoneBind) {
            // The bind request sends an empty string in the fourth argument position.
            return httpManager.bindPhone(activity, phone, type, "", code, token, password);
        } else {
            // isBindEnable is mapped to 1 when true and to -1 when false; for example, false sends
            // -1.
            int isEnable = -1;
            if (isBindEnable) {
                isEnable = 1;
            } else {
                isEnable = -1;
            }
            return httpManager.changePhoneBinding(activity, phone, code, password, status, type, isEnable);
        }
    }

    @Override
    protected void onPostExecute(HttpResult result) {
        super.onPostExecute(result);
        if (!AccountHttpManager.isSuccess(result)) {
        } else {
            // The binding info is refreshed for both bind and change. The callback posts
            // ChatDataManager only after that refresh reports back.
            BindingController.getInstance(activity.getApplicationContext()).refreshBindingInfo(activity.getApplicationContext(), new VoidCallback() {

                @Override
                public void call() {
                    EventBus.getDefault().post(new ChatDataManager());
                }
            });
            if (isPhoneBind) {
                try {
                    Context ctx = context.getApplicationContext();
                    String data = AccountHttpManager.getData(result);


                    // Empty data skips all token handling, so AccountEvent 11 is not posted.
                    if (!StringUtils.isEmpty(data)) {
                        JSONObject jsonObject = new JSONObject(data);
                        // optString returns "" for a missing key, so absent tokens are tracked and
                        // stored as empty strings.
                        String token = jsonObject.optString("authentication_token");
                        String refresh_token = jsonObject.optString("refresh_token");
                        AuthRefreshTracker.getInstance().trackRefreshEnd(token, refresh_token, 1, 4
                        );
                        // 先更新token
                        UserConfigPrefs.getInstance(ctx).setAuthToken(token);
                        // applyNewToken receives the whole response object, not only the token
                        // pair.
                        RefreshTokenController.getInstance().applyNewToken(jsonObject, ctx);

                        EventBus.getDefault().post(new AccountEvent(11));
                    }
                } catch (JSONException e) {
                    // A parse failure is only printed; AccountEvent 11 is not posted.
                    e.printStackTrace();
                }
            } else {
                ToastUtils2.showToastSafe(activity, DynamicLangController.getPluginString(R.string.account_BindPhoneTask_string_2));
                EventBus.getDefault().post(new AccountEvent(10));
            }

        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // 显示等待dialog
        DialogManager.showMessageDialogWithListener(activity, DynamicLangController.getPluginString(R.string.account_BindPhoneTask_string_1), new EmptyCancelListener());
    }

}
