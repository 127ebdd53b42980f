/*
 * Around closure that, when run, passes the stored click straight to the listener in state[0] with
 * the view in state[1] and ignores run's own arguments.
 */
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
        ((View.OnClickListener)state[0]).onClick((View)state[1]);
        return null;
    }
}
