/*
 * AspectJ around-closure whose run reads the dialog, view and join point from state slots 0, 1 and
 * 2, calls SymptomDialog's click body, and returns null.
 */
package com.quavolix.calendar.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SymptomClickHandler extends AroundClosure {
    public SymptomClickHandler(Object args[]) {
        super(args);
    }

    @Override
    public Object run(Object args[]) {
        Object[] state = this.state;
        SymptomDialog.onClick_aroundBody0((SymptomDialog) state[0], (View) state[1],
                (JoinPoint) state[2]);
        return null;
    }
}
