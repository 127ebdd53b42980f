/*
 * Click handler that reloads the home activity by calling its refresh method on every click.
 */
package com.velmefen.seeyou.ui.activity.dynamic;

import android.view.View;

 class RefreshClickListener implements View.OnClickListener {
    final DynamicHomeActivity activity;
    RefreshClickListener(DynamicHomeActivity activity) {
        this.activity = activity;

    }

    @Override
    public void onClick(View view) {
        activity.refresh();
    }
}
