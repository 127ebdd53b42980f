/*
 * Switches the pregnancy period list into selection mode. The click is wrapped in an AspectJ join
 * point and routed through ClickAspect's aroundClick in a PregnancyPeriodListCClickAdvice closure,
 * and runOnClick carries the effect. Leaving the mode again is handled by the cancel listener or
 * the back key, not here.
 */
package com.quavolix.calendar.activity;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.ClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class EditClickListener implements View.OnClickListener {

    private static JoinPoint.StaticPart joinPoint;

    final PregnancyPeriodListActivity activity;

    static {
        Factory factory = new Factory("PregnancyPeriodListActivity.java", EditClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.activity.PregnancyPeriodListActivity$2", "android.view.View", "v", "", "void"), 124);
    }

    EditClickListener(PregnancyPeriodListActivity activity) {
        this.activity = activity;
    }

    static final void runOnClick(EditClickListener advice, View v, JoinPoint thisJoinPoint) {
        // Only enters the mode; the current selection is kept and nothing is cleared.
        advice.activity.setCheckMode(true);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        try {
            JoinPoint joinPointLinkClosureAndJoinPoint = Factory.makeJP(joinPoint, this, this, view);
            ClickAspect sensorsAspectJ = ClickAspect.aspectOf();
            Object[] objArr = {this, view, joinPointLinkClosureAndJoinPoint};
            // Any failure inside the aspect or the advice reaches the catch below and is rethrown
            // unchanged.
            sensorsAspectJ.aroundClick(new PregnancyPeriodListCClickAdvice(objArr).linkClosureAndJoinPoint(69648));
        } catch (Throwable th2) {
            throw rethrow$(th2);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
