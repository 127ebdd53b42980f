/*
 * Handles taps on the to-edit text. onClick builds a join point and hands a closure to
 * AspectJFix.aroundClick. onClickBody logs a statistics event and opens
 * PregnancyBeforeWeightSettingActivity from the host activity.
 */
package com.quavolix.calendar.activity.weight.pregnancyweight;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.framework.statistics.StatisticsLowcostUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class PregnancyWeightAnalysisActivity$10 implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickStaticPart;
    final PregnancyWeightAnalysisActivity activity;

    PregnancyWeightAnalysisActivity$10(PregnancyWeightAnalysisActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            // The closure gets this listener, the view and the join point, the same three values
            // onClickBody takes; this class never calls onClickBody itself.
            AspectJFix.aspectOf().aroundClick(new BeforeWeightSettingClickClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }

    }

    /**
     * The generic cast throws any Throwable, checked or not, without wrapping it. The
     * RuntimeException return type is there only so callers can write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static final void onClickBody(PregnancyWeightAnalysisActivity$10 listener, View view, JoinPoint joinPoint) {
        StatisticsLowcostUtil.onEvent(listener.activity.mActivity, "tzfx-qtx");
        PregnancyBeforeWeightSettingActivity.enter(listener.activity);
    }

    static {
        Factory factory = new Factory("PregnancyWeightAnalysisActivity.java", PregnancyWeightAnalysisActivity$10.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.activity.weight.pregnancyweight.PregnancyWeightAnalysisActivity$18", "android.view.View", "v", "", "void"), 724);
    }
}
