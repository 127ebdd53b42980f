/*
 * Background step of the record button that asks the controller whether a record already exists at
 * the selected time, then saves. When one exists, a confirm dialog shows that time as zero-padded
 * hour and minute, and only its OK button saves, with override set. Otherwise the record is saved
 * at once without override.
 */
package com.quavolix.calendar.activity;

import com.quavolix.calendar.R;
import com.oblatia.framework.ui.dynamiclang.DynamicLangUtil;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.sdk.common.taskold.AsyncTaskRunner;

class ChouchouActivity$5$1 implements AsyncTaskRunner.Task {
    final ChouchouActivity$5 clickListener;

    ChouchouActivity$5$1(ChouchouActivity$5 listener) {
        this.clickListener = listener;
    }

    @Override
    public Object onExcute() {
        // Calendar millis divided by 1000 give a seconds timestamp, the same unit
        // buildChouchouModel writes into the saved model.
        return this.clickListener.activity.mController.hasRecord(this.clickListener.activity.selectedCalendar.getTimeInMillis() / 1000);
    }

    @Override
    public void onFinish(Object data) {
        try {
            if (((Boolean) data).booleanValue()) {
                // Fields 11 and 12 are Calendar.HOUR_OF_DAY and Calendar.MINUTE; values under 10
                // get a leading zero, so 7:05 is passed as "07" and "05" while 14:30 passes the
                // Integers 14 and 30.
                int hour = this.clickListener.activity.selectedCalendar.get(11);
                int minute = this.clickListener.activity.selectedCalendar.get(12);
                ConfirmDialog dialog = new ConfirmDialog(this.clickListener.activity, DynamicLangUtil.getString(R.string.hint), String.format(DynamicLangUtil.getString(R.string.chouchou_record_override), new Object[]{hour < 10 ? "0" + hour : Integer.valueOf(hour), minute < 10 ? "0" + minute : Integer.valueOf(minute)}));
                dialog.setOnClickListener(new ConfirmDialog.OnButtonClickListener() {
                    @Override
                    public void onOk() {
                        ChouchouActivity$5$1.this.clickListener.activity.saveRecord(true);
                    }

                    @Override
                    public void onCancle() {
                    }
                });
                dialog.setButtonOkText(R.string.override);
                dialog.show();
                return;
            }
            this.clickListener.activity.saveRecord(false);
        } catch (Exception e) {
            // A failed cast, such as null data, ends here with neither a dialog nor a save.
            e.printStackTrace();
        }
    }
}
