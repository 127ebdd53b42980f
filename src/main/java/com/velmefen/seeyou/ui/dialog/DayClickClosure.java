/*
 * Around-advice closure that unpacks dialog, view and join point from its state and runs
 * DayDialog.handleClick; it returns null because the click handler returns nothing.
 */
package com.velmefen.seeyou.ui.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DayClickClosure extends AroundClosure {
    public DayClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        DayDialog.handleClick((DayDialog) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
