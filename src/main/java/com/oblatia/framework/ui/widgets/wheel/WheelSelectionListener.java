package com.oblatia.framework.ui.widgets.wheel;

/**
 * After this returns on a left or center change, the dialog reloads the later wheels from the
 * model.
 */
public interface WheelSelectionListener {
    /**
     * Called with the labels of the current selection when a wheel changes.
     *
     * @param leftText   左轴文字
     * @param centerText 中轴文字
     * @param rightText  右轴文字
     */
    public void onLabelsSelected(String leftText, String centerText,
                                 String rightText);
}
