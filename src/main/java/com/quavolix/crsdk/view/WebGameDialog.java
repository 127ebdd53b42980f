/*
 * Confirm dialog for an open game page: the negative button only dismisses it, while the positive
 * button dismisses it, lets the fragment run its back handling and then finishes the activity.
 */
package com.quavolix.crsdk.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.quavolix.crsdk.business.fragment.CRWebGameCenterFragment;

/**
 * Asked on back while a game is open: leaving closes the game page, staying keeps playing.
 */
public class WebGameDialog extends AlertDialog {

    public WebGameDialog(final Activity activity, final CRWebGameCenterFragment fragment) {
        super(activity);
        setMessage("确定退出游戏吗？");
        setCancelable(true);
        setButton(BUTTON_NEGATIVE, "继续游戏", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        setButton(BUTTON_POSITIVE, "退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog is dismissed first, so its window is gone before the activity
                // finishes, and finish is skipped when the activity is already finishing.
                dialog.dismiss();
                fragment.handleClickBack();
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
        });
    }
}
