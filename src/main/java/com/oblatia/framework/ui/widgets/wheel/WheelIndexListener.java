/*
 * Receives the selected wheel indexes in order, or none on cancel.
 */
package com.oblatia.framework.ui.widgets.wheel;

public interface WheelIndexListener {

    public void onIndexesSelected(Integer... index);
}
