package com.quavolix.calendar.util;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around closure: state[0..2] holds the listener, view and join point, which are passed to
 * FirstTabClickListener.onTabClick.
 */
public class ViewClickClosure extends AroundClosure {

    public ViewClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] ajc$tempVars = (Object[]) this.state;
        TabClickListeners.FirstTabClickListener.onTabClick((TabClickListeners.FirstTabClickListener) ajc$tempVars[0], (View) ajc$tempVars[1], (JoinPoint) ajc$tempVars[2]);
        return null;
    }

}
