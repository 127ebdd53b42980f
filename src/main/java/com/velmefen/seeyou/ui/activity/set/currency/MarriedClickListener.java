/*
 * Routes each row click through AspectJFix's around advice by wrapping this listener, the view and
 * a new join point in a MarriedClickClosure; the advice then invokes handleClick. The static join
 * point part is prepared in the class's static initializer, so it exists before any click can
 * arrive.
 */
package com.velmefen.seeyou.ui.activity.set.currency;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.intl.IntlManager;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Click handler for the second row. It stores the imperial weight code as the selection and
 * refreshes both check marks.
 */
class MarriedClickListener implements View.OnClickListener {
    final SetTempGeneralSelectActivity activity;

    MarriedClickListener(SetTempGeneralSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            AspectJFix.getInstance().aroundOnClick(new MarriedClickClosure(new Object[]{this, v, Factory.makeJP(onClickStaticPart, this, this, v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    static final void handleClick(MarriedClickListener listener, View view, JoinPoint joinPoint) {
        // The unit field is written before updateCheckState runs, so anything that method reads
        // from it sees the new value.
        listener.activity.unit = IntlManager.Companion.getWeightImperialUnit();
        listener.activity.updateCheckState();
    }

    // lets checked exceptions from the advice through without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        // Rethrows the original throwable unwrapped; the generic cast is erased, so no
        // checked-exception declaration is needed.
        throw (T) throwable;
    }

    private static JoinPoint.StaticPart onClickStaticPart;

    private static void initPointcut() {
        Factory factory = new Factory("SetTempGeneralSelectActivity.java", MarriedClickListener.class);
        // Records the method signature, source file name and line number that the join point
        // reports to the advice.
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.set.currency.SetTempGeneralSelectActivity$2", "android.view.View", "view", "", "void"), 138);
    }

    static {
        initPointcut();
    }
}
