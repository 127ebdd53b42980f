/*
 * Handles taps on the root view of BeforeTimeDialog. Each tap is wrapped in a join point and a
 * closure for the AspectJFix around advice, and the body runs only if that advice invokes the
 * closure. The body just dismisses the dialog.
 */
package com.velmefen.seeyou.ui.dialog.bottom;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class RootClickListener implements View.OnClickListener {
    private final BeforeTimeDialog dialog;

    RootClickListener(BeforeTimeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        try {
            // The listener is both this and target, and the tapped view is the only argument.
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectJFix aspect = AspectJFix.getInstance();
            Object[] state = {this, v, joinPoint};
            aspect.aroundOnClick(new RootClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // The throwable is rethrown as it is, since sneakyThrow never returns normally.
            throw sneakyThrow(throwable);
        }
    }
    static final void onRootClicked(RootClickListener listener, View v, JoinPoint joinPoint) {
        // Unlike the cancel and confirm bodies, this leaves the flag alone, so onSelectedResult
        // gets the value setConfirmed stored last, which is false if none was stored.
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
        // Runs once at class load, before any instance exists to be tapped.
        initStaticPart();
    }

    /**
     * Conventional static initialization.
     */
    private static void initStaticPart() {
        Factory factory = new Factory("BeforeTimeDialog.java", RootClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.dialog.bottom.BeforeTimeDialog$3", "android.view.View", "v", "", "void"), 134);
    }
}
