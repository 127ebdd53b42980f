/*
 * Handles taps on a tab title by passing each click through AspectJFix's aroundOnClick. The
 * click's effect, in selectTab, moves the activity's ViewPager to the index stored when the title
 * was built. Reaching the pager goes through the TabAdapter's activity field.
 */
package com.quavolix.calendar.reduce.food;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class TabClickListener implements View.OnClickListener {
    final TabAdapter tabAdapter;
    final int position;

    TabClickListener(TabAdapter tabAdapter, int position) {
        this.tabAdapter = tabAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        try {
            AspectJFix.getInstance().aroundOnClick(new TabClickClosure(new Object[]{this, v, Factory.makeJP(joinPoint, this, this, v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    static final void selectTab(TabClickListener tabClickListener, View view, JoinPoint joinPoint) {
        // This does not set tabSwitched, so the resulting page change is logged only if
        // setTabCurrent ran earlier.
        tabClickListener.tabAdapter.activity.viewPager.setCurrentItem(tabClickListener.position);
    }

    // rethrows a checked throwable without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets any throwable leave unwrapped; the RuntimeException return type
        // only lets callers write this as a throw.
        throw (T) thrown;
    }

    private static JoinPoint.StaticPart joinPoint;

    static {
        // Runs once when the class loads, so the join point exists before the first click.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("ReduceFoodHomeActivity.java", TabClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.reduce.food.ReduceFoodHomeActivity$2$1", "android.view.View", "v", "", "void"), 221);
    }
}
