/*
 * On the UI thread, a true result makes the controller refresh and broadcast the stored pregnancy
 * state. A false result only logs the attempted start and due dates.
 */
package com.velmefen.seeyou.ui.activity.my.mode;

import com.oblatia.sdk.core.Logger2;

class SetPregnancyRunnable implements Runnable {
    final SetPregnancyResultListener listener;
    final Object uiCallBackBean ;

    SetPregnancyRunnable(SetPregnancyResultListener listener, Object uiCallBackBean) {
        this.listener = listener;
        this.uiCallBackBean = uiCallBackBean;
    }

    @Override
    public void run() {
        // The cast relies on SetPregnancyResultListener having passed on only Boolean results.
        if (((Boolean) uiCallBackBean)) {
            listener.controller.refreshPregnancyState(listener.context);
        } else {
            Logger2.info("ModeYuchanqiController", "设置预产期 失败；孕期开始日：%1s ;预产期：%2s", listener.startCalendar.getTime().toLocaleString(), listener.endCalendar.getTime().toLocaleString());
        }

    }
}
