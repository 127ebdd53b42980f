package com.oblatia.framework.ui.widgets.wheel;

import android.view.View;

import org.aspectj.lang.JoinPoint;

public class ClickAspectClosure extends org.aspectj.runtime.internal.AroundClosure {
    public ClickAspectClosure(Object[] args) {
        super(args);
    }

    @Override
    public java.lang.Object run(java.lang.Object[] args) {
        Object[] state = this.state;
        // state holds the click listener, the clicked view and the join point, in that order. The args
        // passed to run are ignored.
        ((View.OnClickListener) state[0]).onClick((View) state[1]);
        return null;
    }
}
