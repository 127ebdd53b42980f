/*
 * Click listener for one tab that routes the click through the AspectJFix aroundOnClick advice,
 * the same way as the back button. A join point is built from the static part made in the static
 * initializer and wrapped with the listener and view in a TabClickClosure. When the advice runs
 * the closure, selectTab moves the pager to this tab's position.
 */
package com.quavolix.calendar.summary.activity;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class TabClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart joinPointStaticPart;

    final TabNavigatorAdapter tabAdapter;
    final int position;

    static {
        initStaticPart();
    }

    TabClickListener(TabNavigatorAdapter tabAdapter, int position) {
        this.tabAdapter = tabAdapter;
        this.position = position;
    }

    private static void initStaticPart() {
        Factory factory = new Factory("SummaryDetailActivity.java", TabClickListener.class);
        joinPointStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.summary.activity.SummaryDetailActivity$2$1",
                        "android.view.View", "v", "", "void"), 216);
    }

    static final void selectTab(TabClickListener listener, View v, JoinPoint joinPoint) {
        // Because the activity's page change listener is attached, this switch fires
        // onPageSelected, which marks the page read and tracks the selection.
        listener.tabAdapter.activity.viewPager.setCurrentItem(listener.position);
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, v);
            AspectJFix aspect = AspectJFix.aspectOf();
            Object[] args = {this, v, joinPoint};
            aspect.aroundOnClick(new TabClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
