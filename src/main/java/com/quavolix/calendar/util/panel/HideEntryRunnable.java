/*
 * Delayed task that hides the Baobaoji entry view unless its check was cancelled in the meantime.
 */
package com.quavolix.calendar.util.panel;

import android.view.View;

/**
 * 隐藏入口的runnable
 */
class HideEntryRunnable implements Runnable {

    final BaobaojiEntryView view;
    HideEntryRunnable(BaobaojiEntryView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (!view.cancelled){
            view.setVisibility(View.GONE);
        }
    }
}
