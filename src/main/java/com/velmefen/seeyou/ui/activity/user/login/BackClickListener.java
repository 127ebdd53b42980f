/*
 * Click handler that closes the login activity it was given, by calling finish on it when its view
 * is tapped.
 */
package com.velmefen.seeyou.ui.activity.user.login;

import android.view.View;

class BackClickListener implements View.OnClickListener{

    final LoginAccountFoEmailActivity activity;

    BackClickListener(LoginAccountFoEmailActivity activity){
        this.activity=activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
