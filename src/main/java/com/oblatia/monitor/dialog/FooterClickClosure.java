package com.oblatia.monitor.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FooterClickClosure extends AroundClosure {

    public FooterClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Expects state as listener, view, join point; any other order throws ClassCastException.
        FooterClickListener.handleClick((FooterClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
