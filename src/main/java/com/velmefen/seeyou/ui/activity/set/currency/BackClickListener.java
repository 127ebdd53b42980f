/*
 * Click listener that closes the select activity as if Back were pressed. Each click is routed
 * through AspectJFix's around advice before the real handler, handleClick, runs. The join point's
 * static part is built once when the class loads.
 */
package com.velmefen.seeyou.ui.activity.set.currency;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class BackClickListener implements View.OnClickListener {
    final SetTempGeneralSelectActivity activity;

    BackClickListener(SetTempGeneralSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            // The closure carries this listener, the view and a fresh join point; the advice
            // decides when handleClick is invoked.
            AspectJFix.getInstance().aroundOnClick(new BackClickClosure(new Object[]{this, v, Factory.makeJP(onClickStaticPart, this, this, v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Target reached through the advice; it delegates to the activity's onBackPressed.
     */
    static final void handleClick(BackClickListener listener, View view, JoinPoint joinPoint) {
        listener.activity.onBackPressed();
    }

    // lets checked exceptions from the advice through without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        // The cast is unchecked and erased, so the original throwable leaves unchanged, not
        // wrapped.
        throw (T) throwable;
    }

    private static JoinPoint.StaticPart onClickStaticPart;

    private static void initPointcut() {
        Factory factory = new Factory("SetTempGeneralSelectActivity.java", BackClickListener.class);
        // Records the method signature, source file name and line number that the join point
        // reports to the advice.
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.set.currency.SetTempGeneralSelectActivity$3", "android.view.View", "view", "", "void"), 145);
    }

    static {
        initPointcut();
    }
}
