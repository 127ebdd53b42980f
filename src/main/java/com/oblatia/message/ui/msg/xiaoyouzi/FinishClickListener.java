/*
 * Left title-bar listener for XiaoyouziActivity that closes the activity it was built with. Every
 * click goes first to the AspectJFix around advice. onClick builds a join point from the static
 * part prepared once at class load. It packs that join point, itself and the view into a
 * FinishClickClosure and hands the closure to the advice. When the closure runs, it calls
 * handleCloseClick, which finishes the activity.
 */
package com.oblatia.message.ui.msg.xiaoyouzi;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class FinishClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickJoinPoint;
    final XiaoyouziActivity activity;

    static {
        // Runs once at class initialization, so onClickJoinPoint is set before any onClick reads
        // it.
        initJoinPoints();
    }

    FinishClickListener(XiaoyouziActivity activity) {
        this.activity = activity;
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("XiaoyouziActivity.java", FinishClickListener.class);
        onClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.oblatia.message.ui.msg.xiaoyouzi.XiaoyouziActivity$2",
                        "android.view.View", "v", "", "void"), 128);
    }

    // The click is routed through the aspect, which runs handleCloseClick via the closure.
    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
            AspectJFix aspect = AspectJFix.aspectOf();
            // The slot order here is what FinishClickClosure.run reads back, so the two must
            // change together.
            Object[] state = {this, v, joinPoint};
            aspect.aroundOnClick(new FinishClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    static final void handleCloseClick(FinishClickListener listener, View v, JoinPoint joinPoint) {
        listener.activity.finish();
    }

    // Rethrows any throwable unchanged, without wrapping it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
