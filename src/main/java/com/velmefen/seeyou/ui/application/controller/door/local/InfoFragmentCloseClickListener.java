/*
 * Handles DoorInfoFragment's close button by building a JoinPoint per click and a
 * DoorInfoFragmentCAction closure over listener, View and JoinPoint, then handing them to
 * AspectJFix.aroundOnClick.
 */
package com.velmefen.seeyou.ui.application.controller.door.local;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

class InfoFragmentCloseClickListener implements View.OnClickListener {
    /**
     * Static part for DoorInfoFragment$1's onClick(View), made once when the class loads.
     */
    private static org.aspectj.lang.JoinPoint.StaticPart pointcut;
    final DoorInfoFragment fragment;

    static {
        initPointcut();
    }

    InfoFragmentCloseClickListener(DoorInfoFragment fragment) {
        this.fragment = fragment;
    }

    private static void initPointcut() {
        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("DoorInfoFragment.java", InfoFragmentCloseClickListener.class);
        pointcut = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.application.controller.door.local.DoorInfoFragment$1",
                        "android.view.View", "v", "", "void"), 107);
    }

    /**
     * Static, so it is reached with the listener passed explicitly alongside the View and
     * JoinPoint.
     */
    static final void handleClick(InfoFragmentCloseClickListener clickListener, View v, org.aspectj.lang.JoinPoint joinPoint) {
        // closing does nothing here
    }

    @Override
    public void onClick(View v) {
        try {
            // A fresh JoinPoint per click; the listener is both this and target, and v is the one
            // argument.
            org.aspectj.lang.JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(pointcut, this, this, v);
            //执行 aop 切面链
            AspectJFix.getInstance().aroundOnClick(
                    //链接切面类实例 与 切面joinPoint
                    new DoorInfoFragmentCAction(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Whatever the advice throws leaves onClick unchanged, checked exceptions included.
            throw sneakyThrow(throwable);
        }
    }

    // rethrows the advice's Throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
