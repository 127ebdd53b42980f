/*
 * Handles taps on the title bar's right-hand text button by sharing today's card. Like the back
 * button, the tap goes through an AspectJ join point and the AspectJFix singleton's aroundClick
 * advice. The join point's static part is prepared once when the class loads, and the click body
 * shares only after the fragment has set dataLoaded.
 */
package com.oblatia.home.tips;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ShareClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart clickStaticPart;
    /**
     * Host fragment; its dataLoaded flag and shareToday method are used by the click body.
     */
    final SyberoTodayTipsFragment fragment;

    static {
        initStaticPart();
    }

    ShareClickListener(SyberoTodayTipsFragment fragment) {
        this.fragment = fragment;
    }

    private static void initStaticPart() {
        Factory factory = new Factory("SyberoTodayTipsFragment.java", ShareClickListener.class);
        clickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.oblatia.home.tips.SyberoTodayTipsFragment$1", "android.view.View",
                        "v", "", "void"), 239);
    }

    // original click body, run through the aspect closure
    static final void onClickBody(ShareClickListener listener, View view, JoinPoint joinPoint) {
        // dataLoaded is set only at the end of onDataLoaded, so taps before the first load do
        // nothing.
        if (listener.fragment.dataLoaded) {
            listener.fragment.shareToday();
        }
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, view);
            AspectJFix aspect = AspectJFix.getInstance();
            // The array lists the listener, the view and the join point in the same order as
            // onClickBody's parameters.
            Object[] args = {this, view, joinPoint};
            aspect.aroundClick(new SyberoTodayTipsOtherClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Checked and unchecked throwables alike leave onClick unchanged through the generic
            // cast in sneakyThrow.
            throw sneakyThrow(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
