/*
 * Handles clicks on the load-more footer by routing them through the AspectJFix around advice.
 * onClick packs itself, the view and a join point into a FooterClickClosure and hands it to the
 * aspect's aroundOnClick; running the closure reaches onClickBody, which notifies the wrapper's
 * OnFooterClickListener only in STATE_ERROR. Any Throwable from the advice is rethrown unchanged.
 */
package com.velmefen.seeyou.ui.view.loadmore;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class FooterClickListener implements View.OnClickListener {
    /**
     * Built once in the static initializer and shared by every join point made in onClick.
     */
    private static JoinPoint.StaticPart onClickStaticPart;
    final LoadMoreWrapper loadMoreWrapper;

    static {
        initStaticParts();
    }

    FooterClickListener(LoadMoreWrapper loadMoreWrapper) {
        this.loadMoreWrapper = loadMoreWrapper;
    }

    private static void initStaticParts() {
        Factory factory;
        onClickStaticPart = (factory = new Factory("LoadMoreWrapper.java", FooterClickListener.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.view.loadmore.LoadMoreWrapper$1", "android.view.View", "v",
                "", "void"), 158);
    }

    // original click body, run through the aspect's closure
    static final void onClickBody(FooterClickListener clickListener, View v, JoinPoint joinPoint) {
        // Clicks in any other state, or with no listener set, do nothing.
        if (clickListener.loadMoreWrapper.state == clickListener.loadMoreWrapper.STATE_ERROR
                && clickListener.loadMoreWrapper.listener != null) {
            clickListener.loadMoreWrapper.listener.onClick();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectJFix aspect = AspectJFix.getInstance();
            Object[] args = {this, v, joinPoint};
            aspect.aroundOnClick(new FooterClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * T is erased at run time, so the cast always succeeds and any Throwable, checked or not,
     * leaves undeclared and unwrapped.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
