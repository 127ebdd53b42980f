/*
 * Forwards a back-control click on a WebViewFragment to the page inside its WebView instead of
 * navigating natively. onClick builds a JoinPoint from the static part made at class load, wraps
 * listener, view and join point in a JsBackClickListenerClosure, and passes it to
 * AspectJFix.aroundOnClick. When the closure runs, onClickBody dispatches the
 * onBackButtonDidTapped event through OblaTiaJSBridgeUtil.
 */
package com.oblatia.framework.ui.webview;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class JsBackClickListener implements View.OnClickListener {
    final WebViewFragment fragment;

    JsBackClickListener(WebViewFragment fragment) {
        this.fragment = fragment;
    }

    static final void onClickBody(JsBackClickListener beginActivity, View v, JoinPoint thisJoinPoint) {
        try {
            // The event is sent with a null payload, unlike the index JSON that MoreMenuListener
            // sends.
            OblaTiaJSBridgeUtil.getInstance().dispatchListener(beginActivity.fragment.mWebView, "onBackButtonDidTapped", null);
        } catch (Exception e) {
            // Bridge failures are printed and swallowed, so a failed dispatch leaves the click
            // with no visible effect.
            e.printStackTrace();
        }
    }

    private static JoinPoint.StaticPart joinPointStaticPart;
    static { initJoinPoint(); }
    private static void initJoinPoint() { Factory factory = new Factory("WebViewFragment.java",JsBackClickListener.class);joinPointStaticPart=factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.framework.ui.webview.WebViewFragment$4", "android.view.View", "v", "", "void"), 934);}

    @Override
    public void onClick(View view) {
        try{
            JoinPoint ajc$tjp_0 = Factory.makeJP(joinPointStaticPart,this,this,view);AspectJFix aspectJFix = AspectJFix.getInstance();
            Object[] state = new Object[]{this,view,ajc$tjp_0};
            aspectJFix.aroundOnClick(new JsBackClickListenerClosure(state).linkClosureAndJoinPoint(69648));
        }catch (Throwable throwable){throw rethrow(throwable);}
    }

    // Rethrows checked exceptions from the advice without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
