/*
 * Receives the selected labels in wheel order, or none on cancel.
 */
package com.oblatia.framework.ui.widgets.wheel;

public interface WheelLabelListener {
    public void onLabelsSelected(String... labels);
}
