/*
 * Click listener for FlowDialog's content layout whose handler does nothing. onClick still builds
 * a JoinPoint from the static part made at class load and passes a ListClickClosure holding [this,
 * view, join point] to AspectJFix, the same route the dialogs use; any exception is rethrown
 * unwrapped by sneakyThrow.
 */
package com.quavolix.calendar.dialog;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class RootClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart joinPoint;

    /**
     * Dialog this listener was made for, set once in the constructor.
     */
    final FlowDialog outerDialog;

    RootClickListener(FlowDialog flowDialog) {
        this.outerDialog = flowDialog;
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint clickJoinPoint = Factory.makeJP(RootClickListener.joinPoint, this, this, v);
            ListClickClosure closure = new ListClickClosure(new Object[]{this, v, clickJoinPoint});
            AspectJFix.getInstance().aroundOnClick(closure.linkClosureAndJoinPoint(0x11010));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    static final void handleClick(RootClickListener clickLoggerAspectJFix, View v, JoinPoint joinPoint) {
        // 点击内容区域不做处理
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("FlowDialog.java", RootClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.dialog.FlowDialog$1", "android.view.View", "v", "", "void"), 142);
    }

    static {
        // Runs when the class loads, so onClick always finds joinPoint set.
        initJoinPoints();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
