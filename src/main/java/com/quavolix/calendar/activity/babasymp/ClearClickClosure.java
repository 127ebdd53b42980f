/*
 * Carries an empty-view click into ClickAspect. When the advice proceeds, run takes the listener,
 * view and join point from the saved state and calls ClearClickListener.onClearClick.
 */
package com.quavolix.calendar.activity.babasymp;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClearClickClosure extends AroundClosure {

    public ClearClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        ClearClickListener.onClearClick((ClearClickListener) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
