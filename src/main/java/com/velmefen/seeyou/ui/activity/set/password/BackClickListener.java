/*
 * Handles the title-bar back tap on PasswordActivity when it was not opened from source. It tells
 * PasswordChangeNotifier listeners the password is unchanged, then closes the page.
 */
package com.velmefen.seeyou.ui.activity.set.password;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final PasswordActivity activity;

    BackClickListener(PasswordActivity passwordactivity) {
        activity = passwordactivity;
    }

    @Override
    public void onClick(View view)
    {
        onBackClickBody(BackClickListener.this,view);
    }

    static final void onBackClickBody(BackClickListener passwordactivitybackclicklistener, View view)
    {
        PasswordChangeNotifier.getInstance().notifyPasswordSame();
        passwordactivitybackclicklistener.activity.finish();
    }


}
