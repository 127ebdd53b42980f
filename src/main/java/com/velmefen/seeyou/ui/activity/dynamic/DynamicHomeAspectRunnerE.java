/*
 * Keeps an intercepted close click as an AspectJ around closure; run calls the listener's onClick
 * again with the saved View.
 */
package com.velmefen.seeyou.ui.activity.dynamic;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Runs the original click body of the woven listener.
public class DynamicHomeAspectRunnerE extends AroundClosure {
    public DynamicHomeAspectRunnerE(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Slot 0 is the listener and slot 1 the View; no JoinPoint is passed on.
        Object[] state = this.state;
        ((CloseClickListener) state[0]).onClick((View) state[1]);
        return null;
    }
}
