package com.oblatia.home.tips;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final TodayTipsBFragment fragment;

    BackClickListener(TodayTipsBFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Closes the whole host activity, not only this fragment.
        fragment.activity.finish();
    }
}
