package com.quavolix.calendar.activity.symptom;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs SubmitClickListener's click body for the click advice: state holds the listener, the view and the join point.
 */
public class AjcClosure1 extends AroundClosure {

    public AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SubmitClickListener.ajc$package_1((SubmitClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
