/*
 * Click listener on the activity's loading view that retries the load. onClick builds an AspectJ
 * join point and passes a HomeToolsSwitchClickClosure to AspectJFix.aroundOnClick. The closure
 * calls reloadOnClick, which reruns initLogic on the activity.
 */
package com.velmefen.seeyou.ui.activity.period;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ReloadClickListener implements View.OnClickListener {

    final HomeToolsSwitchManagerActivity activity;

    ReloadClickListener(HomeToolsSwitchManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            // onClickStaticPart is assigned in the static block when the class initialises, so it
            // is already set before any click.
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            // The state order this, v, joinPoint must match the indices that
            // HomeToolsSwitchClickClosure.run reads.
            AspectJFix.getInstance().aroundOnClick(new HomeToolsSwitchClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    static final void reloadOnClick(ReloadClickListener listener,View v, JoinPoint thisJoinPoint ){
        listener.activity.initLogic();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The RuntimeException return type only lets callers write throw sneakyThrow(...); the
        // method never returns normally.
        throw (T) thrown;
    }

   private static final JoinPoint.StaticPart onClickStaticPart;

    static {
        Factory factory = new Factory("HomeToolsSwitchManagerActivity.java", ReloadClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.period.HomeToolsSwitchManagerActivity$2", "android.view.View", "v", "", "void"), 130);
    }
}
