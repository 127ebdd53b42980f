/*
 * Reloads the given TodayTipsBaseFragment when the bound view, such as its loading view, is
 * clicked.
 */
package com.oblatia.home.tips;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final TodayTipsBaseFragment fragment;

    RetryClickListener(TodayTipsBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.reload();
    }

}
