/*
 * Toggles select-all on the pregnancy period list adapter. onClick wraps the click in an AspectJ
 * join point and sends it through ClickAspect's aroundClick inside a
 * PregnancyPeriodListEClickAdvice closure, while runOnClick holds the click's effect. The activity
 * sees the result through its selection listener, which relabels this button and enables or
 * disables delete.
 */
package com.quavolix.calendar.activity;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.ClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CheckAllClickListener implements View.OnClickListener {

    private static JoinPoint.StaticPart joinPoint;

    final PregnancyPeriodListActivity activity;

    static {
        Factory factory = new Factory("PregnancyPeriodListActivity.java", CheckAllClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.activity.PregnancyPeriodListActivity$4", "android.view.View", "v", "", "void"), 140);
    }

    CheckAllClickListener(PregnancyPeriodListActivity activity) {
        this.activity = activity;
    }

    static final void runOnClick(CheckAllClickListener advice, View v, JoinPoint thisJoinPoint) {
        // One call both selects and deselects, so the button's label text is the only thing that
        // shows which way the next click goes.
        advice.activity.adapter.toggleSelectAll();
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        try {
            JoinPoint joinPointLinkClosureAndJoinPoint = Factory.makeJP(joinPoint, this, this, view);
            ClickAspect sensorsAspectJ = ClickAspect.aspectOf();
            Object[] objArr = {this, view, joinPointLinkClosureAndJoinPoint};
            // The argument array holds listener, view and join point in runOnClick's parameter
            // order.
            sensorsAspectJ.aroundClick(new PregnancyPeriodListEClickAdvice(objArr).linkClosureAndJoinPoint(69648));
        } catch (Throwable th2) {
            throw rethrow$(th2);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
