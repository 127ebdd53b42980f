/*
 * Handles the confirm click of the baby symptom screen, routed like the cancel click: onClick
 * wraps the listener, the view and a join point built from staticPart in a closure for
 * AspectJFix.aroundOnClick. The body in onConfirmClick logs a statistics event. When the shared
 * SymptomBaseActivity.listener is set, it reads the checked symptoms through getSymptom, logs a
 * second event only if that model hasRecord, and passes the model to onSave. The activity is
 * finished in every case.
 */
package com.quavolix.calendar.activity.symptom;

import android.view.View;

import com.quavolix.calendar.model.BabySymptomModelDB;
import com.oblatia.app.common.event.EventReporter;
import com.oblatia.framework.statistics.StatisticsManager;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 确定监听
 */
class ConfirmClickListener implements View.OnClickListener {
    final SymptomBabyActivity activity;

    ConfirmClickListener(SymptomBabyActivity activity) {
        this.activity = activity;
    }

    private static JoinPoint.StaticPart staticPart;

    static {
        initPointcut();
    }

    private static void initPointcut() {
        Factory fact = new Factory("SymptomBabyActivity.java",
                ConfirmClickListener.class);
        staticPart = fact.makeSJP(
                "method-execution",
                fact.makeMethodSig("1", "onClick",
                        "com.quavolix.calendar.activity.symptom.SymptomBabyActivity$1",
                        "android.view.View", "v", "", "void"), 128);
    }

    // Click body, invoked through the around-advice closure
    static final void onConfirmClick(ConfirmClickListener self,
                                     View v, JoinPoint jp) {
        // This event is sent on every confirm, before the callback check, so it counts clicks even
        // when nothing receives the result.
        StatisticsManager.onEvent(self.activity.appContext,
                "bbbsf-qd");
        if (SymptomBaseActivity.listener != null) {
            // getSymptom writes the checkbox states into the activity's array and wraps them in a
            // new model; it is only called when a callback exists.
            BabySymptomModelDB psm = self.activity
                    .getSymptom();
            if (psm.hasRecord()) {
                EventReporter.getInstance().recordStatistic(self.activity.appContext, "zz-zdyzz", -334, null);
            }
            SymptomBaseActivity.listener.onSave(psm);
        }
        self.activity.finish();
    }

    // Hands the click to the click aspect, which runs onConfirmClick through the closure
    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(staticPart, this,
                    this, v);
            AspectJFix aspectJFix = AspectJFix.getInstance();
            Object[] args = new Object[3];
            args[0] = this;
            args[1] = v;
            args[2] = joinPoint;
            SymptomBabyActivityClickClosure lock = new SymptomBabyActivityClickClosure(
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
