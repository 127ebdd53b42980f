/*
 * AspectJ around closure that keeps the dialog, clicked view and join point in its state array
 * and, when run, passes them to ChooseStringDialog.handleClick, ignoring the advice arguments.
 */
package com.velmefen.seeyou.ui.dialog.bottom;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ChooseStringClickClosure extends AroundClosure {
    public ChooseStringClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] ajc$args) {
        Object[] state = this.state;
        ChooseStringDialog.handleClick((ChooseStringDialog) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
