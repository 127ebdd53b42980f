/*
 * AspectJ AroundClosure whose run unpacks the listener, clicked View and JoinPoint from its state
 * array and passes them to AvoidDoubleClickListener.checkAndClick.
 */
package com.quavolix.calendar.util;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AvoidDoubleClickClosure extends AroundClosure {

    public AvoidDoubleClickClosure(Object[] state){
        super(state);

    }

    @Override
    public Object run(Object[] args) {
        Object[] state = (Object[]) this.state;

        // The state order must match the array built in AvoidDoubleClickListener.onClick:
        // listener, view, join point.
        AvoidDoubleClickListener ajc$this = (AvoidDoubleClickListener) state[0];

        AvoidDoubleClickListener.checkAndClick(ajc$this, (View) state[1], (JoinPoint) state[2]);

        return (java.lang.Object) null;

    }
}
