/*
 * Retries the fans page after a failed load, with the tap routed through AspectJ around advice.
 * onClick hands the listener, the view and a join point to AspectJFix in a closure.
 * reloadFirstPage works directly on the fragment's pages and loadingView fields.
 */
package com.oblatia.message.ui.community.tab;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Retry button of the fans page's loading view. onClick goes through AspectJFix around advice,
 * which reaches reloadFirstPage via FansClickClosure.
 */
class RetryClickListener implements View.OnClickListener {

    private static JoinPoint.StaticPart clickSignature;

    static {
        Factory factory = new Factory("FansDetailFragment.java", RetryClickListener.class);
        // Built once per class; it describes onClick(View) of this listener for the join point.
        clickSignature = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.message.ui.community.tab.RetryClickListener", "android.view.View", "v", "", "void"), 1);
    }

    final FansDetailFragment fragment;

    RetryClickListener(FansDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        try {
            AspectJFix.aspectOf().aroundOnClick(new FansClickClosure(new Object[]{this, v, Factory.makeJP(clickSignature, this, this, v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /** Shows loading again, then fetches the pages when none are held, else resends page one. */
    static final void reloadFirstPage(RetryClickListener listener, View view, JoinPoint joinPoint) {
        listener.fragment.loadingView.setStatus(111101);
        // pages is null when the database answer never came and empty when it held nothing. With
        // pages {0,1} held, page 0 is resent as a refresh, which resets currentPage and replaces
        // the rows; a retry while a request runs is dropped by requestPage.
        if (listener.fragment.pages == null || listener.fragment.pages.isEmpty()) {
            listener.fragment.loadFirstPage();
        } else {
            listener.fragment.showFirstPage();
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The erased cast lets any Throwable leave unwrapped.
        throw (T) thrown;
    }
}
