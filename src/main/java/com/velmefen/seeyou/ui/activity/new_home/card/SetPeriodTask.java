/*
 * Writes the chosen period through recordPeriodRange, then sets flag and widget on and schedules
 * the debounced notify.
 */
package com.velmefen.seeyou.ui.activity.new_home.card;

import com.oblatia.sdk.common.taskold.TaskGroupHelper.TaskCallback;

class SetPeriodTask implements TaskCallback {
    final PeriodSelectCallback callback;
    SetPeriodTask(PeriodSelectCallback callback) {
        this.callback = callback;
    }
    @Override
    public Object onExcute() {
        PeriodSelectCallback selectCallback = callback;
        selectCallback.helper.recordPeriodRange(selectCallback.calendar);
        return null;
    }
    @Override
    public void onFinish(Object result) {
        // onPeriodRecorded runs before scheduleNotify, so the result callback fires before the 300
        // ms refresh.
        callback.helper.onPeriodRecorded();
        callback.helper.scheduleNotify();
    }
}
