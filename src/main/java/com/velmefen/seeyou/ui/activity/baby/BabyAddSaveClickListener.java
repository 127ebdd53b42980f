/*
 * Handles the save tap on the baby add screen: with a network connection the activity saves the
 * baby data, otherwise a localized no-network toast is shown. onSaveClickBody runs the same click
 * logic for BabyAddSecondClickClosure and ignores the join point.
 */
package com.velmefen.seeyou.ui.activity.baby;

import android.view.View;

import org.aspectj.lang.JoinPoint;

import com.quavolix.circle.R;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;

class BabyAddSaveClickListener implements View.OnClickListener {

    final BabyAddActivity activity;

    BabyAddSaveClickListener(BabyAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The network check comes first, so no save is tried while offline.
        if (this.activity.hasNetWork()) {
            this.activity.saveBabyData();
        } else
            ToastUtils2.show(this.activity.getApplicationContext(), DynamicLangController.getString(R.string.not_network));
    }

    /** The click body as BabyAddSecondClickClosure runs it. */
    static void onSaveClickBody(BabyAddSaveClickListener listener, View v, JoinPoint joinPoint) {
        listener.onClick(v);
    }
}
