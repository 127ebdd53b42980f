/*
 * Finishes the Activity hosting a WebViewFragment when its close control is clicked. onClick does
 * not finish directly. It builds a JoinPoint from the static part created once in the class
 * initializer, stores listener, view and join point in a CloseClickListenerClosure, and passes it
 * to AspectJFix.aroundOnClick, so the finish happens only if that advice runs the closure.
 */
package com.oblatia.framework.ui.webview;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CloseClickListener implements View.OnClickListener {
    final WebViewFragment fragment;

    CloseClickListener(WebViewFragment fragment) {
        this.fragment = fragment;
    }

    static final void onClickBody(CloseClickListener beginActivity, View v, JoinPoint thisJoinPoint) {
        // The host activity is read at click time, not cached, so the listener finishes whichever
        // activity holds the fragment at that moment.
        beginActivity.fragment.getActivity().finish();
    }

    private static JoinPoint.StaticPart joinPointStaticPart;
    static { initJoinPoint(); }
    private static void initJoinPoint() { Factory factory = new Factory("WebViewFragment.java",CloseClickListener.class);joinPointStaticPart=factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.framework.ui.webview.WebViewFragment$3", "android.view.View", "v", "", "void"), 922);}

    @Override
    public void onClick(View view) {
        try{
            JoinPoint ajc$tjp_0 = Factory.makeJP(joinPointStaticPart,this,this,view);AspectJFix aspectJFix = AspectJFix.getInstance();
            Object[] state = new Object[]{this,view,ajc$tjp_0};
            aspectJFix.aroundOnClick(new CloseClickListenerClosure(state).linkClosureAndJoinPoint(69648));
        }catch (Throwable throwable){throw rethrow(throwable);}

    }

    // Rethrows checked exceptions from the advice without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
