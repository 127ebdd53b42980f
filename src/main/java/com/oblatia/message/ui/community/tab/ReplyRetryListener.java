/*
 * Handles clicks on the reply fragment's no-network button. onClick packs itself, the view and an
 * AspectJ join point into a ReplyRetryClosure and passes it to AspectJFix's aroundOnClick. When
 * the closure is run, it calls handleClick, which resets the loading view and then either fetches
 * the page map again or resubmits page 1.
 */
package com.oblatia.message.ui.community.tab;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ReplyRetryListener implements View.OnClickListener {

    final ReplyDetailFragment fragment;

    ReplyRetryListener(ReplyDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        try {
            AspectJFix.aspectOf().aroundOnClick(new ReplyRetryClosure(new Object[]{this, v, Factory.makeJP(clickSignature, this, this, v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Throwables from the aspect call, checked or not, leave through rethrow unchanged.
            throw rethrow(throwable);
        }
    }

    final static void handleClick(ReplyRetryListener fromClosure, View view, JoinPoint joinPoint) {
        fromClosure.fragment.loadingView.setStatus(111101);
        // A null or empty map means the page list itself must be fetched again; otherwise the
        // cached map is reused and only page 1 is resubmitted.
        if (fromClosure.fragment.pages == null || fromClosure.fragment.pages.isEmpty()) {
            fromClosure.fragment.loadFirstPage();
        } else {
            fromClosure.fragment.showFirstPage();
        }
    }

    private static JoinPoint.StaticPart clickSignature;

    private static void initPointcuts() {
        Factory factory = new Factory("ReplyDetailFragment.java", ReplyRetryListener.class);
        clickSignature = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.message.ui.community.tab.ReplyDetailFragment$2", "android.view.View", "v", "", "void"), 77);
    }

    // 不经包装地重新抛出异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so nothing is checked and a checked throwable escapes
        // undeclared. The return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }

    static {
        // Runs when the class initializes, before any instance exists, so clickSignature is set
        // before the first onClick.
        initPointcuts();
    }
}
