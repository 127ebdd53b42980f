/*
 * Click handler for one action row of the share dialog, routed through AspectJ around-advice.
 * onClick builds a join point from a static part created once when the class loads. It packs the
 * listener, view and join point into an OnClickClosure and passes it to AspectJFix.aroundOnClick.
 * When the closure runs, handleClick closes the dialog and reports this row's action to the
 * dialog's listener.
 */
package com.velmefen.seeyou.ui.activity.meiyouaccounts.share;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.runtime.reflect.Factory;

class ActionClickListener implements View.OnClickListener {
    final OblatiaAccountsAction action;
    final OblatiaAccountsShareDialog dialog;

    ActionClickListener(OblatiaAccountsShareDialog dialog, OblatiaAccountsAction action) {
        this.dialog = dialog;
        this.action = action;
    }

    /**
     * The dialog is dismissed before the listener hears of the action, so a null listener simply
     * leaves the dialog closed. The view and join point arguments are not read here.
     */
    static final void handleClick(ActionClickListener listener, View v, JoinPoint jp) {
        listener.dialog.dismiss();
        if (listener.dialog.listener != null) {
            listener.dialog.listener.onActionSelected(listener.action);
        }
    }

    private static JoinPoint.StaticPart pointcut;
    static {
        initPointcuts();
    }
    /**
     * Runs once from the static initializer, so every click reuses one static part describing the
     * onClick method. The method's class, argument type, argument name and return type are passed
     * as strings to Factory.makeMethodSig.
     */
    private static void initPointcuts() {
        Factory factory = new Factory(
                "OblatiaAccountsShareDialog.java",
                ActionClickListener.class);
        final String methodName = "onClick";
        final String methodSignature = "com.velmefen.seeyou.ui.activity.meiyouaccounts.share.OblatiaAccountsShareDialog$1";
        final String methodArgs = "android.view.View";
        final String methodArgsName = "v";
        final String post = "";
        final String type = "void";
        final String pointcutStr = "method-execution";
        final String expressionNo = "1";
        Signature signature = factory.makeMethodSig(expressionNo, methodName, methodSignature, methodArgs, methodArgsName, post, type);
        pointcut = factory.makeSJP(pointcutStr, signature, 76);
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(pointcut, this, this, view);
            AspectJFix aspectJFix = AspectJFix.getInstance();
            Object[] state = new Object[]{this, view, joinPoint};
            OnClickClosure closure = new OnClickClosure(state);
            aspectJFix.aroundOnClick(closure.linkClosureAndJoinPoint(69648));
        } catch (Throwable e) {
            // rethrow relies on an unchecked generic cast, so any Throwable from the advice,
            // checked ones included, leaves onClick unchanged and unwrapped.
            throw rethrow(e);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable ex) throws T {
        throw (T) ex;
    }
}
