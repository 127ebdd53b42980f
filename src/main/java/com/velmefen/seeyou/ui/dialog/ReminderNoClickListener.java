/*
 * Handles taps on the dialog's no button. Each tap builds a join point from a static part created
 * once when the class loads. It then hands AspectJFix.aroundOnClick a closure over the listener,
 * the view and that join point, so aroundOnClick decides whether handleClick runs. handleClick
 * clears the dialog's confirmed flag and dismisses it, and the dialog's dismiss listener then
 * reports the selection as not confirmed.
 */
package com.velmefen.seeyou.ui.dialog;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ReminderNoClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickStaticPart;
    final BirthdayDialog dialog;

    static {
        initJoinPoints();
    }

    ReminderNoClickListener(BirthdayDialog dialog) {
        this.dialog = dialog;
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("IntlBirthdayDialog.java", ReminderNoClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.dialog.IntlBirthdayDialog$1", "android.view.View", "v", "",
                        "void"), 192);
    }

    static final void handleClick(ReminderNoClickListener listener, View view, JoinPoint joinPoint) {
        listener.dialog.confirmed = false;
        listener.dialog.dismissDialogEx();
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            AspectJFix aspectJFix = AspectJFix.getInstance();
            Object[] args = {this, view, joinPoint};
            aspectJFix.aroundOnClick(new ReminderNoClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Rethrows any Throwable unchanged without declaring it: T is inferred as an unchecked type at
     * the call site, and because this method never returns, the caller's throw keyword satisfies
     * the compiler.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
