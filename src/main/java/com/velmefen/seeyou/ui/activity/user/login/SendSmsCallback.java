/*
 * Task callback for the SMS-code request. On success it focuses ReLoginPhoneFragment's code field,
 * takes an Integer result as the countdown length, shows the first tick and schedules
 * countdownRunnable one second later. Failure only defers to TaskCallback.
 */
package com.velmefen.seeyou.ui.activity.user.login;

import com.velmefen.seeyou.ui.activity.user.task.TaskCallback;

class SendSmsCallback extends TaskCallback {
    final ReLoginPhoneFragment fragment;

    SendSmsCallback(ReLoginPhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(String errorMsg) {
        super.onFailure(errorMsg);
    }

    @Override
    public void onSuccess(Object data) {
        super.onSuccess(data);
        //获取成功后聚焦验证码输入框
        fragment.smsCodeInput.requestFocus();
        if (data instanceof Integer) {
            //倒计时的时间
            fragment.countdownSeconds = (Integer) data;
        }
        // For example, data 60 shows "59s)" now, and the runnable shows 58 a second later.
        fragment.countdownSeconds--;
        fragment.updateSmsButton(false, fragment.countdownSeconds);
        //提交消息队列
        fragment.loginSmsView.postDelayed(fragment.countdownRunnable, 1000L);
    }
}
