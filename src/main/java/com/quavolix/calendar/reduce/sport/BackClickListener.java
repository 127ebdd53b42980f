/*
 * Handles a tap on the screen's back image by sending it through AspectJFix.aroundClick instead of
 * acting directly. onClick builds a join point from a static part that the static initializer
 * prepares once per class load. It then packs the listener, the view and that join point into a
 * BackClickClosure. When the closure runs, it calls handleBackClick, which asks the owning
 * activity to go back.
 */
package com.quavolix.calendar.reduce.sport;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class BackClickListener implements View.OnClickListener {

    final ReduceSportHomeActivity activity;

    BackClickListener(ReduceSportHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectJFix aspectJFix = AspectJFix.getInstance();
            Object[] args = {this, v, joinPoint};
            // The order {listener, view, joinPoint} must match the indices that
            // BackClickClosure.run casts from. Reordering the array fails there with a
            // ClassCastException.
            aspectJFix.aroundClick(new BackClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static JoinPoint.StaticPart onClickStaticPart;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("ReduceSportHomeActivity.java", BackClickListener.class);
        // Built once and reused by every makeJP call. The signature describes onClick(View v)
        // returning void.
        onClickStaticPart = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.reduce.sport.ReduceSportHomeActivity$4", "android.view.View", "v", "", "void"), 220);
    }

    static final  void handleBackClick(BackClickListener listener,View v,JoinPoint joinPoint){
        // Goes through the activity's own onBackPressed, so an expanded sheet is collapsed before
        // the screen is left.
        listener.activity.onBackPressed();
    }

    // Rethrows any throwable without onClick having to declare it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
