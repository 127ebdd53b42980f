/*
 * Runs after the delay set by BackgroundRestoreListener: it puts the saved background back on the
 * view and writes the view's current width and height into its existing layout params object.
 */
package com.oblatia.cardshare;

import android.view.View;
import android.view.ViewGroup;

class LayoutRestoreTask implements Runnable {
    final BackgroundRestoreListener listener;

    LayoutRestoreTask(BackgroundRestoreListener backgroundRestoreListener) {
        this.listener = backgroundRestoreListener;
    }

    public void run() {
        View view = this.listener.view;
        if (view != null) {
            int oldWidth = view.getWidth();
            int oldHeight = this.listener.view.getHeight();
            this.listener.view.setBackground(this.listener.background);
            ViewGroup.LayoutParams params = this.listener.view.getLayoutParams();
            params.width = oldWidth;
            params.height = oldHeight;
        }
    }
}
