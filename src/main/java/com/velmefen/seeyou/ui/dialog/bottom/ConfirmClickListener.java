/*
 * Handles the confirm button of BeforeTimeDialog. Each click becomes a join point and a closure
 * that go to the AspectJFix around advice, and the body runs only if the advice invokes the
 * closure. The body records a confirmation and then dismisses, so onSelectedResult receives true.
 */
package com.velmefen.seeyou.ui.dialog.bottom;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ConfirmClickListener implements View.OnClickListener {
    private final BeforeTimeDialog dialog;

    ConfirmClickListener(BeforeTimeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        try {
            // Both this and target are the listener itself, and the view is the single argument.
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectJFix aspect = AspectJFix.getInstance();
            Object[] state = {this, v, joinPoint};
            aspect.aroundOnClick(new ConfirmClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // The helper always throws, so checked throwables from the advice escape onClick
            // without being wrapped.
            throw sneakyThrow(throwable);
        }
    }
    static final void onConfirmClicked(ConfirmClickListener listener, View v, JoinPoint joinPoint) {
        // This must come before the dismissal, because the dismiss listener reads the flag when
        // the dialog closes.
        BeforeTimeDialog.setConfirmed(listener.dialog, true);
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
        // Class initialization fills the static part before any click can build a join point from
        // it.
        initStaticPart();
    }

    /**
     * Conventional static initialization.
     */
    private static void initStaticPart() {
        Factory factory = new Factory("BeforeTimeDialog.java", ConfirmClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.dialog.bottom.BeforeTimeDialog$5", "android.view.View", "v", "", "void"), 149);
    }

}
