/*
 * Opens the delete confirmation for the selected periods. onClick wraps the click in an AspectJ
 * join point and passes it through ClickAspect's aroundClick in a PregnancyPeriodListFClickAdvice
 * closure, and runOnClick carries the click's effect. The button is enabled only while the
 * selection is non-empty, so the dialog normally appears with something to delete.
 */
package com.quavolix.calendar.activity;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.ClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class PregnancyPeriodListDeleteClickListener implements View.OnClickListener {

    private static JoinPoint.StaticPart joinPoint;

    final PregnancyPeriodListActivity activity;

    static {
        Factory factory = new Factory("PregnancyPeriodListActivity.java", PregnancyPeriodListDeleteClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.activity.PregnancyPeriodListActivity$5", "android.view.View", "v", "", "void"), 147);
    }

    PregnancyPeriodListDeleteClickListener(PregnancyPeriodListActivity activity) {
        this.activity = activity;
    }

    static final void runOnClick(PregnancyPeriodListDeleteClickListener advice, View v, JoinPoint thisJoinPoint) {
        // Only shows the dialog; the deletion, toast and finish run in the dialog's confirm
        // handler in the activity.
        advice.activity.showDeleteDialog();
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        try {
            JoinPoint joinPointLinkClosureAndJoinPoint = Factory.makeJP(joinPoint, this, this, view);
            ClickAspect sensorsAspectJ = ClickAspect.aspectOf();
            Object[] objArr = {this, view, joinPointLinkClosureAndJoinPoint};
            // The closure gets listener, view and join point in runOnClick's parameter order.
            sensorsAspectJ.aroundClick(new PregnancyPeriodListFClickAdvice(objArr).linkClosureAndJoinPoint(69648));
        } catch (Throwable th2) {
            // Any Throwable is rethrown unchanged, because onClick cannot declare checked
            // exceptions.
            throw rethrow$(th2);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
