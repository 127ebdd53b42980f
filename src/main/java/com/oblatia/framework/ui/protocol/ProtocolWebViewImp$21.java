/*
 * Handles clicks on a title-bar text view whose selected state flips on every click. Each click
 * goes through AspectJFix's around-click advice as an AspectJ closure. When the closure runs, it
 * calls ProtocolWebViewImp.invokeHandleClickTitleBarView with the outer instance's current
 * hasSelectd flag and the captured title, selected value, callback ID, text view, web view and
 * object, then flips the flag. The flag lives on the outer ProtocolWebViewImp, so it is shared
 * with other listeners that read and flip it, such as $24.
 */
package com.oblatia.framework.ui.protocol;

import android.view.View;
import android.widget.TextView;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView;

import org.aspectj.runtime.reflect.Factory;

class ProtocolWebViewImp$21 implements View.OnClickListener {
    private static org.aspectj.lang.JoinPoint.StaticPart joinPointStatic;
    /**
     * This outer instance owns the hasSelectd flag that this listener reads and flips.
     */
    final ProtocolWebViewImp this$0;
    final String val$callbackID;
    final Object val$object;
    final String val$selected;
    final String val$title;
    final TextView val$tvRight;
    final CustomWebView val$webView;

    static {
        // Prepares joinPointStatic once during class initialisation, before any click can arrive.
        preClinit();
    }

    ProtocolWebViewImp$21(ProtocolWebViewImp imp, String title, String selected, String callbackID, TextView tvRight, CustomWebView webView, Object object) {

        this.this$0 = imp;
        this.val$title = title;
        this.val$selected = selected;
        this.val$callbackID = callbackID;
        this.val$tvRight = tvRight;
        this.val$webView = webView;
        this.val$object = object;
    }

    private static void preClinit() {
        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("ProtocolWebViewImp.java", com.oblatia.framework.ui.protocol.ProtocolWebViewImp$21.class);
        joinPointStatic = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.framework.ui.protocol.ProtocolWebViewImp$21", "android.view.View", "v", "", "void"), 3226);
    }

    static final void onClick_aroundBody0(com.oblatia.framework.ui.protocol.ProtocolWebViewImp$21 listener, android.view.View view, org.aspectj.lang.JoinPoint joinPoint) {
        // The handler receives the flag as it was before this click. The flip happens only after
        // the handler returns, so if the handler throws, the flag stays as it was.
        com.oblatia.framework.ui.protocol.ProtocolWebViewImp.invokeHandleClickTitleBarView(listener.this$0, listener.this$0.hasSelectd, listener.val$title, listener.val$selected, listener.val$callbackID, listener.val$tvRight, listener.val$webView, listener.val$object);
        // XOR with true inverts the flag: false becomes true and true becomes false, so successive
        // clicks alternate between the two states.
        listener.this$0.hasSelectd ^= true;
    }

    @Override
    public void onClick(android.view.View v) {
        try {

            // The closure carries this listener, the view and a join point made from the static
            // part. The toggle and the handler call happen only when the advice runs it.
            AspectJFix.getInstance().aroundOnClick(new ProtocolWebViewImp$21$AjcClosure1(new Object[] {this, v, Factory.makeJP(joinPointStatic, this, this, v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Whatever the advice throws propagates unchanged, even a checked exception.
            throw rethrow(throwable);
        }
    }

    // Lets a checked throwable pass through without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The erased cast throws the given throwable itself, and the method never returns
        // normally.
        throw (T) thrown;
    }
}
