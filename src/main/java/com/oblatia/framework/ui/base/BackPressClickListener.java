/*
 * Routes a click on the title bar's left button through the AspectJFix aspect's around-click
 * advice. The static join-point description is built once, when the class loads. Each click then
 * builds a per-call JoinPoint from it and hands the listener, view and join point to a closure
 * that the aspect runs. onBackPressedAdvice forwards to the owning activity's onBackPressed, so
 * the activity's enableBackPress flag decides whether anything happens.
 */
package com.oblatia.framework.ui.base;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

class BackPressClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart joinPoint;
    final VelmefenActivity activity;

    static {
        // Runs once per class load, so every click reuses the same static part instead of
        // rebuilding the method signature.
        initJoinPoints();
    }

    BackPressClickListener(VelmefenActivity activity) {
        this.activity = activity;
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("VelmefenActivity.java", BackPressClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.framework.ui.base.VelmefenActivity$1", "android.view.View", "v", "", "void"), 659);
    }

    static final void onBackPressedAdvice(BackPressClickListener listener, View view, JoinPoint point) {
        listener.activity.onBackPressed();
    }

    @Override
    public void onClick(final View v) {
        try {
            // The dynamic join point binds this listener as both this and target, with the clicked
            // view as the only argument.
            JoinPoint point = Factory.makeJP(joinPoint, this, this, v);
            AspectJFix aspect = AspectJFix.getInstance();
            // The array order matches onBackPressedAdvice's parameters: listener, view, join
            // point.
            Object[] args = {this, v, point};
            aspect.aroundOnClick(new VelmefenActivityClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Checked throwables from the aspect leave unchanged, with no wrapping, even though
            // onClick declares none.
            throw rethrow(throwable);
        }
    }

    // rethrows without wrapping the checked throwable
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so any Throwable is thrown as is. The RuntimeException return
        // type lets callers write "throw rethrow(...)" so the compiler sees that branch end.
        throw (T) thrown;
    }
}
