/*
 * AspectJ around closure whose stored state holds a ThirdTabClickListener then a View; run ignores
 * its argument and calls that listener's onClick with the View.
 */
package com.quavolix.calendar.util;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ViewTouchClosure extends AroundClosure {

    public ViewTouchClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] ajc$tempVars = (Object[]) this.state;
        ((ThirdTabClickListener) ajc$tempVars[0]).onClick((View) ajc$tempVars[1]);
        return null;
    }

}
