/*
 * Refreshes the profile page's city text when the city picker opened from it finishes. It rereads
 * getAccountStringB from DataSaverPrefs and writes it into the activity's cityHint only when the
 * string is non-empty, so an empty value keeps the old text.
 */
package com.velmefen.seeyou.ui.activity.my.myprofile;

import com.velmefen.seeyou.util_seeyou.DataSaverPrefs;
import com.oblatia.framework.ui.listener.ActivityFinishListener;
import com.oblatia.sdk.core.StringUtils;

class CityActivityFinishListener implements ActivityFinishListener {
    final ProfileMoreActivity activity;

    CityActivityFinishListener(ProfileMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityFinish() {
        DataSaverPrefs mSaver = DataSaverPrefs
                .getInstance(activity.getApplicationContext());
        String newCity = mSaver
                .getAccountStringB();
        if (!StringUtils
                .isEmpty(newCity))
            activity.cityHint
                    .setText(newCity);
    }
}
