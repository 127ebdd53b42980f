/*
 * Runs the queued virtual-login request for AccountController as a TaskGroupHelper task. onExcute
 * calls requestDnaFromServer, then posts the prebuilt auth params and returns the HttpResult.
 * onFinish first clears AccountController's in-progress flag. On success it passes the result JSON
 * to handleVirtualLoginResponse and enables new-user push. A 412 code re-requests at once with a
 * timestamp taken from the error message, and any other failure schedules a RetryRunnable.
 */
package com.velmefen.seeyou.controller.account;

import android.content.Context;
import android.os.Handler;

import com.velmefen.seeyou.account.http.manager.AccountManager;
import com.velmefen.seeyou.messagein.IMessageinFunction;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.biz.BizHelper;
import com.oblatia.framework.ui.devicedns.DeviceDnsController;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.StringUtils;

class VirtualLoginCallback implements TaskGroupHelper.TaskCallback {
    final AccountController accountController;
    final Context context;
    final String authParams;

    VirtualLoginCallback(AccountController accountController, Context context, String rawJson) {
        this.accountController = accountController;
        this.context = context;
        this.authParams = rawJson;
    }

    @Override // com.oblatia.sdk.common.taskold.TaskGroupHelper.TaskCallback
    public Object onExcute() {
        DeviceDnsController.getInstance().requestDnaFromServer();
        return AccountManager.getInstance().postRawJson(this.context, this.authParams);
    }

    @Override // com.oblatia.sdk.common.taskold.TaskGroupHelper.TaskCallback
    public void onFinish(Object object) {
        try {
            // Cleared first, so the immediate re-request below is not blocked by
            // requestVirtualLogin's in-progress guard.
            this.accountController.virtualLoginInProgress = false;
            if (object == null) {
                return;
            }
            HttpResult baseDo = (HttpResult) object;
            // A success with an empty result string counts as a failure. A null result throws and
            // is caught below.
            if (!baseDo.isSuccess() || StringUtils.isEmpty(baseDo.getResult().toString())) {
                // Other failures wait 2^retryCount seconds, and the count is incremented after
                // use, so successive failures wait 1 s, 2 s, 4 s and so on.
                if (baseDo.getCode() == 412) {
                    long timestamp = StringUtils.parseLong(baseDo.getErrorMessage());
                    this.accountController.requestVirtualLogin(this.context, timestamp);
                    return;
                }
                // retry with exponential backoff
                new Handler().postDelayed(new RetryRunnable(this), (long) Math.pow(2.0d, this.accountController.retryCount++) * 1000L);
                return;
            }
            // Passing true also records the first-login user key.
            this.accountController.handleVirtualLoginResponse(this.context, baseDo.getResult().toString(), BizHelper.getInstance().getLoginTime(), true);
            ProtocolInterpreter.getDefault().create(IMessageinFunction.class).setNewUserPushEnable(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
