/*
 * Handles clicks on the Zan fragment's no-network button. onClick wraps itself, the view and an
 * AspectJ join point in a ZanRetryClosure and hands it to AspectJFix's aroundOnClick. When the
 * closure runs, handleClick resets the loading view, then either fetches the page map again or
 * resubmits page 1.
 */
package com.oblatia.message.ui.community.tab;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ZanRetryListener implements View.OnClickListener {

    final ZanDetailFragment fragment;

    ZanRetryListener(ZanDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        try {
            AspectJFix.aspectOf().aroundOnClick(new ZanRetryClosure(new Object[]{this, v, Factory.makeJP(clickSignature, this, this, v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Throwables from the aspect call, checked or not, pass through rethrow unchanged.
            throw rethrow(throwable);
        }
    }

    final static void handleClick(ZanRetryListener fromClosure, View view, JoinPoint joinPoint) {
        fromClosure.fragment.loadingView.setStatus(111101);
        // A null or empty map forces a new fetch of the page list; otherwise the cached map is
        // kept and only page 1 is submitted again.
        if (fromClosure.fragment.pages == null || fromClosure.fragment.pages.isEmpty()) {
            fromClosure.fragment.loadFirstPage();
        } else {
            fromClosure.fragment.showFirstPage();
        }
    }

    private static JoinPoint.StaticPart clickSignature;

    private static void initPointcuts() {
        Factory factory = new Factory("ZanDetailFragment.java", ZanRetryListener.class);
        clickSignature = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.message.ui.community.tab.ZanDetailFragment$2", "android.view.View", "v", "", "void"), 78);
    }

    // 不经包装地重新抛出异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The erased cast performs no check, so a checked throwable leaves undeclared. The return
        // type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }

    static {
        // Class initialization runs before any instance exists, so clickSignature is set before
        // the first onClick.
        initPointcuts();
    }
}
