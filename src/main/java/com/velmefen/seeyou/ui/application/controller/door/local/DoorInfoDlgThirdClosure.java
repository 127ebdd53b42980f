package com.velmefen.seeyou.ui.application.controller.door.local;

import android.view.View;

import org.aspectj.lang.JoinPoint;

/**
 * aop 驱动 实例
 */
public class DoorInfoDlgThirdClosure extends org.aspectj.runtime.internal.AroundClosure {
    public DoorInfoDlgThirdClosure(Object[] state) {
        super(state);
    }

    /**
     * Runs SearchClassClickListener's handler. state holds listener, view and join
     * point in order, and args is ignored.
     */
    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SearchClassClickListener.onClickBody((SearchClassClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
