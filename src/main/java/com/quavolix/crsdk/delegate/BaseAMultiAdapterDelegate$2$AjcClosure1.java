/*
 * Closure passed to AspectJFix.aroundClick. When run, it unpacks its state array and calls
 * BaseAMultiAdapterDelegate$2.onClick_aroundBody0.
 */
package com.quavolix.crsdk.delegate;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BaseAMultiAdapterDelegate$2$AjcClosure1 extends AroundClosure {
    public BaseAMultiAdapterDelegate$2$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The state order is listener, View, JoinPoint, as built by
        // BaseAMultiAdapterDelegate$2.onClick.
        Object[] state = (Object[])this.state;
        BaseAMultiAdapterDelegate$2.onClick_aroundBody0((BaseAMultiAdapterDelegate$2)state[0],(View)state[1],(JoinPoint)state[2]);
        return null;
    }
}
