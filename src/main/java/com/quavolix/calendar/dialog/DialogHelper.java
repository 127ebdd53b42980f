/*
 * Decides which one-off prompt to show when the calendar screen opens, and shows it.
 * showPendingDialogs checks the birthday tip first and returns after showing it, so at most one
 * prompt appears per call. Otherwise, unless the guide-login state is 1, it shows a login prompt
 * while a flag in the store from getPrefs is unset, then records that flag.
 */
package com.quavolix.calendar.dialog;

import android.app.Activity;

import com.quavolix.calendar.R;
import com.quavolix.calendar.controller.DisableOperationConfig;
import com.quavolix.calendar.controller.UserInfoHelper;
import com.quavolix.calendar.db.CalendarPreferences;
import com.oblatia.app.common.util.IoHandleCache;
import com.oblatia.dilutions.Router;
import com.oblatia.framework.io.MmkvStore;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;

import app.AppContextHolder;

public class DialogHelper {
    private static final String PREFS_NAME = "calendar_fragment_name";
    private static String HAS_SHOW_NOLOGIN_KEY = "KEY_HAS_SHOW_NOLOGIN_DIALOG";

    private static MmkvStore getPrefs() {
        return IoHandleCache.getInstance().getHandle(PREFS_NAME);
    }

    public static void showPendingDialogs(final Activity activity) {
        if (BirthdayAddTipDialog.shouldShowBirthdayTip()) {
            showLoginDialog(activity);
            return;
        }
        boolean showSpecialState = false;
        try {
            // Any failure reading the config, such as a null pair or a non-Integer first value, is
            // caught and leaves showSpecialState false, so the login prompt path still runs.
            showSpecialState = ((Integer) DisableOperationConfig.Companion.getInstance().getGuideLoginState().getFirst()).intValue() == 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!showSpecialState) {
            if (shouldShowNoLoginDialog()) {
                showLoginPrompt(activity);
                // Setting the flag makes shouldShowNoLoginDialog return false on later calls, so
                // this prompt appears once.
                getPrefs().putBoolean(HAS_SHOW_NOLOGIN_KEY, true);
            }
        }
    }

    public static boolean shouldShowNoLoginDialog() {
        // True only when the flag is unset and the user is not virtual; if either condition is
        // true the result is false.
        return (IoHandleCache.getBoolean(getPrefs(), HAS_SHOW_NOLOGIN_KEY, false)|| UserInfoHelper.getInstance().isVirtualUser(AppContextHolder.getContext())) ? false : true;
    }

    private static synchronized void showLoginDialog(final Activity activity) {
        // The tip is marked as shown before the dialog is built, so it counts as shown whichever
        // button is pressed.
        CalendarPreferences.getInstance().markBirthdayAddTip();
        new BirthdayAddTipDialog(activity, new BirthdayAddTipDialog.Callback2() {
            @Override
            public void onCancelClick() {
            }

            @Override
            public void onConfirm() {
                BirthdayAddTipDialog.showBirthdayPicker(activity);
            }
        }).show();
    }

    public static void showLoginPrompt(Activity activity) {
        try {
            ConfirmDialog confirmDialog = new ConfirmDialog(activity, DynamicLangController.getPluginString(R.string.calendar_DialogHelper_string_1), DynamicLangController.getPluginString(R.string.calendar_DialogHelper_string_2));
            confirmDialog.setButtonOkText(DynamicLangController.getPluginString(R.string.calendar_DialogHelper_string_3));

            confirmDialog.setButtonCancleText(DynamicLangController.getPluginString(R.string.calendar_LactationTimerViewHelper_string_5));
            confirmDialog.setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onCancle() {
                }

                @Override
                public void onOk() {
                    // Only OK acts, opening the login URI through Router; onCancle is empty.
                    Router.getInstance().openUri("oblatia:///login");
                }
            });
            confirmDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
