/*
 * Turns a tap on a TimeDialog's reminder_no view into a dismissal with the reminder switched off.
 * onClick wraps this listener, the view and a fresh JoinPoint in a DialogItemClickClosure for
 * AspectJFix's aroundOnClick. handleClick clears the dialog's reminder flag and then dismisses it,
 * so the dismiss listener reports onTimeSelected with false.
 */
package com.velmefen.seeyou.ui.dialog.bottom;

import android.view.View;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class NoReminderClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickJoinPoint;
    final TimeDialog dialog;

    NoReminderClickListener(TimeDialog timeDialog) {
        this.dialog = timeDialog;
    }

    @Override
    public void onClick(View v) {
        // The click is handled through the AspectJ around advice
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
            AspectJFix.getInstance().aroundOnClick(new DialogItemClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("TimeDialog.java", NoReminderClickListener.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.dialog.bottom.TimeDialog$4", "android.view.View", "v", "", "void"), 162);
    }

    static {
        initJoinPoint();
    }

    static final void handleClick(NoReminderClickListener noReminderClickListener, View v, JoinPoint joinPoint) {
        // The flag must be cleared before dismissing, because the dismiss listener reads it to
        // choose the first argument of onTimeSelected.
        TimeDialog.setReminderEnabled(noReminderClickListener.dialog, false);
        noReminderClickListener.dialog.dismissDialogEx();
    }

    // Rethrows a throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
