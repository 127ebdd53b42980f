/*
 * Finishes the host Activity of a WebViewFragment as soon as onClickBody runs; nothing in the body
 * schedules the finish for later. onClick creates a JoinPoint from the static part set up at class
 * load, packs listener, view and join point into a FinishLaterClickListenerClosure, and passes it
 * to AspectJFix.aroundOnClick, which decides whether the body runs.
 */
package com.oblatia.framework.ui.webview;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class FinishLaterClickListener implements View.OnClickListener {

    /**
     * The fragment whose host activity onClickBody finishes; it is set once, at construction.
     */
    final WebViewFragment fragment;

    FinishLaterClickListener(WebViewFragment fragment) {
        this.fragment = fragment;
    }

    static final void onClickBody(FinishLaterClickListener beginActivity, View v, JoinPoint thisJoinPoint) {
        beginActivity.fragment.getActivity().finish();
    }

    private static JoinPoint.StaticPart joinPointStaticPart;
    static { initJoinPoint(); }
    private static void initJoinPoint() { Factory factory = new Factory("WebViewFragment.java",FinishLaterClickListener.class);joinPointStaticPart=factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.framework.ui.webview.WebViewFragment$20", "android.view.View", "view", "", "void"), 1958);}

    @Override
    public void onClick(View view) {
        try{
            JoinPoint ajc$tjp_0 = Factory.makeJP(joinPointStaticPart,this,this,view);AspectJFix aspectJFix = AspectJFix.getInstance();
            Object[] state = new Object[]{this,view,ajc$tjp_0};
            // Checked throwables from aroundOnClick pass through rethrow unchanged, so callers see
            // the advice's own exception.
            aspectJFix.aroundOnClick(new FinishLaterClickListenerClosure(state).linkClosureAndJoinPoint(69648));
        }catch (Throwable throwable){throw rethrow(throwable);}
    }

    // Rethrows checked exceptions from the advice without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
