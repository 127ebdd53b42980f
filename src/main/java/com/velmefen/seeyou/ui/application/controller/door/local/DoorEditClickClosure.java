package com.velmefen.seeyou.ui.application.controller.door.local;

import android.view.View;

import org.aspectj.lang.JoinPoint;

/**
 * aop 驱动 实例
 */
public class DoorEditClickClosure extends org.aspectj.runtime.internal.AroundClosure {
    public DoorEditClickClosure(Object[] state) {
        super(state);
    }

    /**
     * Runs CloseClickListener's handler. state holds listener, view and join
     * point in order, and args is ignored.
     */
    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        CloseClickListener.handleClick((CloseClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
