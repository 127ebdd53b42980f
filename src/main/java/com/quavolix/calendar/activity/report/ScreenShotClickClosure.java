/*
 * Closure for AspectJ around advice on a screenshot click: run casts the captured listener, View
 * and join point back and calls ScreenShotClickListener.handleScreenShotClick, then returns null.
 */
package com.quavolix.calendar.activity.report;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ScreenShotClickClosure extends AroundClosure {
    public ScreenShotClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] params = this.state;
        ScreenShotClickListener.handleScreenShotClick((ScreenShotClickListener) params[0], (View) params[1], (JoinPoint) params[2]);
        return null;
    }
}
