/*
 * Task callback that decides whether to offer the open-notifications dialog. onExcute asks the
 * controller's isNotifyEnabled, and onFinish acts on the boolean. On false it only answers
 * callback with false. On true it answers true and shows a dialog whose open button and close icon
 * get listeners sharing this callback and the dialog. It then records in CalendarPrefs that the
 * reminder was shown and logs a shown event.
 */
package com.quavolix.calendar.activity.weight.pregnancyweight;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.Button;
import android.widget.ImageView;

import com.quavolix.calendar.R;
import com.quavolix.calendar.util.CalendarPrefs;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.framework.summer.Callback;
import com.oblatia.framework.ui.base.VelmefenDialog;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;

import java.util.HashMap;

class RemindDialogCallback implements TaskGroupHelper.TaskCallback {
    final PregnancyWeightController controller;
    final Callback callback;
    final Context context;
    RemindDialogCallback(PregnancyWeightController controller, Callback callback, Context context) {
        this.controller = controller;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public Object onExcute() {
        // The result is boxed to Boolean; onFinish unboxes it, so it must arrive non-null.
        return controller.isNotifyEnabled();
    }

    @Override
    public void onFinish(Object o) {
        if (!((boolean) o)) {
            if (this.callback != null) {
                this.callback.call(false);
            }
        } else {
            if (this.callback != null) {
                // The caller is answered before the dialog is built, so it does not wait for the
                // user's choice.
                this.callback.call(true);
            }
            final VelmefenDialog dialog = new VelmefenDialog(this.context);
            // A ColorDrawable built with no color is transparent, so only the layout's own drawing
            // shows.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable());//取消背景色
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(R.layout.dialog_remind_open_notify_record_weight);
            ImageView closeIv = (ImageView) dialog.layoutView.findViewById(R.id.iv_close);
            Button openBtn = (Button) dialog.layoutView.findViewById(R.id.btn_open);
            openBtn.setOnClickListener(new OpenNotifyClickListener(this, dialog));
            closeIv.setOnClickListener(new CloseRemindClickListener(this, dialog));
            dialog.show();
            CalendarPrefs.getInstance().markRemindOpenNotifyPermissionShown();

            HashMap<String, String> statisticsMap = new HashMap<>();
            statisticsMap.put("event", "tz_jlkqtx");
            statisticsMap.put("action", "1");
            GaController.getInstance(this.context).onEvent("/event", statisticsMap);
        }

    }
}
