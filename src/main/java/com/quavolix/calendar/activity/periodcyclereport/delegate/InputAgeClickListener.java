/*
 * Handles taps on the age-entry prompt that PeriodCycleMenalgiaDelegate binds, opening a birthday
 * picker through an AspectJ around advice. onClick builds a join point from the static part
 * prepared once in the class initializer. It packs this, the view and the join point into an
 * InputAgeClickClosure and hands it to AspectJFix.aroundClick. If the advice proceeds, the closure
 * calls handleInputAgeClick.
 */
package com.quavolix.calendar.activity.periodcyclereport.delegate;

import android.view.View;

import com.quavolix.calendar.activity.periodcyclereport.PeriodCycleReportController;
import com.quavolix.calendar.activity.periodcyclereport.adpter.PeriodCycleReportAdapter;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class InputAgeClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart clickJoinPoint;
    final PeriodCycleMenalgiaDelegate delegate;

    static {
        initJoinPoints();
    }

    InputAgeClickListener(PeriodCycleMenalgiaDelegate delegate) {
        this.delegate = delegate;
    }

    // AspectJ join point for the woven onClick
    private static void initJoinPoints() {
        Factory factory = new Factory("PeriodCycleMenalgiaDelegate.java", InputAgeClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.quavolix.calendar.activity.periodcyclereport.delegate.PeriodCycleMenalgiaDelegate$2",
                        "android.view.View", "view", "", "void"), 310);
    }

    /**
     * Gets the activity from the owning delegate's adapter and passes it to the birthday picker
     * with the delegate's chart title. The adapter must be a PeriodCycleReportAdapter, or the cast
     * fails.
     */
    static final void handleInputAgeClick(InputAgeClickListener listener, View view, JoinPoint joinPoint) {
        PeriodCycleReportController.getInstance().showBirthdayPicker(((PeriodCycleReportAdapter) listener.delegate.mAdapter).getActivity(), listener.delegate.chartTitle);
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
            AspectJFix aspect = AspectJFix.aspectOf();
            // The order must match the slots the closure reads: listener, view, join point.
            Object[] args = {this, view, joinPoint};
            aspect.aroundClick(new InputAgeClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
