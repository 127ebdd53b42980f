/*
 * Click listener for the dialog's content container that does not handle the click itself but
 * sends it through the AspectJ around-advice. The static initializer builds the join-point static
 * part once, before any click. On each click, onClick wraps this listener, the view and a fresh
 * join point in a ContainerClickClosure and passes it to AspectJFix.aroundClick. If the advice
 * proceeds, the closure ends in handleClick, whose body is empty.
 */
package com.quavolix.calendar.reduce.dialog;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ContainerClickListener implements View.OnClickListener {

    private static JoinPoint.StaticPart onClickStaticPart;

    final QuavolixRulerDialog dialog;

    static {
        initJoinPoint();
    }

    ContainerClickListener(QuavolixRulerDialog dialog) {
        this.dialog = dialog;
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("QuavolixRulerDialog.java", ContainerClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.reduce.dialog.QuavolixRulerDialog$7",
                        "android.view.View", "v", "", "void"), 367);
    }

    // Consumes clicks on the dialog content without doing anything.
    static final void handleClick(ContainerClickListener listener, View v, JoinPoint joinPoint) {
    }

    @Override
    public void onClick(View v) {
        try {
            // The join point records this listener as both this and target, with the clicked view
            // as its only argument.
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectJFix aspect = AspectJFix.getInstance();
            // The order listener, view, join point must match the casts in
            // ContainerClickClosure.run.
            Object[] state = {this, v, joinPoint};
            aspect.aroundClick(new ContainerClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Throws any throwable unchanged, checked ones included, by casting it to the generic type
     * instead of wrapping it.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
