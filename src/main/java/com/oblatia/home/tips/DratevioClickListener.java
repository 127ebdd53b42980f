/*
 * Forwards taps on the title bar's right-hand action to the fragment's share method.
 */
package com.oblatia.home.tips;

import android.view.View;

class DratevioClickListener implements View.OnClickListener {
    final TodayTipsBFragment fragment;

    DratevioClickListener(TodayTipsBFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.share();
    }


}
