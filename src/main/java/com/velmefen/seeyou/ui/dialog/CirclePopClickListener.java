/*
 * Handles a tap on the pop dialog's content view by passing it through the shared AspectJFix
 * around-advice instead of acting at once. onClick builds a join point from the static part set up
 * in the class initializer. It packs the listener, view and join point into a
 * CirclePopClickClosure and hands that to aroundOnClick. If the advice proceeds, the closure calls
 * dismissDialog, which dismisses the owning dialog.
 */
package com.velmefen.seeyou.ui.dialog;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CirclePopClickListener implements View.OnClickListener {
    /**
     * Set once by the static initializer, so it is ready before any click can reach onClick.
     */
    private static JoinPoint.StaticPart joinPoint;

    final CirclePopDialog dialog;

    CirclePopClickListener(CirclePopDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint clickPoint = Factory.makeJP(joinPoint, this, this, view);
            // The state order must match the casts in CirclePopClickClosure.run: listener, view,
            // join point.
            CirclePopClickClosure closureObj = new CirclePopClickClosure(new Object[]{this, view, clickPoint});
            AspectJFix.getInstance().aroundOnClick(closureObj.linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Takes the view and join point only to match the closure's call, and uses neither.
     */
    static final void dismissDialog(CirclePopClickListener circlePopClickListener, View view, JoinPoint joinPoint) {
        circlePopClickListener.dialog.dismiss();
    }

    // Passes any throwable from the around advice on unchanged
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("MineCirclePopDialog.java", CirclePopClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.dialog.MineCirclePopDialog$1", "android.view.View", "v", "", "void"), 60);
    }
}
