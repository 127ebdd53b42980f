/*
 * Confirmation dialog that differs from its ConfirmDialog base only by supplying its own layout
 * resource through getLayout; each of the three constructors passes its arguments unchanged to the
 * matching base constructor.
 */
package com.quavolix.calendar.ovulatepaper.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.quavolix.calendar.R;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;

public class OvulateDialog extends ConfirmDialog implements View.OnClickListener {

    @Override
    protected int getLayout() {
        return R.layout.layout_dialog_ovulate;
    }

    public OvulateDialog(Activity activity, String string, String str) {
        super(activity, string, str);
    }

    public OvulateDialog(Activity activity, int resId, int msgId) {
        super(activity, resId, msgId);
    }

    public OvulateDialog(Context activity, String title, String msgContent) {
        super(activity, title, msgContent);
    }
}
