/*
 * Closure whose run unpacks the listener, clicked view and join point from its state array, in
 * that order, and passes them to BackClickListener.dispatchBack, returning null.
 */
package com.velmefen.seeyou.ui.activity.my.myprofile.accountsafe;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BackClickAdvice extends AroundClosure {
    public BackClickAdvice(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        BackClickListener.dispatchBack((BackClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
