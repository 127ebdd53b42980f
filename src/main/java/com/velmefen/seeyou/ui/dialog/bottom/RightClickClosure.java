/*
 * Holds the listener, the view and the JoinPoint from RightClickListener.onClick in its
 * AroundClosure state, and when run is called it executes RightClickListener.runClickBody with
 * them.
 */
package com.velmefen.seeyou.ui.dialog.bottom;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RightClickClosure extends AroundClosure {
    public RightClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        RightClickListener.runClickBody((RightClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
