/*
 * Back-button listener for the WeightAnalysisRecordActivity title bar, whose click is routed
 * through AspectJ around-advice instead of acting directly. onClick builds a join point from the
 * static part prepared when the class loads, packs itself, the view and that join point into a
 * closure and hands it to AspectJFix.aroundOnClick. handleBackClick holds the actual action, which
 * calls the activity's onBackPressed.
 */
package com.quavolix.calendar.activity.weight;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class RecordBackClickListener implements View.OnClickListener {

    private static JoinPoint.StaticPart clickStaticPart;

    final WeightAnalysisRecordActivity activity;

    static {
        initJoinPoints();
    }

    RecordBackClickListener(WeightAnalysisRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, view);
            AspectJFix aspectJFix = AspectJFix.getInstance();
            Object[] args = {this, view, joinPoint};
            aspectJFix.aroundOnClick(new WeightAnalysisRecordAClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any Throwable, checked or not, escapes unchanged. rethrow never returns normally;
            // its return type only lets this line compile as a throw statement.
            throw rethrow(throwable);
        }
    }

    static final void handleBackClick(RecordBackClickListener listener, View view, JoinPoint joinPoint) {
        listener.activity.onBackPressed();
    }

    // Static join point describing the woven onClick execution
    private static void initJoinPoints() {
        Factory factory = new Factory("WeightAnalysisRecordActivity.java", RecordBackClickListener.class);
        clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.activity.weight.WeightAnalysisRecordActivity$1", "android.view.View", "v", "", "void"), 55);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
