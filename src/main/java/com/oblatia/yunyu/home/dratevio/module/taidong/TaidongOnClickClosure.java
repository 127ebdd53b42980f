/*
 * Around-advice closure that unpacks the saved click state and calls
 * TaidongItemTimerInfoView.handleClick. It uses the state array fixed at construction, not the
 * arguments given to run.
 */
package com.oblatia.yunyu.home.dratevio.module.taidong;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TaidongOnClickClosure extends AroundClosure {
    public TaidongOnClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // These casts rely on the array order built in TaidongItemTimerInfoView.onClick.
        TaidongItemTimerInfoView target = (TaidongItemTimerInfoView)state[0];
        View view = (View)state[1];
        JoinPoint joinPoint = (JoinPoint)state[2];
        TaidongItemTimerInfoView.handleClick(target, view, joinPoint);
        return null;
    }
}
