/*
 * Callbacks telling a listener that a pop-up panel was shown or hidden.
 */
package com.quavolix.calendar.util.panel;

public interface PanelActionListener {

    /**
     * 弹出框已经弹出
     */
    void onPanelShown();

    /**
     * 弹出框 已被隐藏
     */
    void onPanelHidden();

}
