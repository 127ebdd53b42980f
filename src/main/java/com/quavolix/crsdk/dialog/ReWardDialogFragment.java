/*
 * Shows the reward prompt as a DialogFragment whose settings are held in plain fields filled by
 * newInstance. onCreateDialog removes the title bar and decides whether an outside touch cancels.
 * onCreateView fills the layout and wires the close and main buttons to the callback. onStart runs
 * once the dialog window exists, and it sizes and places the window and sets its dim and touch
 * flags.
 */
package com.quavolix.crsdk.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.intl.manager.CRReWardCallBack;
import com.quavolix.crsdk.intl.manager.ReWardedManager;

/**
 * The "watch an ad to unlock" prompt: title, tips and one button that starts the rewarded ad of
 * position form through ReWardedManager.requestReWard, whose progress goes to callback.
 * alertType 0 is a panel at the bottom (its height is reported through callback.getHeight),
 * any other a centred dialog; with alertType 2 (a notice) the button only reports the click
 * (status 8) and closes. clickThrough 1 lets touches outside reach the page below; bgAlpha
 * is the dim behind the window.
 */
public class ReWardDialogFragment extends DialogFragment {

    private static final int ALERT_NOTICE = 2;

    private String title;
    private String tips;
    private String btnContent;
    private boolean hasClose;
    private int form;
    private int alertType;
    private int clickThrough;
    private float bgAlpha;
    private CRReWardCallBack callback;

    public static ReWardDialogFragment newInstance(String title, String tips, String btnContent, boolean hasClose,
                                                   int form, int alertType, int clickThrough, float bgAlpha,
                                                   CRReWardCallBack callback) {
        ReWardDialogFragment fragment = new ReWardDialogFragment();
        fragment.title = title;
        fragment.tips = tips;
        fragment.btnContent = btnContent;
        fragment.hasClose = hasClose;
        fragment.form = form;
        fragment.alertType = alertType;
        fragment.clickThrough = clickThrough;
        fragment.bgAlpha = bgAlpha;
        fragment.callback = callback;
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Outside touches cancel the dialog only when it has a close button and is not
        // click-through; with clickThrough 1 those touches are meant for the page behind, not for
        // dismissing the dialog.
        dialog.setCanceledOnTouchOutside(hasClose && clickThrough != 1);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cr_reward_dialog, container, false);
        TextView titleView = view.findViewById(R.id.reward_dialog_title);
        TextView tipsView = view.findViewById(R.id.reward_dialog_tips);
        TextView button = view.findViewById(R.id.reward_dialog_button);
        View close = view.findViewById(R.id.reward_dialog_close);

        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        tipsView.setText(tips);
        button.setText(btnContent);
        close.setVisibility(hasClose ? View.VISIBLE : View.GONE);
        close.setOnClickListener(v -> {
            if (callback != null) {
                // Closing is reported with STATUE_REWARD_CLOSE and -1 before the dialog goes away;
                // dismissAllowingStateLoss keeps the dismiss from throwing if the state has
                // already been saved.
                callback.onAction(ReWardedManager.STATUE_REWARD_CLOSE, null, -1);
            }
            dismissAllowingStateLoss();
        });
        button.setOnClickListener(v -> {
            if (callback != null) {
                callback.onAction(ReWardedManager.STATUE_REWARD_CLICK, null, -1);
            }
            // Only the notice type closes on the button. For the other types the dialog stays up
            // while ReWardedManager requests the rewarded ad, and nothing is requested once the
            // fragment has no activity.
            if (alertType == ALERT_NOTICE) {
                dismissAllowingStateLoss();
            } else if (getActivity() != null) {
                ReWardedManager.requestReWard(getActivity(), 0, form, null, callback, null);
            }
        });
        // Posted so it runs after layout; read directly here, the view's height would still be 0.
        view.post(() -> {
            if (callback != null) {
                callback.getHeight(view.getHeight());
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog == null || dialog.getWindow() == null) {
            return;
        }
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Type 0 sits at the bottom as a panel and every other type in the centre; in both cases
        // the width fills the screen.
        params.gravity = alertType == 0 ? Gravity.BOTTOM : Gravity.CENTER;
        params.dimAmount = bgAlpha;
        // A dim of 0 or below also clears the dim flag, so nothing is drawn behind the window.
        if (bgAlpha <= 0f) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        if (clickThrough == 1) {
            // Not touch-modal lets touches outside the window pass to the windows below instead of
            // being caught by the dialog.
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        }
        // The changed attributes take effect only when they are set back on the window.
        window.setAttributes(params);
    }
}
