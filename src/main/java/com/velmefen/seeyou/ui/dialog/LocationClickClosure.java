/*
 * Around-advice closure that unpacks dialog, view and join point from its state and runs
 * NewsHomeLocationDialog.handleClick, returning null.
 */
package com.velmefen.seeyou.ui.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class LocationClickClosure extends AroundClosure {
    public LocationClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        NewsHomeLocationDialog.handleClick((NewsHomeLocationDialog) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
