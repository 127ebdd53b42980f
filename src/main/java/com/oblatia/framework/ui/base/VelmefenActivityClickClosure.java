/*
 * Closure whose run passes the BackPressClickListener, view and join point held in its state array
 * to BackPressClickListener.onBackPressedAdvice, then returns null.
 */
package com.oblatia.framework.ui.base;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class VelmefenActivityClickClosure extends AroundClosure {
    public VelmefenActivityClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        BackPressClickListener.onBackPressedAdvice((BackPressClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
