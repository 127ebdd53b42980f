/*
 * Handles a WebViewFragment back control by calling the fragment's handleClickBack with both flags
 * false, unlike the no-argument call in BackButtonClickListener. Each click builds a JoinPoint
 * from the static part made at class load, packs listener, view and join point into a
 * BackNoAnimClickListenerClosure, and hands it to AspectJFix.aroundOnClick, which decides whether
 * onClickBody runs.
 */
package com.oblatia.framework.ui.webview;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class BackNoAnimClickListener implements View.OnClickListener {
    final WebViewFragment fragment;

    BackNoAnimClickListener(WebViewFragment fragment) {
        this.fragment = fragment;
    }

    static final void onClickBody(BackNoAnimClickListener beginActivity, View v, JoinPoint thisJoinPoint) {
        // Both false arguments are literals, so this listener never varies them from click to
        // click.
        beginActivity.fragment.handleClickBack(false, false);
    }

    private static JoinPoint.StaticPart joinPointStaticPart;
    static { initJoinPoint(); }
    private static void initJoinPoint() { Factory factory = new Factory("WebViewFragment.java",BackNoAnimClickListener.class);joinPointStaticPart=factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.framework.ui.webview.WebViewFragment$14", "android.view.View", "view", "", "void"), 1695);}

    @Override
    public void onClick(View view) {
        try{
            JoinPoint ajc$tjp_0 = Factory.makeJP(joinPointStaticPart,this,this,view);AspectJFix aspectJFix = AspectJFix.getInstance();
            // The state order must match the indexes the closure reads: listener, then view, then
            // join point.
            Object[] state = new Object[]{this,view,ajc$tjp_0};
            aspectJFix.aroundOnClick(new BackNoAnimClickListenerClosure(state).linkClosureAndJoinPoint(69648));
        }catch (Throwable throwable){throw rethrow(throwable);}
    }

    // Rethrows checked exceptions from the advice without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
