/*
 * Supplies the fallback click handling for ViewUtil.clickAdThirdPartyStatistics: the owning card's
 * customClickAd hook gets the click first.
 */
package com.quavolix.crsdk.view.home;

import com.quavolix.crsdk.listener.OriginalClickAction;
import com.quavolix.crsdk.model.ClickParams;
import com.quavolix.crsdk.util.ViewUtil;

// Original click action handed to the third-party statistics wrapper
class CRHomeKnowledgeBase$1$1 implements OriginalClickAction {
    final CRHomeKnowledgeBase$1 outer;
    final ClickParams cp;

    CRHomeKnowledgeBase$1$1(CRHomeKnowledgeBase$1 outer, ClickParams clickParams) {
        this.outer = outer;
        this.cp = clickParams;
    }

    @Override
    public void onClick(Object view) {
        // Only a false return lets ViewUtil.clickAd open the ad, reusing the same ClickParams
        // captured at click time.
        if (!this.outer.base.customClickAd(view, this.outer.model, this.cp)) {
            ViewUtil.clickAd(this.outer.base.getContext(), this.outer.model, true, this.cp);
        }
    }
}
