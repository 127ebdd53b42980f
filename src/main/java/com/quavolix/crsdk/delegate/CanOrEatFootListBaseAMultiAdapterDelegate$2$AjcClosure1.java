package com.quavolix.crsdk.delegate;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CanOrEatFootListBaseAMultiAdapterDelegate$2$AjcClosure1 extends AroundClosure {
    public CanOrEatFootListBaseAMultiAdapterDelegate$2$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = (Object[])this.state;
        CanOrEatFootListBaseAMultiAdapterDelegate$2.onClick_aroundBody0((CanOrEatFootListBaseAMultiAdapterDelegate$2)state[0],(View)state[1],(JoinPoint)state[2]);
        return null;
    }
}
