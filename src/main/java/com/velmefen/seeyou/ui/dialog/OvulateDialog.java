/*
 * Confirm dialog that keeps ConfirmDialog's behaviour and only supplies its own layout resource.
 * All three constructors pass their arguments to the matching superclass constructor.
 */
package com.velmefen.seeyou.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.velmefen.seeyou.account.R;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;

public class OvulateDialog extends ConfirmDialog implements View.OnClickListener {

    public OvulateDialog(Activity context, String content, String double_choice) {
        super(context, content, double_choice);
    }

    @Override
    protected int getLayout() {
        // Layout id from the account module's resources, used in place of the default confirm
        // layout.
        return R.layout.layout_account_dialog_ovulate;
    }

    public OvulateDialog(Activity activity, int messageId, int resName) {
        super(activity, messageId, resName);
    }

    public OvulateDialog(Context context, String message, String name) {
        super(context, message, name);
    }
}
