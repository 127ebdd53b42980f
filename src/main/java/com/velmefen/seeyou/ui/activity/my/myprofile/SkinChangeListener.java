/*
 * Receives the marriage choice from MarriageActivity. The value is saved with setAccountFlagC, and
 * the hint switches between the two marriage strings. The object is unboxed directly, so it must
 * be a non-null Boolean or the call throws.
 */
package com.velmefen.seeyou.ui.activity.my.myprofile;

import com.quavolix.circle.R;
import com.oblatia.app.common.skin.SkinCallback;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;

/**
 * 监听婚姻状态的选择结果
 */
class SkinChangeListener implements SkinCallback {

    final MyProfileController controller;

    SkinChangeListener(MyProfileController controller) {
        this.controller = controller;
    }

    @Override
    public void onNitifation(Object object) {
        boolean on = (Boolean) object;
        controller.dataSaverAlt.setAccountFlagC(on);
        String des;
        if (on) {
            des = DynamicLangController.getPluginString(R.string.Seeyou_Mine_MyProfileController_string_5);
        } else {
            des = DynamicLangController.getPluginString(R.string.Seeyou_Mine_MyProfileController_string_6);
        }
        controller.marryHint.setText(des);
    }
}
