/*
 * Callback contract for third-party sign-in: start, completion with client type, error and cancel.
 */
package com.velmefen.seeyou.ui.activity.user.login.manager;

public interface ThirdLoginListener {
    void onStart();

    // clientType: 3 => google, 5 => facebook
    void onComplete(int clientType);

    void onError(String errorMsg);

    void onCancle();
}
