/*
 * Click listener that passes every click to share() of the TodayTipsAFragment it was built with,
 * ignoring the clicked view.
 */
package com.oblatia.home.tips;

import android.view.View;

class TipsAShareClickListener
        implements View.OnClickListener {
    final TodayTipsAFragment fragment;

    TipsAShareClickListener(TodayTipsAFragment paramTodayTipsAFragment) {
        this.fragment = paramTodayTipsAFragment;
    }

    @Override
    public void onClick(View paramView) {
        this.fragment.share();
    }
}
