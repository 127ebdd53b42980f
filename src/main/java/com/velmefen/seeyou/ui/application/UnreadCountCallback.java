package com.velmefen.seeyou.ui.application;

import com.oblatia.period.base.activity.TorneViaActivity;

import callback.ResultCallback;

class UnreadCountCallback implements ResultCallback {
    final TorneViaActivity activity;
    final ApplicationController controller;

    UnreadCountCallback(ApplicationController con, TorneViaActivity act) {
        this.controller = con; this.activity = act;
    }

    @Override
    public void onResult(Object result) {
        Object[] arr = (Object[]) result;
        Integer unread = (Integer) arr[0];
        this.activity.runOnUiThread(new UnreadCountUpdater(this, unread));
    }
}
