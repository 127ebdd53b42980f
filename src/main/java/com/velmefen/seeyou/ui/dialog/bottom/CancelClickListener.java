/*
 * Handles the cancel button of BeforeTimeDialog. Each click is packed into a join point and a
 * closure and handed to the AspectJFix around advice, so the body runs only if that advice invokes
 * the closure. The body then marks the dialog as not confirmed and dismisses it.
 */
package com.velmefen.seeyou.ui.dialog.bottom;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CancelClickListener implements View.OnClickListener {
    private final BeforeTimeDialog dialog;

    CancelClickListener(BeforeTimeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        try {
            // The listener is passed as both this and target, and the clicked view is the only
            // argument.
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectJFix aspect = AspectJFix.getInstance();
            Object[] state = {this, v, joinPoint};
            aspect.aroundOnClick(new CancelClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // sneakyThrow never returns, so any throwable from the advice propagates unchanged;
            // the throw keyword only satisfies the compiler.
            throw sneakyThrow(throwable);
        }
    }
    static final void onCancelClicked(CancelClickListener listener, View v, JoinPoint joinPoint) {
        // The flag must be set before the dismissal, because the dismiss listener reads it to
        // build the result.
        BeforeTimeDialog.setConfirmed(listener.dialog, false);
        listener.dialog.dismissDialogEx();
    }

    /**
     * Rethrows the advice's throwable unchanged, without wrapping it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static JoinPoint.StaticPart onClickStaticPart;

    static {
        // Runs at class load, so the static part exists before any instance can receive a click.
        initStaticPart();
    }

    /**
     * Conventional static initialization.
     */
    private static void initStaticPart() {
        Factory factory = new Factory("BeforeTimeDialog.java", CancelClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.dialog.bottom.BeforeTimeDialog$4", "android.view.View", "v", "", "void"), 141);
    }

}
