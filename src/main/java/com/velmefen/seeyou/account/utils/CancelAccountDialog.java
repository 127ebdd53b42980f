/*
 * Shows a dialog saying the account is being unregistered and reports the user's choice through
 * the callback: true for the OK button, false for the cancel button. Analytics "/event" hits named
 * "login_stop_cancel_account" are sent with action 1 when the dialog is shown and action 2 when OK
 * is pressed. Exceptions are printed and swallowed, so if the dialog fails to show, the callback
 * is never called.
 */
package com.velmefen.seeyou.account.utils;

import android.app.Activity;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.ui.dialog.OvulateDialog;
import com.oblatia.framework.statistics.GaIntlController;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;

import callback.ResultCallback;

import java.util.HashMap;

public class CancelAccountDialog {

    public static void showUnregisteringDialog(Activity activity, ResultCallback callback) {
        try {
            OvulateDialog ovulateDialog = new OvulateDialog(activity, null, DynamicLangController.getPluginString(R.string.Seeyou_account_unregistering));
            ovulateDialog.setButtonOkText(DynamicLangController.getPluginString(R.string.Seeyou_account_login_to_cancel));
            ovulateDialog.setButtonCancleText(DynamicLangController.getPluginString(R.string.account_unregister_other_login));
            // Tapping outside the dialog does not close it, so the user has to press one of the
            // two buttons.
            ovulateDialog.setCanceledOnTouchOutside(false);
            ovulateDialog.setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onCancle() {
                    // The callback may be null, in which case the choice is simply not reported.
                    if (null != callback) {
                        callback.onResult(false);
                    }
                }

                @Override
                public void onOk() {
                    if (null != callback) {
                        callback.onResult(true);
                    }
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("action", 2);
                    map.put("event", "login_stop_cancel_account");
                    GaIntlController.INSTANCE.onEvent("/event", map);
                }
            });
            ovulateDialog.show();

            // This impression event is sent only after show() returns, so a failure to show sends
            // nothing.
            HashMap<String, Object> map = new HashMap<>();
            map.put("action", 1);
            map.put("event", "login_stop_cancel_account");
            GaIntlController.INSTANCE.onEvent("/event", map);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
