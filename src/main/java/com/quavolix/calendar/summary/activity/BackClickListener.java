/*
 * Back-button click listener that routes each click through the AspectJFix aroundOnClick advice.
 * onClick builds a join point from the static part made once in the static initializer. It then
 * packs listener, view and join point into a BackClickClosure, and the advice decides whether the
 * closure runs onBackClick, which finishes the activity.
 */
package com.quavolix.calendar.summary.activity;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class BackClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart joinPointStaticPart;

    final SummaryDetailActivity activity;

    static {
        initStaticPart();
    }

    BackClickListener(SummaryDetailActivity activity) {
        this.activity = activity;
    }

    private static void initStaticPart() {
        Factory factory = new Factory("SummaryDetailActivity.java", BackClickListener.class);
        joinPointStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.summary.activity.SummaryDetailActivity$3",
                        "android.view.View", "v", "", "void"), 260);
    }

    static final void onBackClick(BackClickListener listener, View v, JoinPoint joinPoint) {
        listener.activity.finish();
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, v);
            AspectJFix aspect = AspectJFix.aspectOf();
            Object[] args = {this, v, joinPoint};
            aspect.aroundOnClick(new BackClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // sneakyThrow rethrows any Throwable unchanged, checked ones included, without
            // wrapping it, so exceptions from the advice reach the caller as they were.
            throw sneakyThrow(thrown);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
