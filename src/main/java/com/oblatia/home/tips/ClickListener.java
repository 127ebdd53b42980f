/*
 * Reloads a fragment's tips when its loading view is clicked. onClick builds a join point from the
 * static part created at class load. It wraps that join point, the listener and the view in a
 * ClickClosure, which it hands to AspectJFix's around-click advice. handleClick, which takes the
 * same listener, view and join point, calls reloadData on the fragment.
 */
package com.oblatia.home.tips;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ClickListener implements View.OnClickListener {

    /**
     * Fragment whose data each click reloads.
     */
    final TodayTipsSyberoBaseFragment fragment;

    ClickListener(TodayTipsSyberoBaseFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(View v) {
        try {
            AspectJFix.getInstance().aroundOnClick(new ClickClosure(new Object[]{this, v, Factory.makeJP(joinPointClick, this, this, v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any throwable from the advice is rethrown unchecked.
            throw sneakyThrow(throwable);
        }
    }

    static final void handleClick(ClickListener clickListener, View v, JoinPoint joinPoint) {
        clickListener.fragment.reloadData();
    }

    static {
        initJoinPoints();
    }

    /**
     * 初始化切面对象
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("TodayTipsSyberoBaseFragment.java", ClickListener.class);
        // Describes the advised onClick method; this is built once at class load, before any click
        // can happen.
        joinPointClick = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.home.tips.TodayTipsSyberoBaseFragment$1", "android.view.View", "v", "", "void"), 103);

    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }


    private static JoinPoint.StaticPart joinPointClick;
}
