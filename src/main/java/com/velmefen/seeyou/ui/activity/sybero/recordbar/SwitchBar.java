/*
 * Abstract bar with a title, a leading icon chosen by getIconRes, and a switch. bind wires the
 * switch to the subclass's onCheckedChanged, and setSwitchChecked sets the switch state from code.
 */
package com.velmefen.seeyou.ui.activity.sybero.recordbar;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.velmefen.seeyou.R;
import com.quavolix.calendar.view.calendar.QuavoLixSwitch;
import com.oblatia.home.sybero.model.SyberoRecordBarModel;
import com.oblatia.sdk.core.DeviceUtils2;

import org.jetbrains.annotations.NotNull;

abstract class SwitchBar extends BaseRecordBar implements CompoundButton.OnCheckedChangeListener {
    protected TextView titleView;
    protected QuavoLixSwitch switchView;
    private int iconPadding;
    private Drawable icon;

    SwitchBar(BarHost host) {
        super(host);

    }

    @Override
    protected int getLayoutRes() {
        return R.layout.sybero_switch_bar;
    }

    @Override
    protected void initViews(View rootView) {
        super.initViews(rootView);
        // The icon comes from the host activity's resources, so getActivity must be non-null when
        // initViews runs; the padding is 10 dp converted to pixels.
        iconPadding = DeviceUtils2.dpToPx(getContext(), 10.0F);
        icon = getActivity().getResources().getDrawable(getIconRes());
        // setCompoundDrawables uses whatever bounds the caller set, so they are fixed here to the
        // icon's minimum size before bind attaches it.
        icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
        titleView = rootView.findViewById(R.id.tv_yima_title);
        switchView = rootView.findViewById(R.id.radiogroup_yima);
    }

    protected abstract int getIconRes();

    @Override
    protected void bind(@NotNull SyberoRecordBarModel model) {
        super.bind(model);
        titleView.setCompoundDrawables(icon, null, null, null);
        titleView.setCompoundDrawablePadding(iconPadding);
        titleView.setText(model.title);
        switchView.setOnCheckedChangeListener(this);
    }

    protected void setSwitchChecked(boolean checked) {
        this.switchView.setState(checked, false, false);
    }
}
