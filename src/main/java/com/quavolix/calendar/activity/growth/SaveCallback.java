/*
 * Handles the end of the gender save: unless the activity is destroyed, it dismisses the spinner
 * and posts onGenderSaved to the delegate's main-thread handler, ignoring the Boolean result.
 */
package com.quavolix.calendar.activity.growth;

import com.oblatia.framework.ui.widgets.dialog.DialogManager;

import common.callback.Callback2;

class SaveCallback implements Callback2<Boolean> {
    final GrowthGenderMissingDelegate delegate;

    SaveCallback(GrowthGenderMissingDelegate delegate) {
        this.delegate = delegate;
    }


    @Override
    public void call(Boolean aBoolean) {
        if(!delegate.activity.isDestroyed()) {
            DialogManager.dismissDialog(delegate.activity);
            delegate.handler.post(new Runnable() {

                @Override
                public void run() {
                delegate.onGenderSaved();
                }
            });
        }
    }
}
