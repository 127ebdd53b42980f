/*
 * Callback receiving one current index per wheel, in wheel order.
 */
package com.oblatia.framework.ui.widgets.wheel;

public interface WheelChangeListener {
    public void onValueChanged(Integer... value);
}
