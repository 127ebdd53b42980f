/*
 * Receives the outcomes that PasswordWebController.handleResult reports from a password page's
 * result URL.
 */
package com.velmefen.seeyou.ui.activity.user.password;

public interface PasswordResetCallback {
    void onFailure();

    void onTokenReceived(String authToken);

    void onPasswordReset(String updatedResult);

    void onCancel();
}
