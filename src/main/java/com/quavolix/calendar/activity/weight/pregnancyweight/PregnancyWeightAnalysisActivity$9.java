/*
 * Handles the current-weight edit icon. onClick hands a closure and join point to
 * AspectJFix.aroundClick, and onClickBody asks the host's showWeightDialog to load records and
 * open the weight picker for today.
 */
package com.quavolix.calendar.activity.weight.pregnancyweight;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class PregnancyWeightAnalysisActivity$9 implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickStaticPart;
    final PregnancyWeightAnalysisActivity activity;

    PregnancyWeightAnalysisActivity$9(PregnancyWeightAnalysisActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            // The closure gets this listener, the view and the join point, the same values
            // onClickBody receives.
            AspectJFix.aspectOf().aroundClick(new CurrentWeightClickClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }

    }

    /**
     * Rethrows any Throwable unchecked through the generic cast; it never returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static final void onClickBody(PregnancyWeightAnalysisActivity$9 listener, View view, JoinPoint joinPoint) {
        listener.activity.showWeightDialog(0);
    }

    static {
        Factory factory = new Factory("PregnancyWeightAnalysisActivity.java", PregnancyWeightAnalysisActivity$9.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.activity.weight.pregnancyweight.PregnancyWeightAnalysisActivity$17", "android.view.View", "v", "", "void"), 717);
    }
}
