/*
 * Relays the personal recommendation confirm dialog's buttons to
 * PersonalRecommendHelper.applyRecommendSwitch, using the owning listener's switch and the stored
 * checked value. Cancel passes rollback FALSE and OK passes TRUE, so both buttons apply the
 * change.
 */
package com.velmefen.seeyou.ui.activity.set.secret.personalrecommend;

import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;

class ConfirmDialogListener implements ConfirmDialog.OnDialogClickListener {
    final PersonalRecommendSwitchListener outer;
    final boolean checked ;


    ConfirmDialogListener(final PersonalRecommendSwitchListener outer , final boolean checked) {

        this.outer = outer;
        this.checked = checked;
    }

    @Override
    public void onCancle() {
        outer.helper.applyRecommendSwitch(outer.button, checked, Boolean.FALSE);
    }

    @Override
    public void onOk() {
        outer.helper.applyRecommendSwitch(outer.button, checked, Boolean.TRUE);
    }
}
