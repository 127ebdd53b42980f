/*
 * onClick builds a join point for each click from the static part made when the class loads, and
 * hands it to the hook inside a closure along with the listener and the view. Any Throwable the
 * hook throws leaves unchanged through sneakyThrow.
 */
package com.quavolix.calendar.dialog;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Click listener for the food statement dialog's root layout: it takes the click so it does not
 * reach what lies below. Clicks pass through the AspectJFix hook, and handleClick does nothing.
 */
class FoodStatementRootClickListener implements View.OnClickListener {
    /**
     * Shared by every instance and set once by the static initializer.
     */
    private static JoinPoint.StaticPart joinPoint;

    final FoodStatementDialog dialog;

    FoodStatementRootClickListener(FoodStatementDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint clickJoinPoint = Factory.makeJP(FoodStatementRootClickListener.joinPoint, this, this, v);
            AspectJFix.getInstance().aroundOnClick(new ListenerClickClosure(new Object[]{this, v, clickJoinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    static final void handleClick(FoodStatementRootClickListener listener, View v, JoinPoint joinPoint) {
        // 消费根布局的点击
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("FoodStatementDialog.java", FoodStatementRootClickListener.class);
        // The signature must describe onClick(View) so the join point handed to the hook matches
        // this method.
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.dialog.FoodStatementDialog$1", "android.view.View", "v", "", "void"), 0);
    }

    static {
        initJoinPoints();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so any Throwable, checked or not, is rethrown as is
        // with no throws clause; the return type only lets callers write throw.
        throw (T) thrown;
    }
}
