/*
 * Finishes the Activity hosting a WebViewFragment on click, with the same body as
 * CloseClickListener and FinishClickListener but its own join-point metadata. Each onClick makes a
 * JoinPoint from the static part built at class load, packs listener, view and join point into a
 * FinishActivityClickListenerClosure, and gives it to AspectJFix.aroundOnClick. The activity is
 * finished only when that advice runs the closure.
 */
package com.oblatia.framework.ui.webview;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class FinishActivityClickListener implements View.OnClickListener {
    final WebViewFragment fragment;

    FinishActivityClickListener(WebViewFragment fragment) {
        this.fragment = fragment;
    }

    static final void onClickBody(FinishActivityClickListener beginActivity, View v, JoinPoint thisJoinPoint) {
        beginActivity.fragment.getActivity().finish();
    }

    private static JoinPoint.StaticPart joinPointStaticPart;
    static { initJoinPoint(); }
    /**
     * Runs once from the static initializer, so joinPointStaticPart is set before any onClick can
     * use it.
     */
    private static void initJoinPoint() { Factory factory = new Factory("WebViewFragment.java",FinishActivityClickListener.class);joinPointStaticPart=factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.framework.ui.webview.WebViewFragment$13", "android.view.View", "view", "", "void"), 1686);}

    @Override
    public void onClick(View view) {
        try{
            JoinPoint ajc$tjp_0 = Factory.makeJP(joinPointStaticPart,this,this,view);AspectJFix aspectJFix = AspectJFix.getInstance();
            Object[] state = new Object[]{this,view,ajc$tjp_0};
            aspectJFix.aroundOnClick(new FinishActivityClickListenerClosure(state).linkClosureAndJoinPoint(69648));
        }catch (Throwable throwable){throw rethrow(throwable);}
    }

    // Rethrows checked exceptions from the advice without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
