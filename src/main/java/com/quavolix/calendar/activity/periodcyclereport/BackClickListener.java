/*
 * Back-button click listener for PeriodCycleReportActivity that routes each click through the
 * around-click advice of AspectJFix. onClick builds a JoinPoint from the static part prepared once
 * in the class initializer. It packs itself, the view and that JoinPoint into a
 * PeriodCycleReportBackClosure and hands the closure to aroundOnClick. When the closure runs,
 * onBackClick calls the activity's onBackPressed.
 */
package com.quavolix.calendar.activity.periodcyclereport;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class BackClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickJoinPoint;
    final PeriodCycleReportActivity activity;

    static {
        initJoinPoints();
    }

    BackClickListener(PeriodCycleReportActivity activity) {
        this.activity = activity;
    }

    /**
     * Describes the advised method as onClick(View v) returning void, so the advice sees that
     * signature. It is built once, before any instance exists.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("PeriodCycleReportActivity.java", BackClickListener.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.activity.periodcyclereport.PeriodCycleReportActivity$2", "android.view.View", "v", "", "void"), 153);
    }

    /**
     * Only the listener's activity is used here; view and joinPoint are not read.
     */
    static final void onBackClick(BackClickListener backClickListener, View view, JoinPoint joinPoint) {
        backClickListener.activity.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
            AspectJFix aspectJFix = AspectJFix.getInstance();
            Object[] closureState = new Object[]{this, view, joinPoint};
            // Route the click through the around advice
            aspectJFix.aroundOnClick(new PeriodCycleReportBackClosure(closureState).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Anything thrown inside the advice or the closure leaves onClick unwrapped, checked
            // exceptions included.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
