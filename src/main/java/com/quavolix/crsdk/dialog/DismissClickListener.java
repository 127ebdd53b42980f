/*
 * Click listener for the evaluation guide dialog's root view. It routes each click through
 * AspectJFix's around-click advice. The method-execution join point is built once during static
 * init. Each click creates a runtime join point and wraps it with the listener and view in a
 * DismissClickClosure. The dialog is dismissed only if the advice runs that closure, which ends in
 * onClickAroundBody0.
 */
package com.quavolix.crsdk.dialog;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class DismissClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickJoinPoint = null;
    /**
     * The dialog that onClickAroundBody0 dismisses.
     */
    final EvaluationGuideDialog dialog;

    static {
        preClinit();
    }

    private static void preClinit() {
        Factory joinPointFactory = new Factory("EvaluationGuideDialog.java", DismissClickListener.class);
        // The signature describes a public void onClick(View v) on the named inner class, and it
        // is tied to that class's source file.
        onClickJoinPoint = joinPointFactory.makeSJP(JoinPoint.METHOD_EXECUTION, joinPointFactory.makeMethodSig("1", "onClick", "com.quavolix.crsdk.dialog.EvaluationGuideDialog$2", "android.view.View", "v", "", "void"), 68);
    }

    DismissClickListener(EvaluationGuideDialog evaluationGuideDialog) {
        this.dialog = evaluationGuideDialog;
    }

    /**
     * The real click body. The view and join point are accepted but unused, and the only effect is
     * dismissing the dialog.
     */
    static final void onClickAroundBody0(DismissClickListener dismissClickListener, View view, JoinPoint joinPoint) {
        dismissClickListener.dialog.dismiss();
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
            AspectJFix aspectJFix = AspectJFix.getInstance();
            // This order has to match the indexes read in DismissClickClosure.run.
            Object[] args = {this, view, joinPoint};
            aspectJFix.aroundOnClick(new DismissClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Any throwable from the advice, checked or not, leaves onClick unchanged and is not
            // wrapped.
            throw rethrowUnchecked(thrown);
        }
    }

    // Rethrows any throwable from the advice without declaring it
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The generic cast is erased at runtime, so this throws the original object. The declared
        // return type lets callers write "throw" to satisfy the compiler.
        throw (T) thrown;
    }
}
