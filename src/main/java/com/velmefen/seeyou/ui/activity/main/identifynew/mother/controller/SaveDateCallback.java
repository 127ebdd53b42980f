/*
 * Takes the success flag from baby creation and reposts it to the activity's UI thread as a
 * SaveDateResultRunnable. It keeps the controller, activity and completion callback for that
 * runnable; a null activity drops the result.
 */
package com.velmefen.seeyou.ui.activity.main.identifynew.mother.controller;

import android.app.Activity;

import com.oblatia.framework.ui.common.VoidCallback;

import common.callback.Callback2;

class SaveDateCallback implements Callback2<Boolean> {

    final IdentityMotherController controller;
    final Activity activity;
    final VoidCallback callback;

    SaveDateCallback(IdentityMotherController controller, Activity activity, VoidCallback callback) {
        this.controller = controller;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void call(Boolean isSuccess) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new SaveDateResultRunnable(this,isSuccess));
    }
}
