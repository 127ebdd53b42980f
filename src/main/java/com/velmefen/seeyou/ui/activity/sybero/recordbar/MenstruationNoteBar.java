/*
 * Menstruation note switch row. It keeps the base class's logging on every toggle and adds a
 * private hook that runs only when the switch turns on.
 */
package com.velmefen.seeyou.ui.activity.sybero.recordbar;

import android.widget.CompoundButton;

/**
 * 记录页 - 月经备注
 */
class MenstruationNoteBar extends AbstractMenstruationBar {

    MenstruationNoteBar(BarHost host) {
        super(host);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        super.onCheckedChanged(buttonView, isChecked);
        if (isChecked) {
            onCheckedAction();
        }
    }

    private void onCheckedAction() {
    }

}
