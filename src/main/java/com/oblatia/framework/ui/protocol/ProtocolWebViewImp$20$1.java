/*
 * Handles clicks on the image view after the $20 load callback reports a successful load. Each
 * click is wrapped in an AspectJ AroundClosure and handed to AspectJFix's around-click advice. The
 * real work is in onClick_aroundBody0, which forwards the outer ProtocolWebViewImp, callback ID,
 * web view and object held by $20 to ProtocolWebViewImp.callHandleClickTitleBarRightView. The
 * static join point part is built once during class initialisation, so it exists before any click
 * can reach onClick.
 */
package com.oblatia.framework.ui.protocol;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.runtime.reflect.Factory;

class ProtocolWebViewImp$20$1 implements View.OnClickListener {
    private static org.aspectj.lang.JoinPoint.StaticPart joinPointStatic;
    /**
     * This is the $20 load callback that attached this listener, and every value the click needs
     * is read through it.
     */
    final ProtocolWebViewImp$20 this$1;

    static {
        // The static initializer runs before any instance exists, so joinPointStatic is never null
        // when onClick uses it.
        preClinit();
    }

    ProtocolWebViewImp$20$1(ProtocolWebViewImp$20 callback) {

        this.this$1 = callback;
    }

    private static void preClinit() {
        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("ProtocolWebViewImp.java", com.oblatia.framework.ui.protocol.ProtocolWebViewImp$20$1.class);
        joinPointStatic = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.framework.ui.protocol.ProtocolWebViewImp$20$1", "android.view.View", "v", "", "void"), 2954);
    }

    static final void onClick_aroundBody0(com.oblatia.framework.ui.protocol.ProtocolWebViewImp$20$1 listener, android.view.View view, org.aspectj.lang.JoinPoint joinPoint) {
        // Reaches the captured values through $20, whose this$0 field is the outer
        // ProtocolWebViewImp.
        com.oblatia.framework.ui.protocol.ProtocolWebViewImp.callHandleClickTitleBarRightView(listener.this$1.this$0, listener.this$1.val$callbackID, listener.this$1.val$webView, listener.this$1.val$object);
    }

    @Override
    public void onClick(android.view.View v) {
        try {

            // The click body runs only when the advice runs this closure, which then calls
            // onClick_aroundBody0 with this listener and view.
            AspectJFix.getInstance().aroundOnClick(new ProtocolWebViewImp$20$1$AjcClosure1(new Object[] {this, v, Factory.makeJP(joinPointStatic, this, this, v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any throwable from the advice passes through unchanged, including a checked one,
            // because onClick cannot declare it.
            throw rethrow(throwable);
        }
    }

    // Lets a checked throwable pass through without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The generic cast is erased at runtime, so the original throwable is thrown as is and the
        // method never returns normally.
        throw (T) thrown;
    }
}
