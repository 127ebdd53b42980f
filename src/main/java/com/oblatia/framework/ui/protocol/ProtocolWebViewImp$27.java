/*
 * Click listener whose body asks the JS bridge to dispatch the "/topbar/title" event, with an
 * empty payload, to the web view resolved from the outer ProtocolWebViewImp and the captured
 * CustomWebView. A click does not run that body directly. onClick builds a JoinPoint from the
 * static part prepared when the class loads, packs it with the listener and View into an
 * OnClickClosure, and hands that to AspectJFix.aroundOnClick. The body is reached only through the
 * closure's run.
 */
package com.oblatia.framework.ui.protocol;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.framework.ui.webview.OblaTiaJSBridgeUtil;
import com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ProtocolWebViewImp$27 implements View.OnClickListener {
    /**
     * Static part for onClick's execution join point; ajc$preClinit sets it once in the static
     * initializer, before any click can build a JoinPoint from it.
     */
    private static /* synthetic */ JoinPoint.StaticPart ajc$tjp_0;
    final ProtocolWebViewImp this$0;
    final CustomWebView val$webView;

    static {
        ProtocolWebViewImp$27.ajc$preClinit();
    }

    ProtocolWebViewImp$27(ProtocolWebViewImp imp, CustomWebView customWebView) {
        this.this$0 = imp;
        this.val$webView = customWebView;
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("ProtocolWebViewImp.java", ProtocolWebViewImp$27.class);
        ProtocolWebViewImp$27.ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.framework.ui.protocol.ProtocolWebViewImp$27", "android.view.View", "view", "", "void"), 3586);
    }

    static final void onClick_aroundBody0(ProtocolWebViewImp$27 listener, View view, JoinPoint joinPoint) {
        OblaTiaJSBridgeUtil.getInstance().dispatchListener(ProtocolWebViewImp.resolveWebView(listener.this$0, listener.val$webView), "/topbar/title", "");
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            AspectJFix.getInstance().aroundOnClick(new OnClickClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // rethrow$ lets any Throwable from the advice, checked or not, leave onClick unchanged
            // even though onClick declares no exceptions.
            throw rethrow$(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable throwable) throws T {
        throw (T)throwable;
    }
}
