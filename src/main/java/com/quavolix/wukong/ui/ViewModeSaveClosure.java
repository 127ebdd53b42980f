/*
 * Closure that SaveClickListener.onClick hands to the click advice. run takes the listener, view
 * and join point from state slots 0 to 2, in the order onClick stores them, calls
 * SaveClickListener.handleSave and returns null.
 */
package com.quavolix.wukong.ui;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ViewModeSaveClosure extends AroundClosure {
    public ViewModeSaveClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SaveClickListener saveClickListener = (SaveClickListener) state[0];
        View view = (View) state[1];
        JoinPoint joinPoint = (JoinPoint) state[2];
        SaveClickListener.handleSave(saveClickListener,view, joinPoint);
        return null;
    }
}
