/*
 * AspectJ around-closure: run casts its captured state to the BaseViewHold target, the clicked
 * View and the join point, passes them to BaseViewHold.dispatchClick, and returns null.
 */
package com.quavolix.calendar.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BaseViewHoldClickClosure extends AroundClosure {
    public BaseViewHoldClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        BaseViewHold.dispatchClick((BaseViewHold)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
