/*
 * Handles clicks on a text view built from a TopbarButton whose selected state flips on every
 * click. Each click is wrapped in an AspectJ closure for AspectJFix's around-click advice. When
 * the closure runs, it calls ProtocolWebViewImp.invokeHandleClickTitleBarView with the outer
 * instance's current hasSelectd flag, the button's title, selected value and callback ID, and the
 * captured text view, web view and object. It then flips the flag. The flag belongs to the outer
 * ProtocolWebViewImp, so it is shared with other listeners there, such as $21.
 */
package com.oblatia.framework.ui.protocol;

import android.view.View;
import android.widget.TextView;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView;

import org.aspectj.runtime.reflect.Factory;

class ProtocolWebViewImp$24 implements View.OnClickListener {
    private static org.aspectj.lang.JoinPoint.StaticPart joinPointStatic;
    /**
     * The button's title, selected and callbackid fields are read on each click rather than copied
     * here, so later changes to that object are seen.
     */
    final ProtocolWebViewImp.TopbarButton val$button;
    final TextView val$textView;
    final Object val$object;
    final CustomWebView val$webView;
    /**
     * This outer instance owns the hasSelectd flag that this listener reads and then inverts.
     */
    final ProtocolWebViewImp this$0;

    static {
        // Builds joinPointStatic during class initialisation, ahead of any click.
        preClinit();
    }

    ProtocolWebViewImp$24(ProtocolWebViewImp imp, ProtocolWebViewImp.TopbarButton button, TextView textView, CustomWebView customWebView, Object object) {

        this.this$0 = imp;
        this.val$button = button;
        this.val$textView = textView;
        this.val$webView = customWebView;
        this.val$object = object;
    }

    private static void preClinit() {
        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("ProtocolWebViewImp.java", ProtocolWebViewImp$24.class);
        joinPointStatic = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.framework.ui.protocol.ProtocolWebViewImp$24", "android.view.View", "v", "", "void"), 3479);
    }

    static final void onClick_aroundBody0(ProtocolWebViewImp$24 listener, android.view.View view, org.aspectj.lang.JoinPoint joinPoint) {
        // The handler sees the flag from before this click; it is inverted only after the handler
        // returns.
        com.oblatia.framework.ui.protocol.ProtocolWebViewImp.invokeHandleClickTitleBarView(listener.this$0, listener.this$0.hasSelectd, listener.val$button.title, listener.val$button.selected, listener.val$button.callbackid, listener.val$textView, listener.val$webView, listener.val$object);
        // XOR with true inverts the flag, so a click while it is false leaves it true, and the
        // next click leaves it false again.
        listener.this$0.hasSelectd ^= true;
    }

    @Override
    public void onClick(android.view.View v) {
        try {

            // The closure stores this listener, the view and a join point made from the static
            // part. Nothing happens to the flag unless the advice runs the closure.
            AspectJFix.getInstance().aroundOnClick(new ProtocolWebViewImp$24$AjcClosure1(new Object[] {this, v, Factory.makeJP(joinPointStatic, this, this, v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Lets any throwable from the advice reach the caller unchanged.
            throw rethrow(throwable);
        }
    }

    // Lets a checked throwable pass through without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The erased cast makes this throw the original throwable without a checked declaration.
        throw (T) thrown;
    }
}
