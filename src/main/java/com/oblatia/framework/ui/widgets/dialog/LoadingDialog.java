/*
 * Offers two ways to show a loading dialog. An instance creates one ProgressDialog lazily on its
 * first show and then reuses it. The static helpers hand each activity's dialog to DialogManager.
 * The key listener and outside-cancel settings are kept in fields, so they apply whether they are
 * set before or after the dialog exists.
 */
package com.oblatia.framework.ui.widgets.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;

/**
 * 页面上的加载框，一页一个（由 DialogManager 管理）。
 */
public class LoadingDialog {

    private final Activity activity;
    private ProgressDialog dialog;
    private DialogInterface.OnKeyListener keyListener;
    /**
     * Outside touches cancel the dialog unless set otherwise.
     */
    private boolean outsideCancelable = true;

    /** 实例用法：自己持有的加载框，show()/dismiss() 控制。 */
    public LoadingDialog(Activity activity) {
        this.activity = activity;
    }

    public void setOnKeyListener(DialogInterface.OnKeyListener listener) {
        keyListener = listener;
        if (dialog != null) {
            dialog.setOnKeyListener(listener);
        }
    }

    public void setOutsideCancelable(boolean cancelable) {
        outsideCancelable = cancelable;
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(cancelable);
        }
    }

    /** 页面已结束时不显示。 */
    public void show() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (dialog == null) {
            // Created only on the first show; later shows reuse it with the settings already
            // applied.
            dialog = new ProgressDialog(activity);
            dialog.setOnKeyListener(keyListener);
            dialog.setCanceledOnTouchOutside(outsideCancelable);
        }
        dialog.show();
    }

    public void dismiss() {
        // Does nothing before the first show or when the dialog is already hidden.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static void show(Activity activity, String message) {
        DialogManager.showLoading(activity, message, null);
    }

    /** 用户取消加载框时回调 listener。 */
    public static void showWithCancel(Activity activity, String message, DialogInterface.OnCancelListener listener) {
        DialogManager.showLoading(activity, message, listener);
    }

    public static void dismiss(Activity activity) {
        DialogManager.dismissLoading(activity);
    }
}
