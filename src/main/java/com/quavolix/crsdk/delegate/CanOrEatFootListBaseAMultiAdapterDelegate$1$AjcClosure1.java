/*
 * Closure passed to AspectJFix.aroundClick. When run, it unpacks its state array and calls
 * CanOrEatFootListBaseAMultiAdapterDelegate$1.onClick_aroundBody0.
 */
package com.quavolix.crsdk.delegate;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CanOrEatFootListBaseAMultiAdapterDelegate$1$AjcClosure1 extends AroundClosure {
    public CanOrEatFootListBaseAMultiAdapterDelegate$1$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The state order is listener, View, JoinPoint, matching the array built in that
        // listener's onClick.
        Object[] state = (Object[])this.state;
        CanOrEatFootListBaseAMultiAdapterDelegate$1.onClick_aroundBody0((CanOrEatFootListBaseAMultiAdapterDelegate$1)state[0],(View)state[1],(JoinPoint)state[2]);
        return null;
    }
}
