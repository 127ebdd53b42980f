/*
 * Click listener for the fragment's left image view that sends every click through
 * AspectJFix.aroundOnClick instead of handling it directly. onClick pairs the static join point
 * part, built once in the static initializer, with this listener and the view. It packs these into
 * a LeftClickClosure and passes the linked closure to the aspect. When the aspect proceeds, the
 * closure calls onLeftClickAdvice, whose body is empty.
 */
package com.velmefen.seeyou.ui.activity.new_home.fragment.web;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

class LeftClickListener implements View.OnClickListener {

    final NewsHomeTabWebViewFragment fragment;

    LeftClickListener(NewsHomeTabWebViewFragment fragment) {
        this.fragment = fragment;
    }

    static final void onLeftClickAdvice(LeftClickListener lis, View v, JoinPoint joinPoint) {
    }


    private static JoinPoint.StaticPart joinPointSignature;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("NewsHomeTabWebViewFragment.java", LeftClickListener.class);
        // The signature describes a void onClick(View v) on NewsHomeTabWebViewFragment$1, and it
        // is shared by every click of every instance.
        joinPointSignature = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.new_home.fragment.web.NewsHomeTabWebViewFragment$1", "android.view.View", "v", "", "void"), 61);
    }

    @Override
    public void onClick(View v) {
        try {
            // This listener is passed as both the this and the target object of the join point.
            JoinPoint joinPoint = Factory.makeJP(joinPointSignature, this, this, v);
            AspectJFix aspectJFix = AspectJFix.getInstance();
            Object[] objArr = new Object[]{this, v,
                    joinPoint};
            aspectJFix.aroundOnClick(new LeftClickClosure(objArr).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any throwable from the aspect, checked or not, leaves onClick as it is, with no
            // wrapping, through the unchecked cast in sneakyThrow.
            throw sneakyThrow(throwable);
        }
    }

    // 不经声明地重新抛出原异常
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
