/*
 * Attached to the predicted-period label by showTip; a click calls the helper's explanation dialog
 * method.
 */
package com.quavolix.calendar.util.panel;

import android.view.View;

class ExplainPredictClickListener implements View.OnClickListener {

    final ExplainHelper helper;

    ExplainPredictClickListener(ExplainHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onClick(View view) {
        helper.showExplainDialog();
    }
}
