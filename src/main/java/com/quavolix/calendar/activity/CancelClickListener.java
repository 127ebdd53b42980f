/*
 * Leaves selection mode on the pregnancy period list. onClick does not change the screen itself:
 * it builds an AspectJ join point for the click and passes it to ClickAspect's aroundClick,
 * wrapped in a PregnancyPeriodListBClickAdvice closure. The click's effect is in the static
 * runOnClick, which takes the same listener, view and join point that are packed into the
 * closure's arguments.
 */
package com.quavolix.calendar.activity;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.ClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CancelClickListener implements View.OnClickListener {

    /**
     * Built once when the class loads and shared by every instance; each click pairs it with this
     * listener and the clicked view.
     */
    private static JoinPoint.StaticPart joinPoint;

    final PregnancyPeriodListActivity activity;

    static {
        Factory factory = new Factory("PregnancyPeriodListActivity.java", CancelClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.activity.PregnancyPeriodListActivity$1", "android.view.View", "v", "", "void"), 116);
    }

    CancelClickListener(PregnancyPeriodListActivity activity) {
        this.activity = activity;
    }

    /**
     * Turns check mode off before clearing the adapter's selection, the same two steps
     * onBackPressed takes while selection mode is on.
     */
    static final void runOnClick(CancelClickListener advice, View v, JoinPoint thisJoinPoint) {
        advice.activity.setCheckMode(false);
        advice.activity.adapter.clearSelection();
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        try {
            JoinPoint joinPointLinkClosureAndJoinPoint = Factory.makeJP(joinPoint, this, this, view);
            ClickAspect sensorsAspectJ = ClickAspect.aspectOf();
            // Ordered as listener, view, join point, matching runOnClick's parameters.
            Object[] objArr = {this, view, joinPointLinkClosureAndJoinPoint};
            sensorsAspectJ.aroundClick(new PregnancyPeriodListBClickAdvice(objArr).linkClosureAndJoinPoint(69648));
        } catch (Throwable th2) {
            // Checked or unchecked, the Throwable leaves onClick unchanged, since a click callback
            // cannot declare checked exceptions.
            throw rethrow$(th2);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
