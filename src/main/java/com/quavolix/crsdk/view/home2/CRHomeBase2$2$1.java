/*
 * Performs the real ad click after third-party click statistics have been handled. A card's own
 * click handling gets the first chance, the shared clickAd path runs otherwise, and the title
 * colour is refreshed afterwards.
 */
package com.quavolix.crsdk.view.home2;

import android.widget.TextView;

import com.quavolix.crsdk.listener.OriginalClickAction;
import com.quavolix.crsdk.model.ClickParams;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.view.circle.CRCircleBase;

class CRHomeBase2$2$1 implements OriginalClickAction {
    final CRHomeBase2$2 this$1;
    final ClickParams val$clickParams;

    CRHomeBase2$2$1(CRHomeBase2$2 listener, ClickParams clickParams) {
        this.this$1 = listener;
        this.val$clickParams = clickParams;
    }

    public void onClick(Object originalContentView) {
        // customClickAd returning true means the click was fully handled, so the default clickAd
        // is skipped.
        if (!this.this$1.this$0.customClickAd(originalContentView, this.this$1.val$model, this.val$clickParams)) {
            ViewUtil.clickAd(this.this$1.this$0.getContext(), this.this$1.val$model, true, this.val$clickParams);
        }
        TextView tvTitle = this.this$1.this$0.getTitleView();
        if (tvTitle != null) {
            CRCircleBase.setTitleColor(this.this$1.val$model, tvTitle);
        }
    }
}
