/*
 * Click listener that finishes the activity held in the given TodayTipsAFragment's activity field.
 */
package com.oblatia.home.tips;

import android.view.View;

class TipsABackClickListener
        implements View.OnClickListener {
    final TodayTipsAFragment fragment;

    TipsABackClickListener(TodayTipsAFragment paramTodayTipsAFragment) {
        this.fragment = paramTodayTipsAFragment;
    }

    @Override
    public void onClick(View paramView) {
        // The field is read at click time, so it must be set by then.
        this.fragment.activity.finish();
    }
}
