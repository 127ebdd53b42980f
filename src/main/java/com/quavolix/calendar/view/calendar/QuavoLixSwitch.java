package com.quavolix.calendar.view.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

/**
 * The on/off switch of the calendar panels. Its text can take one colour for both states or one
 * colour per state (setUseTextOnOrOffColor), and its state can be set without telling the
 * listener (setState / setCheckedState with notify false).
 */
public class QuavoLixSwitch extends SwitchCompat {

    private boolean useTextOnOrOffColor;
    private int textOnColor;
    private int textOffColor;
    private CompoundButton.OnCheckedChangeListener listener;

    public QuavoLixSwitch(Context context) {
        super(context);
    }

    public QuavoLixSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuavoLixSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        this.listener = listener;
        super.setOnCheckedChangeListener(listener);
    }

    /** With true the text takes the on or off colour of the current state. */
    public void setUseTextOnOrOffColor(boolean use) {
        this.useTextOnOrOffColor = use;
        applyTextColor();
    }

    public void setTextOnColor(int color) {
        this.textOnColor = color;
        applyTextColor();
    }

    public void setTextOffColor(int color) {
        this.textOffColor = color;
        applyTextColor();
    }

    /** One text colour for both states. */
    public void setAllTextColor(int color) {
        this.textOnColor = color;
        this.textOffColor = color;
        setTextColor(color);
    }

    /**
     * Sets the state. animate is kept for the callers; the change is shown at once. With notify
     * false the listener is not told.
     */
    public void setState(boolean checked, boolean animate, boolean notify) {
        if (notify) {
            setChecked(checked);
        } else {
            super.setOnCheckedChangeListener(null);
            setChecked(checked);
            super.setOnCheckedChangeListener(listener);
        }
    }

    /** Same as setState. */
    public void setCheckedState(boolean checked, boolean animate, boolean notify) {
        setState(checked, animate, notify);
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        applyTextColor();
    }

    private void applyTextColor() {
        if (useTextOnOrOffColor) {
            setTextColor(isChecked() ? textOnColor : textOffColor);
        }
    }
}
