/*
 * Holds the cancel click's state for the around advice; when run, it passes that state to
 * CancelClickListener.onCancelClicked.
 */
package com.velmefen.seeyou.ui.dialog.bottom;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs the click body of {@link CancelClickListener}.
 */
public class CancelClickClosure extends AroundClosure {
    public CancelClickClosure(Object[] args) {
        super(args);
    }
    
    @Override
    public Object run(Object[] args) {
        // The state holds the listener, view and join point in that order; args is ignored.
        Object[] state = this.state;
        CancelClickListener.onCancelClicked((CancelClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
