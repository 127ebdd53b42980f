/*
 * Handles taps on the sleeping dialog's cancel button. onClick builds an AspectJ join point for
 * the click and hands a ViewClickAdvice holding this listener, the view and that join point to
 * AspectJFix's around-click advice. The cancel work itself, dismissing the owning dialog, sits in
 * handleCancelClick.
 */
package com.quavolix.calendar.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

class SleepingCancelClickListener implements View.OnClickListener {

    final SleepingDialog dialog;

    SleepingCancelClickListener(SleepingDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Dismisses the dialog passed to the constructor; the view and join point are not read.
     */
    static final void handleCancelClick(SleepingCancelClickListener cancelClickListener, View v, JoinPoint joinPoint) {
        cancelClickListener.dialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, v);
            AspectJFix.getInstance().aroundOnClick(new ViewClickAdvice(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows whatever the advice threw without wrapping it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Set once by the static initializer and shared by every click on any instance.
     */
    private static JoinPoint.StaticPart staticPart;
    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("SleepingDialog.java", SleepingCancelClickListener.class);
        staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.view.SleepingDialog$1", "android.view.View", "v", "", "void"), 180);
    }

}
