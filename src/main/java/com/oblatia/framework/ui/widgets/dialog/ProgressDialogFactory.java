/*
 * Builds every loading dialog as a LoadingProgressDialog, with no message, a message, a string
 * resource, or a message plus an image id. The private constructor leaves the class static-only.
 */
package com.oblatia.framework.ui.widgets.dialog;

import android.app.Activity;
import android.app.ProgressDialog;

import com.oblatia.framework.ui.R;

/**
 * 统一创建加载进度对话框
 */
public class ProgressDialogFactory {
    private ProgressDialogFactory() {
    }

    public static ProgressDialog create(Activity ctx) {
        return new LoadingProgressDialog(ctx);
    }

    public static ProgressDialog createDefault(Activity ctx) {
        return createWithResId(ctx, R.string.progress_dialog_default_tips);
    }

    public static ProgressDialog createWithResId(Activity ctx, int resId) {
        // createDefault comes through here with the default tip string, and the resolved text then
        // goes to createWithMessage.
        String message = ctx.getString(resId);
        return createWithMessage(ctx, message);
    }

    public static ProgressDialog createWithMessage(Activity ctx, String message) {
        return new LoadingProgressDialog(ctx, message);
    }

    public static ProgressDialog createWithMessageAndImage(Activity ctx, String message,int imageResId) {
       return new LoadingProgressDialog(ctx, message,imageResId);
    }
}
