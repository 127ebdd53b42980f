/*
 * Handles clicks for a TopbarButton without any selected-state toggle. Each click is wrapped in an
 * AspectJ AroundClosure and passed to AspectJFix's around-click advice. When the closure runs,
 * onClick_aroundBody0 forwards the outer ProtocolWebViewImp, the button's callback ID, the web
 * view and the object to ProtocolWebViewImp.callHandleClickTitleBarRightView. The static join
 * point part is set once when the class initialises.
 */
package com.oblatia.framework.ui.protocol;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView;

import org.aspectj.runtime.reflect.Factory;

class ProtocolWebViewImp$25 implements View.OnClickListener {
    private static org.aspectj.lang.JoinPoint.StaticPart joinPointStatic;
    /**
     * The button's callbackid is read at click time, so the value current then is the one
     * forwarded.
     */
    final ProtocolWebViewImp.TopbarButton val$button;
    final Object val$object;
    final CustomWebView val$webView;
    final ProtocolWebViewImp this$0;

    static {
        // Runs before any instance exists, so onClick always finds joinPointStatic set.
        preClinit();
    }

    ProtocolWebViewImp$25(ProtocolWebViewImp imp, ProtocolWebViewImp.TopbarButton button, CustomWebView customWebView, Object object) {

        this.this$0 = imp;
        this.val$button = button;
        this.val$webView = customWebView;
        this.val$object = object;
    }

    private static void preClinit() {
        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("ProtocolWebViewImp.java", ProtocolWebViewImp$25.class);
        joinPointStatic = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.framework.ui.protocol.ProtocolWebViewImp$25", "android.view.View", "v", "", "void"), 3512);
    }

    static final void onClick_aroundBody0(ProtocolWebViewImp$25 listener, android.view.View view, org.aspectj.lang.JoinPoint joinPoint) {
        // Unlike $24, this reads and changes no hasSelectd flag; it only forwards the callback ID
        // and the captured values.
        com.oblatia.framework.ui.protocol.ProtocolWebViewImp.callHandleClickTitleBarRightView(listener.this$0, listener.val$button.callbackid, listener.val$webView, listener.val$object);
    }

    @Override
    public void onClick(android.view.View v) {
        try {

            // The click body runs only through this closure, and only if the advice runs it.
            AspectJFix.getInstance().aroundOnClick(new ProtocolWebViewImp$25$AjcClosure1(new Object[] {this, v, Factory.makeJP(joinPointStatic, this, this, v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // A throwable from the advice, checked or not, propagates without wrapping.
            throw rethrow(throwable);
        }
    }

    // Lets a checked throwable pass through without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Type erasure turns the cast into a plain throw of the original throwable.
        throw (T) thrown;
    }
}
