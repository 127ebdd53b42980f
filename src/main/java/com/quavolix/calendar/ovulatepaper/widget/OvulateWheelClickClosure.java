/*
 * AspectJ around-closure whose run reads the dialog, the clicked view and the join point, in that
 * order, from the state array built in OvulateResultWheelDialog.onClick, passes them to
 * handleClick and returns null.
 */
package com.quavolix.calendar.ovulatepaper.widget;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OvulateWheelClickClosure extends AroundClosure {

    public OvulateWheelClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        {
            OvulateResultWheelDialog.handleClick((OvulateResultWheelDialog) state[0], (View) state[1], (JoinPoint) state[2]);
        }
        return null;
    }
}
