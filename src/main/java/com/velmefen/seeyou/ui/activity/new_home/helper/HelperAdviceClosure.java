/*
 * An AspectJ around-closure whose run ignores its arguments and replays the captured click:
 * state[0] is cast to PeriodHeadClickListener, its onClick gets state[1] cast to View, and null is
 * returned.
 */
package com.velmefen.seeyou.ui.activity.new_home.helper;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class HelperAdviceClosure extends AroundClosure {

    public HelperAdviceClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;

        ((PeriodHeadClickListener) state[0]).onClick((View) state[1]);
        return null;
    }
}
