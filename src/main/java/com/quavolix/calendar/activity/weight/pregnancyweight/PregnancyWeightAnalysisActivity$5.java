/*
 * Handles the landscape button. After the AspectJFix.aroundClick wrapping in onClick, onClickBody
 * logs a statistics event and calls the host activity's doIntent. doIntent opens the landscape
 * chart only once chart data has loaded.
 */
package com.quavolix.calendar.activity.weight.pregnancyweight;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.framework.statistics.StatisticsLowcostUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class PregnancyWeightAnalysisActivity$5 implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickStaticPart;
    final PregnancyWeightAnalysisActivity activity;

    PregnancyWeightAnalysisActivity$5(PregnancyWeightAnalysisActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            // The closure gets this listener, the view and the join point, the values onClickBody
            // takes.
            AspectJFix.aspectOf().aroundClick(new LandscapeClickClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }

    }

    /**
     * Rethrows any Throwable unchecked through the generic cast; the return type only allows throw
     * rethrow(...) at the call site.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static final void onClickBody(PregnancyWeightAnalysisActivity$5 listener, View view, JoinPoint joinPoint) {
        StatisticsLowcostUtil.onEvent(listener.activity, "tzfx-hp");
        listener.activity.doIntent();
    }

    static {
        Factory factory = new Factory("PregnancyWeightAnalysisActivity.java", PregnancyWeightAnalysisActivity$5.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.activity.weight.pregnancyweight.PregnancyWeightAnalysisActivity$13", "android.view.View", "v", "", "void"), 647);
    }
}
