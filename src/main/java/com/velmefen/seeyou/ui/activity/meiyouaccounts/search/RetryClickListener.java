/*
 * Retries loading when the fragment's loading view is tapped, by calling loadData, which shows the
 * loading state again.
 */
package com.velmefen.seeyou.ui.activity.meiyouaccounts.search;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final MyhRecommendFragment fragment;

    RetryClickListener(MyhRecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.loadData();
    }
}
