/*
 * Closure through which AspectJ around advice runs the body of AbDataModel$9.onClick; run unpacks
 * the listener, view and join point from the state array in that order and returns null.
 */
package com.quavolix.crsdk.view.model;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AbDataModel$9$AjcClosure1 extends AroundClosure {
    public AbDataModel$9$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        AbDataModel$9.onClick_aroundBody0((AbDataModel$9) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
