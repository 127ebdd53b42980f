/*
 * Close callback that IdentityViewController.handleModeClick hands to IdentitySettingActivity;
 * when it is invoked, it finishes the controller's host activity.
 */
package com.velmefen.seeyou.ui.activity.main.identify;

class FinishOnCloseListener implements IdentityViewController.CloseListener {
    final IdentityViewController controller;

    FinishOnCloseListener(IdentityViewController controller) {
        this.controller = controller;
    }

    @Override
    public void onClose() {
        controller.activity.finish();
    }
}
