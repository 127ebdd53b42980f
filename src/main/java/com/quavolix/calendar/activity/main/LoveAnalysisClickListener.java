/*
 * Click listener whose onClick hands its body to AspectJFix.aroundOnClick instead of running it
 * directly. It builds an AspectJ static join point for onClick once per class. It wraps this
 * listener, the clicked view and a fresh join point in a LoveAnalysisClickClosure, and
 * aroundOnClick receives that closure. The body logs and records the "jkfx-aafx" event, then opens
 * LoveAnalysisOneActivity with a callback bound to the owning helper.
 */
package com.quavolix.calendar.activity.main;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.calendar.activity.love.LoveAnalysisOneActivity;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.sdk.core.Logger2;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class LoveAnalysisClickListener implements View.OnClickListener {
    /**
     * Shared by all instances; the static block sets it once, before any onClick can build a join
     * point from it.
     */
    private static JoinPoint.StaticPart joinPoint;
    static {
        createJoinPoints();
    }

    private static void createJoinPoints() {
        Factory factory = new Factory("AnalysisMainLoveHelper.java", LoveAnalysisClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.activity.main.AnalysisMainLoveHelper$1", "android.view.View", "v", "", "void"), 123);
    }

    final LoveAnalysisHelper helper;


    LoveAnalysisClickListener(LoveAnalysisHelper helper1) {
        helper = helper1;
    }

    @Override
    public void onClick(View v) {
        try {
            AspectJFix.getInstance().aroundOnClick(new LoveAnalysisClickClosure(new Object[] {
                    this, v, Factory.makeJP(joinPoint, this, this, v)
            }).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // sneakyThrow never returns, so this throw only gives the compiler an exit; checked
            // throwables leave onClick unwrapped.
            throw sneakyThrow(throwable);
        }
    }

    static final void onClickBody(LoveAnalysisClickListener listener, View view, JoinPoint joinPoint) {
        Logger2.infoLegacy("jkfx-aafx");
        StatisticsManager.onEvent(listener.helper.application, "jkfx-aafx");
        // listener.helper.new builds an inner AnalysisCallback tied to this particular helper
        // instance.
        LoveAnalysisOneActivity.enter(listener.helper.application, listener.helper.new AnalysisCallback());
    }

    // rethrows the original throwable without wrapping it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
