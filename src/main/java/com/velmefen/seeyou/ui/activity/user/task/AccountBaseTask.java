/*
 * Base class for the account tasks in this package. Its constructor snapshots login state from
 * UserController into userId, lastLoginTime and verified, and subclasses pass those values into
 * their login follow-ups. Its doInBackground returns null, so subclasses call super and then make
 * the request themselves. callback starts as a new TaskCallback, so subclasses can call it without
 * a null check.
 */
package com.velmefen.seeyou.ui.activity.user.task;

import android.app.Activity;
import android.content.Context;

import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.oblatia.framework.ui.widgets.dialog.DialogManager;
import com.oblatia.sdk.common.http.HttpResult;

public class AccountBaseTask extends ThreadPoolAsyncTask<String, Void, HttpResult> {

    Context context;
    Activity activity;
    protected TaskCallback callback;
    protected boolean needDialog;
    protected boolean verified;
    protected long lastLoginTime;
    protected long userId;

    public AccountBaseTask(Activity activity) {
        callback = new TaskCallback();
        this.activity = activity;
        this.context = activity.getApplicationContext();
        // Runs inside the constructor, so the snapshot reflects state when the task is created,
        // not when it executes.
        acquire();
    }

    private void acquire() {
        UserController userManager = UserController.getInstance();
        userId = userManager.getLatestTimestamp(context);
        lastLoginTime = userManager.getPrimaryTimestamp(context);
        verified = userManager.isLoggedIn(context);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected HttpResult doInBackground(String... values) {
        return null;
    }

    @Override
    protected void onPostExecute(HttpResult httpResult) {
        super.onPostExecute(httpResult);
        // Runs for every result, including null, so a loading dialog shown in a subclass's
        // onPreExecute is closed before the subclass handles the outcome.
        DialogManager.dismissDialog(activity);
    }


    public void setNeedDialog(boolean needDialog) {
        this.needDialog = needDialog;
    }


    public void setCallback(TaskCallback callback) {
        // A null argument keeps the current callback, so this setter never leaves callback null.
        if (callback != null) {
            this.callback = callback;
        }
    }

}
