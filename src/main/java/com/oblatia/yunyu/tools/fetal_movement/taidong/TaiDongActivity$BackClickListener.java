/*
 * Click listener for the activity's back icon that sends each click through AspectJ around-advice.
 * onClick builds a join point from the static part made at class load and packs this listener, the
 * View and the join point into a TaiDongActivityClickClosure. It then passes the closure to
 * AspectJFix.aroundOnClick. onBackClicked holds the click body, which finishes the activity.
 */
package com.oblatia.yunyu.tools.fetal_movement.taidong;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class TaiDongActivity$BackClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart staticPart;
    /**
     * Activity that onBackClicked finishes.
     */
    final TaiDongActivity activity;

    TaiDongActivity$BackClickListener(TaiDongActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(TaiDongActivity$BackClickListener.staticPart, this, this, view);
            AspectJFix aspect = AspectJFix.getInstance();
            // Array order is listener, View, join point, matching the parameters of onBackClicked.
            Object[] args = new Object[]{this, view, joinPoint};
            aspect.aroundOnClick(new TaiDongActivityClickClosure(args).linkClosureAndJoinPoint(69648));
        }
        catch(Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("TaiDongActivity.java", TaiDongActivity$BackClickListener.class);
        TaiDongActivity$BackClickListener.staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.yunyu.tools.fetal_movement.taidong.TaiDongActivity$1", "android.view.View", "v", "", "void"), 54);
    }

    static final void onBackClicked(TaiDongActivity$BackClickListener listener, View view, JoinPoint joinPoint) {
        listener.activity.finish();
    }

    /**
     * The cast is unchecked through erasure, so any Throwable leaves onClick unwrapped.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable ex) throws T {
        throw ((T)ex);
    }

    static {
        // Sets staticPart at class load, before any onClick can run.
        TaiDongActivity$BackClickListener.initJoinPoints();
    }
}
