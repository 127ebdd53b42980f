/*
 * Around-closure whose run unpacks the stored listener, view and join point and calls
 * BackClickListener.onBackClick, ignoring its own args parameter and returning null.
 */
package com.quavolix.calendar.summary.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BackClickClosure extends AroundClosure {
    public BackClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        BackClickListener.onBackClick((BackClickListener) state[0],(View)state[1],(JoinPoint) state[2]);
        return null;
    }
}
