/*
 * Runs on the UI thread and reports the stored end date through onDateSelected only when the
 * result is Boolean true. A false, null or non-Boolean result ends the flow without calling
 * anything.
 */
package com.velmefen.seeyou.ui.activity.my.mode;

class OpenPregnancyRunnable implements Runnable {
    final OpenPregnancyResultListener listener;
    final Object uiCallBackBean;

    OpenPregnancyRunnable(OpenPregnancyResultListener listener, Object uiCallBackBean) {
        this.listener = listener;
        this.uiCallBackBean = uiCallBackBean;
    }

    @Override
    public void run() {
        if (uiCallBackBean != null && uiCallBackBean instanceof Boolean && (Boolean) uiCallBackBean) {
            if (listener.dateRangeCallback != null) {
                listener.dateRangeCallback.onDateSelected(listener.endCalendar);
            }
        }
    }
}
