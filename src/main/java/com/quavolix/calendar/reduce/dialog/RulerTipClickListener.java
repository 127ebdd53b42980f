/*
 * Click listener for the ruler panel's tip row, created by RulerTimeDialogHelper.bindListeners.
 * onClick builds a join point from the static part set up at class load and wraps itself, the view
 * and that join point in a RulerTipClickClosure. It passes the linked closure to
 * AspectJFix.aroundOnClick, whose run then calls handleTipClick.
 */
package com.quavolix.calendar.reduce.dialog;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

class RulerTipClickListener implements View.OnClickListener {
    final RulerTimeDialogHelper helper;
    private static JoinPoint.StaticPart clickJoinPoint;

    static {
        // Runs once at class load so onClick can always build its join point.
        initPointcut();
    }

    RulerTipClickListener(RulerTimeDialogHelper helper) {
        this.helper = helper;
    }

    private static void initPointcut() {
        Factory factory = new Factory("RulerDialogTimeHelper.java", RulerTipClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.reduce.dialog.RulerDialogTimeHelper$3", "android.view.View", "v", "", "void"), 187);
    }

    static final void handleTipClick(RulerTipClickListener container, View view, JoinPoint joinPoint) {
        // The panel expands only while the helper's time text is highlighted. Otherwise the tap is
        // ignored.
        if(container.helper.timeHighlighted) {
            container.helper.expandPanel();
        }

    }

    // 点击交由切面分发后再执行 handleTipClick
    @Override
    public void onClick(View view) {
        try {
            JoinPoint args = Factory.makeJP(clickJoinPoint, this, this, view);
            AspectJFix clickAspect = AspectJFix.getInstance();
            // Element order must match what RulerTipClickClosure.run casts: listener, view, join
            // point.
            Object[] state = new Object[]{this, view, args};
            AroundClosure linkClosure = new RulerTipClickClosure(state);
            clickAspect.aroundOnClick(linkClosure.linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Throwables from the aspect or closure propagate as they are.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * The erased generic cast rethrows the original throwable, even a checked one. The return type
     * only allows the throw sneakyThrow(...) form at call sites.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
