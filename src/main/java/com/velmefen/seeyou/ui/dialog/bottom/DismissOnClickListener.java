/*
 * Closes a PeriodDialog without calling its ok or cancel listener when the dialog's root view is
 * tapped. onClick wraps this listener, the view and a fresh JoinPoint in a DismissClickClosure and
 * hands it to AspectJFix's aroundOnClick. handleClick, which the closure's run calls, only calls
 * dismissDialogEx.
 */
package com.velmefen.seeyou.ui.dialog.bottom;

import android.view.View;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class DismissOnClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickJoinPoint;
    final PeriodDialog dialog;

    DismissOnClickListener(PeriodDialog periodDialog) {
        this.dialog = periodDialog;
    }

    @Override
    public void onClick(View v) {
        // The click is handled through the AspectJ around advice
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
            AspectJFix.getInstance().aroundOnClick(new DismissClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    static final void handleClick(DismissOnClickListener dismissOnClickListener, View v, JoinPoint joinPoint) {
        dismissOnClickListener.dialog.dismissDialogEx();
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("PeriodDialog.java", DismissOnClickListener.class);
        // Built once when the class loads and shared by every instance; each click only wraps it
        // in a new JoinPoint.
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.dialog.bottom.PeriodDialog$1", "android.view.View", "v", "", "void"), 62);
    }

    static {
        initJoinPoint();
    }

    // Rethrows a throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased, so the cast checks nothing and the throwable leaves unchanged; the
        // RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }

}
