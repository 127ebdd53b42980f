package com.velmefen.seeyou.ui.activity.community.util;

import android.os.AsyncTask;

/**
 * An AsyncTask with a name, so a running task can be told apart in logs and in the debugger.
 * Subclasses implement doInBackground and the usual callbacks; execute starts it.
 */
public abstract class BaseAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
    protected final String taskName;

    public BaseAsyncTask(String taskName) {
        this.taskName = taskName;
    }

    @Override
    public String toString() {
        return taskName;
    }
}
