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
        // state holds the aspect, the clicked view and the join point, in that order. The args
        // passed to run are ignored.
        BaseDialog.ClickAspect.dispatchClick((BaseDialog.ClickAspect) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
