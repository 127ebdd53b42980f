/*
 * Handles a tap on one of the tab titles that TabTitleAdapter creates. onClick builds a join point
 * from the static part prepared once per class load. It then wraps the listener, the view and that
 * join point in a TabClickClosure and hands it to AspectJFix.aroundClick. When the closure runs,
 * handleTabClick moves the activity's ViewPager to the tab index stored in this listener.
 */
package com.quavolix.calendar.reduce.sport;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class TabClickListener implements View.OnClickListener {

    final TabTitleAdapter adapter;
    /**
     * Tab index passed in by createItemView. With the adapter's count of 2 it is 0 or 1.
     */
    final int position;

    TabClickListener(TabTitleAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectJFix aspectJFix = AspectJFix.getInstance();
            Object[] args = {this, v, joinPoint};
            // The array order {listener, view, joinPoint} must match the indices that
            // TabClickClosure.run casts from.
            aspectJFix.aroundClick(new TabClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static JoinPoint.StaticPart onClickStaticPart;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("ReduceSportHomeActivity.java", TabClickListener.class);
        onClickStaticPart = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.reduce.sport.ReduceSportHomeActivity$2$1", "android.view.View", "v", "", "void"), 185);
    }

    static final  void handleTabClick(TabClickListener listener,View v,JoinPoint joinPoint){
        // Reaches the ViewPager through the adapter's activity field. Changing the page also
        // triggers the activity's onPageSelected logging once tabSwitched is true.
        listener.adapter.activity.viewPager.setCurrentItem( listener.position);
    }

    // Rethrows any throwable without onClick having to declare it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
