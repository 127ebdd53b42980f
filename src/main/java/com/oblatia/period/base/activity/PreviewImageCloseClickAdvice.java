/*
 * Around-advice closure that, when the advice proceeds, calls the captured click listener's
 * onClick with the captured view and ignores the run argument array.
 */
package com.oblatia.period.base.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PreviewImageCloseClickAdvice extends AroundClosure {

    public PreviewImageCloseClickAdvice(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ((View.OnClickListener) state[0]).onClick((View) state[1]);
        return null;
    }
}
