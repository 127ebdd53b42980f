/*
 * Shows a popup after applying GrayColorFilterManager's gray filter to its content view, either at
 * a position in a parent view or as a drop-down from an anchor.
 */
package com.quavolix.calendar.util;

import android.view.View;
import android.widget.PopupWindow;

import com.oblatia.framework.ui.utils.GrayColorFilterManager;

public class PopupWindowUtil {

    public static void showPopupAtLocation(PopupWindow popup, View parent, int gravity, int x, int y) {
        // A null popup is ignored, and any exception from graying or showing is logged and
        // swallowed.
        if (popup == null) return;
        try {
            GrayColorFilterManager.getInstance().makeGray(popup.getContentView());
            popup.showAtLocation(parent, gravity, x, y);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showPopupAsDropDown(PopupWindow popup, View anchor, int xoff, int yoff) {

        if (popup == null) return;
        try {
            GrayColorFilterManager.getInstance().makeGray(popup.getContentView());
            popup.showAsDropDown(anchor, xoff, yoff);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
