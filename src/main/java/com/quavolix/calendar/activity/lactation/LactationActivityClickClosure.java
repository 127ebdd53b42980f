package com.quavolix.calendar.activity.lactation;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs LactationActivity.onClickAdvice for the click advice: state holds the LactationActivity, the view and the join point.
 */
public class LactationActivityClickClosure extends AroundClosure {

    public LactationActivityClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        LactationActivity.onClickAdvice((LactationActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
