/*
 * Handles the right title-bar button of the love record screen. Each click builds an AspectJ
 * JoinPoint from the static part set at class load and passes it, with this listener and the view,
 * to AspectJFix.aroundOnClick inside a LoveRecordCClickAspect closure. onNoOpClick has an empty
 * body.
 */
package com.quavolix.calendar.activity.love;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@SuppressWarnings("ALL")
class NoOpClickListener implements View.OnClickListener {
    final LoveRecordActivity activity;
    private static JoinPoint.StaticPart joinPointStaticPart;

    static {
        preClinit();
    }

    /**
     * The activity is kept only so the closure receives the same listener state as the left
     * button's listener.
     */
    NoOpClickListener(LoveRecordActivity loveRecordActivity) {
        activity = loveRecordActivity;
    }

    @Override
    public void onClick(View v) {
        try {
            // Any Throwable from the around call is rethrown as it is through sneakyThrow, because
            // onClick cannot declare checked exceptions.
            AspectJFix.getInstance().aroundOnClick(new LoveRecordCClickAspect(new Object[]{this, v, Factory.makeJP(joinPointStaticPart, this, this, v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    private static void preClinit() {
        Factory factory = new Factory("LoveRecordActivity.java", NoOpClickListener.class);
        // Runs once from the static block, so joinPointStaticPart is ready before the first click.
        joinPointStaticPart = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.activity.love.LoveRecordActivity$3", "android.view.View", "v", "", "void"), 152);
    }

    // The right title button does nothing
    static final void onNoOpClick(NoOpClickListener noOpClickListener, View v, JoinPoint joinPoint) {
    }

    /**
     * T is erased, so the cast does nothing at runtime and the original exception is thrown
     * unchanged.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
