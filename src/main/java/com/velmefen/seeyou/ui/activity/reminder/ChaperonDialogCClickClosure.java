package com.velmefen.seeyou.ui.activity.reminder;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * AspectJ closure for the delete button of the chaperon dialog: the state holds the deleteClickListener, the view and the
 * join point, and running it calls DeleteClickListener.toggleDelete.
 */
public class ChaperonDialogCClickClosure extends AroundClosure {
    public ChaperonDialogCClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        DeleteClickListener.toggleDelete((DeleteClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
