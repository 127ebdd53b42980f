/*
 * Handles retry clicks on the loading view. Each click builds an AspectJ join point and passes a
 * RetryClickJoinPoint to AspectJFix's aroundOnClick. reloadData, reached when that closure runs,
 * repeats the first load.
 */
package com.oblatia.message.ui.msg.fuli;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class RetryClickListener implements View.OnClickListener {
    final FuliActivity activity;
    
    RetryClickListener(FuliActivity activity) {
        this.activity = activity;
    }

    /**
     * Set once in the static initializer and reused for every click.
     */
    private static JoinPoint.StaticPart onClickStaticPart;

    static {
        initStaticPart();
    }

    private static void initStaticPart() {
        Factory factory = new Factory("FuliActivity.java", RetryClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.message.ui.msg.fuli.FuliActivity$4", "android.view.View", "v", "", "void"), 322);
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectJFix.getInstance().aroundOnClick(new RetryClickJoinPoint(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable t) {
            // sneakyThrow never returns; the throw only satisfies the compiler, so throwables
            // leave onClick unwrapped.
            throw sneakyThrow(t);
        }
    }
    
	static final void reloadData(RetryClickListener listener, View view, JoinPoint joinPoint) {
        // Passing true shows the loading state again when the list is still empty.
        listener.activity.loadFirstData(true);
    }

    // Rethrows a checked throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
