/*
 * Performs the ad click after click statistics have been handled. The owning view's custom handler
 * gets the first chance; if it declines, ViewUtil.clickAd opens the ad, and the title is then
 * recolored to mark the item as clicked.
 */
package com.quavolix.crsdk.view.ybb.home;

import android.widget.TextView;

import com.quavolix.crsdk.listener.OriginalClickAction;
import com.quavolix.crsdk.model.ClickParams;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.view.circle.CRCircleBase;

class CRHomeBase$1$1 implements OriginalClickAction {
    /**
     * Listener that created this action; gives access to the ad view and its model.
     */
    final CRHomeBase$1 listener;
    /**
     * Click size and source view captured when the click happened; passed on unchanged to both
     * click paths.
     */
    final ClickParams params;

    CRHomeBase$1$1(CRHomeBase$1 listener, ClickParams params) {
        this.listener = listener;
        this.params = params;
    }

    @Override
    public void onClick(Object entrance) {
        // customClickAd returning true means the click was fully handled, so the default ad click
        // is skipped.
        if (!listener.base.customClickAd(entrance, listener.model, params)) {
            ViewUtil.clickAd(listener.base.getContext(), listener.model, true, params);
        }
        //点击后标题颜色变化
        TextView titleView = listener.base.getTitleView();
        // Subclasses may have no title view; in that case recoloring is skipped.
        if (titleView != null) {
            CRCircleBase.setTitleColor(listener.model, titleView);
        }
    }
}
