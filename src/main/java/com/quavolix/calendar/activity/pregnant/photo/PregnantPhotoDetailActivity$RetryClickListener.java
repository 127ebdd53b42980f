/*
 * Lets the user retry a failed load by tapping the activity's LoadingView. onClick does not act
 * itself: it builds an AspectJ join point from the static part prepared in the class initializer
 * and hands it, with the listener and view, to AspectJFix.aroundOnClick. handleRetryClick holds
 * the actual retry logic.
 */
package com.quavolix.calendar.activity.pregnant.photo;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class PregnantPhotoDetailActivity$RetryClickListener implements View.OnClickListener {
    /**
     * Built once in the static initializer, before any click can reach onClick, which reads it.
     */
    private static JoinPoint.StaticPart clickJoinPoint;
    final PregnantPhotoDetailActivity activity;

    static {
        initJoinPoints();
    }

    PregnantPhotoDetailActivity$RetryClickListener(PregnantPhotoDetailActivity pregnantPhotoDetailActivity) {
        this.activity = pregnantPhotoDetailActivity;
    }

    private static void initJoinPoints() {
        Factory joinPointFactory = new Factory("PregnantPhotoDetailActivity.java", PregnantPhotoDetailActivity$RetryClickListener.class);
        clickJoinPoint = joinPointFactory.makeSJP("method-execution", joinPointFactory.makeMethodSig("1", "onClick", "com.quavolix.calendar.activity.pregnant.photo.PregnantPhotoDetailActivity$2", "android.view.View", "v", "", "void"), 204);
    }

    // 加载失败时点击重新拉取数据
    static final void handleRetryClick(PregnantPhotoDetailActivity$RetryClickListener listener, View view, JoinPoint joinPoint) {
        int status = listener.activity.loadingView.getStatus();
        // Only these two statuses restart loading. 30300001 is what the activity sets when the
        // time-axis request fails without a list, so taps while loading or after a successful load
        // do nothing.
        if (status == 20200001 || status == 30300001) {
            listener.activity.startLoading();
        }
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
            AspectJFix aspectJFix = AspectJFix.getInstance();
            // The array order matches handleRetryClick's parameters: listener, view, join point.
            Object[] args = {this, view, joinPoint};
            aspectJFix.aroundOnClick(new PregnantPhotoDetailClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Rethrows any throwable without wrapping it: the cast to T is unchecked, so the original
     * object is thrown, and the RuntimeException return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
