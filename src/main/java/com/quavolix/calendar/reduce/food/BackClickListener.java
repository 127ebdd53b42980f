/*
 * Handles taps on the food screen's back button by passing each click, wrapped in a join point
 * that describes onClick, through AspectJFix's aroundOnClick. The click's own effect is in
 * onBackClick, which calls the activity's onBackPressed. The static join point is built once when
 * the class loads, so it is ready before any click.
 */
package com.quavolix.calendar.reduce.food;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class BackClickListener implements View.OnClickListener {
    final ReduceFoodHomeActivity activity;

    BackClickListener(ReduceFoodHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            // The closure carries the listener, the view and a join point made from the static
            // part, so the advice sees the click's target and argument.
            AspectJFix.getInstance().aroundOnClick(new BackClickClosure(new Object[]{this, v, Factory.makeJP(joinPoint, this, this, v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }

    }

    static final void onBackClick(BackClickListener backClickListener, View view, JoinPoint joinPoint) {
        backClickListener.activity.onBackPressed();
    }

    // rethrows a checked throwable without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets any throwable leave unwrapped; the RuntimeException return type
        // only lets callers write this as a throw.
        throw (T) thrown;
    }

    private static JoinPoint.StaticPart joinPoint;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("ReduceFoodHomeActivity.java", BackClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.reduce.food.ReduceFoodHomeActivity$4", "android.view.View", "v", "", "void"), 256);
    }
}
