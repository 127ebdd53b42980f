/*
 * An AspectJ around-closure: when the aspect proceeds, it unpacks its state array in the order
 * dialog, view, join point and calls ActionDialog.dispatchClick, always returning null.
 */
package com.oblatia.message.ui.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ActionClickClosure extends AroundClosure {
    public ActionClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        // Reads only the captured state and ignores args, so the index order must match the array
        // built in ActionDialog.onClick.
        Object[] state = this.state;
        ActionDialog.dispatchClick((ActionDialog) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
