/*
 * Receives the result of the marriage-status screen that the profile page opens. The value must be
 * a Boolean, or the cast throws. It is stored with setAccountFlagC, and marryHint then shows
 * string_3 for true or string_4 for false.
 */
package com.velmefen.seeyou.ui.activity.my.myprofile;

import com.quavolix.circle.R;
import com.oblatia.app.common.skin.SkinCallback;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;

class MarriageChangeCallback implements SkinCallback {
    final ProfileMoreActivity activity;

    MarriageChangeCallback(ProfileMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNitifation(Object value) {
        boolean isMarry = (Boolean) value;
        activity.saver
                .setAccountFlagC(isMarry);
        activity.marryHint
                .setText(DynamicLangController.getPluginString(
                        isMarry ? R.string.Seeyou_Mine_ProfileMoreActivity_string_3
                                : R.string.Seeyou_Mine_ProfileMoreActivity_string_4));
    }
}
