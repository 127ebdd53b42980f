/*
 * Click handler for the forget-password link, which PasswordActivity shows when opened from
 * source. It opens LoginActivity with a ForgetPasswordLoginCallback, and that callback clears the
 * stored password and closes the page when login reports back.
 */
package com.velmefen.seeyou.ui.activity.set.password;

import android.view.View;

import com.velmefen.seeyou.ui.activity.user.login.LoginActivity;

class ForgetPasswordListener implements View.OnClickListener
{
    final PasswordActivity activity;

    ForgetPasswordListener(PasswordActivity passwordactivity) {
        activity = passwordactivity;
    }

    static final void onForgetClickBody(ForgetPasswordListener forgettextviewlistener, View view) {

        LoginActivity.enterActivity(forgettextviewlistener.activity, true,new ForgetPasswordLoginCallback(forgettextviewlistener));
    }

    /**
     * 本方法已存在aop切面，请不要轻易修改，以免造成逻辑异常。
     */
    @Override
    public void onClick(View v) {
        onForgetClickBody(ForgetPasswordListener.this,v);
    }


}
