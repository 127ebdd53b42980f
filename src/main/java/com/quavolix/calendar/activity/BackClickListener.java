/*
 * Click listener for the back button in a title bar. onClick does not act directly: it builds an
 * AspectJ join point for the click and passes a BackClickClosure over the listener, view and join
 * point to the shared AspectJFix aspect's aroundOnClick. The static backPressAdvice holds the back
 * action itself, calling onBackPressed on the activity given at construction.
 */
package com.quavolix.calendar.activity;

import android.app.Activity;
import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class BackClickListener implements View.OnClickListener {
    /**
     * Static description of onClick's execution, built once in the static initializer and shared
     * by every instance; onClick pairs it with the live listener and view.
     */
    private static JoinPoint.StaticPart joinPoint;
    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("HabitAnalysisRecordActivity.java", BackClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.activity.HabitAnalysisRecordActivity$3", "android.view.View", "v", "", "void"), 114);
    }
    final Activity activity;

    BackClickListener(Activity activity) {
        this.activity = activity;
    }

    /**
     * Static, so the listener arrives as an explicit argument; the view and join point are
     * accepted but not read.
     */
    static final void backPressAdvice(BackClickListener $this, View v, JoinPoint joinPoint) {
        $this.activity.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint point = Factory.makeJP(joinPoint, this, this, v);
            AspectJFix aspect = AspectJFix.getInstance();
            Object[] args = new Object[]{this, v, point};
            aspect.aroundOnClick(new BackClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any throwable from the aspect, checked ones included, leaves unchanged through
            // rethrow's unchecked generic cast, since onClick can declare none.
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable without having to declare it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
