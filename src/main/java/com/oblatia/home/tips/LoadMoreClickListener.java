/*
 * Starts at most one load-more request at a time: the fragment's hasLoaded flag blocks repeat taps
 * until the request's worker clears it.
 */
package com.oblatia.home.tips;

import android.view.View;

class LoadMoreClickListener implements View.OnClickListener {
    final TodayTipsBFragment fragment;

    LoadMoreClickListener(TodayTipsBFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.hasLoaded) {
            return;
        }
        fragment.loadMoreTextView.setText("正在加载更多...");
        fragment.hasLoaded = true;
        String str = "30";
        // Passes "31" as the source in pregnancy-prepare mode and "30" in every other mode.
        fragment.loadMoreTips(fragment.currentType == fragment.pregnancyPrepareType ? "31" : str);
    }
}
