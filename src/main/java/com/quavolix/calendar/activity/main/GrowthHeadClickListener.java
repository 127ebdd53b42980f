/*
 * Click listener that RefreshUiCallback puts on the growth header. A click is wrapped in a
 * GrowthTipClickClosure and passed to ClickAspect.aroundClick. When run, that closure calls
 * handleGrowthHeadClick back with this listener, the View and the JoinPoint. The static join-point
 * description is built once, when the class is initialized, and is reused for every click.
 */
package com.quavolix.calendar.activity.main;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.ClickAspect;
import com.quavolix.calendar.activity.GrowthAnalysisActivity;
import com.oblatia.framework.statistics.StatisticsManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class GrowthHeadClickListener implements View.OnClickListener{
    private static JoinPoint.StaticPart onClickStaticPart;

    final RefreshUiCallback callback;

    static {
        // Runs at class initialization, so onClickStaticPart is set before any instance can
        // receive a click.
        preClinit();
    }

    GrowthHeadClickListener(RefreshUiCallback callback) {
        this.callback = callback;
    }

    // 为点击切面准备连接点信息
    private static void preClinit() {
        Factory factory;
        onClickStaticPart = (factory = new Factory("AnalysisMainGrowthHelper.java", GrowthHeadClickListener.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.activity.main.AnalysisMainGrowthHelper$3$1",
                "android.view.View", "v", "", "void"), 161);
    }

    /**
     * Ignores v, so any click logs jkfx-czqx and opens GrowthAnalysisActivity. It reaches the
     * helper's application and a new inner AnalysisCallback through callback.growthHelper.
     */
    static final void handleGrowthHeadClick(GrowthHeadClickListener listener, View v, JoinPoint joinPoint) {
            StatisticsManager.onEvent(listener.callback.growthHelper.application, "jkfx-czqx");
            GrowthAnalysisActivity.enter(listener.callback.growthHelper.application, 0L, listener.callback.growthHelper.new AnalysisCallback());

    }

    // 通过切面执行点击逻辑
    @Override
    public void onClick(View v) {
        try {
            // The JoinPoint pairs the shared static part with this listener as both this and
            // target, and with v as the single argument.
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            ClickAspect aspect = ClickAspect.aspectOf();
            Object[] args = {this, v, joinPoint};
            // The closure's state array must keep the order listener, View, JoinPoint, because
            // GrowthTipClickClosure.run casts by position. The handler runs only if the aspect
            // proceeds with the closure.
            aspect.aroundClick(new GrowthTipClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Rethrows any Throwable without declaring it. T is inferred as RuntimeException at the call
     * site and the cast is unchecked. The method never returns, so the RuntimeException return
     * type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
