/*
 * The static show methods store the listener in a static field and start this activity with the
 * texts as intent extras. onCreate takes the listener back, clears the field and builds a platform
 * AlertDialog from the extras. The activity finishes once the dialog is dismissed. A cancel button
 * appears only when a cancel text is given, and the one-button variants pass none. The outside
 * flag controls both back-key and touch-outside cancelling.
 */
package com.oblatia.app.common.dialog_activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;

/**
 * Shows an alert from any context (a service, the application): a see-through activity that
 * holds the dialog and finishes when it closes. Integer.MIN_VALUE as the button colour keeps the
 * default colour.
 */
public class XiuAlertDialogActivity extends Activity {
    /**
     * start and onCreate both read these extra names, so they must match on both sides.
     */
    private static final String KEY_TITLE = "title";
    private static final String KEY_CONTENT = "content";
    private static final String KEY_OK = "ok";
    private static final String KEY_CANCEL = "cancel";
    private static final String KEY_OK_COLOR = "ok_color";
    private static final String KEY_OUTSIDE = "outside";

    /** The listener of the dialog being shown; one alert at a time. */
    private static ConfirmDialog.ConfirmDialogListener sListener;

    public static void showDialog(Context context, String title, String content, String ok, String cancel,
                                  ConfirmDialog.ConfirmDialogListener listener) {
        // Two buttons, and the dialog can be cancelled by the back key or by a touch outside.
        start(context, title, content, ok, cancel, Integer.MIN_VALUE, true, listener);
    }

    /**
     * okColorRes is a colour resource id, looked up in onCreate; cancel is null, so only the ok
     * button shows.
     */
    public static void showOneButtonDialog(Context context, String title, String content, String ok, int okColorRes,
                                           ConfirmDialog.ConfirmDialogListener listener) {
        start(context, title, content, ok, null, okColorRes, true, listener);
    }

    public static void showOneButtonDialogWithUnableOutsideTouch(Context context, String title, String content, String ok,
                                                                 int okColorRes, ConfirmDialog.ConfirmDialogListener listener) {
        // false turns off cancelling by back key and by outside touch, so only the ok button
        // closes the dialog.
        start(context, title, content, ok, null, okColorRes, false, listener);
    }

    private static void start(Context context, String title, String content, String ok, String cancel, int okColorRes,
                              boolean cancelOutside, ConfirmDialog.ConfirmDialogListener listener) {
        // Set before the activity starts; onCreate reads it from here.
        sListener = listener;
        Intent intent = new Intent(context, XiuAlertDialogActivity.class);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_CONTENT, content);
        intent.putExtra(KEY_OK, ok);
        intent.putExtra(KEY_CANCEL, cancel);
        intent.putExtra(KEY_OK_COLOR, okColorRes);
        intent.putExtra(KEY_OUTSIDE, cancelOutside);
        // Starting an activity from a context that is not an activity needs
        // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Copied to a local and cleared so the static field stops holding it. A recreated activity
        // finds null here, and its buttons then only close the dialog.
        final ConfirmDialog.ConfirmDialogListener listener = sListener;
        sListener = null;
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setMessage(intent.getStringExtra(KEY_CONTENT))
                .setPositiveButton(intent.getStringExtra(KEY_OK), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onOk();
                        }
                    }
                });
        String title = intent.getStringExtra(KEY_TITLE);
        // TextUtils.isEmpty treats null and "" alike, so either one leaves the dialog without a
        // title.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        String cancel = intent.getStringExtra(KEY_CANCEL);
        if (!TextUtils.isEmpty(cancel)) {
            builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null) {
                        listener.onCancle();
                    }
                }
            });
        }
        AlertDialog dialog = builder.create();
        // Defaults to true when the extra is missing.
        boolean cancelOutside = intent.getBooleanExtra(KEY_OUTSIDE, true);
        dialog.setCancelable(cancelOutside);
        dialog.setCanceledOnTouchOutside(cancelOutside);
        // Any dismissal (button, back key or outside touch) finishes the activity; a cancel
        // without a button press calls neither onOk nor onCancle.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                finish();
            }
        });
        // getButton returns the button only after show has built the dialog's views, so the
        // colouring must come after show.
        dialog.show();
        int okColor = intent.getIntExtra(KEY_OK_COLOR, Integer.MIN_VALUE);
        if (okColor != Integer.MIN_VALUE) {
            // okColor is a colour resource id, not an ARGB value; getColor resolves it.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(okColor));
        }
    }
}
