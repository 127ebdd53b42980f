/*
 * Handles the left title-bar button of the love record screen. Each click builds an AspectJ
 * JoinPoint from the static part prepared at class load and hands it, with the listener and view,
 * to AspectJFix.aroundOnClick inside a LoveRecordBClickAspect closure; onBackClick sends the
 * activity back.
 */
package com.quavolix.calendar.activity.love;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@SuppressWarnings("ALL")
class BackClickListener implements View.OnClickListener {
    final LoveRecordActivity activity;
    private static JoinPoint.StaticPart joinPointStaticPart;

    static {
        preClinit();
    }

    BackClickListener(LoveRecordActivity loveRecordActivity) {
        activity = loveRecordActivity;
    }

    @Override
    public void onClick(View v) {
        try {
            // Any Throwable from the around call, checked or not, is rethrown unchanged through
            // sneakyThrow, since onClick cannot declare checked exceptions.
            AspectJFix.getInstance().aroundOnClick(new LoveRecordBClickAspect(new Object[]{this, v, Factory.makeJP(joinPointStaticPart, this, this, v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    private static void preClinit() {
        Factory factory = new Factory("LoveRecordActivity.java", BackClickListener.class);
        // Runs once from the static initializer, so joinPointStaticPart is set before any onClick
        // can use it.
        joinPointStaticPart = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.activity.love.LoveRecordActivity$2", "android.view.View", "v", "", "void"), 145);
    }

    static final void onBackClick(BackClickListener backClickListener, View v, JoinPoint joinPoint) {
        // Takes the listener, view and join point in the same order as the array given to the
        // closure, and only uses the stored activity.
        backClickListener.activity.onBackPressed();
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased, so the unchecked cast never fails and the original Throwable leaves as is;
        // the declared return type only lets callers write throw.
        throw (T) thrown;
    }
}
