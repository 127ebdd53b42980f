/*
 * Title-bar click handler that reports the password as unchanged through the shared notifier, then
 * closes the password-setting screen it was built with.
 */
package com.velmefen.seeyou.ui.activity.set.password;

import android.view.View;

class ClearAndExitListener implements View.OnClickListener {
    final PasswordSetActivity activity;

    ClearAndExitListener(PasswordSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PasswordChangeNotifier.getInstance().notifyPasswordSame();
        this.activity.finish();
    }
}
