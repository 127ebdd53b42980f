package com.velmefen.seeyou.ui.application;

import com.oblatia.app.common.support.AnnaSupport;
import com.oblatia.app.common.util.ExtendOperationDispatcher;

class UnreadCountUpdater implements Runnable {
    final UnreadCountCallback callback;
    final int count;

    UnreadCountUpdater(UnreadCountCallback callback, int count) {
        this.callback = callback;
        this.count = count;
    }

    @Override
    public void run() {
        try {
            this.callback.controller.unreadCount = count;
            AnnaSupport.getInstance().setUnreadCount(callback.activity.getApplicationContext(), this.callback.controller.unreadCount);
            if (callback.controller.isNotExcludedActivity(callback.activity)) {
                callback.activity.hideMessageBox();
                return;
            }
            if (count > 0) {
                callback.activity.showMessageBox(count);
            } else {
                callback.activity.hideMessageBox();
            }
            ExtendOperationDispatcher.getInstance().dispatch(-4085, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
