/*
 * AspectJ around-closure used by CancelClickListener; run casts state slots 0 to 2 back to the
 * listener, View and join point, calls cancelClickBody, and returns null.
 */
package com.quavolix.calendar.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CancelClickClosure extends AroundClosure {
    public CancelClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        CancelClickListener.cancelClickBody((CancelClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
