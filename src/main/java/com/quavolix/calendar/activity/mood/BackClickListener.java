/*
 * Back-button click handler for the title bar of MoodAnalysisRecordActivity, routed through
 * AspectJ around-advice. A click builds a join point from the static part set up when the class
 * loads. It wraps the listener, the view and that join point in a BackClickClosure and passes it
 * to AspectJFix.aroundOnClick. The activity's onBackPressed runs from onBackClick when that
 * closure is run.
 */
package com.quavolix.calendar.activity.mood;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class BackClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart joinPoint;
    final MoodAnalysisRecordActivity activity;

    BackClickListener(MoodAnalysisRecordActivity activity) {
        this.activity = activity;
    }

    /**
     * Target of BackClickClosure.run; the view and join point arguments are not read.
     */
    static final void onBackClick(BackClickListener backClickListener, View view, JoinPoint joinPoint) {
        backClickListener.activity.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        try {
            AspectJFix.getInstance().aroundOnClick(new BackClickClosure(new Object[]{this, view, Factory.makeJP(joinPoint, this, this, view)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows whatever the advice throws without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static /* synthetic */ void initJoinPoints() {
        Factory factory = new Factory("MoodAnalysisRecordActivity.java", BackClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.activity.mood.MoodAnalysisRecordActivity$3", "android.view.View", "v", "", "void"), 114);
    }

    static {
        // Runs when the class loads, so the static part exists before any onClick passes it to
        // Factory.makeJP.
        initJoinPoints();
    }
}
