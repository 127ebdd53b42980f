/*
 * Base for the provider login managers. Every hook is an empty no-op, so a subclass overrides only
 * the steps its provider needs.
 */
package com.velmefen.seeyou.ui.activity.user.login.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import callback.ResultCallback;

public abstract class ThirdPartyLoginManager {

    public void logout(Activity activity) {
    }

    public void login(Activity activity, ThirdLoginListener loginListener) {

    }

    public void getAccountInfo(Context context, final ResultCallback callback) {

    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }
}
