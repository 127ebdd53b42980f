/*
 * Handles clicks on the symptom section's birthday button by opening the controller's birthday
 * picker. Each instance keeps the delegate, whose adapter supplies the activity, and the title
 * view whose text is passed along. onClick hands a SymptomCompareClickClosure to
 * AspectJFix.aroundOnClick, which leads to handleClick.
 */
package com.quavolix.calendar.activity.periodcyclereport.delegate;

import android.view.View;
import android.widget.TextView;

import com.quavolix.calendar.activity.periodcyclereport.PeriodCycleReportController;
import com.quavolix.calendar.activity.periodcyclereport.adpter.PeriodCycleReportAdapter;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SymptomCompareClickListener implements View.OnClickListener {
    /**
     * Built once when the class loads and wrapped into a fresh join point on each click.
     */
    private static JoinPoint.StaticPart clickJoinPoint;
    final PeriodCycleSymptomDelegate delegate;
    final TextView titleView;

    static {
        initJoinPoints();
    }

    SymptomCompareClickListener(PeriodCycleSymptomDelegate delegate, TextView titleView) {
        this.delegate = delegate;
        this.titleView = titleView;
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("PeriodCycleSymptomDelegate.java", SymptomCompareClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "com.quavolix.calendar.activity.periodcyclereport.delegate.PeriodCycleSymptomDelegate$1",
                "android.view.View", "v", "", "void"), 123);
    }

    /**
     * The title text is read when the click happens, not when the listener was created; the
     * delegate's adapter must be a PeriodCycleReportAdapter for the cast to succeed.
     */
    static final void handleClick(SymptomCompareClickListener symptomCompareClickListener, View view, JoinPoint joinPoint) {
        PeriodCycleReportController instance = PeriodCycleReportController.getInstance();
        instance.showBirthdayPicker(((PeriodCycleReportAdapter) symptomCompareClickListener.delegate.mAdapter).getActivity(), symptomCompareClickListener.titleView.getText().toString());
    }

    @Override
    public void onClick(View v) {
        try {
            // Packs this listener, the view and a fresh join point in the order the closure
            // expects them.
            AspectJFix.getInstance().aroundOnClick(new SymptomCompareClickClosure(new Object[]{this, v, Factory.makeJP(clickJoinPoint, this, this, v)}).linkClosureAndJoinPoint(
                    69648));
        } catch (Throwable throwable) {
            // Any throwable, checked or not, propagates as is.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows the throwable without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // The unchecked, erased cast lets checked exceptions escape onClick without being
        // declared.
        throw (T) throwable;
    }
}
