/*
 * Handles taps on the today-tips back button by finishing the fragment's host activity, but not
 * directly. onClick builds an AspectJ join point from a static part prepared once when the class
 * loads. It then hands a closure holding that join point to the AspectJFix singleton's aroundClick
 * advice.
 */
package com.oblatia.home.tips;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class BackClickListener implements View.OnClickListener {
    /**
     * Built once by the static initializer and reused for every click's join point.
     */
    private static JoinPoint.StaticPart clickStaticPart;
    /**
     * Host fragment; the click body finishes this fragment's activity.
     */
    final SyberoTodayTipsFragment fragment;

    static {
        initStaticPart();
    }

    BackClickListener(SyberoTodayTipsFragment fragment) {
        this.fragment = fragment;
    }

    private static void initStaticPart() {
        Factory factory = new Factory("SyberoTodayTipsFragment.java", BackClickListener.class);
        clickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.oblatia.home.tips.SyberoTodayTipsFragment$2", "android.view.View",
                        "v", "", "void"), 247);
    }

    // original click body, run through the aspect closure
    static final void onClickBody(BackClickListener listener, View view, JoinPoint joinPoint) {
        listener.fragment.activity.finish();
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, view);
            AspectJFix aspect = AspectJFix.getInstance();
            // The array lists the listener, the view and the join point in the same order as
            // onClickBody's parameters.
            Object[] args = {this, view, joinPoint};
            aspect.aroundClick(new SyberoTodayTipsClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any throwable from the advice, checked or not, is rethrown unchanged through the
            // generic cast in sneakyThrow, so onClick needs no throws clause.
            throw sneakyThrow(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
