/*
 * Click listener for DoorInfoDlgFragment's close button that hands each click, as a JoinPoint plus
 * closure, to AspectJFix.aroundOnClick instead of acting directly; onClickBody holds the work.
 */
package com.velmefen.seeyou.ui.application.controller.door.local;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

// Dismisses the dialog; the click runs through the AspectJ click advice
class InfoDlgCloseClickListener implements View.OnClickListener {
    /**
     * Describes the onClick execution for every JoinPoint and is built once in the static block,
     * before any click can arrive.
     */
    private static JoinPoint.StaticPart staticPart;
    final DoorInfoDlgFragment fragment;

    static {
        initStaticPart();
    }

    InfoDlgCloseClickListener(DoorInfoDlgFragment fragment) {
        this.fragment = fragment;
    }

    private static void initStaticPart() {
        Factory factory = new Factory("DoorInfoDlgFragment.java", InfoDlgCloseClickListener.class);
        staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.application.controller.door.local.DoorInfoDlgFragment$1", "android.view.View", "v", "", "void"), 103);
    }

    /**
     * Static, so it takes the listener explicitly, and dismisses that listener's fragment.
     */
    static final void onClickBody(InfoDlgCloseClickListener listener, View v, JoinPoint joinPoint) {
        listener.fragment.dismiss();
    }

    @Override
    public void onClick(View v) {
        try {
            // The listener is both this and target, and v is the single argument.
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, v);
            AspectJFix aspectJFix = AspectJFix.getInstance();
            Object[] objArr = new Object[]{this, v, joinPoint};
            aspectJFix.aroundOnClick(new DoorInfoDlgCloseClosure(objArr).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Rethrows whatever the advice threw, checked or not, unchanged.
            throw rethrow(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
