/*
 * Click handler for one ScrollableTabView tab, holding that tab's page index. onClick builds an
 * AspectJ join point from the shared static part and wraps it with the listener and view in a
 * ScrollableTabViewClickClosure. It hands the closure to AspectJFix.aroundOnClick. The tab
 * behaviour is in onClickHandle. If the tab's page is already current, it only centres the tab
 * again. Otherwise it moves the pager to that page with smooth scrolling.
 */
package com.oblatia.framework.ui.views;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

class TabClickListener implements View.OnClickListener {
    final ScrollableTabView tabView;
    final int position;

    TabClickListener(ScrollableTabView tabView, int position) {
        this.tabView = tabView;
        this.position = position;
    }

    /**
     * One join-point descriptor shared by every instance and built once when the class loads.
     */
    private static org.aspectj.lang.JoinPoint.StaticPart staticPart;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("ScrollableTabView.java", TabClickListener.class);
        staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.framework.ui.views.ScrollableTabView$1", "android.view.View", "v", "", "void"), 79);
    }

    @Override
    public void onClick(View v) {
        try {
            org.aspectj.lang.JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(staticPart, this, this, v);
            AspectJFix aspect = AspectJFix.getInstance();
            Object[] args = {this, v, joinPoint};
            aspect.aroundOnClick(new ScrollableTabViewClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable e) {
            // Any Throwable from the around call is rethrown as-is, checked or not.
            throw rethrow(e);
        }

    }

    /**
     * The unchecked cast to T is erased at runtime, so the original throwable escapes without
     * being wrapped or declared.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable e) throws T {
        throw (T) e;
    }

    static final void onClickHandle(TabClickListener this$0, View view, org.aspectj.lang.JoinPoint joinPoint) {
        // 点击当前页时只重新定位标签
        if (ScrollableTabView.getViewPager(this$0.tabView).getCurrentItem() == this$0.position) {
            this$0.tabView.selectTab(this$0.position);
        } else {
            // The true flag makes the pager animate to the page.
            ScrollableTabView.getViewPager(this$0.tabView).setCurrentItem(this$0.position, true);
        }
    }
}
