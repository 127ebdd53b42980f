/*
 * Click listener for MandatoryActivity's loading view: onClick builds a JoinPoint and passes a
 * MandatoryClickClosure to AspectJFix.aroundOnClick. The closure calls onClickBody, which reloads
 * the list with the loading status shown.
 */
package com.velmefen.seeyou.ui.activity.new_home.activity;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ReloadClickListener implements View.OnClickListener {
    final MandatoryActivity activity;

    ReloadClickListener(MandatoryActivity activity) {
        this.activity = activity;
    }

    static final void onClickBody(ReloadClickListener listener, View view, JoinPoint point) {
        listener.activity.initLogic(true);
    }

    @Override
    public void onClick(View view) {
        try {
            // 获得到目标对象，将JoinPoint通过ProceedingJoinpoint进行传递
            JoinPoint point = Factory.makeJP(joinPoint, this, this, view);
            AspectJFix aspectJFix = AspectJFix.getInstance();
            aspectJFix.aroundOnClick(new MandatoryClickClosure(new Object[] {
                    this, view, point}).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

/**
 * Set by the static block below at class load, before any onClick can use it; its signature string
 * is what the join point reports.
 */
private static JoinPoint.StaticPart joinPoint;

    static {
        Factory factory;
        factory = new Factory("MandatoryActivity.java", ReloadClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.new_home.activity.MandatoryActivity$1", "android.view.View", "view", "", "void"), 67);
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is erased, so the throwable leaves unchanged and unwrapped; the method never returns
        // normally.
        throw (T) thrown;
    }

}
