/*
 * Finishes the Activity that hosts a WebViewFragment when the bound view is clicked. onClick
 * builds a JoinPoint from the class-level static part, wraps listener, view and join point in a
 * FinishClickListenerClosure, and hands it to AspectJFix.aroundOnClick, which controls whether
 * onClickBody runs. Throwables from that call are rethrown as they are through rethrow, so onClick
 * needs no throws clause.
 */
package com.oblatia.framework.ui.webview;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class FinishClickListener implements View.OnClickListener {
    final WebViewFragment fragment;

    FinishClickListener(WebViewFragment fragment) {
        this.fragment = fragment;
    }

    static final void onClickBody(FinishClickListener beginActivity, View v, JoinPoint thisJoinPoint) {
        beginActivity.fragment.getActivity().finish();
    }

    private static JoinPoint.StaticPart joinPointStaticPart;
    static { initJoinPoint(); }
    private static void initJoinPoint() { Factory factory = new Factory("WebViewFragment.java",FinishClickListener.class);joinPointStaticPart=factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.framework.ui.webview.WebViewFragment$16", "android.view.View", "view", "", "void"), 1731);}

    @Override
    public void onClick(View view) {
        try{
            // A new JoinPoint is made for each click because it carries that click's view as its
            // argument.
            JoinPoint ajc$tjp_0 = Factory.makeJP(joinPointStaticPart,this,this,view);AspectJFix aspectJFix = AspectJFix.getInstance();
            Object[] state = new Object[]{this,view,ajc$tjp_0};
            aspectJFix.aroundOnClick(new FinishClickListenerClosure(state).linkClosureAndJoinPoint(69648));
        }catch (Throwable throwable){throw rethrow(throwable);}

    }

    // Rethrows checked exceptions from the advice without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
