/*
 * Around-advice closure for the confirm button: run unpacks the listener, view and join point
 * stored at construction, passes them to SureClickListener.handleSureClick and returns null.
 */
package com.quavolix.calendar.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SureClickAction extends AroundClosure {

    public SureClickAction(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SureClickListener.handleSureClick((SureClickListener) state[0],(View) state[1],(JoinPoint) state[2]);
        return null;
    }
}
