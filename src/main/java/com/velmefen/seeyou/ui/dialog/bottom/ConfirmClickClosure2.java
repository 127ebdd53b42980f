/*
 * Around closure for the birthday picker's confirm button. Its state array carries the listener,
 * the clicked view and the join point, which run unpacks in that order; the advice arguments are
 * ignored and null is returned.
 */
package com.velmefen.seeyou.ui.dialog.bottom;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs BirthdayConfirmClickListener.handleClick when the around advice proceeds.
 */
public class ConfirmClickClosure2 extends AroundClosure {
    public ConfirmClickClosure2(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] ajc$args) {
        Object[] state = this.state;
        BirthdayConfirmClickListener.handleClick((BirthdayConfirmClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
