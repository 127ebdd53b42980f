/*
 * Click listener for the back button that MyhSearchActivity attaches in initUI. onClick does not
 * act itself: it builds an AspectJ join point from the static part prepared when the class loads,
 * packs the listener, view and join point into a SearchClickClosure, and hands it to
 * AspectJFix.aroundOnClick. onClickBody holds the click's action, finishing the owning activity.
 */
package com.velmefen.seeyou.ui.activity.meiyouaccounts.search;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class BackClickListener implements View.OnClickListener {
    /**
     * Set once in the static initializer, so it is ready before any click reaches makeJP.
     */
    private static JoinPoint.StaticPart clickJoinPoint;
    final MyhSearchActivity activity;

    static {
        ajc$preClinit();
    }

    BackClickListener(MyhSearchActivity activity) {
        this.activity = activity;
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("MyhSearchActivity.java", BackClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "com.velmefen.seeyou.ui.activity.meiyouaccounts.search.MyhSearchActivity$1",
                "android.view.View", "arg0", "", "void"), 53);
    }

    static final void onClickBody(BackClickListener listener, View v, JoinPoint joinPoint) {
        listener.activity.finish();
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
            AspectJFix aspectJFix = AspectJFix.getInstance();
            Object[] objects = new Object[]{this, v, joinPoint};
            aspectJFix.aroundOnClick(new SearchClickClosure(objects).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Throwables from the aspect or closure, checked ones included, leave through rethrow
            // unchanged instead of being wrapped.
            throw rethrow(throwable);
        }
    }

    // 不经检查地原样抛出异常
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

}
