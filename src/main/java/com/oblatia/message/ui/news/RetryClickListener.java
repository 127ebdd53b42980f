/*
 * Reloads the reply thread when the loading view is tapped after an empty result. onClick does not
 * check the status itself. It builds a JoinPoint from the static part set up when the class loads,
 * packs itself, the view and that JoinPoint into an ActivityClickClosure, and hands the closure to
 * AspectJFix.aroundOnClick. reloadIfEmpty takes the same three values and reloads only when the
 * status equals 20200001, the value set for an empty list.
 */
package com.oblatia.message.ui.news;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class RetryClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickStaticPart;
    final ReplyNewsDetailsActivity activity;

    RetryClickListener(ReplyNewsDetailsActivity activity) {
        this.activity = activity;
    }

    // Routes the click through the AspectJ around advice, which then calls reloadIfEmpty
    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectJFix aspectJFix = AspectJFix.getInstance();
            Object[] args = {this, v, joinPoint};
            aspectJFix.aroundOnClick(new ActivityClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    static final void reloadIfEmpty(RetryClickListener retryClickListener, View view, JoinPoint joinPoint) {
        if (retryClickListener.activity.loadingView.getStatus() == 20200001) {
            retryClickListener.activity.loadData(true);
        }
    }

    // Static join point describing the woven onClick execution
    private static void initJoinPoints() {
        Factory factory = new Factory("ReplyNewsDetailsActivity.java", RetryClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.message.ui.news.ReplyNewsDetailsActivity$4", "android.view.View", "v", "", "void"), 202);
    }

    // Rethrows a checked Throwable without wrapping it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T lets a checked Throwable leave onClick, which cannot declare
        // one. The RuntimeException return type lets the caller write throw, though the method
        // never returns.
        throw (T) thrown;
    }

    static {
        initJoinPoints();
    }
}
