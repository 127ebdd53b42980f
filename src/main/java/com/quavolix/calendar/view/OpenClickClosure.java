/*
 * AspectJ around-closure used by OpenClickListener; run casts state slots 0 to 2 to the listener,
 * View and join point, calls openClickBody, and returns null.
 */
package com.quavolix.calendar.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OpenClickClosure extends AroundClosure {
    public OpenClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        OpenClickListener.openClickBody((OpenClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
