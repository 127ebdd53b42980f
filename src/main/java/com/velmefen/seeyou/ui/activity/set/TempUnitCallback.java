/*
 * Takes the temperature unit picked in SetTempGeneralSelectActivity, shows its label on the
 * temperature row, and then stores the unit in IntlManager.
 */
package com.velmefen.seeyou.ui.activity.set;

import com.oblatia.app.common.skin.SkinCallback;
import com.quavolix.intl.IntlManager;

class TempUnitCallback implements SkinCallback {
    final SetActivity setActivity;

    TempUnitCallback(SetActivity setActivity) {
        this.setActivity = setActivity;
    }

    @Override
    public void onNitifation(Object data) {
        int value = (Integer) data;
        setActivity.tempUnitView.setText(IntlManager.Companion.getInstance().getTempUnitLabelFor(value));
        IntlManager.Companion.getInstance().setTempUnit(value);
    }
}
