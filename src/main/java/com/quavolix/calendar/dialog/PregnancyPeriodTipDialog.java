/*
 * A ConfirmDialog that keeps the parent's behaviour, passing each constructor's arguments straight
 * to super, and only swaps in its own pregnancy_period_tip_dialog layout through getLayout.
 */
package com.quavolix.calendar.dialog;

import android.app.Activity;
import android.content.Context;

import com.quavolix.calendar.R;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;

public class PregnancyPeriodTipDialog extends ConfirmDialog {
    public PregnancyPeriodTipDialog(Activity context, String title, String content) {
        super(context, title, content);
    }

    public PregnancyPeriodTipDialog(Activity context, int title, int content) {
        super(context, title, content);
    }

    public PregnancyPeriodTipDialog(Context context, String title, String content) {
        super(context, title, content);
    }

    public PregnancyPeriodTipDialog(Activity context, String title) {
        super(context, title);
    }

    @Override
    protected int getLayout() {
        return R.layout.pregnancy_period_tip_dialog;
    }
}
