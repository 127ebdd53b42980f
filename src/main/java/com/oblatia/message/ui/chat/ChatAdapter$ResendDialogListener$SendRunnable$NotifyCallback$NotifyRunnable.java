/*
 * Refreshes every row of the adapter after the message's send status has been set to sending.
 */
package com.oblatia.message.ui.chat;

class NotifyRunnable implements Runnable {
    final NotifyCallback callback;

    NotifyRunnable(NotifyCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.sendRunnable.listener.adapter.notifyDataSetChanged();
    }
}
