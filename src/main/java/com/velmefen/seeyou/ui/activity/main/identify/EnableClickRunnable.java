/*
 * Re-enables clicks on the identity page by setting canClick back to true; onClickBody posts it
 * 800 ms after each click.
 */
package com.velmefen.seeyou.ui.activity.main.identify;

class EnableClickRunnable implements Runnable {
    IdentitySettingActivity activity;

    EnableClickRunnable(IdentitySettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.canClick = true;
    }
}
