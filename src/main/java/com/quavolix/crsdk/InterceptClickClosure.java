/*
 * Unpacks the overlay listener, view and join point stored by InterceptClickListener.onClick into
 * onClickAroundBody when run, returning null.
 */
package com.quavolix.crsdk;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class InterceptClickClosure extends AroundClosure {
    public InterceptClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        InterceptClickListener.onClickAroundBody((InterceptClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
