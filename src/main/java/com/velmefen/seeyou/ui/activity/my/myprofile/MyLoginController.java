/*
 * Opens LoginActivity from the held activity and adapts its LoginResultCallback to the simpler
 * LoginListener.
 */
package com.velmefen.seeyou.ui.activity.my.myprofile;

import android.app.Activity;

import com.velmefen.seeyou.ui.activity.user.login.LoginActivity;
import com.oblatia.app.common.model.LoginResultCallback;

import java.util.HashMap;

public class MyLoginController {
    private static final String TAG = "MyLoginController";
    Activity activity;

    public interface LoginListener {
        void onCancel();

        void onSuccess();
    }

    public MyLoginController(Activity activity) {
        this.activity = activity;
    }

    public void finishActivity() {
        this.activity.finish();
    }

    public void enterLogin(LoginListener listener) {
        // Passes true as the type flag to enterActivity.
        enterLoginWithListener(listener, true, false);
    }

    public void enterLoginWithListener(final LoginListener listener, boolean type, boolean isEnable) {
        LoginActivity.enterActivity(this.activity, type, new LoginResultCallback() {
            @Override
            public void onCancel() {
                // A null listener is allowed; the result is then dropped.
                if (listener != null) {
                    listener.onCancel();
                }
            }

            @Override
            public void onSuccess(int code, HashMap data) {
                if (listener != null) {
                    listener.onSuccess();
                }
            }
        });
    }
}
