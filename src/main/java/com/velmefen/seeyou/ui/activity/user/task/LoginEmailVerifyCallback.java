/*
 * Handles the answer from the unregistering dialog that IntlLoginEmailTask shows. Any result other
 * than Boolean true reopens the login page. True shows the waiting dialog again and calls
 * deleteApply with the stored token and region; a TokenVerifyCallback then finishes the login.
 */
package com.velmefen.seeyou.ui.activity.user.task;

import com.velmefen.seeyou.ui.activity.user.login.controller.EmptyCancelListener;
import com.oblatia.framework.ui.widgets.dialog.DialogManager;

import account.dnalogin.DnaLoginTask;
import callback.ResultCallback;

class LoginEmailVerifyCallback implements ResultCallback {
    /**
     * These fields are package-visible because TokenVerifyCallback reads outer and dnaTask through
     * this object.
     */
    final IntlLoginEmailTask outer;
    final String token;
    final String uregion;
    final DnaLoginTask dnaTask;

    LoginEmailVerifyCallback(IntlLoginEmailTask outer, String token, String uregion, DnaLoginTask task){
        this.outer = outer;
        this.token = token;
        this.uregion = uregion;
        this.dnaTask = task;
    }

    @Override
    public void onResult(Object o) {
        boolean ret = false;
        // Non-Boolean results, null included, are treated as false.
        if(o instanceof Boolean){
            ret = (boolean) o;
        }
        if(!ret){
            outer.openLoginPage();
        }else{
            DialogManager.showMessageDialogWithListener(outer.activity, outer.loadingText, new EmptyCancelListener());
            outer.httpManager.deleteApply(token,uregion, new TokenVerifyCallback(this));
        }

    }
}
