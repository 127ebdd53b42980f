/*
 * Click handler that opens the device network settings through NetworkUtils with the home
 * activity's application context, printing any exception instead of letting it propagate.
 */
package com.velmefen.seeyou.ui.activity.dynamic;

import android.view.View;

import com.oblatia.sdk.core.NetworkUtils;

class CacheClickListener implements View.OnClickListener {
    final DynamicHomeActivity activity;
    CacheClickListener(DynamicHomeActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            NetworkUtils.openNetworkSettings(activity.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

}
