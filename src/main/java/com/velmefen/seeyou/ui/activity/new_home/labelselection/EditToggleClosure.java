package com.velmefen.seeyou.ui.activity.new_home.labelselection;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * state[0] must be a EditToggleListener. run() forwards it with the view and join point to onClickAdvice.
 */
class EditToggleClosure extends AroundClosure {
    EditToggleClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        EditToggleListener.onClickAdvice((EditToggleListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
