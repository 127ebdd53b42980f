/*
 * Handles clicks on the title bar's back control. Each click builds an AspectJ join point for
 * onClick, wraps the listener, view and join point in a FinishClickJoinPoint, and hands that
 * closure to AspectJFix's aroundOnClick. The activity is finished in finishActivity, which is
 * reached when that closure runs.
 */
package com.oblatia.message.ui.msg.fuli;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class FinishClickListener implements View.OnClickListener {
    final FuliActivity activity;
    
    FinishClickListener(FuliActivity activity) {
        this.activity = activity;
    }

    /**
     * Built once in the static initializer and shared by every instance; makeJP reads it on each
     * click.
     */
    private static JoinPoint.StaticPart onClickStaticPart;

    static {
        initStaticPart();
    }

    private static void initStaticPart() {
        Factory factory = new Factory("FuliActivity.java", FinishClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.message.ui.msg.fuli.FuliActivity$1", "android.view.View", "v", "", "void"), 116);
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectJFix.getInstance().aroundOnClick(new FinishClickJoinPoint(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable t) {
            // sneakyThrow never returns; the throw keyword only satisfies the compiler, and any
            // throwable from aroundOnClick leaves onClick unwrapped.
            throw sneakyThrow(t);
        }
    }
    
	static final void finishActivity(FinishClickListener listener, View view, JoinPoint joinPoint) {
        listener.activity.finish();
    }

    // Rethrows a checked throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
