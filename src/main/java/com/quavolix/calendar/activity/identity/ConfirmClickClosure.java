/*
 * An AspectJ around-closure. When run, it ignores its arguments and calls
 * ConfirmClickListener.onConfirmClicked with the listener, view and join point held in its state
 * array.
 */
package com.quavolix.calendar.activity.identity;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ConfirmClickClosure extends AroundClosure {
    public ConfirmClickClosure(Object[] params) {
        super(params);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ConfirmClickListener.onConfirmClicked((ConfirmClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
