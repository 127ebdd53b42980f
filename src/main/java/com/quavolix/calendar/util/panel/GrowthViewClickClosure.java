/*
 * Replays a wrapped GrowthView click: run ignores its arguments and calls the view in state slot 0
 * with the clicked View from slot 1.
 */
package com.quavolix.calendar.util.panel;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GrowthViewClickClosure extends AroundClosure {

    public GrowthViewClickClosure(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = (Object[])this.state;
        ((GrowthView) state[0]).onClick((View) state[1]);
        return null;
    }
}
