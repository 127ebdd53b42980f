package com.velmefen.seeyou.ui.application.controller.door.local;

import android.view.View;

import org.aspectj.lang.JoinPoint;

/**
 * Runs SaveClickListener's handler. state holds listener, view and join point
 * in order, and args is ignored.
 */
public class DoorEditCloseClosure extends org.aspectj.runtime.internal.AroundClosure {

    public DoorEditCloseClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SaveClickListener.handleClick((SaveClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
