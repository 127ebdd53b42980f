/*
 * The title bar's back button for the baby symptom analysis screen. onClick wraps the click in a
 * BackClickClosure for ClickAspect, and if the advice proceeds, onBackClick calls onBackPressed on
 * the activity given to the constructor.
 */
package com.quavolix.calendar.activity.babasymp;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import com.velmefen.seeyou.ui.activity.main.seeyou.ClickAspect;

/**
 * Title bar back button. ClickAspect runs the click and reaches onBackClick through BackClickClosure.
 */
class BackClickListener implements View.OnClickListener {
    /**
     * Set once by the static block at the end of the class when the class loads, so it is ready
     * before any onClick runs.
     */
    private static JoinPoint.StaticPart clickJoinPoint;
    private BabySymptomAnalysisActivity activity;

    BackClickListener(BabySymptomAnalysisActivity babySymptomAnalysisActivity) {
        activity =babySymptomAnalysisActivity;
    }
    @Override
    public void onClick(View v) {
        try {
            // The state order (listener, view, join point) must match the casts in
            // BackClickClosure.run.
            ClickAspect.aspectOf().aroundClick(new BackClickClosure(new Object[] { this, v, Factory.makeJP(clickJoinPoint, this, this, v) }).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    private static void initJoinPoints() {
        Factory joinPointFactory = new Factory("BabySymptomAnalysisActivity.java", BackClickListener.class);
        clickJoinPoint = joinPointFactory.makeSJP("method-execution", joinPointFactory.makeMethodSig("1", "onClick", "com.quavolix.calendar.activity.babasymp.BabySymptomAnalysisActivity$1", "android.view.View", "v", "", "void"), 102);
    }

    /**
     * Runs only when ClickAspect proceeds, and closes the screen through the activity's normal
     * back handling.
     */
    static final void onBackClick(BackClickListener backClickListener, View v, JoinPoint joinPoint) {
        backClickListener.activity.onBackPressed();
    }

    // 将受检异常原样抛出
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        BackClickListener.initJoinPoints();
    }

}
