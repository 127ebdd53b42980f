/*
 * Shows the network-broken toast through the application context; OpenPregnancyCallback posts it
 * to the UI thread when opening the pregnancy fails, and the stored callback is never read.
 */
package com.velmefen.seeyou.ui.activity.main.identify;

import com.velmefen.seeyou.R;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;

import app.AppContextHolder;

class NetworkErrorRunnable implements Runnable {

    OpenPregnancyCallback callback;

    NetworkErrorRunnable(OpenPregnancyCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        ToastUtils2.showToastSafe(AppContextHolder.getContext(), DynamicLangController.getPluginString(R.string.network_broken));
    }
}
