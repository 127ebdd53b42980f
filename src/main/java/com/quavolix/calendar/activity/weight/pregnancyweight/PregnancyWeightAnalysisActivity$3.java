/*
 * Handles the title bar's left action. onClick passes a closure and join point to
 * AspectJFix.aroundClick, and onClickBody forwards the tap to the host activity's onBackPressed.
 */
package com.quavolix.calendar.activity.weight.pregnancyweight;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class PregnancyWeightAnalysisActivity$3 implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickStaticPart;
    final PregnancyWeightAnalysisActivity activity;

    PregnancyWeightAnalysisActivity$3(PregnancyWeightAnalysisActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            // The closure carries this listener, the view and the join point, matching the
            // parameters of onClickBody.
            AspectJFix.aspectOf().aroundClick(new BackClickClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }

    }

    /**
     * Rethrows any Throwable unchecked through the generic cast, so onClick needs no throws
     * clause; it never returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static final void onClickBody(PregnancyWeightAnalysisActivity$3 listener, View view, JoinPoint joinPoint) {
        listener.activity.onBackPressed();
    }

    static {
        Factory factory = new Factory("PregnancyWeightAnalysisActivity.java", PregnancyWeightAnalysisActivity$3.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.activity.weight.pregnancyweight.PregnancyWeightAnalysisActivity$11", "android.view.View", "v", "", "void"), 591);
    }
}
