/*
 * Handles clicks on the ivRight image after the $22 load callback has set a non-null bitmap. A
 * click is wrapped in an AspectJ AroundClosure and given to AspectJFix's around-click advice. When
 * the closure runs, onClick_aroundBody0 forwards the outer instance, callback ID, web view and
 * object captured by $22 to ProtocolWebViewImp.callHandleClickTitleBarRightView. The static join
 * point part is created once in the class initializer.
 */
package com.oblatia.framework.ui.protocol;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.runtime.reflect.Factory;

class ProtocolWebViewImp$22$1 implements View.OnClickListener {
    private static org.aspectj.lang.JoinPoint.StaticPart joinPointStatic;
    /**
     * This is the $22 load callback that attached this listener, and it supplies every value used
     * on click.
     */
    final ProtocolWebViewImp$22 this$1;

    static {
        // The static initializer guarantees joinPointStatic is set before any instance can receive
        // a click.
        preClinit();
    }

    ProtocolWebViewImp$22$1(ProtocolWebViewImp$22 callback) {

        this.this$1 = callback;
    }

    private static void preClinit() {
        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("ProtocolWebViewImp.java", com.oblatia.framework.ui.protocol.ProtocolWebViewImp$22$1.class);
        joinPointStatic = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.framework.ui.protocol.ProtocolWebViewImp$22$1", "android.view.View", "v", "", "void"), 3285);
    }

    static final void onClick_aroundBody0(com.oblatia.framework.ui.protocol.ProtocolWebViewImp$22$1 listener, android.view.View view, org.aspectj.lang.JoinPoint joinPoint) {
        // Walks through $22 to reach its captured values and its outer ProtocolWebViewImp.
        com.oblatia.framework.ui.protocol.ProtocolWebViewImp.callHandleClickTitleBarRightView(listener.this$1.this$0, listener.this$1.val$callbackID, listener.this$1.val$webView, listener.this$1.val$object);
    }

    @Override
    public void onClick(android.view.View v) {
        try {

            // The body runs only if the advice runs this closure, and then only with the listener
            // and view stored in it.
            AspectJFix.getInstance().aroundOnClick(new ProtocolWebViewImp$22$1$AjcClosure1(new Object[] {this, v, Factory.makeJP(joinPointStatic, this, this, v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any throwable from the advice leaves onClick unchanged and unwrapped.
            throw rethrow(throwable);
        }
    }

    // Lets a checked throwable pass through without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is erased, so the exact throwable passed in is thrown.
        throw (T) thrown;
    }
}
