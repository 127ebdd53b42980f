/*
 * Handles clicks on the image view after the $20 load callback reports a failed load, so the view
 * can still be clicked without a loaded image. A click is wrapped in an AspectJ AroundClosure and
 * passed to AspectJFix's around-click advice. When the closure runs, onClick_aroundBody0 forwards
 * the outer instance, callback ID, web view and object held by $20 to
 * ProtocolWebViewImp.callHandleClickTitleBarRightView. This is the same call the success-path
 * listener $20$1 makes.
 */
package com.oblatia.framework.ui.protocol;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.runtime.reflect.Factory;

class ProtocolWebViewImp$20$2 implements View.OnClickListener {
    private static org.aspectj.lang.JoinPoint.StaticPart joinPointStatic;
    /**
     * This is the $20 load callback that created this listener, and it is the only source of the
     * click's data.
     */
    final ProtocolWebViewImp$20 this$1;

    static {
        // Sets joinPointStatic during class initialisation, before onClick can ever run.
        preClinit();
    }

    ProtocolWebViewImp$20$2(ProtocolWebViewImp$20 callback) {

        this.this$1 = callback;
    }

    private static void preClinit() {
        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("ProtocolWebViewImp.java", com.oblatia.framework.ui.protocol.ProtocolWebViewImp$20$2.class);
        joinPointStatic = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.framework.ui.protocol.ProtocolWebViewImp$20$2", "android.view.View", "v", "", "void"), 2965);
    }

    static final void onClick_aroundBody0(com.oblatia.framework.ui.protocol.ProtocolWebViewImp$20$2 listener, android.view.View view, org.aspectj.lang.JoinPoint joinPoint) {
        // The view and join point parameters do not change what is forwarded. Only the values
        // captured by $20 are passed on.
        com.oblatia.framework.ui.protocol.ProtocolWebViewImp.callHandleClickTitleBarRightView(listener.this$1.this$0, listener.this$1.val$callbackID, listener.this$1.val$webView, listener.this$1.val$object);
    }

    @Override
    public void onClick(android.view.View v) {
        try {

            // The static join point part is combined with this listener and the view to build the
            // closure. The body runs only if the advice runs that closure.
            AspectJFix.getInstance().aroundOnClick(new ProtocolWebViewImp$20$2$AjcClosure1(new Object[] {this, v, Factory.makeJP(joinPointStatic, this, this, v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Rethrows whatever the advice throws, checked or not, without wrapping it.
            throw rethrow(throwable);
        }
    }

    // Lets a checked throwable pass through without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Type erasure makes this cast a no-op, so the original throwable is thrown and nothing is
        // ever returned.
        throw (T) thrown;
    }
}
