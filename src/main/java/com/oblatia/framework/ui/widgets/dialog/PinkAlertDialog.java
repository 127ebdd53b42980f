/*
 * A ConfirmDialog whose getLayout returns the pink permissions alert layout. Each constructor only
 * forwards its arguments to ConfirmDialog, so title, content and behavior come from the
 * superclass.
 */
package com.oblatia.framework.ui.widgets.dialog;

import android.app.Activity;
import android.content.Context;

import com.oblatia.framework.ui.R;

public class PinkAlertDialog extends ConfirmDialog{
    public PinkAlertDialog(Activity context, String title, String content) {
        super(context, title, content);
    }

    @Override
    protected int getLayout() {
        return R.layout.layout_permissions_dialog_alert_pink;
    }

    public PinkAlertDialog(Activity context, int title, int content) {
        super(context, title, content);
    }

    public PinkAlertDialog(Context context, String title, String content) {
        super(context, title, content);
    }

    public PinkAlertDialog(Activity context, String title) {
        super(context, title);
    }
}
