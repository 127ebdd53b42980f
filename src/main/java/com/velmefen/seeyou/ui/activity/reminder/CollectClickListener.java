/*
 * Handles a tap on the collect row: the click goes through AspectJFix.aroundOnClick with a join
 * point, and toggleCollect flips the activity's collect checkbox. Flipping the box fires the
 * activity's checked-change listener, which updates the collect flag and whether confirm is
 * enabled.
 */
package com.velmefen.seeyou.ui.activity.reminder;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CollectClickListener implements View.OnClickListener{
    final ChaperonDialogActivity activity;

    CollectClickListener(ChaperonDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            AspectJFix.getInstance().aroundOnClick(new ChaperonDialogBClickClosure(new Object[]{this, v, Factory.makeJP(clickJoinPoint, this, this,v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    static final void toggleCollect(CollectClickListener clickListener, View v, JoinPoint jp) {
        // Inverts the box rather than setting it, so repeated taps alternate its state.
        clickListener.activity.collectCb.setChecked(!clickListener.activity.collectCb.isChecked());
    }
    private static final JoinPoint.StaticPart clickJoinPoint;

    static {
        Factory factory = new Factory("ChaperonDialogActivity.java", CollectClickListener.class);
        // Built once for the class and reused for every click's join point.
        clickJoinPoint = factory.makeSJP( "method-execution", factory.makeMethodSig( "1", "onClick", "com.velmefen.seeyou.ui.activity.reminder.ChaperonDialogActivity$2", "android.view.View", "v", "", "void"), 200);
    }

    // 不声明受检异常而原样抛出
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Rethrows any Throwable as it is, without declaring or wrapping it.
        throw (T) thrown;
    }
}
