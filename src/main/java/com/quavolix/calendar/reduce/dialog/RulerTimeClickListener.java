/*
 * Click listener for the ruler panel's time row, created by RulerTimeDialogHelper.bindListeners.
 * onClick builds a join point from the static part prepared at class load and packs itself, the
 * view and that join point into a RulerTimeClickClosure. It hands the linked closure to
 * AspectJFix.aroundOnClick, and the closure's run then calls handleTimeClick.
 */
package com.quavolix.calendar.reduce.dialog;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

class RulerTimeClickListener implements View.OnClickListener {
    final RulerTimeDialogHelper helper;
    private static JoinPoint.StaticPart clickJoinPoint;

    static {
        // Runs once at class load, so clickJoinPoint exists before the first click.
        initPointcut();
    }

    RulerTimeClickListener(RulerTimeDialogHelper helper) {
        this.helper = helper;
    }

    private static void initPointcut() {
        Factory factory = new Factory("RulerDialogTimeHelper.java", RulerTimeClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.reduce.dialog.RulerDialogTimeHelper$2", "android.view.View", "v", "", "void"), 178);
    }

    static final void handleTimeClick(RulerTimeClickListener container, View view, JoinPoint joinPoint) {
        // A tap collapses the panel only while the helper's time text is highlighted. Otherwise
        // the click changes nothing.
        if(container.helper.timeHighlighted) {
            container.helper.collapsePanel();
        }

    }

    // 点击交由切面分发后再执行 handleTimeClick
    @Override
    public void onClick(View view) {
        try {
            JoinPoint args = Factory.makeJP(clickJoinPoint, this, this, view);
            AspectJFix clickAspect = AspectJFix.getInstance();
            // Element order must match what RulerTimeClickClosure.run casts: listener, view, join
            // point.
            Object[] state = new Object[]{this, view, args};
            AroundClosure linkClosure = new RulerTimeClickClosure(state);
            clickAspect.aroundOnClick(linkClosure.linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Errors from the aspect or closure escape as thrown, without wrapping.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * The erased cast rethrows the original throwable, checked or not. The return type only exists
     * so callers can write throw sneakyThrow(...).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
