/*
 * Shows or hides the search bar of DoorInfoFragment on each tap. onClick packs the listener, the
 * view and a new AspectJ join point into a closure and hands it to the around advice of
 * AspectJFix. handleClick switches searchLayout between shown and gone.
 */
package com.velmefen.seeyou.ui.application.controller.door.local;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

class InfoFragmentSearchToggleClickListener implements View.OnClickListener {
    private static org.aspectj.lang.JoinPoint.StaticPart pointcut;
    final DoorInfoFragment fragment;

    static {
        // Fills pointcut when the class loads; onClick needs it to be set before the first tap.
        initPointcut();
    }

    InfoFragmentSearchToggleClickListener(DoorInfoFragment fragment) {
        this.fragment = fragment;
    }

    private static void initPointcut() {
        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("DoorInfoFragment.java", InfoFragmentSearchToggleClickListener.class);
        pointcut = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.application.controller.door.local.DoorInfoFragment$2",
                        "android.view.View", "v", "", "void"), 114);
    }

    static final void handleClick(InfoFragmentSearchToggleClickListener clickListener, View v, org.aspectj.lang.JoinPoint joinPoint) {
        // Only VISIBLE counts as shown. A bar that is VISIBLE becomes GONE, so it takes no space
        // while hidden. A bar that is INVISIBLE or GONE becomes VISIBLE.
        if (clickListener.fragment.searchLayout.getVisibility() == View.VISIBLE) {
            clickListener.fragment.searchLayout.setVisibility(View.GONE);
        } else {
            clickListener.fragment.searchLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            org.aspectj.lang.JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(pointcut, this, this, v);
            //执行 aop 切面链
            AspectJFix.getInstance().aroundOnClick(
                    //链接切面类实例 与 切面joinPoint
                    new DoorInfoFragmentDAction(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // onClick cannot declare Throwable, so sneakyThrow lets whatever the advice throws,
            // checked or not, leave onClick unchanged.
            throw sneakyThrow(throwable);
        }
    }

    // rethrows the advice's Throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
