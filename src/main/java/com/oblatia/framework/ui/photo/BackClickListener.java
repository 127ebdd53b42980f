/*
 * Turns a tap on the cancel text into a back press on the owning BucketActivity, whose
 * onBackPressed also flags the shared PhotoController as cancelled.
 */
package com.oblatia.framework.ui.photo;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Click handler for the title bar's cancel text. The click is handed to AspectJFix.aroundClick as
 * a BucketActivityClickInvoker that carries its join point, and onClickBody holds the actual action.
 */
class BackClickListener implements View.OnClickListener {
    /**
     * Built once in the static initializer and shared by every instance. Each click creates a
     * fresh JoinPoint from it, carrying this listener and the clicked view.
     */
    private static JoinPoint.StaticPart onClickPart;
    final BucketActivity activity;

    static {
        initJoinPoints();
    }

    BackClickListener(BucketActivity activity) {
        this.activity = activity;
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("BucketActivity.java", BackClickListener.class);
        onClickPart = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.oblatia.framework.ui.photo.BucketActivity$1", "android.view.View", "v", "", "void"), 116);
    }

    // 点击的原始逻辑，由切面闭包执行
    static final void onClickBody(BackClickListener listener, View v, JoinPoint joinPoint) {
        listener.activity.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickPart, this, this, v);
            // The array holds the listener, the view and the join point in the same order as
            // onClickBody's parameters.
            AspectJFix.getInstance().aroundClick(new BucketActivityClickInvoker(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Rethrows any Throwable unchanged, checked or not. The generic cast keeps onClick free of
     * checked-exception declarations, and the RuntimeException return type lets callers write
     * throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
