/*
 * Holds a click's state for the around advice; when run, it unpacks that state and passes it to
 * BirthdayCancelClickListener.handleClick.
 */
package com.velmefen.seeyou.ui.dialog.bottom;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs the click body of {@link BirthdayCancelClickListener}.
 */
public class ExtraClickClosure extends AroundClosure {
    public ExtraClickClosure(Object[] args) {
        super(args);
    }
    
    @Override
    public Object run(Object[] args) {
        // The state is read in the order listener, view, join point; args is ignored and null is
        // returned.
        Object[] state = this.state;
        BirthdayCancelClickListener.handleClick((BirthdayCancelClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
