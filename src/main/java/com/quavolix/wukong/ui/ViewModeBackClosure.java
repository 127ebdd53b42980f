/*
 * Closure that BackClickListener.onClick hands to the click advice. run takes the listener, view
 * and join point from state slots 0 to 2, in the order onClick stores them, calls
 * BackClickListener.handleBack and returns null.
 */
package com.quavolix.wukong.ui;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ViewModeBackClosure extends AroundClosure {
    public ViewModeBackClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        BackClickListener backClickListener = (BackClickListener) state[0];
        View view = (View) state[1];
        JoinPoint joinPoint = (JoinPoint) state[2];
        BackClickListener.handleBack(backClickListener,view,joinPoint);
        return null;
    }
}
