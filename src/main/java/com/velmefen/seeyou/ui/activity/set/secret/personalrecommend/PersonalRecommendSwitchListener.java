/*
 * Reacts to the personal recommendation switch. Turning it on is applied at once through
 * PersonalRecommendHelper.applyRecommendSwitch with no rollback flag. Turning it off first shows a
 * confirm dialog whose text carries the agreement link, and ConfirmDialogListener applies the
 * change from either dialog button.
 */
package com.velmefen.seeyou.ui.activity.set.secret.personalrecommend;

import android.view.View;
import android.widget.TextView;

import com.quavolix.circle.R;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.framework.ui.widgets.switchbutton.SwitchNewButton;

class PersonalRecommendSwitchListener implements SwitchNewButton.OnSwitchCheckListener {
    final PersonalRecommendHelper helper;
    final SwitchNewButton button;

    PersonalRecommendSwitchListener(PersonalRecommendHelper helper, SwitchNewButton button) {
        this.helper = helper;

        this.button = button;
    }

    @Override
    public void onSwitchButtonCheck(View view,  final boolean checked) {
        // Only the off direction asks for confirmation; the dialog's buttons choose the rollback
        // flag passed to the helper.
        if (!checked) {
            ConfirmDialog dialog = new ConfirmDialog(helper.activity, null,
                    DynamicLangController.getPluginString(R.string.Seeyou_Mine_PersonalRecommendViewModel_string_1));
            dialog.setButtonCancleText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_PersonalRecommendViewModel_string_2));
            dialog.setButtonOkText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_PersonalRecommendViewModel_string_3));
            TextView tv = dialog.getContentTextView();
            // The dialog's content view gets the consent prompt and clickable privacy link before
            // the dialog is shown.
            helper.setupAgreementText(tv);
            dialog.setOnClickListener(new  ConfirmDialogListener(this , checked));
            dialog.show();
        } else {
            helper.applyRecommendSwitch(button, checked, null);
        }
    }
}
