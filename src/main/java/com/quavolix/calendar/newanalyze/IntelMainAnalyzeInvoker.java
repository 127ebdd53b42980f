/*
 * Wraps a pending click as an AspectJ around-closure: run ignores its args, passes state[1] as a
 * View to the onClick of state[0] (an IntelMainAnalyzeActivity), and returns null.
 */
package com.quavolix.calendar.newanalyze;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class IntelMainAnalyzeInvoker extends AroundClosure {
    public IntelMainAnalyzeInvoker(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ((IntelMainAnalyzeActivity) state[0]).onClick((View) state[1]);
        return null;
    }
}
