/*
 * Switches CommunityTabActivity to the tab whose title was tapped, with the tap routed through
 * AspectJ around advice. Each instance holds the tab index given by the activity's loop, 0 to 2,
 * and switchTab passes it to selectTab.
 */
package com.oblatia.message.ui.community.tab;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Title of one tab of CommunityTabActivity: selects that tab. onClick goes through AspectJFix
 * around advice, which reaches switchTab via CommunityTabClickClosure.
 */
class TabTitleClickListener implements View.OnClickListener {

    private static JoinPoint.StaticPart clickSignature;

    static {
        Factory factory = new Factory("CommunityTabActivity.java", TabTitleClickListener.class);
        clickSignature = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.message.ui.community.tab.TabTitleClickListener", "android.view.View", "v", "", "void"), 1);
    }

    final CommunityTabActivity activity;
    /**
     * Fixed for each title; selectTab uses it to index both pages and tabTitles.
     */
    final int index;

    TabTitleClickListener(CommunityTabActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        try {
            AspectJFix.aspectOf().aroundOnClick(new CommunityTabClickClosure(new Object[]{this, v, Factory.makeJP(clickSignature, this, this, v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    static final void switchTab(TabTitleClickListener listener, View view, JoinPoint joinPoint) {
        // selectTab returns at once when index is already the current tab, so tapping the selected
        // title does nothing.
        listener.activity.selectTab(listener.index);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The erased cast lets the Throwable leave unwrapped, whatever its kind.
        throw (T) thrown;
    }
}
