/*
 * Around-advice closure for the check row: when the aspect proceeds, run casts its state array
 * back to listener, view and join point and calls handleCheckClick.
 */
package com.oblatia.framework.ui.widgets.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CheckClickClosure extends AroundClosure {
    public CheckClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        CheckBoxClickListener.handleCheckClick((CheckBoxClickListener)state[0],(View)state[1],(JoinPoint)state[2]);
        return null;
    }
}
