/*
 * Closure for AspectJ around advice on a right-arrow click: run casts the three captured slots
 * back and calls RightArrowClickListener.handleRightClick with the listener, View and join point,
 * then returns null.
 */
package com.quavolix.calendar.activity.report;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RightArrowClickClosure extends AroundClosure {
    public RightArrowClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] params = this.state;
        RightArrowClickListener.handleRightClick((RightArrowClickListener) params[0], (View) params[1], (JoinPoint) params[2]);
        return null;
    }
}
