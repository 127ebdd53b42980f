/*
 * Takes the weight unit picked in SetTempGeneralSelectActivity, shows that unit's label on the
 * weight row, and then stores the unit in IntlManager.
 */
package com.velmefen.seeyou.ui.activity.set;

import com.oblatia.app.common.skin.SkinCallback;
import com.quavolix.intl.IntlManager;

class WeightUnitCallback implements SkinCallback {
    final SetActivity setActivity;

    WeightUnitCallback(SetActivity setActivity) {
        this.setActivity = setActivity;
    }

    @Override
    public void onNitifation(Object data) {
        int value = (Integer) data;
        setActivity.weightUnitView.setText(IntlManager.Companion.getInstance().getWeightUnitLabelFor(value));
        IntlManager.Companion.getInstance().setWeightUnit(value);
    }
}
