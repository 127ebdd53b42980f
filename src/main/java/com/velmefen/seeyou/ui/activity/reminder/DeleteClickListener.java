/*
 * Handles a tap on the delete row: the click goes through AspectJFix.aroundOnClick with a join
 * point, and toggleDelete flips the activity's delete checkbox. Flipping the box fires the
 * activity's checked-change listener, which updates the delete flag and whether confirm is
 * enabled.
 */
package com.velmefen.seeyou.ui.activity.reminder;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class DeleteClickListener implements View.OnClickListener{
    final ChaperonDialogActivity activity;

    DeleteClickListener(ChaperonDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            AspectJFix.getInstance().aroundOnClick(new ChaperonDialogCClickClosure(new Object[]{this, v, Factory.makeJP(clickJoinPoint, this, this,v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    static final void toggleDelete(DeleteClickListener clickListener, View v, JoinPoint jp) {
        // Inverts the box rather than setting it, so repeated taps alternate its state.
        clickListener.activity.deleteCb.setChecked(!clickListener.activity.deleteCb.isChecked());
    }
    private static final JoinPoint.StaticPart clickJoinPoint;

    static {
        Factory factory = new Factory("ChaperonDialogActivity.java", DeleteClickListener.class);
        // Built once for the class and reused for every click's join point.
        clickJoinPoint = factory.makeSJP( "method-execution", factory.makeMethodSig( "1", "onClick", "com.velmefen.seeyou.ui.activity.reminder.ChaperonDialogActivity$3", "android.view.View", "v", "", "void"), 207);
    }

    // 不声明受检异常而原样抛出
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Rethrows any Throwable as it is, without declaring or wrapping it.
        throw (T) thrown;
    }
}
