/*
 * Carries the start manager and the activity, which may be null, to the privacy dialog. run shows
 * the dialog with a StartInitCallback that reads both fields back.
 */
package com.velmefen.seeyou.ui.activity.main.seeyou;

import androidx.fragment.app.FragmentActivity;

import com.velmefen.seeyou.privacypolicy.UserPrivacyPolicyController;

class StartPrivacyRunnable implements Runnable {
    final SeeyouStartManager manager; final FragmentActivity activity;
    StartPrivacyRunnable(SeeyouStartManager manager, FragmentActivity activity){
        this.manager = manager;
        this.activity = activity;
    }
    @Override
    public void run() {
        UserPrivacyPolicyController.getInstance().showPrivacyDialog(new StartInitCallback(this));
    }
}
