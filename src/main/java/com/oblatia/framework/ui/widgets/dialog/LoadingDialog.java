package com.oblatia.framework.ui.widgets.dialog;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * 页面上的加载框，一页一个（由 DialogManager 管理）。
 */
public class LoadingDialog {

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
