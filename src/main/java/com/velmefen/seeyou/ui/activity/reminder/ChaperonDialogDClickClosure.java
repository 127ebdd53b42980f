package com.velmefen.seeyou.ui.activity.reminder;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * AspectJ closure for the use button of the chaperon dialog: the state holds the useClickListener, the view and the
 * join point, and running it calls UseClickListener.toggleUse.
 */
public class ChaperonDialogDClickClosure extends AroundClosure {
    public ChaperonDialogDClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        UseClickListener.toggleUse((UseClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
