/*
 * Handles the close icon of the confirmation screen. A tap is wrapped with a join point and passed
 * to AspectJFix.aroundOnClick, and closeDialog finishes the activity, whose finish reports the
 * outcome and clears the callback.
 */
package com.velmefen.seeyou.ui.activity.reminder;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CloseClickListener implements View.OnClickListener{
    final ChaperonDialogActivity activity;

    CloseClickListener(ChaperonDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            // Any Throwable from the aspect call is rethrown unchanged through rethrow.
            AspectJFix.getInstance().aroundOnClick(new ChaperonDialogHClickClosure(new Object[]{this, v, Factory.makeJP(clickJoinPoint, this, this,v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Finishing here leaves confirmed as it was: false unless confirm or the age-error text was
     * tapped.
     */
    static final void closeDialog(CloseClickListener closeClickListener, View v, JoinPoint jp) {
        closeClickListener.activity.finish();
    }
    private static final JoinPoint.StaticPart clickJoinPoint;

    static {
        Factory factory = new Factory("ChaperonDialogActivity.java", CloseClickListener.class);
        // Describes an onClick(View) execution once; each click passes it to Factory.makeJP.
        clickJoinPoint = factory.makeSJP( "method-execution", factory.makeMethodSig( "1", "onClick", "com.velmefen.seeyou.ui.activity.reminder.ChaperonDialogActivity$8", "android.view.View", "v", "", "void"), 245);
    }

    // 不声明受检异常而原样抛出
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked Throwable leave onClick without being declared.
        throw (T) thrown;
    }
}
