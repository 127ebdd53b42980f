/*
 * Click handler for the login entry: it records two statistics events, lets the phone-binding
 * controller act first, and opens login only when that controller declines.
 */
package com.velmefen.seeyou.ui.activity.dynamic;

import android.view.View;

import com.velmefen.seeyou.ui.activity.my.controller.PhoneBindController;
import com.oblatia.app.common.event.EventReporter;
import com.oblatia.framework.statistics.StatisticsManager;

class LoginClickListener implements View.OnClickListener {
    final DynamicHomeActivity activity;
    LoginClickListener(DynamicHomeActivity activity) {
        this.activity = activity;

    }

    @Override
    public void onClick(View view) {

        StatisticsManager.onEvent(activity.context, "home-xss");
        EventReporter.getInstance().recordStatistic(activity.hostActivity, "grzy-fdt", -334,
                null);
        // A true result means the binding flow took over, so the login screen is skipped.
        if (PhoneBindController.getInstance().enterBindingFromMine(activity.hostActivity)) {
            return;
        }
        activity.enterLogin();
    }

}
