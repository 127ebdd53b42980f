package com.velmefen.seeyou.ui.activity.reminder;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * AspectJ closure for the collect button of the chaperon dialog: the state holds the collectClickListener, the view and the
 * join point, and running it calls CollectClickListener.toggleCollect.
 */
public class ChaperonDialogBClickClosure extends AroundClosure {
    public ChaperonDialogBClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        CollectClickListener.toggleCollect((CollectClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
