/*
 * Click listener that closes the given category account activity. It is attached to the title
 * bar's back button.
 */
package com.velmefen.seeyou.ui.activity.meiyouaccounts.search;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final QuavolixCategoryAccountActivity activity;

    FinishClickListener(QuavolixCategoryAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }

}
