/*
 * Around-closure for pause clicks: run unpacks the state array in the order PauseClickListener
 * packs it (listener, view, join point) and calls invokePause.
 */
package com.oblatia.framework.ui.video;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PauseClosure extends AroundClosure {

    public PauseClosure(Object[] state) {
        super(state);
    }

    public Object run(Object[] params) {
        PauseClickListener listener = (PauseClickListener)state[0];
        View v = (View)state[1]; 
        JoinPoint joinPoint = (JoinPoint)state[2]; 
        PauseClickListener.invokePause(listener, v ,joinPoint);
        return null;
    }
}
