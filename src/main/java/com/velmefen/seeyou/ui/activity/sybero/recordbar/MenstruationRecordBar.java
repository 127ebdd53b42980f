/*
 * Menstruation record switch row. It logs each toggle through the base class and calls a private
 * hook only on check. It also holds a helper that posts a ToggleState event on the default
 * EventBus.
 */
package com.velmefen.seeyou.ui.activity.sybero.recordbar;

import android.widget.CompoundButton;

import app.event3.ToggleState;
import org.greenrobot.eventbus.EventBus;

/**
 * 记录页 - 月经记录
 */
class MenstruationRecordBar extends AbstractMenstruationBar {

    MenstruationRecordBar(BarHost host) {
        super(host);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        super.onCheckedChanged(buttonView, isChecked);
        if (isChecked) {
            onChecked();
        }
    }

    private void onChecked() {
    }

    private void postToggleEvent() {
        EventBus.getDefault().post(new ToggleState(100, true));
    }

}
