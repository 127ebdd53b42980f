package com.quavolix.calendar.util.panel;

import android.app.Activity;
import android.widget.TextView;

import com.quavolix.calendar.util.panel.guidepop.AnalysisGuidePopupHelper;

/**
 * The guide popup of the panel's tab title (tab_title_right_tv), which AnalysisGuidePopupHelper
 * shows anchored on that view: a tap on the tab or the end of the panel takes it away.
 */
public class PopPanelView {

    private Activity activity;
    private TextView tabView;

    public PopPanelView(Activity activity, TextView tabView) {
        this.activity = activity;
        this.tabView = tabView;
    }

    /** The tab was tapped: the popup pointing at it is dismissed. */
    public void onTabClick() {
        if (tabView == null) {
            return;
        }
        AnalysisGuidePopupHelper.getInstance().dismissPopup();
    }

    /** Dismisses the popup and drops the activity and the tab view. */
    public void release() {
        AnalysisGuidePopupHelper.getInstance().dismissPopup();
        activity = null;
        tabView = null;
    }
}
