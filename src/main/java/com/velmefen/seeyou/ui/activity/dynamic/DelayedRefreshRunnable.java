/*
 * Runnable posted by TabClickListener that calls refresh on that listener's home activity when it
 * runs.
 */
package com.velmefen.seeyou.ui.activity.dynamic;

class DelayedRefreshRunnable implements Runnable {
    final TabClickListener listener;

    DelayedRefreshRunnable(TabClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.refresh();
    }
}
