/*
 * Closure whose run hands the OpenAppClickListener, view and join point from its state array to
 * OpenAppClickListener.openAppAndHideBackView and returns null.
 */
package com.oblatia.framework.ui.base;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class VelmefenActivityTouchClosure extends AroundClosure {
    public VelmefenActivityTouchClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        OpenAppClickListener.openAppAndHideBackView((OpenAppClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
