/*
 * Click handler for the first row. Each click passes through AspectJFix's around advice in an
 * UnmarriedClickClosure, and handleClick then stores the metric height unit on the owning
 * SetTempGeneralSelectActivity and calls its updateCheckState. The static join point part is
 * created once when the class loads.
 */
package com.velmefen.seeyou.ui.activity.set.currency;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.intl.IntlManager;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class UnmarriedClickListener implements View.OnClickListener {
    final SetTempGeneralSelectActivity activity;

    UnmarriedClickListener(SetTempGeneralSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            // The closure's argument array holds the listener, the view and a new join point,
            // matching handleClick's three parameters.
            AspectJFix.getInstance().aroundOnClick(new UnmarriedClickClosure(new Object[]{this, v, Factory.makeJP(onClickStaticPart, this, this, v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    static final void handleClick(UnmarriedClickListener listener, View view, JoinPoint joinPoint) {
        // The assignment comes before updateCheckState, so that method reads the new unit.
        listener.activity.unit = IntlManager.Companion.getHeightMetricUnit();
        listener.activity.updateCheckState();
    }

    // lets checked exceptions from the advice through without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        // The throwable escapes unchanged; the erased generic cast avoids a throws clause for
        // checked types.
        throw (T) throwable;
    }

    private static JoinPoint.StaticPart onClickStaticPart;
    private static void initPointcut()  {
        Factory factory = new Factory("SetTempGeneralSelectActivity.java", UnmarriedClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.set.currency.SetTempGeneralSelectActivity$1", "android.view.View", "view", "", "void"), 131);
    }
    static {
        initPointcut();
    }
}
