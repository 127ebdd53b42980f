/*
 * Carries the controller, the clicked View and the JoinPoint as the closure's state array, in that
 * order. run unpacks them by position, calls ModeChangeController.handleClick and returns null,
 * since that handler returns nothing.
 */
package com.velmefen.seeyou.ui.activity.my.mode;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ModeChangeClosure extends AroundClosure {
    public ModeChangeClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        final ModeChangeController controller = (ModeChangeController) state[0];
        View v = (View) state[1];
        JoinPoint joinPoint = (JoinPoint) state[2];
        ModeChangeController.handleClick(controller, v, joinPoint);
        return null;
    }
}
