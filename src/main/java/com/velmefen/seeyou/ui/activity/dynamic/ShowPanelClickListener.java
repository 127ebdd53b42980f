/*
 * Opens the activity's input panel, passing true, when the view it is attached to is tapped.
 */
package com.velmefen.seeyou.ui.activity.dynamic;

import android.view.View;

class ShowPanelClickListener implements View.OnClickListener {
    final DynamicDetailActivity activity;

    ShowPanelClickListener(DynamicDetailActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {

        activity.showInputPanel(true);

    }

}
