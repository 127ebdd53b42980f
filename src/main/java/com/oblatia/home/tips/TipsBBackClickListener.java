/*
 * Click listener that finishes the activity held in the given TodayTipsBFragment's activity field,
 * whatever view was clicked.
 */
package com.oblatia.home.tips;

import android.view.View;

class TipsBBackClickListener implements View.OnClickListener {
    final TodayTipsBFragment fragment;

    TipsBBackClickListener(TodayTipsBFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.activity.finish();
    }
}
