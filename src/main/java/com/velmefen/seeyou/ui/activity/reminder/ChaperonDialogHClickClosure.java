package com.velmefen.seeyou.ui.activity.reminder;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * AspectJ closure for the close icon of the chaperon dialog: the state holds the closeClickListener, the view and the
 * join point, and running it calls CloseClickListener.closeDialog.
 */
public class ChaperonDialogHClickClosure extends AroundClosure {
    public ChaperonDialogHClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        CloseClickListener.closeDialog((CloseClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
