/*
 * Takes the height unit picked in SetTempGeneralSelectActivity, shows that unit's label on the
 * height row, and then stores the unit in IntlManager.
 */
package com.velmefen.seeyou.ui.activity.set;

import com.oblatia.app.common.skin.SkinCallback;
import com.quavolix.intl.IntlManager;

class HeightUnitCallback implements SkinCallback {
    final SetActivity setActivity;

    HeightUnitCallback(SetActivity setActivity) {
        this.setActivity = setActivity;
    }

    @Override
    public void onNitifation(Object data) {
        int value = (Integer) data;
        setActivity.heightUnitView.setText(IntlManager.Companion.getInstance().getHeightUnitLabelFor(value));
        IntlManager.Companion.getInstance().setHeightUnit(value);
    }
}
