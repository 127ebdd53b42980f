/*
 * Handles clicks on a TopbarButton image after the $26 load callback has shown a non-null bitmap.
 * A click is wrapped in an AspectJ AroundClosure for AspectJFix's around-click advice. When that
 * closure runs, onClick_aroundBody0 forwards the outer instance, the button's callback ID, the web
 * view and the object captured by $26 to ProtocolWebViewImp.callHandleClickTitleBarRightView.
 */
package com.oblatia.framework.ui.protocol;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.runtime.reflect.Factory;

class ProtocolWebViewImp$26$1 implements View.OnClickListener {
    private static org.aspectj.lang.JoinPoint.StaticPart joinPointStatic;
    /**
     * This is the $26 load callback that attached this listener, and it holds the button and the
     * other values used on click.
     */
    final ProtocolWebViewImp$26 this$1;

    static {
        // Sets joinPointStatic during class initialisation, before any click reaches onClick.
        preClinit();
    }

    ProtocolWebViewImp$26$1(ProtocolWebViewImp$26 callback) {

        this.this$1 = callback;
    }

    private static void preClinit() {
        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("ProtocolWebViewImp.java", ProtocolWebViewImp$26$1.class);
        joinPointStatic = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.framework.ui.protocol.ProtocolWebViewImp$26$1", "android.view.View", "v", "", "void"), 3529);
    }

    static final void onClick_aroundBody0(ProtocolWebViewImp$26$1 listener, android.view.View view, org.aspectj.lang.JoinPoint joinPoint) {
        // The callback ID comes from the button held by $26, read at click time.
        com.oblatia.framework.ui.protocol.ProtocolWebViewImp.callHandleClickTitleBarRightView(listener.this$1.this$0, listener.this$1.val$button.callbackid, listener.this$1.val$webView, listener.this$1.val$object);
    }

    @Override
    public void onClick(android.view.View v) {
        try {

            // The closure pairs this listener and view with a join point built from the static
            // part, and the body runs only when the advice runs it.
            AspectJFix.getInstance().aroundOnClick(new ProtocolWebViewImp$26$1$AjcClosure1(new Object[] {this, v, Factory.makeJP(joinPointStatic, this, this, v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Rethrows whatever the advice throws, checked exceptions included.
            throw rethrow(throwable);
        }
    }

    // Lets a checked throwable pass through without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The erased cast throws the given throwable itself.
        throw (T) thrown;
    }
}
