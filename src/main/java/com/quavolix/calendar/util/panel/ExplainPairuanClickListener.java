/*
 * Click handler for one label of the normal explanation panel; each tap opens the shared
 * explanation dialog.
 */
package com.quavolix.calendar.util.panel;

import android.view.View;

class ExplainPairuanClickListener implements View.OnClickListener {

    final ExplainHelper helper;

    ExplainPairuanClickListener(ExplainHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onClick(View view) {
        helper.showExplainDialog();
    }
}
