/*
 * Handles the confirm button of a DateWheelView. onClick does no work itself: it wraps itself, the
 * view and a join point into a ConfirmClickClosure and hands that to AspectJFix.aroundOnClick. The
 * join point is built from a static part that the static block creates once. The actual effect,
 * setting owner.confirmed to true and then calling onPicked, happens in handleConfirm when the
 * closure runs.
 */
package com.velmefen.seeyou.ui.activity.main.identifynew.view;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ConfirmClickListener implements View.OnClickListener {
    final DateWheelView owner;

    ConfirmClickListener(DateWheelView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        try {
            AspectJFix.getInstance().aroundOnClick(new ConfirmClickClosure(new Object[]{this, v, Factory.makeJP(joinPoint, this,this, v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // T is inferred as RuntimeException at this call, so a checked exception leaves
            // onClick without being wrapped.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * 不经声明地重新抛出异常
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

    private static JoinPoint.StaticPart joinPoint;

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("DateWheelView.java",
                ConfirmClickListener.class);

        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.main.identifynew.view.DateWheelView$2", "android.view.View", "v", "", "void"), 302);
    }

    static final void handleConfirm(ConfirmClickListener confirmClickListener, View view, JoinPoint joinPoint) {
        // confirmed is set before onPicked, so an override that reads getResultInfo or calls
        // notifyDataChanged sees the confirmation.
        confirmClickListener.owner.confirmed = true;
        confirmClickListener.owner.onPicked();
    }
}
