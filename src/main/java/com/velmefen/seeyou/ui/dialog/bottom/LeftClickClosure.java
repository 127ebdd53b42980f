/*
 * Holds the listener, the view and the JoinPoint from LeftClickListener.onClick in its
 * AroundClosure state, and when run is called it executes LeftClickListener.runClickBody with
 * them.
 */
package com.velmefen.seeyou.ui.dialog.bottom;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class LeftClickClosure extends AroundClosure {
    public LeftClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        LeftClickListener.runClickBody((LeftClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
