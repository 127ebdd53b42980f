/*
 * Handles the title bar's back arrow by routing each click through AspectJFix.aroundClick with a
 * join point for the click, instead of acting directly. handleClick holds the action itself, which
 * only calls the activity's onBackPressed and so closes the screen.
 */
package com.velmefen.seeyou.ui.activity.set.currency;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 左上角返回键
 */
class IntlLangSelectBackClickListener implements View.OnClickListener {

    /**
     * Static description of the onClick join point. It is built once in the static initializer and
     * reused by every click to create the per-click JoinPoint.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;

    final IntlLangSelectActivity activity;

    IntlLangSelectBackClickListener(IntlLangSelectActivity activity) {
        this.activity = activity;
    }

    /**
     * The click goes through AspectJFix.aroundClick rather than calling handleClick directly.
     * Whether the body runs is decided by that aspect.
     */
    @Override
    public void onClick(View v) {
        try {
            JoinPoint jp = Factory.makeJP(ajc$tjp_0, this, this, v);
            AspectJFix aspect = AspectJFix.aspectOf();
            Object[] args = {this, v, jp};
            aspect.aroundClick(new IntlLangSelectClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Anything thrown along the aspect path, checked or not, is rethrown unchanged rather
            // than wrapped.
            throw sneakyThrow(throwable);
        }
    }

    static final void handleClick(IntlLangSelectBackClickListener share, View v, JoinPoint jp) {
        share.activity.onBackPressed();
    }

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("IntlLangSelectActivity.java", IntlLangSelectBackClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.set.currency.IntlLangSelectActivity$3","android.view.View","view","","void"), 259);
    }

    /**
     * The unchecked cast to T lets a checked Throwable leave without being declared. The
     * RuntimeException return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
