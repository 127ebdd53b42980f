/*
 * Shared base for the menstruation switch rows on the record page. It supplies the row icon and,
 * after the standard bind, registers itself as the switch's checked-change listener, so each
 * toggle logs the model's type.
 */
package com.velmefen.seeyou.ui.activity.sybero.recordbar;

import android.widget.CompoundButton;

import com.velmefen.seeyou.R;
import com.oblatia.home.sybero.model.SyberoRecordBarModel;

import org.jetbrains.annotations.NotNull;

/**
 * 记录页 - 月经
 */
abstract class AbstractMenstruationBar extends SwitchBar {

    AbstractMenstruationBar(BarHost host) {
        super(host);
    }

    @Override
    protected int getIconRes() {
        return R.drawable.record_icon_yuejing;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        RecordBarTracker.logShowType(model.type);
    }

    @Override
    protected void bind(@NotNull SyberoRecordBarModel model) {
        super.bind(model);
        switchView.setOnCheckedChangeListener(this);
    }

}
