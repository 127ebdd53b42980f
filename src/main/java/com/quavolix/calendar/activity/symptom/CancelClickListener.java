/*
 * Handles the cancel click of the baby symptom screen. onClick holds no click logic itself: it
 * builds an AspectJ join point from staticPart, packs the listener, the view and that join point
 * into a closure, and passes the closure to AspectJFix.aroundOnClick. The body in onCancelClick
 * tells the shared SymptomBaseActivity.listener, when one is set, that the user cancelled, then
 * finishes the activity.
 */
package com.quavolix.calendar.activity.symptom;

import android.app.Activity;
import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 取消监听
 */
class CancelClickListener implements View.OnClickListener {
    final Activity activity;

    CancelClickListener(Activity activity) {
        this.activity = activity;
    }

    /**
     * Built once when the class loads and shared by every instance; each click's join point is
     * made from it.
     */
    private static JoinPoint.StaticPart staticPart;

    static {
        initPointcut();
    }

    private static void initPointcut() {
        Factory fact = new Factory("SymptomBabyActivity.java",
                CancelClickListener.class);
        staticPart = fact.makeSJP(
                "method-execution",
                fact.makeMethodSig("1", "onClick",
                        "com.quavolix.calendar.activity.symptom.SymptomBabyActivity$2",
                        "android.view.View", "v", "", "void"), 119);
    }

    // Click body, invoked through the around-advice closure
    static final void onCancelClick(CancelClickListener self,
                                    View v, JoinPoint jp) {
        // The callback is static and set by enterActivity; it may be null, and then only the
        // finish below runs.
        SymptomBaseActivity.SymptomCallback listener = SymptomBaseActivity.listener;
        if (listener != null) {
            listener.onCancel();
        }
        self.activity.finish();
    }

    // Hands the click to the click aspect, which runs onCancelClick through the closure
    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(staticPart, this,
                    this, v);
            AspectJFix aspectJFix = AspectJFix.getInstance();
            // Slots follow the parameter order of onCancelClick: listener, view, join point.
            Object[] args = new Object[3];
            args[0] = this;
            args[1] = v;
            args[2] = joinPoint;
            SymptomBabyActivityCancelClosure lock = new SymptomBabyActivityCancelClosure(
                    args);
            aspectJFix.aroundOnClick(lock
                    .linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable unchecked
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
