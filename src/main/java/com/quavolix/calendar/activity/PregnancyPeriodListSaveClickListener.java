/*
 * Handles the save control on the pregnancy period list. The click is wrapped in an AspectJ join
 * point and routed through ClickAspect's aroundClick in a PregnancyPeriodListDClickAdvice closure,
 * and runOnClick performs the effect. That effect matches the give-up dialog's confirm path:
 * toast, event, finish.
 */
package com.quavolix.calendar.activity;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.ClickAspect;
import com.quavolix.calendar.R;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class PregnancyPeriodListSaveClickListener implements View.OnClickListener {

    private static JoinPoint.StaticPart joinPoint;

    final PregnancyPeriodListActivity activity;

    static {
        Factory factory = new Factory("PregnancyPeriodListActivity.java", PregnancyPeriodListSaveClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.activity.PregnancyPeriodListActivity$3", "android.view.View", "v", "", "void"), 131);
    }

    PregnancyPeriodListSaveClickListener(PregnancyPeriodListActivity activity) {
        this.activity = activity;
    }

    static final void runOnClick(PregnancyPeriodListSaveClickListener advice, View v, JoinPoint thisJoinPoint) {
        // The toast is shown before finish() so it appears as the screen closes; nothing is
        // written to storage in this method.
        advice.activity.showToast(R.string.record_save_success);
        advice.activity.logEvent("lsjl_save_success");
        // finish() runs last, after the event is logged.
        advice.activity.finish();
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        try {
            JoinPoint joinPointLinkClosureAndJoinPoint = Factory.makeJP(joinPoint, this, this, view);
            ClickAspect sensorsAspectJ = ClickAspect.aspectOf();
            Object[] objArr = {this, view, joinPointLinkClosureAndJoinPoint};
            // The argument array follows runOnClick's order of listener, view and join point.
            sensorsAspectJ.aroundClick(new PregnancyPeriodListDClickAdvice(objArr).linkClosureAndJoinPoint(69648));
        } catch (Throwable th2) {
            // A checked Throwable from the aspect passes through without being wrapped.
            throw rethrow$(th2);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
