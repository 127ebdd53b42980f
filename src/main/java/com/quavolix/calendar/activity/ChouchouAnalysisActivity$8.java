/*
 * Click listener for the head arrow image bound in ChouchouAnalysisActivity.bindArrowClick; like
 * the head guide action, it opens the help page via openHelpUrl. onClick wraps the listener, view
 * and a join point built from the class's static descriptor in a HeadArrowClickClosure and passes
 * it to AspectJFix.
 */
package com.quavolix.calendar.activity;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ChouchouAnalysisActivity$8 implements View.OnClickListener {
    final ChouchouAnalysisActivity activity;

    /**
     * Set once in the static initializer; makeJP reads it on each click.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    private static void initJoinPoint() {
        Factory factory = new Factory("ChouchouAnalysisActivity.java", ChouchouAnalysisActivity$8.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.activity.ChouchouAnalysisActivity$16", "android.view.View", "v", "", "void"), 390);
    }

    static {
        initJoinPoint();
    }

    ChouchouAnalysisActivity$8(ChouchouAnalysisActivity chouchouAnalysisActivity) {
        this.activity = chouchouAnalysisActivity;
    }

    @Override
    public void onClick(View v) {
        // The click body runs through the aspect's around advice
        try {
            // AspectJFix.handleClick receives the closure and decides whether onClickBody
            // runs.
            ProceedingJoinPoint joinPoint = new HeadArrowClickClosure(new Object[]{this, v, Factory.makeJP(ajc$tjp_0, this, this, v)}).linkClosureAndJoinPoint(69648);
            AspectJFix.getInstance().handleClick(joinPoint);
        } catch (Throwable throwable) {
            // Checked exceptions from the advice pass through unchanged instead of being wrapped.
            throw rethrow(throwable);
        }
    }

    static final void onClickBody(ChouchouAnalysisActivity$8 clickListener, View v, JoinPoint joinPoint) {
        // Uses the listener's activity reference, so the page opens with that activity's context.
        clickListener.activity.openHelpUrl();
    }

    /**
     * The erased cast makes this throw the original Throwable; the return type only exists so
     * callers can write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
