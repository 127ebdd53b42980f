package com.quavolix.calendar.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs OpenDiaryClickListener.clickAdvice for the click advice: state holds the OpenDiaryClickListener, the view and the join point.
 */
public class ClickJoinPointClosure extends AroundClosure {

    public ClickJoinPointClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        OpenDiaryClickListener.clickAdvice((OpenDiaryClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
