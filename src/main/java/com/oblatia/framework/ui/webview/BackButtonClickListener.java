/*
 * Routes a back-control click on a WebViewFragment through AspectJFix.aroundOnClick rather than
 * acting on it directly. onClick pairs the listener and clicked view with a JoinPoint built from a
 * static part prepared once at class load, and wraps them in a BackButtonClickListenerClosure.
 * Running that closure calls onClickBody, which asks the fragment to handle the back click.
 */
package com.oblatia.framework.ui.webview;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class BackButtonClickListener implements View.OnClickListener {
    final WebViewFragment fragment;

    BackButtonClickListener(WebViewFragment fragment) {
        this.fragment = fragment;
    }

    static final void onClickBody(BackButtonClickListener beginActivity, View v, JoinPoint thisJoinPoint) {
        beginActivity.fragment.handleClickBack();
    }

    private static JoinPoint.StaticPart joinPointStaticPart;
    static { initJoinPoint(); }
    private static void initJoinPoint() { Factory factory = new Factory("WebViewFragment.java",BackButtonClickListener.class);joinPointStaticPart=factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.framework.ui.webview.WebViewFragment$12", "android.view.View", "view", "", "void"), 1676);}

    @Override
    public void onClick(View view) {
        try{
            JoinPoint ajc$tjp_0 = Factory.makeJP(joinPointStaticPart,this,this,view);AspectJFix aspectJFix = AspectJFix.getInstance();
            Object[] state = new Object[]{this,view,ajc$tjp_0};
            // aroundOnClick decides whether the closure, and so onClickBody, runs. Any Throwable
            // it throws leaves onClick unwrapped through rethrow.
            aspectJFix.aroundOnClick(new BackButtonClickListenerClosure(state).linkClosureAndJoinPoint(69648));
        }catch (Throwable throwable){throw rethrow(throwable);}
    }

    // Rethrows checked exceptions from the advice without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
